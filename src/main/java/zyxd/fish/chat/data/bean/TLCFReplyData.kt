package zyxd.fish.chat.data.bean

import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * The quoted message of a reply: its reply type (1 text, 2 image, 3 voice, 6 emote), content
 * (text, image path, voice duration or emote URL), sender nickname and id, message id and status.
 */
data class TLCFReplyData(
    var replyType: Int = 0,
    var content: String = "",
    var nickName: String = "",
    var userId: String = "",
    var messageId: String = "",
    var status: Int = 0,
    var violationContent: String = ""
) {
    /** The quoted message was sent by the logged-in user. */
    val isSender: Boolean get() = userId == V2TIMManager.getInstance().loginUser

    val messageStatus: Int get() = status

    val isRevoked: Boolean get() = status == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED
}
