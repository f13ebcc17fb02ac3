package com.jaltavel.baselibrary.bean

data class TLDCAuctionBidBean(
    var giftIcon: String = "",
    var giftAdd: String = "",
    var giftNum: String = "",
    var price: Int = 0
)
