/*
 * Shows a bottom recharge dialog for a low balance. show() first clears any earlier dialog, then
 * requests recharge info, and onInfoLoaded fills goodsList, picks a default item and builds the
 * dialog. showDialog then wires up the goods grid, the payment-method rows and the pay button,
 * which all share selectedPos, payType and goodsList. Paying sends the selected goods id and
 * payType to PayDispatcher, and a result of 1 closes the dialog and posts a recharge-success
 * event. Closing the dialog opens a second retention dialog that offers recharge or a daily-reward
 * page.
 */
package zyxd.ycm.live.ui.view

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.common.ViewUtils

import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCGoodsInfo
import com.jaltavel.baselibrary.bean.TLDCRechargeInfo
import com.jaltavel.baselibrary.event.TLCFRechargeSuccessEvent

import app.adapter.RechargeGoodsAdapter
import app.callback.DeleteCallback
import app.chat2.KeyboardUtils
import app.helper.DialogManager
import app.home.FirstPayGiftUtil
import app.home.PayDispatcher
import app.home.WeChatPayPoller
import app.media.AppConstants
import app.media.ActivityUtils
import app.media.AvatarBackgroundRes
import app.media.DebugLog
import app.media.ToastUtil

import org.greenrobot.eventbus.EventBus

import decoration.SpaceItemDecoration

import ui.dialog.CommonDialog

import zyxd.ycm.live.ui.activity.DailyRewardActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT

class BalanceRechargeDialog {

    private var dialog: CommonDialog? = null
    private var activity: Activity? = null
    /**
     * Index into goodsList of the chosen item. It survives between shows and changes only when a
     * default index is found or an item is clicked.
     */
    private var selectedPos: Int = 0

    private val tipText = "余额不足快捷充值弹框"

    private var rechargeInfo: TLDCRechargeInfo? = null

    // 11 = 微信支付, 15 = 支付宝支付
    private var payType: Int = 11
    /**
     * Backing list shared with goodsAdapter. It is cleared and refilled in place, so the adapter
     * keeps the same reference.
     */
    private val goodsList = ArrayList<TLDCGoodsInfo>()

    /**
     * Lazy, so the same adapter instance is reused every time the dialog is shown again.
     */
    private val goodsAdapter: RechargeGoodsAdapter by lazy {
        RechargeGoodsAdapter(goodsList, 0)
    }

    /** 充值数据加载回调 */
    private fun onInfoLoaded(activity: Activity?, data: Any?) {
        // A null result shows a network-error toast, and no dialog appears.
        if (data == null) {
            ToastUtil.showMessage("网络异常，请重试！")
            return
        }

        // If data is not a TLDCRechargeInfo, rechargeInfo becomes null and goodsList keeps its old
        // contents, but the dialog is still shown.
        rechargeInfo = data as? TLDCRechargeInfo
        rechargeInfo?.let { info ->
            goodsList.clear()
            val goods = info.a
            if (goods != null) {
                goodsList.addAll(goods)
            }
            // Uses the server's pay type when it is positive. Zero or a negative value falls back
            // to 11, for example f = 0 gives payType 11.
            payType = if (info.f > 0) info.f else 11
        }
        goodsAdapter.notifyDataSetChanged()
        DebugLog.infoTagged(tipText, "充值数据不为空-$goodsList")

        // 获取默认选中的商品
        val defaultPos = FirstPayGiftUtil.findSelectedIndex(goodsList)
        DebugLog.flowError("${tipText}默认选中的商品= $defaultPos")
        // -1 means no default item was found, so the previous selectedPos is kept.
        if (defaultPos != -1) {
            selectedPos = defaultPos
        }

        // Sets the selection flags before showDialog binds the adapter, so the grid first draws
        // with the right item marked.
        updateSelection(selectedPos)
        showDialog(activity)
    }

    private fun showDialog(activity: Activity?) {
        KeyboardUtils.hideKeyboard(activity)
        // Not cancelable, so the close button or a successful payment are the ways the dialog is
        // removed.
        dialog = CommonDialog.CommonDialogBuilder(activity)
            .setView(R.layout.laiyuecom_dialog_recharge)
            .setOnClickListener(R.id.rechargeClose) {
                dismiss()
                // Closing always leads to the retention dialog, and its callback argument is
                // passed as null.
                showSecondDialog(activity, null)
                ActivityUtils.umengCountEvent(activity, "click_close_yebztk_pay")
            }
            .setOnClickListener(R.id.rechargeMore) {
                if (activity != null) {
                    MFGT.gotoEtcActivity(activity)
                    ActivityUtils.umengCountEvent(activity, "click_jt_yebztk_pay")
                }
            }
            .setCancelable(false)
            .fromBottom(true)
            .fullWidth()
            .addDefaultAnimation()
            .show()
        BusinessHelper.addPageDialog(dialog)
        ActivityUtils.umengCountEvent(activity, "pop_yebztk_pay")
        // These setup calls look up views through dialog?.getView, so they must run after dialog
        // has been assigned by show().
        initGoodsList()
        initPayButtons()
        initGotoPayButton()
    }

