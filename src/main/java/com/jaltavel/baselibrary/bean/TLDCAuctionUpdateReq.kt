package com.jaltavel.baselibrary.bean

data class TLDCAuctionUpdateReq(
    var roomId: Long = 0L,
    var applicationId: Long = 0L
)
