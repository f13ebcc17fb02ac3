package ui.dialog

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.laiyue.hu.R

/**
 * A prompt on the top activity in one of the styled layouts: title, text, a confirm and a cancel
 * button (an empty label hides it) and a close button; the listener hears which one ended it.
 * Settings stay for the next show until reset().
 */
class DialogBuilder {

    private var cancelable = true
    private var cancelOnTouchOutside = false
    private var closeVisible = true
    private var fullWidth = false
    private var callback: DialogCallback? = null
    private var dialog: Dialog? = null

    fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

    fun setCanceledOnTouchOutside(cancel: Boolean) = apply { cancelOnTouchOutside = cancel }

    fun setCloseVisible(visible: Boolean) = apply { closeVisible = visible }

    /** The dialog spans the screen's width instead of wrapping its content. */
    fun setFullWidth(fullWidth: Boolean) = apply { this.fullWidth = fullWidth }

    fun setCallback(callback: DialogCallback?) = apply { this.callback = callback }

    fun setActionListener(listener: (DialogAction) -> Unit) = setCallback(DialogCallback { listener(it) })

    fun reset() {
        cancelable = true
        cancelOnTouchOutside = false
        closeVisible = true
        fullWidth = false
        callback = null
    }

    fun show(layoutId: Int, title: String?, content: String?, confirm: String?, cancel: String?) {
        val activity = ActivityUtils.getTopActivity() ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        dialog?.dismiss()
        val d = Dialog(activity)
        d.setContentView(layoutId)
        d.setCancelable(cancelable)
        d.setCanceledOnTouchOutside(cancelOnTouchOutside)
        fun label(id: Int, text: String?) = d.findViewById<TextView>(id)?.apply {
            this.text = text
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        label(R.id.dialogTitleTv, title)
        label(R.id.dialogContentTv, content)
        val actions = mapOf(R.id.dialogConfirmTv to DialogAction.CONFIRM, R.id.dialogCancelTv to DialogAction.CANCEL)
        label(R.id.dialogConfirmTv, confirm)
        label(R.id.dialogCancelTv, cancel)
        d.findViewById<View>(R.id.dialogCloseIv)?.visibility = if (closeVisible) View.VISIBLE else View.GONE
        val ended = { action: DialogAction ->
            d.dismiss()
            callback?.onAction(action)
        }
        actions.forEach { (id, action) -> d.findViewById<View>(id)?.setOnClickListener { ended(action) } }
        d.findViewById<View>(R.id.dialogCloseIv)?.setOnClickListener { ended(DialogAction.CLOSE) }
        d.setOnCancelListener { callback?.onAction(DialogAction.CLOSE) }
        dialog = d
        d.show()
        if (fullWidth) d.window?.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
