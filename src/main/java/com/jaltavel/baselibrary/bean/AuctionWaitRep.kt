package com.jaltavel.baselibrary.bean

import annotations.ImplicitAnnotation

/**
 * Room, user and auction ids are all required and never null.
 */
@ImplicitAnnotation
data class AuctionWaitRep(
    val roomId: Long,
    val userId: Long,
    val auctionId: Long
)
