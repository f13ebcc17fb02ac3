package zyxd.ycm.live.ui.activity

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.call.CallMessageParser
import app.call.VideoCallManager
import app.helper.MediaVoiceManager
import app.helper.PhoneRingPlayer
import app.media.AppConstants
import app.media.Logger
import app.media.ToastUtil
import app.util.RemarkNameCache
import app.view.CallRoomView
import app.view.PlaceholderView2
import com.jaltavel.baselibrary.bean.TLDCCallVideoJP
import com.jaltavel.baselibrary.bean.TLDCFollow
import com.jaltavel.baselibrary.bean.TLDCImPageInfo
import com.jaltavel.baselibrary.bean.TLDCQuickTipsRequest
import com.jaltavel.baselibrary.bean.TLDCRoomSig
import com.jaltavel.baselibrary.bean.TLDCVideoCall
import com.jaltavel.baselibrary.eventbus.TLCFEventCalling
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.utils.http.XRequestBack
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSignalingListener
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMUserInfo
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.io.File
import java.util.Timer
import kotlin.concurrent.timerTask
import ui.dialog.DialogAction
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.manager.AnswerPageHelper
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogUtil
import zyxd.ycm.live.utils.GiftUtils
import zyxd.ycm.live.utils.UploadUtils
import zyxd.fish.chat.widget.GiftDisplayView
import zyxd.ycm.live.utils.MFGT

/**
 * 来电接听页: rings for the caller in user_id (video_type 1/3 voice, others video), answers
 * through core/connectCall and the signalling accept, then runs the call in the TRTC room until
 * either side hangs up. Opened without extras it takes the call kept in CacheData.callInfo.
 */
class AnswerActivity : BaseActivity(), CallRoomView, PlaceholderView2 {

    internal val mPresenter by lazy(AcceptPresenterFactory)
    private val endPresenter by lazy(ChatEndPresenterFactory)
    private val pageHelper by lazy { AnswerPageHelper() }

    internal var userId = ""
    internal var callType = 2
    private var accepted = false
    private var ended = false
    private var roomId = 0L
    private var trtcCloud: TRTCCloud? = null
    internal var second = 0
    internal var consumeTime = 0
    /** Seconds left of the payer's balance, counted down by each tick once the server warns. */
    internal var balanceTime = -1
    internal var isclosePay = false
    /** This page is never minimised to the floating window, so the tick keeps its own time views. */
    internal val showFloat = false
    /** The call's price per minute and free seconds (core/getCallInfo). */
    internal var payMoney = 0
    private var freeTime = 0
    internal var str_roomid = ""
    internal val mGiftUtils by lazy { GiftUtils() }
    internal val lastFreeTime: Int get() = freeTime - second
    private val mTimer by lazy { Timer() }
    private val tick by lazy { TimerTickRunnable(this) }
    /** Seconds between the frames sent to the moderation check (core/checkVideoCall answers the next interval). */
    private var screenshotSeconds = 30

    /** The caller's hangup invitation: VideoCallManager drops invitations while this call is tracked. */
    private val hangupListener = object : V2TIMSignalingListener() {
        override fun onReceiveNewInvitation(inviteID: String, inviter: String, groupID: String?, inviteeList: List<String>?, data: String?) {
            val bean = CallMessageParser.parseInvitation(data, inviter) ?: return
            if (inviter == userId && bean.endTime > 0) VideoCallManager.hangUpCall()
        }
    }

    private val msgListener = object : V2TIMSimpleMsgListener() {
        override fun onRecvC2CCustomMessage(msgID: String?, sender: V2TIMUserInfo?, customData: ByteArray?) {
            val payload = String(customData ?: return, Charsets.UTF_8)
            // The server's warning that the payer's balance runs out in "countdown" seconds.
            if (payload.contains("InsufficientBalance")) {
                balanceTime = JSONObject(payload).optJSONObject("body")?.optInt("countdown") ?: return
                isclosePay = false
            } else showCallGift(if (payload.contains("chatGift")) AppUtil.getJsonValue(payload, "videoGift") else payload, userId.toLongOrNull() ?: 0L)
        }
    }

    private val isVoice get() = callType == 1 || callType == 3

    override fun attachLayoutRes(): Int = com.laiyue.hu.R.layout.laiyuecom_activity_answer

