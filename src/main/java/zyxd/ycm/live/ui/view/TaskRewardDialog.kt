/*
 * Shows one of three reward popups (a coin reward, a global item popup and a daily task red
 * packet), keeping a single shared CommonDialog reference so each new popup first closes the
 * previous one. In the task flow, showTaskReward stores the listener and activity and clears
 * taskInfo. Tapping the open button plays an SVGA animation while the reward request runs. The
 * request's success callback and the animation's onFinished both call showResult, which fills in
 * the gold amount and schedules a 5-second close that only acts if the same dialog is still
 * current.
 */
package zyxd.ycm.live.ui.view

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.common.StringUtils
import app.common.ViewUtils
import app.callback.DeleteCallback
import app.helper.DialogManager
import app.media.ActivityHolder
import app.media.AppConfig
import app.media.ImageLoader
import app.media.Logger
import app.media.ToastUtil
import com.laiyue.hu.R
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.bean.TLDCGlobalPopupWindowMessageBody
import com.jaltavel.baselibrary.bean.TLDCTaskInfoRequest
import com.jaltavel.baselibrary.bean.TLDCTaskInfoResponds
import com.jaltavel.baselibrary.callback.RequestCallback
import ui.dialog.CommonDialog
import zyxd.ycm.live.mvp.presenter.FindPresenter
import zyxd.ycm.live.utils.AppUtil

/**
 * Implements SVGACallback so the open animation can report back here, and only onFinished does
 * anything.
 */
class TaskRewardDialog : SVGACallback {
    private val tag = "每日奖励任务红包弹框"
    /**
     * Every show method replaces this reference, and the delayed closers compare against it by
     * identity to tell whether their dialog is still the current one.
     */
    private var dialog: CommonDialog? = null
    /**
     * Reset to null by showTaskReward so onFinished cannot show a result left over from an earlier
     * task.
     */
    private var taskInfo: TLDCTaskInfoResponds? = null
    private var callback: DeleteCallback? = null
    /**
     * Set by showCoinReward and showTaskReward but not by showGlobalPopup.
     */
    private var activity: Activity? = null
    private fun onCollectClick(it: View) {
        Logger.infoTagged(tag, "点击开心收下按钮")
        dismiss()
    }

    /**
     * 请求金币
     */
    private fun requestReward(id: Int?) {
        // With no id no request is sent, so taskInfo stays null, onFinished returns early, and the
        // packet stays open until closed by hand.
        if (id == null) {
            return
        }
        val context = activity ?: return
        FindPresenter().sendTaskResult(
            context,
            TLDCTaskInfoRequest(AppConfig.mUserId2, id),
            object : RequestCallback {
                // On failure the dialog closes without notifying the stored callback.
                override fun onFail(message: String?, code: Int, extra: Int) {
                    Logger.infoTagged(tag, "取金币失败:$message")
                    ToastUtil.showMessage(message)
                    dismiss()
                }

                // A null data payload leaves the dialog as it is, and any other payload is cast to
                // TLDCTaskInfoResponds.
                override fun onSuccess(data: Any?, message: String?, code: Int, extra: Int) {
                    data?.let {
                        taskInfo = data as TLDCTaskInfoResponds
                        Logger.infoTagged(tag, "领取金币成功:$data")
                        // onFinished also calls showResult, so when both run, each posts its own
                        // close timer.
                        showResult("领取结果回来弹")
                    }
                }
            })
    }

