/*
 * Upload callback for a video-call screenshot: on success it asks AnswerActivity's presenter to
 * check the call, while progress and failure are ignored.
 */
package zyxd.ycm.live.ui.activity

import com.jaltavel.baselibrary.bean.TLDCSpjc

import app.media.ActivityUtils

import upload.ImageUploadCallback

import zyxd.ycm.live.data.CacheData

class ScreenshotUploadCallback internal constructor(private val activity: AnswerActivity) : ImageUploadCallback {
    override fun uploadProgress(progress: Long, total: Long) = Unit

    override fun uploadSuccess(fileName: String, pos: Int) {
        // The request holds the own user id, the peer id parsed by toLongSafe, the full path under
        // mOssPath, and the room id.
        activity.mPresenter.checkVideoCall(
            TLDCSpjc(
                CacheData.mUserId,
                ActivityUtils.toLongSafe(activity.userId),
                CacheData.mOssPath + "client/public/videoCallScreen/" + fileName,
                activity.str_roomid
            )
        )
    }

    override fun uploadFail(errMsg: String) = Unit
}
