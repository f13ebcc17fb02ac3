/*
 * Pairs a room id with a round id; it has no other fields or defaults.
 */
package com.jaltavel.baselibrary.bean

data class AuctionEndReq(
    val roomId: Long,
    val roundId: Long
)