    /**
     * Dismisses and forgets any current dialog, then reports whether the activity can still host a
     * new one. If dismissal throws, the reference is kept.
     */
    private fun closePreviousIfActive(activity: Activity): Boolean {
        val current = dialog
        if (current != null) {
            try {
                if (current.isShowing) {
                    DialogManager.getInstance().dismissSafely(current)
                }
                dialog = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Even when this returns false, the previous dialog has already been closed.
        return AppUtil.isActivityRunning(activity)
    }

    /**
     * 显示领取结果
     */
    private fun showResult(reason: String) {
        Logger.flowError("$tag--结果设置--" + reason)
        val mDialog = dialog
        // Hides the open-button frame that showTaskReward made visible.
        mDialog?.findView<FrameLayout>(R.id.rewardBagKaiLl)?.visibility = View.GONE
        val rewardBagUnit = mDialog?.findView<TextView>(R.id.rewardBagUnit)
        val rewardBagGold = mDialog?.findView<TextView>(R.id.rewardBagGold)
        val rewardBagTip = mDialog?.findView<TextView>(R.id.rewardBagTip)
        rewardBagGold?.visibility = View.VISIBLE
        rewardBagTip?.visibility = View.VISIBLE
        rewardBagUnit?.visibility = View.VISIBLE
        // The amount comes from b.c and the unit from b.b of the response.
        rewardBagGold?.text = taskInfo?.b?.c.toString()
        rewardBagUnit?.text = taskInfo?.b?.b
        // 设置提示文字
        rewardBagTip?.text = if (AppConfig.mSex2 == 1) {
            activity?.getString(R.string.reward_bag_gold, taskInfo?.b?.b)
        } else {
            activity?.getString(R.string.reward_bag_diamond, taskInfo?.b?.b)
        }
        // 自动关闭
        ActivityHolder.mainHandler.postDelayed({
            if (dialog === mDialog) {
                onResultTimeout()
            }
        }, 5000L) // 5秒后关闭
    }

    /**
     * Closes the dialog and reports 1 to the listener stored by showTaskReward.
     */
    private fun onResultTimeout() {
        dismiss()
        callback?.onUpdate(1)
    }

    /**
     * Reports to the listener passed into showGlobalPopup, not to the stored callback, and closes
     * without stopping the animation.
     */
    private fun onBagGetClick(
        listener: DeleteCallback?,
        view: View
    ) {
        dismissCurrent()
        listener?.onUpdate(1)
    }

    private fun onPopupTimeout() {
        dismiss()
        callback?.onUpdate(1)
    }

    private fun onCloseClick(it: View) {
        dismiss()
        callback?.onUpdate(1)
    }

    /**
     * Shows and starts the SVGA before the request is sent, so the animation and the network call
     * run at the same time.
     */
    private fun onOpenClick(
        currentDialog: CommonDialog?,
        id: Int?,
        it: View
    ) {
        Logger.infoTagged(tag, "点击开按钮")
        val svg =
            currentDialog?.findView<SVGAImageView>(R.id.rewardBagKaiSvg)
        svg?.visibility = View.VISIBLE
        svg?.startAnimation()
        svg?.setCallback(this@TaskRewardDialog)
        currentDialog?.findView<ImageView>(R.id.rewardBagKai)?.visibility = View.GONE
        requestReward(id)
    }

    // 关闭弹窗并停止开红包动画
    fun dismiss() {
        DialogManager.getInstance().dismissSafely(dialog)
        val mDialog = dialog
        if (mDialog != null) {
            val svg =
                mDialog.findView<SVGAImageView>(R.id.rewardBagKaiSvg)
            svg?.stopAnimation()
        }
    }


    /**
     * Needs all three arguments. This popup has no auto-close timer and no callback and closes
     * only through its button.
     */
    fun showCoinReward(context: Activity?, danwei: String?, amount: Int?): CommonDialog? {
        if (context == null || danwei == null || amount == null) {
            Logger.info("${tag}任务中心领取奖励--context为null")
            return null
        }
        if (!closePreviousIfActive(context)) {
            return null
        }
        // Only the activity is updated. The callback and taskInfo keep whatever an earlier task
        // popup left.
        activity  = context
        Logger.infoTagged(tag, "红包数额：" + amount + "--单位= " + danwei)
        val mDialog =
            CommonDialog.CommonDialogBuilder(context, R.style.theme_dialog2)
                .setLayout(
                    R.layout.laiyuecom_dialog_daily_reward2
                ).setText(
                    R.id.rewardBagGold2,
                    "$amount",
                ).setText(id = R.id.rewardBagUnit2, text = danwei).setCancelable(
                    false
                )
                .show()
        mDialog.setOnClick(
            R.id.rewardBagBtn2
        ) { view: View -> onCollectClick(view) }
        // 更新唯一实例引用
        dialog = mDialog
        return mDialog
    }

    @SuppressLint("StringFormatInvalid")
    override fun onFinished() {
        Logger.infoTagged(tag, "领取金币动画结束")
        // Shows the result only if the reward response has already arrived. Otherwise the success
        // callback shows it later.
        if (taskInfo?.b == null) {
            return
        }
        // Skips the result when no activity was stored.
        activity.run {
            if (this == null) {
                return
            }
            showResult("金币动画结束弹")
        }
    }


    /**
     * The remaining animation events need no handling.
     */
    override fun onPause() {
    }

    override fun onRepeat() {
    }

    override fun onStep(frame: Int, percentage: Double) {
    }

    /**
     * 显示全局弹窗
     */
    fun showGlobalPopup(context: Activity?, info: TLDCGlobalPopupWindowMessageBody?, listener: DeleteCallback? = null): CommonDialog? {
        // Missing info fields fall back to default texts, and an item count of 0 is shown as "x0".
        if (context == null) {
            Logger.info("${tag}红包奖励--context为null")
            return null
        }
        if (!closePreviousIfActive(context)) {
            return null
        }
        Logger.infoTagged(tag, "任务名称：" + info.toString())
        val mDialog =
            CommonDialog.CommonDialogBuilder(context, R.style.theme_dialog2)
                .setLayout(
                    R.layout.laiyuecom_dialog_daily_reward3
                ).setText(
                    R.id.titleTv,
                    StringUtils.orDefault(info?.title,"恭喜获得")
                ).setText(
                    R.id.bagTitle,
                    StringUtils.orDefault(info?.subTitle,"红包")
                ).setText(
                    R.id.bagCoins,
                    "x${StringUtils.orDefault(info?.itemNum,"0")}"
                )
                .setCancelable(
                    false
                ).show()
        val imageView = mDialog.findView<ImageView>(R.id.coinsIv)
        ImageLoader.loadUrl(imageView, info?.itemIcon)
        // Hides the icon view when the URL is null or empty.
        ViewUtils.hide(imageView, info?.itemIcon.isNullOrEmpty())
        mDialog.setOnClick(R.id.bagGetBtn) {
            onBagGetClick(listener, it)
        }

        // 自动关闭
        ActivityHolder.mainHandler.postDelayed({
            if (dialog === mDialog) {
                dismiss()
                listener?.onUpdate(1)
            }
        }, 5000L) // 5秒后关闭
        // 更新唯一实例引用
        dialog = mDialog
        return mDialog
    }


    /**
     * 显示任务红包
     */
    fun showTaskReward(
            context: Activity?,
            id: Int?,
            title: String?,
            listener: DeleteCallback?,
    ): CommonDialog? {
        if (context == null) {
            Logger.info("${tag}红包奖励--context为null")
            return null
        }
        if (!closePreviousIfActive(context)) {
            return null
        }
        // Used by the close button and the result timeout.
        callback = listener
        activity  = context
        taskInfo = null
        Logger.infoTagged(tag, "任务名称：" + title)
        val mDialog =
                CommonDialog.CommonDialogBuilder(context, R.style.theme_dialog2)
                        .setLayout(
                                R.layout.laiyuecom_dialog_daily_reward
                        )
                        .setText(
                                id = R.id.rewardBagTitle,
                                text = title,
                        )
                        .setCancelable(
                                false
                        ).show()

        mDialog.setOnClick(
                R.id.rewardBagClose
        ) { view ->
            onCloseClick(view)
        }
        mDialog.setOnClick(
                R.id.rewardBagKai
        ) { view -> onOpenClick(mDialog, id, view) }

        // 更新唯一实例引用
        dialog = mDialog

        // Makes the open button visible. showResult hides it once a result arrives.
        mDialog.findView<FrameLayout>(R.id.rewardBagKaiLl)?.visibility = View.VISIBLE
        return mDialog
    }

    // 提供关闭当前红包的方法
    fun dismissCurrent() {
        // Unlike dismiss, this neither stops the animation nor notifies any listener.
        DialogManager.getInstance().dismissSafely(dialog)
    }

    // 提供获取当前实例的方法
    fun getDialog(): CommonDialog? = dialog

    // 提供检查是否显示的方法（仅当前实例）
    fun isDialogShowing(): Boolean = dialog?.isShowing ?: false
}
