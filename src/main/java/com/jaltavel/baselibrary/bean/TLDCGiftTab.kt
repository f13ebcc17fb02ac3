package com.jaltavel.baselibrary.bean

import app.media.GsonHelper
import com.google.gson.JsonArray

/**
 * One tab of the gift panel: its title and its items. The items of the "背包" tab are backpack
 * props, those of the "会员" tab VIP offers, and those of any other tab gifts. They are parsed once
 * and kept, so a selection set on them lasts as long as the tab.
 */
class TLDCGiftTab(val tabName: String = "", private val giftList: JsonArray? = null) {

    @Transient
    private var parsedList: List<Any>? = null

    fun parseGiftList(): List<Any> = parsedList ?: run {
        val type = when (tabName) {
            "背包" -> TLDCGiftBackpacker::class.java
            "会员" -> TLDCGiftVip::class.java
            else -> TLDCGift::class.java
        }
        (giftList ?: JsonArray()).map { GsonHelper.gson.fromJson(it, type) as Any }.also { parsedList = it }
    }

    /** The gifts of the tab, or none when its items cannot be parsed. */
    fun tryParseGiftList(): List<TLDCGift> = try {
        parseGiftList().filterIsInstance<TLDCGift>()
    } catch (e: Exception) {
        emptyList()
    }
}
