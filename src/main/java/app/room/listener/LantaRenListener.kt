/*
 * Declares a voice-room seat listener that stores and returns the mic seat list and receives TRTC
 * volume readings, single-seat updates and the room creation response.
 */
package app.room.listener

import com.tencent.trtc.TRTCCloudDef
import com.jaltavel.baselibrary.bean.TLDCMicSeatInfo
import com.jaltavel.baselibrary.bean.TLDCRoomCreateRsp
import zyxd.ycm.av.ui.room.FamilyLantaRenActivity

/**
 * Every member is abstract; onRoomCreated needs a FamilyLantaRenActivity, not any Activity.
 */
interface LantaRenListener {
    fun setList(list: List<TLDCMicSeatInfo>?)
    fun getVoiceUsers(): List<TLDCMicSeatInfo>
    fun onRoomCreated(room: TLDCRoomCreateRsp?, activity: FamilyLantaRenActivity)
    fun onVolumeChanged(volumes: List<TRTCCloudDef.TRTCVolumeInfo>?)
    fun updateSeat(seat: TLDCMicSeatInfo?)
}
