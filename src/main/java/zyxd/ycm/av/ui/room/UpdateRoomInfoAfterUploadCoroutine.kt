/*
 * Uploads the room's local image, then updates the room's name and picture URL in one suspend
 * call. The upload is awaited first, so the update request carries its outcome.
 */
package zyxd.ycm.av.ui.room

import android.app.Activity
import app.media.AppConfig
import app.im.service.FileUploader
import app.im.service.ServiceLocator
import app.net.LiveApiService
import com.jaltavel.baselibrary.bean.RoomCreateData
import com.jaltavel.baselibrary.bean.RoomInfoUpdateReq
import com.jaltavel.baselibrary.bean.TLDCHttpResult

/**
 * 上传房间图片后更新房间信息的挂起函数
 */
internal class UpdateRoomInfoAfterUploadCoroutine(
    private val roomData: RoomCreateData,
    private val activity: Activity,
    private val roomId: Long
) {
    /**
     * The image is stored under the current milliseconds plus .png, and the upload result becomes
     * picUrl.
     */
    suspend operator fun invoke(): TLDCHttpResult<Any> {
        // 未找到上传服务时图片地址为 null
        val picUrl = roomData.roomLocalPath.let { localPath ->
            ServiceLocator.getService(FileUploader::class.java)
                ?.suspendUpload(
                    "client/album/img/",
                    "${System.currentTimeMillis()}.png",
                    localPath,
                    1,
                    activity,
                    AppConfig.mUserId2
                )
        }

        // A null room name is sent as an empty string, while a null picUrl is passed through as
        // is.
        val req = RoomInfoUpdateReq(
            roomId,
            roomData.roomName ?: "",
            picUrl
        )
        return LiveApiService.getApi().updateRoomConfig(req)
    }
}
