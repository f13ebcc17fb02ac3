package zyxd.ycm.live.utils

import android.app.Activity
import zyxd.ycm.live.ui.view.RetentionDialogHelper

/**
 * Small text helpers shared by the web pages (the H5 side hands lists over as one ';'-joined string).
 */
object XUtils {

    /**
     * Splits "a.jpg;b.jpg;" into ["a.jpg", "b.jpg"]: parts are trimmed and empty ones dropped; a null
     * or blank text gives an empty list.
     */
    @JvmStatic
    fun splitBySemicolon(text: String?): MutableList<String> {
        if (text.isNullOrBlank()) return ArrayList()
        return text.split(';').map { it.trim() }.filterTo(ArrayList()) { it.isNotEmpty() }
    }

    /**
     * Asks the user to stay before leaving the app; onLeave hears the dialog's state once the user
     * chooses to leave.
     */
    @JvmStatic
    fun retentionUser(activity: Activity, onLeave: (Int) -> Unit) {
        RetentionDialogHelper().showHomeStayDialog(activity) { state -> onLeave(state) }
    }
}
