package be

import android.graphics.Bitmap
import app.media.DebugLog

/** Hears how loading an image as a bitmap (ImageLoader.loadBitmap) went. */
abstract class ImageLoadCallback2 {

    abstract fun onSuccess(bitmap: Bitmap?)

    /** A failure is only logged unless the caller handles it. */
    open fun onFail(msg: String) {
        DebugLog.flowError(msg)
    }
}
