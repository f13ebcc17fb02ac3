package dialog

import android.content.Context
import com.jaltavel.baselibrary.callback.CallbackInt

/**
 * Asks the user's consent before a system permission prompt: the message says why the permission
 * is needed, and the callback hears 1 for "同意" and 0 for "拒绝".
 */
class DialogHelper4 private constructor() {

    fun show(context: Context?, message: String?, callback: CallbackInt?) =
        DialogHelper3.getInstance().showConfirmDialog(context, "权限申请", message, "拒绝", "同意", callback)

    fun showPermissionDialog(context: Context?, message: String?, callback: CallbackInt?) =
        show(context, message, callback)

    companion object {
        private val instance = DialogHelper4()

        @JvmStatic
        fun getInstance() = instance
    }
}
