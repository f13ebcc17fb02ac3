/*
 * Shows two home-screen dialogs through the CommonDialog builder: one invites a user to do
 * real-person verification, and one prompts for one of three verifications. Both show methods and
 * every click handler share the single dialog field. Each show method first closes whatever dialog
 * is held and stops if the activity is not running, so at most one dialog is kept at a time. Click
 * handlers always dismiss first, then act: send an invite through the held page, post
 * CloseRetainEvent, or open the verification screen chosen by source.
 */
package zyxd.ycm.live.ui.view

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ui.dialog.CommonDialog
import app.common.ViewUtils
import com.laiyue.hu.R
import com.jaltavel.baselibrary.callback.CallbackInt
import com.jaltavel.baselibrary.view.round.RoundRelativeLayout
import app.helper.DialogManager
import org.greenrobot.eventbus.EventBus
import app.callback.DeleteCallback
import events.CloseRetainEvent
import theme.ThemeUtil
import theme.UiStyle
import app.media.Logger
import app.home.LoginVerifyRouter
import app.chat3.PageHolder
import zyxd.ycm.live.utils.AppLaunchHelper
import zyxd.ycm.live.utils.AppUtil

/**
 * 首页新人奖励相关弹框
 */
class HomeNewUserRewardDialog {

    private val tag = "首页新人奖励弹框"
    /**
     * Both show methods replace this and dismiss reads it, so opening one dialog closes the other.
     */
    private var dialog: CommonDialog? = null

    /**
     * 展示“邀请真人认证”弹框。
     */
    fun showInviteDialog(activity: Activity, fUid: Long, deleteCallback: DeleteCallback?) {
        // If the activity is no longer running nothing is shown, and any earlier dialog is already
        // closed; deleteCallback is not read here.
        if (!dismissAndCheckActivity(activity)) return
        Logger.flowError("${tag}邀请真人认证弹框--")
        dialog = CommonDialog.CommonDialogBuilder(activity)
            .layout(R.layout.laiyuecom_dialog_close_style6)
            .onClick(R.id.btn_sure) { v -> onInviteClick(fUid, v) }
            .onClick(R.id.btn_cancel) { v -> onCancelClick(v) }
            .show()
    }

