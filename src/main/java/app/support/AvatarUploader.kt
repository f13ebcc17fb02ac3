/*
 * Lets the user pick an image on the top activity. When the picker returns a non-empty path, it
 * uploads the image to the head-image folder under a file name made from the current time in
 * milliseconds. AvatarUploadListener turns the upload result into the URL given to the caller's
 * callback.
 */
package app.support

import android.text.TextUtils
import app.media.UploadIconManager
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.callback.CallbackString
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.UploadUtils

/**
 * 头像上传辅助：选择图片后上传服务器。
 */
object AvatarUploader {

    @JvmStatic
    fun uploadAvatar(callback: CallbackString) {
        val activity = ActivityUtils.getTopActivity()
        UploadIconManager()
            .pickUploadIcon(activity, { path -> onPicked(callback, path) }, true)
    }

    private fun onPicked(callback: CallbackString, path: String?) {
        if (!TextUtils.isEmpty(path)) {
            upload(path, callback)
        }
    }

    private fun upload(path: String?, callback: CallbackString) {
        if (path == null) return
        // The top activity is fetched again when the pick arrives, rather than reused from
        // uploadAvatar.
        val activity = ActivityUtils.getTopActivity()
        val listener = AvatarUploadListener(activity, callback)
        UploadUtils.upload(
            "client/head/img/",
            "${System.currentTimeMillis()}.png",
            path,
            1,
            listener,
            activity,
            CacheData.mUserId
        )
    }
}
