/*
 * Shows a refreshable list of room users. The owner sees the occupied mic seats from the room
 * detail, and everyone else sees the online user list. Row child clicks are routed by view id, and
 * for the invite button by its current label text, to the room event listener or the host
 * activity. A finished action either redraws one row or reloads the whole list. Each load stores a
 * count in a static on LantaRenOnlineDialog, asks the parent dialog to refresh its tab titles,
 * sets the placeholder state and ends the refresh. The self-mic button's label and visibility are
 * recomputed on each load and on resume.
 */
package zyxd.ycm.av.ui.online

import android.view.View
import android.widget.TextView
import ak.VoiceSeatAdapter
import app.binding.GuestFragmentBinding
import com.jaltavel.baselibrary.bean.TLDCMicSeatInfo
import com.jaltavel.baselibrary.bean.TLDCMicUserInfo
import com.jaltavel.baselibrary.callback.Callback
import com.jaltavel.baselibrary.event.FamilyUserInfoEvent
import com.jaltavel.baselibrary.event.FamilyUserOptEvent
import ext.FragmentViewUtils
import app.common.ViewUtils
import org.greenrobot.eventbus.EventBus
import app.room.listener.RoomEventListener
import app.util.RemarkNameCache
import app.media.ActivityUtils
import zyxd.ycm.av.R
import zyxd.ycm.av.ui.room.FamilyLantaRenActivity
import zyxd.ycm.av.ui.room.FamilyLantaRenViewModel
import zyxd.ycm.basic.core.BaseVBMFragment

