package com.jaltavel.baselibrary.bean

data class TLDCSystemMsg(
    var type: String = "",
    var replyMessage: String = "",
    var uid: Long = 0L,
    var body: TLDCSystemMsgDataBody? = null,
    var data: Long = 0L,
    var a: String = "",
    var b: String = "",
    var c: String = "",
    var d: String = ""
)
