/*
 * Passes the request unchanged to the live API's removeAuctionHost call and returns its HTTP
 * result unchecked.
 */
package zyxd.ycm.av.ui.room

import app.net.LiveApiService
import com.jaltavel.baselibrary.bean.TLDCAuctionUpdateReq
import com.jaltavel.baselibrary.bean.TLDCHttpResult

suspend inline fun auctionRemove(req: TLDCAuctionUpdateReq): TLDCHttpResult<Any> =
    LiveApiService.getApi().removeAuctionHost(req)
