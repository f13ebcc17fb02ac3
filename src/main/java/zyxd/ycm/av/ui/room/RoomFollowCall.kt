/*
 * Sends one room request to one of two live API calls, picked by the flag.
 */
package zyxd.ycm.av.ui.room

import app.net.LiveApiService
import app.common.None
import app.common.Some
import com.jaltavel.baselibrary.bean.TLDCHttpResult
import com.jaltavel.baselibrary.bean.TLDCRoomIdReq

suspend inline fun roomFollow(follow: Boolean, roomId: Long): TLDCHttpResult<Any> {
    val req = TLDCRoomIdReq(roomId)
    // A true flag becomes Some and calls unfollowRoom, while false becomes None and calls
    // followRoom.
    return when (if (follow) Some(Unit) else None) {
        is Some -> LiveApiService.getApi().unfollowRoom(req)
        None -> LiveApiService.getApi().followRoom(req)
    }
}
