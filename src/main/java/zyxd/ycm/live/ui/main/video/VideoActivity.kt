package zyxd.ycm.live.ui.main.video

import android.view.View
import android.widget.ImageView
import app.media.StatusBarUtils
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.laiyue.hu.R

/**
 * All videos: the video feed as a two-column grid that plays on its own, opened from the "more
 * videos" entry of the single-column feed and from the home video banner.
 */
class VideoActivity : BaseSimpleActivity() {

    override fun attachLayoutRes(): Int = R.layout.laiyuecom_activity_video_list

    override fun initViews() {
        StatusBarUtils.applyStatusBarHeight(findViewById<View>(R.id.stateBar))
        findViewById<ImageView>(R.id.backIv).setOnClickListener { finish() }
        if (supportFragmentManager.findFragmentById(R.id.videoContainer) == null) {
            val fragment = VideoIndexFragment()
            fragment.enableAutoPlay()
            supportFragmentManager.beginTransaction().add(R.id.videoContainer, fragment).commitAllowingStateLoss()
        }
    }
}
