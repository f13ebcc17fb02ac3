/*
 * Keeps one process-wide helper that links a voice room's server requests (enter, sync, mute,
 * take, jump or leave a mic seat, destroy, exit) to one QuickMatchState instance and to the cached
 * room response. Requests go through RequestManagerNew with XRequestBack callbacks, and most of
 * their disposables are handed to addDisposable from the inherited presenter. Success handlers
 * update the cached roomInfo, which notifyRoomInfo pushes to the single RoomInfoListener, and the
 * idle and mute LiveData. Most room actions do nothing while no room response is cached, so
 * enterRoom or enterRtcRoom has to run first; mic-seat requests go through rtcHelper.enqueue
 * instead of being sent at once.
 */
package app.auction

import androidx.lifecycle.MutableLiveData
import app.common.None
import app.common.Some
import com.google.gson.Gson
import com.tencent.trtc.TRTCCloudListener
import com.jaltavel.baselibrary.bean.TLDCMicSeatInfo
import com.jaltavel.baselibrary.bean.TLDCRoomCmdBean
import com.jaltavel.baselibrary.bean.TLDCRoomCreateRsp
import com.jaltavel.baselibrary.bean.TLDCRoomIdReq
import com.jaltavel.baselibrary.bean.TLDCRoomInfo
import com.jaltavel.baselibrary.bean.TLDCRoomMicReq
import com.jaltavel.baselibrary.utils.http.CallbackIntString
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.utils.http.XRequestBack
import app.media.ActivityUtils
import app.media.GsonHelper
import app.media.Logger
import app.media.ToastUtil
import lantaren.QuickMatchState

/**
 * The private constructor forces callers through getInstance, so every screen shares the same
 * roomInfo, rtcHelper and listeners; the activity used in enterRtcRoom is not declared in this
 * class.
 */
class LiveAudioHelper private constructor() : ActivityPresenter() {

    companion object {
        @Volatile
        private var instance: LiveAudioHelper? = null

        @JvmStatic
        fun getInstance(): LiveAudioHelper = instance ?: synchronized(this) {
            instance ?: LiveAudioHelper().also { instance = it }
        }
    }

    // 房间创建响应,包含房间基本信息和麦位列表
    private var roomInfo: TLDCRoomCreateRsp? = null
    /**
     * Only one listener is held: setRoomInfoListener overwrites it and destroy sets it to null.
     */
    private var roomInfoListener: RoomInfoListener? = null

    // TRTC回调监听器
    private var trtcListener: TRTCCloudListener? = null

    /**
     * One QuickMatchState serves the whole singleton; exitRoom calls its destroy, but this same
     * object keeps being used afterwards.
     */
    private val rtcHelper = QuickMatchState()
    /**
     * Starts true; resetRoomState sets it true, resetAudioState sets it false, a successful
     * setMicMute copies the requested flag, and prepareEnterRoom sets it from its permission
     * value.
     */
    private val idleState = MutableLiveData(true)
    /**
     * Changed only locally by toggleMute and reset to false by resetRoomState; setMicMute never
     * writes it.
     */
    private val muteState = MutableLiveData(false)

    /**
     * The response is stored even when no activity is attached, but rtcHelper gets the room ids
     * and the activity only when both the activity and the inner roomInfo are non-null.
     */
    fun enterRtcRoom(roomInfoRsp: TLDCRoomCreateRsp) {
        roomInfo = roomInfoRsp

        activity?.apply {
            roomInfoRsp.roomInfo?.also { room ->
                rtcHelper.setRoomId(room.roomId)
                rtcHelper.attachActivity(this)
                rtcHelper.setRtcRoomId(room.rtcRoomId)
            }
        }
    }

    /**
     * A null value counts as unmuted, so the first call from null mutes: false becomes true and
     * setMuted(true) is called. No server request is made.
     */
    fun toggleMute() {
        val isMuted = muteState.value ?: false
        muteState.value = !isMuted
        rtcHelper.setMuted(!isMuted)
    }

