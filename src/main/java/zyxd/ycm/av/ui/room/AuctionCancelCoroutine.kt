/*
 * Wraps the room id in a room-id request and sends it to the cancel-auction-relation API call,
 * returning the untyped result.
 */
package zyxd.ycm.av.ui.room

import app.net.LiveApiService
import com.jaltavel.baselibrary.bean.TLDCHttpResult
import com.jaltavel.baselibrary.bean.TLDCRoomIdReq

suspend fun auctionCancelCoroutine(roomId: Long): TLDCHttpResult<Any> =
    LiveApiService.getApi().cancelAuctionRelation(
        TLDCRoomIdReq(roomId)
    )
