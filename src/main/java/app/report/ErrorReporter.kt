package app.report

import android.content.Context
import app.media.DebugLog

/** Records failed backend calls in the app log, where the log dialog shows them. */
object ErrorReporter {

    /** A call to api failed: title says what failed, message and code come from the error. */
    @JvmStatic
    fun report(context: Context?, api: String, title: String, message: String, code: Int) {
        DebugLog.errorTagged("ErrorReporter", "$title [$api] code=$code: $message")
    }

    /** Handling the reply of api failed on this screen. */
    @JvmStatic
    fun report(context: Context?, api: String) {
        DebugLog.errorTagged("ErrorReporter", "${context?.javaClass?.simpleName} [$api] failed")
    }
}
