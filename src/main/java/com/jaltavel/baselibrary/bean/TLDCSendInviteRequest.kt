package com.jaltavel.baselibrary.bean

/**
 * A family invitation from sendUserId for family groupId: operatorUserIds are invited to join,
 * rejectMemberIds are shown the family; roomId names the family voice room when one is shared.
 */
data class TLDCSendInviteRequest @JvmOverloads constructor(
    var sendUserId: Long = 0L,
    var groupId: Long = 0L,
    var operatorUserIds: List<Long?>? = null,
    var rejectMemberIds: List<Long?>? = null,
    var roomId: Long = 0L
)
