package utils

import android.view.View
import app.media.StatusBarUtils

/** Fits a page's status bar strip to the device. */
object ViewHelper {

    /** Gives the strip the status bar's height, so the title bar below it is not drawn under it. */
    @JvmStatic
    fun update(view: View?) = StatusBarUtils.applyStatusBarHeight(view)
}
