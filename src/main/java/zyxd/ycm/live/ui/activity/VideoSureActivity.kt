/*
 * Lets a user pick one photo and one video for real-person verification, then compresses and
 * uploads them one after another before sending the uploaded names to ApprovePresenter. initView
 * picks one of three layouts from the "user_status" extra, and only status 0 shows the input area
 * and the commit button. On commit the photo is compressed and uploaded with act 1. uploadSuccess
 * for act 1 then compresses and uploads the video with act 2, and act 2 triggers
 * submitAnchorApprove. mSelectPicPath and mSelectVideoPath are shared by the picker results, the
 * commit checks and the upload chain, and uploadFail re-enables the commit button.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCAnchorApprove
import com.jaltavel.baselibrary.videocompressor.VideoCompressor

import upload.ImageUploadCallback

import java.io.File
import java.util.ArrayList

import app.callback.BackCallback

import kotlinx.android.synthetic.main.laiyuecom_activity_video_sure.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import app.media.ActivityUtils
import app.media.DebugLog
import app.media.ImageLoader

import app.view.ApproveView

import com.luck.picture.lib.basic.PictureSelector

import com.luck.picture.lib.entity.LocalMedia

import app.media.PermissionHelper

import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.ApprovePresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.VideoUtil
import zyxd.ycm.live.utils.XFileUtil
import zyxd.ycm.live.utils.showToast

class VideoSureActivity : BaseActivity(), ApproveView, ImageUploadCallback {
    /**
     * Created on first use; initView attaches this activity as the view, and that must happen
     * before any submitAnchorApprove call so the presenter's callbacks have a view to reach.
     */
    private val mPresenter by lazy { ApprovePresenter() }
    private var mSelectPicPath = ""
    private var mSelectVideoPath = ""
    private var mUploadPicName = ""
    private var uploadSuccessNum = 2
    private val TAG = "VideoSureActivity"

    override fun attachLayoutRes(): Int {
        return R.layout.laiyuecom_activity_video_sure
    }

    override fun initData() {

    }

    override fun initView() {
        mPresenter.attachView(this)
        initClickListener()
        // Status 1 shows the approved layout and status 2 the approving one. Any value other than
        // 0, 1 or 2 leaves every visibility as the layout file sets it.
        when (intent.getIntExtra("user_status", 0)) {
            0 -> {
                layout_add_data.visibility = View.VISIBLE
                btn_commit.visibility = View.VISIBLE
                layout_approved.visibility = View.GONE
                layout_approving.visibility = View.GONE
            }
            1 -> {
                layout_add_data.visibility = View.GONE
                btn_commit.visibility = View.GONE
                layout_approved.visibility = View.VISIBLE
                layout_approving.visibility = View.GONE
            }
            2 -> {
                layout_add_data.visibility = View.GONE
                btn_commit.visibility = View.GONE
                layout_approved.visibility = View.GONE
                layout_approving.visibility = View.VISIBLE
            }
        }

        initBackView()
    }

    private fun initBackView() {

        intent.getBooleanExtra("showSkip", true)

        // Sets the title bar; its back action only finishes this activity through
        // backLastActivity.
        AppUtil.initBackView(this, "真人认证", 0, false) {
            backLastActivity()
        }
    }

    override fun start() {

    }


    private fun initClickListener() {
        //上传图片
        btn_upload_pic.setOnClickListener {
            // The picture cropper opens only after the storage permissions are granted. The video
            // picker below also asks for the camera permission.
            PermissionHelper.requestPermissions(
                this@VideoSureActivity, {
                    ActivityUtils.openPictureCrop(this@VideoSureActivity)
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
        //上传视频
        btn_upload_video.setOnClickListener {
            PermissionHelper.requestPermissions(
                this@VideoSureActivity, {
                    ActivityUtils.openPictureSelectorVideo(this@VideoSureActivity)
                },
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
        }
        //提交
        btn_commit.setOnClickListener {
            // The photo is checked before the video. With neither chosen, only the image toast
            // appears; with only the photo chosen, the video toast appears.
            when {
                TextUtils.isEmpty(mSelectPicPath) -> showToast(
                    this,
                    getString(R.string.upload_one_image)
                )
                TextUtils.isEmpty(mSelectVideoPath) -> showToast(
                    this,
                    getString(R.string.upload_one_video)
                )
                else -> {
                    // The upload chain starts only when ActivityUtils.canRunAction16(1000) returns
                    // true; otherwise the tap does nothing.
                    if (ActivityUtils.canRunAction16(1000)) {
                        uploadSuccessNum = 2
                        showLoading()
                        showToast(this, "真人认证信息已提交")
                        // The cached state is set to 2 when the user submits, before any upload
                        // result is known. The value 2 matches the approving layout chosen in
                        // initView.
                        CacheData.videoVerifyState = 2
                        // The current time in milliseconds becomes the base name, so a timestamp T
                        // is uploaded as "T.png".
                        compressorImage(mSelectPicPath, System.currentTimeMillis().toString() + "")
                        // The button stays unclickable until uploadFail turns it back on. On
                        // success the screen closes instead.
                        btn_commit.isClickable = false
                    }
                }

            }
        }
        initBackView()
    }

    /**
     * 处理返回事件监听
     */
    private fun handleBackCallback(it: BackCallback?) {
        // The right icon of the top bar records an event and opens the home screen. Every other
        // value, including null, closes this screen.
        when (it) {
            BackCallback.TOP_VIEW_RIGHT_ICON -> {
                AppUtil.trackEvent(this, "click_JumpOverBT_InVideoCertificationPage")
                MFGT.gotoHomeActivity(this)
            }
            else -> {
                backLastActivity()
            }
        }
    }

    /**
     * UI
     */
    override fun showLoading() {

        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    /**
     * 提交认证结果成功
     */
    override fun approveSuccess(any: Any) {
        // The server result is shown as its toString text before the screen closes.
        DebugLog.info("真人认证结果成功：$any")
        showToast(this, any.toString())
        backLastActivity()
        finish()
    }

    /**
     * 提交认证结果失败
     */
    override fun showError(errorCode: Int, code: Int, msg: String) {
        // The message is shown and the screen is asked to close, then the error codes go to
        // SettingUtil.dealWithError with this activity as the context.
        showToast(this, msg)
        DebugLog.info("真人认证结果失败: code= $errorCode--msg= $msg")
        backLastActivity()
        SettingUtil.dealWithError(errorCode, code, this, msg)
    }

    private fun backLastActivity() {
        finish()
    }

    /**
     * 上传成功
     *
     * @param fileName
     * @param act 1 头像 2 视频
     */
    override fun uploadSuccess(fileName: String, act: Int) {
        when (act) {
            1 -> {
                // The uploaded image name is kept apart from the local path, so a retry after a
                // failed video upload compresses the picked image again. The video is still a local
                // path and is checked next.
                mUploadPicName = fileName
                Log.i(TAG, "当前时间：" + System.currentTimeMillis() + mSelectVideoPath)
                // An empty video path or a file that no longer exists stops the chain: the user
                // sees a toast, and the screen closes without submitting.
                if (mSelectVideoPath.isEmpty() or !File(mSelectVideoPath).exists()) {
                    showToast(this, "视频文件已损坏，请重新尝试")
                    hideLoading()
                    finish()
                } else {
                    // A non-null compressed path is uploaded with act 2 under a new timestamp name
                    // ending in ".mp4". A null result is reported through uploadFail on the UI
                    // thread.
                    VideoUtil.compressVideo(this, "compressVideo", mSelectVideoPath) { videoPath ->
                        if (null != videoPath) UploadUtils.upload(
                            "client/video-auth/video/",
                            System.currentTimeMillis().toString() + ".mp4",
                            videoPath.toString(),
                            2,
                            this, this, CacheData.mUserId
                        )
                        else runOnUiThread { uploadFail("视频压缩失败，请重新尝试") }
                    }
                    // The loading dialog is swapped for the progress bar as soon as compression
                    // starts, without waiting for it to finish. From then on uploadProgress drives
                    // the bar.
                    hideLoading()
                    runOnUiThread {
                        layout_progress.visibility = View.VISIBLE
                    }
                    // compressorVideo's onSuccess uploads at once only when this value is 3;
                    // otherwise it records 1.
                    isCompressing = 3
                }
            }
            2 -> {
                Log.i(TAG, "消耗时间：" + System.currentTimeMillis())
                DebugLog.info("真人认证上传成功")
                mSelectVideoPath = fileName
                runOnUiThread {
                    layout_progress.visibility = View.GONE
                }
                // Reached only after both uploads succeed. By now mUploadPicName and
                // mSelectVideoPath hold the uploaded file names, not local paths, so the approval
                // sends the server-side names.
                mPresenter.submitAnchorApprove(TLDCAnchorApprove(CacheData.mUserId, mUploadPicName, mSelectVideoPath))
            }
        }
    }

    /**
     * 上传失败
     */
    override fun uploadFail(errMsg: String) {
        // This may be called from a background callback, so the view changes are posted to the UI
        // thread.
        showToast(this, errMsg)
        hideLoading()
        runOnUiThread {
            layout_progress.visibility = View.GONE
            btn_commit.isClickable = true
        }
    }

    private fun compressorImage(filePath: String?, fileName: String?) {
        // The work is launched in GlobalScope, so it is not tied to this activity's lifecycle. A
        // compressed file is uploaded with act 1 into the image folder.
        GlobalScope.launch {
            AppUtil.compressImage(
                this@VideoSureActivity,
                filePath
            ) {
                if (it != null) {
                    UploadUtils.upload(
                        "client/video-auth/img/",
                        "$fileName.png",
                        it.absolutePath,
                        1,
                        this@VideoSureActivity,
                        this@VideoSureActivity, CacheData.mUserId
                    )
                } else {
                    runOnUiThread { uploadFail("图片压缩失败，请重新尝试") }
                }
            }
        }
    }

    /**
     * 视频压缩
     */
    private  var isCompressing = 0
    private fun compressorVideo(fileName: String?, filePath: String?) {

        // With the base name T, the output is "<cache dir>/video/T.mp4", and
        // getPublickDiskCacheDir makes sure the directory exists.
        val outputPath =
            getPublickDiskCacheDir(this, "video") + File.separator + fileName + ".mp4"
        Log.i("compressVideo", "未压缩前大小 = $filePath")
        Log.i("compressVideo", "未压缩前大小 = ${XFileUtil.getFileOrFilesSize(filePath,3)}")
        // The listener tracks state in isCompressing: onStart sets 0 and onFail sets 2. onSuccess
        // stores the output path, then either uploads it when the value is 3 or sets 1.
        VideoCompressor.compress(filePath, outputPath, object : VideoCompressor.CompressListener {
            override fun onSuccess() {

                mSelectVideoPath = outputPath
                if (isCompressing == 3) {
                    hideLoading()
                    runOnUiThread {
                        layout_progress.visibility = View.VISIBLE
                    }
                    UploadUtils.upload(
                        "client/video-auth/video/",
                        System.currentTimeMillis().toString() + ".mp4",
                        mSelectVideoPath,
                        2,
                        this@VideoSureActivity,
                        this@VideoSureActivity, CacheData.mUserId
                    )
                } else {
                    isCompressing = 1
                }
                Log.i("压缩进度", "onSuccess()")
                Log.i("compressVideo", "压缩后大小 = ${XFileUtil.getFileOrFilesSize(outputPath,3)}")
            }

            override fun onFail() {
                isCompressing = 2
            }

            override fun onProgress(percent: Float) {
                Log.i("压缩进度", "percent = $percent")
            }

            override fun onStart() {
                isCompressing = 0
            }
        })
    }

    fun getPublickDiskCacheDir(context: Context, fileName: String): String? {
        /**
         * Environment.getExternalStorageState() 获取状态
         * MEDIA_MOUNTED  有SD卡且可读写
         */
        val cachePath: String = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
            || !Environment.isExternalStorageRemovable()
        ) {
            //外部存储可用
            context.externalCacheDir?.path + "/" + fileName
        } else {
            context.cacheDir.path + "/" + fileName
        }
        val file = File(cachePath)
        // mkdirs also creates any missing parent directories; its boolean result is not checked.
        if (!file.exists()) {
            // 若不存在，创建目录
            file.mkdirs()
        }
        Log.i(TAG, "path=" + file.absolutePath)
        return file.absolutePath
    }

    override fun uploadProgress(byteCount: Long, totalSize: Long) {

        runOnUiThread {
            // The bytes are multiplied by 100 before dividing so that integer math keeps the
            // percentage. For example, 512 of 2048 bytes gives 51200 / 2048 = 25.
            val progress: Int = ((byteCount * 100) / totalSize).toInt()
            Log.i(TAG, "progress=$progress")
            progress_view.progress = progress
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled. Request codes other than 188 and 909 are ignored.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // 选择图片
                188 -> {
                    val images =
                        PictureSelector.obtainSelectorList(data)
                    val imagePath = SettingUtil.getPicPath(images)
                    if (imagePath.isEmpty()) {

                    } else {
                        // Only the first picked path is kept. An empty list leaves the earlier
                        // selection unchanged.
                        mSelectPicPath = imagePath[0]
                        loadImg(iv_pic, mSelectPicPath)
                    }
                }
                // 选择视频
                909 -> {
                    val images =
                            PictureSelector.obtainSelectorList(data)
                    val videoPath = SettingUtil.getPicPath(images)
                    if (videoPath.isNotEmpty()) {
                        mSelectVideoPath = videoPath[0]
                        // An empty path only shows a toast, and the preview is still loaded. The
                        // commit button's empty check later rejects that path.
                        if (mSelectVideoPath.isNullOrEmpty()) {
                            showToast(this, "视频无效，请重新尝试")
                        }
                        loadImg(iv_video, mSelectVideoPath)
                    }
                }
            }
        }
    }

    /**
     * load图片
     */
    private fun loadImg(imageView: ImageView, mSelectPicPath: String) {
        // Gender code 0 shows a plain preview; every other code shows a circular one.
        if (ActivityUtils.getGenderCode() == 0) {
            ImageLoader.loadUrl(imageView, mSelectPicPath)
        } else {
            ImageLoader.loadUrlCircle(imageView, mSelectPicPath)
        }
    }
}
