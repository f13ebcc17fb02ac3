package com.jaltavel.baselibrary.bean

data class TLDCGold(
    var k: String = "",
    var giftHintText: String = "",
    var giftProgressText: String = "",
    var giftEffectUrl: String = "",
    var giftProgressColor: String = "",
    var e: String = "",
    var m: String = "",
    var f: String = "",
    var sendGiftUserList: List<TLDCFamilyGiftUser> = emptyList(),
    var b: Int = 0,
    var c: Int = 0,
    var g: String = "",
    var successUsers: List<Long>? = null,
    var moHooGift: TLDCMoHooGift? = null,
    var tipContent: String? = null,
    var income: String = "",
    var intimacy: String = "",
    var incomeOrExpendText: String = ""
)
