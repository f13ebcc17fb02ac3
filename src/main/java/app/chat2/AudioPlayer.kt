package app.chat2

import android.media.MediaPlayer
import app.media.DebugLog

/** Plays one chat voice message at a time; the callback hears when playing stops. */
object AudioPlayer {

    interface PlayCallback {
        fun onPlayChanged(isPlaying: Boolean)
    }

    private var player: MediaPlayer? = null
    private var callback: PlayCallback? = null

    /** Starts path (a file or url) when play holds, replacing what plays; otherwise stops. */
    fun play(path: String?, play: Boolean, callback: PlayCallback?) {
        // The caller has already stopped the view of what played before, so it is not told again.
        this.callback = null
        stop()
        if (!play || path.isNullOrEmpty()) {
            callback?.onPlayChanged(false)
            return
        }
        this.callback = callback
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        try {
            mediaPlayer.setDataSource(path)
            mediaPlayer.setOnPreparedListener { it.start() }
            mediaPlayer.setOnCompletionListener { stop() }
            mediaPlayer.setOnErrorListener { _, what, extra ->
                DebugLog.error("voice play error $what/$extra: $path")
                stop()
                true
            }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            DebugLog.error("voice play failed: $path $e")
            stop()
        }
    }

    /** Stops and releases what plays, telling its callback. */
    fun stop() {
        val mediaPlayer = player ?: return
        player = null
        try {
            mediaPlayer.stop()
        } catch (e: IllegalStateException) {
            // not started yet
        }
        mediaPlayer.release()
        val cb = callback
        callback = null
        cb?.onPlayChanged(false)
    }
}
