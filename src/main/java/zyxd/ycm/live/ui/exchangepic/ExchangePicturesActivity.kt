package zyxd.ycm.live.ui.exchangepic

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.media.AppConfig
import app.media.StatusBarUtils
import app.media.ToastUtil
import com.bumptech.glide.Glide
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.laiyue.hu.R
import java.io.File
import upload.ImageUploadCallback
import zyxd.ycm.live.utils.UploadUtils

/**
 * 以图换图: the picture to send is picked in the app's picture picker and previewed; send uploads it and
 * answers 274 with its file-store key in "key_bundle_data" (the opening page sends it as an exchange-picture
 * message, which both sides load by that key).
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
            app.media.ActivityUtils.getPictureSelector(this).setSelectionMode(1).setMaxSelectNum(1)
                .forResult(object : app.media.EmptyCancelListener<com.luck.picture.lib.entity.LocalMedia>() {
                    override fun onResult(result: java.util.ArrayList<com.luck.picture.lib.entity.LocalMedia>?) {
                        val media = result?.firstOrNull() ?: return
                        val picked = listOf(media.compressPath, media.realPath, media.path).firstOrNull { !it.isNullOrEmpty() } ?: return
                        path = picked
                        Glide.with(this@ExchangePicturesActivity).load(File(picked)).into(findViewById<ImageView>(R.id.exchangePreviewIv))
                    }
                })
        }
        findViewById<View>(R.id.exchangeSendTv).setOnClickListener {
            val picked = path
            if (picked == null) {
                ToastUtil.showMessage("请先选择一张照片")
                return@setOnClickListener
            }
            // The picture goes to the file store first: both sides load it by its key.
            showLoadingDialog()
            UploadUtils.upload("client/im/img/", "${System.currentTimeMillis()}.jpg", picked, 1, object : ImageUploadCallback {
                override fun uploadProgress(current: Long, total: Long) {}

                override fun uploadSuccess(path: String, index: Int) = runOnUiThread {
                    hideLoadingDialog()
                    setResult(274, Intent().putExtra("key_bundle_data", "client/im/img/${AppConfig.mUserId2}_$path"))
                    finish()
                }

                override fun uploadFail(message: String) = runOnUiThread {
                    hideLoadingDialog()
                    ToastUtil.showMessage(message)
                }
            }, this, AppConfig.mUserId2)
        }
    }
}
