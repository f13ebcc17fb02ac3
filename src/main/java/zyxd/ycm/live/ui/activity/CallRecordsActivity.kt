/*
 * Shows the current user's call records as a paged list, filled through RankPresenter and extended
 * by pull-to-refresh and pull-to-load-more. currentPage and totalPage are shared state:
 * requestData sends currentPage, getCallRecordListSuccess overwrites both from the response and
 * clears the list on page 1, and showError rolls back a failed load-more. Tapping a row opens
 * chat, and tapping its video button starts a video call. An EventTask message with type 0 and
 * action 3 shows a refusal dialog at once. An OpenGiftEvent only sets a flag, and the dialog waits
 * for the next onResume.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CallRecordAdapter
import app.home.VideoCallDialer
import app.media.ActivityHolder
import app.media.AppConstants
import app.media.ActivityUtils
import app.media.ConnectivityHelper
import app.media.DebugLog
import app.media.ToastUtil
import app.view.VisitorView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.bean.TLDCCallRecord
import com.jaltavel.baselibrary.bean.TLDCCallRecordList
import com.jaltavel.baselibrary.bean.TLDCGuardRecordList
import com.jaltavel.baselibrary.bean.TLDCHomeFollow
import com.jaltavel.baselibrary.bean.TLDCVisiterList
import com.jaltavel.baselibrary.event.task.EventMsg
import com.jaltavel.baselibrary.event.task.EventReceiver
import com.jaltavel.baselibrary.event.task.EventTask
import org.greenrobot.eventbus.Subscribe
import event.OpenGiftEvent
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.RankPresenter
import zyxd.ycm.live.ui.main.MainActivity
import zyxd.ycm.live.ui.view.BaseDialog
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper

/**
 * 通话记录页
 */
class CallRecordsActivity : BaseActivity(), VisitorView, EventReceiver {

    /**
     * Prefix for every log line written by this page.
     */
    private val TAG = "通话记录页："

    /**
     * The adapter wraps this same list object, so results are added and cleared in place and click
     * positions index straight into it.
     */
    private var mCallRecordsList: MutableList<TLDCCallRecord> = ArrayList()

    /**
     * Set by Opengift_ and cleared in onResume, so each event shows the refuse dialog once.
     */
    private var showRefusedTwiceDialog = false

    /**
     * Page number starting at 1, sent with each request and replaced by the page number the server
     * returns.
     */
    private var currentPage = 1
    /**
     * Last page the server reported; load-more stops requesting once currentPage reaches it.
     */
    private var totalPage = 1

    /**
     * Created on first use and attached to this activity in initData.
     */
    private val mPresenter by lazy {
        RankPresenter()
    }

    /**
     * Built over mCallRecordsList itself, not over a copy.
     */
    private val mAdapter by lazy {
        CallRecordAdapter(mCallRecordsList)
    }

