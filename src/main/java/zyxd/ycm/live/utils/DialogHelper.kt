package zyxd.ycm.live.utils

import android.app.Activity
import android.view.View
import app.helper.DialogManager
import com.jaltavel.baselibrary.callback.CallbackInt
import com.laiyue.hu.R
import ui.dialog.CommonDialog

/**
 * Prompts built on the close-live layout: a title, an optional content line and two buttons, the
 * left (cancel) one and the right (sure) one. A missing left text shows the right button alone.
 */
class DialogHelper {

    var dialog: CommonDialog? = null
        private set

    private fun show(context: Activity, title: String?, content: String?, left: String?, right: String?,
                     onLeft: () -> Unit, onRight: () -> Unit) {
        if (context.isFinishing || context.isDestroyed) return
        DialogManager.getInstance().dismissSafely(dialog)
        val shown = CommonDialog.CommonDialogBuilder(context)
            .setLayout(R.layout.laiyuecom_dialog_close_live)
            .setText(R.id.tv_title, title)
            .setText(R.id.contentTv, content)
            .setText(R.id.btn_cancel, left)
            .setText(R.id.btn_sure, right)
            .setCancelable(true)
            .build()
        shown.getView<View>(R.id.contentTv)?.visibility = if (content.isNullOrEmpty()) View.GONE else View.VISIBLE
        shown.getView<View>(R.id.btn_cancel)?.visibility = if (left.isNullOrEmpty()) View.GONE else View.VISIBLE
        shown.setClickListener(R.id.btn_close_dialog) { DialogManager.getInstance().dismissSafely(shown) }
        shown.setClickListener(R.id.btn_cancel) { DialogManager.getInstance().dismissSafely(shown); onLeft() }
        shown.setClickListener(R.id.btn_sure) { DialogManager.getInstance().dismissSafely(shown); onRight() }
        dialog = shown
        shown.show()
    }

    /** The left button calls openLiveRed, the right one exitLiveRoom. */
    fun showCloseDialog(context: Activity, title: String?, left: String?, right: String?, listener: LiveRoomListener) =
        show(context, title, null, left, right, { listener.openLiveRed() }, { listener.exitLiveRoom() })

    /** The left button (the action named in the title) answers 1, the right one 0. */
    fun showCloseDialog2(context: Activity, title: String?, left: String?, right: String?, callback: CallbackInt) =
        show(context, title, null, left, right, { callback.onBack(1) }, { callback.onBack(0) })

    fun showSendPictureIntimacyTips(context: Activity, msg: String?, left: String?, right: String?, callback: CallbackInt) =
        showCloseDialog2(context, msg, left, right, callback)

    /** A notice about a banned or closed account. */
    fun showForbidView(context: Activity, msg: String?) = show(context, msg, null, null, "知道了", {}, {})

    /** The new phone number is the one already bound. */
    fun changePhoneSameDialog(context: Activity, msg: String?) = show(context, msg, null, null, "知道了", {}, {})

    /** A titled explanation; the right button answers 1 and the left one, if any, 0. */
    fun openCommonDialog(context: Activity, title: String?, subTitle: String?, content: String?, left: String?,
                         right: String?, callback: CallbackInt?) =
        show(context, title, listOfNotNull(subTitle, content).filter { it.isNotEmpty() }.joinToString("\n"),
            left, right, { callback?.onBack(0) }, { callback?.onBack(1) })

    /** Asks before logging out; onConfirm runs on the right button. */
    fun loginOutRetentionDialog(context: Activity, onConfirm: () -> Unit) =
        show(context, "确定要退出登录吗？", null, "取消", "退出登录", {}, onConfirm)

    /** Leaving with the profile unfinished; either button answers (1 leave, 0 stay) and closes. */
    fun showPersonalNoGetDialog(context: Activity, callback: CallbackInt) =
        show(context, "资料还没有完善，确定要离开吗？", null, "离开", "继续完善", { callback.onBack(1) }, { callback.onBack(0) })

    /** Asks before deleting a post: the right button answers 1, the left one 0. */
    fun deleteDynamic(context: Activity, callback: CallbackInt) =
        show(context, "确定要删除这条动态吗？", null, "取消", "删除", { callback.onBack(0) }, { callback.onBack(1) })

    /** Calls are locked until the intimacy named in text is reached. */
    fun showintimacySoundVideoDialog(context: Activity, text: String?) = show(context, text, null, null, "知道了", {}, {})
}
