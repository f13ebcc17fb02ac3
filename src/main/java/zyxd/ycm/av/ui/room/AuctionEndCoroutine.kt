/*
 * Passes the caller-built end-auction request unchanged to the live API and returns its untyped
 * result.
 */
package zyxd.ycm.av.ui.room

import app.net.LiveApiService
import com.jaltavel.baselibrary.bean.AuctionEndReq
import com.jaltavel.baselibrary.bean.TLDCHttpResult

suspend fun auctionEndCoroutine(it: AuctionEndReq): TLDCHttpResult<Any> =
    LiveApiService.getApi().endAuction(
        it
    )
