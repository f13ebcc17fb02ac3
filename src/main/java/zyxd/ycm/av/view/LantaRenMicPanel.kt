/*
 * Base panel that lays mic seats out in a grid RecyclerView and routes seat taps to the hosting
 * room activity. The constructor builds the content view, which creates the adapter and the list.
 * onRoomCreated must then run to attach the grid layout manager and adapter, load the room's
 * seats, set the first seat's span and register the tap handlers. Seat data lives only in the
 * adapter, so getVoiceUsers, updateSeat and onVolumeChanged all read and refresh that list.
 * Subclasses can change the column count, the first seat's span and the content view.
 */
package zyxd.ycm.av.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import app.media.ActivityUtils
import app.room.ui.MicSeatAdapter
import app.room.listener.LantaRenListener
import app.helper.LayoutManagers

import com.tencent.trtc.TRTCCloudDef
import com.jaltavel.baselibrary.bean.TLDCMicSeatInfo
import com.jaltavel.baselibrary.bean.TLDCRoomCreateRsp
import com.jaltavel.baselibrary.event.FamilyUserInfoEvent

import zyxd.fish.chat.R
import zyxd.ycm.av.ui.room.AuctionLantaRenActivity
import zyxd.ycm.av.ui.room.FamilyLantaRenActivity

/**
 * 语聊房麦位面板基类，实现 [LantaRenListener] 接口，管理麦位列表展示和麦位点击交互
 *
 * ## 子类约定
 * - [getSpanCount]：网格列数（默认 4 列）
 * - [getSpanSize]：首个麦位跨几列显示（默认 4 列）
 *
 * ## 麦位列表
 * - 使用 [MicSeatAdapter] 作为数据源
 * - RecyclerView 使用 [LayoutManagers.gridLayoutManager] 构建网格布局
 *
 * ## 麦位事件
 * - [updateSeat]：局部刷新单个麦位
 * - [onVolumeChanged]：遍历所有麦位匹配音量数据
 * - [onRoomCreated]：设置 RecyclerView 和 Adapter、GridLayoutManager、首个麦位跨列
 * - [onMicSeatClicked]：麦位点击统一分发
 */
open class LantaRenMicPanel : FrameLayout, LantaRenListener {

    /**
     * Both are set by getContentView; because every use goes through a null-safe call, they turn
     * the panel's methods into no-ops while they are null.
     */
    var lantaRenUserAdapter: MicSeatAdapter? = null
    var userListView: RecyclerView? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        initContentView()
    }

    private fun initContentView() {
        // Clears any existing children so that the frame hosts only the content view.
        removeAllViews()
        addView(getContentView())
    }

    open fun getSpanCount(): Int = 4

    open fun getSpanSize(): Int = 4

    open fun getContentView(): View {
        // Created here, before onRoomCreated, which attaches it to the list.
        lantaRenUserAdapter = MicSeatAdapter(false)
        return RecyclerView(context).also {
            userListView = it
        }
    }

    override fun updateSeat(seat: TLDCMicSeatInfo?) {
        // runCatching keeps any failure in the lookup or the notify from propagating to the
        // caller.
        runCatching {
            val position = getVoiceUsers().indexOf(seat)
            lantaRenUserAdapter?.notifyItemChanged(position)
        }
    }

    override fun onVolumeChanged(volumes: List<TRTCCloudDef.TRTCVolumeInfo>?) {
        val users = getVoiceUsers()
        users.forEach { user ->
            val volumeInfo = volumes?.firstOrNull { info -> info.userId == user.userId.toString() }
            if (volumeInfo != null) {
                user.volume = volumeInfo.volume
            } else {
                user.volume = 0
            }
        }
        // Refreshes all rows at once; for example, 9 seats notify rows 0 to 8.
        lantaRenUserAdapter?.notifyItemRangeChanged(0, users.size)
    }

    override fun onRoomCreated(roomInfo: TLDCRoomCreateRsp?, activity: FamilyLantaRenActivity) {
        userListView?.layoutManager = LayoutManagers.gridLayoutManager(context, getSpanCount())
        userListView?.adapter = lantaRenUserAdapter
        // With no item animator, the frequent volume refreshes redraw rows without change
        // animations.
        userListView?.itemAnimator = null
        val users = arrayListOf<TLDCMicSeatInfo>()
        // When the room info or its seats are null, an empty list is set.
        users.addAll(roomInfo?.micSeats ?: users)
        setList(users)
        val spanSize = getSpanSize()
        if (spanSize > 0) {
            // Position 0 spans spanSize columns and every other seat takes one; with the defaults
            // of 4 and 4, the first seat fills a row and the rest sit 4 to a row.
            lantaRenUserAdapter?.setGridSpanSizeLookup { _, _, position ->
                if (position != 0) 1 else spanSize
            }
        }
        lantaRenUserAdapter?.addChildClickViewIds(R.id.userMicLayout)
        lantaRenUserAdapter?.setOnItemChildClickListener { _, view, position ->
            if (ActivityUtils.canRunAction18(1000)) {
                if (view.id == R.id.userMicLayout) {
                    val seat = lantaRenUserAdapter?.getItem(position)
                    if (seat != null) {
                        onMicSeatClicked(seat)
                    }
                }
            }
        }
        lantaRenUserAdapter?.addChildLongClickViewIds(R.id.userMicLayout)
        lantaRenUserAdapter?.setOnItemChildLongClickListener { _, _, position ->
            val seat = lantaRenUserAdapter?.data?.getOrNull(position)
            seat?.userInfo?.let { activity.updateMicUser(it) }
            true
        }
    }

    fun onMicSeatClicked(seat: TLDCMicSeatInfo?) {
        if (seat == null) return
        // Outside a FamilyLantaRenActivity a tap does nothing.
        val activity = context as? FamilyLantaRenActivity ?: return
        if (activity.isMultiSeatMode()) {
            val isEmpty = activity.getSeatNineInfo()
            // In multi-seat mode, seat index 9 with empty seat-nine info ends here:
            // updateSeatState is called when seat zero is occupied, and otherwise only an
            // AuctionLantaRenActivity gets onGuestButtonClick.
            if (seat.seatIndex == 9 && isEmpty?.isEmpty() == true) {
                if (activity.isSeatZeroOccupied()) {
                    activity.updateSeatState(seat.seatIndex, 0, false)
                } else {
                    if (activity is AuctionLantaRenActivity) {
                        activity.onGuestButtonClick()
                    }
                }
                return
            }
        }
        // Checks run in order and the first that applies wins: occupied seat, then room manager,
        // then not on mic, then the kick path.
        if (seat.userId != 0L) {
            activity.onFamilyUserInfoEvent(FamilyUserInfoEvent(seat.userId, seat.seatIndex))
            return
        }
        if (activity.canManageRoom()) {
            activity.updateSeatState(seat.seatIndex, 0, true)
            return
        }
        if (!activity.isRoomOnMic()) {
            activity.lockSeat(seat.seatIndex)
            return
        }
        // In multi-seat mode onSeatKicked runs only while seat nine is unoccupied.
        if (activity.isMultiSeatMode()) {
            if (!activity.isSeatNineOccupied()) {
                activity.onSeatKicked(seat.seatIndex)
            }
        } else {
            activity.onSeatKicked(seat.seatIndex)
        }
    }

    override fun getVoiceUsers(): List<TLDCMicSeatInfo> {
        // Returns an empty list while no adapter exists.
        return lantaRenUserAdapter?.data ?: emptyList()
    }

    override fun setList(list: List<TLDCMicSeatInfo>?) {
        lantaRenUserAdapter?.setList(list)
    }
}
