/*
 * Shows the retention dialogs used on several screens, each built with CommonDialog's builder from
 * a layout, texts read from CacheData with string-resource fallbacks, and click handlers. Every
 * public show method first calls checkAndDismissDialog, which closes and clears any dialog held in
 * the shared dialog field and continues only while the activity is running. The click handlers
 * dismiss the dialog and may report through DeleteCallback.onUpdate, with 0 from the male confirm
 * handlers and 1 from every cancel handler. The tracked variants also send an analytics event. The
 * conversation variant builds nothing itself: it requests user data and leaves UserInfoCallback to
 * store its dialog in the same field.
 */
package zyxd.ycm.live.ui.view

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import com.google.gson.Gson
import com.laiyue.hu.R
import com.tencent.imsdk.conversation.IMConversation
import com.jaltavel.baselibrary.bean.TLDCKeepPopupData

import app.callback.DeleteCallback

import analytics.EventType
import analytics.Analytics

import app.media.Logger

import app.request.ApiRequests

import ui.dialog.CommonDialog
import app.helper.DialogManager

import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

/**
 * 留存弹窗 Helper
 * 处理各种留存场景的弹窗显示逻辑
 */
class RetentionDialogHelper {
    /**
     * The one dialog this helper owns at a time. It is internal so UserInfoCallback can store its
     * dialog here, which lets dismissDialog and the next show call close that dialog too.
     */
    internal var dialog: CommonDialog? = null
    /**
     * Log tag shared by the parsing and conversation logging below.
     */
    private val tag = "二次挽留弹框"

    /**
     * 二次挽留弹框-男，并显示 register_stay_red_parent 区域（带埋点）
     */
    fun showRegisterStayManRed(context: Activity, deleteCallback: DeleteCallback?) {
        // Closes any earlier dialog first, so each helper shows at most one at a time. It returns
        // without building anything when the activity is no longer running.
        if (!checkAndDismissDialog(context)) return
        // A null result, from an empty cache value or JSON that fails to parse, makes both texts
        // below fall back to their string resources, because TextUtils.isEmpty treats null as
        // empty.
        val parseKeepPopupData = parseKeepPopupData(CacheData.secondStayInfoMan)
        dialog = CommonDialog.CommonDialogBuilder(context)
            .setLayout(R.layout.laiyuecom_dialog_register_stay_man)
            .setText(R.id.register_stay_man_gift, 
                if (TextUtils.isEmpty(parseKeepPopupData?.b)) context.getString(R.string.register_stay_man_gift)
                else parseKeepPopupData?.b)
            .setText(R.id.register_stay_man_des, 
                if (TextUtils.isEmpty(parseKeepPopupData?.c)) context.getString(R.string.register_stay_man_des)
                else parseKeepPopupData?.c)
            .setOnClickListener(R.id.btn_sure) { view -> onRegisterStayManSureTracked(this, deleteCallback, view) }
            .setOnClickListener(R.id.btn_cancel) { view -> onRegisterStayManCancelTracked(deleteCallback, this, view) }
            .setCancelable(true)
            .show()
        // Runs on the dialog just stored. The safe calls make it do nothing if the dialog is null
        // or the layout has no such view. This visibility change and the tracked handlers are the
        // only differences from showRegisterStayMan.
        dialog?.findViewById<LinearLayout>(R.id.register_stay_red_parent)?.setVisibility(View.VISIBLE)
    }

    /**
     * 二次挽留弹框-男（无埋点）
     */
    fun showRegisterStayMan(context: Activity, deleteCallback: DeleteCallback?) {
        // Same guard and same cached data as showRegisterStayManRed. Its handlers send the same
        // onUpdate values but log no analytics.
        if (!checkAndDismissDialog(context)) return
        val parseKeepPopupData = parseKeepPopupData(CacheData.secondStayInfoMan)
        dialog = CommonDialog.CommonDialogBuilder(context)
            .setLayout(R.layout.laiyuecom_dialog_register_stay_man)
            .setText(R.id.register_stay_man_gift, 
                if (TextUtils.isEmpty(parseKeepPopupData?.b)) context.getString(R.string.register_stay_man_gift)
                else parseKeepPopupData?.b)
            .setText(R.id.register_stay_man_des, 
                if (TextUtils.isEmpty(parseKeepPopupData?.c)) context.getString(R.string.register_stay_man_des)
                else parseKeepPopupData?.c)
            .setOnClickListener(R.id.btn_sure) { view -> onRegisterStayManSure(this, deleteCallback, view) }
            .setOnClickListener(R.id.btn_cancel) { view -> onRegisterStayManCancel(deleteCallback, this, view) }
            .setCancelable(true)
            .show()
    }

