/*
 * Drives red packets and room dialogs for a family live room on behalf of a BaseSimpleActivity.
 * bindRoom must run first: it stores the room, group and family ids and the red packet config, and
 * registers this presenter as the open-click listener of the shared RedPacketDialog. Packet
 * details are fetched through fetchRedPacketInfo, which hands results both to the caller and to
 * the activity's RoomEventListener. Unopened packets are then shown one dialog at a time, and
 * claiming one goes through onOpenClick. Sending goes from the send dialog to a server request and
 * then to a group JSON message, and every dialog is registered with the activity and removed again
 * on dismiss.
 */
package family.redpacket

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.EditText
import android.widget.TextView
import app.chat.message.MessageSender2
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.LiveConfigRsp
import com.jaltavel.baselibrary.bean.TLCFDialogBean
import com.jaltavel.baselibrary.bean.TLDCGetRedDataResponse
import com.jaltavel.baselibrary.bean.TLDCGetRedRequest
import com.jaltavel.baselibrary.bean.TLDCGetRedResponse
import com.jaltavel.baselibrary.bean.TLDCRedIdList
import com.jaltavel.baselibrary.bean.TLDCRedPacketConfig
import com.jaltavel.baselibrary.bean.TLDCRedPacketInfo
import com.jaltavel.baselibrary.bean.TLDCRoomMoreFunctionRsp
import com.jaltavel.baselibrary.bean.TLDCSendRedRequest
import com.jaltavel.baselibrary.bean.TLDCSendRedResponse
import com.jaltavel.baselibrary.bean.VoiceOptBean
import com.jaltavel.baselibrary.callback.CallbackInt
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.utils.http.XRequestBack
import app.media.AppConfig
import app.media.ActivityUtils
import app.media.FamilyCache
import app.media.GsonHelper
import app.media.ToastUtil
import ui.dialog.CommonDialog
import org.greenrobot.eventbus.EventBus
import app.common.AsyncExecutor
import app.common.StringUtils
import app.common.onTextChange
import app.common.setVisible
import helper.UserInfoHelper
import android.view.View
import message.Base64Decoder
import app.room.listener.RoomEventListener
import org.json.JSONObject
import confirm.ConfirmDialogManager
import dialog.DialogHelper3
import app.auction.ActivityPresenter
import app.auction.FamilyUserInfoHelper
import app.auction.RedPacketDialog
import app.auction2.MoreFunctionDialog
import app.auction2.RoomCreateCallback
import app.auction2.RoomTopicDialog
import app.chat2.ActivityRouter
import app.util.RemarkNameCache
import zyxd.fish.chat.data.bean.TLCFAVCallBean
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLDCMsgSendDealErrorEvent
import zyxd.ycm.av.R
import zyxd.ycm.av.ui.room.AuctionLantaRenActivity
import zyxd.ycm.av.ui.room.FamilyLantaRenActivity

/**
 * 家族房红包与房间弹窗 Presenter。
 *
 * Activity 仅负责生命周期绑定与结果转发，具体流程（收/发/详情/权限校验/多重弹窗）均由本类处理。
 */
