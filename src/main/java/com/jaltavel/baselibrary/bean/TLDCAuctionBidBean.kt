package com.jaltavel.baselibrary.bean

data class TLDCAuctionBidBean(
    var giftIcon: String = "",
    var giftAdd: Int = 0,
    var giftNum: Int = 0,
    var price: Int = 0
)
