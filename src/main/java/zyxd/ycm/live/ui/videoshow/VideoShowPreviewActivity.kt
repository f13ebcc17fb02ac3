/*
 * Previews a video-show clip and either publishes a newly picked local video or manages one the
 * user already has. With a local path, release validates the file, compresses it when large,
 * uploads a cover image, then uploads the video, then registers both paths and closes. With an
 * existing TLDCMyVideoCoverListData, the screen shows its status and likes, can swap its cover,
 * can set it as the active video show, and can delete it. The mutable fields hold the pipeline's
 * state between asynchronous callbacks. selectedVideoPath must be filled by the thumbnail save or
 * the cover editor before any cover upload can proceed.
 */
package zyxd.ycm.live.ui.videoshow

import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import be.ImageLoadCallback2
import app.common.AsyncExecutor
import app.common.StringUtils
import app.common.ViewUtils
import app.ext.setTextSafe
import app.media.ActivityUtils.isClickAllowed
import app.media.ActivityUtils.parseColorSafe
import app.media.ActivityUtils.resolveUrl
import app.media.DebugLog.infoTagged
import app.media.ImageLoader
import app.media.ToastHelper
import app.common.gone
import app.common.show
import app.common.showIf

import com.blankj.utilcode.util.ToastUtils
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCMyVideoCoverListData
import com.jaltavel.baselibrary.bean.TLDCRequestUserInfo
import com.jaltavel.baselibrary.bean.TLDCRequestVideoUpdate
import com.jaltavel.baselibrary.bean.TLDCUploadVideoCoverRequest
import com.jaltavel.baselibrary.view.round.RoundFrameLayout
import com.jaltavel.baselibrary.view.round.RoundTextView
import com.jaltavel.baselibrary.videocompressor.VideoCompressor
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import com.jaltavel.baselibrary.widget.PlaceholderView

import java.io.File

import app.home.UploadProgressHelper
import app.media.AppDirectory
import app.media.DrawableHelper
import app.media.UiHelper
import app.media.VideoPlayerHelper
import app.request.ApiRequests

import display.ScreenUtil2

import theme.ThemeUtil

import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.LiveRoomListener
import zyxd.ycm.live.utils.SimpleUploadListener
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.XFileUtil

/**
 * Runs in one of two modes, chosen by whether videoData is null. Most handlers branch on that.
 */
class VideoShowPreviewActivity : BaseSimpleActivity() {

    /**
     * Local path of the picked video. It is only non-null in new-video mode.
     */
    private var sourceVideoPath: String? = null
    /**
     * Holds the cover image file to upload, not a video. It is set either by the saved thumbnail
     * frame or by the cover editor's result.
     */
    private var selectedVideoPath: String? = null
    /**
     * Set only after a successful compression. uploadVideo prefers it over sourceVideoPath.
     */
    private var compressedVideoPath: String? = null
    /**
     * True means the player should be paused. togglePlayPause reads it, and the video tap and
     * onPause write it.
     */
    private var paused: Boolean = false
    /**
     * Non-null means edit mode for an existing server-side video.
     */
    private var videoData: TLDCMyVideoCoverListData? = null


    /**
     * Converts large videos before upload and hands control to uploadVideoThumb on success. The
     * cover image itself is not touched.
     */
    private fun compressVideo() {
        // The output name is fixed, so each compression overwrites the file left by the previous
        // one.
        val outputPath = AppDirectory.getInstance().getDirPath(AppDirectory.DirType.videos) + File.separator + "userVideoCover.mp4"
        VideoCompressor.compress(sourceVideoPath, outputPath, object : VideoCompressor.CompressListener {
            // On failure the spinner is hidden and the buttons are unlocked, so the user can retry
            // with another file.
            override fun onFail() {
                UploadProgressHelper.hideLoading(this@VideoShowPreviewActivity)
                ToastHelper.show(this@VideoShowPreviewActivity, "视频压缩失败，请更换其他视频尝试。")
                setButtonsEnabled(false)
            }

            override fun onProgress(progress: Float) {
            }

            // This processing dialog stays up until a later step in the chain calls hideLoading.
            override fun onStart() {
                UploadProgressHelper.showProcessing(this@VideoShowPreviewActivity)
            }

            // Recording the output path before chaining makes uploadVideo pick the compressed file
            // instead of the original.
            override fun onSuccess() {
                compressedVideoPath = outputPath
                infoTagged("VideoShowPreviewActivity","未压缩后小 = " + XFileUtil.getFileOrFilesSize(compressedVideoPath, 3) + "}")
                uploadVideoThumb()
            }
        })
    }

