/*
 * Suspend callable that forwards a caller-built bid request to bidAuction and returns its untyped
 * result unchanged.
 */
package zyxd.ycm.av.ui.room

import app.net.LiveApiService
import com.jaltavel.baselibrary.bean.AuctionBidReq
import com.jaltavel.baselibrary.bean.TLDCHttpResult

/**
 * 竞拍出价请求挂起函数
 */
internal class AuctionBidCoroutine(
    private val req: AuctionBidReq
) {
    suspend operator fun invoke(): TLDCHttpResult<Any> {
        return LiveApiService.getApi().bidAuction(req)
    }
}
