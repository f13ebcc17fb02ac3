package zyxd.ycm.live.ui.activity

import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.media.ActivityUtils
import app.media.AppConfig
import app.media.ImageLoader
import app.media.StatusBarUtils
import app.media.ToastUtil
import app.request.ApiRequests
import app.request.CallbackAdapter
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import kotlinx.coroutines.launch
import zyxd.ycm.live.R
import zyxd.ycm.live.utils.UploadUtils
import java.io.File

/**
 * 个人介绍: edits the self-introduction text (extra "key_introduce_ic") and its two pictures
 * (extra "key_introduce_im", comma-separated); a save sends both for review.
 */
class MyIntroduceActivity : BaseSimpleActivity() {

    /** The two picture slots: a URL already saved, a local file picked now, or null. */
    private val images = arrayOfNulls<String>(2)
    private var pickingSlot = 0
    private var saving = false

    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri ?: return@registerForActivityResult
        copyToCache(uri)?.let {
            images[pickingSlot] = it
            showImages()
        }
    }

    override fun attachLayoutRes(): Int = com.laiyue.hu.R.layout.laiyuecom_activity_my_introduce

    override fun initViews() {
        StatusBarUtils.applyStatusBarHeight(findViewById<View>(R.id.stateBar))
        findViewById<ImageView>(R.id.backIv).setOnClickListener { finish() }
        findViewById<EditText>(com.laiyue.hu.R.id.introduceEt).setText(intent.getStringExtra("key_introduce_ic"))
        intent.getStringExtra("key_introduce_im")?.split(",")?.filter { it.isNotEmpty() }?.take(2)
            ?.forEachIndexed { i, path -> images[i] = ActivityUtils.resolveUrl(path) }
        slotViews().forEachIndexed { i, view ->
            view.setOnClickListener {
                pickingSlot = i
                pickImage.launch("image/*")
            }
        }
        findViewById<TextView>(com.laiyue.hu.R.id.introduceSaveTv).setOnClickListener { save() }
        showImages()
    }

    private fun slotViews() = listOf(
        findViewById<ImageView>(com.laiyue.hu.R.id.introduceImage1),
        findViewById<ImageView>(com.laiyue.hu.R.id.introduceImage2)
    )

    private fun showImages() {
        slotViews().forEachIndexed { i, view ->
            val path = images[i]
            if (path == null) view.setImageResource(android.R.drawable.ic_input_add)
            else ImageLoader.loadUrl(view, path)
        }
    }

    private fun copyToCache(uri: Uri): String? = try {
        val file = File(cacheDir, "introduce_${System.currentTimeMillis()}.jpg")
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        file.absolutePath
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    private fun save() {
        if (saving) return
        val content = findViewById<EditText>(com.laiyue.hu.R.id.introduceEt).text.toString().trim()
        if (content.isEmpty()) {
            ToastUtil.showMessage("请填写个人介绍")
            return
        }
        saving = true
        showLoadingDialog()
        lifecycleScope.launch {
            // Pictures picked now are uploaded first; the ones already saved keep their URL.
            val paths = try {
                images.filterNotNull().map { path ->
                    if (path.contains("://")) path
                    else UploadUtils.suspendUpload("introduce/", File(path).name, path, 1, this@MyIntroduceActivity, AppConfig.mUserId2)
                }.filter { it.isNotEmpty() }
            } catch (e: Exception) {
                e.printStackTrace()
                saving = false
                hideLoadingDialog()
                ToastUtil.showMessage("图片上传失败，请重试")
                return@launch
            }
            addDisposable(ApiRequests.modifySelfIntroduction2(content, paths.joinToString(","), true, object : CallbackAdapter() {
                override fun onFail(msg: String?, code: Int, flag: Int) {
                    super.onFail(msg, code, flag)
                    saving = false
                    hideLoadingDialog()
                    ToastUtil.showMessage(msg)
                }

                override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                    super.onSuccess(obj, msg, code, flag)
                    hideLoadingDialog()
                    ToastUtil.showMessage("已提交，审核通过后展示")
                    finish()
                }
            }))
        }
    }
}
