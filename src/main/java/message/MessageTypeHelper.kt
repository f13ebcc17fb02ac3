package message

import com.tencent.imsdk.v2.V2TIMMessage

/**
 * Gives an IM message its row type (see MessageTypes). A type set on the message or kept in its
 * local bean wins; otherwise text is 1, images 3, sound 4, a revoked message 12, and a custom
 * message is told by the business key in its JSON. Unknown payloads are 0.
 */
object MessageTypeHelper {

    private val customKeys = listOf(
        "Custom_GIF" to 53,
        "Custom_Red_Packet" to 64,
        "Custom_Live_Invite_Card" to 1002,
        "CustomGiveVip" to 61,
        "CustomGiveProp" to 62,
        "Custom_Exchange_Pictures" to 65,
        "Custom_Card" to 58,
        "TacitQA" to 44,
        "Custom_Intimacy" to 59,
        "SameCity" to 57,
        "videoGift" to 7,
        "expireTime" to 45,
        "TipsInteractToUserButton" to 51,
        "TipsNotGoldButton" to 51,
        "chatguard" to 28,
        "CustomTips" to 1001
    )

    @JvmStatic
    fun getMessageType(message: V2TIMMessage?): Int {
        if (message == null) return 0
        if (message.localCustomInt != 0) return message.localCustomInt
        Base64Decoder.getLocalMsgBean(message)?.msgType?.takeIf { it != 0 }?.let { return it }
        if (message.status == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) return 12
        if (message.textElem != null) return 1
        if (message.imageElem != null) return 3
        if (message.soundElem != null) return 4
        val content = Base64Decoder.getCustomData(message)
        if (content.isEmpty()) return 0
        Base64Decoder.parseCallBean(content)?.let { return if (it.calledTimeFormat.isNullOrEmpty()) 5 else 6 }
        return customKeys.firstOrNull { content.contains(it.first) }?.second ?: 0
    }
}
