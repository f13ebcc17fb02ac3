package helper

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.RingtoneManager
import app.media.AppContext

/**
 * Plays the ringing tone in a loop while an outgoing call waits for the other side.
 */
class CallRingPlayer private constructor() {
    private var player: MediaPlayer? = null

    @Synchronized
    fun play() {
        if (player != null) return
        val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE) ?: return
        val mediaPlayer = MediaPlayer()
        player = try {
            mediaPlayer.apply {
                setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build())
                setDataSource(AppContext.getContextDelegate(), uri)
                isLooping = true
                prepare()
                start()
            }
        } catch (e: Exception) {
            mediaPlayer.release()
            null
        }
    }

    @Synchronized
    fun stop() {
        player?.let {
            if (it.isPlaying) it.stop()
            it.release()
        }
        player = null
    }

    companion object {
        private val ringPlayer by lazy { CallRingPlayer() }

        @JvmStatic
        fun getInstance(): CallRingPlayer = ringPlayer
    }
}
