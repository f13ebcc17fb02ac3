package com.jaltavel.baselibrary.bean

import annotation.ImplicitAnnotation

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
