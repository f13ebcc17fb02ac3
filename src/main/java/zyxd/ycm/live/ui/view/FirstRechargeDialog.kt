/*
 * Runs a first-recharge purchase dialog anchored at the bottom of the screen. requestRechargeInfo
 * closes any earlier dialog and requests the recharge data through a callback. The callback fills
 * goodsList, picks the default item and pay type, then builds the dialog and wires its gift row,
 * goods grid, pay-method rows, pay button and tip text. selectedPos and payType are shared state
 * that the grid and pay rows change and onPayClick reads. Success closes the dialog and posts a
 * recharge-success event, while the close button opens a second retain dialog.
 */
package zyxd.ycm.live.ui.view

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.RechargeGoodsAdapter
import app.callback.DeleteCallback
import app.chat2.KeyboardUtils
import app.helper.DialogManager
import events.CloseRetainEvent
import app.common.ViewUtils
import app.home.AppState
import app.home.FirstPayGiftUtil
import app.home.PayDispatcher
import app.home.WeChatPayPoller
import app.media.ActivityUtils
import app.media.AppConstants
import app.media.AvatarBackgroundRes
import app.media.ImageLoader
import app.media.Logger
import app.media.ToastUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCGoodsInfo
import com.jaltavel.baselibrary.bean.TLDCRechargeInfo
import com.jaltavel.baselibrary.event.TLCFRechargeSuccessEvent
import org.greenrobot.eventbus.EventBus
import ui.dialog.CommonDialog
import zyxd.fish.chat.ui.SingleChatActivity
import zyxd.ycm.live.ui.activity.DailyRewardActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT

/**
 * 首充快捷充值弹框
 */
class FirstRechargeDialog {
    /**
     * Index into goodsList of the chosen item. It starts at 0 and changes only when the loaded
     * data flags a default or the user taps a grid item. onPayClick passes it with rechargeInfo to
     * FirstPayGiftUtil.getGoodsId.
     */
    private var selectedPos = 0
    /**
     * Replaced by rechargeInfo.f when that is positive, and forced to 15 when the WeChat row is
     * hidden in setupPayButtons.
     */
    private var payType = 11 //支付方式 微信：11 支付宝：15，默认选中微信

    private var rechargeInfo: TLDCRechargeInfo? = null
    private val logTag = "首充快捷充值弹框"

    /**
     * The adapter holds this same list instance, so the list is cleared and refilled in place
     * rather than reassigned.
     */
    private val goodsList: MutableList<TLDCGoodsInfo> = ArrayList()

    private var dialog: CommonDialog? = null
    private var activity: Activity? = null

    /**
     * Built on first access, wrapping goodsList.
     */
    private val adapter: RechargeGoodsAdapter by lazy {
        RechargeGoodsAdapter(goodsList, 1)
    }

    //点击购买
    private fun onPayClick(view: View) {
        Logger.flowError("${logTag}立即支付点击事件")
        // A result of -1 means no goods id could be resolved for the selection, so a toast is
        // shown and nothing is paid.
        val goodsId = FirstPayGiftUtil.getGoodsId(rechargeInfo, selectedPos)
        Logger.flowError("${logTag}商品ID= ${goodsId}")
        if (goodsId == -1) {
            ToastUtil.showMessage("充值异常，请重新选择")
            return
        }
        Logger.flowError("${logTag}开始支付 1")
        activity?.let {
            Logger.flowError("${logTag}开始支付 2--支付类型= ${payType}")
            // Only reached when an activity is stored; with a null activity no payment starts, but
            // the click is still counted below.
            AppConstants.isPaying = true
            PayDispatcher.startPayDefault(it, goodsId, payType) { type -> onPayResult(type) }
        }
        ActivityUtils.umengCountEvent(activity, "click_ljczpay_sctk_pay")
    }

    private fun onPayResult(type: Int) {
        Logger.flowError("支付类型= $type")
        // Only result type 1 counts as success; any other value leaves the dialog open so the user
        // can retry.
        if (type == 1) {
            //支付成功
            Logger.flowError("${logTag}充值成功--关闭弹框")
            dismissDialog()
            EventBus.getDefault().post(TLCFRechargeSuccessEvent(1))
        }
    }

