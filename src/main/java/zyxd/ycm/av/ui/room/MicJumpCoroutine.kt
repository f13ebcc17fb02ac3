/*
 * Suspend callable that asks jumpMic for the seat at index in the given room and returns the seat
 * info result.
 */
package zyxd.ycm.av.ui.room

import app.net.LiveApiService
import com.jaltavel.baselibrary.bean.TLDCHttpResult
import com.jaltavel.baselibrary.bean.TLDCMicSeatInfo
import com.jaltavel.baselibrary.bean.TLDCRoomMicReq

/**
 * 跳麦挂起函数
 */
internal class MicJumpCoroutine(
    private val roomId: Long,
    private val index: Int
) {
    suspend operator fun invoke(): TLDCHttpResult<TLDCMicSeatInfo> {
        // Built anew on each call from the constructor values.
        val req = TLDCRoomMicReq(roomId, index)
        return LiveApiService.getApi().jumpMic(req)
    }
}
