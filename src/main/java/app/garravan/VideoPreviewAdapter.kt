/*
 * Plays videos for a list of TLDCGarraVanBean items, reading each video's path from the adapter
 * data at the given position and showing it in one reused FixedTextureVideoView. playVideo starts
 * playback at once and marks the state as playing. prepareVideo passes a callback to the helper's
 * startVideoWithCallback and leaves the playing flag as it was. Both first call release, which
 * releases the helper's player and empties the last container but keeps the view instance for the
 * next call. pauseVideo and resumeVideo act without checking the flag, and taps on the view switch
 * between them.
 */
package app.garravan

import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import app.common.dp
import app.common.gone
import app.common.visible

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCGarraVanBean
import com.jaltavel.baselibrary.widget.FixedTextureVideoView

import app.media.DeviceInfo
import app.media.Logger
import app.media.VideoPlayerHelper

abstract class VideoPreviewAdapter(
    layoutResId: Int
) : BaseQuickAdapter<TLDCGarraVanBean, BaseViewHolder>(layoutResId) {

    private val playerHelper = VideoPlayerHelper()
    private var videoView: FixedTextureVideoView? = null
    private var container: FrameLayout? = null
    private var coverView: ImageView? = null
    private var playing = false
    private var playingPosition = -1

    // Tapping the video surface switches between the two playback states
    private fun onVideoClick(view: View) {
        when (playing) {
            true -> pauseVideo()
            else -> resumeVideo()
        }
    }

    private fun onPrepareClick(view: View) {
        when (playing) {
            true -> pauseVideo()
            else -> resumeVideo()
        }
    }

    fun playVideo(
        container: FrameLayout?,
        coverView: ImageView? = null,
        position: Int,
        fullScreen: Boolean = true,
        looping: Boolean = false,
        clickable: Boolean = true,
        listener: MediaPlayer.OnCompletionListener? = null,
    ) {
        release()
        // This runs after release, so an out-of-range position still stops the earlier video, then
        // returns with nothing playing and playingPosition at -1.
        val data = this.data.getOrNull(position) ?: return

        playingPosition = position
        this.container = container
        this.coverView = coverView

        if (videoView == null)
            videoView = FixedTextureVideoView(context)
        else {
            (videoView?.parent as? ViewGroup)?.removeAllViews()
        }
        when {
            clickable -> videoView?.setOnClickListener(::onVideoClick)
            else -> {}
        } ?: Unit

        when {
            fullScreen -> {
                val height = DeviceInfo.getScreenHeight(context)
                val width = DeviceInfo.getScreenWidth(context)
                videoView?.setFixedSize(width, height + dp(80))
            }
            else -> {}
        } ?: Unit

        val isOnCompletionEmpty = listener == null
        videoView?.setOnCompletionListener(listener)

        // Width and height go to the helper as 0 here, and the view is added below without
        // explicit layout params.
        playerHelper.startVideo(
            context,
            videoView,
            data.path,
            fullScreen,
            looping,
            isOnCompletionEmpty,
            0,
            0
        )

        // Empties the container first, so the video becomes its only child.
        container?.removeAllViews()
        container?.addView(videoView)
        playing = true
    }

    fun prepareVideo(
        container: FrameLayout?,
        coverView: ImageView? = null,
        position: Int,
        fullScreen: Boolean = true,
        looping: Boolean = false,
        clickable: Boolean = true,
        listener: MediaPlayer.OnCompletionListener? = null,
        prepareCallback: ((Int, () -> Unit) -> Unit)? = null
    ) {
        release()
        val data = this.data.getOrNull(position) ?: return

        playingPosition = position
        this.container = container
        this.coverView = coverView

        if (videoView == null)
            videoView = FixedTextureVideoView(context)
        else {
            (videoView?.parent as? ViewGroup)?.removeAllViews()
        }

        when {
            // onPrepareClick switches between pauseVideo and resumeVideo in the same way as
            // onVideoClick.
            clickable -> videoView?.setOnClickListener(::onPrepareClick)
            else -> {}
        } ?: Unit

        when {
            fullScreen -> {
                val height = DeviceInfo.getScreenHeight(context)
                val width = DeviceInfo.getScreenWidth(context)
                videoView?.setFixedSize(width, height + dp(80))
            }
            else -> {}
        } ?: Unit

        val isOnCompletionEmpty = listener == null
        videoView?.setOnCompletionListener(listener)

        // The callback is passed on unchanged as onFinish; the helper decides when it is invoked
        // and with which Int.
        playerHelper.startVideoWithCallback(
            context,
            videoView,
            data.path,
            fullScreen,
            looping,
            isOnCompletionEmpty,
            0,
            0,
            onFinish = prepareCallback
        )

        container?.removeAllViews()
        // playing is not set here, so the first tap after prepareVideo pauses or resumes according
        // to the state the previous video left.
        container?.addView(videoView)
    }

    /**
     * videoView is kept, so getVideoView returns the same instance after release and the next call
     * reuses it.
     */
    fun release() {
        coverView?.gone()
        playingPosition = -1
        playerHelper.releaseVideo(videoView)
        container?.removeAllViews()
        Logger.error(">>>>>>视频播放回收")
    }

    /**
     * Unconditional here: each call shows the cover, pauses and sets playing to false.
     */
    fun pauseVideo() {
        coverView?.visible()
        videoView?.pause()
        playing = false
    }

    /**
     * Unconditional here: each call hides the cover, starts the view and sets playing to true.
     */
    fun resumeVideo() {
        coverView?.gone()
        videoView?.start()
        playing = true
    }

    fun getPlayingPosition(): Int {
        return playingPosition
    }

    fun getVideoView(): FixedTextureVideoView? {
        return videoView
    }


}
