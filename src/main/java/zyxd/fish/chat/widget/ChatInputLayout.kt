package zyxd.fish.chat.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.im.ChatPanelListener
import app.media.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCEmoteHotImgData
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean

/**
 * 单聊输入栏: text or hold-to-talk voice, send, the face/image/gift/more entries, the question
 * entry, the reply preview and the GIF suggestions found for the typed text. Everything it does
 * goes to the chat page through its ChatPanelListener.
 */
class ChatInputLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseInputPanel(context, attrs, defStyle) {

    private var chatHandle: ChatPanelListener? = null
    private val suggestAdapter = SuggestAdapter()

    init {
        LayoutInflater.from(context).inflate(R.layout.laiyuecom_chat_layout_input, this, true)
        val input = findCachedView(R.id.inputEt) as EditText
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString().orEmpty()
                if (text.isBlank()) setMessages(null)
                chatHandle?.onInputChange(text, 0)
                refreshState()
            }
        })
        input.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) chatHandle?.showInput() }
        findCachedView(R.id.sendTv)?.setOnClickListener {
            if (chatHandle?.canSendMessage() == false) return@setOnClickListener
            chatHandle?.onSendClick(input.text?.toString(), buildReplyData())
        }
        findCachedView(R.id.voiceIv)?.setOnClickListener { toggleVoice() }
        findCachedView(R.id.faceIv)?.setOnClickListener { chatHandle?.onBottomPanelClick(0) }
        findCachedView(R.id.imageIv)?.setOnClickListener { chatHandle?.onImageClick() }
        findCachedView(R.id.giftIv)?.setOnClickListener { chatHandle?.onGiftClick(0) }
        findCachedView(R.id.moreFuncIv)?.setOnClickListener { chatHandle?.onBottomPanelClick(1) }
        findCachedView(R.id.questionIv)?.setOnClickListener { chatHandle?.onQAClick() }
        findCachedView(R.id.replyCloseIv)?.setOnClickListener { setReplyMessage(null) }
        (findCachedView(R.id.suggestList) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = suggestAdapter
        }
        suggestAdapter.setOnItemClickListener { _, _, position ->
            chatHandle?.onFaceGifSend(suggestAdapter.data[position])
            clearInput()
        }
        refreshState()
    }

    fun setOnIChatHandle(oIChatHandle: ChatPanelListener) {
        chatHandle = oIChatHandle
        refreshState()
    }

    /** The GIFs found for the typed text; none (or no text) hides the strip. */
    fun setMessages(list: List<*>?) {
        val faces = list?.filterIsInstance<TLDCEmoteHotImgData>().orEmpty()
        val hasText = (findCachedView(R.id.inputEt) as EditText).text.isNotBlank()
        suggestAdapter.setList(if (hasText) faces else emptyList())
        findCachedView(R.id.suggestList)?.visibility = if (hasText && faces.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /** Send shows while there is text the page lets the user send; the more entry shows otherwise. */
    fun refreshState() {
        val hasText = (findCachedView(R.id.inputEt) as EditText).text.isNotBlank()
        val canSend = chatHandle?.canSendMessage() != false
        findCachedView(R.id.sendTv)?.visibility = if (hasText) View.VISIBLE else View.GONE
        findCachedView(R.id.sendTv)?.isEnabled = canSend
        findCachedView(R.id.moreFuncIv)?.visibility = if (hasText) View.GONE else View.VISIBLE
    }

    fun setMoreBadge(show: Boolean) {
        findCachedView(R.id.moreBadge)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showQuestionEntry() {
        findCachedView(R.id.questionIv)?.visibility = View.VISIBLE
    }

    fun hideQuestionEntry() {
        findCachedView(R.id.questionIv)?.visibility = View.GONE
    }

    fun clearInput() {
        (findCachedView(R.id.inputEt) as EditText).setText("")
        setReplyMessage(null)
    }

    fun insertText(text: String) {
        val input = findCachedView(R.id.inputEt) as EditText
        input.editableText.insert(input.selectionStart.coerceAtLeast(0), text)
    }

    fun deleteChar() {
        (findCachedView(R.id.inputEt) as EditText).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
    }

    /** Shows (or with null hides) the message being replied to above the input. */
    fun setReplyMessage(msg: TLCFMsgBean?) {
        replyMessageContent = msg
        val reply = buildReplyData()
        findCachedView(R.id.replyLayout)?.visibility = if (reply == null) View.GONE else View.VISIBLE
        if (reply == null) {
            if (msg == null) chatHandle?.onHideMessageReply()
            return
        }
        (findCachedView(R.id.tv_name) as TextView?)?.text = reply.nickName
        // Text and emote replies show their content, image replies "[图片]", voice replies the seconds.
        (findCachedView(R.id.tv_content) as TextView?)?.text = when (reply.replyType) {
            2 -> "[图片]"
            3 -> "[语音]${reply.content}\""
            else -> reply.content
        }
        findCachedView(R.id.inputEt)?.requestFocus()
    }

    private fun toggleVoice() {
        val voice = findCachedView(R.id.chatPagePressVoice) ?: return
        val toVoice = voice.visibility != View.VISIBLE
        voice.visibility = if (toVoice) View.VISIBLE else View.GONE
        findCachedView(R.id.inputEt)?.visibility = if (toVoice) View.GONE else View.VISIBLE
        (findCachedView(R.id.voiceIv) as ImageView?)?.isSelected = toVoice
        if (toVoice) chatHandle?.hidePanel() else chatHandle?.showInput()
    }

    private class SuggestAdapter : BaseQuickAdapter<TLDCEmoteHotImgData, BaseViewHolder>(R.layout.laiyuecom_holder_item_input_gif) {
        override fun convert(holder: BaseViewHolder, item: TLDCEmoteHotImgData) {
            ImageLoader.loadUrl(holder.getView(R.id.gifIv), item.url)
        }
    }
}
