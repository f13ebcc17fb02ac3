/*
 * Handles the result of an avatar image upload. On success it builds the avatar URL from the
 * source domain, the head-image folder, the cached user id and the returned path, and passes that
 * URL to the caller. It then saves the URL as a profile field, and once the save reports back it
 * refreshes the UI and clears cached user info.
 */
package app.support

import android.app.Activity
import app.event.AvatarUpdateEvent
import app.home.ProfileEditManager
import app.home.UserInfoRequester
import app.media.DebugLog
import app.media.ToastUtil
import upload.ImageUploadCallback
import com.jaltavel.baselibrary.callback.CallbackString
import org.greenrobot.eventbus.EventBus
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.DataUtil

/**
 * 头像上传回调：上传成功后回传 URL 并通知刷新。
 */
class AvatarUploadListener(
    private val activity: Activity,
    private val callback: CallbackString
) : ImageUploadCallback {

    /**
     * Progress and failure are ignored, so the caller's callback fires only on success.
     */
    override fun uploadProgress(progress: Long, total: Long) {}
    override fun uploadFail(cause: String) {}

    override fun uploadSuccess(path: String, uid: Int) {
        DebugLog.info("头像上传成功:$path")
        // For example, path "p.png" and user id 7 give the source domain followed by
        // "client/head/img/7_p.png".
        val url = DataUtil.getSourceDomain(activity) + "client/head/img/" + CacheData.mUserId + "_" + path
        callback.onBack(url)
        ProfileEditManager.getInstance().saveFieldWithCallback(activity, "c", url, -1) {
            onUploadDone()
        }
    }

    /**
     * This runs only from the save callback, after the server has stored the new URL.
     */
    private fun onUploadDone() {
        ToastUtil.showMessage("头像更新成功")
        EventBus.getDefault().post(AvatarUpdateEvent())
        DebugLog.info("请求用户信息--头像上传服务器成功--更新信息--")
        UserInfoRequester.getInstance().clearCache()
    }
}
