/*
 * Wraps the room id in a TLDCRoomIdReq and returns unmuteMic's HTTP result unchecked.
 */
package zyxd.ycm.av.ui.room

import app.net.LiveApiService
import com.jaltavel.baselibrary.bean.TLDCHttpResult
import com.jaltavel.baselibrary.bean.TLDCRoomIdReq

suspend inline fun micUnmute(roomId: Long): TLDCHttpResult<Any> =
    LiveApiService.getApi().unmuteMic(TLDCRoomIdReq(roomId))
