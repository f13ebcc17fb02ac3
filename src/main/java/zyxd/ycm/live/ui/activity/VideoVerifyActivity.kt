/*
 * Runs a video verification screen where the user picks a photo and a video and submits both for
 * approval. Choosing a video starts background compression at once. Submitting uploads the photo
 * first, then the video, then sends both uploaded names through ApprovePresenter. The
 * isCompressing flag links the two asynchronous paths: whichever finishes last, the photo upload
 * or the video compression, starts the video upload. Progress and results come back through the
 * ImageUploadCallback overrides, and approveSuccess closes the screen.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.jaltavel.baselibrary.bean.TLDCAnchorApprove
import com.jaltavel.baselibrary.videocompressor.VideoCompressor
import upload.ImageUploadCallback
import app.media.ActivityUtils
import app.media.ImageLoader
import app.view.ApproveView
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.media.PermissionHelper
import com.luck.picture.lib.basic.PictureSelector
import java.io.File
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.ApprovePresenter
import zyxd.ycm.live.ui.view.VideoIdentificationView
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.MyCircleProgressView
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.XFileUtil
import zyxd.ycm.live.utils.showToast

/**
 * The activity is its own presenter view and upload callback, so ApprovePresenter results and
 * UploadUtils events all come back into the overrides below.
 */
class VideoVerifyActivity : BaseActivity(), ApproveView, ImageUploadCallback {

    private val TAG = "VideoVerifyActivity"
    /**
     * Attached in initView before any user action can trigger a presenter call.
     */
    private val mPresenter: ApprovePresenter by lazy {
        ApprovePresenter()
    }
    private val mFileSelect: PictureSelector? by lazy {
        PictureSelector.create(this)
    }
    /**
     * Local paths, and submitEvent refuses to run while either is empty; mSelectVideoPath is later
     * replaced by the compressed file's path if compression succeeds.
     */
    private var mSelectPicPath = ""
    private var mSelectVideoPath = ""
    /**
     * Names reported by uploadSuccess; both are sent together to submitAnchorApprove.
     */
    private var mUploadPicName = ""
    private var mUploadVideoName = ""
    private var uploadSuccessNum: Int = 2

    /**
     * Read and written both by uploadSuccess and by the compression listener, which may finish in
     * either order.
     */
    private var isCompressing =
        0// 压缩状态，分别为 0：压缩中，1：压缩成功，2：压缩失败，3：已经上传了一次了，当3的时候才去上传视频

    override fun start() {

    }

    override fun initView() {
        // Attaches before the callback is set so presenter results reach this view.
        mPresenter.attachView(this)
        val mAuthenticationLayout =
            findViewById<VideoIdentificationView>(R.id.contentView)
        //事件回调：1 返回，2 照片，3 视频，4 提交
        mAuthenticationLayout.setCallback { type ->
            when (type) {
                1 -> {
                    finish()
                }
                2 -> {
                    picEvent()
                }
                3 -> {
                    videoEven()
                }
                4 -> {
                    submitEvent()
                }
            }
        }
    }

    override fun initData() {

    }

    //按钮提交
    private fun submitEvent() {
        // Both media must already be chosen; a missing one shows a toast and nothing is uploaded.
        if (TextUtils.isEmpty(mSelectPicPath)) {
            showToast(this, getString(com.laiyue.hu.R.string.upload_one_image))
            return
        }
        if (TextUtils.isEmpty(mSelectVideoPath)) {
            showToast(this, getString(com.laiyue.hu.R.string.upload_one_video))
            return
        }
        uploadSuccessNum = 2
        showLoading()
        // Only the photo is handled here, named with the current millisecond count; the video
        // upload is started later from uploadSuccess or from the compression listener.
        compressorImage(mSelectPicPath, "" + System.currentTimeMillis())
    }

