/*
 * Displays one media item of a dynamic: an image in a PhotoView for media type 2 (also the
 * default), or a video in a FixedTextureVideoView for type 3. newInstance puts the path, type and
 * dynamic into the arguments, and the getters read them back on each access. playVideo can be
 * called before the view exists; it then sets videoPending, and initViews replays the call once
 * the layout is ready. The lifecycle drives playback: onResume starts the video view, onPause
 * pauses it and onDestroy releases it through VideoPlayerHelper.
 */
package zyxd.ycm.live.ui.fragment

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import com.luck.picture.lib.photoview.PhotoView
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespond
import com.jaltavel.baselibrary.callback.CallbackClick
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import com.jaltavel.baselibrary.widget.PlaceholderView
import app.media.ImageLoader
import app.common.ViewUtils
import app.media.DoubleClickListener
import app.media.UiHelper
import app.media.VideoPlayerHelper
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.view.LoveView

class DynamicDetailsItemFragment : BaseSimpleFragment() {
    // The path, media type and dynamic live in the arguments, which the system hands back to the
    // fragment it recreates.
    val filePath: String? get() = arguments?.getString("filePath")
    private val mediaType: Int get() = arguments?.getInt("mediaType", 2) ?: 2
    val dynamicInfo: TLDCPersonaDynamicRespond? get() = arguments?.getParcelable("dynamicInfo")
    /**
     * Set by playVideo when it runs before the view exists, and read by initViews.
     */
    private var videoPending = false

    /**
     * Used by image taps and by the video touch handler.
     */
    private var clickCallback: CallbackClick? = null
    private val videoPlayer = VideoPlayerHelper()
    private var videoHelper: DoubleClickListener =
        DoubleClickListener()

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_fragment_dynamic_details_item
    }

    override fun initViews(view: View) {
        // Media paths are relative and are joined to CacheData.mOssPath by plain string
        // concatenation.
        val url = CacheData.mOssPath + filePath
        when (mediaType) {
            2 -> {
                ImageLoader.loadUrlWithPlaceholder(
                    requireView().findViewById<PhotoView>(R.id.mPhotoView),
                    url,
                    com.laiyue.hu.R.color.white
                )
                ViewUtils.show(requireView().findViewById<PhotoView>(R.id.mPhotoView))
            }

            3 -> {
                ViewUtils.show(requireView().findViewById<FixedTextureVideoView>(R.id.mVideoView))
                if (videoPending) playVideo()
            }
        }

        requireView().findViewById<PhotoView>(R.id.mPhotoView).setOnClickListener {
            handleImageClick(it)
        }

        // The video handler receives the callback value held at this moment, so setClickCallback
        // must run before initViews for video taps to reach it. Image taps read the field on each
        // click instead.
        videoHelper.bindTouch(
            requireView().findViewById<FixedTextureVideoView>(R.id.mVideoView),
            clickCallback
        )

        val mPlaceholderView = requireView().findViewById<PlaceholderView>(R.id.mPlaceholderView)
        // Retry from the error placeholder calls playVideo again; for images this does nothing,
        // since playVideo acts only on type 3.
        mPlaceholderView?.setOnPlaceholderListener {
            playVideo()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // If the view is already gone at this point, the helper receives null.
        videoPlayer.releaseVideo(view?.findViewById<FixedTextureVideoView>(R.id.mVideoView))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        pauseVideo()
    }

    override fun onResume() {
        super.onResume()
        // Restarts the video view on return, matching the pause in onPause.
        view?.findViewById<FixedTextureVideoView>(R.id.mVideoView)
            ?.start()
    }

    private fun handleImageClick(view: View) {
        clickCallback?.onSingleClick()
    }

    /**
     * Shows a retryable error on the placeholder, then returns false, so the error is not reported
     * as handled.
     */
    private fun handleVideoError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showError("播放失败", true)
        return false
    }

    /**
     * Shows loading, installs the error handler, then sizes and starts the video. Without
     * dynamicInfo nothing runs past the error handler, so the placeholder keeps showing loading.
     */
    fun playVideo() {
        if (mediaType == 3) {
            view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)
                ?.showLoading(true)
            val path = CacheData.mOssPath + filePath
            view?.findViewById<FixedTextureVideoView>(R.id.mVideoView)
                ?.setOnErrorListener { mp, what, extra ->
                    handleVideoError(mp, what, extra)
                }

            dynamicInfo?.let {
                // A null result here means the fragment has no layout yet; the call is remembered
                // and initViews calls playVideo again.
                videoPending = view?.findViewById<FixedTextureVideoView>(R.id.mVideoView) == null
                if (videoPending) return
                // The size array holds the width at index 0 and the height at index 1. Both values
                // go to the view's layout params and to the player.
                val size = UiHelper.getPopupSize(it.z, it.a1)
                var layoutParams = view?.findViewById<FixedTextureVideoView>(R.id.mVideoView)?.layoutParams
                layoutParams?.width = size[0]
                layoutParams?.height = size[1]
                view?.findViewById<FixedTextureVideoView>(R.id.mVideoView)
                    ?.layoutParams = layoutParams
                ViewUtils.show(view?.findViewById<LoveView>(R.id.mLikeView))
                videoPlayer.playVideoSized(
                    context,
                    view?.findViewById<FixedTextureVideoView>(R.id.mVideoView),
                    path,
                    size[0],
                    size[1],
                    false,
                    onStart = {
                        view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)
                            ?.hide()
                    }
                )
            }
        }
    }

    fun setClickCallback(callbackClick: CallbackClick) {
        this.clickCallback = callbackClick
    }

    fun pauseVideo() {
        view?.findViewById<FixedTextureVideoView>(R.id.mVideoView)
            ?.pause()
    }

    companion object {
        /**
         * 传入dynamicInfo
         */
        fun newInstance(
            path: String?,
            info: TLDCPersonaDynamicRespond?
        ): DynamicDetailsItemFragment {
            val fragment = DynamicDetailsItemFragment()
            // The media type comes from info.b, falling back to 2 when that expression is null.
            val mediaType = info?.b ?: 2
            fragment.arguments = Bundle().apply {
                putString("filePath", path)
                putInt("mediaType", mediaType)
                putParcelable("dynamicInfo", info)
            }
            return fragment
        }
    }
}
