/*
 * Asks for an invite code. The finish button sends the typed text to the registered
 * OnDialogListener, without closing the dialog. A length watcher limited to 6 turns the finish
 * button on or off. setOnDialogListener returns the dialog so it can be chained.
 */
package app.dialog

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.laiyue.hu.R
import ui.dialog.BaseDialog
import app.common.ViewUtils

class InviteCodeDialog(activity: Activity) : BaseDialog(activity) {
	interface OnDialogListener {
		fun onCodeInput(code: String?)
	}

	private var listener: OnDialogListener? = null

	override fun getLayoutId(): Int {
		return R.layout.laiyuecom_dialog_invite_code
	}

	override fun onViewCreated() {
		super.onViewCreated()
		val codeInputEt = findViewById<EditText>(R.id.codeInputEt)
		val finishTv = findViewById<View?>(R.id.finishTv)
		val closeIv = findViewById<View?>(R.id.closeIv)
		closeIv?.setOnClickListener { v: View? -> dismiss() }
		finishTv?.setOnClickListener { v: View? ->
			val codeString = codeInputEt.text.toString()
			// With no listener set, tapping finish does nothing.
			if (listener != null) {
				listener!!.onCodeInput(codeString)
			}
		}
		// Dim and disable the finish button while the input check does not pass
		ViewUtils.watchInputLength(codeInputEt, 6) { input: Boolean ->
			if (input) {
				finishTv?.setAlpha(1f)
				finishTv?.setEnabled(true)
			} else {
				finishTv?.setAlpha(0.3f)
				finishTv?.setEnabled(false)
			}
		}
	}

	fun setOnDialogListener(listener: OnDialogListener): InviteCodeDialog {
		this.listener = listener
		return this
	}
}
