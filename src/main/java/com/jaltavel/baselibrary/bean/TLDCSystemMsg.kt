package com.jaltavel.baselibrary.bean

/**
 * A system notice message; replyMessage is the text the user sent to the system account.
 */
data class TLDCSystemMsg(
    var body: TLDCSystemMsgDataBody? = null,
    var type: String = "SystemNotice",
    var replyMessage: String = "",
    var uid: String? = null
)
