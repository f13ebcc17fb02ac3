/*
 * Suspend callable that passes a caller-built announcement request to updateAnnouncement and
 * returns the untyped result.
 */
package zyxd.ycm.av.ui.room

import app.net.LiveApiService
import com.jaltavel.baselibrary.bean.TLDCAnnouncementReq
import com.jaltavel.baselibrary.bean.TLDCHttpResult

/**
 * 编辑公告请求挂起函数
 */
internal class UpdateAnnouncementCoroutine(
    private val req: TLDCAnnouncementReq
) {
    suspend operator fun invoke(): TLDCHttpResult<Any> {
        return LiveApiService.getApi().updateAnnouncement(req)
    }
}