    /**
     * One callback object serves both endpoints, chosen by isMuted; local state changes only on
     * success, a failure shows the server message with an error icon, and nothing is sent while no
     * room is cached.
     */
    fun setMicMute(isMuted: Boolean) {
        roomInfo?.roomInfo?.also { room ->
            val req = TLDCRoomIdReq(room.roomId)
            val callback = object : XRequestBack() {
                override fun onFail(resultMsg: String, resultState: Int, requestCode: Int) {
                    super.onFail(resultMsg, resultState, requestCode)
                    ToastUtil.showMessageWithIcon(resultMsg, ToastUtil.errorIcon)
                }

                override fun onSuccess(
                    model: Any?,
                    resultMsg: String,
                    resultState: Int,
                    requestCode: Int
                ) {
                    super.onSuccess(model, resultMsg, resultState, requestCode)
                    // After setMicMute(true) succeeds, idleState becomes true and
                    // rtcHelper.updateState(true) runs.
                    idleState.value = isMuted
                    rtcHelper.updateState(isMuted)
                }

            }
            if (isMuted) {
                addDisposable(
                    RequestManagerNew.micMute(req, callback)
                )
            } else {
                addDisposable(
                    RequestManagerNew.micUnMute(req, callback)
                )
            }
        }
    }

    /**
     * The toast text can be overridden; the default is used when callers pass nothing.
     */
    fun leaveMicSeat(successMsg: String = "已成功下麦") {
        roomInfo?.roomInfo?.also { room ->
            val req = TLDCRoomIdReq(room.roomId)
            addDisposable(
                RequestManagerNew.micRoomMicOff(req, object : XRequestBack() {
                    override fun onFail(resultMsg: String, resultState: Int, requestCode: Int) {
                        super.onFail(resultMsg, resultState, requestCode)
                        ToastUtil.showMessageWithIcon("下麦失败", ToastUtil.errorIcon)
                    }

                    override fun onSuccess(
                        model: Any?,
                        resultMsg: String,
                        resultState: Int,
                        requestCode: Int
                    ) {
                        super.onSuccess(model, resultMsg, resultState, requestCode)
                        // Any other model type returns early, so rtc state, seat list and success
                        // toast are all skipped.
                        val body = model as? TLDCMicSeatInfo ?: return
                        resetRtcState()
                        // roomInfo is read again at callback time, so if the room was reset
                        // meanwhile no listener update happens; otherwise a copy with the seat
                        // list from removeUserFromMicSeats is stored and broadcast.
                        roomInfo?.also { info ->
                            notifyRoomInfo(
                                info.copy(
                                    micSeats = info.removeUserFromMicSeats(body)
                                )
                            )
                        }
                        ToastUtil.showMessage(successMsg)
                    }

                })
            )
        }
    }

    /**
     * Touches only rtcHelper; the muteState and idleState LiveData keep their values.
     */
    fun resetRtcState() {
        rtcHelper.clearRtc()
        rtcHelper.resetMuteState()
    }

    /**
     * The sync request is sent only when ActivityUtils.canRunAction16(500) returns true and a room
     * is cached.
     */
    fun refreshMicSeatList() {
        if (ActivityUtils.canRunAction16(500)) {
            Some(roomInfo?.roomInfo?.also { room ->
                val req = TLDCRoomIdReq(room.roomId)
                addDisposable(
                    RequestManagerNew.roomSync(req, object : XRequestBack() {
                        override fun onFail(resultMsg: String, resultState: Int, requestCode: Int) {
                            super.onFail(resultMsg, resultState, requestCode)
                            // This log runs on every failure; only result states 3001 and 3008 go
                            // on to trtcListener.onExitRoom with that same code.
                            Logger.flowError("LPL==房间不存在 准备退房 LiveAudioHelper#refreshMicSeatList")
                            when (resultState) {
                                3001, 3008 -> {
                                    trtcListener?.onExitRoom(resultState)
                                }
                            }
                        }

                        override fun onSuccess(
                            model: Any?,
                            resultMsg: String,
                            resultState: Int,
                            requestCode: Int
                        ) {
                            super.onSuccess(model, resultMsg, resultState, requestCode)
                            val body = model as? TLDCRoomCreateRsp ?: return
                            // The whole sync response replaces the cached room, not just its seat
                            // list.
                            notifyRoomInfo(body)
                        }

                    })
                )
            })
        } else {
            None
        }
    }

