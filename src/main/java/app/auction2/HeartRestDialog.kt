/*
 * Shows a full-screen bottom dialog with a default avatar placeholder and a reset button that
 * closes the dialog, then passes the reset on to the host activity.
 */
package app.auction2

import android.app.Activity
import app.binding.HeartResetBinding
import app.chat.im.ChatPanelListener
import dialog.BaseBottomDialog
import app.common.dp
import app.media.ImageLoader
import app.common.singleClick
import zyxd.ycm.av.R

/**
 * 心动值重置弹窗
 */
class HeartRestDialog(private val activity: Activity):BaseBottomDialog<HeartResetBinding>(activity){

    override fun onCreate() {
        super.onCreate()
        binding.apply {
            ImageLoader.loadPlaceholderRes(avatarIv, R.mipmap.laiyuecom_app_ic_def_avatar_girl)

            // This is null when the activity does not implement ChatPanelListener, and then the
            // button only closes the dialog.
            val heartReset = activity as? ChatPanelListener
            resetBtn.singleClick {
                dismiss()
                heartReset?.onHeartRest()
            }


        }
    }

    override fun isCancelable() = true
    override fun getDialogWidth() = dp(390)
    override fun isFullScreen() = true
    override fun createBinding(): HeartResetBinding = HeartResetBinding.inflate(layoutInflater)
}
