package zyxd.ycm.live.ui.dating

import android.media.MediaPlayer
import android.view.View
import android.widget.TextView
import app.media.AppConfig
import app.media.ToastUtil
import app.request.CallbackAdapter
import com.jaltavel.baselibrary.bean.TLDCStartMatch
import com.jaltavel.baselibrary.bean.TLDCStartMatchRequest
import com.jaltavel.baselibrary.bean.TLDCTest
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.fish.chat.data.bean.TLDCFinishDating
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.FindPresenter
import zyxd.ycm.live.utils.DialogUtil

/**
 * 视频约会: the user waits in front of the own camera while the server matches video calls
 * (type 4) to them; a matched call starts at once (VideoMatchCallDialog) and calls of any
 * other type are turned away meanwhile (VideoCallManager).
 */
class VideoDatingActivity : BaseActivity() {

    companion object {
        private var active = false

        /** The matching flag: set while the user waits for a dating call. */
        @JvmField
        val helper = MatchState()

        @JvmStatic
        fun isActive(): Boolean = active

        @JvmStatic
        fun setActive(value: Boolean) {
            active = value
            if (!value) helper.setMatching(false)
        }

        @JvmStatic
        fun isInDating(): Boolean = helper.isMatching()
    }

    class MatchState {
        private var matching = false

        fun isMatching(): Boolean = matching

        fun setMatching(matching: Boolean) {
            this.matching = matching
        }
    }

    private val mPresenter by lazy { FindPresenter() }
    private var trtcCloud: TRTCCloud? = null
    private var player: MediaPlayer? = null

    override fun attachLayoutRes(): Int = com.laiyue.hu.R.layout.laiyuecom_activity_video_dating

    override fun initData() {
        setActive(true)
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun initView() {
        DialogUtil.showVideoDating(this)
        trtcCloud = TRTCCloud.sharedInstance(applicationContext).also {
            it.startLocalPreview(true, findViewById<TXCloudVideoView>(R.id.datingPreview))
        }
        findViewById<View>(R.id.datingBackIv).setOnClickListener { finish() }
        findViewById<View>(R.id.datingMatchTv).setOnClickListener {
            if (helper.isMatching()) stopMatching() else startMatching()
        }
        val musicTv = findViewById<TextView>(R.id.datingMusicTv)
        showMusicState(musicTv)
        musicTv.setOnClickListener {
            AppConfig.videoDatingMusic = !AppConfig.videoDatingMusic
            showMusicState(musicTv)
            if (helper.isMatching()) playMusic(AppConfig.videoDatingMusic)
        }
    }

    override fun start() {
        startMatching()
    }

    private fun showMusicState(musicTv: TextView) {
        musicTv.text = if (AppConfig.videoDatingMusic) "音乐：开" else "音乐：关"
    }

    private fun startMatching() {
        mPresenter.startMatch(TLDCStartMatchRequest(CacheData.mUserId, 4, false), object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, requestId: Int) {
                super.onSuccess(data, msg, code, requestId)
                val match = data as? TLDCStartMatch ?: return
                CacheData.order_matchid = match.b
                findViewById<TextView>(R.id.datingTipTv).text = "今日缘分 " + match.a + "金币/分钟"
            }

            /** A failed start ends the waiting; a refusal's message the presenter has shown, a failed request's shows here. */
            override fun onFail(msg: String?, code: Int, requestId: Int) {
                super.onFail(msg, code, requestId)
                if (code == 0) ToastUtil.showMessage(msg)
                showStopped()
            }
        })
        helper.setMatching(true)
        findViewById<TextView>(R.id.datingMatchTv).text = "停止约会"
        findViewById<TextView>(R.id.datingTipTv).text = "正在为你寻找有缘人，请保持在此页面…"
        playMusic(AppConfig.videoDatingMusic)
    }

    private fun stopMatching() {
        mPresenter.cancelQuickMatch(TLDCTest(CacheData.mUserId), object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, requestId: Int) {
                super.onSuccess(data, msg, code, requestId)
                ToastUtil.showMessage("已退出视频约会")
            }
        })
        showStopped()
    }

    /** The page at rest: no matching, 开始约会, no waiting tip, no music. */
    private fun showStopped() {
        helper.setMatching(false)
        findViewById<TextView>(R.id.datingMatchTv).text = "开始约会"
        findViewById<TextView>(R.id.datingTipTv).text = ""
        playMusic(false)
    }

    private fun playMusic(on: Boolean) {
        if (on) {
            val mp = player ?: MediaPlayer.create(this, com.laiyue.hu.R.raw.match_musicbg)?.also {
                it.isLooping = true
                player = it
            }
            mp?.start()
        } else {
            player?.let { if (it.isPlaying) it.pause() }
        }
    }

    /** The server closed the dating session. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishDating(event: TLDCFinishDating) {
        finish()
    }

    override fun onDestroy() {
        if (helper.isMatching()) mPresenter.cancelQuickMatch(TLDCTest(CacheData.mUserId), CallbackAdapter())
        setActive(false)
        EventBus.getDefault().unregister(this)
        trtcCloud?.stopLocalPreview()
        player?.release()
        player = null
        super.onDestroy()
    }
}