class FamilyRedPacketPresenter(activity: BaseSimpleActivity) : ActivityPresenter(),
    RedPacketDialog.OpenClickListener {
    /**
     * Stays 0 until bindRoom runs; showSendRedPacketDialog refuses to open while it is 0.
     */
    private var roomId: Long = 0
    private var familyId: Long = 0
    /**
     * May be null; the send dialog then falls back to default limits.
     */
    private var redPacketConfig: TLDCRedPacketConfig? = null
    /**
     * Latest topic dialog; its dismiss listener clears this field only while it still points at
     * that same instance.
     */
    private var liveConfigDialog: RoomTopicDialog? = null
    /**
     * Group chat that receives the red packet JSON message; while it is empty, the send dialog
     * does not open.
     */
    private var groupTxId: String = ""
    /**
     * Created on first access; bindRoom pushes the family and room ids into it.
     */
    val redPacketManager: FamilyUserInfoHelper by lazy { FamilyUserInfoHelper(activity) }
    /**
     * One notifier is shared by the queued flow and the message flow; its click listener is set
     * only in bindRoom, so onOpenClick fires only after binding.
     */
    private val redPacketNotifier = RedPacketDialog(activity)

    // 群红包列表
    private var redPacketList = ArrayList<TLDCRedPacketInfo>()

    init {
        // Attaches the activity at construction, so every method below can read the activity
        // property.
        attachActivity(activity)
    }

    // --- 红包详情请求 ---

    /**
     * 请求红包列表对应的详细信息，返回回调。
     */
    private fun fetchRedPacketInfo(
        redPacketIds: List<String?>, onResult: ((List<TLDCRedPacketInfo>) -> Unit)?
    ) {
        // An empty id list sends no request, so onResult never runs and any earlier redPacketList
        // stays as it was.
        if (redPacketIds.isEmpty()) return

        addDisposable(
            RequestManagerNew.getFamilyRedListInfo(
                TLDCRedIdList(AppConfig.mUserId2, roomId, redPacketIds, familyId),
                object : XRequestBack() {
                    override fun onSuccess(
                        any: Any?,
                        msg: String?,
                        code: Int,
                        type: Int
                    ) {
                        super.onSuccess(any, msg, code, type)
                        // A result that is not a List ends here silently; the element type is not
                        // checked at runtime.
                        val resultList = any as? List<TLDCRedPacketInfo> ?: return
                        onResult?.invoke(resultList)
                        // Each fetched list also goes to the activity, so even a single-id detail
                        // lookup forwards a one-element list.
                        forwardRedPackets(resultList)
                    }
                })
        )
    }

    // --- 红包打开流程 ---

    private fun openRedPacketAt(index: Int) {
        // An index past the end stops the chain; callers only pass 0 or the previous index plus 1.
        if (index < redPacketList.size) {
            val item = redPacketList[index]
            tryOpenRedPacket(item, index)
        }
    }

    /**
     * 尝试打开某个红包；若为当前用户自己发的，则直接跳到下一个。
     */
    private fun tryOpenRedPacket(item: TLDCRedPacketInfo, currentIndex: Int) {
        // Packets sent by the current user are skipped, and the chain moves on to the next index.
        if (!RemarkNameCache.isCurrentUser(item.userId)) {
            openRedPacket(item, currentIndex)
        } else {
            openRedPacketAt(currentIndex + 1)
        }
    }

    private fun openRedPacket(item: TLDCRedPacketInfo, openRedPacketIndex: Int) {
        val uuId: String = item.uuId
        // Only status 0 shows a dialog, and the next packet is opened from that dialog's callback,
        // so dialogs appear one after another. Example: for [own A, B, C], index 0 skips A and
        // shows B; B's callback shows C; C's callback asks for index 3, and the chain ends.
        if (item.status == 0) {
            redPacketNotifier.showDialog(
                uuId,
                null,
                item.userName,
                item.userIcon,
                item.redMsg
            ) { openRedPacketAt(openRedPacketIndex + 1) }
        } else {
            openRedPacketAt(openRedPacketIndex + 1)
        }
    }

    // --- 红包列表转发 ---

    /**
     * 把红包列表转交给房间 Activity 展示。
     */
    private fun forwardRedPackets(redPackets: List<TLDCRedPacketInfo>) {
        // If the activity does not implement RoomEventListener, the list is not shown.
        val eventListener = activity as? RoomEventListener
        eventListener?.showRedPacketList(redPackets)
    }

    // --- 更新绑定（外部调用） ---

    /**
     * 绑定房间 id、群 id、家族 id 与红包配置。
     */
    fun bindRoom(roomId: Long, groupTxId: String, familyId: Long, config: TLDCRedPacketConfig?) {
        this.roomId = roomId
        this.groupTxId = groupTxId
        this.familyId = familyId
        this.redPacketConfig = config
        // The fields are assigned first, so the manager receives the ids that were just bound.
        redPacketManager.setFamilyId(this.familyId)
        redPacketManager.setRoomId(this.roomId)
        redPacketNotifier.setClickListener(this)
    }

    // --- 释放 ---

    /**
     * 重置 redPacketManager 的状态
     */
    fun releaseManager() {
        redPacketManager.reset()
    }

    // --- 房间内房管动作 ---

    /**
     * 响应房间内房管动作：结束直播、退出房间、缩小为悬浮窗。
     */
    fun handleRoomAction(actionType: Int) {
        // For an activity that is not a FamilyLantaRenActivity, no action type does anything. For
        // type 0, confirming with button id 1 calls leaveRoom(0).
        val activity = activity as? FamilyLantaRenActivity ?: return
        when (actionType) {
            0 -> activity.addDialog(
                DialogHelper3.getInstance().buildConfirmDialog(
                    activity, "确认结束直播", "", "取消", "结束直播"
                ) { id: Int -> if (id == 1) activity.leaveRoom(actionType) })

            1 -> {
                val auctionRoom = this.activity as? AuctionLantaRenActivity
                // The tip is non-empty only in an auction room whose guest queue index is 0 or
                // more; a null index or a non-auction room gives an empty tip.
                val tip = if (auctionRoom?.getGuestQueueIndex()
                        ?.let { it >= 0 } == true) "您正在嘉宾队列中，此时退出房间将退出队列" else ""
                // The dialog body depends on whether the user is the anchor: either the long
                // notice about leaving temporarily or the queue tip.
                val content = AsyncExecutor.choose(
                    activity.isAnchor(),
                    "您可以暂时退出房间，房间仍可继续直播但请及时回到房间，过长时间不在房间内将会结束直播", tip
                )
                activity.addDialog(
                    DialogHelper3.getInstance().buildConfirmDialog(
                        activity, "确认退出房间", content, "取消", "退出房间"
                    ) { id: Int -> if (id == 1) activity.leaveRoom(actionType) })
            }

            // Minimizing happens only when no settings page was opened: below M or with overlay
            // permission already granted. Otherwise the user goes to the permission page and the
            // room stays open.
            2 -> if (!ensureOverlayPermission()) {
                // Only reached when ensureOverlayPermission returned false; the room is then
                // minimized and the main screen opened.
                UserInfoHelper.minimizeRoom(this.activity as? FamilyLantaRenActivity)
                ActivityRouter.openMainActivity()
            }
        }
    }

    /**
     * 缺少悬浮窗权限时跳转到授权页并返回 true；Activity 缺失或已有权限时返回 false。
     */
    private fun ensureOverlayPermission(): Boolean {
        // A missing activity counts as "no settings page opened", so case 2 of handleRoomAction
        // still minimizes.
        val current = activity ?: return false
        // Below M the runtime overlay check is skipped and permission is treated as present.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false
        if (Settings.canDrawOverlays(current)) return false
        // The result arrives in the activity under request code 122; this presenter does not retry
        // minimizing afterwards.
        current.startActivityForResult(
            Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:${current.packageName}")
            ), 122
        )
        return true
    }

    /**
     * 显示嘉宾/主持人/上麦邀请弹窗。
     */
    fun showGuestInviteDialog(bean: TLCFAVCallBean, callbackInt: CallbackInt) {
        val current = activity ?: return
        val auctionRoom = current as? AuctionLantaRenActivity
        val seatIndex: Int = bean.seatIndex
        // Seat index 0 is taken as the host seat.
        val isHostSeatIndex = seatIndex == 0
        val isInviteTitleAction = bean.isGuestInvite
        val title: String
        val content: String
        // Checked in order: a guest invite wins, then the host seat in an auction room without a
        // host, then a plain mic invite. Example: seatIndex 0 in a non-auction room gives "邀请上麦",
        // because a null auctionRoom makes hasHost() == false untrue.
        when {
            isInviteTitleAction -> {
                title = "主持人邀请你做嘉宾"
                content = "成为嘉宾后可以拍卖你的[亲密关系]哦~"
            }

            isHostSeatIndex && auctionRoom?.hasHost() == false -> {
                title = "邀请成为主持人"
                content = "房主/管理员请您做主持人~同意后将自动上主持位"
            }

            else -> {
                title = "邀请上麦"
                content = "房主/管理员请您上麦参与连麦互动\n同意后将自动上麦"
            }
        }

        // callbackInt is passed straight to the confirm dialog, so it receives the dialog's own
        // button id.
        current.addDialog(
            DialogHelper3.getInstance().buildConfirmDialog(
                current, title, content,
                "忽略", "同意", callbackInt
            )
        )
    }

    /**
     * 下麦确认提示；竞拍进行中时提示会结束竞拍环节。
     */
    fun showBidStopDialog() {
        val current = activity ?: return
        val auctionRoom = current as? AuctionLantaRenActivity
        val tip: String = when {
            // The auction warning appears only when the user is host and an auction is running;
            // otherwise the plain leave-mic text is used.
            auctionRoom?.isHost() == true && auctionRoom.isAuctioning() -> "当前正在竞拍中，下麦后30s若无人主持，将自动结束当前竞拍环节"
            else -> "你将下麦并关闭麦克风"
        }
        current.addDialog(
            DialogHelper3.getInstance().buildConfirmDialog(
                current, "温馨提示", tip, "取消", "确定"
            ) { id ->
                if (id == 1) (activity as? FamilyLantaRenActivity)?.leaveMic()
            })
    }

    /**
     * 拍卖房无主持人弹窗：确认回调 0，取消回调 1。
     */
    fun showAuctionNoHostDialog(callbackInt: CallbackInt): Dialog? {
        val bean = TLCFDialogBean()
        bean.layoutId = R.layout.laiyuecom_av_dialog_auction_no_host
        bean.confirmId = R.id.dialogSure
        bean.cancelId = R.id.dialogCancel
        bean.closeId = R.id.closeIv
        val current = activity ?: return null
        // Dialog id 1 maps to callback 0 and id 2 to callback 1; any other id, such as the close
        // button, sends no callback.
        val dialog = ConfirmDialogManager.getInstance().showCustomDialog(current, bean) { id: Int ->
            if (id == 1) {
                callbackInt.onBack(0)
            } else if (id == 2) {
                callbackInt.onBack(1)
            }
        }
        current.addDialog(dialog)
        return dialog
    }

    // --- 红包发送 ---

    /**
     * 展现发送红包界面。
     */
    fun showSendRedPacketDialog() {
        // The dialog needs a valid activity, a bound roomId and a non-empty groupTxId.
        if (!isActivityValid() || roomId == 0L || StringUtils.isEmpty(groupTxId)) {
            return
        }
        val dialog =
            CommonDialog.Builder(activity, R.style.theme_dialog2).setLayout(R.layout.laiyuecom_dialog_chat_family_red_packet_send)
                .setCancelable(true).build()

        val typeTv = dialog.getView<TextView>(R.id.redPacketName)
        val priceUnit = dialog.getView<View>(R.id.priceUnitTv)
        val countUnit = dialog.getView<View>(R.id.countUnitTv)
        val priceEt = dialog.getView<EditText>(R.id.redPacketPriceInput)
        val contentEt = dialog.getView<EditText>(R.id.contentEt)
        val countEt = dialog.getView<EditText>(R.id.countEt)
        typeTv.text = "金币红包"
        // Each unit label is shown only while its field has text.
        priceEt.onTextChange { priceUnit.setVisible(!(it.isNullOrEmpty())) }
        countEt.onTextChange { countUnit.setVisible(!(it.isNullOrEmpty())) }
        // 读取红包配置项（condition/main/max）。配置可能为空，使用安全默认值。
        val minAmount = redPacketConfig?.getRedPacketLowestPrice() ?: 0
        // Example: with a null config the hints read "3～10个" and "0金币起"; a config returning 0 for
        // both counts also falls back to 3 and 10 in the hint.
        val minLimit = redPacketConfig?.getRedMainNum() ?: 3
        val maxLimit = redPacketConfig?.getRedMaxNum() ?: 10

        countEt.hint = "${if (minLimit != 0) minLimit else 3}～${if (maxLimit != 0) maxLimit else 10}个"
        priceEt.hint = "${minAmount}金币起"

        // Paired with attachDialog below, so a dismissed dialog leaves the activity's dialog list.
        dialog.setOnDismissListener { removeDialogSafely(dialog) }
        dialog.setClickListener(R.id.closeIv) {
            dialog.dismiss()
        }

        dialog.setClickListener(R.id.sendRedPacketTv) {
            // Rapid repeated taps within the 1000 ms window are ignored.
            if (ActivityUtils.canRunAction1(1000)) {
                val price: Int = ActivityUtils.toIntSafe(priceEt.text.toString())
                val count: Int = ActivityUtils.toIntSafe(countEt.text.toString())
                var content = StringUtils.orDefault(contentEt.text?.toString())
                // An empty message falls back to the field's hint text.
                content = if (StringUtils.isEmpty(content)) StringUtils.orDefault(contentEt.hint?.toString())
                else content
                // If cached gold is below the price, the dialog closes and an error event with
                // code 5 and an empty message is posted; no request is made.
                if (FamilyCache.getGold() < price) {
                    dialog.dismiss()
                    EventBus.getDefault().post(TLDCMsgSendDealErrorEvent(5, ""))
                    return@setClickListener
                }

                sendRedPacket(dialog, roomId, price, count, content)
            }
        }

        attachDialog(dialog)
        // Validity is checked again before show.
        if (isActivityValid()) {
            dialog.show()
        }
    }

    private fun sendRedPacket(
        dialog: CommonDialog, roomId: Long, price: Int, count: Int, content: String
    ) {
        addDisposable(
            RequestManagerNew.familySendRed(
                TLDCSendRedRequest(
                    AppConfig.mUserId2, roomId, price, count, content, familyId
                ),
                object : XRequestBack() {
                    override fun onFail(msg: String?, code: Int, type: Int) {
                        super.onFail(msg, code, type)
                        // On failure, the server code and message are posted as an error event,
                        // and the dialog stays open.
                        EventBus.getDefault().post(TLDCMsgSendDealErrorEvent(code, msg))
                    }

                    override fun onSuccess(any: Any?, msg: String?, code: Int, type: Int) {
                        super.onSuccess(any, msg, code, type)
                        // Only code 0 counts as sent; any other code toasts msg and keeps the
                        // dialog open. If the result is not a TLDCSendRedResponse after the toast,
                        // no group message is sent and the dialog stays open.
                        if (code == 0) {
                            ToastUtil.showMessage("已发送")
                            val rsp = any as? TLDCSendRedResponse ?: return
                            val joSend = JSONObject()
                            // The payload carries the new packet's uuId, the message text and the
                            // sender profile, and goes to the bound group.
                            joSend.put("businessID", "Custom_Red_Packet")
                            joSend.put("uuId", rsp.uuId)
                            joSend.put("content", content)
                            joSend.put("nickName", AppConfig.mNick)
                            joSend.put("userId", AppConfig.mUserId2)
                            joSend.put("avatar", AppConfig.mAvatar2)
                            val json = joSend.toString()
                            MessageSender2.sendJsonMessage(null, groupTxId, json)
                            dialog.dismiss()
                        } else ToastUtil.showMessage(msg)
                    }
                }))
    }

    /**
     * 处理红包消息：已点击过的直接提示，否则拉取红包详情。
     */
    fun onRedPacketMessage(uuId: String, bean: TLCFMsgBean) {
        // 已领取过直接提示，不再重复拉详情。
        val customInfo = bean.msgCustomInfoBean
        // A message marked as clicked only toasts its stored text.
        if (customInfo.isClick) {
            ToastUtil.showMessage(customInfo.readPacketMsg)
            return
        }

        fetchRedPacketDetail(uuId, bean)
    }

    private fun fetchRedPacketDetail(uuId: String, bean: TLCFMsgBean) {
        fetchRedPacketInfo(mutableListOf(uuId)) { redPackets: List<TLDCRedPacketInfo> ->
            val data: TLDCRedPacketInfo? = redPackets.getOrNull(0)
            // Only status 0 opens the dialog; otherwise data.msg is toasted, which is null when
            // the result list was empty.
            if (data != null && data.status == 0) {
                // The message's decoded JSON supplies the content text, while the name comes from
                // the custom info and the avatar from faceUrl.
                val json: String = Base64Decoder.decode(bean.imMessage).orEmpty()
                val rsp: com.jaltavel.baselibrary.bean.TLDCGetRedResponse =
                    GsonHelper.fromJson3(json, TLDCGetRedResponse::class.java)
                val customInfo = bean.msgCustomInfoBean
                redPacketNotifier.showDialog(
                    uuId,
                    bean,
                    customInfo.nickName,
                    bean.imMessage.faceUrl,
                    rsp.content
                )
            } else ToastUtil.showMessage(data?.msg)
        }
    }

    override fun onOpenClick(uuId: String, msg: TLCFMsgBean?) {
        val current = activity
        val eventListener = current as? RoomEventListener
        // Claiming requires a valid activity that implements RoomEventListener.
        if (current == null || !isActivityValid() || eventListener == null) return
        // The queued flow passes no message, so the chat message is looked up by uuId.
        val customBean = msg ?: eventListener.findMessage(uuId)
        addDisposable(
            RequestManagerNew.familyGetRed(
                TLDCGetRedRequest(AppConfig.mUserId2, roomId, uuId, familyId),
                object : XRequestBack() {
                    override fun onFail(msg: String?, code: Int, type: Int) {
                        super.onFail(msg, code, type)
                        ToastUtil.showMessage(msg)
                        // 非家族成员不走文案替换
                        if (code == 1 && msg != null) {
                            if (!msg.contains("非家族") && !msg.contains("加入")) {
                                eventListener.replaceMessage(customBean, msg)
                                if (msg.contains("完")) redPacketNotifier.showResult(null)
                            }
                        }
                    }

                    override fun onSuccess(result: Any?, msg: String?, code: Int, type: Int) {
                        super.onSuccess(result, msg, code, type)
                        ToastUtil.showMessage(msg)
                        if (code == 0) {
                            // On code 0, a "SUCCESS" message becomes "已领取" in the chat; any other
                            // text is used as is.
                            eventListener.replaceMessage(
                                customBean, AsyncExecutor.choose(
                                    msg == "SUCCESS", "已领取", msg
                                )
                            )
                            // A result of any other type becomes null, and showResult then gets
                            // null.
                            val rsp: TLDCGetRedDataResponse? = result as? TLDCGetRedDataResponse
                            redPacketNotifier.showResult(rsp)
                        }
                    }
                }))
    }

    // --- 嘉宾/房主/管理员功能弹窗 ---

    /**
     * 显示房间直播配置(主题)。
     */
    fun showLiveConfigDialog(rsp: LiveConfigRsp?, listener: RoomCreateCallback) {
        if (!isActivityValid()) return
        if (rsp == null) return
        // A showing topic dialog is dismissed first; its own dismiss listener removes it from the
        // activity.
        val existingDialog = activity?.getDialogByType(RoomTopicDialog::class.java)
        if (existingDialog != null && existingDialog.isShowing) {
            existingDialog.dismiss()
        }
        val current = activity ?: return
        liveConfigDialog = RoomTopicDialog(current, rsp)
        liveConfigDialog?.callback = listener
        // The new instance is captured so that a late dismissal of an older dialog cannot clear
        // the field for a newer one.
        val newDialog = liveConfigDialog
        liveConfigDialog?.setOnDismissListener(DialogInterface.OnDismissListener {
            current.removeDialog(newDialog)
            if (liveConfigDialog === newDialog) liveConfigDialog = null
        })
        current.addDialog(liveConfigDialog)
        liveConfigDialog?.show()
    }

    /**
     * 显示更多功能弹窗(MoreFunctionDialog)。
     */
    fun showMoreToolsDialog(rsp: TLDCRoomMoreFunctionRsp?) {
        if (!isActivityValid()) {
            return
        }
        // Same replace-if-showing pattern as the topic dialog, but without keeping a field.
        val existingDialog = activity?.getDialogByType(MoreFunctionDialog::class.java)
        if (existingDialog != null && existingDialog.isShowing) {
            existingDialog.dismiss()
        }
        val current = activity ?: return
        val moreToolsDialog = MoreFunctionDialog(current)
        moreToolsDialog.updateData(roomId, groupTxId, familyId, rsp)
        moreToolsDialog.setOnDismissListener {
            current.removeDialog(moreToolsDialog)
        }
        current.addDialog(moreToolsDialog)
        moreToolsDialog.show()
    }

    /**
     * 刷新更多功能弹窗数据。
     */
    fun refreshMoreToolsDialog(rsp: TLDCRoomMoreFunctionRsp?) {
        if (!isActivityValid()) return
        val dialog = activity?.getDialogByType(MoreFunctionDialog::class.java)
        if (dialog != null && dialog.isShowing) {
            // Only a dialog that is currently showing is refreshed; otherwise nothing happens.
            dialog.setData(roomId, groupTxId, familyId, rsp)
        }
    }

    fun updateVoiceOption(roomId: Long, bean: VoiceOptBean?) {
        // Uses the roomId passed in, not the bound one.
        redPacketManager.loadUserInfo(roomId, bean, 1)
    }

    fun loadRedPacketList(redPacketIds: List<String?>) {
        fetchRedPacketInfo(redPacketIds) { list ->
            redPacketList.clear()
            redPacketList.addAll(list.filter { it.status == 0 })
            openRedPacketAt(0)
        }
    }

    fun attachDialog(dialog: Dialog) {
        // Does nothing when the activity is missing.
        activity?.addDialog(dialog)
    }

    fun removeDialogSafely(dialog: Dialog) {
        // Does nothing when the activity is missing.
        activity?.removeDialog(dialog)
    }
}
