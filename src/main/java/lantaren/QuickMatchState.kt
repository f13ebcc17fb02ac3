package lantaren

import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.media.AppConfig
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import java.lang.ref.WeakReference

/**
 * The voice room's RTC state: the TRTC room it is in, the local role (20 anchor = on a mic seat,
 * 21 audience) and the local mute. Tasks given to runOnReady wait until the RTC room is entered;
 * enqueue runs tasks one after another on the main thread.
 */
class QuickMatchState {

    companion object {
        /** Set while a quick match runs; incoming calls are dropped meanwhile. */
        @JvmField
        var isMatching = false

        /** Set while the user holds a voice room mic seat; no call can be dialled meanwhile. */
        @JvmField
        var onMicSeat = false
    }

    private val handler = Handler(Looper.getMainLooper())
    private var activityRef: WeakReference<Activity>? = null
    private var trtcCloud: TRTCCloud? = null
    private var outerListener: TRTCCloudListener? = null
    private var roomId = 0L
    private var rtcRoomId = 0
    private var role = TRTCCloudDef.TRTCRoleAudience
    private var muted = false
    private var active = false
    private val readyTasks = ArrayList<() -> Unit>()
    private val stateCallbacks = ArrayList<(Int) -> Unit>()

    /** Relays TRTC events to the room's own listener after updating this state. */
    private val trtcListener = object : TRTCCloudListener() {
        override fun onEnterRoom(result: Long) {
            if (result >= 0) {
                active = true
                applyRole()
                val tasks = ArrayList(readyTasks)
                readyTasks.clear()
                tasks.forEach { it() }
            }
            outerListener?.onEnterRoom(result)
        }

        override fun onExitRoom(reason: Int) {
            active = false
            outerListener?.onExitRoom(reason)
        }

        override fun onRecvCustomCmdMsg(userId: String?, cmdID: Int, seq: Int, message: ByteArray?) {
            outerListener?.onRecvCustomCmdMsg(userId, cmdID, seq, message)
        }
    }

    fun setRoomId(roomId: Long) {
        this.roomId = roomId
    }

    fun attachActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    /** Enters the TRTC room once an activity is attached; a room already entered is left first. */
    fun setRtcRoomId(rtcRoomId: Int) {
        val activity = activityRef?.get() ?: return
        if (active && this.rtcRoomId == rtcRoomId) return
        this.rtcRoomId = rtcRoomId
        val cloud = TRTCCloud.sharedInstance(activity.applicationContext)
        trtcCloud = cloud
        cloud.setListener(trtcListener)
        if (active) cloud.exitRoom()
        val params = TRTCCloudDef.TRTCParams()
        params.userId = AppConfig.mUserId2.toString()
        params.roomId = rtcRoomId
        params.role = role
        cloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VOICE_CHATROOM)
    }

    fun attachTrtcListener(listener: TRTCCloudListener?) {
        outerListener = listener
    }

    /** Sets the role the room is entered with: 20 on a seat, 21 listening. */
    fun prepare(permissionState: Int) {
        role = permissionState
        applyRole()
    }

    fun getMicState(): Int = role

    fun isActive(): Boolean = active

    fun setMuted(muted: Boolean) {
        this.muted = muted
        trtcCloud?.muteLocalAudio(muted)
    }

    /** Mutes or unmutes the local microphone; with notify the state callbacks hear the role again. */
    fun setMuted(muted: Boolean, notify: Boolean) {
        setMuted(muted)
        if (notify) notifyState()
    }

    /** Records the server-side mute of this user's seat. */
    fun updateState(isMuted: Boolean) {
        setMuted(isMuted)
        notifyState()
    }

    fun resetMuteState() {
        setMuted(false)
    }

    /** Leaves the anchor role: the local audio stops and the user only listens. */
    fun clearRtc() {
        role = TRTCCloudDef.TRTCRoleAudience
        onMicSeat = false
        applyRole()
        notifyState()
    }

    /** Drops the tasks still waiting for the room. */
    fun clearRoom() {
        readyTasks.clear()
    }

    /** The user took a seat: the anchor role starts the local audio. */
    fun clearMicSeats() {
        role = TRTCCloudDef.TRTCRoleAnchor
        onMicSeat = true
        applyRole()
    }

    /** Called after a seat was taken or changed: reapplies the role and mute and tells the callbacks. */
    fun refresh() {
        clearMicSeats()
        setMuted(muted)
        notifyState()
    }

    /** Taken off the seat by someone else. */
    fun leaveMic() {
        clearRtc()
    }

    fun runOnReady(task: () -> Unit) {
        if (active) task() else readyTasks.add(task)
    }

    fun enqueue(task: () -> Unit) {
        handler.post(task)
    }

    fun addStateCallback(callback: (Int) -> Unit) {
        if (!stateCallbacks.contains(callback)) stateCallbacks.add(callback)
    }

    fun removeStateCallback(callback: (Int) -> Unit) {
        stateCallbacks.remove(callback)
    }

    /** Sends a custom command to the others in the room; false when not in a room. */
    fun sendMessage(type: Int, data: ByteArray, reliable: Boolean, ordered: Boolean): Boolean {
        val cloud = trtcCloud ?: return false
        if (!active) return false
        return cloud.sendCustomCmdMsg(type, data, reliable, ordered)
    }

    fun destroy() {
        trtcCloud?.exitRoom()
        trtcCloud?.setListener(null)
        trtcCloud = null
        active = false
        role = TRTCCloudDef.TRTCRoleAudience
        onMicSeat = false
        readyTasks.clear()
        handler.removeCallbacksAndMessages(null)
    }

    private fun applyRole() {
        val cloud = trtcCloud ?: return
        cloud.switchRole(role)
        if (role == TRTCCloudDef.TRTCRoleAnchor) cloud.startLocalAudio() else cloud.stopLocalAudio()
    }

    private fun notifyState() {
        ArrayList(stateCallbacks).forEach { it(role) }
    }
}