    override fun initData() {
        mPresenter.attachView(this)
        endPresenter.attachView(this)
        userId = intent.getStringExtra("user_id") ?: ""
        callType = intent.getIntExtra("video_type", 2)
        if (TextUtils.isEmpty(userId)) {
            // "callerId_videoType", as VideoCallManager keeps it.
            val split = CacheData.callInfo.split("_")
            if (split.size == 2) {
                userId = split[0]
                callType = split[1].toIntOrNull() ?: 2
            }
        }
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun initView() {
        if (TextUtils.isEmpty(userId)) {
            finish()
            return
        }
        CacheData.callInfo = userId + "_" + callType
        findViewById<GiftDisplayView>(R.id.mGiftDisplayView1).attachViews()
        AppConstants.callAnswering = true
        findViewById<TextView>(R.id.answerNameTv).text = RemarkNameCache.getRemarkName(userId)
        // Without a remark the caller's own name comes from the chat page's info (tName), as the caller's page reads it.
        if (RemarkNameCache.getRemarkName(userId).isEmpty()) {
            RequestManagerNew.getChatPageBaseInfo(TLDCQuickTipsRequest(CacheData.mUserId, userId.toLongOrNull() ?: 0L), null, 0, object : XRequestBack() {
                override fun onSuccess(data: Any?, msg: String?, code: Int, index: Int) {
                    (data as? TLDCImPageInfo)?.let { findViewById<TextView>(R.id.answerNameTv).text = it.tName }
                }
            })
        }
        findViewById<TextView>(R.id.answerTipTv).text = if (isVoice) "邀请你语音通话" else "邀请你视频通话"
        findViewById<View>(R.id.answerAcceptTv).isEnabled = false
        findViewById<View>(R.id.answerAcceptTv).setOnClickListener { accept() }
        findViewById<View>(R.id.answerRejectTv).setOnClickListener { reject() }
        findViewById<View>(R.id.answerHangupTv).setOnClickListener { hangUp() }
        findViewById<View>(R.id.call_balance_lin).setOnClickListener {
            isclosePay = true
            DialogUtil.showRechargeDialog()
        }
        mGiftUtils.initGiftListener(findViewById(R.id.gift_content), this)
        V2TIMManager.getInstance().addSimpleMsgListener(msgListener)
        V2TIMManager.getSignalingManager().addSignalingListener(hangupListener)
        findViewById<View>(R.id.answerFollowTv).setOnClickListener {
            mPresenter.follow(TLDCFollow(CacheData.mUserId, listOf(userId.toLongOrNull() ?: 0L)))
        }
        if (!isVoice) {
            trtc().startLocalPreview(true, findViewById<TXCloudVideoView>(R.id.answerLocalView))
        }
    }

    override fun start() {
        if (TextUtils.isEmpty(userId)) return
        mPresenter.getCallInfo(currentCall())
        // The reminder, when the server sends one, can also answer (confirm) or reject (cancel).
        pageHelper.requestComeReport(userId.toLongOrNull() ?: 0L, callType) { action ->
            if (action == DialogAction.CONFIRM) accept() else reject()
        }
    }

    private fun currentCall() = TLDCVideoCall(CacheData.mUserId, userId.toLongOrNull() ?: 0L, callType, "")

    private fun trtc(): TRTCCloud = trtcCloud ?: TRTCCloud.sharedInstance(applicationContext).also { trtcCloud = it }

    private fun stopRinging() {
        PhoneRingPlayer.getInstance().clearRinging()
        MediaVoiceManager.getInstance().stopRing()
    }

    private fun accept() {
        if (accepted || ended) return
        accepted = true
        stopRinging()
        showLoadingDialog()
        mPresenter.requestTokenThenUpload(currentCall())
    }

    private fun reject() {
        if (accepted || ended) return
        endPresenter.rejectCall(currentCall())
        V2TIMManager.getSignalingManager().reject(VideoCallManager.invitedId, "", SignalCallback)
        endCall(false)
    }

    private fun hangUp() {
        if (ended) return
        if (accepted) {
            endPresenter.disconnectCall(currentCall())
            // The caller's page ends on a hangup invitation (call_end = seconds talked), as ours does.
            val data = JSONObject().put("businessID", "av_call").put("call_type", callType).put("call_end", maxOf(consumeTime, 1))
            V2TIMManager.getSignalingManager().invite(userId, data.toString(), true, null, 0, SignalCallback)
        } else endPresenter.rejectCall(currentCall())
        endCall(accepted)
    }

    /** Leaves the room and the call state; an answered call shows its summary page. */
    private fun endCall(showSummary: Boolean) {
        if (ended) return
        ended = true
        stopRinging()
        trtcCloud?.stopLocalPreview()
        trtcCloud?.exitRoom()
        mTimer.cancel()
        VideoCallManager.hangUpCall()
        if (showSummary) gotoVideoEndAt()
        finish()
    }

    /** The end page (her earnings), as the caller's page opens it: a woman, after a video call that ran. */
    private fun gotoVideoEndAt() {
        if (CacheData.mSex == 0 && (callType == 2 || callType == 4) && second > 0 && roomId != 0L) MFGT.gotoVideoEndAt(this, roomId.toString())
    }

    /** Answering waits for the call's settings. */
    override fun getCallInfoSuccess(dataRes: TLDCRoomSig?) {
        payMoney = dataRes?.n ?: 0
        freeTime = dataRes?.p ?: 0
        findViewById<View>(R.id.answerAcceptTv).isEnabled = true
    }

    /** The server took the answer: msg is the call's room. */
    override fun connectSuccess(msg: Long) {
        hideLoadingDialog()
        roomId = msg
        str_roomid = msg.toString()
        VideoCallManager.setCallerId(userId)
        V2TIMManager.getSignalingManager().accept(VideoCallManager.invitedId, "", SignalCallback)
        val params = TRTCCloudDef.TRTCParams()
        params.userId = CacheData.mUserId.toString()
        params.roomId = msg.toInt()
        params.role = TRTCCloudDef.TRTCRoleAnchor
        trtc().enterRoom(params, if (isVoice) 2 else 0)
        findViewById<View>(R.id.answerRingLayout).visibility = View.GONE
        findViewById<View>(R.id.answerTipTv).visibility = View.GONE
        if (!isVoice) {
            val remoteView = findViewById<TXCloudVideoView>(R.id.answerRemoteView)
            remoteView.visibility = View.VISIBLE
            trtc().startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, remoteView)
        }
        findViewById<View>(R.id.answerCallLayout).visibility = View.VISIBLE
        mTimer.schedule(timerTask {
            runOnUiThread {
                tick.run()
                if (!isVoice && second % screenshotSeconds == 0) screenshot()
            }
        }, 1000, 1000)
    }