    /**
     * Same sync endpoint as refreshMicSeatList, but it uses the caller's room, never updates
     * roomInfo and just relays both outcomes; with a null info nothing is sent and back is never
     * called.
     */
    fun syncRoom(info: TLDCRoomInfo?, back: XRequestBack?) {
        info?.also {
            val req = TLDCRoomIdReq(it.roomId)
            addDisposable(
                RequestManagerNew.roomSync(req, object : XRequestBack() {
                    override fun onFail(resultMsg: String, resultState: Int, requestCode: Int) {
                        super.onFail(resultMsg, resultState, requestCode)
                        Logger.flowError("LPL==房间不存在 准备退房 LiveAudioHelper#refreshMicSeatList")
                        back?.onFail(resultMsg, resultState, requestCode)
                    }

                    override fun onSuccess(
                        model: Any?,
                        resultMsg: String,
                        resultState: Int,
                        requestCode: Int
                    ) {
                        super.onSuccess(model, resultMsg, resultState, requestCode)
                        back?.onSuccess(model, resultMsg, resultState, requestCode)
                    }

                })
            )
        }
    }

    /**
     * If no room is cached, back is never called.
     */
    fun destroyRoom(back: XRequestBack) {
        roomInfo?.roomInfo?.also { room ->
            addDisposable(
                RequestManagerNew.destroyRoom(room.roomId, object : XRequestBack() {
                    override fun onFail(resultMsg: String, resultState: Int, requestCode: Int) {
                        super.onFail(resultMsg, resultState, requestCode)
                        ToastUtil.showMessage(resultMsg)
                        back.onFail(resultMsg, resultState, requestCode)
                    }

                    override fun onSuccess(
                        model: Any?,
                        resultMsg: String,
                        resultState: Int,
                        requestCode: Int
                    ) {
                        super.onSuccess(model, resultMsg, resultState, requestCode)
                        // Local state is cleared before back.onSuccess, so inside that callback
                        // getRoomInfo() already returns null.
                        resetRoomState()
                        back.onSuccess(model, resultMsg, resultState, requestCode)
                    }

                })
            )
        }
    }

    /**
     * Returns without calling back when rtcHelper is already active.
     */
    fun enterRoom(roomId: Long, back: XRequestBack) {
        if (isInRoom()) return
        addDisposable(
            RequestManagerNew.enterRoom(roomId, object : XRequestBack() {
                override fun onFail(resultMsg: String, resultState: Int, requestCode: Int) {
                    super.onFail(resultMsg, resultState, requestCode)
                    back.onFail(resultMsg, resultState, requestCode)
                }

                override fun onSuccess(
                    model: Any?,
                    resultMsg: String,
                    resultState: Int,
                    requestCode: Int
                ) {
                    super.onSuccess(model, resultMsg, resultState, requestCode)
                    // A model of another type returns before back.onSuccess; a matching model with
                    // a null roomInfo still reaches back.onSuccess but skips enterRtcRoom.
                    val body = model as? TLDCRoomCreateRsp ?: return
                    body.roomInfo?.also {
                        enterRtcRoom(body)
                    }
                    back.onSuccess(model, resultMsg, resultState, requestCode)
                }

            })
        )
    }

    /**
     * Clears only local fields; rtcHelper is left untouched.
     */
    fun resetRoomState() {
        idleState.value = true
        muteState.value = false
        roomInfo = null
    }

    /**
     * Numbers, booleans and strings go out as their toString text (3 becomes "3"), anything else
     * as Gson JSON, then as UTF-8 bytes; any exception gives false, otherwise rtcHelper's result
     * is returned.
     */
    fun sendRoomMessage(type: Int, data: Any, dropIfBusy: Boolean, prepend: Boolean): Boolean =
        try {
            rtcHelper.sendMessage(
                type,
                when (data) {
                    is Int, is Float, is Double, is Boolean, is Long, is String -> data.toString()
                    else -> Gson().toJson(data)
                }.toByteArray(),
                dropIfBusy,
                prepend
            )
        } catch (e: Exception) {
            false
        }

