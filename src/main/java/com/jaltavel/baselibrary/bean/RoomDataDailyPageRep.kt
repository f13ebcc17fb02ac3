package com.jaltavel.baselibrary.bean

/**
 * A cursor page of one day's gift records, each between a sender and a receiver.
 */
data class RoomDataDailyPageRep(
    val nextCursor: String?,
    val records: List<Record>?,
    val hasMore: Boolean
) {
    data class Record(
        val senderUserId: Long,
        val senderUserName: String?,
        val senderAvatarUrl: String?,
        val receiverUserId: Long,
        val receiverUserName: String?,
        val receiverAvatarUrl: String?,
        val giftName: String?,
        val giftIcon: String?,
        val giftNum: Int,
        val createTime: Long
    )
}
