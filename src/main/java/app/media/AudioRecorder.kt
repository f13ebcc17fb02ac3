package app.media

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * The greeting voice the user records on the hello pages, kept as one file under the app's external
 * Movies folder (yidui_sound.m4a, where EditHelloManager and CustomHelloActivity record it).
 */
class AudioRecorder {

    /** Deletes the recorded voice, so the next account on this phone doesn't find it. */
    fun clearRecordings(context: Context) {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: return
        File(dir, "yidui_sound.m4a").delete()
    }
}
