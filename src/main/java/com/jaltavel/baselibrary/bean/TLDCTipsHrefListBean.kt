package com.jaltavel.baselibrary.bean

data class TLDCTipsHrefListBean(
    var commonLongId: Long = 0L,
    var id: String = "",
    var page: Int = 0,
    var url: String = "",
    var userId: String = "",
    var secondPage: Int = 0,
    var param: String = "",
    var topicId: Long = 0L,
    var topicContent: String = "",
    var content: String = "",
    var imageList: List<String>? = null,
    var font: String = "",
    var start: Int = 0,
    var end: Int = 0,
    var jumpId: Int = 0,
    var linkUrl: String = "",
    var actionId: Long = 0L,
    var commonId: Long = 0L,
    var userIcon: String? = null,
    var userName: String? = null
) : java.io.Serializable