    private fun showSecondDialog(activity: Activity?, callback: DeleteCallback?) {
        // Stops when the activity is no longer running, so no dialog is attached to a finishing
        // page.
        if (!AppUtil.isActivityRunning(activity)) {
            DebugLog.info("${tipText}二次挽留弹框不显示--")
            return
        }
        DebugLog.flowError("${tipText}二次挽留弹框--")
        val d = CommonDialog.CommonDialogBuilder(activity)
            .setView(R.layout.laiyuecom_dialog_charge_tip)
            .fullWidth()
            .setCancelable(false)
            .show()
        BusinessHelper.addPageDialog(d)
        ActivityUtils.umengCountEvent(activity, "pop_yebzwltk_pay")
        (d?.getView(R.id.dialogSure) as TextView?)?.setOnClickListener {
            DialogManager.getInstance().dismissSafely(d)
            activity?.let {
                DebugLog.flowError("${tipText}立即充值点击")
                MFGT.gotoEtcActivity(it)
            }
            ActivityUtils.umengCountEvent(activity, "click_ljcz_yebzwltk_pay")
        }
        (d?.getView(R.id.dialogCancel) as TextView?)?.setOnClickListener {
            DialogManager.getInstance().dismissSafely(d)
            // Cancel opens DailyRewardActivity through startActivityFinish with the flag false.
            ActivityUtils.startActivityFinish(activity, DailyRewardActivity::class.java, false)
            ActivityUtils.umengCountEvent(activity, "click_mfzb_yebzwltk_pay")
        }
    }

    /** 更新选中状态 */
    private fun updateSelection(position: Int) {
        // Sets i to 1 on the item at position and 0 on every other item. For example, position 2
        // with 4 items gives 0,0,1,0. A position outside the list clears every flag.
        for (i in goodsList.indices) {
            DebugLog.infoTagged(tipText, "遍历下更改设置选中的-index-$i-pos-$position-mPos- $selectedPos")
            if (i == position) {
                goodsList[i].i = 1
            } else {
                goodsList[i].i = 0
            }
        }
    }

    /** 初始化支付按钮 */
    private fun initPayButtons() {

        fun selectWechat(bgWX: LinearLayout?, bgAli: LinearLayout?) {
            DebugLog.flowError("${tipText}选中微信支付")
            payType = 11
            bgWX?.setBackgroundResource(R.drawable.laiyuecom_bg_pay_chose)
            bgAli?.setBackgroundResource(R.drawable.laiyuecom_bg_pay_unchose)
        }

        fun selectAlipay(bgWX: LinearLayout?, bgAli: LinearLayout?) {
            DebugLog.flowError("${tipText}选中支付宝支付")
            payType = 15
            bgWX?.setBackgroundResource(R.drawable.laiyuecom_bg_pay_unchose)
            bgAli?.setBackgroundResource(R.drawable.laiyuecom_bg_pay_chose)
        }

        val layoutWX = dialog?.getView(R.id.rechargeWX) as LinearLayout?
        val bgWX = layoutWX?.findViewById<LinearLayout>(R.id.rechargePayBtnBg)
        // WeChat starts highlighted. The when at the end of this method sets the final state.
        bgWX?.setBackgroundResource(R.drawable.laiyuecom_bg_pay_chose)

        // When hasLoadedConfigAlt is true, the WeChat row is hidden and payType is forced to 15,
        // so Alipay is preselected.
        if (AvatarBackgroundRes.hasLoadedConfigAlt) {
            layoutWX?.let {
                ViewUtils.hide(it)
            }
            payType = 15
        }

        val layoutAli = dialog?.getView(R.id.rechargeAli) as LinearLayout?
        val bgAli = layoutAli?.findViewById<LinearLayout>(R.id.rechargePayBtnBg)
        bgAli?.setBackgroundResource(R.drawable.laiyuecom_bg_pay_unchose)

        // The Alipay row reuses the same item layout, so its icon and label are overwritten here.
        layoutAli?.apply {
            findViewById<ImageView>(R.id.rechargePayIcon)?.setBackgroundResource(R.mipmap.laiyuecom_app_alipay_icon)
            findViewById<TextView>(R.id.rechargePayName)?.text = "支付宝支付"
        }

        layoutWX?.setOnClickListener {
            selectWechat(bgWX, bgAli)
            ActivityUtils.umengCountEvent(activity, "click_wxpay_yebztk_pay")
        }

        layoutAli?.setOnClickListener {
            selectAlipay(bgWX, bgAli)
            ActivityUtils.umengCountEvent(activity, "click_alipay_yebztk_pay")
        }

        // Applies payType to the row backgrounds. Any value other than 11 or 15 leaves WeChat
        // highlighted while payType stays unchanged.
        when (payType) {
            11 -> selectWechat(bgWX, bgAli)
            15 -> selectAlipay(bgWX, bgAli)
        }
    }

