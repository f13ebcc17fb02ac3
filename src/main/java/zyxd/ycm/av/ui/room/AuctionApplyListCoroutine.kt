/*
 * Suspend callable that wraps the auction host application query for one room: build it with the
 * room id, then call the instance from a coroutine.
 */
package zyxd.ycm.av.ui.room

import app.net.LiveApiService
import com.jaltavel.baselibrary.bean.TLDCAuctionGuestBean
import com.jaltavel.baselibrary.bean.TLDCHttpResult
import com.jaltavel.baselibrary.bean.TLDCRoomIdReq

/**
 * 加载申请列表挂起函数
 */
internal class AuctionApplyListCoroutine(
    private val roomId: Long
) {
    suspend operator fun invoke(): TLDCHttpResult<TLDCAuctionGuestBean> {
        val req = TLDCRoomIdReq(roomId)
        return LiveApiService.getApi().getAuctionHostApplications(req)
    }
}
