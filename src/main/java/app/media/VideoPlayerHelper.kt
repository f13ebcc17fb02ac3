/*
 * Loads a video into a FixedTextureVideoView, routing http sources through a proxy URL from
 * VideoPlayerManager. Once the player is prepared, it rewinds, sizes the view and starts playback.
 * playVideo and playVideoSized are presets over startVideo. startVideoWithCallback instead hands
 * the duration and a start function to the caller once the video size is reported. Setup runs
 * through chained MediaPlayer callbacks: the prepared listener installs seek-complete and
 * size-changed listeners, and these set visibility, looping, volume and when playback starts.
 * Exceptions thrown during setup are printed and swallowed.
 */
package app.media

import android.content.Context
import android.media.MediaPlayer
import android.text.TextUtils
import android.util.Log
import android.view.View
import app.helper.VideoPlayerManager
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import me.jessyan.autosize.utils.AutoSizeUtils

class VideoPlayerHelper {


    /**
     * A null view is ignored. The completion and prepared listeners are cleared before
     * stopPlayback, so a later event finds no listener to run.
     */
    fun releaseVideo(videoView: FixedTextureVideoView?) {
        try {
            videoView?.let { videoView ->
                videoView.pause()
                videoView.setOnCompletionListener(null)
                videoView.setOnPreparedListener(null)
                videoView.stopPlayback()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Large-sized, unmuted and looping preset. Width and height stay 0, so the size step uses
     * screen-based sizing.
     */
    fun playVideo(
            context: Context?,
            videoView: FixedTextureVideoView?,
            path: String?,
            autoPlay: Boolean = true,
            onVideoStarted: ((Int) -> Unit)? = null,
            onStart: (() -> Unit)? = null,
    ) {
        startVideo(
                context,
                videoView,
                path,
                true,
                isMuted = false,
                loop = true,
                autoPlay = autoPlay,
                onVideoStarted = onVideoStarted,
                onStart = onStart
        )
    }

    /**
     * Small-sized looping preset, muted by default. A non-zero width or height fixes the view
     * size, while both 0 give half the screen width by 200 dp.
     */
    fun playVideoSized(
            context: Context?,
            videoView: FixedTextureVideoView?,
            path: String?,
            width: Int,
            height: Int,
            isMuted: Boolean = true,
            autoPlay: Boolean = true,
            onVideoStarted: ((Int) -> Unit)? = null,
            onStart: (() -> Unit)? = null,
    ) {
        startVideo(
                context,
                videoView,
                path,
                false,
                isMuted,
                true,
                width,
                height,
                autoPlay,
                onVideoStarted = onVideoStarted,
                onStart = onStart
        )
    }

    /**
     * Only sets the source and registers the prepared listener; nothing plays until the player
     * prepares and onPrepared runs.
     */
    fun startVideo(
        context: Context?,
        videoView: FixedTextureVideoView?,
        path: String?,
        isLargeSized: Boolean = true,
        isMuted: Boolean = false,
        loop: Boolean = true,
        width: Int = 0,
        height: Int = 0,
        autoPlay: Boolean = true,
        onVideoStarted: ((Int) -> Unit)? = null,
        onStart: (() -> Unit)? = null,
    ) {
        try {
            // A null context or view, or a null or empty path, returns without touching the view.
            if (context == null || videoView == null || TextUtils.isEmpty(path) || path == null) {
                return
            }
            // Any path starting with http, https included, plays through the proxy URL. If no
            // proxy is returned, the call ends and the view is left as it was.
            if (path.startsWith("http")) {
                val mProxyCache = VideoPlayerManager.getInstance().getProxy(context)
                    ?: return
                videoView.setVideoPath(mProxyCache.getProxyUrl(path))
            } else {
                videoView.setVideoPath(path)
            }
            videoView.requestFocus()
            // The lambda carries every option into onPrepared, which needs the prepared
            // MediaPlayer to do its work.
            videoView.setOnPreparedListener { mp ->
                onPrepared(
                    onVideoStarted,
                    loop,
                    videoView,
                    autoPlay,
                    isMuted,
                    onStart,
                    width,
                    height,
                    context,
                    isLargeSized,
                    mp
                )
            }
        }catch (e:Exception) {   e.printStackTrace()  }

    }

    private fun onPrepared(
        onVideoStarted: ((Int) -> Unit)?,
        loop: Boolean,
        videoView: FixedTextureVideoView,
        autoPlay: Boolean,
        isMuted: Boolean,
        onStart: (() -> Unit)?,
        width: Int,
        height: Int,
        context: Context,
        isLargeSized: Boolean,
        mp: MediaPlayer,
    ) {
        try {

            DebugLog.info("视频播放 1")
            // The duration in milliseconds goes to the caller before any seeking.
            onVideoStarted?.invoke(mp.duration)
            // Playback starts from the seek-complete listener, so it waits until this rewind
            // finishes.
            mp.seekTo(0)
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)
            // This listener stays registered, so each later completed seek on this player repeats
            // the visibility, start and volume steps.
            mp.setOnSeekCompleteListener { mp ->
                mp.isLooping = loop
                DebugLog.info("视频播放 2")
               videoView.visibility = View.VISIBLE
                videoView.isFocusable = true
                if (autoPlay) {
                    videoView.start()
                    onStart?.invoke()
                }
                if (isMuted) {
                    mp.setVolume(0f, 0f)
                } else {
                    // Unmuted playback uses half volume on both channels.
                    mp.setVolume(0.5f, 0.5f)
                }
            }
            // Runs when the video size is reported. It pauses, resizes the view and, with
            // autoPlay, starts again, so onStart can be invoked from both this listener and the
            // seek-complete one.
            mp.setOnVideoSizeChangedListener { mp, widt, heig ->
                mp.pause()
                DebugLog.info("视频播放 3")
                when {
                    // A caller-given size wins when either side is positive. For example, width 0
                    // and height 400 give a 400 by 400 view.
                    width > 0 || height > 0 -> {
                        // A zero side takes the value of the other one
                        val wi = width.takeIf { it != 0 } ?: height
                        val he = height.takeIf { it != 0 } ?: wi
                        videoView.setFixedSize(wi, he)
                    }

                    else -> {

                        // Otherwise the view spans the full screen width.
                        val wi = DeviceInfo.getScreenWidth(context)
                        // Large mode uses the reported video height capped at screen height, plus
                        // 80 dp: a 1920 px video on a 1600 px screen gives 1600 px plus 80 dp.
                        // Small mode uses half the screen width by 200 dp, whatever the video's
                        // own size.
                        if (isLargeSized) {
                            val he = DeviceInfo.getScreenHeight(context)
                            val bo = AutoSizeUtils.dp2px(
                                    context,
                                    80F
                            )
                            videoView.setFixedSize(wi, heig.coerceAtMost(he) + bo)
                        } else videoView.setFixedSize(
                                wi / 2,
                                AutoSizeUtils.dp2px(
                                        context,
                                        200F
                                )
                        )
                    }
                }
                if (videoView != null) videoView.invalidate()
                if (autoPlay) {
                    mp.start()
                    onStart?.invoke()
                }

            }
        }catch (e:Exception) { e.printStackTrace() }
    }


    /**
     * Same source handling as startVideo, but after the size report, playback is left to the
     * caller. onFinish receives the duration and a function that starts the player and invokes
     * onStart.
     */
    fun startVideoWithCallback(
            context: Context?,
            videoView: FixedTextureVideoView?,
            path: String?,
            isLargeSized: Boolean = true,
            isMuted: Boolean = false,
            loop: Boolean = true,
            width: Int = 0,
            height: Int = 0,
            autoPlay: Boolean = true,
            onFinish: ((Int, startPlay: () -> Unit) -> Unit)? = null,
            onStart: (() -> Unit)? = null,
    ) {
        try {
            if (context == null || videoView == null || TextUtils.isEmpty(path) || path == null) {
                return
            }
            // This is the proxy URL for http paths and the path itself otherwise.
            var dataSource: String = path
            if (path.startsWith("http")) {
                val mProxyCache = VideoPlayerManager.getInstance().getProxy(context)
                    ?: return
                dataSource = mProxyCache.getProxyUrl(path)
            }
            videoView.setVideoPath(dataSource)
            videoView.setOnPreparedListener { mp ->
                try {
                    Log.d(
                            "VideoDetailsFragment",
                            "视频准备完成"
                    )
                    // Shared by the two listeners below. If the size report comes first, seek
                    // completion skips the auto start. If it comes later, it pauses the video
                    // already running.
                    var sizeChanged = false
                    mp.seekTo(0)
                    mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)
                    mp.setOnSeekCompleteListener { mp ->
                        mp.isLooping = loop
                        Log.d(
                                "VideoDetailsFragment",
                                "视频Seek完成"
                        )

                        videoView.visibility = View.VISIBLE
                        videoView.isFocusable = true
                        if (autoPlay && !sizeChanged) {
                            videoView.start()
                            onStart?.invoke()
                        }
                        if (isMuted) {
                            mp.setVolume(0f, 0f)
                        } else {
                            mp.setVolume(0.5f, 0.5f)
                        }
                    }
                    // Pauses, marks the size as known and hands control to onFinish. With onFinish
                    // null, the video stays paused.
                    mp.setOnVideoSizeChangedListener { playMp, widt, heig ->
                        playMp.pause()
                        sizeChanged = true
                        Log.d(
                                "VideoDetailsFragment",
                                "视频尺寸变化"
                        )
                        // The caller may run startPlay at any later time. Each call starts mp and
                        // invokes onStart again.
                        onFinish?.invoke(mp.duration) {
                            mp.start()
                            onStart?.invoke()
                        }
                    }
                }catch (e:Exception) { e.printStackTrace() }

            }
        }catch (e:Exception) { e.printStackTrace() }

    }
}
