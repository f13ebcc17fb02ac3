package com.jaltavel.baselibrary.bean

data class TLDCGift(
    var isMoHoo: Boolean = false,
    var moHooId: Long = 0L,
    var isProp: Boolean = false,
    var select: Boolean = false,
    var sendGiftNumShift: List<TLDCGiftNumBean>? = null,
    var intimacyDesc: String = "",
    var activityContent: String? = null,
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
    /** The short names the gift message and effect URL code reads: id, name, type, path, version, corner. */
    val a: String get() = giftId.toString()
    val c: String get() = giftName
    val e: Int get() = giftType
    val f: String get() = giftPath
    val g: String get() = version
    val h: String get() = corner

    companion object {
        /** The gift a chat gift message shows, to send it again. */
        fun create(msg: TLDCGiftMsg): TLDCGift = TLDCGift(
            giftId = msg.giftId,
            giftName = msg.giftName.orEmpty(),
            giftType = msg.giftType,
            price = msg.giftPrice?.toIntOrNull() ?: 0,
            isMoHoo = msg.isMoHoo,
            moHooId = msg.moHooId,
            isProp = msg.isProp
        )
    }
}
