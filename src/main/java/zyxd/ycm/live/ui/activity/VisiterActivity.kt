/*
 * Shows a paged list of users who viewed the current user. requestData asks RankPresenter for
 * currentPage, and the answer comes back through getvisiterListSuccess or showError.
 * getvisiterListSuccess replaces or extends mRelationUsers, which also backs the adapter.
 * showErrorView then switches the empty or network-error panel. Pull-to-refresh resets to page 1
 * and load-more moves one page forward. Network changes arrive through onNetChange or the EventBus
 * NetChangeEvent and either reload or show the error panel.
 */
package zyxd.ycm.live.ui.activity

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.VisiterAdapter
import app.media.ActivityUtils
import app.media.ConnectivityHelper
import app.media.DebugLog
import app.media.ToastUtil
import app.view.VisitorView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.bean.TLDCCallRecordList
import com.jaltavel.baselibrary.bean.TLDCGuardRecordList
import com.jaltavel.baselibrary.bean.TLDCHomeFollow
import com.jaltavel.baselibrary.bean.TLDCVisiter
import com.jaltavel.baselibrary.bean.TLDCVisiterList
import com.jaltavel.baselibrary.event.GoToHomeIndexEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import event.NetChangeEvent
import events.VisiterRefreshEvent

import org.greenrobot.eventbus.ThreadMode

import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.RankPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.SoundPoolUtils

/**
 * 描述 谁看过我
 */
class VisiterActivity : BaseActivity(), VisitorView {

    /**
     * The lazy adapter below receives this exact list instance, so it must be changed in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private var mRelationUsers = mutableListOf<TLDCVisiter>()
    private val mPresenter: RankPresenter by lazy { RankPresenter() }

    private var relation = 1
    /**
     * currentPage is the page sent in the next request, and each success overwrites it with the
     * page the response reports; totalPage limits load-more.
     */
    private var currentPage = 1
    private var totalPage = 1

