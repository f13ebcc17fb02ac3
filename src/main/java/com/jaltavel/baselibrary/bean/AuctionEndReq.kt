package com.jaltavel.baselibrary.bean

import annotations.ImplicitAnnotation

/**
 * Both ids are non-nullable and must be given to build this request.
 */
@ImplicitAnnotation
data class AuctionEndReq(
    val roomId: Long,
    val roundId: Long
)
