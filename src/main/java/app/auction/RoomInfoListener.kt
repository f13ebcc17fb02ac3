/*
 * Receives every room response LiveAudioHelper stores, null included.
 */
package app.auction

import com.jaltavel.baselibrary.bean.TLDCRoomCreateRsp

interface RoomInfoListener {
    fun onRoomInfoChanged(roomInfo: TLDCRoomCreateRsp?)
}