    /** 初始化商品列表 */
    private fun initGoodsList() {
        (dialog?.getView(R.id.rechargeDialogRl) as RecyclerView?)?.apply {
            isNestedScrollingEnabled = true
            // Three-column vertical grid of goods.
            layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
            adapter = goodsAdapter
            setHasFixedSize(true)
            // Prevents stacking another spacing decoration if the same RecyclerView is set up
            // again.
            if (itemDecorationCount == 0) {
                addItemDecoration(SpaceItemDecoration(AppUtil.dip2px(context, 5f), 0))
            }
        }

        goodsAdapter.setOnItemClickListener { adapter, _, position ->
            selectedPos = position
            DebugLog.infoTagged(
                tipText,
                "选中价格pos- $position-mPos- $selectedPos--data= ${adapter.data}--数据= "
            )

            updateSelection(position)
            // Redraws every item, because updateSelection may have changed the flags on two items.
            goodsAdapter.notifyDataSetChanged()
            onItemSelected(position)
            ActivityUtils.umengCountEvent(activity, "click_item_yebztk_pay")
        }
    }

    /** 选中商品后的回调，默认空实现 */
    fun onItemSelected(position: Int) {}

    /** 立即支付按钮 */
    private fun initGotoPayButton() {
        (dialog?.getView(R.id.rechargeGotoPay) as TextView?)?.setOnClickListener {
            DebugLog.flowError("${tipText}立即支付点击事件")
            // Maps rechargeInfo and selectedPos to a goods id. -1 stops the payment with a toast.
            val goodsId = FirstPayGiftUtil.getGoodsId(rechargeInfo, selectedPos)
            DebugLog.flowError("${tipText}商品ID= $goodsId")
            if (goodsId == -1) {
                ToastUtil.showMessage("充值异常，请重新选择")
                return@setOnClickListener
            }
            DebugLog.flowError("${tipText}开始支付 1")
            activity?.let { currentActivity ->
                DebugLog.flowError("${tipText}开始支付 2--支付类型= $payType")
                // The paying flag is set before dispatch and is not reset in this class.
                AppConstants.isPaying = true
                PayDispatcher.startPayDefault(currentActivity, goodsId, payType) { payRes ->
                    onPaySuccess(payRes)
                }
            }
            ActivityUtils.umengCountEvent(activity, "click_ljczpay_yebztk_pay")
        }
    }

    /** 支付结果回调 */
    private fun onPaySuccess(payRes: Int) {
        // Only 1 counts as success. Any other result leaves the dialog open for another try.
        if (payRes == 1) {
            DebugLog.flowError("${tipText}充值成功--关闭弹框")
            dismiss()
            EventBus.getDefault().post(TLCFRechargeSuccessEvent(0))
        }
    }

    /** 销毁弹框 */
    private fun dismissDialog(activity: Activity?): Boolean {
        // Dismisses any earlier dialog if it is showing and drops the reference. Exceptions are
        // printed and ignored. The return value says whether the activity is still running.
        try {
            dialog?.let {
                if (it.isShowing) DialogManager.getInstance().dismissSafely(dialog)
                dialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return AppUtil.isActivityRunning(activity)
    }

    /** 显示弹框（入口） */
    fun show(activity: Activity?) {
        // Nothing is requested when the activity is not running.
        if (!dismissDialog(activity)) return
        this.activity = activity
        // The dialog is built only inside this callback, once the recharge info is delivered.
        WeChatPayPoller.requestWeChatPay({ info ->
            onInfoLoaded(activity, info)
        }, 13)
    }

    /** 关闭弹框 */
    fun dismiss() {
        // Keeps the dialog reference. The next show() clears it through dismissDialog.
        DialogManager.getInstance().dismissSafely(dialog)
    }
}