    /**
     * The local copy feeds refreshMicSeatList and getTrtcListener; passing null detaches the
     * listener from rtcHelper too.
     */
    fun setTrtcListener(trtcListener: TRTCCloudListener?) {
        this.trtcListener = trtcListener
        rtcHelper.attachTrtcListener(trtcListener)
    }

    override fun destroy() {
        // exitRoom has to run before roomInfo is cleared because it reads the room id from it;
        // with roomInfo already null, getRoomId would send 0.
        exitRoom()
        roomInfoListener = null
        setTrtcListener(null)
        roomInfo = null
        super.destroy()
    }

    fun prepareEnterRoom(permissionState: Int) {
        Logger.flowError("LPL==准备进房 LiveAudioHelper#enterRoom, $permissionState")
        rtcHelper.prepare(permissionState)
        // idleState becomes true only when permissionState equals 21; any other value sets it
        // false.
        idleState.value = permissionState == 21
    }

    /**
     * Runs after a seat is taken without jumping; it leaves idleState false and calls
     * updateState(false).
     */
    fun resetAudioState() {
        rtcHelper.clearRoom()
        rtcHelper.clearMicSeats()
        idleState.value = false
        rtcHelper.updateState(false)
    }

    /**
     * The callback gets 0 on success and 1 on failure, and is never called when rtcHelper is
     * inactive.
     */
    fun exitRoom(callback: CallbackIntString? = null) {
        Logger.flowError("LPL==准备退房 LiveAudioHelper#exitRoom, ${rtcHelper.isActive()}")
        if (rtcHelper.isActive()) {
            RequestManagerNew.exitRoom(getRoomId(), object : XRequestBack() {
                override fun onFail(resultMsg: String, resultState: Int, requestCode: Int) {
                    super.onFail(resultMsg, resultState, requestCode)
                    callback?.onCallback(1, "退出失败")
                }

                override fun onSuccess(
                    model: Any?,
                    resultMsg: String,
                    resultState: Int,
                    requestCode: Int
                ) {
                    super.onSuccess(model, resultMsg, resultState, requestCode)
                    Logger.flowError("LPL==退房成功 LiveAudioHelper#exitRoom, ${rtcHelper.isActive()}")

                    callback?.onCallback(0, "退出成功")
                }

            })
            // rtcHelper is destroyed right after the request is sent, without waiting for its
            // result.
            rtcHelper.destroy()
        }
        // Runs whether or not rtcHelper was active.
        resetRoomState()
    }

    /**
     * A null array gives null; any exception while decoding or parsing is caught by runCatching
     * and also gives null.
     */
    fun parseRoomCmd(bs: ByteArray?): TLDCRoomCmdBean? {
        if (bs == null) return null
        return Result.runCatching {
            GsonHelper.fromJson3(String(bs), TLDCRoomCmdBean::class.java)
        }.getOrNull()
    }

    /**
     * Falls back to 0 when no room is cached.
     */
    private fun getRoomId(): Long = roomInfo?.roomInfo?.roomId ?: 0L


    private fun notifyRoomInfo(roomInfo: TLDCRoomCreateRsp?) {
        // The new value is stored before the listener runs, so a listener that calls getRoomInfo
        // sees it; null is stored and passed on too.
        this.roomInfo = roomInfo
        roomInfoListener?.onRoomInfoChanged(roomInfo)
    }

    fun getRoomInfo(): TLDCRoomCreateRsp? = roomInfo

    fun getTrtcListener(): TRTCCloudListener? = trtcListener
    fun getRtcHelper(): QuickMatchState = rtcHelper
    /**
     * Reports rtcHelper's state, not whether roomInfo is cached.
     */
    fun isInRoom(): Boolean = rtcHelper.isActive()
    /**
     * Callers get the mutable instance and can write to it directly.
     */
    fun getMuteState(): MutableLiveData<Boolean> = muteState
    fun getIdleState(): MutableLiveData<Boolean> = idleState
    fun setRtcStateCallback(callback: (Int) -> Unit) {
        rtcHelper.addStateCallback(callback)
    }

