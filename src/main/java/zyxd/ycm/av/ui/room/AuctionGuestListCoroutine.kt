/*
 * Wraps the room id in a room-id request and asks the live API for that room's auction guest list,
 * returning it in the result wrapper.
 */
package zyxd.ycm.av.ui.room

import app.net.LiveApiService
import com.jaltavel.baselibrary.bean.TLDCAuctionGuestBean
import com.jaltavel.baselibrary.bean.TLDCHttpResult
import com.jaltavel.baselibrary.bean.TLDCRoomIdReq

suspend fun auctionGuestListCoroutine(roomId: Long): TLDCHttpResult<TLDCAuctionGuestBean> =
    LiveApiService.getApi().getAuctionGuestList(
        TLDCRoomIdReq(roomId)
    )
