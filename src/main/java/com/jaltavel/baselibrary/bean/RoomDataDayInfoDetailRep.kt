package com.jaltavel.baselibrary.bean

/**
 * One day's room figures: live duration in seconds, and counts and coin totals as strings.
 */
data class RoomDataDayInfoDetailRep(
    val activeData: ActiveData?,
    val giftData: GiftData?
) {
    data class ActiveData(
        val liveDuration: Long,
        val watchCount: String?,
        val speakerCount: String?
    )

    data class GiftData(
        val totalGiftCoins: String?,
        val normalGiftCoins: String?,
        val backpackGiftCoins: String?,
        val giftSenderCount: String?
    )
}