    //相册
    private fun picEvent() {
        // The crop picker opens only after both storage permissions are granted; its result is
        // handled in onActivityResult.
        PermissionHelper.request(
            this,
            { ActivityUtils.openPictureCrop(this) },
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    //视频
    private fun videoEven() {
        PermissionHelper.request(
            this,
            { ActivityUtils.openPictureSelectorVideo(this) },
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks are ignored, so earlier selections stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                //相册
                188 -> {
                    val selectList = PictureSelector.obtainSelectorList(data)
                    val list = SettingUtil.getPicPath(selectList)
                    // An empty selection keeps the previous photo path.
                    if (list.size != 0) {
                        mSelectPicPath = list[0]
                        loadImg(
                            findViewById<VideoIdentificationView>(R.id.contentView).getPic(),
                            mSelectPicPath
                        )
                    }
                }
                // 视频
                909 -> {
                    val videoList = PictureSelector.obtainSelectorList(data)
                    val list = SettingUtil.getPicPath(videoList)
                    if (list.size > 0) {
                        mSelectVideoPath = list[0]
                        loadImg(
                            findViewById<VideoIdentificationView>(R.id.contentView).getVideo(),
                            mSelectVideoPath
                        )
                        // Compression starts as soon as the video is chosen, so it can run while
                        // the user is still on the form or while the photo uploads.
                        compressorVideo(
                            System.currentTimeMillis().toString(),
                            mSelectVideoPath
                        )
                    }
                }

            }
        }
    }

    private fun compressorImage(path: String, fileName: String) {//压缩图片
        GlobalScope.launch {
            // A null result shows the failure on the UI thread and uploads nothing; otherwise the
            // compressed photo is uploaded with type 1, which uploadSuccess treats as the photo.
            AppUtil.compressImage(this@VideoVerifyActivity, path) { file ->
                if (file == null) {
                    runOnUiThread { uploadFail("图片压缩失败，请重新尝试") }
                }
                file?.let {
                    UploadUtils.upload(
                        "client/video-auth/img/", "$fileName.png", file.absolutePath,
                        1, this@VideoVerifyActivity, this@VideoVerifyActivity, CacheData.mUserId
                    )
                }
            }
        }
    }

    override fun uploadProgress(currentSize: Long, totalSize: Long) {//上传进度
        runOnUiThread {
            // The multiplication comes before the division so integer math keeps the percentage,
            // e.g. 512 of 2048 bytes gives 51200 / 2048 = 25.
            var progress = (currentSize * 100 / totalSize).toInt()
            Log.i(TAG, "progress=$progress")
            var mCircleProgressView = findViewById<MyCircleProgressView>(R.id.progress_view2)
            mCircleProgressView.setProgress(progress)
        }
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun showError(errorCode: Int, subcode: Int, msg: String) {
        SettingUtil.dealWithError(errorCode, subcode, this, msg)
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun uploadSuccess(fileName: String, type: Int) {//上传是否成功
        when (type) {
            1 -> {//照片
                // Keeps the uploaded file name apart from the local path; that name is what
                // submitAnchorApprove sends.
                mUploadPicName = fileName
                Log.i(TAG, "当前时间：" + System.currentTimeMillis() + mSelectVideoPath)
                // A value of 0 means compression is still running, so the video upload is left to
                // the compression listener, which will see the 3 set below. With 1, the compressed
                // file is uploaded. With 2, the original file is uploaded, because
                // mSelectVideoPath is only replaced on success.
                if (isCompressing != 0) {
                    UploadUtils.upload(
                        "client/video-auth/video/",
                        System.currentTimeMillis().toString() + ".mp4",
                        mSelectVideoPath,
                        2,
                        this,
                        this,
                        CacheData.mUserId
                    )
                    // The loading dialog is swapped for the circular progress layout while the
                    // video uploads.
                    hideLoading()
                    runOnUiThread {
                        findViewById<RelativeLayout>(R.id.layout_progress2).visibility = View.VISIBLE
                    }
                }
                // Set after the check so that a compression still running knows the photo is done
                // and uploads the video itself.
                isCompressing = 3
            }
            2 -> {//视频
                Log.i(TAG, "消耗时间：" + System.currentTimeMillis())
                mUploadVideoName = fileName
                runOnUiThread {
                    findViewById<RelativeLayout>(R.id.layout_progress2).visibility = View.GONE
                }
                // Runs only after the video upload, which is started only after the photo upload
                // succeeded, so mUploadPicName is already filled.
                mPresenter.submitAnchorApprove(
                    TLDCAnchorApprove(
                        CacheData.mUserId,
                        mUploadPicName,
                        mUploadVideoName
                    )
                )
            }
        }
    }

    /**
     * Used for photo compression failures and upload failures alike; it clears both the loading
     * dialog and the progress layout so the user can submit again.
     */
    override fun uploadFail(errMsg: String) {
        showToast(this, errMsg)
        hideLoading()
        runOnUiThread {
            findViewById<RelativeLayout>(R.id.layout_progress2).visibility = View.GONE
        }
    }

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_video_verify
    }

    override fun approveSuccess(any: Any) {
        showToast(this, getString(com.laiyue.hu.R.string.approve_success))
        finish()
    }

    /**
     * 加载图片
     *
     * @param imageView
     * @param url
     */
    private fun loadImg(imageView: ImageView, url: String) {
        // Gender code 0 loads the image as is, and any other code loads it cropped to a circle.
        if (ActivityUtils.getGenderCode() == 0) {
            ImageLoader.loadUrl(imageView, url)
        } else {
            ImageLoader.loadUrlCircle(imageView, url)
        }
    }

    /**
     * Reached from the compression listener when the photo was already uploaded; it uploads
     * whatever mSelectVideoPath points to at that moment.
     */
    private fun uploadVideo() {
        hideLoading()
        runOnUiThread {
            findViewById<RelativeLayout>(R.id.layout_progress2).visibility = View.VISIBLE
        }
        UploadUtils.upload(
            "client/video-auth/video/",
            System.currentTimeMillis().toString() + ".mp4",
            mSelectVideoPath,
            2,
            this@VideoVerifyActivity,
            this@VideoVerifyActivity,
            CacheData.mUserId
        )
    }

    /**
     * fileName becomes a directory, not a file: compressorVideo passes "video" and appends its own
     * file name to the returned path.
     */
    fun getPublickDiskCacheDir(context: Context, fileName: String): String {
        var cachePath: String? = null

        // Uses the external cache when storage is mounted or not removable (the internal cache if the
        // external one is unavailable), and the internal cache otherwise. The returned directory is
        // created if missing.
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
            cachePath = (context.externalCacheDir?.path ?: context.cacheDir.path) + "/" + fileName
        } else {
            cachePath = context.cacheDir.path + "/" + fileName
        }
        val file = File(cachePath)
        if (!file.exists()) {
            file.mkdirs()
        }
        Log.i(TAG, "path=" + file.absolutePath)
        return file.absolutePath
    }


    //  视频压缩监听
    private fun compressorVideo(
        fileName: String,
        videoPath: String
    ) {//压缩视频

        val dir = getPublickDiskCacheDir(this, "video")
        // For example, a name of 1234 gives <cache>/video/1234.mp4.
        val destPath = "$dir" + File.separator + fileName + ".mp4"

        Log.i(
            "compressVideo",
            "未压缩前大小 = $videoPath"
        )
        Log.i(
            "compressVideo",
            "未压缩前大小 = " + XFileUtil.getFileOrFilesSize(
                videoPath,
                3
            )
        )

        VideoCompressor.compress(
            videoPath, destPath,
            object : VideoCompressor.CompressListener {
                override fun onSuccess() {
                    // Every later upload uses the compressed file instead of the picked one.
                    mSelectVideoPath = destPath
                    // A value of 3 means the photo upload already finished while compression was
                    // unfinished, so the video upload must start here; otherwise the success is
                    // recorded for uploadSuccess to act on.
                    if (isCompressing == 3) {
                        uploadVideo()
                    } else {
                        isCompressing = 1
                    }
                    Log.i(
                        "压缩进度",
                        "onSuccess()"
                    )
                    Log.i(
                        "compressVideo",
                        "压缩后大小 = " + XFileUtil.getFileOrFilesSize(
                            destPath,
                            3
                        )
                    ) // 获取压缩后大小
                }

                override fun onFail() {
                    // The photo is already uploaded, so the original video is uploaded here.
                    if (isCompressing == 3) {
                        uploadVideo()
                    } else {
                        // Records the failure; uploadSuccess then uploads the original video,
                        // since mSelectVideoPath still holds it.
                        isCompressing = 2
                    }
                }

                override fun onProgress(percent: Float) {
                    Log.i(
                        "压缩进度",
                        "percent = $percent"
                    )
                }

                override fun onStart() {
                    // Resets the flag for each new compression, which also clears a 3 left by an
                    // earlier submit, so the next photo upload waits again for this compression.
                    isCompressing = 0
                }
            })
    }

}
