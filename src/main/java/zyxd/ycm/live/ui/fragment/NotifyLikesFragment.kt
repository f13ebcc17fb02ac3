/*
 * Shows a paged list of like notifications in a pull-to-refresh list, fetching pages through
 * ApiRequests.notifyDynamicInteract with request type 1. Pull-to-refresh, onResume and a
 * network-reconnect event all call requestData. Its callback replaces the list on page 1, merges
 * later pages through DynamicNotifyManager.getDedList, then advances the shared page counter.
 * Load-more keeps requesting while page does not exceed totalPages. When offline,
 * DynamicNotifyManager shows an error view whose retry callback reissues the request.
 */
package zyxd.ycm.live.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.jaltavel.baselibrary.bean.TLDCDynamicNotifyMsg
import com.jaltavel.baselibrary.bean.TLDCDynamicNotifyMsgList
import com.jaltavel.baselibrary.bean.TLDCDynamicNotifyReq
import app.adapter.DynamicNotifyAdapter
import app.home.DynamicNotifyManager
import app.media.ActivityHolder
import app.media.ActivityUtils
import app.media.ConnectivityHelper
import app.media.DebugLog
import app.request.ApiRequests
import app.request.CallbackAdapter
import org.greenrobot.eventbus.Subscribe
import event.NetChangeEvent
import kotlinx.android.synthetic.main.laiyuecom_fragment_dynamic_notify.*
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper

/**
 * 互动通知_点赞页面
 */
class NotifyLikesFragment : BaseFragment() {
    private val logTag: String = "互动通知_点赞_"
    private var dataList: MutableList<TLDCDynamicNotifyMsg> = mutableListOf()
    /**
     * Next page to request. After a non-empty response it is set to the server's page and then
     * incremented, so a server page of 2 makes the next request ask for page 3.
     */
    private var page: Int = 1
    private var totalPages: Int = 1
    /**
     * Built lazily from the dataList instance held at first access. The click handler and
     * requestData read the dataList field instead.
     */
    private val adapter: DynamicNotifyAdapter by lazy { DynamicNotifyAdapter(dataList, 0) }
    override fun attachLayoutRes(): Int = com.laiyue.hu.R.layout.laiyuecom_fragment_dynamic_notify

    override fun initView() {
        initRecyclerView()
        initRefresh()
    }

    /**
     * 初始化刷新控件
     */
    private fun initRefresh() {
        dynamicNotifyRefresh.apply {
            BusinessHelper.getSmartRefreshLayout(
                this,
                activity
            )
            this.setOnRefreshListener { refreshLayout ->
                DebugLog.info(logTag + "onRefresh")
                // The request runs only when canRunAction3(5000) returns true. finishRefresh runs
                // in either case, so the header closes after 500 ms even when nothing was
                // requested.
                if (ActivityUtils.canRunAction3(5000)) {
                    DebugLog.error(logTag + "刷新太频繁")
                    page = 1
                    requestData()
                }
                refreshLayout.finishRefresh(500)
            }
            this.setOnLoadMoreListener { refreshLayout ->
                DebugLog.info(logTag + "onLoadMore_当前页码= " + page + "_总= " + totalPages)
                val footer = (dynamicNotifyRefresh.refreshFooter as? ClassicsFooter)
                // Example: after page 3 of 3 loads, page becomes 4, 4 <= 3 fails, and the footer
                // switches to no-more-data.
                if (page <= totalPages) {
                    requestData()
                    footer?.setNoMoreData(false)
                } else {
                    footer?.setNoMoreData(true)
                    DebugLog.error(logTag + "数据 没有更多了")
                }
                refreshLayout.finishLoadMore(500)
            }
        }
    }

