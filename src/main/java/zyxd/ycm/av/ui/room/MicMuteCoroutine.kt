/*
 * Sends the admin mute-mic call for one user in a room, passing room id then user id positionally,
 * so swapping the arguments changes the target.
 */
package zyxd.ycm.av.ui.room

import app.net.LiveApiService
import com.jaltavel.baselibrary.bean.TLDCHttpResult
import com.jaltavel.baselibrary.bean.TLDCRoomUserMuteRsp

suspend fun micMuteCoroutine(roomId: Long, userId: Long): TLDCHttpResult<Any> =
    LiveApiService.getApi().adminMuteMic(
        TLDCRoomUserMuteRsp(roomId, userId)
    )
