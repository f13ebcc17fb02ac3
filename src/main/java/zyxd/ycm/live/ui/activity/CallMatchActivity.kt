/*
 * Quick-match waiting screen: on open it starts background music and a 30-second timeout, reads
 * the call type from the intent, and for users with CacheData.mSex 1 asks MatchPresenter to start
 * a quick match. Presenter results come back through the VideoCoverView callbacks: start success
 * shows the returned rate, cancel success toasts and closes, and any error closes with a toast.
 * Back, timeout, RoomEvent and errors all call finish(); stop does too, directly or after the
 * cancel succeeds, and onDestroy stops the timer and player.
 */
package zyxd.ycm.live.ui.activity

import android.media.MediaPlayer
import android.os.CountDownTimer
import android.widget.TextView

import app.view.VideoCoverView

import com.jaltavel.baselibrary.bean.TLDCMyVideoCoverList
import com.jaltavel.baselibrary.bean.TLDCQuickMatchCfg
import com.jaltavel.baselibrary.bean.TLDCRefreshHello
import com.jaltavel.baselibrary.bean.TLDCStartMatch
import com.jaltavel.baselibrary.bean.TLDCStartMatchRequest
import com.jaltavel.baselibrary.bean.TLDCTest

import event.RoomEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.MatchPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.showToast

class CallMatchActivity : BaseActivity(), VideoCoverView {


    private val mPresenter by lazy { MatchPresenter() }
    /**
     * Call type from the intent extra "type", 2 when absent; 1 picks the voice wording in the
     * cancel toast, any other value the video wording.
     */
    var calltype = 0
    @JvmField
    var content = this

    override fun initView() {
        mPlayer?.start()
        timer.start()
        // Read before the request below, because TLDCStartMatchRequest sends it to the server.
        calltype = intent.getIntExtra("type", 2)
        // Only mSex 1 sends a match request; other users just see the waiting text, and their stop
        // button closes the page without any server call.
        if (CacheData.mSex == 1) {
            mPresenter.startQuickMatch(TLDCStartMatchRequest(CacheData.mUserId, calltype, false))
            findViewById<TextView>(R.id.match_tip).text = "正在寻找你的那个她，请稍等…"
            findViewById<TextView>(R.id.call_match_text).text = "今日缘分 30金币/分钟"
        } else {
            findViewById<TextView>(R.id.match_tip).text = "正在寻找你的那个他，请稍等…"
            findViewById<TextView>(R.id.call_match_text).text = "今日缘分 1750钻石/分钟"
        }
        findViewById<TextView>(R.id.match_back).setOnClickListener {
            finish()
            releasePlay()
        }
        findViewById<TextView>(R.id.call_match_stop).setOnClickListener {
            AppUtil.trackEvent(this, "click_StopMacth")
            // For mSex 1 the page stays open until getcancelQuickMatchSuccess confirms the cancel,
            // which then toasts and finishes.
            if (CacheData.mSex == 1) {
                mPresenter.cancelQuickMatch(TLDCTest(CacheData.mUserId))
            } else {
                finish()
                releasePlay()
            }
        }
    }


    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_call_match
    }

    override fun initData() {
        mPresenter.attachView(this)
    }

    private val mPlayer by lazy {
        MediaPlayer.create(
            this,
            com.laiyue.hu.R.raw.match_musicbg
        )
    }


    private fun releasePlay() {
        timer.cancel()
        mPlayer?.release()
    }

    /**
     * Any error closes the page; errorCode 5 first opens the screen reached through
     * MFGT.gotoEtcActivity.
     */
    override fun showError(type: Int, errorCode: Int, errorMsg: String) {
        if (errorCode == 5) {
            MFGT.gotoEtcActivity(this);
        }
        finish()
        showToast(this, errorMsg)
    }

    override fun showError2(errorCode: Int, argument: String) {
        showToast(this, argument)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun start() {

    }

    /**
     * Fires once after 30000 ms, with ticks every 1000 ms doing nothing; it shows a no-match toast
     * and finishes, leaving the player release to onDestroy.
     */
    val timer: CountDownTimer = object :
        CountDownTimer(30000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            showToast(
                this@CallMatchActivity,
                "啊哦，暂时未能速配到有缘人，稍后再试哦"
            )
            finish()
        }
    }

    fun getQuickMatchCfgSuccess(userInfo: TLDCQuickMatchCfg) {

    }

    override fun getuseVideoCoverSuccess(userInfo: TLDCRefreshHello) {

    }

    override fun sureExitRoom() {

    }

    /**
     * Handles RoomEvent on the main thread by closing the page and stopping the music and timer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun laidianlins(event: RoomEvent) {
        finish()
        releasePlay()
    }

    override fun getmyVideoCoverListSuccess(userInfo: TLDCMyVideoCoverList) {

    }

    override fun getdelVideoCoverSuccess(userInfo: TLDCRefreshHello) {

    }

    override fun getuploadVideoCoverSuccess(userInfo: TLDCRefreshHello) {

    }

    /**
     * Copies b into CacheData.order_matchid and shows a as the per-minute price, replacing the
     * fixed rate text set in initView.
     */
    override fun getstartQuickMatchSuccess(userInfo: TLDCStartMatch) {
        CacheData.order_matchid = userInfo.b
        if (calltype == 1) {
            findViewById<TextView>(R.id.call_match_text).text = "今日缘分 " + userInfo.a + "金币/分钟"
        } else {
            findViewById<TextView>(R.id.call_match_text).text = "今日缘分 " + userInfo.a + "金币/分钟"
        }
    }

    override fun getcancelQuickMatchSuccess(userInfo: TLDCRefreshHello) {
        if (calltype == 1) {
            showToast(this, "已退出语音速配")
        } else {
            showToast(this, "已退出视频速配")
        }
        finish()
        releasePlay()
    }

    override fun followOther(userInfo: Long) {

    }


    /**
     * Releases on every destroy, so exits that only call finish() still stop the timer and player.
     */
    override fun onDestroy() {
        super.onDestroy()
        releasePlay()
    }
}
