/*
 * Shows room IM messages in a RecyclerView that follows new messages while the user stays at the
 * bottom, and otherwise reveals a jump-to-latest button. setupRecyclerView must run before
 * messages arrive, because it installs the layout manager that isAtBottom reads and the scroll
 * listener that keeps autoScroll current. addMessage filters each message, appends it, then either
 * scrolls or shows the button. Red-packet messages are found by uuId; their custom info is
 * rewritten, serialized back into the IM message's localCustomData, and the row is refreshed.
 * Gift-listener callbacks are passed on to the hosting context when it implements
 * RoomEventListener.
 */
package zyxd.ycm.av.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.binding.LantaRenMessageBinding
import app.chat.ChatMessageMultiAdapter2
import app.chat.im.GiftMessageListener
import app.helper.LayoutManagers
import app.media.GsonHelper
import app.room.listener.RoomEventListener

import app.common.hide
import ext.orDefault
import app.common.show

import com.jaltavel.baselibrary.bean.TLDCRedPacketInfo

import message.MessageTypes

import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLDCSendMessageEvent

/**
 * 语聊房房间消息视图，显示IM消息列表并提供滚动控制和消息交互能力
 *
 * ## 功能
 * - IM消息列表展示
 * - 自动滚动到最新消息
 * - 新消息提示按钮点击滚动
 * - 红包消息状态更新
 */
class LantaRenMessageView : FrameLayout, GiftMessageListener {

    /**
     * Inflated and attached to this frame during construction, so the list and button already
     * exist before setupRecyclerView runs.
     */
    private val binding: LantaRenMessageBinding = LantaRenMessageBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The adapter's data list is the only store of messages, so every position used for scrolling
     * and refreshing is an index into it.
     */
    private val adapter = ChatMessageMultiAdapter2(this)
    /**
     * Stays null until setupRecyclerView runs, and while it is null isAtBottom returns false.
     */
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Auto-follow flag. It stays true until the user leaves the last item, and it is re-evaluated
     * when scrolling comes to rest or when an added message jumps to the bottom.
     */
    private var autoScroll = true

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    fun setupRecyclerView() {
        layoutManager = LayoutManagers.linearLayoutManager(context)
        binding.mRecyclerView.run {
            layoutManager = this@LantaRenMessageView.layoutManager
            adapter = this@LantaRenMessageView.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Only the settled state updates autoScroll, so a message that arrives
                    // mid-drag still uses the previous value.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        autoScroll = isAtBottom()
                        if (autoScroll) {
                            binding.toLastView.hide()
                        }
                    }
                }
            })
        }
        binding.toLastView?.setOnClickListener { scrollToBottom(true) }
    }

    fun scrollToBottom(smooth: Boolean = false) {
        val count = adapter.data.size
        // Targets the last index of the adapter data; for example, 12 messages scroll to position
        // 11.
        if (smooth) binding.mRecyclerView.smoothScrollToPosition(count - 1) else binding.mRecyclerView.scrollToPosition(count - 1)
        binding.toLastView.hide()
    }

    fun isAtBottom(): Boolean {
        val lm = layoutManager ?: return false
        // Compares the last visible row with the final item; with 10 items, last visible 9 gives
        // true and 8 gives false.
        return lm.findLastVisibleItemPosition() == (lm.itemCount - 1)
    }

    fun addMessage(bean: TLCFMsgBean?) {
        if (bean == null) return
        // Messages whose localCustomInt is not in MessageTypes.localCustomTypes() never reach the
        // list.
        if (!isLocalCustomMatch(bean)) return
        adapter.addData(bean)
        // Own messages and join tips turn following back on even after the user scrolled up; any
        // other message seen while scrolled up only reveals the button.
        if (autoScroll || bean.imMessage.isSelf || bean.isJoInoTips) {
            autoScroll = true
            scrollToBottom()
        } else {
            binding.toLastView.show()
        }
    }

    fun refreshMessage(bean: TLCFMsgBean?) {
        // indexOf uses equality against the adapter list, so a bean that is absent or null gives
        // -1 and nothing is refreshed.
        val position = adapter.data.indexOf(bean)
        if (position >= 0) adapter.notifyItemChanged(position)
    }

    fun refreshMessageById(bean: TLCFMsgBean?) {
        val msgId = bean?.imMessage?.msgID
        // Matches by IM msgID instead, so a different instance with the same id still refreshes
        // its row.
        val position = adapter.data.indexOfFirst { it.imMessage.msgID == msgId }
        if (position >= 0) adapter.notifyItemChanged(position)
    }

    fun findRedPacketMsg(uuId: String?): TLCFMsgBean? {
        // 64：红包消息类型
        return adapter.data.firstOrNull {
            it.msgType == 64 && it.getRedResponse?.uuId == uuId
        }
    }

    fun markRedPacketClicked(bean: TLCFMsgBean?, redId: String?) {
        if (bean == null) return
        bean.msgCustomInfoBean.apply {
            isClick = true
            readPacketMsg = redId.orDefault()
        }
        // The updated custom info is stored as JSON on the IM message itself, so the clicked state
        // and redId travel with it.
        bean.imMessage.localCustomData = GsonHelper.toJsonMaybeNulls(bean.msgCustomInfoBean)
        refreshMessage(bean)
    }

    fun updateRedPacketStatus(list: List<TLDCRedPacketInfo>) {
        adapter.data.forEachIndexed { index, bean ->
            if (bean.msgType == 64) {
                val redId = bean.getRedResponse?.uuId
                val customInfo = bean.msgCustomInfoBean
                val matched = list.firstOrNull { it.uuId == redId }
                if (matched != null) {
                    customInfo.isClick = matched.status > 0
                    customInfo.readPacketMsg = matched.msg.orDefault()
                    bean.imMessage.localCustomData = GsonHelper.toJsonMaybeNulls(customInfo)
                }
                adapter.notifyItemChanged(index)
            }
        }
    }

    private fun isLocalCustomMatch(bean: TLCFMsgBean?): Boolean {
        val localCustomInt = bean?.imMessage?.localCustomInt
        return MessageTypes.localCustomTypes().contains(localCustomInt)
    }

    // ── GiftMessageListener 实现 ──

    override fun onSendMessageEvent(event: TLDCSendMessageEvent) {
        // 通过宿主 Activity 分发发送消息事件
        (context as? RoomEventListener)?.onSendMessageEvent(event)
    }
    /**
     * Both callbacks do nothing when the context does not implement RoomEventListener.
     */
    override fun onMessageUpdate(uuid: String, imMsg: TLCFMsgBean) {
        // 通过宿主 Activity 分发 IM 就绪
        (context as? RoomEventListener)?.onImMessageReady(uuid, imMsg)
    }
}
