package zyxd.fish.chat.data.bean

data class TLCFReplyData(
    var isSender: Boolean = false,
    var messageStatus: Int = 0,
    var replyType: Int = 0,
    var a: Int = 0,
    var b: String = "",
    var c: String = "",
    var d: String = "",
    var e: Long = 0L,
    var status: Int = 0,
    var violationContent: String = ""
)
