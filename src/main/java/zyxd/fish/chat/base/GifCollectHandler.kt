package zyxd.fish.chat.base

import com.jaltavel.baselibrary.bean.TLDCEmoteHotImgData
import hi.c_2
import zyxd.fish.chat.data.bean.TLDCGifCollectEvent

internal class GifCollectHandler(private val data: TLDCEmoteHotImgData) :
    Function1<Boolean, Unit> {
    override fun invoke(flag: Boolean) {
        // A false flag sends no event. The event carries the item id and false.
        if (flag) {
            c_2.c().l(TLDCGifCollectEvent(data.id, false))
        }
    }
}
