/*
 * Shows a paged list of comment interaction notifications in a RecyclerView and lets the user
 * reply to a listed item. Every load goes through requestData, which sends the current page and,
 * on success, takes page and total back from the response, refills or merges the shared notifyList
 * and then advances page by one. Pull-to-refresh, onResume, a reconnect event and the retry button
 * all call requestData. Refresh and onResume reset page to 1 first, while load-more only requests
 * while page does not exceed total. A tap on a row's reply view records selectPos, which
 * showReplyDialog and its send callback later read.
 */
package zyxd.ycm.live.ui.fragment

import android.os.Bundle
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.DynamicNotifyAdapter
import app.helper.SoftKeyboardManager
import app.home.CommentInputManager
import app.home.DynamicNotifyManager
import app.media.ActivityHolder
import app.media.ActivityUtils
import app.media.ConnectivityHelper
import app.media.DebugLog
import app.media.ToastUtil
import app.request.ApiRequests
import app.request.CallbackAdapter
import com.laiyue.hu.R
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.jaltavel.baselibrary.bean.TLDCDynamicCommentRequest
import com.jaltavel.baselibrary.bean.TLDCDynamicNotifyMsg
import com.jaltavel.baselibrary.bean.TLDCDynamicNotifyMsgList
import com.jaltavel.baselibrary.bean.TLDCDynamicNotifyReq
import kotlinx.android.synthetic.main.laiyuecom_fragment_dynamic_notify.*
import event.NetChangeEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper

class NotifyCommentFragment : BaseFragment() {
    // ===== 列表和数据 =====
    private var notifyList: MutableList<TLDCDynamicNotifyMsg> = ArrayList()
    /**
     * Lazy, so the adapter is built on first use in initRv, around the notifyList instance that
     * exists at that moment; 1 is passed as a fixed second argument.
     */
    private val adapter by lazy {
        DynamicNotifyAdapter(notifyList, 1)
    }

    // ===== 调试和日志 =====
    private val TAG = "互动通知_评论_"

    // ===== 分页和选择 =====
    private var page = 1
    /**
     * Overwritten by each successful response; load-more compares page against it.
     */
    private var total = 1
    /**
     * Set on every child click before any check runs, so the reply dialog and its send callback
     * read the tapped row.
     */
    private var selectPos = 0

    override fun attachLayoutRes(): Int = R.layout.laiyuecom_fragment_dynamic_notify

    companion object {
        /**
         * The index is stored in the fragment arguments under the key cid.
         */
        fun newInstance(index: Int) = NotifyCommentFragment().apply {
            arguments = Bundle().apply {
                putInt("cid", index)
            }
        }
    }

    /**
     * Only wires the list and the refresh listeners; the data request is made from onResume.
     */
    override fun initView() {
        initRv()
        initRefresh()
    }

    override fun lazyLoad() {
    }

    private fun initRefresh() {
        BusinessHelper.getSmartRefreshLayout(dynamicNotifyRefresh, activity)
        dynamicNotifyRefresh.setOnRefreshListener { refreshLayout ->
            DebugLog.flowError("${TAG}onRefresh")
            // The request is made only when canRunAction2(5000) allows it, but finishRefresh(500)
            // still runs, so the header closes even when a pull is throttled.
            if (ActivityUtils.canRunAction2(5000)) {
                page = 1
                requestData()
            }
            refreshLayout.finishRefresh(500)
        }
        dynamicNotifyRefresh.setOnLoadMoreListener { refreshLayout ->
            DebugLog.flowError("${TAG}onLoadMore_当前页码= $page" + "_总= $total")
            val footer = dynamicNotifyRefresh.refreshFooter
            // Any footer that is not a ClassicsFooter becomes null here, and the safe calls below
            // then skip the no-more-data toggle.
            val classicsFooter = if (footer is ClassicsFooter) footer else null
            // Example: a first reply with b=1 and c=3 leaves page at 2, so pages 2 and 3 are
            // requested in turn; after b=3, page is 4, which exceeds 3, and the footer shows no
            // more data.
            if (page <= total) {
                requestData()
                classicsFooter?.setNoMoreData(false) //恢复上拉状态
            } else {
                classicsFooter?.setNoMoreData(true)
            }
            // Runs on both branches, so the footer stops after 500 ms without waiting for the
            // network reply.
            refreshLayout.finishLoadMore(500)
        }
    }

