/*
 * A floating voice-room panel. It inflates its own layout, wires its buttons to a LiveAudioHelper,
 * shows mic seats in a four-column grid and keeps the mic icons in step with the helper's RTC role
 * through a callback. As TrtcRoomListener and RoomInfoListener it refreshes seats when remote
 * users, room info or per-user volume change. Set liveAudioHelper before calling bindRoom, because
 * every helper call is skipped while it is null. familyPageInfo decides whether the finish button
 * is shown and whether tapping it offers to end the live room.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.auction.LiveAudioHelper
import app.auction.RoomInfoListener
import app.chat.MicSeatAdapter
import app.helper.LayoutManagers
import app.media.AppConfig
import app.media.ActivityUtils
import app.media.DebugLog
import app.media.ToastUtil
import app.mic.MicControlListener
import app.mic.MicSeatListener
import app.common.singleClick
import com.tencent.trtc.TRTCCloudDef
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCFamilyIMPageInfo
import com.jaltavel.baselibrary.bean.TLDCMicSeatInfo
import com.jaltavel.baselibrary.bean.TLDCMicStatus
import com.jaltavel.baselibrary.bean.TLDCRoomCreateRsp
import com.jaltavel.baselibrary.event.FamilyUserInfoEvent
import com.jaltavel.baselibrary.event.FamilyUserOptEvent
import com.jaltavel.baselibrary.utils.http.XRequestBack
import org.greenrobot.eventbus.EventBus
import dialog.DialogHelper3
import chatui.OnVisibilityListener
import lantaren.TrtcRoomListener
import zyxd.fish.chat.R
import zyxd.fish.chat.widget.av.MicSeatView

/**
 * 悬浮聊天直播页
 */
class FloatLiveChatLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), TrtcRoomListener, RoomInfoListener {
    /**
     * The single adapter holds the seat list, and all seat lookups below go through it.
     */
    private val mAdapter by lazy { MicSeatAdapter() }

    init {
        // The layout is inflated with attachToRoot true, so the findViewById calls on this view
        // find its children.
        LayoutInflater.from(context).inflate(R.layout.laiyuecom_layout_chat_float_live, this, true)
        val finishFl = findViewById<FrameLayout>(R.id.finishFl)
        finishFl?.singleClick{
            if (context is BaseSimpleActivity) {
                // The end-live dialog appears only when the context is a BaseSimpleActivity and
                // familyPageInfo is set with isPatriarch true; otherwise the click does nothing.
                familyPageInfo?.let {
                    if (it.isPatriarch) {
                        context.addDialog(
                            DialogHelper3.getInstance().buildConfirmDialog(
                                context,
                                "确认结束直播", "", "取消", "结束直播",
                            ) { id: Int ->
                                if (id == 1) {
                                    // Only callback id 1 closes the room; any other id just
                                    // dismisses.
                                    closeFamilyRoom()
                                }
                            }
                        )
                    }
                }
            }
        }
        val muteIv = findViewById<ImageView>(R.id.muteIv)
        muteIv?.singleClick {
            liveAudioHelper?.toggleMute()
        }
        val micIv = findViewById<ImageView>(R.id.micIv)
        micIv?.singleClick {
            // The idle-state value defaults to false when the helper or the value is null, and its
            // negation is sent to setMicMute; for example, a value of true calls
            // setMicMute(false).
            val isSelected = liveAudioHelper?.getIdleState()?.value ?: false
            liveAudioHelper?.setMicMute(!isSelected)
        }
        val foldFl = findViewById<FrameLayout>(R.id.foldFl)
        foldFl?.singleClick {
            iFloatLiveHandle?.onShown()
        }
        val upDownMic = findViewById<ImageView>(R.id.upDownMic)
        upDownMic?.singleClick {
            onMicButtonClick()
        }
        setupMicSeatList()
    }

    /**
     * Kept in a field so the same function instance goes to both setRtcStateCallback and
     * removeRtcStateCallback.
     */
    private val rtcStateCallback: (Int) -> Unit = { onRoleChange(it) }

    var liveAudioHelper: LiveAudioHelper? = null
        set(value) {
            field = value
            // Each assigned helper gets the role callback at once, so the mic icons follow its
            // role even before the view is attached.
            field?.setRtcStateCallback(rtcStateCallback)
        }
    var familyPageInfo: TLDCFamilyIMPageInfo? = null
        set(value) {
            field = value
            // A null page info or a non-patriarch hides the button with INVISIBLE, which keeps its
            // space in the layout.
            findViewById<FrameLayout>(R.id.finishFl)?.visibility =
                if (field?.isPatriarch == true) View.VISIBLE else View.INVISIBLE
        }
    var iFloatLiveHandle: OnVisibilityListener? = null

