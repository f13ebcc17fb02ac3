/*
 * Runs an in-app camera. initData takes the shared TRTCCloud instance, and initView starts the
 * local preview in custom_video and wires the cancel, take and confirm controls. A snapshot is
 * stored in bitmap and swaps the preview for an image view. Confirm saves that bitmap as a JPEG
 * under filesDir/images and returns its path in the result intent as "path". mPusher is set only
 * in initData, so if initView ran first the preview call would be skipped by the safe call.
 * onDestroy stops the preview and drops the bitmap.
 */
package zyxd.ycm.live.ui.activity

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.media.ActivityUtils
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity

class CustomCameraActivity : BaseActivity() {

    private var mPusher: TRTCCloud? = null

    /**
     * The last successful snapshot. It is null until a snapshot succeeds, and confirm does nothing
     * while it is null.
     */
    var bitmap: Bitmap? = null

    override fun start() {

    }

    override fun initData() {
        ActivityUtils.setTransparentStatusBar(this)
        if (mPusher == null) {
            mPusher = TRTCCloud.sharedInstance(applicationContext)
        }
    }

    override fun initView() {
        mPusher?.startLocalPreview(true, findViewById(R.id.custom_video))

        findViewById<TextView>(R.id.camera_cancel).setOnClickListener {
            // The button label doubles as the mode. "取消" means the preview is live and tapping
            // leaves the page. Any other label, such as "重拍" after a snapshot, returns to the
            // preview.
            if (findViewById<TextView>(R.id.camera_cancel).text == "取消") {
                finish()
            } else {
                findViewById<TXCloudVideoView>(R.id.custom_video).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.custom_img).visibility = View.GONE

                findViewById<TextView>(R.id.camera_cancel).text = "取消"
                findViewById<ImageView>(R.id.camera_take).visibility = View.VISIBLE
                findViewById<TextView>(R.id.camera_sure).visibility = View.GONE
                findViewById<TextView>(R.id.camera_text).visibility = View.VISIBLE
            }
        }
        findViewById<ImageView>(R.id.camera_take).setOnClickListener {
            // A null user id with the big stream type is passed for the snapshot. If the callback
            // gets a null bitmap, the page stays in preview mode.
            mPusher?.snapshotVideo(null, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG) { bitmap ->
                if (bitmap != null) {
                    this@CustomCameraActivity.bitmap = bitmap
                    findViewById<TXCloudVideoView>(R.id.custom_video).visibility = View.GONE
                    findViewById<ImageView>(R.id.custom_img).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.custom_img).setImageBitmap(bitmap)

                    findViewById<TextView>(R.id.camera_cancel).text = "重拍"
                    findViewById<ImageView>(R.id.camera_take).visibility = View.GONE
                    findViewById<TextView>(R.id.camera_sure).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.camera_text).visibility = View.GONE
                }
            }
        }
        findViewById<TextView>(R.id.camera_sure).setOnClickListener {
            if (bitmap != null) {
                // The file name is "YD_custom" plus the current milliseconds, with no extension.
                // saveBitmap returns "" when it cannot create the folder or write the file, and
                // that value is still put under "path".
                intent.putExtra("path", this@CustomCameraActivity.saveBitmap("YD_custom" + System.currentTimeMillis(), bitmap!!, this@CustomCameraActivity))
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * Writes bm as a JPEG at quality 80 to filesDir/images/bitmapName and returns the absolute
     * path, or "" on failure.
     */
    fun saveBitmap(bitmapName: String?, bm: Bitmap, mContext: Context): String {
        Log.d("Save Bitmap", "Ready to save picture")
        //指定我们想要存储文件的地址
        val TargetPath: String = mContext.filesDir.toString() + "/images/"
        Log.d("Save Bitmap", "Save Path=$TargetPath")
        //判断指定文件夹的路径是否存在
        if (!fileIsExist(TargetPath)) {
            Log.d("Save Bitmap", "TargetPath isn't exist")
            return ""
        } else {
            //如果指定文件夹创建成功，那么我们则需要进行图片存储操作
            val fileName = File(TargetPath, bitmapName)
            try {
                val fos = FileOutputStream(fileName)
                bm.compress(Bitmap.CompressFormat.JPEG, 80, fos)
                fos.flush()
                fos.close()
                // The path is returned only after the stream has been flushed and closed.
                return fileName.absolutePath
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return ""
    }

    /**
     * Returns true when the path already exists. Otherwise it tries mkdirs and returns that
     * result, so it is false only when the folder could not be created.
     */
    fun fileIsExist(fileName: String?): Boolean {
        val f = File(fileName)
        return if (!f.exists()) {
            f.mkdirs()
        } else {
            true
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The preview is stopped and the reference cleared, so this activity stops using the
        // shared instance once destroyed.
        if (mPusher != null) {
            mPusher?.stopLocalPreview()
            mPusher = null
        }

        bitmap = null
    }

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_custom_camera
    }

}
