/*
 * Wraps the room id in a TLDCRoomIdReq and returns getOnlineUsers' HTTP result, whose payload is a
 * TLDCVoiceOnlineUser.
 */
package zyxd.ycm.av.ui.room

import app.net.LiveApiService
import com.jaltavel.baselibrary.bean.TLDCHttpResult
import com.jaltavel.baselibrary.bean.TLDCRoomIdReq
import com.jaltavel.baselibrary.bean.TLDCVoiceOnlineUser

suspend inline fun roomAudience(roomId: Long): TLDCHttpResult<TLDCVoiceOnlineUser> =
    LiveApiService.getApi().getOnlineUsers(TLDCRoomIdReq(roomId))
