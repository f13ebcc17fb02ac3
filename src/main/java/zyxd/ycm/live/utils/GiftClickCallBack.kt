package zyxd.ycm.live.utils

import com.jaltavel.baselibrary.bean.TLDCGiftItem

/**
 * Told by the gift dialog which gift (tab position, item, count) the user chose to send.
 */
interface GiftClickCallBack {
    fun clickGift(type: Int, giftItem: TLDCGiftItem, giftCount: Int)
}