    /**
     * 初始化 列表
     */
    private fun initRecyclerView() {
        dynamicNotifyRl.apply {
            isNestedScrollingEnabled = true//支持滑动
            adapter = this@NotifyLikesFragment.adapter
            layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL, false
            )
            setHasFixedSize(true)
            this@NotifyLikesFragment.adapter.setOnItemClickListener { _, _, position ->
                // 跳转页面
                DebugLog.error(logTag + "跳转动态详情：pos= " + position + "__数据1= " + dataList[position])
                DynamicNotifyManager.getInstance()
                    ?.jumpToDynamicDetailAt(activity, dataList, position)
            }
        }
    }

    private fun handleRetryClick(retry: Int) {
        DebugLog.error(logTag + "点击按钮重试状态返回= " + retry)
        if (retry == 1) {
            requestData()
        }
    }


    /**
     * 请求数据
     */
    private fun requestData() {
        ApiRequests.notifyDynamicInteract(
            TLDCDynamicNotifyReq(CacheData.mUserId, 1, page),
            object : CallbackAdapter() {
                override fun onSuccess(data: Any?, desc: String?, code: Int, type: Int) {
                    super.onSuccess(data, desc, code, type)
                    DebugLog.error(logTag + "互动通知点赞数据= " + data)
                    if (data != null) {
                        // Fields are used as a = item list, b = current page, c = total pages.
                        // totalPages and page are updated even when the list turns out empty.
                        val userListPageBean = data as TLDCDynamicNotifyMsgList
                        totalPages = userListPageBean.c
                        page = userListPageBean.b
                        val list = userListPageBean.a
                        if (!list.isNullOrEmpty()) {
                            // The first page replaces the list instead of appending. It also
                            // resets userMoney.m on the manager to 0.
                            if (page == 1) {
                                dataList.clear()
                                dataList.addAll(list)
                                DynamicNotifyManager.getInstance()?.userMoney?.m = 0
                                DebugLog.error(logTag + "当前页为1= " + page + "---列表= " + dataList)
                            } else {
                                dataList = DynamicNotifyManager.getInstance()
                                    ?.getDedList(dataList, list)!!
                            }
                            // The increment happens only for a non-empty list, so an empty page
                            // leaves page at the server's value and the same page is asked for
                            // next time.
                            page++
                            DebugLog.error(
                                logTag + "个数：" + list.size + "  allSize:" + dataList.size
                            )
                        }
                    }
                    // Runs after every successful callback, including null data, with type 1, the
                    // current list and no retry handler.
                    DynamicNotifyManager.getInstance()?.showErrorView(
                        activity,
                        1,
                        dataList,
                        0,
                        null
                    )
                    adapter.notifyDataSetChanged()
                }
            }
        )
    }

    /**
     * 断网与未登录显示异常视图
     */
    private fun showLoadError() {
        // Type 0 with a retry lambda; handleRetryClick re-requests only when the value passed back
        // is 1.
        DynamicNotifyManager.getInstance()
            ?.showErrorView(activity, 0, dataList, 0) { handleRetryClick(it) }
    }

    override fun onResume() {
        super.onResume()
        // 检测网络重连
        if (!ConnectivityHelper.isNetworkConnected(ActivityHolder.getApplication())) {
            showLoadError()
        } else {
            // Every resume while connected restarts from page 1, so the first response clears and
            // reloads the list.
            page = 1
            requestData()
        }

        DynamicNotifyManager.getInstance()?.hideInputView(activity)

    }

    /**
     * 监听网络情况变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent2(event: NetChangeEvent) {
        DebugLog.error(logTag + "网络情况= " + event.isConnected())
        if (event.isConnected()) {
            // Unlike onResume, a reconnect does not reset page, so it requests whatever page is
            // next.
            requestData()
        } else {
            showLoadError()
        }
    }

    override fun lazyLoad() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * 新建 fragment
         */
        fun newInstance(cid: Int): NotifyLikesFragment {
            val mFragment = NotifyLikesFragment()
            val bundle = Bundle()
            // The cid argument is stored under the key "cid"; nothing in this class reads it back.
            bundle.putInt("cid", cid)
            mFragment.arguments = bundle
            return mFragment
        }
    }
}
