/*
 * Groups three optional banner payloads, each defaulting to null when not given.
 */
package zyxd.fish.chat.data.bean

data class TLDCGiftBanner(
    val giftData: TLDCBannerDataGift? = null,
    val wishData: TLDCBannerDataWish? = null,
    val vipData: TLDCBannerVip? = null
)
