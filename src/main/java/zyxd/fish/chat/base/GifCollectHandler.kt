/*
 * Callback taking a Boolean. When the value is true, it posts a TLDCGifCollectEvent with the
 * stored item's id and false on the default EventBus.
 */
package zyxd.fish.chat.base

import com.jaltavel.baselibrary.bean.TLDCEmoteHotImgData
import org.greenrobot.eventbus.EventBus
import zyxd.fish.chat.data.bean.TLDCGifCollectEvent

internal class GifCollectHandler(private val data: TLDCEmoteHotImgData) :
    Function1<Boolean, Unit> {
    override fun invoke(flag: Boolean) {
        if (flag) {
            EventBus.getDefault().post(TLDCGifCollectEvent(data.id, false))
        }
    }
}
