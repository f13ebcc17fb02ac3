/*
 * Wraps the single id as a room-id request for the mute-mic API call and returns the untyped
 * result.
 */
package zyxd.ycm.av.ui.room

import app.net.LiveApiService
import com.jaltavel.baselibrary.bean.TLDCHttpResult
import com.jaltavel.baselibrary.bean.TLDCRoomIdReq

suspend fun micMuteRoomIdCoroutine(id: Long): TLDCHttpResult<Any> =
    LiveApiService.getApi().muteMic(
        TLDCRoomIdReq(id)
    )
