package zyxd.fish.chat.dialog

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import app.common.singleClick
import com.jaltavel.baselibrary.base.BaseDialogFragment
import zyxd.fish.chat.R

/**
 * The bottom input for a message to the system account. Send hands the text to the hosting
 * activity and clears it; on close the unsent text goes back to the activity's input bar.
 */
class TLCFSystemMsgInputDialog : BaseDialogFragment() {

    interface InputListener {
        fun sendMessage(content: String)
        fun fillInputText(content: String)
    }

    private var inputEt: EditText? = null
    private var draft = ""

    private val listener get() = activity as? InputListener

    override fun getWindowStyle(): Int = 1

    override fun getLayoutView(): View =
        LayoutInflater.from(requireContext()).inflate(R.layout.laiyuecom_dialog_system_msg_input, null)

    override fun onViewCreated(view: View) {
        inputEt = view.findViewById<EditText>(R.id.systemMsgInputEt).apply {
            setText(draft)
            setSelection(draft.length)
            requestFocus()
        }
        view.findViewById<View>(R.id.systemMsgSendTv).singleClick {
            val content = inputEt?.text?.toString().orEmpty()
            listener?.sendMessage(content)
            inputEt?.setText("")
            dismissDialog()
        }
    }

    override fun onDestroyView() {
        draft = inputEt?.text?.toString().orEmpty()
        listener?.fillInputText(draft)
        inputEt = null
        super.onDestroyView()
    }
}
