package tracker

import android.content.Context
import android.os.Build
import app.media.DeviceInfo
import org.json.JSONObject

/**
 * The device facts sent with every tracking event, and the merging of an event's own properties.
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
}