    //请求参数之前先销毁之前的弹框
    private fun dismissExistingDialog(activity: Activity?): Boolean {
        // Returning false makes requestRechargeInfo skip the request entirely. Otherwise this
        // returns true even when the dismissal threw.
        if (!AppUtil.isActivityRunning(activity)) return false
        try {
            if (dialog != null) {
                if (dialog!!.isShowing) {
                    DialogManager.getInstance().dismissSafely(dialog)
                }
                // The reference is cleared even when the dialog was not showing, so a fresh dialog
                // is always built afterwards.
                dialog = null
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * 请求充值数据
     */
    fun requestRechargeInfo(activity: Activity?) {
        //请求参数之前先销毁之前的弹框
        if (!dismissExistingDialog(activity)) {
            return
        }
        // Kept for later use by updateTip, the pay call and the count events.
        this.activity = activity
        WeChatPayPoller.requestWeChatPay({ value ->
            onRechargeInfoLoaded(activity, value)
        }, 12)
    }

    private fun onRechargeInfoLoaded(activity: Activity?, value: Any?) {
        // A null result means the request failed: only a toast is shown and no dialog opens.
        if (value == null) {
            ToastUtil.showMessage("网络异常，请重试！")
        } else {
            rechargeInfo = value as TLDCRechargeInfo?
            goodsList.clear()
            // A null list leaves goodsList empty, but the adapter is still notified so stale items
            // disappear.
            if (rechargeInfo != null && rechargeInfo!!.a != null) {
                goodsList.addAll(rechargeInfo!!.a!!)
            }
            adapter.notifyDataSetChanged()
            Logger.infoTagged(logTag, "充值数据不为空-" + goodsList)

            // -1 means no item is flagged as default. In that case selectedPos keeps its current
            // value, which is 0 on first use or the item tapped during an earlier showing.
            val defaultItemPos = FirstPayGiftUtil.findSelectedIndex(goodsList)
            Logger.flowError("${logTag}默认选中的商品= $defaultItemPos")
            if (defaultItemPos != -1) {
                selectedPos = defaultItemPos
            }
            // Rewrites the per-item flags so that only selectedPos is marked. If the list is
            // empty, nothing is marked.
            updateSelection(selectedPos)
            // A positive f from the server wins; for example, f = 15 preselects Alipay, and f = 0
            // falls back to WeChat (11).
            payType = if (rechargeInfo?.f!! > 0) rechargeInfo?.f!! else 11
            showDialog(activity)
        }
    }

    private fun showDialog(activity: Activity?) {
        // A dead or closing activity cannot host a dialog, so the data is dropped silently.
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        KeyboardUtils.hideKeyboard(activity)
        // The close button dismisses this dialog and opens the retain dialog, and the more button
        // navigates away. setCancelable(false) means back and outside taps cannot close it.
        dialog = CommonDialog.Builder(activity).setLayoutRes(getDialogLayoutRes()).setOnClick(
            R.id.rechargeClose
        ) { view: View ->
            dismissDialog()
            showRetainDialog(activity, null)
            ActivityUtils.umengCountEvent(activity, "click_close_sctk_pay")
        }.setOnClick(R.id.rechargeMore) { view: View ->
            MFGT.gotoEtcActivity(activity)
            ActivityUtils.umengCountEvent(activity, "click_jt_sctk_pay")
        }.setCancelable(false).setFullWidth().setBottomGravity().show()
        ActivityUtils.umengCountEvent(activity, "pop_sctk_pay")
        // These binders read views through the dialog field, which is only assigned by the builder
        // above, so they must run after show().
        bindFirstRechargeGift()
        setupRecycler()
        setupPayButtons()
        setupGotoPay()
        updateTip()
        BusinessHelper.addPageDialog(dialog)
    }

    //（二次）挽留弹框
    private fun showRetainDialog(activity: Activity, callback: DeleteCallback?) {
        if (!AppUtil.isActivityRunning(activity)) {
            Logger.info("${logTag}二次挽留弹框不显示--")
            return
        }
        Logger.flowError("${logTag}二次挽留弹框--")
        // This dialog lives only in a local variable, so dismissDialog and dismissExistingDialog
        // never close it; its own buttons do.
        val chargeDialog = CommonDialog.Builder(activity).setLayoutRes(getRetainLayoutRes()).setFullWidth().setCancelable(false).show()
        BusinessHelper.addPageDialog(chargeDialog)
        ActivityUtils.umengCountEvent(activity, "pop_scwltk_pay")
        val scwltkGetBtn = chargeDialog?.findView(R.id.dialogSure) as TextView?
        scwltkGetBtn?.setOnClickListener {
            DialogManager.getInstance().dismissSafely(chargeDialog)
            Logger.flowError(logTag + "领金币点击")
            // Opens the reward page with the boolean argument false.
            ActivityUtils.startActivityFinish(
                activity, DailyRewardActivity::class.java, false
            )
            ActivityUtils.umengCountEvent(activity, "click_ljb_scwltk_pay")
        }
        val scwltkCancelTv = chargeDialog?.findView(R.id.dialogCancel) as TextView?
        scwltkCancelTv?.setOnClickListener {
            DialogManager.getInstance().dismissSafely(chargeDialog)
            ActivityUtils.umengCountEvent(activity, "click_abandon_scwltk_pay")
            // Giving up posts CloseRetainEvent for other listeners.
            EventBus.getDefault().post(CloseRetainEvent())
        }
    }

    /**
     * Marks one item with i = 1 and all others with 0; for example, three items with i = 1 give
     * flags 0, 1, 0.
     */
    private fun updateSelection(i: Int) {
        for (index in goodsList.indices) {
            Logger.infoTagged(
                logTag,
                "遍历下更改设置选中的-index-$index-pos-$i-mPos- $selectedPos"
            )
            if (index == i) {
                goodsList[index].i = 1
            } else {
                goodsList[index].i = 0
            }
        }
    }

    /**
     * Receives the inner background layouts of both rows, not the rows themselves, and swaps their
     * chosen and unchosen drawables.
     */
    private fun selectAlipay(llWX: LinearLayout?, llAli: LinearLayout?) {
        Logger.flowError("${logTag}选中支付宝支付")
        payType = 15
        llWX?.setBackgroundResource(R.drawable.laiyuecom_bg_pay_unchose)
        llAli?.setBackgroundResource(R.drawable.laiyuecom_bg_pay_chose)
    }

    private fun selectWechat(llWX: LinearLayout?, llAli: LinearLayout?) {
        Logger.flowError("${logTag}选中微信支付")
        payType = 11
        llWX?.setBackgroundResource(R.drawable.laiyuecom_bg_pay_chose)
        llAli?.setBackgroundResource(R.drawable.laiyuecom_bg_pay_unchose)
    }

    //绑定首充礼包内容
    private fun bindFirstRechargeGift() {
        val tv1 = dialog?.findView(R.id.chargeFirstBag1) as TextView?
        val tv2 = dialog?.findView(R.id.chargeFirstBag2) as TextView?

        val iv1 = dialog?.findView(R.id.chargeFirstBagIcon1) as ImageView?
        val iv2 = dialog?.findView(R.id.chargeFirstBagIcon2) as ImageView?

        val obj = rechargeInfo?.h ?: return

        // obj.b is split on "#" and then each of the first two parts on ":". For example,
        // "A:1#B:2" fills the first text from ("A", "1") and the second from ("B", "2"). Parts
        // after the second are ignored, and with a single part neither text is set.
        val split = ActivityUtils.splitString(obj.b, "#")
        Logger.flowError("${logTag}首充礼包内容= ${rechargeInfo?.h}")
        if (split?.size!! > 1) {
            val split1 = ActivityUtils.splitString(split[0], ":")
            val split2 = ActivityUtils.splitString(split[1], ":")
            if (split1?.size!! > 1) {
                Logger.flowError("${logTag}首充礼包内容1= ${split1.size}")
                tv1?.text = FirstPayGiftUtil.formatGiftText(split1[0], split1[1])
            }

            if (split2?.size!! > 1) {
                Logger.flowError("${logTag}首充礼包内容2= ${split2.size}")
                tv2?.text = FirstPayGiftUtil.formatGiftText(split2[0], split2[1])
            }
        }

        // h.d goes to the first icon and h.c to the second; empty URLs leave the icons untouched.
        if (!TextUtils.isEmpty(rechargeInfo?.h?.d))
            ImageLoader.loadUrlCircleBoy(iv1, rechargeInfo?.h?.d)
        if (!TextUtils.isEmpty(rechargeInfo?.h?.c))
            ImageLoader.loadUrlCircleBoy(iv2, rechargeInfo?.h?.c)
    }

    private fun setupPayButtons() {
        // Both rows share the same child ids, so each child is found inside its own row.
        val llWX = dialog?.findView(R.id.rechargeWX) as LinearLayout?
        val llWXBg =
            llWX?.findViewById<LinearLayout>(R.id.rechargePayBtnBg)
        llWXBg?.setBackgroundResource(R.drawable.laiyuecom_bg_pay_chose)
        // When this flag is set, the WeChat row is hidden and Alipay is forced, overriding the
        // type chosen from the recharge data.
        if (AvatarBackgroundRes.hasLoadedConfigAlt) {
            llWX?.let { ViewUtils.hide(it) }
            payType = 15
        }
        val llAli = dialog?.findView(R.id.rechargeAli) as LinearLayout?
        val llAliBg = llAli?.findViewById<LinearLayout>(R.id.rechargePayBtnBg)
        llAliBg?.setBackgroundResource(R.drawable.laiyuecom_bg_pay_unchose)
        llAli?.findViewById<ImageView>(R.id.rechargePayIcon)
            ?.setBackgroundResource(R.mipmap.laiyuecom_app_alipay_icon)
        llAli?.findViewById<TextView>(R.id.rechargePayName)?.text = "支付宝支付"

        llWX?.setOnClickListener {
            selectWechat(llWXBg, llAliBg)
            ActivityUtils.umengCountEvent(activity, "click_wxpay_sctk_pay")
        }
        llAli?.setOnClickListener {
            selectAlipay(llWXBg, llAliBg)
            ActivityUtils.umengCountEvent(activity, "click_alipay_sctk_pay")
        }
        // Syncs the highlight with payType. Any other value keeps the initial look, where WeChat
        // appears chosen.
        when (payType) {
            11 -> selectWechat(llWXBg, llAliBg)
            15 -> selectAlipay(llWXBg, llAliBg)
        }
    }

    private fun updateTip() {
        if (activity == null) return
        val tv = dialog?.findView(R.id.rechargeFirstTip) as TextView?
        if (activity is SingleChatActivity) {
            tv?.text = activity?.getString(R.string.charge_first_tip1)
        } else {
            tv?.text = activity?.getString(R.string.charge_first_tip2)
        }
    }

    private fun setupRecycler() {
        val rl = dialog?.findView(R.id.rechargeDialogRl) as RecyclerView?
        if (rl != null) {
            rl.isNestedScrollingEnabled = true
            // Goods are laid out in a vertical grid of three columns.
            val gridLayoutManager = GridLayoutManager(
                rl.context, 3,
                RecyclerView.VERTICAL, false
            )
            rl.layoutManager = gridLayoutManager
            rl.adapter = this.adapter
            rl.setHasFixedSize(true)
        }
        val goodsAdapter = this.adapter
        // A tap records the index, rewrites the flags, refreshes the whole grid and then calls the
        // onPositionChanged hook.
        goodsAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i ->
            selectedPos = i
            Logger.infoTagged(
                logTag,
                "选中价格pos- $i-mPos- $selectedPos--data= ${adapter.data}--数据= "
            )
            updateSelection(i)
            goodsAdapter.notifyDataSetChanged()
            onPositionChanged(i)
            ActivityUtils.umengCountEvent(activity, "click_item_sctk_pay")
        }
    }

    //选中商品变化时调用，默认不做处理
    fun onPositionChanged(i: Int) {
    }

    fun dismissDialog() {
        // The field is not cleared here; dismissExistingDialog clears it before the next request.
        DialogManager.getInstance().dismissSafely(dialog)
    }

    private fun getDialogLayoutRes(): Int {
        // The same flag also chooses the retain layout in getRetainLayoutRes.
        return if (AppState.isRiskCheckDisabled()) R.layout.laiyuecom_dialog_recharge_first_ui7
        else R.layout.laiyuecom_dialog_recharge_first
    }

    private fun getRetainLayoutRes(): Int {
        return if (AppState.isRiskCheckDisabled()) R.layout.laiyuecom_dialog_charge_first_tip_ui7
        else R.layout.laiyuecom_dialog_charge_first_tip
    }


    //绑定立即支付按钮
    private fun setupGotoPay() {
        // Does nothing when no dialog has been built.
        dialog?.run {
            val ljczpayGoToBtn = findView(R.id.rechargeGotoPay) as TextView?
            ljczpayGoToBtn?.setOnClickListener { view ->
                onPayClick(view)
            }
        }
    }
}