    private val mAdapter by lazy { VisiterAdapter(mRelationUsers) }

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_visiter
    }

    override fun initData() {

        // The only startup check is connectivity; when offline the list is still empty, so the
        // network-error panel appears.
        if (!ConnectivityHelper.isNetworkConnected(this)) {
            showErrorView(0)
        }

    }

    override fun initView() {
        AppUtil.initBackView(this, "谁看过我", 0, false, null)
        mPresenter.attachView(this)
        initViewListener()
        // Opening the screen zeroes the cached count for this list, then posts VisiterRefreshEvent
        // so subscribers can react to the reset.
        CacheData.whoLookMeNum = 0
        EventBus.getDefault().post(VisiterRefreshEvent())


    }

    override fun onDestroy() {
        super.onDestroy()
        SoundPoolUtils.getInstance(this, false, true).release()
    }

    //判断有无网络
    override fun onNetChange(isConnected: Boolean) {
        DebugLog.info("谁看过我--网络情况= $isConnected")
        if (isConnected) {
            DebugLog.info("谁看过我--网络情况--有网= $isConnected")
            // Reconnecting requests currentPage as it stands, not page 1, so an interrupted
            // load-more resumes where it stopped.
            requestData()
        } else {
            DebugLog.info("谁看过我--网络情况--无网= $isConnected")

            showErrorView(0)
        }
    }

    /**
     * Bridges NetChangeEvent on the main thread into onNetChange, so views are touched only from
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent2(event: NetChangeEvent) {
        DebugLog.info("谁看过我--网络情况= ${event.isConnected()}")
        onNetChange(event.isConnected())
    }

    override fun start() {
        requestData()
    }

    fun requestData() {
        mPresenter.requestVisiterList(TLDCHomeFollow(CacheData.mUserId, currentPage))
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError(requestCode: Int, errno: Int, errorMsg: String) {
        DebugLog.info("网络异常")
        // This undoes the load-more increment so the same page is tried again, and it never drops
        // below 1; for example, a failed page 3 sets currentPage back to 2, and the next load-more
        // asks for 3 again.
        if (currentPage > 1) {
            --currentPage
        }
        showErrorView(0)
    }

    override fun getvisiterListSuccess(rankList: TLDCVisiterList) {
        DebugLog.infoTagged("rankper", rankList.a.toString())
        // rankList.b becomes totalPage and rankList.c becomes currentPage; page 1 replaces the
        // list and any later page appends to it.
        totalPage = rankList.b
        currentPage = rankList.c
        if (currentPage == 1) {
            mRelationUsers.clear()
            mRelationUsers.addAll(rankList.a)
        } else {
            mRelationUsers.addAll(rankList.a)
        }
        showErrorView(1)

        mAdapter.notifyDataSetChanged()
    }


    override fun getGuardListSuccess(guardRecordList: TLDCGuardRecordList) {

    }

    override fun getCallRecordListSuccess(callLogList: TLDCCallRecordList) {

    }


    /**
     * 0  网络异常 1  数据异常
     */
    private fun showErrorView(type: Int) {
        //0 网络异常

        if (type == 1) {
            // When data exists the panel is hidden; otherwise the empty state appears, and its
            // button closes this screen and posts GoToHomeIndexEvent(0).
            if (mRelationUsers.size > 0) {
                findViewById<LinearLayout>(R.id.nullLl)?.visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.nullLl)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.nullTip)?.setText(getString(com.laiyue.hu.R.string.who_see_me_null))
                findViewById<ImageView>(R.id.nullIcon)?.setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_icon_null_chat_friend)
                findViewById<TextView>(R.id.nullBtn)?.setText(getString(com.laiyue.hu.R.string.flirt_btn))
                findViewById<TextView>(R.id.nullBtn)?.setOnClickListener {
                    finish()
                    EventBus.getDefault().post(GoToHomeIndexEvent(0))
                }
            }

        } else {
            // When pages were already loaded, a network failure keeps the list and hides the
            // panel; only an empty list gets the retry panel, whose button checks connectivity and
            // toasts instead of requesting when offline.
            if (mRelationUsers.size > 0) {
                findViewById<LinearLayout>(R.id.nullLl)?.visibility = View.GONE
            } else {
                DebugLog.info("谁看过我--网络情况--无网--列表没数据= ${mRelationUsers.size}")

                findViewById<LinearLayout>(R.id.nullLl)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.nullTip)?.setText(getString(com.laiyue.hu.R.string.error_null))
                findViewById<ImageView>(R.id.nullIcon)?.setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_lib_icon_null_home_empty)
                findViewById<TextView>(R.id.nullBtn)?.setText(getString(com.laiyue.hu.R.string.error_btn))
                findViewById<TextView>(R.id.nullBtn)?.setOnClickListener {

                    DebugLog.info("谁看过我--点击重试")

                    if (!ConnectivityHelper.isNetworkConnected(this)) {
                        ToastUtil.showMessage(ActivityUtils.getStringRes(com.laiyue.hu.R.string.no_network_toast))
                    } else {
                        requestData()
                    }

                }
            }
        }

    }

    private fun initViewListener() {
        BusinessHelper.getSmartRefreshLayout(
            findViewById<SmartRefreshLayout>(R.id.visitersmart_refresh), this
        )

        findViewById<SmartRefreshLayout>(R.id.visitersmart_refresh).setOnRefreshListener {

            Log.i("999999999", "刷新中")
            // A refresh reloads from page 1 only when isRefreshAllowed(5000) permits it; the
            // spinner is finished after 1000 ms either way.
            if (ActivityUtils.isRefreshAllowed(5000)) {
                currentPage = 1
                requestData()
            }
            it.finishRefresh(1000)
        }

        findViewById<SmartRefreshLayout>(R.id.visitersmart_refresh).setOnLoadMoreListener {
            it.finishLoadMore(500)
            // A request is made only while pages remain; for example, with currentPage 2 and
            // totalPage 2 nothing is sent and the indicator just closes.
            if (currentPage < totalPage) {
                ++currentPage
                requestData()
            }
        }

        findViewById<RecyclerView>(R.id.visiter_user).apply {
            setNestedScrollingEnabled(true);
            adapter = mAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            // position indexes the same list the adapter draws from, so the clicked row maps to
            // mRelationUsers[position].
            mAdapter.setOnItemClickListener { _, _, position ->
                MFGT.gotoUserInfoActivity(this@VisiterActivity, mRelationUsers[position].a)
            }
        }

    }

}
