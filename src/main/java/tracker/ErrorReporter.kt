package tracker

import android.content.Context
import android.os.Build
import app.media.DebugLog
import app.media.DeviceInfo
import org.json.JSONObject

/**
 * The device facts sent with every tracking event, the merging of an event's own properties, and the
 * record of failed backend calls in the app log, where the log dialog shows them.
 */
object ErrorReporter {

    fun collectDeviceInfo(context: Context): Map<String, Any?> = mapOf(
        "brand" to Build.BRAND,
        "model" to Build.MODEL,
        "osVersion" to Build.VERSION.RELEASE,
        "appVersion" to DeviceInfo.getVersionName(context)
    )

    /** The device facts as one JSON text, as the login request carries them. */
    fun getReportInfo(context: Context): String = JSONObject(collectDeviceInfo(context)).toString()

    /** Copies every property of from into to, replacing properties of the same name. */
    fun mergeInto(from: JSONObject, to: JSONObject) {
        val keys = from.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            to.put(key, from.get(key))
        }
    }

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
