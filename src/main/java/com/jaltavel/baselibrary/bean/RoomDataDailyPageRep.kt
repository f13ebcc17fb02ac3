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
        val receiverUserId: Long
    )
}
