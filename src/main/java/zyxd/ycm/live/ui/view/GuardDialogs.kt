/*
 * Builds and shows three guard-purchase dialogs on an Activity: an amount picker, a recharge
 * dialog with a WeChat or Alipay choice, and a pay-confirmation dialog. One instance holds a
 * single dialog at a time in the dialog field. Every show method first calls prepareDialog, which
 * dismisses and drops the previous dialog and stops if the Activity is no longer running. The
 * payType field is shared by the recharge dialog, the two select methods and the recharge button,
 * so the value reported is whatever was selected last. Results leave only through the callbacks
 * passed in, and the amount picker also sends analytics events.
 */
package zyxd.ycm.live.ui.view

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewUtils
import com.laiyue.hu.R
import com.laiyue.hu.R.id as ViewIds
import com.jaltavel.baselibrary.bean.TLDCGuardInfo
import com.jaltavel.baselibrary.utils.http.CallbackStringIntInt
import ui.dialog.CommonDialog
import ui.dialog.CommonDialog.CommonDialogBuilder
import app.helper.DialogManager
import app.adapter.GuardMoneyAdapter
import app.callback.DeleteCallback
import decoration.SpaceItemDecoration
import app.media.ActivityUtils
import app.media.AvatarBackgroundRes
import app.media.DebugLog
import app.media.ImageLoader
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.ClickProxy

/**
 * 守护相关弹窗：守护金额选购、守护充值、守护支付弹窗，
 * 包含支付方式切换逻辑和埋点统计。
 */
class GuardDialogs {

    /**
     * Prefix added to the log lines written when a payment option is selected.
     */
    private val tag = "守护开通弹框"
    /**
     * The only dialog this instance manages. Each show method replaces it, prepareDialog clears
     * it, and dismissDialog hides it but keeps the reference.
     */
    private var dialog: CommonDialog? = null

    // 支付方式：11=微信，15=支付宝
    private var payType = 11
    /**
     * Set to the Activity passed to a show method, and only after prepareDialog has succeeded.
     */
    private var activity: Activity? = null

    // ==================== 支付方式管理 ====================

    /**
     * 选中支付宝支付
     */
    private fun selectAlipay(wxLayout: LinearLayout?, alipayLayout: LinearLayout?) {
        DebugLog.flowError("${tag}选中支付宝支付")
        // Stored before the backgrounds change, so the recharge button reports 15 on its next
        // click even if either view is null.
        payType = 15
        wxLayout?.setBackgroundResource(R.drawable.laiyuecom_bg_pay_unchose)
        alipayLayout?.setBackgroundResource(R.drawable.laiyuecom_bg_pay_chose)
    }

    /**
     * 选中微信支付
     */
    private fun selectWechat(wxLayout: LinearLayout?, alipayLayout: LinearLayout?) {
        DebugLog.flowError("${tag}选中微信支付")
        payType = 11
        wxLayout?.setBackgroundResource(R.drawable.laiyuecom_bg_pay_chose)
        alipayLayout?.setBackgroundResource(R.drawable.laiyuecom_bg_pay_unchose)
    }

