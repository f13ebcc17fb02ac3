package app.chat.im

import android.view.View
import com.jaltavel.baselibrary.bean.TLDCGift
import com.jaltavel.baselibrary.bean.TLDCGiftMsg
import zyxd.fish.chat.data.bean.MessageOptionItem
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLDCSendMessageEvent

/**
 * Every member except onSendMessageEvent has a no-op default.
 */
interface GiftMessageListener {

    fun onMessageAction(msgId: String) {
        // 默认空实现，需要处理时覆写
    }

    fun onRoomAction(roomId: String, type: Int) {
        // 默认空实现，需要处理时覆写
    }

    fun onGiftMsgShow(msg: TLDCGiftMsg?, position: Int) {
        // 默认空实现，需要处理时覆写
    }

    fun onGiftMsgClick(msg: TLDCGiftMsg?, position: Int) {
        // 默认空实现，需要处理时覆写
    }

    /**
     * The only member without a body, so every implementer must supply it.
     */
    fun onSendMessageEvent(event: TLDCSendMessageEvent)

    fun onMessageUpdate(uuid: String, imMsg: TLCFMsgBean) {
        // 默认空实现，需要处理时覆写
    }

    fun onEmoteDelete() {
        // 默认空实现，需要处理时覆写
    }

    /**
     * Reports inactive unless overridden.
     */
    fun isActive(): Boolean {
        return false
    }

    fun onMessageOptionClick(msg: TLCFMsgBean, menuOption: MessageOptionItem, view: View?) {
        // 默认空实现，需要处理时覆写
    }

    fun onGiftSend(gift: TLDCGift, messageNum: Int) {
        // 默认空实现，需要处理时覆写
    }

    fun onPositionChanged(position: Int, type: Int) {
        // 默认空实现，需要处理时覆写
    }

    fun onGiftMsgUpdate(msg: TLDCGiftMsg?, position: Int) {
        // 默认空实现，需要处理时覆写
    }

    /** The sweet-space card's clock-in was tapped. */
    fun onClockInClick() {
    }

    /** The first and last fully visible rows after the list's first layout (-1 when none). */
    fun onSelectionChanged(first: Int, last: Int) {
    }

    /** A row asks the page to reload what it shows. */
    fun onRefresh() {
    }
}
