/*
 * Wraps the room id in a TLDCRoomIdReq and returns syncRoom's TLDCHttpResult2 holding a
 * TLDCRoomCreateRsp.
 */
package zyxd.ycm.av.ui.room

import app.net.LiveApiService
import com.jaltavel.baselibrary.bean.TLDCHttpResult2
import com.jaltavel.baselibrary.bean.TLDCRoomCreateRsp
import com.jaltavel.baselibrary.bean.TLDCRoomIdReq

suspend inline fun roomSync(roomId: Long): TLDCHttpResult2<TLDCRoomCreateRsp> =
    LiveApiService.getApi().syncRoom(TLDCRoomIdReq(roomId))
