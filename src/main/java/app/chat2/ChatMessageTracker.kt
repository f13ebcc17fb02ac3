/*
 * Walks a batch of chat messages in order and keeps the latest successfully sent timeline message
 * from each side. For a message with income, the other side's latest message time serves as the
 * clock for the timeout check. Both references persist across processMessages calls, so successive
 * batches continue one timeline until clear() resets them. onOutTime is invoked for each message
 * whose checkOutTime returns true.
 */
package app.chat2

import com.tencent.imsdk.v2.V2TIMMessage
import message.MessageTypes
import zyxd.fish.chat.data.bean.TLCFMsgBean

/**
 * 聊天消息跟踪器
 * 负责维护消息时间轴和上下文信息
 */
class ChatMessageTracker {

    /**
     * 最后一条自己发送的消息
     */
    private var lastSelfMessage: V2TIMMessage? = null
    
    /**
     * 最后一条对方发送的消息
     */
    private var lastOtherMessage: V2TIMMessage? = null

    /**
     * 处理消息并更新时间轴
     *
     * @param list 需要处理的消息列表
     * @param isBanAutoGetGoldBean 为 true 时遇到已超时的消息即停止处理
     * @param onOutTime 超时回调
     */
    fun processMessages(
        list: List<TLCFMsgBean>,
        isBanAutoGetGoldBean: Boolean = false,
        onOutTime: ((TLCFMsgBean) -> Unit)? = null
    ) {
        // Failed or non-timeline messages are dropped here, so they are neither checked nor
        // allowed to move either reference.
        val validMsgs = list.filter { msg ->
            msg.imMessage.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC &&
            MessageTypes.isTimelineType(msg.msgType)
        }

        for (msg in validMsgs) {
            val c = msg.msgCustomInfoBean
            // With the ban flag set, the first message already marked out of time stops the rest
            // of the batch, and the references keep their earlier values.
            if (c != null && c.isOutTime && isBanAutoGetGoldBean) {
                break
            }

            // 获取前一条消息作为时间参考
            val prevMsg = when {
                // A self message is timed against the other side's latest message and vice versa;
                // a null isSelf counts as the other side.
                msg.imMessage?.isSelf == true -> lastOtherMessage
                else -> lastSelfMessage
            }

            // 检查金币超时
            if ((c?.income ?: 0) > 0) {
                // The timestamp is treated as seconds, so 100 becomes 100000 ms; with no earlier
                // message from the other side, wall-clock time is used.
                val currentTime = when {
                    prevMsg != null -> prevMsg.timestamp * 1000
                    else -> System.currentTimeMillis()
                }
                if (msg.checkOutTime(currentTime)) {
                    onOutTime?.invoke(msg)
                }
            }

            // 更新最后一条消息引用
            when {
                // This runs even without income, so every valid message advances its side's
                // reference.
                msg.imMessage?.isSelf == true -> lastSelfMessage = msg.imMessage
                else -> lastOtherMessage = msg.imMessage
            }
        }
    }

    /**
     * 重置跟踪器
     */
    fun clear() {
        // Without this, the first messages of another conversation would be timed against this
        // one's references.
        lastSelfMessage = null
        lastOtherMessage = null
    }
}
