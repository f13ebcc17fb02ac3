/*
 * Shows a bottom-sheet hint dialog on the top activity with the given message and a note whose
 * "联系在线客服" part is a tappable link. Tapping that link dispatches action 34, and the forbidBt
 * button dismisses the dialog. A null message shows nothing.
 */
package app.chat.dialog

import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.chat2.ActivityRouter
import app.chat2.ChatUiHelper
import app.common.StringUtils
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.R
import ui.dialog.CommonDialog

object ServiceHintDialog {
    fun show(message: String?) {
        if (message == null) return
        val dialog = CommonDialog.CommonDialogBuilder(ActivityUtils.getTopActivity(), R.style.theme_dialog)
            .setLayout(R.layout.laiyuecom_dialog_hint_by_services)
            .setCancelable(false)
            .setBottomSheet()
            .setCanceledOnTouchOutside(true)
            .build()
        // The cast allows null, so the link setup below is skipped if the layout has no
        // linkServiceTv.
        val linkServiceTv = dialog.getView(R.id.linkServiceTv) as TextView?
        dialog.setOnClickListener(R.id.forbidBt) {
            dialog.dismiss()
        }
        dialog.setText(R.id.forbidMsgTv, message)
        val hint = " 非工作时间热线电话无人接听，也可联系在线客服进行咨询（服务时间8:00-24:00）"
        val text = StringUtils.highlight(
            hint, arrayOf("联系在线客服"),
            listOf(ServiceLinkSpan())
        )
        linkServiceTv?.text = text
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        linkServiceTv?.movementMethod = LinkMovementMethod.getInstance()
        // The dialog is handed to ChatUiHelper for the activity before it is shown.
        ChatUiHelper.addDialogToActivity(dialog)
        dialog.show()
    }
    class ServiceLinkSpan : ClickableSpan() {
        override fun onClick(view: View) {
            // Dispatches action 34 and leaves the dialog open.
            ActivityRouter.dispatchAction(34)
        }
    }
}
