/*
 * Keeps at most one video playing inside a multi-type list adapter, using one shared
 * FixedTextureVideoView, one VideoPlayerHelper and the adapter position of the playing item.
 * playVideo first calls release to stop and detach whatever was playing, then sets up the view,
 * hands it to the helper and adds it to the given container. pauseVideo and resumeVideo are
 * guarded by the playing flag and show or hide the cover image. detachVideo tears down a video
 * found inside one item view, and clears the shared state only when that view is the shared one.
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

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.widget.FixedTextureVideoView

import app.media.DeviceInfo
import app.media.Logger
import app.media.VideoPlayerHelper

abstract class MultiItemVideoAdapter :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>() {

    private val playerHelper = VideoPlayerHelper()
    private var videoView: FixedTextureVideoView? = null
    private var container: FrameLayout? = null
    private var coverView: ImageView? = null
    private var playing = false
    /**
     * -1 means no item is playing; release and detachVideo both reset it to -1.
     */
    private var playingPosition = -1

    // Tapping the video surface switches between the two playback states
    private fun onVideoClick(view: View) {
        when (playing) {
            true -> pauseVideo()
            else -> resumeVideo()
        }
    }

    /**
     * Looks for children with the contentLayout and videoPlayId ids; videoPlayId is the id
     * playVideo gives the shared view, so that view can be found here once it sits in an item.
     */
    fun detachVideo(view: View) {
        val contentView = view.findViewById<FrameLayout>(R.id.contentLayout)
        val videoPlayIv = view.findViewById<FixedTextureVideoView>(R.id.videoPlayId)
        view.findViewById<View>(R.id.playIv).gone()
        playerHelper.releaseVideo(videoPlayIv)
        // The adapter state is cleared only when the found view is the shared one, so detaching a
        // different item leaves the current reference and position intact.
        if (videoView == videoPlayIv) {
            playingPosition = -1
            videoView = null
        }
        contentView?.removeView(videoPlayIv)
    }

    fun playVideo(
        path: String,
        container: FrameLayout?,
        coverView: ImageView? = null,
        position: Int,
        fullScreen: Boolean = true,
        looping: Boolean = false,
        clickable: Boolean = true,
        width: Int = 0,
        height: Int = 0,
        listener: MediaPlayer.OnCompletionListener? = null
    ) {
        // The earlier view is released through the helper and removed from its container before
        // the new one is set up.
        release()

        playingPosition = position
        this.container = container
        this.coverView = coverView

        if (videoView == null)
            videoView = FixedTextureVideoView(context)
        else {
            (videoView?.parent as? ViewGroup)?.removeView(videoView)
        }

        videoView?.visible()
        // This id lets detachVideo find the view again with findViewById in an item layout.
        videoView?.id = R.id.videoPlayId
        when {
            clickable -> videoView?.setOnClickListener(::onVideoClick)
            else -> {}
        } ?: Unit

        when {
            fullScreen -> {
                val height = DeviceInfo.getScreenHeight(context)
                val width = DeviceInfo.getScreenWidth(context)

                // Example: on a 1080 by 2340 screen the view is fixed at 1080 wide and 2340 plus
                // dp(80) high.
                videoView?.setFixedSize(width, height + dp(80))
            }
            else -> {}
        } ?: Unit

        val isOnCompletionEmpty = listener == null
        videoView?.setOnCompletionListener(listener)

        playerHelper.startVideo(
            context,
            videoView,
            path,
            fullScreen,
            looping,
            isOnCompletionEmpty,
            width,
            height
        )

        // With width 640 and height 360 the view gets exactly those layout params; if either is 0
        // it is added with the container's default params.
        when {
            width != 0 && height != 0 -> container?.addView(
                videoView,
                FrameLayout.LayoutParams(width, height)
            )
            else -> container?.addView(videoView)
        }
        playing = true
    }

    /**
     * container and coverView still refer to the last ones used; the next playVideo overwrites
     * both.
     */
    fun release() {
        coverView?.gone()

        playingPosition = -1
        playerHelper.releaseVideo(videoView)
        if (videoView != null)
            container?.removeView(videoView)
        videoView = null
        Logger.error(">>>>>>视频播放回收")
    }

    fun pauseVideo() {
        // Acts only while playing is true and then sets it false, so a second call does nothing
        // until resumeVideo runs.
        when (playing) {
            true -> {
                coverView?.visible()
                // Raises the cover above its siblings, so it draws over the video when both share
                // a parent.
                coverView?.bringToFront()
                videoView?.pause()
                playing = false
            }
            else -> {}
        }
    }

    fun resumeVideo() {
        // Acts only while playing is false and then sets it true; the cover (the play icon a
        // pause raised above the video) is hidden again.
        when (playing) {
            false -> {
                coverView?.gone()
                videoView?.start()
                playing = true
            }
            else -> {}
        }
    }

    fun getPlayingPosition(): Int {
        return playingPosition
    }
}
