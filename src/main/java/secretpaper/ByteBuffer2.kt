package secretpaper

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import app.media.ToastUtil
import ui.dialog.BaseDialog

/**
 * The reply box of a secret paper: the typed text goes to the host's sendReplyMessage; the box
 * closes once the host reports the reply sent.
 */
class ByteBuffer2(private val host: Activity) : BaseDialog(host) {

    interface ReplyListener {
        fun sendReplyMessage(msg: String)
    }

    override fun getLayoutId(): Int = com.laiyue.hu.R.layout.laiyuecom_dialog_cryptolalia_reply
    override fun isBottomSheet(): Boolean = true
    override fun isCancelableByOutside(): Boolean = true
    override fun getContentHeight(): Int = android.view.ViewGroup.LayoutParams.WRAP_CONTENT

    override fun onViewCreated() {
        val input = findViewById<EditText>(com.laiyue.hu.R.id.replyEt)
        findViewById<TextView>(com.laiyue.hu.R.id.replySendTv).setOnClickListener {
            val text = input.text.toString().trim()
            if (text.isEmpty()) {
                ToastUtil.showMessage("请输入回复内容")
                return@setOnClickListener
            }
            (host as? ReplyListener)?.sendReplyMessage(text)
        }
    }

    fun onReplySent() {
        findViewById<EditText>(com.laiyue.hu.R.id.replyEt)?.setText("")
        dismiss()
    }

    fun release() {
        if (isShowing) dismiss()
    }
}
