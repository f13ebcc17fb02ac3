package com.jaltavel.baselibrary.bean

/**
 * One day of room data; statDate is the day the detail page asks for.
 */
data class RoomDataInfoDayRep(
    val statDate: String
)
