/*
 * Runs the mic invitation handshake for a room, combining a backend HTTP request with an IM
 * signaling invite. On the host side, hostInvite posts the invite request; on success,
 * MicInviteRequest serializes the call bean and sendInvite sends a signaling invite, storing its
 * id in inviteIds under the invited user. On the invitee side, the registered signaling listener
 * parses incoming invitations, stores their id under the invited user, and notifies the added
 * AvCallListeners when the current user is the target. takeMic then posts the take-mic request and
 * accepts the stored invite. Voice-message payloads instead raise a reminder dialog in the two
 * room screens.
 */
package lantaren

import app.chat2.ChatUiHelper
import je.RemindDialog
import app.media.AppConfig
import app.media.ActivityUtils as AppUtils
import app.media.DebugLog
import app.media.GsonHelper
import app.media.ToastUtil
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSignalingListener
import com.jaltavel.baselibrary.bean.TLDCRoomMicInviteReq
import com.jaltavel.baselibrary.bean.TLDCRoomMicReq
import com.jaltavel.baselibrary.callback.Callback
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.utils.http.XRequestBack
import zyxd.fish.chat.data.bean.TLCFAVCallBean
import zyxd.fish.chat.data.bean.TLDCAVCallMsgBean

/** 语聊房、拍卖房共用的 AV/语音消息与上麦邀请逻辑 */
object MicInviteManager {

    /**
     * Maps each invited user id to a signaling invite id. It is written both when an invite is
     * sent and when one is received, so the latest invite for a user wins, and entries are never
     * removed here.
     */
    private val inviteIds = HashMap<Long, String>()
    /**
     * Subscribers told about voice-call invitations aimed at the current user. Adding the same
     * listener twice causes duplicate notifications, and remove drops only the first match.
     */
    private val listeners = ArrayList<AvCallListener>()

    fun removeListener(iMicOptListener: AvCallListener) {
        listeners.remove(iMicOptListener)
    }

    fun addListener(iMicOptListener: AvCallListener) {
        listeners.add(iMicOptListener)
    }

    /** 注册信令监听 */
    @JvmStatic
    fun registerSignalingListener() {
        // Until this runs, incoming invitations neither fill inviteIds nor reach listeners.
        V2TIMManager.getSignalingManager().addSignalingListener(signalingListener)
    }

    /** 移除信令监听 */
    @JvmStatic
    fun unregisterSignalingListener() {
        V2TIMManager.getSignalingManager().removeSignalingListener(signalingListener)
    }

    /**
     * Invitee step that posts the take-mic request. Only after the server succeeds does
     * MicAcceptRequest accept the signaling invite, using data as the accept payload.
     */
    fun takeMic(roomId: Long, roomType: Int, data: String, callback: Callback) {
        val bean = TLDCRoomMicReq(roomId, roomType)
        ChatUiHelper.addDisposableToActivity(RequestManagerNew.micRoomTak(bean, MicAcceptRequest(data, callback)))
    }

    class MicAcceptRequest(private val data: String, private val callback: Callback) : XRequestBack() {

        override fun onSuccess(result: Any?, msg: String?, code: Int, flag: Int) {
            super.onSuccess(result, msg, code, flag)
            // If no invite id is recorded for the current user, nothing is accepted and the
            // caller's callback never runs.
            val id = getInviteId(AppConfig.mUserId2)
            if (app.common.StringUtils.isEmpty(id)) return
            V2TIMManager.getSignalingManager().accept(id, data, MicAcceptCallback(callback))
        }

        class MicAcceptCallback(private val callback: Callback) : V2TIMCallback {

            /**
             * An accept failure only shows a toast; the caller's callback runs solely on success.
             */
            override fun onError(code: Int, desc: String?) {
                ToastUtil.showMessage("上麦失败")
            }

            override fun onSuccess() {
                ToastUtil.showMessage("上麦成功，已开启麦克风")
                callback.callback()
            }
        }

        /**
         * On a server rejection, its message is shown and no signaling accept is attempted.
         */
        override fun onFail(msg: String, code: Int, flag: Int) {
            super.onFail(msg, code, flag)
            ToastUtil.showMessage(msg)
        }
    }

    /**
     * Host step that posts micRoomHostInvite when bean.isGuestInvite is true and micRoomInvite
     * otherwise, then on success sends the signaling invite to bean.inviteUser.
     */
    fun hostInvite(bean: TLCFAVCallBean, roomId: Long, roomType: Int, callback: Callback) {
        // Any exception while building or posting the request is swallowed by runCatching, so no
        // toast appears for it.
        kotlin.runCatching {
            val inviteUser = bean.inviteUser
            val header = MicInviteRequest(bean, inviteUser, callback)
            val body = TLDCRoomMicInviteReq(roomId, roomType, inviteUser)
            val disposable = if (bean.isGuestInvite) {
                RequestManagerNew.micRoomHostInvite(body, header)
            } else {
                RequestManagerNew.micRoomInvite(body, header)
            }
            ChatUiHelper.addDisposableToActivity(disposable)
        }
    }

    class MicInviteRequest(private val bean: TLCFAVCallBean, private val inviteUser: Long, private val callback: Callback) : XRequestBack() {
        override fun onSuccess(result: Any?, msg: String?, code: Int, flag: Int) {
            super.onSuccess(result, msg, code, flag)
            // The whole bean becomes the JSON invite payload. The receiving listener treats it as
            // a call only if the text contains av_voice_call, and reads inviteUser from it.
            val avCallBean = GsonHelper.toJsonMaybeNulls(bean)
            sendInvite(inviteUser, avCallBean, callback)
        }

