package zyxd.ycm.live.ui.exchangepic

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import app.media.StatusBarUtils
import app.media.ToastUtil
import com.bumptech.glide.Glide
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.laiyue.hu.R
import java.io.File

/**
 * 以图换图: the picture to send is picked from the gallery and previewed; send answers 274 with its
 * file path in "key_bundle_data" (the opening page sends it as an exchange-picture message).
 * key_is_me: true when this user starts the exchange, false when answering the other side's picture.
 */
class ExchangePicturesActivity : BaseSimpleActivity() {

    private var path: String? = null

    override fun attachLayoutRes(): Int = R.layout.laiyuecom_activity_exchange_pictures

    override fun initViews() {
        StatusBarUtils.applyStatusBarHeight(findViewById<View>(R.id.stateBar))
        findViewById<View>(R.id.backIv).setOnClickListener { finish() }
        findViewById<TextView>(R.id.exchangeTipsTv).text = if (intent.getBooleanExtra("key_is_me", true)) {
            "发一张照片给对方，对方回拍后你们就能看到彼此的照片"
        } else {
            "回拍一张照片，即可查看对方发来的照片"
        }
        findViewById<View>(R.id.exchangePickTv).setOnClickListener {
            startNewActivityLaunch(Intent(Intent.ACTION_PICK).setType("image/*"))
        }
        findViewById<View>(R.id.exchangeSendTv).setOnClickListener {
            val picked = path
            if (picked == null) {
                ToastUtil.showMessage("请先选择一张照片")
                return@setOnClickListener
            }
            setResult(274, Intent().putExtra("key_bundle_data", picked))
            finish()
        }
    }

    /** The picked picture is copied into the cache, as the message is built from a file path. */
    override fun result(activityResult: ActivityResult) {
        val uri = activityResult.data?.data
        if (activityResult.resultCode != RESULT_OK || uri == null) return
        val file = File(cacheDir, "exchange_${System.currentTimeMillis()}.jpg")
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return
        path = file.absolutePath
        Glide.with(this).load(file).into(findViewById<ImageView>(R.id.exchangePreviewIv))
    }
}
