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

    /**
     * Asks before a chat picture (imgUrl) is sent: the right button answers 0 (send), the left one
     * the stored picture tag (1 unless changed), which the caller keeps.
     */
    fun showSendPictureWarring(context: Activity, imgUrl: String?, tag: String?, callback: CallbackInt) =
        show(context, "确定发送这张图片吗？", null, "取消", "发送",
            { callback.onBack(tag?.toIntOrNull() ?: 1) }, { callback.onBack(0) }).also {
            app.media.DebugLog.info("send picture? $imgUrl")
        }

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
    /** Asks before deleting a profile picture; the right button deletes it. */
    fun showDeletePicDialog(context: Activity, view: app.view.DynamicPicView, position: Int) =
        show(context, "确定要删除这张图片吗？", null, "取消", "删除", {}, { view.deletePic(position) })

    /**
     * The block sheet of a profile: the right button blocks userId (lifts the block when
     * blacklistState is 1) through callback; the left one reports the user, with reason when given.
     */
    fun showReportDialog(context: Activity, from: Long, callback: com.jaltavel.baselibrary.callback.CallBackObj,
                         blacklistState: Int, userId: Long, reason: String?,
                         respond: com.jaltavel.baselibrary.bean.TLDCPersonaRespond?) {
        val block = if (blacklistState == 0) "拉黑" else "取消拉黑"
        show(context, "$block 或举报该用户", null, "举报", block, {
            if (reason.isNullOrEmpty()) report.ReportHelper.chooseReason(context, userId, 1, 1)
            else report.ReportHelper.report(userId, reason, 1)
        }, { callback.onBack(userId) })
    }

    /** Invites the family into the voice room: the right button answers 1, the left one 0. */
    fun showShareLantaRenDialog(info: com.jaltavel.baselibrary.bean.TLDCFamilySimpleInfo?, context: Activity,
                                callback: com.jaltavel.baselibrary.callback.CallbackInt) {
        info ?: return
        show(context, "邀请家族成员进入语音房", info.name, "取消", "去邀请", { callback.onBack(0) }, { callback.onBack(1) })
    }

    /** Invites friends to the family: the right button opens the friend picker for it. */
    fun showShareFamilyDialog(info: com.jaltavel.baselibrary.bean.TLDCFamilySimpleInfo?, context: Activity) {
        info ?: return
        show(context, "邀请好友加入家族", info.name, "取消", "去邀请", {}, {
            context.startActivity(android.content.Intent(context, zyxd.ycm.live.ui.family.share.FamilyShareSelectActivity::class.java)
                .putExtra("key_family_info", info))
        })
    }

    /** The home filter's region picker, opened at the given province with that province's cities. */
    fun showFiltrateDialog(context: Activity, regions: List<com.jaltavel.baselibrary.bean.TLDCRegion>,
                           provincePosition: Int): ui.dialog.RegionPickerDialog {
        val picker = ui.dialog.RegionPickerDialog(context)
        picker.show()
        picker.setRegions(regions)
        regions.getOrNull(provincePosition)?.let { picker.setChildRegions(it.children) }
        picker.selectProvince(provincePosition)
        return picker
    }

    /** Asks before resetting the beauty settings; the right button posts BeautyResetEvent. */
    fun showBeauty_CZ(context: Activity) =
        show(context, "确定要重置美颜吗？", null, "取消", "重置", {}, { org.greenrobot.eventbus.EventBus.getDefault().post(events.BeautyResetEvent()) })

    /** The chosen video price needs a higher level; onSure runs on the button that goes to raise it. */
    fun showVideoLevelTip(context: Activity, onSure: () -> Unit) =
        show(context, "等级不足", "提升魅力等级后可设置更高的视频通话价格", null, "去提升", {}, onSure)

    /** The chosen price needs a higher level; onSure runs when the tip is acknowledged. */
    fun showVisualLevelTip(context: Activity, onSure: () -> Unit) =
        show(context, "等级不足", "提升魅力等级后可设置更高的价格", null, "知道了", {}, onSure)

    /** Test entry: picks the server environment (its position becomes AppState.envType). */
    fun showServiceTypeChangeDialog(context: Activity) {
        if (context.isFinishing || context.isDestroyed) return
        val adapter = app.adapter.ServiceTypeAdapter()
        adapter.setList(listOf("测试环境", "正式环境"))
        val list = androidx.recyclerview.widget.RecyclerView(context)
        list.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
        list.adapter = adapter
        val shown = android.app.AlertDialog.Builder(context).setTitle("切换服务器").setView(list).show()
        adapter.setOnItemClickListener { _, _, position ->
            app.home.AppState.envType = position
            shown.dismiss()
        }
    }
    /** Recharge help: the right button opens the help and feedback page. */
    fun showRechargeQuestion(context: Activity) =
        show(context, "充值遇到问题？", "充值未到账时请稍后刷新余额，仍有问题可在帮助与反馈中告诉我们。", "知道了", "去反馈", {},
            { context.startActivity(android.content.Intent(context, zyxd.ycm.live.ui.activity.HelpActivity::class.java)) })
}
