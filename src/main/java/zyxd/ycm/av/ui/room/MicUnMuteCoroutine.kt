/*
 * Sends the admin unmute-mic call with room id then user id positionally, matching the argument
 * order used by the admin mute call.
 */
package zyxd.ycm.av.ui.room

import app.net.LiveApiService
import com.jaltavel.baselibrary.bean.TLDCHttpResult
import com.jaltavel.baselibrary.bean.TLDCRoomUserMuteRsp

suspend fun micUnMuteCoroutine(roomId: Long, userId: Long): TLDCHttpResult<Any> =
    LiveApiService.getApi().adminUnmuteMic(
        TLDCRoomUserMuteRsp(
            roomId,
            userId
        )
    )
