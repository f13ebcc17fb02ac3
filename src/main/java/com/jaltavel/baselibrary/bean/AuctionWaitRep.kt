/*
 * Holds room, user and auction ids, all required non-null Longs.
 */
package com.jaltavel.baselibrary.bean

data class AuctionWaitRep(
    val roomId: Long,
    val userId: Long,
    val auctionId: Long
)