    /** A frame of our own camera goes to the moderation check (ScreenshotUploadCallback). */
    private fun screenshot() {
        trtc().snapshotVideo(null, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG) { bmp ->
            if (bmp == null || ended) return@snapshotVideo
            val file = File(cacheDir, "${str_roomid}_${CacheData.mUserId}_${second}.jpg")
            file.outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 80, it) }
            UploadUtils.upload2("client/public/videoCallScreen/", file.name, file.absolutePath, 1, ScreenshotUploadCallback(this), this, CacheData.mUserId)
        }
    }

    /** A screenshot check answered: b is the warning to show, if any. */
    override fun getcheckVideoCallSuccess(dataRes: TLDCCallVideoJP) {
        if (dataRes.a > 0) screenshotSeconds = dataRes.a
        pageHelper.showWarning(dataRes.b)
    }

    override fun followSuccess() {
        findViewById<View>(R.id.answerFollowTv).visibility = View.GONE
    }

    override fun followOther(userId: Long) {
        followSuccess()
    }

    override fun sureExitRoom() {
        hangUp()
    }

    /** The answer was refused (for example not enough coins): the call ends. */
    override fun showError2(errorCode: Int, argument: String) {
        hideLoadingDialog()
        ToastUtil.showMessage(argument)
        endCall(false)
    }

    override fun showError(type: Int, errorCode: Int, errorMsg: String) {
        hideLoadingDialog()
        ToastUtil.showMessage(errorMsg)
        // Not in the room yet: a refused answer, or call info refused because the caller hung up before this page opened.
        // While it rings with 接听 enabled the error is a failed 关注, which only toasts.
        if (roomId == 0L && (accepted || !findViewById<View>(R.id.answerAcceptTv).isEnabled)) endCall(false)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    /** Action 6: the caller cancelled or the call ended elsewhere. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallEvent(event: TLCFEventCalling) {
        // However it ended, the call leaves nothing behind: no tracked invitation (the next one rings), no call to restore.
        if (event.actionType == 6) VideoCallManager.resetCall()
        if (event.actionType == 6 && !ended) {
            ended = true
            stopRinging()
            trtcCloud?.stopLocalPreview()
            trtcCloud?.exitRoom()
            if (accepted) gotoVideoEndAt()
            finish()
        }
    }

    override fun onBackPressed() {
        // Back neither answers nor rejects; the call is ended with the buttons.
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        mTimer.cancel()
        V2TIMManager.getInstance().removeSimpleMsgListener(msgListener)
        V2TIMManager.getSignalingManager().removeSignalingListener(hangupListener)
        mPresenter.detachView()
        endPresenter.detachView()
        pageHelper.detachView()
        AppConstants.callAnswering = false
        // The timer ticks set the in-call flag; it ends with the page.
        ClearCallFlag()
        super.onDestroy()
    }

    private object SignalCallback : V2TIMCallback {
        override fun onSuccess() {
            Logger.flowError("接听页信令已发送")
        }

        override fun onError(code: Int, desc: String?) {
            ToastUtil.showMessage(desc)
        }
    }
}
