package com.jaltavel.baselibrary.bean

data class TLDCSendInviteRequest(
    var sendUserId: Long = 0L,
    var groupId: Long = 0L,
    var operatorUserIds: List<Any> = emptyList(),
    var rejectMemberIds: String = "",
    var a: Long = 0L,
    var b: Long = 0L,
    var c: String = "",
    var d: String = "",
    var e: Long = 0L
)