    /**
     * 性别页二次挽留弹框
     */
    fun showCloseLiveDialog(context: Activity, deleteCallback: DeleteCallback?) {
        if (!checkAndDismissDialog(context)) return
        dialog = CommonDialog.CommonDialogBuilder(context)
            .setLayout(R.layout.laiyuecom_dialog_close_live)
            .setText(R.id.tv_title, 
                if (TextUtils.isEmpty(CacheData.secondStaySexTip)) context.getString(R.string.register_stay_sex_title)
                else CacheData.secondStaySexTip)
            .setText(R.id.btn_cancel, context.getString(R.string.register_leave))
            .setText(R.id.btn_sure, context.getString(R.string.set_login_out_stay))
            .setOnClickListener(R.id.btn_sure) { view -> onCloseLiveSureTracked(this, view) }
            .setOnClickListener(R.id.btn_cancel) { view -> onCloseLiveCancelTracked(deleteCallback, this, view) }
            .setCancelable(true)
            .show()
    }

    /**
     * 解析二次挽留弹框数据
     */
    fun parseKeepPopupData(myData: String): TLDCKeepPopupData? {
        // Logs before the empty check, so empty input is logged too.
        Logger.infoTagged(tag, "完善资料二级弹框内容--需要fromJson的数据= $myData")
        // Empty input returns null without calling Gson.
        if (TextUtils.isEmpty(myData)) return null
        return try {
            // Any exception from Gson is printed and turned into null, so malformed JSON is
            // handled like missing data.
            Gson().fromJson(myData, TLDCKeepPopupData::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 序列化二次挽留弹框数据
     */
    fun serializeKeepPopupData(data: TLDCKeepPopupData?): String {
        // Null input gives "", which parseKeepPopupData maps back to null, so a null value
        // survives a round trip through both methods.
        val singleKeepPopupData = data ?: return ""
        // A serialization failure also gives "", so the caller never receives an exception.
        return try {
            Gson().toJson(singleKeepPopupData)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 首页挽留弹框，先获取会话对方的用户信息
     */
    fun showHomeStayForConversation(context: Activity, conversation: IMConversation?, callback: DeleteCallback?) {
        // Logged before the guard, so the conversation is logged even when the activity has
        // finished or the conversation is null.
        Logger.infoTagged(tag, "用户未读消息不为空= ${Gson().toJson(conversation)}")
        // The guard clears any old dialog before the request. The new dialog appears only later,
        // when UserInfoCallback.onSuccess runs.
        if (!checkAndDismissDialog(context)) return
        // With a null conversation or a null c2cUserID, no request is made and no dialog is shown.
        if (conversation != null) {
            val userID = conversation.c2cUserID
            if (userID != null) {
                ApiRequests.getUserData2(
                    userID.toLong(), 
                    UserInfoCallback(context, this, conversation, callback)
                )
            }
        }
    }

    /**
     * 首页挽留弹框，不带会话信息
     */
    fun showHomeStayDialog(context: Activity, callback: DeleteCallback?) {
        if (!checkAndDismissDialog(context)) return
        // CacheData.mSex of 0 selects home_stay_des, and any other value, for example 1, selects
        // home_stay_man_des.
        val string = if (CacheData.mSex == 0) context.getString(R.string.home_stay_des)
        else context.getString(R.string.home_stay_man_des)
        dialog = CommonDialog.CommonDialogBuilder(context)
            .setLayout(R.layout.laiyuecom_dialog_close_live)
            .setText(R.id.tv_title, string)
            .setText(R.id.btn_cancel, context.getString(R.string.register_leave))
            .setText(R.id.btn_sure, context.getString(R.string.set_login_out_stay))
            .setOnClickListener(R.id.btn_sure) { view -> onHomeStaySure(this, view) }
            .setOnClickListener(R.id.btn_cancel) { view -> onHomeStayCancelClick(callback, this, view) }
            .setCancelable(true)
            .show()
    }

    /**
     * 二次挽留弹框（带埋点）
     */
    fun showRegisterStayTracked(context: Activity, deleteCallback: DeleteCallback?) {
        if (!checkAndDismissDialog(context)) return
        // Reads secondStayInfo rather than the male-specific secondStayInfoMan and uses the
        // general register_stay layout.
        val parseKeepPopupData = parseKeepPopupData(CacheData.secondStayInfo)
        dialog = CommonDialog.CommonDialogBuilder(context)
            .setLayout(R.layout.laiyuecom_dialog_register_stay)
            .setText(R.id.register_stay_gift, 
                if (TextUtils.isEmpty(parseKeepPopupData?.b))
                    context.getString(R.string.register_stay_gift)
                else parseKeepPopupData?.b)
            .setText(R.id.register_stay_des, 
                if (TextUtils.isEmpty(parseKeepPopupData?.c))
                    context.getString(R.string.register_stay_des)
                else parseKeepPopupData?.c)
            .setOnClickListener(R.id.btn_sure) { view -> onRegisterStaySureTracked(this, view) }
            .setOnClickListener(R.id.btn_cancel) { view -> onRegisterStayCancelTracked(deleteCallback, this, view) }
            .setCancelable(true)
            .show()
    }

    /**
     * 二次挽留弹框（无埋点）
     */
    fun showRegisterStay(context: Activity, deleteCallback: DeleteCallback?) {
        if (!checkAndDismissDialog(context)) return
        val parseKeepPopupData = parseKeepPopupData(CacheData.secondStayInfo)
        dialog = CommonDialog.CommonDialogBuilder(context)
            .setLayout(R.layout.laiyuecom_dialog_register_stay)
            .setText(R.id.register_stay_gift, 
                if (TextUtils.isEmpty(parseKeepPopupData?.b))
                    context.getString(R.string.register_stay_gift)
                else parseKeepPopupData?.b)
            .setText(R.id.register_stay_des, 
                if (TextUtils.isEmpty(parseKeepPopupData?.c))
                    context.getString(R.string.register_stay_des)
                else parseKeepPopupData?.c)
            .setOnClickListener(R.id.btn_sure) { view -> onRegisterStayManSure(this, deleteCallback, view) }
            .setOnClickListener(R.id.btn_cancel) { view -> onRegisterStayCancelMan(deleteCallback, this, view) }
            .setCancelable(true)
            .show()
    }

    /**
     * Dismisses through DialogManager but leaves the field set; the next show call clears it in
     * checkAndDismissDialog.
     */
    fun dismissDialog() {
        DialogManager.getInstance().dismissSafely(dialog)
    }

    /**
     * Dismisses only a dialog that is still showing, but clears the field in every case. Any
     * exception is caught and printed, so the activity check still decides the result.
     */
    private fun checkAndDismissDialog(activity: Activity?): Boolean {
        try {
            dialog?.let {
                if (it.isShowing()) {
                    DialogManager.getInstance().dismissSafely(it)
                }
                dialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return AppUtil.isActivityRunning(activity)
    }

    // ========== 按钮点击处理 ==========

    private fun onRegisterStayManSureTracked(helper: RetentionDialogHelper, callback: DeleteCallback?, view: View) {
        // The confirm handlers dismiss before notifying the callback, while the cancel handlers
        // below notify first and then dismiss.
        helper.dismissDialog()
        if (callback != null) {
            callback.onUpdate(0)
        }
        // Confirming the nickname-page retention dialog is recorded as this click event.
        val getBT_DetentionBox_InNicknamePage = EventType.click_GetBT_DetentionBox_InNicknamePage
        Analytics.getInstance().onEvent(getBT_DetentionBox_InNicknamePage.eventName)
    }

    private fun onRegisterStayManCancelTracked(callback: DeleteCallback?, helper: RetentionDialogHelper, view: View) {
        // A cancel always reports 1 to a non-null callback before the dialog closes.
        if (callback != null) {
            callback.onUpdate(1)
        }
        helper.dismissDialog()
        // The quit click on the nickname-page dialog is logged after the dismiss.
        val quitBT_DetentionBox_InNicknamePage = EventType.click_QuitBT_DetentionBox_InNicknamePage
        Analytics.getInstance().onEvent(quitBT_DetentionBox_InNicknamePage.eventName)
    }

    /**
     * Untracked confirm: reports 0 to a non-null callback after dismissing.
     */
    private fun onRegisterStayManSure(helper: RetentionDialogHelper, callback: DeleteCallback?, view: View) {
        helper.dismissDialog()
        if (callback != null) {
            callback.onUpdate(0)
        }
    }

    /**
     * Untracked cancel: reports 1, then dismisses.
     */
    private fun onRegisterStayManCancel(callback: DeleteCallback?, helper: RetentionDialogHelper, view: View) {
        if (callback != null) {
            callback.onUpdate(1)
        }
        helper.dismissDialog()
    }

    /**
     * Logs the same confirm event as the male tracked handler but sends no onUpdate.
     */
    private fun onRegisterStaySureTracked(helper: RetentionDialogHelper, view: View) {
        helper.dismissDialog()
        val getBT_DetentionBox_InNicknamePage = EventType.click_GetBT_DetentionBox_InNicknamePage
        Analytics.getInstance().onEvent(getBT_DetentionBox_InNicknamePage.eventName)
    }

    /**
     * Reports 1, dismisses, then logs the nickname-page quit event.
     */
    private fun onRegisterStayCancelTracked(callback: DeleteCallback?, helper: RetentionDialogHelper, view: View) {
        if (callback != null) {
            callback.onUpdate(1)
        }
        helper.dismissDialog()
        val quitBT_DetentionBox_InNicknamePage = EventType.click_QuitBT_DetentionBox_InNicknamePage
        Analytics.getInstance().onEvent(quitBT_DetentionBox_InNicknamePage.eventName)
    }

    /**
     * Same steps as onRegisterStayManCancel, with no analytics.
     */
    private fun onRegisterStayCancelMan(callback: DeleteCallback?, helper: RetentionDialogHelper, view: View) {
        if (callback != null) {
            callback.onUpdate(1)
        }
        helper.dismissDialog()
    }

    /**
     * Gender-page confirm: dismisses and logs the wait event, without notifying any callback.
     */
    private fun onCloseLiveSureTracked(helper: RetentionDialogHelper, view: View) {
        helper.dismissDialog()
        val waitBT_DetentionBox_InGenderPage = EventType.click_WaitBT_DetentionBox_InGenderPage
        Analytics.getInstance().onEvent(waitBT_DetentionBox_InGenderPage.eventName)
    }

    /**
     * Gender-page cancel: reports 1, dismisses, then logs the quit event.
     */
    private fun onCloseLiveCancelTracked(callback: DeleteCallback?, helper: RetentionDialogHelper, view: View) {
        if (callback != null) {
            callback.onUpdate(1)
        }
        helper.dismissDialog()
        val quitBT_DetentionBox_InGenderPage = EventType.click_QuitBT_DetentionBox_InGenderPage
        Analytics.getInstance().onEvent(quitBT_DetentionBox_InGenderPage.eventName)
    }

    /**
     * Home-page cancel: reports 1, then dismisses, with no analytics.
     */
    private fun onHomeStayCancelClick(callback: DeleteCallback?, helper: RetentionDialogHelper, view: View) {
        if (callback != null) {
            callback.onUpdate(1)
        }
        helper.dismissDialog()
    }

    /**
     * Home-page confirm only closes the dialog.
     */
    private fun onHomeStaySure(helper: RetentionDialogHelper, view: View) {
        helper.dismissDialog()
    }
}
