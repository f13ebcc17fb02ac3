/*
 * Shows the current user's @-mention interaction notifications in a paged list with
 * pull-to-refresh and load-more. requestData sends a request built from the cached user id and
 * pageIndex. Its callback copies the page counters from the answer, replaces or merges msgList,
 * updates the error view through DynamicNotifyManager and redraws the adapter. Refresh, onResume,
 * network-change events and the error view's retry all lead into requestData, so pageIndex and
 * totalPages are the state they share.
 */
package zyxd.ycm.live.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.DynamicNotifyAdapter
import event.NetChangeEvent
import app.home.DynamicNotifyManager
import app.media.ActivityHolder
import app.media.ActivityUtils
import app.media.ConnectivityHelper
import app.media.DebugLog
import app.request.ApiRequests
import app.request.CallbackAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.jaltavel.baselibrary.bean.TLDCDynamicNotifyMsg
import com.jaltavel.baselibrary.bean.TLDCDynamicNotifyMsgList
import com.jaltavel.baselibrary.bean.TLDCDynamicNotifyReq
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper

/**
 * 动态互动的@我
 */
class NotifyAitFragment : BaseFragment() {

    private val logPrefix = "互动通知_@我_"
    /**
     * Next page to ask for. The callback sets it to the answer's field b, then adds 1 when the
     * page has items.
     */
    private var pageIndex = 1
    /**
     * Copied from the answer's field c. Load-more sends a request only while pageIndex is at most
     * this value. Example: an answer with b=2 and c=3 makes pageIndex 3, so one more load-more is
     * sent. Its answer with b=3 makes pageIndex 4, and the next load-more shows no more data.
     */
    private var totalPages = 1
    private var msgList: MutableList<TLDCDynamicNotifyMsg> = ArrayList()