        override fun onFail(msg: String, code: Int, flag: Int) {
            super.onFail(msg, code, flag)
            ToastUtil.showMessage(msg)
        }
    }

    private fun sendInvite(id: Long, data: String, callback: Callback) {
        // Invites the user id as a string, for online users only and with no offline push info,
        // timing out after 300 seconds. The returned id is stored even if the callback later
        // reports an error.
        val inviteID = V2TIMManager.getSignalingManager().invite(id.toString(), data, true, null, 300, MicInviteCallback(callback))
        inviteIds[id] = inviteID
    }

    class MicInviteCallback(private val callback: Callback) : V2TIMCallback {

        override fun onError(code: Int, desc: String?) {
            ToastUtil.showMessage("上麦邀请发送失败$desc")
        }

        /**
         * Runs the caller's callback before showing the sent toast.
         */
        override fun onSuccess() {
            callback.callback()
            ToastUtil.showMessage("已发送上麦邀请")
        }
    }

    private fun getInviteId(userId: Long): String {
        // A missing entry is passed through orDefault, and takeMic treats an empty result as no
        // invite.
        return app.common.StringUtils.orDefault(inviteIds[userId])
    }

    private fun showVoiceMsgDialog(bean: TLDCAVCallMsgBean) {
        // The dialog appears only if the top activity is alive and its class name contains
        // AuctionLantaRenActivity or FamilyLantaRenActivity; otherwise the message is dropped.
        val currentActivity = ActivityUtils.getTopActivity()
        if (!AppUtils.isActivityAlive(currentActivity)) {
            return
        }
        if (!currentActivity.localClassName.contains("AuctionLantaRenActivity") && !currentActivity.localClassName.contains("FamilyLantaRenActivity")) {
            return
        }
        RemindDialog().show(currentActivity, bean.title, bean.content, "我知道了", null)
    }

    /**
     * Kept as one instance so that register and unregister add and remove the same object.
     */
    private val signalingListener = CallSignalingListener()

    private class CallSignalingListener : V2TIMSignalingListener() {

        // New invitations and cancellations both go through handleInvitationData, so a
        // cancellation whose data contains av_voice_call notifies listeners again, just like a new
        // invite.
        override fun onReceiveNewInvitation(inviteId: String?, inviter: String?, groupId: String?, inviteeList: MutableList<String>?, data: String?) {
            handleInvitationData(inviteId, data)
            DebugLog.errorTagged("AVCallListener", ">>onReceive>inviter:$inviteId>>inviter:$inviter>>$groupId>>data:$data")
            inviteeList?.forEach {
                DebugLog.errorTagged("AVCallListener", ">>onReceive>inviteeList:$it")
            }
        }

        override fun onInvitationCancelled(inviteId: String?, invitee: String?, data: String?) {
            DebugLog.errorTagged("AVCallListener", ">>>>>>>onInvitationCancelled:$inviteId>>invitee:$invitee>>data:$data")
            handleInvitationData(inviteId, data)
        }

        // Timeouts, accepts, rejects and modifications are only logged, and inviteIds keeps their
        // entries.
        override fun onInvitationTimeout(inviteId: String?, inviteeList: MutableList<String>?) {
            DebugLog.errorTagged("AVCallListener", ">>>>>>>onInvitationTimeout:$inviteId>>invitee:${inviteeList}")
        }

        override fun onInviteeAccepted(inviteId: String?, invitee: String?, data: String?) {
            DebugLog.errorTagged("AVCallListener", ">>>>>>>onInviteeAccepted:$inviteId>>invitee:$invitee>>data:$data")
        }

        override fun onInviteeRejected(inviteId: String?, invitee: String?, data: String?) {
            DebugLog.errorTagged("AVCallListener", ">>>>>>>onInviteeRejected:$inviteId>>invitee:$invitee>>data:$data")
        }

        override fun onInvitationModified(inviteId: String?, data: String?) {
            DebugLog.errorTagged("AVCallListener", ">>>>>>>onInvitationModified:$inviteId>>data:$data")
        }

        // Routes payloads by substring. Text containing av_voice_call is parsed as a call bean,
        // recorded, and forwarded only when inviteUser equals the current user id; otherwise, text
        // containing av_voice_msg shows the reminder dialog. A null id or null data is ignored,
        // and parse errors are swallowed by runCatching.
        private fun handleInvitationData(inviteId: String?, data: String?) {
            if (data == null || inviteId == null) return
            kotlin.runCatching {
                if (data.contains("av_voice_call")) {
                    val bean = GsonHelper.fromJson3(data, TLCFAVCallBean::class.java)
                    // Recorded for any invited user, not only the current one; takeMic later looks
                    // it up by the current user's id.
                    inviteIds[bean.inviteUser] = inviteId
                    if (bean.inviteUser == AppConfig.mUserId2) {
                        listeners.forEach { it.onAvCall(bean) }
                    }
                } else if (data.contains("av_voice_msg")) {
                    val callMsgBean = GsonHelper.fromJson3(data, TLDCAVCallMsgBean::class.java)
                    showVoiceMsgDialog(callMsgBean)
                }
            }
        }
    }
}
