package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.chat.im.ChatPanelListener
import zyxd.fish.chat.R

/**
 * 底部操作栏: the "next conversation" entry below the input. It shows once the chat page has found
 * another conversation to go to, and only while the input panel is closed.
 */
class ChatOperationLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private var chatHandle: ChatPanelListener? = null
    private var hasNext = false
    private var visibleState = true

    init {
        LayoutInflater.from(context).inflate(R.layout.laiyuecom_chat_layout_operation, this, true)
        findViewById<View>(R.id.nextConversationTv).setOnClickListener { chatHandle?.onOperationClick() }
        refresh()
    }

    fun setOnIChatHandle(oIChatHandle: ChatPanelListener) {
        chatHandle = oIChatHandle
    }

    fun showNextConversation() {
        hasNext = true
        refresh()
    }

    fun setVisibleState(visible: Boolean) {
        visibleState = visible
        refresh()
    }

    private fun refresh() {
        visibility = if (hasNext && visibleState) View.VISIBLE else View.GONE
    }
}
