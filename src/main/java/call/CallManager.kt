package call

import android.content.Context
import android.media.AudioManager
import app.media.DebugLog
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSignalingListener
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import common.CallRecord
import event.CallStatusEvent
import event.EnterRoomEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The outgoing 1:1 call (App.getCallManager()): the TRTC room with its camera, speaker and beauty settings,
 * and the IM signalling invitation to the callee. How the invitation goes reaches the call page as
 * CallStatusEvent (0 accepted, 1 rejected, 3 busy, 4 not answered in time); entering the room as EnterRoomEvent.
 */
class CallManager(context: Context) {
    private val appContext = context.applicationContext
    private val trtc = TRTCCloud.sharedInstance(appContext)
    internal val listeners = CopyOnWriteArrayList<CallListener>()
    private var peerId = ""
    private var localView: TXCloudVideoView? = null
    private var frontCamera = true
    private var remoteCameraClosed = false

    private val roomListener = object : TRTCCloudListener() {
        override fun onEnterRoom(result: Long) {
            // A negative result is the error of a failed entry.
            if (result >= 0) EventBus.getDefault().post(EnterRoomEvent())
        }

        override fun onNetworkQuality(localQuality: TRTCCloudDef.TRTCQuality?, remoteQuality: ArrayList<TRTCCloudDef.TRTCQuality>?) {
            for (l in listeners) l.onNetworkQuality(localQuality, remoteQuality)
        }
    }

    private val signalingListener = object : V2TIMSignalingListener() {
        override fun onInviteeAccepted(inviteID: String, invitee: String, data: String) {
            if (inviteID == CallRecord.getCallId()) EventBus.getDefault().post(CallStatusEvent(0, invitee))
        }

        override fun onInviteeRejected(inviteID: String, invitee: String, data: String) {
            if (inviteID != CallRecord.getCallId()) return
            CallRecord.setCallId("")
            EventBus.getDefault().post(CallStatusEvent(if (data.contains("line_busy")) 3 else 1, data))
        }

        override fun onInvitationTimeout(inviteID: String, inviteeList: List<String>) {
            if (inviteID != CallRecord.getCallId()) return
            CallRecord.setCallId("")
            EventBus.getDefault().post(CallStatusEvent(4, ""))
        }
    }

    fun addListener(listener: CallListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    /**
     * Enters the call's TRTC room and invites the first user of userIds; the invitation tells the callee the
     * call type (videoType), the room, and the caller's sex and extra data.
     */
    fun call(userIds: List<String>, videoType: Int, roomId: String, userSig: String?, listener: CallListener, sex: Int, extra: String?) {
        if (userIds.isEmpty()) return
        addListener(listener)
        peerId = userIds[0]
        val params = TRTCCloudDef.TRTCParams()
        params.userId = CacheData.mUserId.toString()
        params.userSig = userSig
        params.strRoomId = roomId
        params.privateMapKey = extra
        params.role = TRTCCloudDef.TRTCRoleAnchor
        trtc.setListener(roomListener)
        // Voice calls (1 and 3) use the audio-call scene, the others the video-call scene.
        trtc.enterRoom(params, if (videoType == 1 || videoType == 3) 2 else 0)
        trtc.startLocalAudio()
        val body = JSONObject().put("cmd", "videoCall").put("startCallTime", System.currentTimeMillis())
            .put("userIDs", JSONArray().put(peerId)).put("room_id", roomId).put("sex", sex).put("extra", extra ?: "")
        val data = JSONObject().put("businessID", "av_call").put("call_type", videoType).put("call_end", 0)
            .put("data", body.toString())
        V2TIMManager.getSignalingManager().addSignalingListener(signalingListener)
        CallRecord.setCallId(V2TIMManager.getSignalingManager().invite(peerId, data.toString(), true, null, 30, LogCallback("邀请")))
    }

    /** Withdraws the invitation of a call not answered yet and leaves the room. */
    fun cancel(userId: String) {
        val inviteID = CallRecord.getCallId()
        if (inviteID.isNotEmpty() && userId == peerId) V2TIMManager.getSignalingManager().cancel(inviteID, "", LogCallback("取消"))
        CallRecord.setCallId("")
        leaveRoom()
    }

    /** Ends a connected call: the callee is told through a hangup invitation (call_end = seconds talked). */
    fun hangup(userId: String, consumeTime: Int, videoType: Int) {
        val data = JSONObject().put("businessID", "av_call").put("call_type", videoType).put("call_end", maxOf(consumeTime, 1))
        V2TIMManager.getSignalingManager().invite(userId, data.toString(), true, null, 0, LogCallback("挂断"))
        CallRecord.setCallId("")
        leaveRoom()
    }

    /** The peer's camera state: while it is closed its stream is not drawn. */
    fun setRemoteCameraClosed(closed: Boolean) {
        remoteCameraClosed = closed
    }

    /** Whether the peer may hear us. */
    fun setVoiceEnabled(enabled: Boolean) {
        trtc.muteLocalAudio(!enabled)
    }

    fun setHandsFree(handsFree: Boolean) {
        (appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager).isSpeakerphoneOn = handsFree
    }

    /** Turns our camera on or off and tells the peer ("dksxt" opened, "gbsxt" closed). */
    fun setCameraEnabled(enabled: Boolean) {
        if (enabled) localView?.let { trtc.startLocalPreview(frontCamera, it) } else trtc.stopLocalPreview()
        if (peerId.isNotEmpty()) sendMessage(peerId, if (enabled) "dksxt" else "gbsxt")
    }

    fun startLocalPreview(frontCamera: Boolean, view: TXCloudVideoView) {
        this.frontCamera = frontCamera
        localView = view
        trtc.startLocalPreview(frontCamera, view)
    }

    fun startRemoteView(userId: String, view: TXCloudVideoView) {
        if (!remoteCameraClosed) trtc.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, view)
    }

