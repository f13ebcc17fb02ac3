package com.jaltavel.baselibrary.bean

/**
 * A cursor page of daily room records; nextCursor asks for the following page.
 */
data class RoomDataDailyRep(
    val nextCursor: String?,
    val records: List<RoomDataInfoDayRep>?,
    val hasMore: Boolean
)
