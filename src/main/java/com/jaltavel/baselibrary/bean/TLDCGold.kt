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
    var sendGiftUserList: List<Any> = emptyList(),
    var b: String = "",
    var c: String = "",
    var g: String = "",
    var successUsers: String = "",
    var moHooGift: TLDCMoHooGift? = null,
    var tipContent: String? = null,
    var income: String = "",
    var intimacy: String = "",
    var incomeOrExpendText: String = ""
)
