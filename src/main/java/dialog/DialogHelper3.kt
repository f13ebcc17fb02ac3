package dialog

import android.app.Activity
import android.content.Context
import android.view.View
import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.callback.CallbackInt
import ui.dialog.CommonDialog

/**
 * Two-button confirm dialogs: a title, an optional content line, a left (cancel) and a right
 * (confirm) button. The callback hears 1 for the right button and 0 for the left one; either
 * closes the dialog.
 */
class DialogHelper3 private constructor() {

    /** Shows the dialog and gives it back, e.g. for the page to dismiss it with itself. */
    fun buildConfirmDialog(context: Context?, title: String?, content: String?, left: String?, right: String?,
                           callback: CallbackInt?): CommonDialog? {
        if (context == null || (context is Activity && (context.isFinishing || context.isDestroyed))) return null
        val dialog = CommonDialog.Builder(context)
            .setLayout(R.layout.laiyuecom_dialog_close_live)
            .setText(R.id.tv_title, title)
            .setText(R.id.contentTv, content)
            .setText(R.id.btn_cancel, left)
            .setText(R.id.btn_sure, right)
            .setCancelable(true)
            .build()
        dialog.getView<View>(R.id.contentTv)?.visibility = if (content.isNullOrEmpty()) View.GONE else View.VISIBLE
        dialog.setClickListener(R.id.btn_cancel) { dialog.dismiss(); callback?.onBack(0) }
        dialog.setClickListener(R.id.btn_sure) { dialog.dismiss(); callback?.onBack(1) }
        dialog.show()
        return dialog
    }

    fun showConfirmDialog(context: Context?, title: String?, content: String?, left: String?, right: String?,
                          callback: CallbackInt?) {
        buildConfirmDialog(context, title, content, left, right, callback)
    }

    fun showConfirmDialog(context: Context?, message: String?, left: String?, right: String?, callback: CallbackInt?) =
        showConfirmDialog(context, message, "", left, right, callback)

    fun showConfirmDialog(context: Context?, message: String?, callback: CallbackInt?) =
        showConfirmDialog(context, message, "取消", "确定", callback)

    fun showConfirm(context: Context?, message: String?, left: String?, right: String?, callback: CallbackInt?) =
        showConfirmDialog(context, message, left, right, callback)

    fun showConfirm(context: Context?, message: String?, callback: CallbackInt?) =
        showConfirmDialog(context, message, callback)

    fun showTitleConfirmDialog(context: Context?, title: String?, content: String?, left: String?, right: String?,
                               callback: CallbackInt?) = showConfirmDialog(context, title, content, left, right, callback)

    fun showDoubleConfirm(context: Context?, title: String?, content: String?, left: String?, right: String?,
                          callback: CallbackInt?) = showConfirmDialog(context, title, content, left, right, callback)

    fun showDialog(context: Context?, title: String?, content: String?, left: String?, right: String?,
                   callback: CallbackInt?) = showConfirmDialog(context, title, content, left, right, callback)

    companion object {
        private val instance = DialogHelper3()

        @JvmStatic
        fun getInstance() = instance
    }
}