    /**
     * Position of the last tapped row, written by both click listeners.
     */
    private var mPosition: Int = 0

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_call_records2
    }

    override fun initData() {
        mPresenter.attachView(this)
        // With no network at start the list is still empty, so the error panel and its retry
        // button show.
        if (!ConnectivityHelper.isNetworkConnected(this)) {
            showErrorView(0)
        }
    }

    override fun initView() {
        //注册事件监听
        EventTask.getInstance().register(this, 3, this)

        // The top back button unregisters from EventTask before finishing, just like onBackPressed
        // and onDestroy do.
        AppUtil.initBackView(this, "通话记录", 0, true) {
            EventTask.getInstance().unregister(this)
            finish()
        }

        initViewListener()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        EventTask.getInstance().unregister(this)
    }

    override fun start() {
        requestData()
    }

    private fun initViewListener() {

        // The "no more" footer stays hidden until a load-more runs past the last page.
        findViewById<TextView>(R.id.call_records_no_more).setVisibility(View.GONE)

        BusinessHelper.getSmartRefreshLayout(findViewById<SmartRefreshLayout>(R.id.call_records_refresh), this)

        //下拉刷新
        findViewById<SmartRefreshLayout>(R.id.call_records_refresh).setOnRefreshListener { refreshLayout ->
            if (ActivityUtils.canRunAction4(5000)) {
                DebugLog.infoTagged(TAG, "刷新中")
                currentPage = 1
                findViewById<TextView>(R.id.call_records_no_more).setVisibility(View.GONE)
                requestData()
            }
            DebugLog.info("$TAG" + "刷新太频繁")
            refreshLayout.finishRefresh(1000)
        }
        //上拉加载更多
        findViewById<SmartRefreshLayout>(R.id.call_records_refresh).setOnLoadMoreListener { refreshLayout ->
            DebugLog.infoTagged(TAG, "加载更多")
            // Spinner closes after 500 ms whatever happens next. Example: currentPage 2, totalPage
            // 3 requests page 3; at 3 of 3 the footer shows instead.
            refreshLayout.finishLoadMore(500)
            if (currentPage < totalPage) {
                // Incremented before the request; showError decrements it on failure, so the next
                // attempt asks for the same page.
                currentPage += 1
                requestData()
            } else {
                findViewById<TextView>(R.id.call_records_no_more).setVisibility(View.VISIBLE)
            }
        }
        //RecyclerView
        findViewById<RecyclerView>(R.id.call_records_rl)
            .apply {
                this.isNestedScrollingEnabled = true
                adapter = mAdapter
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                setHasFixedSize(true)
            }

        mAdapter.run {
            setOnItemClickListener { adapter, view, position ->
                DebugLog.infoTagged(TAG, "选中的用户--id= ${view?.id}--pos= $position")
                mPosition = position
                // canRunAction18(1000) drops repeated taps so one tap opens one chat page.
                if (ActivityUtils.canRunAction18(1000)) {
                    jumpToChatPage(position)
                }
            }
            setOnItemChildClickListener { adapter, view, position ->
                DebugLog.infoTagged(TAG, "选中的用户--child--id= ${view?.id}--pos= $position")
                mPosition = position
                // Only the row's video button reacts; other child views are ignored.
                if (view.id == com.laiyue.hu.R.id.call_records_video) {
                    if (ActivityUtils.canRunAction18(1000))
                        jumpToVoiceOrVideoPage(position)
                }
            }
        }


    }

    private fun jumpToChatPage(position: Int) {
        // Position comes from the adapter, which shares this list, so it is in range for the rows
        // on screen.
        val bean = mCallRecordsList[position]
        if (bean == null)
            return
        DebugLog.infoTagged(TAG, "进入聊天页：$bean")
        // Opens chat using the record's b, c and d fields.
        AppUtil.startChatActivity(bean.b, bean.c, bean.d)
    }

    private fun jumpToVoiceOrVideoPage(position: Int) {
        DebugLog.infoTagged(TAG, "开始打视频")
        // callMode is assigned before callNormalVideo runs, so the dialer sees the new value.
        AppConstants.callMode = 3
        VideoCallDialer().callNormalVideo(this, mCallRecordsList[position].b)
        // mSex 0 and any other value log different tracking events.
        if (CacheData.mSex == 0) {
            AppUtil.trackEvent(this@CallRecordsActivity, "click_VedioCall_Female_InCallRecordsPage")
        } else {
            AppUtil.trackEvent(this@CallRecordsActivity, "click_VedioCall_Male_InCallRecordsPage")
        }
    }

    /**
     * Sends the user id and currentPage; the result comes back through getCallRecordListSuccess or
     * showError.
     */
    fun requestData() {
        mPresenter.requestCallRecordList(
            TLDCHomeFollow(
                CacheData.mUserId,
                currentPage
            )
        )
    }

    /**
     * Either branch shows the panel only while no records are loaded and hides it otherwise, so a
     * failed load-more leaves a filled list visible.
     */
    private fun showErrorView(errorType: Int) {//错误类型  1是空数据，其他是错误
        if (errorType == 1) {
            if (mCallRecordsList.size <= 0) {
                // Empty result: the panel's button leaves for MainActivity.
                findViewById<TextView>(R.id.nullTip).text = getString(com.laiyue.hu.R.string.call_records_null)
                findViewById<ImageView>(R.id.nullIcon).setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_icon_null_call_records)
                findViewById<LinearLayout>(R.id.nullLl).visibility = View.VISIBLE
                findViewById<TextView>(R.id.nullBtn).visibility = View.VISIBLE
                findViewById<TextView>(R.id.nullBtn).setOnClickListener { _ ->
                    //返回到首页
                    ActivityUtils.startActivityFinish(this, MainActivity::class.java, true)
                }
            } else {
                findViewById<LinearLayout>(R.id.nullLl).visibility = View.GONE
            }
        } else {
            if (mCallRecordsList.size <= 0) {
                findViewById<LinearLayout>(R.id.nullLl).visibility = View.VISIBLE
                findViewById<TextView>(R.id.nullTip).text = getString(com.laiyue.hu.R.string.error_null)
                findViewById<ImageView>(R.id.nullIcon).setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_icon_null_call_records)
                findViewById<TextView>(R.id.nullBtn).text = getString(com.laiyue.hu.R.string.error_btn)
                // Retry button checks the network again and shows a toast if it is still offline,
                // otherwise it re-requests currentPage.
                findViewById<TextView>(R.id.nullBtn).setOnClickListener { _ ->
                    if (!ConnectivityHelper.isNetworkConnected(this)) {
                        ToastUtil.showMessage(getString(com.laiyue.hu.R.string.no_network_toast))
                    } else {
                        requestData()
                    }
                }
            } else {
                findViewById<LinearLayout>(R.id.nullLl).visibility = View.GONE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Opengift_(event: OpenGiftEvent) {
        DebugLog.infoTagged(TAG, "Opengift_")
        // The dialog is not shown here, only in onResume.
        showRefusedTwiceDialog = true
    }

    override fun onNetChange(isNetConnect: Boolean) {
        super.onNetChange(isNetConnect)
        // Reconnecting reloads from page 1, which replaces the list on success; disconnecting
        // shows the error panel only if the list is empty.
        if (isNetConnect) {
            currentPage = 1
            requestData()
        } else {
            showErrorView(0)
        }
    }


    override fun getGuardListSuccess(guardRecordList: TLDCGuardRecordList) {

    }

    override fun getvisiterListSuccess(rankList: TLDCVisiterList) {

    }

    override fun getCallRecordListSuccess(callRecordList: TLDCCallRecordList) {
        DebugLog.infoTagged(TAG, "请求列表成功--${callRecordList.a}")
        // The server's page values replace the local ones. Example: b=1 clears then fills the
        // list; b=2, c=5 appends and leaves pages 3 to 5 for load-more. A null a appends nothing.
        totalPage = callRecordList.c
        currentPage = callRecordList.b
        if (currentPage == 1) {
            mCallRecordsList.clear()
        }
        callRecordList.a?.let { mCallRecordsList.addAll(it) }
        // Runs after the list update, so the empty-state panel reflects the new contents.
        showErrorView(1)
        mAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        DebugLog.infoTagged(TAG, "onResume")
        // Flag cleared first so later resumes do not show the dialog again.
        if (showRefusedTwiceDialog) {
            showRefusedTwiceDialog = false
            DebugLog.infoTagged(TAG, "禁止弹窗")
            val refuseDialog = BaseDialog(this, com.laiyue.hu.R.layout.laiyuecom_dialg_refuse_view)
            refuseDialog.setOnClick(com.laiyue.hu.R.id.btn_surec) { refuseDialog.dismiss() }
            refuseDialog.show()
        }
    }

    override fun showLoading() {
    }

    override fun hideLoading() {

    }

    override fun showError(errorCode: Int, errorType: Int, msg: String) {
        // Undoes the load-more increment; the page never drops below 1.
        if (currentPage > 1) {
            currentPage -= 1
        }
    }

    override fun onDestroy() {
        EventTask.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun onReceiver(msg: EventMsg?) {
        if (null == msg) return
        // Only type 0 with action 3 is handled; every other message is ignored.
        val msgType = msg.getMsgType()
        val action = msg.getAction()
        //对方多次拒绝通话时弹出提示
        if (msgType == 0 && action == 3) {
            // The dialog is posted through ActivityHolder.mainHandler rather than shown directly
            // inside onReceiver.
            ActivityHolder.mainHandler.post {
                AppUtil.showRefuseDialog(this, "对方已多次拒绝你的通话请\n求，请先发消息，对方回复\n你后再拨打哦")
            }
        }
    }
}
