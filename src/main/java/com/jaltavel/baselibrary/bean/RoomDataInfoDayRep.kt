package com.jaltavel.baselibrary.bean

/**
 * One day of room data; statDate is the day the detail page asks for, with that day's gift income
 * and live duration in seconds.
 */
data class RoomDataInfoDayRep(
    val statDate: String,
    val giftCoins: String?,
    val liveDuration: Long
)
