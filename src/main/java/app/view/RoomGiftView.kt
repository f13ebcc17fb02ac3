/*
 * Room contract with base, follow and room-exit callbacks, plus room config tagged by a type, the
 * gold result of sending a gift, follow success and a video-call check.
 */
package app.view

import com.jaltavel.baselibrary.base.BaseView
import com.jaltavel.baselibrary.bean.TLDCCallVideoJP
import com.jaltavel.baselibrary.bean.TLDCGold
import com.jaltavel.baselibrary.bean.TLDCRoomConfig
import zyxd.ycm.live.utils.ExitRoomListener
import zyxd.ycm.live.utils.FollowView

interface RoomGiftView : BaseView, FollowView, ExitRoomListener {
    fun getRoomIdSuccess(dataRes: TLDCRoomConfig, dataType: Int)
    fun sendGiftSuccess(goldRes: TLDCGold)
    fun followSuccess()
    fun getcheckVideoCallSuccess(dataRes: TLDCCallVideoJP)
}
