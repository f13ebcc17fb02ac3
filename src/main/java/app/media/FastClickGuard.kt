/*
 * Suppresses repeated clicks by remembering the id and time of the last accepted click.
 */
package app.media

import android.util.Log

object FastClickGuard {
    private val intervalMillis = 1000L
    private var lastClickTime: Long = 0
    private var lastClickId = -1

    fun isDoubleClick(id: Int): Boolean {
        return isFastDoubleClick(id, intervalMillis)
    }

    @JvmStatic
    fun isFastDoubleClick(id: Int, intervalMillis: Long): Boolean {
        val now = System.currentTimeMillis()
        val timeInterval = now - lastClickTime
        // A rejected repeat does not update the state, so the window counts from the accepted
        // click. Clicks at 0, 600 and 1100 ms on one id give false, true, false.
        val ret = lastClickId == id && lastClickTime > 0 && timeInterval < intervalMillis
        if (ret) {
            Log.v("isFastDoubleClick", "isFastDoubleClick")
            return true
        }
        lastClickTime = now
        lastClickId = id
        return false
    }
}