    /**
     * 展示“三项认证”弹框。
     * source：1 真人认证，2 实名认证，3 手机认证。
     */
    fun showThreeVerifyDialog(activity: Activity, source: Int, callback: CallbackInt?) {
        if (!dismissAndCheckActivity(activity)) return
        Logger.flowError("${tag}三项认证弹框--页面= $source")
        // UI7 is checked first, so a theme that matches both checks gets the ui7 layout.
        val layoutId = when {
            ThemeUtil.isUi7() -> R.layout.laiyuecom_dialog_three_verify_ui7
            ThemeUtil.isStyle(UiStyle.UI_MY, UiStyle.UI_MEIAI) -> R.layout.laiyuecom_dialog_three_verify_ui11
            else -> R.layout.laiyuecom_dialog_three_verify
        }
        dialog = CommonDialog.CommonDialogBuilder(activity).layout(layoutId)
            .onClick(R.id.three_verify_close) { v -> onCloseClick(v) }
            .onClick(R.id.three_verify_sure) { v -> onThreeVerifySureClick(source, activity, v) }
            .show()
        // These lookups run after show(); if dialog is null they stay null and every later safe
        // call skips its styling.
        val tvTitle = dialog?.findViewById<TextView>(R.id.titleTv)
        val verifyLogoIv = dialog?.findViewById<ImageView>(R.id.verifyLogoIv)
        if (ThemeUtil.isUi7()) {
            // Any source other than 2 or 3, including 1 or an unexpected value, gets the
            // real-person background.
            val bgRes = when (source) {
                2 -> R.mipmap.laiyuecom_lib_dialog_three_verify_name
                3 -> R.mipmap.laiyuecom_lib_dialog_three_verify_phone
                else -> R.mipmap.laiyuecom_lib_dialog_three_verify_man
            }
            dialog?.findViewById<LinearLayout>(R.id.dialogThreeTop)?.setBackgroundResource(bgRes)
        } else {
            val ui = ThemeUtil
            ui.styleVerifyItems(
                dialog?.findViewById<TextView>(R.id.verifyTv1), dialog?.findViewById<TextView>(R.id.verifyTv2),
                dialog?.findViewById<TextView>(R.id.verifyTv3), dialog?.findViewById<TextView>(R.id.verifyTv4),
                source
            )
            ui.styleContentLayout(dialog?.findViewById<RoundRelativeLayout>(R.id.contentLayout), source)
            ui.styleSureButton(dialog?.findViewById<LinearLayout>(R.id.three_verify_sure), source)
            ui.styleVerifyTv(dialog?.findViewById<TextView>(R.id.verifyTv))
        }

        // When the coloured-title check below also passes, it sets the title colour again, so this
        // colour is replaced.
        if (ThemeUtil.isGrayLikeStyle()) tvTitle?.setTextColor(ViewUtils.getColor(R.color.main_color))

        // Unmatched sources fall to the real-person title in both branches; for example source 0
        // shows 真人认证 with the blue colour or the first logo.
        if (ThemeUtil.isColoredTitle()) {
            when (source) {
                2 -> {
                    tvTitle?.setTextColor(ViewUtils.getColor(R.color.color_FF4C4C))
                    tvTitle?.text = "实名认证"
                }
                3 -> {
                    tvTitle?.setTextColor(ViewUtils.getColor(R.color.color_FFBB05))
                    tvTitle?.text = "手机认证"
                }
                else -> {
                    tvTitle?.text = "真人认证"
                    tvTitle?.setTextColor(ViewUtils.getColor(R.color.color_19A3FE))
                }
            }
        } else {
            when (source) {
                2 -> {
                    tvTitle?.text = "实名认证"
                    verifyLogoIv?.setImageResource(R.mipmap.laiyuecom_app_ic_verify_bg2)
                }
                3 -> {
                    tvTitle?.text = "手机认证"
                    verifyLogoIv?.setImageResource(R.mipmap.laiyuecom_app_ic_verify_bg3)
                }
                else -> {
                    tvTitle?.text = "真人认证"
                    verifyLogoIv?.setImageResource(R.mipmap.laiyuecom_app_ic_verify_bg1)
                }
            }
        }
    }

    fun dismiss() {
        DialogManager.getInstance().dismissSafely(dialog)
    }

    /**
     * The field is cleared even when the dialog was not showing. Dismissal errors are printed and
     * swallowed, so the activity check still runs and decides whether the caller goes on.
     */
    private fun dismissAndCheckActivity(activity: Activity): Boolean {
        try {
            if (dialog != null) {
                if (dialog?.isShowing == true) {
                    DialogManager.getInstance().dismissSafely(dialog)
                }
                dialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return AppUtil.isActivityRunning(activity)
    }

    private fun onInviteClick(fUid: Long, view: View?) {
        dismiss()
        Logger.flowError("${tag}邀请真人认证弹框--点击邀请")
        // If no page is held the invite is silently skipped, but the dialog is still closed.
        val helper = PageHolder.getInstance().page
        helper?.sendFollowInvite(fUid, 4, "已成功邀请ta去真人认证")
    }

    private fun onCancelClick(view: View?) {
        dismiss()
    }

    private fun onCloseClick(view: View?) {
        dismiss()
        // Only the close button posts this event; the confirm button and the invite dialog's
        // cancel do not.
        EventBus.getDefault().post(CloseRetainEvent())
    }

    private fun onThreeVerifySureClick(dataType: Int, activity: Activity, v: View?) {
        dismiss()
        // Unlike the title logic, an unmatched dataType launches nothing: source 0 shows a
        // real-person title but confirming only closes the dialog.
        when (dataType) {
            1 -> AppLaunchHelper.launchRealAuth(activity)
            2 -> AppLaunchHelper.launchRealNameAuth(activity)
            3 -> {
                Logger.flowError("${tag}三项认证弹框--跳转手机认证页面")
                LoginVerifyRouter.checkLoginVerifyState(activity, 1, false)
            }
        }
    }
}
