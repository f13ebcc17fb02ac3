/*
 * Asks the live API to reset only the "HEART_VALUE" data of the given room and returns the raw
 * HTTP result.
 */
package zyxd.ycm.av.ui.room

import app.net.LiveApiService
import com.jaltavel.baselibrary.bean.ResetDataReq
import com.jaltavel.baselibrary.bean.TLDCHttpResult

/**
 * 清空好感度数据 - 协程实现
 */
internal suspend fun clearHeartValueCoroutine(liveRoomId: Long): TLDCHttpResult<Any> {
    return LiveApiService.getApi().resetRoomData(
        ResetDataReq(liveRoomId, listOf("HEART_VALUE"))
    )
}