    fun stopRemoteView(userId: String) {
        trtc.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG)
    }

    /** The saved beauty settings (0-100 each) in the order the beauty page keeps them. */
    fun setBeauty(white: Int, smooth: Int, eyeScale: Int, faceSlim: Int, ruddy: Int, faceShort: Int, mouth: Int, nose: Int,
                  forehead: Int, chin: Int, eyeDistance: Int, eyeAngle: Int) {
        val beauty = trtc.beautyManager
        beauty.setWhitenessLevel(AppUtil.getBeautyFloat(white))
        beauty.setBeautyLevel(AppUtil.getBeautyFloat(smooth))
        beauty.setEyeScaleLevel(AppUtil.getBeautyFloat(eyeScale))
        beauty.setFaceSlimLevel(AppUtil.getBeautyFloat(faceSlim))
        beauty.setRuddyLevel(AppUtil.getBeautyFloat(ruddy))
        beauty.setFaceShortLevel(AppUtil.getBeautyFloat(faceShort))
        beauty.setMouthShapeLevel(AppUtil.getBeautyFloat(mouth))
        beauty.setNoseSlimLevel(AppUtil.getBeautyFloat(nose))
        beauty.setForeheadLevel(AppUtil.getBeautyFloat(forehead))
        beauty.setChinLevel(AppUtil.getBeautyFloat(chin))
        beauty.setEyeDistanceLevel(AppUtil.getBeautyFloat(eyeDistance))
        beauty.setEyeAngleLevel(AppUtil.getBeautyFloat(eyeAngle))
    }

    /** A custom IM message to the peer of the call, for the call only (sent online, not kept in the chat). */
    fun sendMessage(userId: String, msg: String) {
        val manager = V2TIMManager.getMessageManager()
        manager.sendMessage(manager.createCustomMessage(msg.toByteArray()), userId, null, 0, true, null, null)
    }

    /** The call page is gone: no more listeners, signalling or room. */
    fun release() {
        listeners.clear()
        V2TIMManager.getSignalingManager().removeSignalingListener(signalingListener)
        leaveRoom()
        peerId = ""
        remoteCameraClosed = false
    }

    private fun leaveRoom() {
        trtc.stopAllRemoteView()
        trtc.stopLocalPreview()
        trtc.stopLocalAudio()
        trtc.exitRoom()
        localView = null
    }

    private class LogCallback(private val what: String) : V2TIMCallback {
        override fun onSuccess() {
            DebugLog.flowError("通话信令${what}成功")
        }

        override fun onError(code: Int, desc: String?) {
            DebugLog.flowError("通话信令${what}失败 $code $desc")
        }
    }
}
