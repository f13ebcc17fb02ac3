package ui.prompt

import android.app.Activity
import android.view.View
import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.callback.CallbackInt
import dialog.DialogHelper3

/** A notice with a single button; the callback hears 1 when it is pressed. */
class MessageDialog {

    fun show(activity: Activity?, title: String?, message: String?, button: String?, callback: CallbackInt?) {
        val dialog = DialogHelper3.getInstance().buildConfirmDialog(activity, title, message, null, button, callback) ?: return
        dialog.findView<View>(R.id.btn_cancel)?.visibility = View.GONE
    }
}
