/*
 * Carries room and round ids plus bid count and increment values.
 */
package com.jaltavel.baselibrary.bean

data class AuctionBidReq(
    val roomId: Long,
    val roundId: Long,
    val bidCount: Int,
    val bidIncrement: Int
)
