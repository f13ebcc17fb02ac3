package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import app.common.ViewUtils
import app.media.StatusBarUtils
import app.media.ToastUtil
import app.request.ApiRequests
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCRequestUserInfo
import com.jaltavel.baselibrary.utils.http.CallbackIntString
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData

/**
 * Plays one of my video-show clips (extras "videoPath", "videoId", "videoType": 0 in review,
 * 2 in use) in a loop; a passed clip not in use can be put in use, any clip can be deleted.
 */
class ActivityVideoPlay2 : BaseSimpleActivity() {

    private var videoId = 0L

    override fun barForegroundColorIsBlack() = false
    override fun attachLayoutRes(): Int = com.laiyue.hu.R.layout.laiyuecom_activity_video_play2

    override fun initViews() {
        StatusBarUtils.applyStatusBarHeight(findViewById<View>(R.id.stateBar))
        findViewById<ImageView>(R.id.backIv).setOnClickListener { finish() }
        videoId = intent.getLongExtra("videoId", 0L)
        val type = intent.getIntExtra("videoType", 0)
        val player = findViewById<VideoView>(com.laiyue.hu.R.id.videoPlay2View)
        player.setVideoPath(intent.getStringExtra("videoPath"))
        player.setOnPreparedListener { mp ->
            mp.isLooping = true
            player.start()
        }
        player.setOnClickListener { if (player.isPlaying) player.pause() else player.start() }

        val useTv = findViewById<TextView>(com.laiyue.hu.R.id.videoUseTv)
        ViewUtils.setVisible(useTv, type != 0 && type != 2)
        useTv.setOnClickListener {
            addDisposable(ApiRequests.useVideoCover(TLDCRequestUserInfo(CacheData.mUserId, videoId), doneCallback))
        }
        findViewById<TextView>(com.laiyue.hu.R.id.videoDeleteTv).setOnClickListener {
            addDisposable(ApiRequests.deleteVideoCover(TLDCRequestUserInfo(CacheData.mUserId, videoId), doneCallback))
        }
    }

    /** The server's message is shown; code 0 also closes the player. */
    private val doneCallback = CallbackIntString { code, msg ->
        ToastUtil.showMessage(msg)
        if (code == 0) {
            finish()
        }
    }
}