    private fun updateMicSeats(seats: List<TLDCMicSeatInfo>) {
        // An empty list is ignored, so earlier seats stay on screen instead of being cleared.
        if (!seats.isNullOrEmpty()) {
            mAdapter.setList(seats)
        }
    }

    private fun setupMicSeatList() {
        mAdapter.setMicSeatClickListener(object : MicSeatListener {
            override fun onSeatSelected(micSeatView: MicSeatView) {
                // A seat tap proceeds only when ActivityUtils.canRunAction4(800) returns true;
                // statuses other than the two below are ignored.
                if (ActivityUtils.canRunAction4(800)) {
                    val next = micSeatView.micSeatInfo
                    when (next.seatStatus) {
                        TLDCMicStatus.AVAILABLE.status -> {
                            val occupiedUser = next.userInfo
                            // An AVAILABLE seat that still carries userInfo is handled like an
                            // occupied one: a toast for the current user, otherwise a
                            // FamilyUserInfoEvent for the occupant.
                            if (occupiedUser != null) {
                                if (occupiedUser.userId == AppConfig.mUserId2) {
                                    ToastUtil.showMessage("已在麦位")
                                } else {
                                    EventBus.getDefault()
                                        .post(FamilyUserInfoEvent(occupiedUser.userId))
                                }
                            } else {
                                // For an empty seat, the tapped index is queued together with
                                // whether the current user already holds some seat.
                                val exists = mAdapter.findSeatInfoByUserId(AppConfig.mUserId2)
                                val alreadyOnMic = exists != null
                                liveAudioHelper?.enqueueMicRequest(
                                    micSeatView.getMicIndex(),
                                    alreadyOnMic
                                )
                            }
                        }

                        TLDCMicStatus.OCCUPIED.status -> {
                            val userInfo = next.userInfo
                            if (userInfo != null) {
                                if (userInfo.userId == AppConfig.mUserId2) {
                                    ToastUtil.showMessage("已在麦位")
                                } else {
                                    EventBus.getDefault().post(FamilyUserInfoEvent(userInfo.userId))
                                }
                            }
                        }
                    }
                }
            }

            // Posts a FamilyUserOptEvent for the seat's occupant, if any, and always reports the
            // seat as enabled.
            override fun isSeatEnabled(micSeat: MicSeatView): Boolean {
                micSeat.micSeatInfo.userInfo?.let {
                    EventBus.getDefault().post(FamilyUserOptEvent(it))
                }
                return true
            }
        })
        findViewById<RecyclerView>(R.id.userListView).layoutManager =
            LayoutManagers.createGrid(context, 4)
        // Position 0 spans all four columns, so the first seat sits alone on its row and the rest
        // fill four per row; nine seats give rows of 1, 4 and 4.
        mAdapter.setGridSpanSizeLookup { _, _, position ->
            if (position == 0) 4 else 1
        }
        findViewById<RecyclerView>(R.id.userListView).adapter = mAdapter
    }

    private fun onRoleChange(role: Int) {
        DebugLog.infoTagged("FloatLiveChatLayout", "onRoleChange: 当前身份 $role")
        // Any role other than TRTCRoleAnchor hides the mic button and shows the "up" icon on
        // upDownMic.
        findViewById<ImageView>(R.id.micIv).visibility =
            if (role == TRTCCloudDef.TRTCRoleAnchor) View.VISIBLE else View.INVISIBLE
        findViewById<ImageView>(R.id.upDownMic).setImageResource(
            if (role == TRTCCloudDef.TRTCRoleAnchor) R.mipmap.laiyuecom_app_ic_live_mic_down
            else R.mipmap.laiyuecom_app_ic_live_mic_up
        )
    }

    private fun getCurrentIdleSeat(): MicControlListener? {
        return mAdapter.findFirstAvailableSeatView()
    }

    private fun findSeatView(userId: Long): MicControlListener? {
        return mAdapter.findSeatViewByUserId(userId)
    }

