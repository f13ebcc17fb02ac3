package app.media

import android.media.MediaPlayer

/**
 * Plays short sounds from res/raw, one at a time: a new play stops the sound still playing.
 */
class RawAudioPlayer {

    private var player: MediaPlayer? = null

    fun play(rawRes: Int) {
        release()
        player = MediaPlayer.create(AppContext.getContextDelegate(), rawRes)?.apply {
            setOnCompletionListener { release() }
            start()
        }
    }

    fun release() {
        player?.release()
        player = null
    }
}
