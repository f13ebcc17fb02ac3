package zyxd.fish.chat.data.bean

import annotations.ImplicitAnnotation

/**
 * Every banner defaults to null, so any subset, or none, may be present.
 */
@ImplicitAnnotation
data class TLDCGiftBanner(
    val giftData: TLDCBannerDataGift? = null,
    val wishData: TLDCBannerDataWish? = null,
    val vipData: TLDCBannerVip? = null
)