class LantaRenOnlineFragment(
    private val isOwner: Boolean,
    private val roomId: Long,
    internal val seatIndex: Int,
    internal val actionListener: RoomEventListener,
    internal val callback: Callback
) : BaseVBMFragment<GuestFragmentBinding, FamilyLantaRenViewModel>() {

    /**
     * Lazy, so the adapter is first built inside initViews, with this fragment's seat index passed
     * in.
     */
    private val adapter by lazy { VoiceSeatAdapter(seatIndex) }

    override fun createViewBinding(): GuestFragmentBinding = GuestFragmentBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<FamilyLantaRenViewModel> = FamilyLantaRenViewModel::class.java

    override fun initViews(view: View) {
        // SingleClickListener reads this fragment's seatIndex, actionListener and callback when
        // the button is clicked.
        mViewBinding.selfMicTv?.setOnClickListener(SingleClickListener(mViewBinding.selfMicTv, 800, this))
        // The placeholder shows loading until updateEmptyState or showError replaces it.
        // Placeholder retry and pull-to-refresh both reload the list.
        mViewBinding.mIRecyclerView.placeholderView?.showLoading()
        
        mViewBinding.mIRecyclerView.placeholderView?.setOnPlaceholderListener {
            loadOnlineUsers()
        }
        
        // Paging is off, and every load replaces the whole list through setList.
        mViewBinding.mIRecyclerView.setIsEnableLoadMore(false)
        mViewBinding.mIRecyclerView.setOnRefreshListener {
            loadOnlineUsers()
        }
        mViewBinding.mIRecyclerView.setup()
        mViewBinding.mIRecyclerView.setAdapter(adapter)
        // Only these child ids reach the child-click listener below.
        adapter.addChildClickViewIds(R.id.inviteTv, R.id.cancelTv, R.id.onlineMoreIv, R.id.avatarLayout)
        adapter.setOnItemChildClickListener { _, childView, position ->
            if (ActivityUtils.canRunAction18(1000)) {
                val item = adapter.getItem(position)
                // Avatar taps post FamilyUserInfoEvent and return early, so the text-based
                // dispatch below never sees them.
                if (childView.id == R.id.avatarLayout) {
                    if (item is TLDCMicUserInfo) {
                        EventBus.getDefault().post(
                            FamilyUserInfoEvent(
                                item.userId,
                                seatIndex
                            )
                        )
                    }
                    return@setOnItemChildClickListener
                }
                val v = childView as? TextView
                // If the view is not a TextView, this yields the string "null", which matches none
                // of the keywords.
                val text = v?.text.toString()
                when (childView.id) {
                    R.id.inviteTv -> {
                        when {
                            // The "邀请" check comes first, and isGuest is true when the label also
                            // contains "嘉宾". Only labels without "邀请" can reach the mic toggle.
                            text.contains("邀请") -> inviteUser(position, text.contains("嘉宾"))
                            text.contains("禁麦") || text.contains("取消") -> toggleMic(position)
                        }
                    }
                    R.id.cancelTv -> {
                        kickFromMic(position)
                    }
                    R.id.onlineMoreIv -> {
                        if (item is TLDCMicUserInfo) {
                            actionListener.updateMicUser(item)
                        }
                    }
                }
            }
        }
        adapter.setOnItemLongClickListener { _, _, position ->
            val item = adapter.getItem(position)
            if (item is TLDCMicUserInfo) {
                EventBus.getDefault().post(FamilyUserOptEvent(item))
            }
            // Returning true consumes the long press, so no normal click follows it.
            true
        }
        loadOnlineUsers()
    }

    private fun inviteUser(position: Int, isGuest: Boolean) {
        val item = adapter.getItem(position)
        if (item is TLDCMicUserInfo) {
            val activity = activity as? FamilyLantaRenActivity
            // In multi-seat mode seat 1 maps to 0, and any other seat, such as 3, stays 3. If the
            // host is not FamilyLantaRenActivity, the null check fails and seatIndex is used.
            val type = if (activity?.isMultiSeatMode() == true && seatIndex == 1) 0 else seatIndex
            // On completion only this row is redrawn; the list is not reloaded.
            actionListener.sendRedPacket(item.userId, 1, type, isGuest) {
                adapter.notifyItemChanged(position)
            }
        }
    }

    private fun toggleMic(position: Int) {
        val item = adapter.getItem(position)
        if (item is TLDCMicSeatInfo) {
            // The request asks for the opposite of the flag at click time, so false becomes true.
            val isMuted = !item.isMicMuted
            setMuted(position, item.userId, isMuted)
        }
    }

    private fun setMuted(position: Int, userId: Long, isMuted: Boolean) {
        val item = adapter.getItem(position)
        // The local flag changes only in the completion callback. If userInfo is null, the row is
        // redrawn unchanged.
        actionListener.sendGift(userId, isMuted) {
            if (item is TLDCMicSeatInfo) {
                item.userInfo?.isMicMuted = isMuted
                adapter.notifyItemChanged(position)
            }
        }
    }

    /**
     * Does nothing if the host is not FamilyLantaRenActivity. On success it shows a toast and
     * reloads the whole list.
     */
    private fun kickFromMic(position: Int) {
        val item = adapter.getItem(position)
        if (item is TLDCMicSeatInfo) {
            (activity as? FamilyLantaRenActivity)?.downMicUser(item.userId) {
                FragmentViewUtils.showToast(this, "已将其抱下麦位")
                loadOnlineUsers()
            }
        }
    }

    private fun updateSelfMicButton() {
        try {
            // A negative seat leaves the button as it is.
            if (seatIndex < 0) return
            val activity = activity as? FamilyLantaRenActivity
            // Returns only when an activity exists but cannot manage the room. A null activity
            // falls through with the defaults and reaches the off-mic branch.
            if (activity != null && !activity.canManageRoom()) return
            val isSeatNineOccupied = activity?.isSeatNineOccupied() ?: false
            val isRoomOnMic = activity?.isRoomOnMic() == true
            
            if (isRoomOnMic) {
                val seat = activity?.getVoiceUsers()?.firstOrNull { it.seatIndex == seatIndex }
                // When no voice user holds this seat, 0L is checked instead.
                val isCurrentSeat = RemarkNameCache.isCurrentUser(seat?.userId ?: 0L)

                ViewUtils.setText(mViewBinding.selfMicTv, "自己跳麦")
                // This label has no "上麦", so SingleClickListener takes its onSeatKicked path for
                // it.
                ViewUtils.setVisible(mViewBinding.selfMicTv, !isCurrentSeat && !isOwner && !isSeatNineOccupied && seatIndex != 9)
            } else {
                ViewUtils.setText(mViewBinding.selfMicTv, "自己上麦")
                // This label contains "上麦", so a click leads to lockSeat.
                ViewUtils.setVisible(mViewBinding.selfMicTv, !isOwner)
            }
        } catch (e: Throwable) {
            // 更新按钮失败时忽略
        }
    }

    fun loadOnlineUsers() {
        if (isOwner) {
            viewModel.getRoomDetail(roomId).observe(this) { result ->
                adapter.setList(result.data?.micSeats?.filter { it.userId > 0 })
                LantaRenOnlineDialog.micSeatCount = adapter.data.size
                (parentFragment as? LantaRenOnlineDialog)?.refreshTabTitles()
                updateEmptyState()
            }
        } else {
            viewModel.getOnlineUsers(roomId).observe(this) { result ->
                adapter.setList(result.data.userList)
                // The count comes from the server's totalCount, or 0, and can differ from the
                // number of rows shown.
                LantaRenOnlineDialog.onlineCount = result.data?.totalCount ?: 0
                (parentFragment as? LantaRenOnlineDialog)?.refreshTabTitles()
                updateEmptyState()
            }
        }
        // Runs right away, before either observer has delivered its result.
        updateSelfMicButton()
    }

    fun removeUser(userId: Long) {
        // Removes only the first user row with this id, and does nothing if there is none.
        val item = adapter.data.firstOrNull { it is TLDCMicUserInfo && it.userId == userId }
        if (item != null) {
            adapter.remove(item)
        }
    }

    private fun updateEmptyState() {
        val ph = mViewBinding.mIRecyclerView.placeholderView
        if (adapter.data.isEmpty()) {
            if (isOwner) {
                // The owner's empty-state action switches the online dialog to page 0.
                ph?.showEmpty(R.mipmap.laiyuecom_av_app_ic_family_mic_empty,
                    "房间没有未上麦的人了",
                    "去邀请其他人",
                    {
                        (activity as? FamilyLantaRenActivity)?.getOnlineDialog()?.setCurrentPage(0)
                    }
                )
            } else {
                ph?.showEmpty()
            }
        } else {
            ph?.showContent()
        }
        // The refresh ends on every result; showError ends it as well.
        mViewBinding.mIRecyclerView.finishRefresh(false)
    }

    override fun onResume() {
        super.onResume()
        updateSelfMicButton()
    }

    override fun showError(message: String?) {
        super.showError(message)
        // An error stops the refresh and shows the message in the placeholder, whose retry reloads
        // the list.
        mViewBinding.mIRecyclerView.finishRefresh(false)
        mViewBinding.mIRecyclerView.placeholderView?.showError(message)
    }
}
