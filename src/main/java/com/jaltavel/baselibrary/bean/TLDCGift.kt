package com.jaltavel.baselibrary.bean

data class TLDCGift(
    var f: String = "",
    var a: String = "",
    var c: String = "",
    var e: String = "",
    var g: String = "",
    var h: String = "",
    var isMoHoo: Boolean = false,
    var moHooId: Long = 0L,
    var isProp: Boolean = false,
    var select: Boolean = false,
    var sendGiftNumShift: String = "",
    var intimacyDesc: String = "",
    var activityContent: ActivityContent? = null,
    var activityType: Int = 0,
    var activityLink: String = "",
    var wishNum: Int = 0,
    var giftPath: String = "",
    var giftId: Long = 0L,
    var version: String = "",
    var wishSendNum: Int = 0,
    var wishIcon: String = "",
    var wishTanks: String = "",
    var giftName: String = "",
    var price: Int = 0,
    var priceRule: String = "",
    var giftType: Int = 0,
    var corner: String = "",
    var fromBackpack: Boolean = false
) {
    data class ActivityContent(
        var isNotEmptyText: Boolean = false
    )
}
