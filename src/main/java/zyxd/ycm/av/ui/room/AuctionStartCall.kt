/*
 * Wraps the room id in a TLDCRoomIdReq and returns startAuction's HTTP result unchecked.
 */
package zyxd.ycm.av.ui.room

import app.net.LiveApiService
import com.jaltavel.baselibrary.bean.TLDCHttpResult
import com.jaltavel.baselibrary.bean.TLDCRoomIdReq

suspend inline fun auctionStart(roomId: Long): TLDCHttpResult<Any> =
    LiveApiService.getApi().startAuction(TLDCRoomIdReq(roomId))
