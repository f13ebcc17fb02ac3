package app.media

import android.content.Context
import android.media.MediaRecorder
import android.os.Environment
import java.io.File

/**
 * Records chat voice messages (one .m4a file each in the cache folder, handed to the listener when
 * the recording stops). The greeting voice the user records on the hello pages is kept as one file
 * under the app's external Movies folder (yidui_sound.m4a, where EditHelloManager and
 * CustomHelloActivity record it).
 */
class AudioRecorder {

    /** Hears the file of a finished recording (null when nothing usable was recorded). */
    fun interface RecordListener {
        fun onFinished(audioPath: String?)
    }

    private var recorder: MediaRecorder? = null
    private var outputFile: File? = null
    private var listener: RecordListener? = null

    fun setRecordListener(listener: RecordListener?) {
        this.listener = listener
    }

    fun start(context: Context) {
        release()
        val dir = File(context.cacheDir, "chat_voice").apply { mkdirs() }
        val file = File(dir, "voice_${System.currentTimeMillis()}.m4a")
        val mediaRecorder = MediaRecorder()
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setOutputFile(file.path)
            mediaRecorder.prepare()
            mediaRecorder.start()
            recorder = mediaRecorder
            outputFile = file
        } catch (e: Exception) {
            DebugLog.error("voice record failed: $e")
            mediaRecorder.release()
            listener?.onFinished(null)
        }
    }

    /** Ends the recording and hands its file to the listener (a recording too short to keep gives null). */
    fun stop() {
        val mediaRecorder = recorder ?: return
        recorder = null
        val recorded = try {
            mediaRecorder.stop()
            true
        } catch (e: RuntimeException) {
            false
        }
        mediaRecorder.release()
        if (!recorded) outputFile?.delete()
        listener?.onFinished(if (recorded) outputFile?.path else null)
    }

    /** Drops the last recording and its file. */
    fun cancel() {
        release()
        outputFile?.delete()
        outputFile = null
    }

    /** Stops a recording still running without handing it on. */
    fun release() {
        val mediaRecorder = recorder ?: return
        recorder = null
        try {
            mediaRecorder.stop()
        } catch (e: RuntimeException) {
            // nothing recorded yet
        }
        mediaRecorder.release()
    }

    /** Deletes the recorded voice, so the next account on this phone doesn't find it. */
    fun clearRecordings(context: Context) {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: return
        File(dir, "yidui_sound.m4a").delete()
    }
}