    /**
     * Lazy, so it is built on first use in initRecycler, around the msgList object held at that
     * moment.
     */
    private val adapter by lazy { DynamicNotifyAdapter(msgList, 2) }

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_fragment_dynamic_notify
    }

    companion object {
        fun newInstance(cid: Int): NotifyAitFragment {
            val fragment = NotifyAitFragment()
            val bundle = Bundle()
            bundle.putInt("cid", cid)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun lazyLoad() {

    }

    override fun initView() {
        initRecycler()
        initRefresh()
    }

    private fun initRefresh() {
        BusinessHelper.getSmartRefreshLayout(
            view!!.findViewById<SmartRefreshLayout>(R.id.dynamicNotifyRefresh), activity
        )

        // Both listeners close their indicator after a fixed 500 ms delay rather than waiting for
        // the network answer.
        view!!.findViewById<SmartRefreshLayout>(R.id.dynamicNotifyRefresh)
            .setOnRefreshListener(this::onRefreshAction)

        view!!.findViewById<SmartRefreshLayout>(R.id.dynamicNotifyRefresh)
            .setOnLoadMoreListener(this::onLoadMoreAction)

    }

    private fun initRecycler() {
        val mRecyclerView = view!!.findViewById<RecyclerView>(R.id.dynamicNotifyRl)
        mRecyclerView.isNestedScrollingEnabled = true
        mRecyclerView.adapter = adapter
        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context, RecyclerView.VERTICAL, false)
        mRecyclerView.setHasFixedSize(true)

        // Clicks open the item by its position in msgList, so the adapter's rows must match that
        // list.
        adapter.setOnItemClickListener(this::onItemClickAction)
    }

    private fun onRefreshAction(smartLayout: RefreshLayout) {
        // Only when ActivityUtils.canRunAction1(5000) allows it does a refresh reset to page 1 and
        // request.
        if (ActivityUtils.canRunAction1(5000)){
            DebugLog.flowError(logPrefix + "onRefresh")
            pageIndex = 1
            requestData()
        }
        DebugLog.info(logPrefix + "刷新太频繁")
        smartLayout.finishRefresh(500)
    }

    private fun requestData() {
        // Built fresh on each call, so it always carries the current pageIndex. The retry and
        // network paths therefore fetch whatever page that index names, not page 1.
        val req = TLDCDynamicNotifyReq(CacheData.mUserId, 3, pageIndex)
        ApiRequests.notifyDynamicInteract(req, object : CallbackAdapter() {

            override fun onSuccess(data: Any?, mag: String?, code: Int, count: Int) {
                super.onSuccess(data, mag, code, count)
                DebugLog.info(logPrefix + "互动通知艾特数据= " + data)
                if (data != null) {
                    // The cast throws ClassCastException if the answer holds any other type.
                    val list = data as TLDCDynamicNotifyMsgList
                    totalPages = list.c
                    pageIndex = list.b
                    val msgBeans = list.a
                    // A null or empty page leaves msgList as it was and leaves pageIndex at the
                    // answer's b, without the increment.
                    if (msgBeans != null && msgBeans.isNotEmpty()) {
                        if (pageIndex == 1) {
                            msgList.clear()
                            msgList.addAll(msgBeans)
                            val userMoney = DynamicNotifyManager.getInstance()?.userMoney
                            userMoney?.o=(0L)
                            DebugLog.info(logPrefix + "当前页为1= " + pageIndex + "---列表= " + msgList)
                        } else {
                            // Later pages are merged with the current list by getDedList, and the
                            // result replaces msgList. The !! throws if the manager or its result
                            // is null.
                            val dedList = DynamicNotifyManager.getInstance()?.getDedList(msgList, msgBeans)
                            msgList = dedList!!
                        }
                        pageIndex += 1
                        DebugLog.info(logPrefix + "个数：" + msgBeans.size + "  allSize:" + msgList.size)
                    }
                }
                // Runs after every success, even with null data, so the error view is updated from
                // the list before the adapter redraws.
                DynamicNotifyManager.getInstance()?.showErrorView(activity, 1, msgList, 2, null)
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * 加载更多
     */
    private fun onLoadMoreAction(smartLayout: RefreshLayout) {
        val mSmartRefreshLayout = view!!.findViewById<SmartRefreshLayout>(R.id.dynamicNotifyRefresh)
        DebugLog.flowError(logPrefix + "onLoadMore_当前页码= " + pageIndex + "_总= " + totalPages)
        val footer = mSmartRefreshLayout.refreshFooter
        var p: ClassicsFooter? = null
        if (footer is ClassicsFooter) p = footer
        // After a page with items, pageIndex is one past it, so a value above totalPages means the
        // last page has already arrived.
        if (pageIndex <= totalPages) {
            requestData()
            p?.let {
                it.setNoMoreData(false)
            }
        } else {
            p?.let {
                it.setNoMoreData(true)
            }
        }
        smartLayout.finishLoadMore(500)
    }

    private fun onItemClickAction(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        DebugLog.info(logPrefix + "跳转动态详情：pos= " + position + "__数据3= " + msgList[position])
        DynamicNotifyManager.getInstance()?.jumpToDynamicDetailAt(activity, msgList, position)
    }

    /**
     * Runs on the main thread through EventBus. On reconnect it requests the current pageIndex; on
     * loss it shows the error view with a retry hook.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent2(event: NetChangeEvent) {
        DebugLog.info(logPrefix + "网络情况= " + event.isConnected())
        if (event.isConnected()) {
            requestData()
        } else {
            showErrorView()
        }
    }


    override fun onResume() {
        super.onResume()
        // Each resume with a connection starts over at page 1, so the list is reloaded whenever
        // the screen comes back.
        if (!ConnectivityHelper.isNetworkConnected(ActivityHolder.getApplication())) {
            showErrorView()
        } else {
            pageIndex = 1
            requestData()
        }

        DynamicNotifyManager.getInstance()?.hideInputView(activity)
    }

    private fun showErrorView() {
        // Passes status 0 and onRetryAction as the retry hook, unlike the status 1 and null sent
        // after a successful load.
        DynamicNotifyManager.getInstance()?.showErrorView(activity, 0, msgList, 2,
            this::onRetryAction)
    }

    private fun onRetryAction(status: Int) {
        DebugLog.info(logPrefix + "点击按钮重试状态返回= " + status)
        // Only status 1 leads to a new request. Any other value is just logged.
        if (status == 1) {
            DebugLog.info(logPrefix + "有网络点击重试刷新数据= " + status)
            requestData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