    /**
     * 点击上下麦按钮
     */
    private fun onMicButtonClick() {
        // Looked up before the role check, but used only in the audience branch.
        val idleSeat = getCurrentIdleSeat()
        // With no helper the click does nothing, and roles other than anchor or audience fall
        // through without action.
        liveAudioHelper?.let { helper ->
            when (helper.getMicSeatState()) {
                //关闭麦克风通话
                TRTCCloudDef.TRTCRoleAnchor -> {
                    (context as? BaseSimpleActivity)?.let { activity ->
                        activity.addDialog(DialogHelper3.getInstance().buildConfirmDialog(activity,
                            "温馨提示",
                            "你将下麦并关闭麦克风",
                            "取消",
                            "确定"
                        ) { id: Int ->
                            if (id == 1) {
                                // Leaving the seat happens only after the user confirms with id 1.
                                helper.leaveMicSeat()
                            }
                        })
                    }
                }
                //申请麦克风通话
                TRTCCloudDef.TRTCRoleAudience -> {
                    // The audience branch queues the first available seat; with no free seat it
                    // only shows a toast.
                    if (idleSeat != null) {
                        liveAudioHelper?.enqueueMicRequest(idleSeat.getMicIndex())
                    } else {
                        ToastUtil.showMessage("没有空闲麦位了，等一会吧")
                    }
                }
            }
        }
    }


    override fun onUserStateChanged(userId: String, mute: Int) {
        // The string id goes through toLongSafe; an id with no matching seat leaves every seat
        // unchanged.
        val userVolume = findSeatView(ActivityUtils.toLongSafe(userId))
        // Values above 5 mark the seat muted: 3 gives false and 6 gives true.
        userVolume?.setMicMuted(mute > 5)
    }

    override fun onRemoteUsersChanged(user: List<String>) {
        Log.d("onUserChange", "isInRoom: ${user.contains(AppConfig.mUserId2.toString())}")
        // Any change in remote users triggers a full seat refresh; the log line only records
        // whether the current user's id is in the list.
        liveAudioHelper?.refreshMicSeatList()
    }


    fun bindRoom(roomInfoRsp: TLDCRoomCreateRsp, role: Int) {
        liveAudioHelper?.setRoomInfoListener(this)
        liveAudioHelper?.prepareEnterRoom(role)
        // A null micSeats becomes an empty list, which updateMicSeats ignores.
        updateMicSeats(roomInfoRsp.micSeats ?: emptyList())
    }

    fun updateMuteState(userId: Long, muted: Boolean) {
        mAdapter.findSeatByUserId(userId)?.let { pair ->
            val seatInfo = pair.first
            // The id is checked again against the found seat, then both mute flags are set and
            // only that item is redrawn.
            if (seatInfo.userId == userId) {
                seatInfo.userInfo?.micMuted = muted
                seatInfo.muted = muted
                mAdapter.notifyItemChanged(pair.second)
            }
        }
    }

    override fun onRoomInfoChanged(roomInfoRsp: TLDCRoomCreateRsp?) {
        roomInfoRsp ?: return
        // With no helper the local role counts as audience.
        val localStatus = liveAudioHelper?.getMicSeatState() ?: TRTCCloudDef.TRTCRoleAudience
        val serverOnMic = if (roomInfoRsp.isOnMicOnline()) TRTCCloudDef.TRTCRoleAnchor else TRTCCloudDef.TRTCRoleAudience
        // The RTC state is reset only when the local role is anchor and the server reports the
        // user off the mic; an audience user whom the server lists as on the mic is not changed
        // here.
        if (localStatus != serverOnMic) {
            if (serverOnMic == TRTCCloudDef.TRTCRoleAudience) {
                liveAudioHelper?.resetRtcState()
            }
        }
        // Seats are refreshed whether or not the roles matched.
        updateMicSeats(roomInfoRsp.micSeats ?: emptyList())
    }

    fun onMuteMic(isMute: Boolean) {
        Log.d("FloatLiveChatLayout", "onMuteMic: $isMute")
        // micIv is selected while the mic is on, and the current user's seat is updated to match.
        findViewById<ImageView>(R.id.micIv).isSelected = !isMute
        updateMuteState(AppConfig.mUserId2, isMute)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registers the callback again on attach, because onDetachedFromWindow removes it.
        liveAudioHelper?.setRtcStateCallback(rtcStateCallback)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        liveAudioHelper?.removeRtcStateCallback(rtcStateCallback)
    }

    fun closeFamilyRoom() {
        // Only onSuccess is overridden, so the toast and onHidden follow a successful close and
        // nothing else.
        liveAudioHelper?.destroyRoom(object : XRequestBack() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                ToastUtil.showMessage("家族语音房已关闭")
                iFloatLiveHandle?.onHidden()
            }
        })
    }

    override fun onMicEnabledChanged(enabled: Boolean) {
        // The mute icon is selected while the mic is disabled.
        findViewById<ImageView>(R.id.muteIv).isSelected = !enabled
    }
}
