/*
 * Handles the result of the user-data request made in
 * RetentionDialogHelper.showHomeStayForConversation and builds the home retention dialog once the
 * data arrives. Its text comes from two sources: nickname, unread count and face URL from the
 * conversation, and fields e and d from the response. The dialog is stored in helper.dialog, so
 * the helper's dismiss and guard logic also control it. After it is shown, the avatar is loaded,
 * and the hometown and unread views are hidden when they have nothing to show. Confirm opens a
 * single chat with the conversation's user; cancel reports 1 to the callback. Both then dismiss
 * the dialog.
 */
package zyxd.ycm.live.ui.view

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.media.BorderPosition
import app.media.ImageLoader

import com.laiyue.hu.R
import com.tencent.imsdk.conversation.IMConversation
import com.jaltavel.baselibrary.bean.TLDCUserDataRes

import app.callback.DeleteCallback

import app.media.Logger
import app.media.ActivityUtils

import app.chat2.ChatUiHelper

import app.request.CallbackAdapter

import ui.dialog.CommonDialog

import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper

/**
 * 用户信息回调 - 获取用户信息后显示首页挽留弹窗
 */
class UserInfoCallback(
    private val activity: Activity?,
    private val helper: RetentionDialogHelper,
    private val conversation: IMConversation?,
    private val callback: DeleteCallback?
) : CallbackAdapter() {

    override fun onSuccess(obj: Any?, msg: String?, code: Int, dataCount: Int) {
        super.onSuccess(obj, msg, code, dataCount)
        Logger.info("获取用户信息成功= $obj")
        // A null result ends here without a dialog; otherwise it is read as TLDCUserDataRes.
        if (obj == null) return
        val tldcUserDataRes = obj as TLDCUserDataRes
        
        // As in showHomeStayDialog, mSex 0 picks home_stay_tip and any other value picks the male
        // tip. A null activity leaves stayTip null.
        val stayTip = if (CacheData.mSex == 0) activity?.getString(R.string.home_stay_tip)
        else activity?.getString(R.string.home_stay_man_tip)
        
        // Stored on the helper rather than locally, so helper.dismissDialog in the click handlers
        // closes this dialog.
        helper.dialog = CommonDialog.CommonDialogBuilder(activity)
            .setLayout(R.layout.laiyuecom_dialog_home_stay)
            .setText(R.id.home_stay_tip, stayTip)
            .setText(R.id.home_stay_name, conversation?.c2cNickname)
            .setText(R.id.home_stay_unread, "${conversation?.unreadCount}")
            .setText(R.id.home_stay_hometown, tldcUserDataRes.e)
            .setText(R.id.home_stay_age, "年龄：${tldcUserDataRes.d}")
            .setOnClickListener(R.id.btn_sure) { view -> onViewProfileClick(conversation, helper, view) }
            .setOnClickListener(R.id.btn_cancel) { view -> onHomeStayCancelTracked(callback, helper, view) }
            .setCancelable(true)
            .show()
        
        // Loads the conversation's face URL into the head image, with BusinessHelper's default
        // avatar as fallback; nothing loads if the view is absent.
        helper.dialog?.findView<View>(R.id.home_stay_head).let { view ->
            if (view != null) {
                ImageLoader.loadTransformedSized(
                    view as ImageView,
                    conversation?.c2cFaceUrl,
                    BorderPosition.ALL,
                    6,
                    BusinessHelper.getOtherDefAvatar()
                )
            }
        }
        
        // A null or empty e hides the hometown line (GONE); any text shows it.
        helper.dialog?.findView<View>(R.id.home_stay_hometown).let { view ->
            (view as TextView?)?.setVisibility(
                if (TextUtils.isEmpty(tldcUserDataRes.e)) View.GONE else View.VISIBLE
            )
        }
        
        // An unread count of 0 hides the badge; 3 shows it with the text "3" set above.
        helper.dialog?.findView<View>(R.id.home_stay_unread).let { view ->
            (view as TextView?)?.setVisibility(
                if (conversation?.unreadCount!! <= 0) View.GONE else View.VISIBLE
            )
        }
    }

    private fun onViewProfileClick(conversation: IMConversation?, helper: RetentionDialogHelper, view: View) {
        // The user ID string goes through ActivityUtils.toLongSafe before the single chat opens.
        // The dialog is dismissed after navigation starts.
        ChatUiHelper.openSingleChat(ActivityUtils.toLongSafe(conversation!!.c2cUserID), conversation.c2cFaceUrl)
        helper.dismissDialog()
    }

    /**
     * Mirrors the helper's home-page cancel: reports 1, then dismisses, with no analytics.
     */
    private fun onHomeStayCancelTracked(callback: DeleteCallback?, helper: RetentionDialogHelper, view: View) {
        if (callback != null) {
            callback.onUpdate(1)
        }
        helper.dismissDialog()
    }
}
