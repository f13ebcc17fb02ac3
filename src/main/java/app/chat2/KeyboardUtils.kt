/*
 * Shows and hides the soft input through InputMethodManager, logging any exception through
 * DebugLog instead of throwing it.
 */
package app.chat2

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.media.DebugLog

internal object KeyboardUtils {

    @JvmStatic
    fun showKeyboard(view: View?) {
        if (view != null) {
            try {
                val ctx = view.context
                if (ctx != null) {
                    val imm: InputMethodManager = ctx.getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    view.requestFocus()
                    // Focus is requested first, and the SHOW_FORCED request runs 100 ms later from
                    // the view's message queue. A null view or null context does nothing.
                    view.postDelayed({
                        showSoftInputNow(imm, view)
                    }, 100)
                }
            } catch (e: Exception) {
                DebugLog.error(e.message)
            }
        }
    }


    fun hideKeyboard(context: Context?) {
        try {
            // Only an Activity has a decor view whose window token can be passed here; any other
            // context, or null, is ignored.
            if (context != null && context is Activity) {
                val view = context.window.decorView
                val imm = context.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        } catch (e: Exception) {
            DebugLog.error(e.message)
        }
    }


    private fun showSoftInputNow(imm: InputMethodManager, view: View) {
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }
}