    /**
     * 绑定支付方式UI视图的点击事件，设置支付宝/微信切换逻辑
     */
    private fun bindPayViews(dialog: CommonDialog?) {
        if (dialog == null) return

        // Both options reuse the same inner ids, so the background, icon and name are looked up
        // inside each option rather than on the dialog.
        val wxLayout = dialog.getView(ViewIds.guardRechargeWx) as LinearLayout?
        val wxBg = wxLayout?.findViewById<LinearLayout>(ViewIds.rechargePayBtnBg)
        wxBg?.setBackgroundResource(R.drawable.laiyuecom_bg_pay_chose)

        val alipayLayout = dialog.getView(ViewIds.guardRechargeAli) as LinearLayout?
        val alipayBg = alipayLayout?.findViewById<LinearLayout>(ViewIds.rechargePayBtnBg)
        alipayBg?.setBackgroundResource(R.drawable.laiyuecom_bg_pay_unchose)

        // Only the Alipay option's icon and label are overwritten here, so the shared option
        // layout can serve both payment methods.
        alipayLayout?.findViewById<ImageView>(ViewIds.rechargePayIcon)
            ?.setBackgroundResource(R.mipmap.laiyuecom_app_alipay_icon)

        alipayLayout?.findViewById<TextView>(ViewIds.rechargePayName)
            ?.text = "支付宝支付"

        // Clicks are taken on the whole option, but the highlight is switched on the inner
        // background views, which are what selectWechat and selectAlipay receive.
        wxLayout?.setOnClickListener { selectWechat(wxBg, alipayBg) }
        alipayLayout?.setOnClickListener { selectAlipay(wxBg, alipayBg) }

        // 根据当前 payType 设置默认选中状态
        when (payType) {
            // Reapplies the stored choice over the default backgrounds set above. A payType other
            // than 11 or 15 leaves WeChat highlighted.
            11 -> selectWechat(wxBg, alipayBg)
            15 -> selectAlipay(wxBg, alipayBg)
        }
    }

    // ==================== 埋点统计 ====================

