package com.jaltavel.baselibrary.bean

data class TLDCSystemMsgDataBody(
    var content: String = "",
    var pushTitle: String = "",
    var noticeType: Int = 0,
    var contentHrefList: List<Any> = emptyList(),
    var bannerHrefList: List<Any> = emptyList(),
    var imgJumpUrl: String = "",
    var unReadState: Int = 0,
    var timeStamp: Long = 0L,
    var a: Int = 0,
    var b: Int = 0,
    var contentStr: String = "",
    var role: Int = 0,
    var time: Long = 0L,
    var roleId: String = "",
    var subhead: String = "",
    var content2: String = ""
)
