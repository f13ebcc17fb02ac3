package zyxd.ycm.live.ui.activity

import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import app.media.AppDirectory
import app.media.Logger
import com.laiyue.hu.R
import java.io.File
import zyxd.ycm.live.base.MyBaseActivity2
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

/**
 * The splash ad: shows the picture AdvertiseService saved for the current ad for a few seconds,
 * then goes on to the login page. "Skip" goes on at once; a tap on the picture opens the ad's link,
 * whose page returns to the login page when closed.
 */
class AdvertiseActivity : MyBaseActivity2() {

    private val TAG = "闪屏广告页："
    private var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val file = File(AppDirectory.getInstance().getDirPath(AppDirectory.DirType.images), "yidui_splash/advertise.jpg")
        val bitmap = if (file.exists()) BitmapFactory.decodeFile(file.path) else null
        // The picture is downloaded in the background; until it is there the ad is skipped.
        if (bitmap == null) {
            Logger.infoTagged(TAG, "广告图不存在：$file")
            jumpToLoginPage()
            return
        }
        setContentView(R.layout.laiyuecom_activity_advertise_layout)
        val image = findViewById<ImageView>(R.id.advertiseImage)
        image.setImageBitmap(bitmap)
        image.setOnClickListener { openAdvertiseLink() }
        val skip = findViewById<TextView>(R.id.advertiseSkip)
        skip.setOnClickListener { jumpToLoginPage() }
        timer = object : CountDownTimer(SHOW_MILLIS, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                skip.text = "跳过 " + ((millisUntilFinished + 999) / 1000) + "s"
            }

            override fun onFinish() {
                jumpToLoginPage()
            }
        }.start()
    }

    private fun openAdvertiseLink() {
        val url = CacheData.advertiseJumpUrl
        if (TextUtils.isEmpty(url)) return
        timer?.cancel()
        Logger.infoTagged(TAG, "打开广告链接：$url")
        AppUtil.toMyWebPage(this, mapOf<String, Any>("myWebUrl" to url, "splashAdvertise" to "Login"), true)
    }

    private fun jumpToLoginPage() {
        timer?.cancel()
        if (isFinishing) return
        AppUtil.startLoginActivity(this, null, true, 9)
    }

    /** Back skips the ad, like the skip button. */
    override fun onBackPressed() {
        jumpToLoginPage()
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    companion object {
        private const val SHOW_MILLIS = 3000L
    }
}