    /**
     * 根据来源、性别和守护状态，统计守护金额点击事件
     *
     * @param activity    活动上下文
     * @param info        守护信息
     * @param moneyType   弹框来源（0=个人主页，1=消息页）
     * @param position    点击位置（0/1/2 分别对应 7/15/30 天）
     */
    private fun trackGuardClick(
        activity: Activity?,
        info: TLDCGuardInfo?,
        moneyType: Int,
        position: Int
    ) {
        // Nothing is sent if either argument is null. Any source, guard or position value not
        // matched below also sends nothing.
        if (activity == null || info == null) return
        when (moneyType) {
            0 -> {
                // For the homepage source the user's sex is not checked. Guard 1 selects the
                // GuardHer events and guard 2 the ExtendGuardHer events, and positions 0, 1 and 2
                // map to 7, 15 and 30 days.
                when (info.guard) {
                    1 -> {
                        when (position) {
                            0 -> AppUtil.trackEvent(activity, "click_GuardHer7Days_Male_InHP")
                            1 -> AppUtil.trackEvent(activity, "click_GuardHer15Days_Male_InHP")
                            2 -> AppUtil.trackEvent(activity, "click_GuardHer30Days_Male_InHP")
                        }
                    }
                    2 -> {
                        when (position) {
                            0 -> AppUtil.trackEvent(activity, "click_ExtendGuardHer7Days_Male_InHP")
                            1 -> AppUtil.trackEvent(activity, "click_ExtendGuardHer15Days_Male_InHP")
                            2 -> AppUtil.trackEvent(activity, "click_ExtendGuardHer30Days_Male_InHP")
                        }
                    }
                }
            }
            1 -> {
                // From the message page, mSex 0 uses the GuardHer names and any other value uses
                // the Invite names. For example, mSex 1 with guard 2 and position 1 sends
                // click_InviteExtendGuard15Days_Male_InMsgPage.
                if (CacheData.mSex == 0) {
                    when (info.guard) {
                        1 -> {
                            when (position) {
                                0 -> AppUtil.trackEvent(activity, "click_GuardHer7Days_Male_InMsgPage")
                                1 -> AppUtil.trackEvent(activity, "click_GuardHer15Days_Male_InMsgPage")
                                2 -> AppUtil.trackEvent(activity, "click_GuardHer30Days_Male_InMsgPage")
                            }
                        }
                        2 -> {
                            when (position) {
                                0 -> AppUtil.trackEvent(activity, "click_ExtendGuardHer7Days_Male_InMsgPage")
                                1 -> AppUtil.trackEvent(activity, "click_ExtendGuardHer15Days_Male_InMsgPage")
                                2 -> AppUtil.trackEvent(activity, "click_ExtendGuardHer30Days_Male_InMsgPage")
                            }
                        }
                    }
                } else {
                    when (info.guard) {
                        1 -> {
                            when (position) {
                                0 -> AppUtil.trackEvent(activity, "click_InviteGuard7Days_Male_InMsgPage")
                                1 -> AppUtil.trackEvent(activity, "click_InviteGuard15Days_Male_InMsgPage")
                                2 -> AppUtil.trackEvent(activity, "click_InviteGuard30Days_Male_InMsgPage")
                            }
                        }
                        2 -> {
                            when (position) {
                                0 -> AppUtil.trackEvent(activity, "click_InviteExtendGuard7Days_Male_InMsgPage")
                                1 -> AppUtil.trackEvent(activity, "click_InviteExtendGuard15Days_Male_InMsgPage")
                                2 -> AppUtil.trackEvent(activity, "click_InviteExtendGuard30Days_Male_InMsgPage")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 关闭当前正在显示的 Dialog
     */
    fun dismissDialog() {
        // Only hides the dialog and leaves the field set. Any exception thrown by dismiss is
        // printed and swallowed.
        try {
            if (dialog != null) {
                if (dialog!!.isShowing) {
                    dialog!!.dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 初始化前置操作：销毁旧 dialog，检查 Activity 是否可用
     *
     * @return true 表示可以继续创建 dialog，false 表示 Activity 已销毁
     */
    private fun prepareDialog(activity: Activity): Boolean {
        try {
            // The old dialog is dismissed and dropped before the Activity check, so it is gone
            // even when this method returns false.
            dialog?.let { d ->
                if (d.isShowing) {
                    d.dismiss()
                }
                dialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // On false the caller returns without building a dialog or setting the activity field.
        if (!AppUtil.isActivityRunning(activity)) return false

        return true
    }


    // ==================== 守护共用弹窗 ====================

    /**
     * 守护金额选购弹窗
     * 功能：展示守护金额列表，用户选择金额后进行支付
     *
     * @param context        调用方 Activity 上下文
     * @param guardInfo      守护信息对象
     * @param type           弹框来源类型（0=个人主页，1=消息页）
     * @param callback       数据回调接口，用于返回选中的金额和点击位置
     */
    fun showGuardMoneyDialog(
        context: Activity,
        guardInfo: TLDCGuardInfo,
        type: Int,
        callback: CallbackStringIntInt
    ) {
        if (!prepareDialog(context)) return
        this.activity = context

        // The adapter is built from the same list that the click handler indexes by position, so a
        // clicked position maps straight to its item.
        val adapter = GuardMoneyAdapter(guardInfo.guardPayItem, guardInfo.guard)
        // Not cancelable, so the back key and outside touches do nothing. The guardMoneyClose
        // button is the only exit set up here.
        dialog = CommonDialogBuilder(context, R.style.theme_dialog2)
            .setContentView(R.layout.laiyuecom_dialog_guard_money)
            .setText(ViewIds.guardMoneyNick, guardInfo.name)
            .setText(ViewIds.guardMoneyDesc, guardInfo.payDesc)
            .setCancelable(false)
            .fromBottom()
            .show()

        // Colors only the matching substring of the description with the given hex color.
        ActivityUtils.highlightTextWithColor(
            dialog?.findViewById<TextView>(ViewIds.guardDesc),
            "成为守护伴侣，你们将还 获得独一无二的守护伴侣头框、气泡",
            "守护伴侣头框、气泡",
            "#FF5A00"
        )

        ImageLoader.loadUrlNoPlaceholder(dialog?.getView(ViewIds.guardMoneyHead) as ImageView?, guardInfo.icon)

        dialog?.setOnClickListener(ViewIds.guardMoneyClose) { view ->
            DialogManager.getInstance().dismissSafely(dialog)
        }

        (dialog?.getView(ViewIds.guardMoneyRv) as RecyclerView?)?.apply {
            this.adapter = adapter
            // 设置布局管理器，这是 RecyclerView 必须的
            this.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            this.setHasFixedSize(true)
            // Adds the spacing only if no decoration is attached yet, so the gaps cannot stack.
            if (this.itemDecorationCount == 0) {
                this.addItemDecoration(SpaceItemDecoration(0, 10))
            }
        }
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            val content = guardInfo.guardPayItem[position]
            DebugLog.infoTagged(
                tag,
                "--金额充值 Item 选中跳转：--" + position + "--事项--" + content
            )
            // Reports the chosen item, its position and a fixed 1. The dialog is not dismissed
            // here.
            callback.onCallback(content, position, 1)
            // The dialog's source type is passed as moneyType. For example, type 0 with guard 1
            // and position 2 sends click_GuardHer30Days_Male_InHP.
            trackGuardClick(context,
                guardInfo,
                type,
                position
            )
        }

    }


    /**
     * 守护充值弹窗
     * 功能：展示金额信息，用户选择支付方式后进行支付
     *
     * @param context 调用方 Activity 上下文
     * @param allMoney 总金额
     * @param rechargeMoney1 充值金额
     * @param amount 支付金额（显示时带 ￥ 前缀）
     * @param callback 数据回调接口，用于返回选中的支付方式（11=微信，15=支付宝）
     */
    fun showGuardRechargeDialog(
        context: Activity,
        allMoney: Long,
        rechargeMoney1: Int,
        amount: String,
        callback: CallbackStringIntInt
    ) {
        if (!prepareDialog(context)) return
        this.activity = context
        dialog = CommonDialogBuilder(context, R.style.theme_dialog2)
            .setContentView(R.layout.laiyuecom_dialog_guard_recharge)
            .setText(ViewIds.guardAllMoney, allMoney.toString())
            .setText(ViewIds.guardRechargeMoney1, rechargeMoney1.toString())
            .setText(ViewIds.guardRechargeMoney2, "￥${amount}")
            .setCancelable(true)
            .fullWidth()
            .centered()
            .setCanceledOnTouchOutside(true)
            .show()

        dialog?.setOnClickListener(ViewIds.guardRechargeQuestion) { view ->
            AppUtil.startCustomerWeb(context)
        }
        // Reset on every show, so a choice left over from an earlier recharge dialog does not
        // carry over.
        payType = 11
        // When this flag is set, the WeChat option is hidden and Alipay is forced. This has to run
        // before bindPayViews, which sets the highlight from payType.
        if (AvatarBackgroundRes.hasLoadedConfigAlt) {
            ViewUtils.hide(dialog?.getView(ViewIds.guardRechargeWx))
            payType = 15
        }
        bindPayViews(dialog)


        (dialog?.getView(ViewIds.guardRechargeButton) as TextView?)?.setOnClickListener(ClickProxy {
            // payType is read at click time, so it reflects the last option tapped. The string
            // argument is always empty.
            callback.onCallback("", payType, 1)
        })
    }

    /**
     * 守护支付弹窗
     * 功能：用户确认购买守护
     *
     * @param context      调用方 Activity 上下文
     * @param balance      当前余额
     * @param payMoney     选中的支付金额
     * @param msgCallback  回调接口：0=取消，1=确认付费
     */
    fun showGuardPayDialog(
        context: Activity,
        balance: Long,
        payMoney: Int,
        msgCallback: DeleteCallback
    ) {
        if (!prepareDialog(context)) return
        this.activity = context
        // Can be closed with the back key or an outside touch, and no callback is registered for
        // that case here.
        dialog = CommonDialogBuilder(context, R.style.theme_dialog2)
            .setContentView(R.layout.laiyuecom_dialog_guard_pay)
            .setText(ViewIds.guardPayAllMoney, "余额: $balance")
            .setText(ViewIds.guardPayMoney, payMoney.toString())
            .setCancelable(true)
            .fullWidth()
            .centered()
            .setCanceledOnTouchOutside(true)
            .show()
        // Cancel reports 0 and confirm reports 1. Neither click handler dismisses the dialog, so
        // the callback side decides when to close it.
        dialog?.setOnClickListener(ViewIds.guardPayCancelButton) { view ->
            msgCallback.onUpdate(0)
        }
        (dialog?.getView(ViewIds.guardPaySureButton) as TextView?)?.setOnClickListener(ClickProxy {
            msgCallback.onUpdate(1)
        })
    }


}
