/*
 * Handles an image upload result for the call activity. On success it shows the sound background
 * and asks the activity's presenter to submit the uploaded screenshot's full path together with
 * the user, anchor and room ids.
 */
package zyxd.ycm.live.ui.activity

import android.util.Log
import android.view.View
import android.widget.ImageView
import com.jaltavel.baselibrary.bean.TLDCSpjc
import upload.ImageUploadCallback
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData

class CallScreenshotUploadCallback(private val activity: ActivityCall) : ImageUploadCallback {
    override fun uploadSuccess(fileName: String, code: Int) {
        // 截图上传成功后提交截图地址
        activity.findViewById<ImageView>(R.id.sound_bg).visibility = View.VISIBLE
        Log.e(
            "callactivity_",
            "${CacheData.mOssPath}client/public/videoCallScreen/$fileName"
        )
        // The submitted path is CacheData.mOssPath, then client/public/videoCallScreen/, then the
        // uploaded file name; it is the same string logged just above.
        activity.mPresenter.getRoomId(
            TLDCSpjc(
                CacheData.mUserId,
                activity.anchorId,
                CacheData.mOssPath + "client/public/videoCallScreen/$fileName",
                activity.str_roomId)
        )
    }

    /**
     * A failed upload changes nothing on screen and sends nothing to the presenter.
     */
    override fun uploadFail(errMsg: String) {
    }

    override fun uploadProgress(progress: Long, max: Long) {

    }

}
