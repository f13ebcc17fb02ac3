/*
 * Suspend callable that passes a caller-built auction update request to approveAuctionHost and
 * returns its untyped result.
 */
package zyxd.ycm.av.ui.room

import app.net.LiveApiService
import com.jaltavel.baselibrary.bean.TLDCAuctionUpdateReq
import com.jaltavel.baselibrary.bean.TLDCHttpResult

/**
 * 审核申请挂起函数
 */
internal class AuctionApproveCoroutine(
    private val req: TLDCAuctionUpdateReq
) {
    suspend operator fun invoke(): TLDCHttpResult<Any> {
        return LiveApiService.getApi().approveAuctionHost(req)
    }
}
