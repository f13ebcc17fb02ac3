/*
 * Shows the VIP-related dialogs (cancel-hide notice, open-hide prompt, purchase success,
 * retention) and builds the membership texts for the VIP center. Each dialog is built with
 * CommonDialog.Builder on the given activity and returns at once for a null activity. Listener
 * setup and show run inside a try that only logs failures. The text helpers read CacheData
 * membership and sex flags plus AppState channel checks, so their results follow that shared
 * state. Callers learn outcomes through DeleteCallback.onUpdate(1).
 */
package app.home

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.callback.DeleteCallback
import app.helper.DialogManager
import app.media.AppConstants
import app.media.ActivityUtils
import app.media.ImageLoader
import app.media.Logger
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCRechargeInfo
import ui.dialog.CommonDialog
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.activity.VipCenterImpl
import zyxd.ycm.live.ui.vip.VipActivity

/**
 * Keeps no state besides logTag; every call reads CacheData afresh.
 */
open class VipCenterManager : VipCenterImpl {
    /**
     * Prefixed to every log line from this class.
     */
    private val logTag = "VipCenterManager_"

    /**
     * 展示取消在线隐身通知弹框
     */
    override fun showCancelHideDialog(activity: Activity?, content: String?) {
        // A null activity or empty content skips the dialog entirely and leaves cancelHideState
        // unchanged.
        if (activity == null || TextUtils.isEmpty(content)) {
            return
        }
        val dialog = CommonDialog.Builder(activity)
            .setLayout(R.layout.laiyuecom_dialog_vip_cancel_hide)
            .setText(R.id.cancelHideTxt, content)
            .setCancelable(false)
            .build()
        try {
            dialog?.setOnClickListener(R.id.cancelHideIKnow) {
                DialogManager.getInstance().dismissSafely(dialog)
                Logger.info(logTag + "点击我知道了")
            }
            dialog?.show()
            // Reset only after show returns without throwing; if listener setup or show fails, the
            // state keeps its old value.
            AppConstants.cancelHideState = 0
        } catch (e: Exception) {
            Logger.info(logTag + "取消在线隐身通知弹框异常= " + e.message)
            e.printStackTrace()
        }
    }

    /**
     * Cancelable prompt to open VIP; its button clears isRechargeVipSuccess before starting
     * VipActivity, so showBackVipDialog later depends on the new purchase result.
     * callback.onUpdate(1) fires as soon as the dialog is shown, not on a click.
     */
    override fun showOpenHideDialog(
        activity: Activity?,
        callback: DeleteCallback?
    ) {
        if (activity == null) {
            return
        }
        val dialog = CommonDialog.Builder(activity)
            .setLayout(R.layout.laiyuecom_dialog_vip_open_hide)
            .setCancelable(true)
            .build()
        try {
            dialog?.setOnClickListener(R.id.openVipBtn) {
                DialogManager.getInstance().dismissSafely(dialog)
                //打开vip
                CacheData.isRechargeVipSuccess = false
                ActivityUtils.startActivityFinish(activity, VipActivity::class.java, false)
            }
            dialog?.show()
            if (callback != null) {
                callback.onUpdate(1)
            }
        } catch (e: Exception) {
            Logger.info(logTag + "开通VIP弹框异常= " + e.message)
            e.printStackTrace()
        }
    }

    /**
     * 展示开通VIP会员成功弹框
     */
    override fun showOpenSuccessDialog(activity: Activity?) {
        if (activity == null) {
            return
        }
        // The flags logged here decide the layout below. SVIP takes precedence over VIP, and with
        // neither set the layout's default visibility stays.
        Logger.infoTagged(logTag, "展示开通成功弹框-" + CacheData.isSVip + " " + CacheData.isVip)
        val dialog = CommonDialog.Builder(activity)
            .setLayout(R.layout.laiyuecom_dialog_vip_center_open_success_view)
            .setCancelable(false)
            .build()
        try {
            // Any exception while filling the views lands in the catch below, and then show is
            // never reached.
            val headImgView = dialog.findViewById<ImageView>(R.id.vip_member_user_img)
            if (headImgView != null) {
                ImageLoader.loadUrlNoPlaceholder(headImgView, CacheData.mAvatar)
            }
            if (CacheData.isSVip) {
                val vipTextView = dialog.findViewById<TextView>(R.id.vip_member_tip)
                if (vipTextView != null) {
                    vipTextView.visibility = View.GONE
                }
                dialog.findViewById<TextView>(R.id.svip_member_tip)
                    .setVisibility(View.VISIBLE)
                dialog.findViewById<ImageView>(R.id.vip_member_user_bg)
                    .setVisibility(View.GONE)
                dialog.findViewById<ImageView>(R.id.svip_member_user_bg)
                    .setVisibility(View.VISIBLE)
            } else if (CacheData.isVip) {
                dialog.findViewById<TextView>(R.id.vip_member_tip)
                    .setVisibility(View.VISIBLE)
                dialog.findViewById<TextView>(R.id.svip_member_tip)
                    .setVisibility(View.GONE)
                dialog.findViewById<ImageView>(R.id.vip_member_user_bg)
                    .setVisibility(View.VISIBLE)
                dialog.findViewById<ImageView>(R.id.svip_member_user_bg)
                    .setVisibility(View.GONE)
            }
            dialog.setOnClickListener(R.id.vip_member_sure_text) {
                //确定
                DialogManager.getInstance().dismissSafely(dialog)
            }
            dialog.show()
        } catch (e: Exception) {
            Logger.info(logTag + "开通成功弹框异常= " + e.message)
        }
    }

