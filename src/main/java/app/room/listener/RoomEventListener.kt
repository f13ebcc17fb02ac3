/*
 * Declares room UI and action callbacks for gifts, the more menu, red packets, mic seats, messages
 * and leaving. Only onGiftClick, onMoreClick and onRedPacketClick are abstract, and every other
 * member has a default, so implementers override only what they need.
 */
package app.room.listener

import com.jaltavel.baselibrary.bean.TLDCMicUserInfo
import com.jaltavel.baselibrary.bean.TLDCRedPacketInfo
import com.jaltavel.baselibrary.callback.Callback
import com.jaltavel.baselibrary.callback.CallbackBoolean
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLDCSendMessageEvent

interface RoomEventListener {
    fun onGiftClick(giftId: Int)
    fun onMoreClick()
    fun onRedPacketClick()
    fun onSendMessageEvent(event: TLDCSendMessageEvent) {}
    fun hideMorePanel() {}
    fun showMoreMenu() {}
    fun leaveRoom() {}
    fun onSeatKicked(eventId: Int) {}
    fun updateMicUser(info: TLDCMicUserInfo) {}
    /**
     * The default body never invokes callback, so a caller waiting on it gets no reply unless this
     * is overridden.
     */
    fun toggleMic(disableMic: Boolean, callback: Callback) {}
    fun lockSeat(eventId: Int) {}
    /**
     * As with toggleMic, the default never calls callback.
     */
    fun sendRedPacket(totalAmount: Long, count: Int, group: Int, type: Boolean, callback: Callback) {}
    fun hideRedPacket() {}
    fun clearMessages() {}
    fun queryRedPacket(callback: CallbackBoolean) {}
    fun hideGiftPanel() {}
    fun sendGift(giftId: Long, flag: Boolean, callback: Callback?) {}
    fun replaceMessage(msg: TLCFMsgBean?, id: String?) {}
    /**
     * Returns null by default, so lookups find nothing unless overridden.
     */
    fun findMessage(id: String?): TLCFMsgBean? = null
    fun onImMessageReady(uuid: String, imMsg: TLCFMsgBean) {}
    fun onMicSeatClick(data: Int) {}
    fun updateSeatState(targetIndex: Int, selectedIndex: Int, isMuted: Boolean) {}
    fun showRedPacketList(list: List<TLDCRedPacketInfo>) {}
}
