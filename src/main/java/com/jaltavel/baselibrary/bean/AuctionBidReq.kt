package com.jaltavel.baselibrary.bean

import annotations.ImplicitAnnotation

/**
 * Every field is non-nullable, so all four values must be supplied.
 */
@ImplicitAnnotation
data class AuctionBidReq(
    val roomId: Long,
    val roundId: Long,
    val bidCount: Int,
    val bidIncrement: Int
)
