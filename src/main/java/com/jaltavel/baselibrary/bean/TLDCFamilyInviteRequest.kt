package com.jaltavel.baselibrary.bean

data class TLDCFamilyInviteRequest(
    var userId: Long = 0L,
    var pageSize: Int = 0,
    var pageNum: Int = 0,
    var nickname: String = ""
)
