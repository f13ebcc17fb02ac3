package zyxd.ycm.live.ui.videoshow

import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.media.StatusBarUtils
import app.media.ToastUtil
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import zyxd.ycm.live.R
import java.io.File

/**
 * 编辑封面: a frame of the video (extra "key_bundle_data", a URL or a file) is chosen with the
 * slider; done saves it as a JPEG and answers RESULT_OK with its path in "key_bundle_data".
 */
class VideoShowEditCoverActivity : BaseSimpleActivity() {

    private val retriever = MediaMetadataRetriever()
    private var durationMs = 0L
    private var frame: Bitmap? = null
    private var frameJob: Job? = null

    override fun barForegroundColorIsBlack() = false
    override fun attachLayoutRes(): Int = com.laiyue.hu.R.layout.laiyuecom_activity_video_show_edit_cover

    override fun initViews() {
        StatusBarUtils.applyStatusBarHeight(findViewById<View>(R.id.stateBar))
        findViewById<ImageView>(R.id.backIv).setOnClickListener { finish() }
        val source = intent.getStringExtra("key_bundle_data")
        if (source.isNullOrEmpty()) {
            finish()
            return
        }
        findViewById<SeekBar>(com.laiyue.hu.R.id.coverSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) showFrame(durationMs * progress / seekBar.max)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit
            override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
        })
        findViewById<TextView>(com.laiyue.hu.R.id.coverDoneTv).setOnClickListener { saveFrame() }
        lifecycleScope.launch {
            val ok = withContext(Dispatchers.IO) {
                try {
                    if (source.contains("://")) retriever.setDataSource(source, HashMap()) else retriever.setDataSource(source)
                    durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
                    true
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            }
            if (ok) showFrame(0) else ToastUtil.showMessage("视频读取失败")
        }
    }

    private fun showFrame(timeMs: Long) {
        frameJob?.cancel()
        frameJob = lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                try {
                    retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                } catch (e: Exception) {
                    null
                }
            } ?: return@launch
            frame = bitmap
            findViewById<ImageView>(com.laiyue.hu.R.id.coverPreviewIv).setImageBitmap(bitmap)
        }
    }

    private fun saveFrame() {
        val bitmap = frame ?: return
        val file = File(cacheDir, "video_cover_${System.currentTimeMillis()}.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        setResult(RESULT_OK, Intent().putExtra("key_bundle_data", file.absolutePath))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        retriever.release()
    }
}