    /**
     * True only when rtcHelper is active and its mic state equals 20.
     */
    fun isRoomReady() = isInRoom() && getMicSeatState() == 20

    fun removeRtcStateCallback(callback: (Int) -> Unit) {
        rtcHelper.removeStateCallback(callback)
    }

    fun setRoomInfoListener(listener: RoomInfoListener?) {
        roomInfoListener = listener
    }

    /**
     * Nothing is sent here; the block runs whenever rtcHelper.enqueue runs it. true picks the jump
     * endpoint, false the take endpoint.
     */
    fun enqueueMicRequest(rtcRoom: Int, isMicSeat: Boolean = false) {
        rtcHelper.enqueue {
            applyMicRequest(this, rtcRoom, isMicSeat)
        }
    }

    fun getMicSeatState(): Int = rtcHelper.getMicState()

    /**
     * c is the helper that owns the request; both branches share the same success steps and return
     * silently while no room is cached.
     */
    private fun applyMicRequest(
        c: LiveAudioHelper,
        rtcRoom: Int,
        isMicSeat: Boolean
    ) {
        val roomFrame = c.roomInfo
        if (roomFrame == null) {
            return
        }
        val roomInfo = roomFrame.roomInfo ?: return
        val req = TLDCRoomMicReq(roomInfo.roomId, rtcRoom)
        c.addDisposable(
            if (isMicSeat) {
                //跳麦
                RequestManagerNew.micRoomJump(
                    req,
                    object : XRequestBack() {

                        override fun onFail(
                            resultMsg: String?,
                            resultState: Int,
                            requestCode: Int
                        ) {
                            super.onFail(resultMsg, resultState, requestCode)
                            ToastUtil.showMessage(resultMsg)
                        }

                        override fun onSuccess(
                            model: Any?,
                            resultMsg: String?,
                            resultState: Int,
                            requestCode: Int
                        ) {
                            super.onSuccess(model, resultMsg, resultState, requestCode)
                            // A model of another type ends the callback with no toast and no
                            // refresh.
                            model as? TLDCMicSeatInfo ?: return
                            val msg =
                                if (isMicSeat) {
                                    "跳麦成功"
                                } else {
                                    c.resetAudioState()
                                    "上麦成功，已开启麦克风"
                                }
                            ToastUtil.showMessage(msg)
                            // Refreshes only if a room is still cached when the response arrives.
                            c.getRoomInfo()?.also {
                                c.refreshMicSeatList()
                                if (isMicSeat) {
                                    // Sends type 1 with rtcRoom as text (3 becomes "3"), with
                                    // dropIfBusy and prepend both true.
                                    c.sendRoomMessage(
                                        1,
                                        rtcRoom,
                                        true,
                                        true
                                    )
                                }
                            }
                        }
                    })
            } else {
                RequestManagerNew.micRoomTak(
                    req,
                    object : XRequestBack() {

                        override fun onFail(
                            resultMsg: String?,
                            resultState: Int,
                            requestCode: Int
                        ) {
                            super.onFail(resultMsg, resultState, requestCode)
                            ToastUtil.showMessage(resultMsg)
                        }

                        override fun onSuccess(
                            model: Any?,
                            resultMsg: String?,
                            resultState: Int,
                            requestCode: Int
                        ) {
                            super.onSuccess(model, resultMsg, resultState, requestCode)
                            // A model of another type ends the callback with no toast and no
                            // refresh.
                            model as? TLDCMicSeatInfo ?: return
                            val msg =
                                if (isMicSeat) {
                                    "跳麦成功"
                                } else {
                                    // Audio state is reset before the toast and the seat refresh.
                                    c.resetAudioState()
                                    "上麦成功，已开启麦克风"
                                }
                            ToastUtil.showMessage(msg)
                            c.getRoomInfo()?.also {
                                c.refreshMicSeatList()
                                if (isMicSeat) {
                                    c.sendRoomMessage(
                                        1,
                                        rtcRoom,
                                        true,
                                        true
                                    )
                                }
                            }
                        }
                    })
            }
        )
    }

}
