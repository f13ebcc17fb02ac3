/*
 * Suspend callable that kicks one user off the mic in a room and returns seat info.
 */
package zyxd.ycm.av.ui.room

import app.net.LiveApiService
import com.jaltavel.baselibrary.bean.TLDCHttpResult
import com.jaltavel.baselibrary.bean.TLDCMicSeatInfo
import com.jaltavel.baselibrary.bean.TLDCRoomUserMuteRsp

/**
 * 踢人下麦挂起函数
 */
internal class MicKickOffCoroutine(
    private val roomId: Long,
    private val userId: Long
) {
    suspend operator fun invoke(): TLDCHttpResult<TLDCMicSeatInfo> {
        // The ids travel in a TLDCRoomUserMuteRsp, which serves as the request.
        val rsp = TLDCRoomUserMuteRsp(roomId, userId)
        return LiveApiService.getApi().kickOffMic(rsp)
    }
}