    private fun initRv() {
        dynamicNotifyRl.apply {
            isNestedScrollingEnabled = true
            adapter = this@NotifyCommentFragment.adapter
            layoutManager = LinearLayoutManager(dynamicNotifyRl.context, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
        }
        adapter.setOnItemClickListener { _, _, position -> //点击跳转动态详情
            DebugLog.info("${TAG}跳转动态详情：pos= $position" + "__数据2= ${notifyList[position]}")
            DynamicNotifyManager.getInstance()?.jumpToDynamicDetailAt(activity, notifyList, position)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            selectPos = position
            when (view.id) {
                R.id.notifyReplay -> { //对评论进行回复
                    // Checks run in order: a true j flag blocks any reply, then a reply opens only
                    // when p is false and canRunAction18(1000) allows it; otherwise the
                    // deleted-comment toast shows.
                    if (notifyList[position].j) { //动态已删除就禁止操作
                        ToastUtil.showMessage("该动态已被删除")
                        return@setOnItemChildClickListener
                    }
                    if (notifyList[position].o) {
                        if (!notifyList[position].p && ActivityUtils.canRunAction18(1000)) {
                            showReplyDialog()
                        } else {
                            ToastUtil.showMessage("该评论已被删除，无法回复")
                        }
                    } else {
                        if (!notifyList[position].p && ActivityUtils.canRunAction18(1000)) {
                            showReplyDialog()
                        } else {
                            ToastUtil.showMessage("该评论已被删除，无法回复")
                        }
                    }
                }
            }
        }
    }

    // ============ 网络请求处理 ============
    // 获取互动通知 - 请求数据
    private fun requestData() {
        // The user id and the current page go out with a fixed 2 as the middle argument.
        val bean = TLDCDynamicNotifyReq(CacheData.mUserId, 2, page)
        ApiRequests.notifyDynamicInteract(bean, object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, type: Int) {
                super.onSuccess(data, msg, code, type)
                DebugLog.info(TAG + "互动通知评论数据= $data")
                if (data != null) {
                    data as TLDCDynamicNotifyMsgList
                    // page and total are taken from the response's b and c fields even when its a
                    // list is empty.
                    total = data.c
                    page = data.b
                    val ddList = data.a
                    if (!ddList.isNullOrEmpty()) {
                        // Since page was just read from b, the refill branch depends on the server
                        // answering 1, not on the page that was sent.
                        if (page == 1) {
                            notifyList.clear()
                            notifyList.addAll(ddList)
                            val money = DynamicNotifyManager.getInstance()?.userMoney
                            money?.n = 0
                            DebugLog.info("${TAG}当前页为1= $page" + "---列表= $notifyList")
                        } else {
                            // Later pages are merged by getDedList from the current list and the
                            // new items; the result is force-unwrapped, cast and becomes
                            // notifyList.
                            notifyList = DynamicNotifyManager.getInstance()?.getDedList(
                                notifyList,
                                ddList
                            )!! as MutableList<TLDCDynamicNotifyMsg>
                        }
                        // Advancing only after a non-empty page makes the next load-more ask for
                        // the following page; b=2 gives page 3.
                        page += 1
                        DebugLog.info("${TAG}个数：" + ddList.size + "  allSize:" + notifyList.size)
                    }
                }
                // Runs after every successful reply, including null data or an empty list, and
                // notifyDataSetChanged then redraws the rows.
                DynamicNotifyManager.getInstance()?.showErrorView(activity, 1, notifyList, 1, null)
                adapter.notifyDataSetChanged()
            }
        })
    }

    // 网络相关事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent2(event: NetChangeEvent) {
        DebugLog.info(TAG + "网络情况= " + event.isConnected())
        // Requests with whatever page currently holds; unlike onResume, page is not reset to 1.
        if (event.isConnected()) {
            requestData()
        } else { //没网的逻辑
            showNetworkError()
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume either shows the offline view or requests the first page again.
        if (!ConnectivityHelper.isNetworkConnected(ActivityHolder.getApplication())) {
            showNetworkError()
        } else {
            // Sending 1 means a reply with b of 1 takes the refill branch, so the list is rebuilt
            // rather than appended.
            page = 1
            requestData()
        }
    }

    // 没网时显示错误视图，点击重试后重新请求数据
    private fun showNetworkError() {
        // Passes 0 where the success path passes 1, plus a retry callback; only a reLoadType of 1
        // starts a new request, with page unchanged.
        DynamicNotifyManager.getInstance()?.showErrorView(activity, 0, notifyList, 1) { reLoadType ->
            DebugLog.info("${TAG}点击按钮重试状态返回= $reLoadType")
            if (reLoadType == 1) {
                DebugLog.info("${TAG}有网络点击重试刷新数据= $reLoadType")
                requestData()
            }
        }
    }

    // 显示回复弹窗
    private fun showReplyDialog() {
        // The input is looked up in the host activity, not in this fragment's view, and the !!
        // throws if the activity or the view is missing.
        val editText = activity?.findViewById<EditText>(R.id.dynamicCommentInput)!!
        // Binds the input to the selected row's notifyLine view and to that item's k and m values;
        // the other literal arguments are passed as given.
        val manager = CommentInputManager().apply {
            bind(
                activity,          // Activity
                view,              // 当前视图
                dynamicNotifyRl,   // 列表视图
                adapter.getViewByPosition(selectPos, R.id.notifyLine),  // 当前项视图
                0,
                0,
                "期待你的回复...",       // 提示文字
                notifyList[selectPos].k,
                notifyList[selectPos].m,
                true,
                7
            )
        }
        // Only a listPosition of 1 sends; the request reads k and m from notifyList at selectPos.
        manager.setSendCallback { commentId, listPosition ->
            if (listPosition == 1) {
                // The text is read when send fires, not when the dialog opens.
                val content = ActivityUtils.getEditTextValue(editText)
                val request = TLDCDynamicCommentRequest(CacheData.mUserId, notifyList[selectPos].k, notifyList[selectPos].m, content)
                ApiRequests.commitComment2(request, object : CallbackAdapter() {
                    override fun onSuccess(data: Any?, msg: String?, code: Int, type: Int) {
                        super.onSuccess(data, msg, code, type)
                        ToastUtil.showMessage("回复成功")
                        // The keyboard is hidden and the height callback cleared only when one is
                        // registered, while the input view is hidden after every successful reply.
                        if (SoftKeyboardManager.getHeightCallback() != null) {
                            SoftKeyboardManager.hideKeyboard(activity, null)
                            SoftKeyboardManager.setHeightCallback(null)
                        }
                        DynamicNotifyManager.getInstance()?.hideInputView(activity)
                    }
                })
            }
        }
    }

}
