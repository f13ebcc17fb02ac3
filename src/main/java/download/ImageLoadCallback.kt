package download

import app.media.DebugLog
import task.ImageTask

/** Hears how an ImageCache download went; called on the main thread. */
abstract class ImageLoadCallback {

    abstract fun onLoaded(task: ImageTask)

    /** A failure is only logged unless the caller handles it. */
    open fun onFailed(task: ImageTask, e: Throwable) {
        DebugLog.flowError("image download failed: ${task.url} $e")
    }
}
