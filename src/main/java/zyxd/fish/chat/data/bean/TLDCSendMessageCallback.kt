package zyxd.fish.chat.data.bean

/**
 * Posted when a queued message has been sent, or has failed.
 */
data class TLDCSendMessageCallback(
    val bean: TLCFMsgBean,
    val success: Boolean
) {
    fun isSuccess(): Boolean = success
}