    /**
     * 展示vip回头客-挽留弹框
     */
    override fun showBackVipDialog(activity: Activity?, callback: DeleteCallback?) {
        if (activity == null) {
            return
        }
        // Existing or just-purchased members skip the retention dialog, and the caller is told to
        // proceed at once through onUpdate(1).
        if (CacheData.isVip || CacheData.isSVip || CacheData.isRechargeVipSuccess) {
            if (callback != null) {
                callback.onUpdate(1)
            }
        } else {
            Logger.infoTagged(
                logTag,
                "用户是否开通或续费会员-" + CacheData.isRechargeVipSuccess
            )
            val dialog = CommonDialog.Builder(activity)
                .setLayout(R.layout.laiyuecom_dialog_vip_center_back_view)
                .setCancelable(false)
                .build()
            try {
                // Leaving dismisses the dialog and lets the caller proceed; staying only dismisses
                // it, so the callback is not called.
                dialog?.setOnClickListener(R.id.vip_center_back_text) {
                    //确定
                    DialogManager.getInstance().dismissSafely(dialog)
                    if (callback != null) {
                        callback.onUpdate(1)
                    }
                }
                dialog?.setOnClickListener(R.id.vip_center_stay_text) {
                    DialogManager.getInstance().dismissSafely(dialog)
                }
                dialog?.show()
            } catch (e: Exception) {
                Logger.info(logTag + "挽留弹框异常= " + e.message)
                e.printStackTrace()
            }
        }
    }

    /**
     * 获取支付的orderId
     */
    override fun getOrderId(position: Int, data: TLDCRechargeInfo?): Int {
        // Returns 0 when data or its list is null, when the list is empty, or when position is
        // past the end; e.g. position 1 over three entries gives v[1].a.
        var orderId = 0
        data?.a?.let { v ->
            if (v.size > 0 && position < v.size) {
                orderId = v[position].a
            }
        }
        return orderId
    }

    /**
     * 获取开通会员的描述
     */
    override fun getOpenVipDes(isVip: Boolean): String {
        // The initial text is always overwritten. isVip picks the VIP or SVIP tier, and the
        // matching CacheData flag picks renew over get; e.g. isVip false with CacheData.isSVip
        // true gives "续费SVIP会员".
        var des = "获取SVIP会员"
        if (isVip) {
            des = if (CacheData.isVip) "续费VIP会员" else "获取VIP会员"
        } else {
            des = if (CacheData.isSVip) "续费SVIP会员" else "获取SVIP会员"
        }
        return des
    }

    /**
     * 获取会员的特权个数较描述
     */
    override fun getVipNumDes(vip: Boolean): String {
        // The VIP count is 7 when mSex is 0 and 8 otherwise, and the SVIP count is 9 and 12. Each
        // is one lower when its condition holds; e.g. vip false, mSex 1 and a Baidu channel give
        // "SVIP尊享11大特权". The local checks are re-run on every call.
        var des = "SVIP尊享12大特权"
        // VIP 特权个数减一的条件
        fun isIncludeNewUser() = AppState.isOppoChannel()
                || AppState.isUpdateEnabled()

        // SVIP 特权个数减一的条件
        fun isIncludeBaiduJml() = AppState.isOppoChannel()
                || AppState.isBaiduChannel()
                || AppState.isUpdateEnabled()

        if (vip) {
            des = if (CacheData.mSex == 0) {
                if (isIncludeNewUser()) "VIP尊享6大特权" else "VIP尊享7大特权"
            } else {
                if (isIncludeNewUser()) "VIP尊享7大特权" else "VIP尊享8大特权"
            }
        } else {
            des = if (CacheData.mSex == 0) {
                if (isIncludeBaiduJml()) "SVIP尊享8大特权" else "SVIP尊享9大特权"
            } else {
                if (isIncludeBaiduJml()) "SVIP尊享11大特权" else "SVIP尊享12大特权"
            }
        }
        return des
    }

    /**
     * 获取未开通或续费会员的描述
     */
    override fun getNoVipDes(vip: Boolean): String {
        // Uses the same count table and conditions as getVipNumDes with the not-yet-member
        // wording, so changing a count means changing both methods.
        var des = "尚未开通SVIP·会员可尊享12大特权"
        // VIP 特权个数减一的条件
        fun isIncludeNewUser() = AppState.isOppoChannel()
                || AppState.isUpdateEnabled()

        // SVIP 特权个数减一的条件
        fun isIncludeBaiduJml() = AppState.isOppoChannel()
                || AppState.isBaiduChannel()
                || AppState.isUpdateEnabled()

        if (vip) {
            des = if (CacheData.mSex == 0) {
                if (isIncludeNewUser()) "尚未开通VIP·会员可尊享6大特权" else "尚未开通VIP·会员可尊享7大特权"
            } else {
                if (isIncludeNewUser()) "尚未开通VIP·会员可尊享7大特权" else "尚未开通VIP·会员可尊享8大特权"
            }
        } else {
            des = if (CacheData.mSex == 0) {
                if (isIncludeBaiduJml()) "尚未开通SVIP·会员可尊享8大特权" else "尚未开通SVIP·会员可尊享9大特权"
            } else {
                if (isIncludeBaiduJml()) "尚未开通SVIP·会员可尊享11大特权" else "尚未开通SVIP·会员可尊享12大特权"
            }
        }
        return des
    }


}