    /**
     * Silently does nothing outside edit mode. The server message is toasted whatever the result
     * code.
     */
    private fun deleteVideo() {
        val data = videoData ?: return
        val videoId = data.getA()
        addDisposable(ApiRequests.deleteVideoCover(TLDCRequestUserInfo(CacheData.mUserId, videoId)) { code, msg ->
            ToastHelper.show(this, msg)
            // The screen closes only on code 0, so a failed delete leaves the user here to try
            // again.
            if (code == 0) {
                finish()
            }
        })
    }

    /**
     * Gives the playback source, and also the input handed to the cover editor. In edit mode this
     * is the resolved getB() value; otherwise it is the local video path.
     */
    private fun resolveCoverUrl(): String? {
        return if (hasVideoData()) resolveUrl(videoData?.getB()) else sourceVideoPath
    }

    /**
     * Only runs in edit mode. It always shows the liked heart icon, with the count taken from
     * getE().
     */
    private fun showLikeCount() {
        if (videoData != null) {
            findViewById<View>(com.laiyue.hu.R.id.fl_like_container).showIf(true)
            findViewById<ImageView>(com.laiyue.hu.R.id.iv_like_heart).setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_base_ic_heart_liked)
            findViewById<TextView>(com.laiyue.hu.R.id.tv_like_count).text = videoData!!.getE()
        }
    }

    /**
     * Entry point of the new-video release chain. Every early return unlocks the buttons that the
     * release click locked.
     */
    private fun validateVideo() {
        if (TextUtils.isEmpty(sourceVideoPath)) {
            ToastHelper.show(this, "视频无效请选择视频")
            setButtonsEnabled(false)
            return
        }

        // The value is read with unit argument 3 and compared with the same numbers the log
        // prints.
        val sizeInMb = XFileUtil.getFileOrFilesSize(sourceVideoPath, 3)
        infoTagged("VideoShowPreviewActivity","未压缩前大小 = " + sizeInMb + "}")
        // A zero or negative size is treated as an unreadable file, so the upload is never
        // attempted.
        if (sizeInMb <= 0.0) {
            ToastHelper.show(this, "文件已破损，请重新选择")
            setButtonsEnabled(false)
            return
        }

        // Below 5.0 the original file is uploaded as-is. At 5.0 or more it goes through
        // compressVideo first. For example, 4.9 uploads directly and 12.0 compresses.
        if (sizeInMb < 5.0) {
            uploadVideoThumb()
        } else {
            compressVideo()
        }
    }

    /**
     * Lays out edit mode from the status value. In new-video mode it only reveals the edit/release
     * layout.
     */
    private fun initData() {
        if (videoData != null) {
            val titleTv = findViewById<RoundTextView>(R.id.titleTv)
            titleTv.setTextSafe(videoData!!.getStatus())
            val status = videoData?.getD()
            // Status 0 tints the title orange. Status 1 hides the title and offers the action.
            // Status 2 offers it but dims and disables release. Any other value uses a dark
            // translucent title background.
            when (status) {
                0 -> titleTv.delegate.setBackgroundColor(parseColorSafe("#CCFF9502"))
                1 -> {
                    titleTv.gone()
                    findViewById<LinearLayout>(R.id.editVideoLayout).show()
                    findViewById<TextView>(R.id.editCoverTv).setTextSafe("设为视频秀")
                }
                2 -> {
                    findViewById<LinearLayout>(R.id.editVideoLayout).show()
                    findViewById<TextView>(R.id.editCoverTv).setTextSafe("设为视频秀")
                    findViewById<RoundFrameLayout>(R.id.videoReleaseLayout)?.alpha = 0.4f
                    findViewById<RoundFrameLayout>(R.id.videoReleaseLayout)?.isEnabled = false
                }else -> titleTv.delegate.setBackgroundColor(getColor(com.laiyue.hu.R.color.translucent_black_80))
            }
            // The delete icon is only revealed in edit mode, and its handler also checks
            // hasVideoData.
            findViewById<ImageView>(R.id.deleteIv).show()
            val coverIv = findViewById<ImageView>(R.id.coverIv)
            // The cover image starts fully transparent and fades in over 1000 ms.
            // showCoverBackground's playback callback later hides it.
            ImageLoader.loadUrlWithPlaceholder(coverIv, resolveUrl(videoData?.getC()), 0)
            coverIv.alpha = 0f
            coverIv.animate().alpha(1f).setDuration(1000).start()
        } else {
            findViewById<LinearLayout>(R.id.editVideoLayout).show()
        }
    }

    /**
     * Wires the screen, then starts loading the background and video. The placeholder keeps
     * showing loading until playback begins.
     */
    override fun initViews() {
        ViewUtils.setStatusBarPadding(findViewById<View>(R.id.stateBar))
        findViewById<PlaceholderView>(R.id.mPlaceholderView).showLoading(true)
        findViewById<ImageView>(R.id.backIv).setOnClickListener { finish() }
        // The same extra key carries either a String path or a serialized data object. Android
        // returns null from getStringExtra when the value is not a String, and the as? cast yields
        // null for a String, so exactly one of these fields ends up set.
        sourceVideoPath = intent.getStringExtra("key_bundle_data")
        videoData = intent.getSerializableExtra("key_bundle_data") as? TLDCMyVideoCoverListData

        if(ThemeUtil.isFjcl()){
            DrawableHelper.setDrawable(findViewById<TextView>(R.id.videoEditCoverTv), com.laiyue.hu.R.mipmap.laiyuecom_app_ic_video_show_preview_icon1_fjcl)
        }

        // Must run after both extras are read, because it branches on videoData.
        initData()

        // Each tap flips the paused flag and applies it to the player.
        findViewById<FixedTextureVideoView>(R.id.mVideoView).setOnClickListener {
            paused = !paused
            togglePlayPause()
        }

        loadCoverBackground()

        showLikeCount()

        // Sends the playback source to the cover editor. The result comes back in onActivityResult
        // under request code 121.
        findViewById<RoundFrameLayout>(R.id.videoEditCoverLayout).setOnClickListener {
            val intent = Intent(this, VideoShowEditCoverActivity::class.java)
            intent.putExtra("key_bundle_data", resolveCoverUrl())
            startActivityForResult(intent, 121)
        }

        findViewById<RoundFrameLayout>(R.id.videoReleaseLayout).setOnClickListener {
            // Clicks rejected by isClickAllowed(1000) are ignored.
            if (!isClickAllowed(1000)) return@setOnClickListener
            if (videoData != null) {
                releaseVideo()
            } else {
                // setButtonsEnabled(true) disables both buttons while the release chain runs.
                setButtonsEnabled(true)
                validateVideo()
            }
        }

        findViewById<ImageView>(R.id.deleteIv).setOnClickListener {
            // Deletion is only possible in edit mode, after the user confirms the dialog.
            if (!hasVideoData()) return@setOnClickListener
            AppUtil.trackEvent(this, "click_DeleteBT_VideoCoverPage")
            // Only exitLiveRoom is mapped to an action, and it triggers the delete. The other
            // callback does nothing.
            DialogHelper().showCloseDialog(this, "确定要删除这段视频吗?", "取消", "确定", object : LiveRoomListener {
                override fun exitLiveRoom() = deleteVideo()
                override fun openLiveRed() = Unit
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the cover editor is handled.
        if (requestCode == 121 && resultCode == RESULT_OK) {
            selectedVideoPath = data?.getStringExtra("key_bundle_data")
            // In edit mode the new cover is uploaded immediately. In new-video mode it is only
            // stored and used at release time.
            if (hasVideoData()) {
                uploadVideoThumb()
            }
        }
    }

    /**
     * Pauses the player and shows the play icon. Nothing resumes it automatically; the user taps
     * the video to continue.
     */
    override fun onPause() {
        super.onPause()
        paused = true
        togglePlayPause()
    }

    private fun hasVideoData(): Boolean = videoData != null

    /**
     * Applies the paused flag to both the player and the play icon. Callers set paused first.
     */
    private fun togglePlayPause() {
        if (paused) {
            findViewById<FixedTextureVideoView>(R.id.mVideoView)?.pausePlayback()
            findViewById<ImageView>(R.id.playIv).show()
        } else {
            findViewById<FixedTextureVideoView>(R.id.mVideoView)?.startPlayback()
            findViewById<ImageView>(R.id.playIv).gone()
        }
    }

    /**
     * Runs off the main thread because the local branch extracts and saves a thumbnail frame. View
     * updates are posted back with runOnMain.
     */
    private fun loadCoverBackground() {
        AsyncExecutor.execute {
            if (videoData != null) {
                val coverUrl = resolveUrl(videoData!!.getC())
                AsyncExecutor.runOnMain {
                    ImageLoader.loadUrl(findViewById<ImageView>(R.id.coverBackgroundIv), coverUrl)
                }
                // Either outcome goes to showCoverBackground. A failure passes null, which starts
                // unsized playback.
                ImageLoader.loadBitmap(this, coverUrl, object : ImageLoadCallback2() {
                    override fun onFail(msg: String) {
                        showCoverBackground(null)
                    }

                    override fun onSuccess(bitmap: Bitmap?) {
                        showCoverBackground(bitmap)
                    }
                })
            } else {
                AsyncExecutor.runOnMain {
                    ImageLoader.loadUrl(findViewById<ImageView>(R.id.coverBackgroundIv), sourceVideoPath)
                }
                // This extracted frame is the default cover for a new video. The save callback
                // stores its file path for uploadVideoThumb. Until it reports success,
                // selectedVideoPath stays null unless the editor has set it, and a release attempt
                // stops with the choose-cover toast.
                val coverBitmap = BusinessHelper.getVideoThumb(sourceVideoPath)
                BusinessHelper.saveBitmap(coverBitmap) { imgPath, saved ->
                    if (saved) {
                        selectedVideoPath = imgPath
                    }
                }
                showCoverBackground(coverBitmap)
            }
        }
    }

    /**
     * Shows the bitmap and starts playback. With a bitmap, the video view is first resized from
     * the bitmap's proportions.
     */
    private fun showCoverBackground(coverBitmap: Bitmap?) {
        AsyncExecutor.runOnMain {
            findViewById<ImageView>(R.id.coverBackgroundIv)?.setImageBitmap(coverBitmap)
            // Without a bitmap no size is known, so playback starts with the view's current
            // layout.
            if (coverBitmap == null) {
                VideoPlayerHelper().playVideo(
                    this,
                    findViewById(R.id.mVideoView),
                    resolveCoverUrl()
                )
                return@runOnMain
            }
            // Index 0 of the result is used as the width and index 1 as the height, both for the
            // layout params and for the player.
            val scaledSize = UiHelper.scaleByWidth(
                coverBitmap.width,
                coverBitmap.height,
                ScreenUtil2.getScreenWidth()
            )
            val videoView = findViewById<FixedTextureVideoView>(R.id.mVideoView)
            val layoutParams = videoView.layoutParams as? RelativeLayout.LayoutParams
            layoutParams?.width = scaledSize[0]
            layoutParams?.height = scaledSize[1]
            // Reassigning layoutParams makes the view apply the new size. If the params are not
            // RelativeLayout ones, the cast yields null and the size is left unchanged.
            videoView.layoutParams = layoutParams
            // Once playback starts, the loading placeholder and the fading cover image are
            // removed.
            VideoPlayerHelper().playVideoSized(this, videoView, resolveCoverUrl(), scaledSize[0], scaledSize[1], false) {
                findViewById<PlaceholderView>(R.id.mPlaceholderView)?.hide()
                findViewById<ImageView>(R.id.coverIv).gone()
            }
        }
    }

    /**
     * The argument is inverted. true disables both buttons while work is in flight, and false
     * re-enables them after a failure.
     */
    private fun setButtonsEnabled(enabled: Boolean) {
        AsyncExecutor.runOnMain {
            findViewById<RoundFrameLayout>(R.id.videoReleaseLayout)?.isEnabled = !enabled
            findViewById<RoundFrameLayout>(R.id.videoEditCoverLayout)?.isEnabled = !enabled
        }
    }

    /**
     * Edit-mode cover swap. The server path comes from buildCoverPath.
     */
    private fun updateVideoCover(coverPath: String) {
        val data = videoData ?: return
        val videoId = data.getA()
        addDisposable(ApiRequests.updateVideoCover2(TLDCRequestVideoUpdate(CacheData.mUserId, videoId, coverPath)) { code, msg ->
            ToastHelper.show(this, msg)
            UploadProgressHelper.hideLoading(this)
            // On code 0 the edit-cover button is dimmed and disabled, so the same change is not
            // sent twice.
            if (code == 0) {
              findViewById<RoundFrameLayout>(R.id.videoEditCoverLayout)?.alpha = 0.4f
              findViewById<RoundFrameLayout>(R.id.videoEditCoverLayout)?.isEnabled = false
            }
        })
    }

    /**
     * Shared by both modes. It uploads the selected cover image first; in edit mode the success
     * handler updates the cover, and in new-video mode it goes on to upload the video.
     */
    private fun uploadVideoThumb() {
        if (TextUtils.isEmpty(selectedVideoPath)) {
            ToastHelper.show(this, "请选择视频封面")
            UploadProgressHelper.hideLoading(this)
            setButtonsEnabled(false)
            return
        }

        UploadProgressHelper.showUploading(this)
        // The timestamp prefix gives each upload a distinct file name.
        val fileName = System.currentTimeMillis().toString() + "_thumb.jpg"
        UploadUtils.upload("client/video-cover/video/", fileName, selectedVideoPath ?: "", 1, object : SimpleUploadListener() {
            override fun uploadFail(errMsg: String) {
                infoTagged("VideoShowPreviewActivity","视频封面上传失败" + errMsg + "}")
                UploadProgressHelper.hideLoading(this@VideoShowPreviewActivity)
                setButtonsEnabled(false)
            }

            // The uploaded name is passed on, because later steps build server paths from it.
            override fun uploadSuccess(uploadedFileName: String, version: Int) {
                infoTagged("VideoShowPreviewActivity","视频封面上传成功" + uploadedFileName + "}")
                if (hasVideoData()) {
                    updateVideoCover(buildCoverPath(uploadedFileName))
                } else {
                    uploadVideo(uploadedFileName)
                }
            }
        }, this, CacheData.mUserId)
    }

    private fun uploadVideo(thumbFileName: String) {
        // Falls back to the original file when no compression ran, as with small videos.
        val path = compressedVideoPath ?: sourceVideoPath ?: ""
        if (StringUtils.isEmpty(path)) {
            ToastHelper.show(this, "请选择视频")
            setButtonsEnabled(false)
            return
        }

        val fileName = System.currentTimeMillis().toString() + "_cover.mp4"
        UploadUtils.upload("client/video-cover/video/", fileName, path, 1, object : SimpleUploadListener() {
            override fun uploadFail(errMsg: String) {
                infoTagged("VideoShowPreviewActivity","视频封面失败" + errMsg + "}")
                UploadProgressHelper.hideLoading(this@VideoShowPreviewActivity)
                setButtonsEnabled(false)
            }

            override fun uploadSuccess(uploadedFileName: String, version: Int) {
                infoTagged("VideoShowPreviewActivity","视频封面成功" + uploadedFileName + "}")
                // The cover file name from the earlier step travels through here, so both paths
                // can be registered together.
                saveVideoCover(thumbFileName, uploadedFileName)
            }
        }, this, CacheData.mUserId)
    }

    private fun saveVideoCover(coverFileName: String, videoFileName: String) {
        // Both file names are converted with buildCoverPath before being sent.
        addDisposable(ApiRequests.uploadVideoCover(TLDCUploadVideoCoverRequest(CacheData.mUserId, buildCoverPath(videoFileName), buildCoverPath(coverFileName))) { code, msg ->
            UploadProgressHelper.hideLoading(this)
            infoTagged("VideoShowPreviewActivity","uploadVideoCover${code}==$msg")
            ToastUtils.showShort(msg)
            // The screen closes after any response, whether or not the code is 0. The server
            // message is shown as a short toast.
            finish()
        })
    }

    /**
     * Sets the existing video as the active video show. The spinner is hidden whatever the
     * outcome.
     */
    private fun releaseVideo() {
        val data = videoData ?: return
        UploadProgressHelper.showProcessing(this)
        val videoId = data.getA()
        addDisposable(ApiRequests.useVideoCover(TLDCRequestUserInfo(CacheData.mUserId, videoId)) { code, msg ->
            ToastHelper.show(this, msg)
            UploadProgressHelper.hideLoading(this)
            // On code 0 the release button is dimmed and disabled, matching the status 2 layout in
            // initData.
            if (code == 0) {
                findViewById<RoundFrameLayout>(R.id.videoReleaseLayout)?.alpha = 0.4f
                findViewById<RoundFrameLayout>(R.id.videoReleaseLayout)?.isEnabled = false
            }
        })
    }

    /**
     * Prefixes the user id. For example, user 42 and file 123_thumb.jpg give
     * client/video-cover/video/42_123_thumb.jpg.
     */
    private fun buildCoverPath(fileName: String): String {
        return "client/video-cover/video/" + CacheData.mUserId + "_" + fileName
    }

    /**
     * Returning false asks the base class for light status-bar icons.
     */
    override fun barForegroundColorIsBlack(): Boolean = false

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_video_show_preview
    }

    companion object
}
