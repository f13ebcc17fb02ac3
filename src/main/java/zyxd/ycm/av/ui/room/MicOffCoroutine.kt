/*
 * Calls the take-off-mic API with a room-id request built from the given room id, and returns the
 * result typed as mic seat info.
 */
package zyxd.ycm.av.ui.room

import app.net.LiveApiService
import com.jaltavel.baselibrary.bean.TLDCHttpResult
import com.jaltavel.baselibrary.bean.TLDCMicSeatInfo
import com.jaltavel.baselibrary.bean.TLDCRoomIdReq

suspend fun micOffCoroutine(roomId: Long): TLDCHttpResult<TLDCMicSeatInfo> =
    LiveApiService.getApi().takeOffMic(
        TLDCRoomIdReq(roomId)
    )
