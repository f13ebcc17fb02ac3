package com.jaltavel.baselibrary.bean

/**
 * The body of a system notice. role 0 is the system, 1 the user; time is in seconds. A daily
 * report carries reportContent.
 */
data class TLDCSystemMsgDataBody(
    var role: Int = 0,
    var time: Long = 0L,
    var content: String? = null,
    var contentStr: String? = null,
    var content2: String? = null,
    var subhead: String? = null,
    var roleId: String? = null,
    var pushTitle: String? = null,
    var noticeType: Int = 0,
    var contentHrefList: List<TLDCTipsHrefListBean>? = null,
    var bannerHrefList: List<TLDCTipsHrefListBean>? = null,
    var imgUrl: String? = null,
    var imgJumpUrl: String? = null,
    var unReadState: Int = 0,
    var timeStamp: Long = 0L,
    var reportContent: TLDCReportContent? = null
)
