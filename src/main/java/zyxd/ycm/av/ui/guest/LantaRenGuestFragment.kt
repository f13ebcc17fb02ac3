/*
 * Shows the guest queue for a room auction screen: pending applications when guestMode is 0,
 * otherwise the current guests. loadData fetches through FamilyLantaRenViewModel and fills
 * GuestAdapter. refreshView then pushes counts and the user's own position to LantaRenGuestDialog
 * and picks the empty or filled state. Row buttons send accept, reject, remove, pin or mute
 * actions, and most results are applied by editing the list locally. updateInviteButton reads the
 * hosting AuctionLantaRenActivity's application status to set the guest button's label,
 * visibility, colours and click action, so it must run again whenever that status changes.
 */
package zyxd.ycm.av.ui.guest

import app.util.RemarkNameCache
import adapter.GuestAdapter
import android.view.View
import android.widget.TextView
import com.jaltavel.baselibrary.bean.TLDCAuctionGuestRsp
import com.jaltavel.baselibrary.bean.TLDCAuctionUpdateReq
import com.jaltavel.baselibrary.callback.Callback
import com.jaltavel.baselibrary.event.FamilyUserInfoEvent
import app.binding.GuestFragmentBinding
import dialog.DialogHelper3
import org.greenrobot.eventbus.EventBus
import app.common.getColor
import app.common.gone
import app.common.ViewUtils
import app.ext.showText
import app.media.ToastHelper
import app.common.setVisible
import app.common.singleClick
import app.common.visible
import app.room.listener.RoomEventListener
import app.media.ActivityUtils
import zyxd.ycm.av.R
import zyxd.ycm.av.ui.room.AuctionLantaRenActivity
import zyxd.ycm.av.ui.room.FamilyLantaRenViewModel
import zyxd.ycm.basic.core.BaseVBMFragment

class LantaRenGuestFragment(
    private val guestMode: Int,
    private val micPosition: Int,
    private val roomId: Long,
    private val isOwner: Boolean,
    private val micController: RoomEventListener,
    private val callback: Callback?
) : BaseVBMFragment<GuestFragmentBinding, FamilyLantaRenViewModel>() {

    private val adapterLazy = lazy {
        GuestAdapter(guestMode)
    }
    /**
     * Created on first access and bound to guestMode, which selects the row layout or behaviour
     * inside GuestAdapter.
     */
    private val guestAdapter: GuestAdapter by adapterLazy
    private val auctionActivity
        get() = activity as? AuctionLantaRenActivity

    fun loadData() {
        if (guestMode == 0) {
            viewModel.getAuctionGuest(roomId).observe(this) { result ->
                guestAdapter.setList(result.data.applicationList)
                refreshView()
            }
        } else {
            // In guest modes the entry built from the activity's seatNineInfo goes first, ahead of
            // the server's guestList. A null entry or a null list is skipped, so the result may be
            // empty.
            viewModel.getAuctionGuestInfo(roomId).observe(this) { result ->
                val a = activity as? AuctionLantaRenActivity
                val seatInfo = a?.seatNineInfo
                val userList = mutableListOf<TLDCAuctionGuestRsp>()
                val guestInfo = TLDCAuctionGuestRsp.create(seatInfo)
                guestInfo?.let { userList.add(it) }
                result.data.guestList?.let { userList.addAll(it) }
                guestAdapter.setList(userList)
                refreshView()
            }
        }
    }

    private fun refreshView() {
        val a = auctionActivity
        val isGoingUser = guestMode == 0
        // Position is 1-based among entries not in auction, and 0 when the current user is absent.
        // Example: [X(inAuction), Y, me] filters to [Y, me], so the position is 2.
        if (guestMode == 2) {
            val list = guestAdapter.data.filter { !it.inAuction }
            val index = list.find { RemarkNameCache.isCurrentUser(it.guestUserId) }
            LantaRenGuestDialog.setMyPosition(index?.let { list.indexOf(it) + 1 } ?: 0)
        }
        if (isGoingUser) {
            LantaRenGuestDialog.setGuestApplyCount(guestAdapter.data.size)
        } else {
            LantaRenGuestDialog.setGuestManageCount(guestAdapter.data.size)
        }
        if (guestAdapter.data.isEmpty()) {
            // The invite link text is shown only when seat zero is occupied; tapping it calls
            // updateMicSeat(true).
            val inviteString = if (a?.isSeatZeroOccupied == true) "去邀请其他人" else ""
            val tipText = if (isGoingUser) {
                "当前没有申请的嘉宾哦~"
            } else {
                "还没有嘉宾呢"
            }
            mViewBinding.mIRecyclerView.placeholderView?.showEmpty(
                R.mipmap.laiyuecom_av_app_ic_family_mic_empty,
                tipText,
                inviteString,
                { updateMicSeat(true) }
            )
        } else {
            mViewBinding.mIRecyclerView.placeholderView?.hide()
            // This uses canManageRoom() from the activity, not the isOwner constructor argument.
            val isOwner = a?.canManageRoom() ?: false
            val applyStatus = a?.getGuestApplicationStatus()
            // The button's visibility is only changed for a non-managing user with status -1 and a
            // free seat zero; it shows only while that user is not already in the list. In every
            // other case the current visibility is kept.
            if (applyStatus == -1 && !isOwner && a?.isSeatZeroOccupied == false) {
                val enable =
                    guestAdapter.data.find { RemarkNameCache.isCurrentUser(it.guestUserId) } == null
                mViewBinding.mGuestTv.setVisible(enable)
            }
        }
        // Runs on both branches so a pull-to-refresh always stops, and the callback fires after
        // every list update.
        mViewBinding.mIRecyclerView.finishRefresh(false)
        callback?.callback()
    }

    override fun getViewModelClass(): Class<FamilyLantaRenViewModel> {
        return FamilyLantaRenViewModel::class.java
    }

    override fun createViewBinding(): GuestFragmentBinding {
        return GuestFragmentBinding.inflate(layoutInflater)
    }

    override fun initViews(view: View) {
        mViewBinding.mIRecyclerView.run {
            placeholderView?.showLoading()
            // The placeholder's retry and pull-to-refresh both refetch the whole list through
            // loadData.
            placeholderView?.setOnPlaceholderListener { loadData() }
            setIsEnableLoadMore(false)
            setOnRefreshListener { loadData() }
            setupView()
            setAdapter(guestAdapter.apply {})
            loadData()
        }
        guestAdapter.apply {
            addChildClickViewIds(R.id.inviteTv, R.id.cancelTv, R.id.avatarLayout)
            // Row taps do nothing unless ActivityUtils.canRunAction1(1000) returns true.
            setOnItemChildClickListener { adapter, v, position ->
                // 嘉宾操作
                if (ActivityUtils.canRunAction1(1000)) {
                    val info = getItem(position)
                    // An avatar tap only posts a FamilyUserInfoEvent carrying this fragment's
                    // micPosition; no request is sent.
                    if (v.id == R.id.avatarLayout) {
                        EventBus.getDefault().post(FamilyUserInfoEvent(info.guestUserId, micPosition))
                        return@setOnItemChildClickListener
                    }
                    val applicationId = info.applicationId
                    // The action is chosen by the tapped button's visible text, so these strings
                    // must match the labels GuestAdapter sets exactly. A non-TextView gives the
                    // string "null", and any unmatched text does nothing.
                    when ((v as? TextView)?.text.toString()) {
                        "同意" -> acceptApplication(applicationId)
                        "拒绝" -> rejectApplication(applicationId)
                        "禁麦" -> setGuestMute(position, info.guestUserId, true)
                        "取消" -> setGuestMute(position, info.guestUserId, false)
                        "移出" -> {
                            DialogHelper3.getInstance().showConfirm(
                                activity, "确认将其移出嘉宾队列",
                                "取消", "移出"
                            ) {
                                // Only a callback value of 1 from the confirm dialog removes the
                                // guest.
                                if (it == 1) {
                                    removeGuest(applicationId)
                                }
                            }
                        }
                        "置顶" -> pinApplication(applicationId)
                    }
                }
            }
        }
        val a = auctionActivity
        // Uses the isOwner constructor argument: the button starts visible only for an owner while
        // seat zero is occupied.
        val enable = isOwner && a?.isSeatZeroOccupied == true
        mViewBinding.mGuestTv.setVisible(enable)
    }

    // 接受申请
    private fun acceptApplication(applicationId: Long) {
        viewModel.agreeAuction(
            TLDCAuctionUpdateReq(
                roomId = roomId,
                applicationId = applicationId
            )
        ).observe(this) {
            // The entry is dropped locally only on success; on failure the list stays as it is and
            // the server message is shown.
            if (it.isSuccess()) {
                onGuestRemoved(applicationId)
            } else {
                ToastHelper.show(it.msg)
            }
        }
    }

    // 踢出嘉宾
    private fun removeGuest(applicationId: Long) {
        viewModel.updateAuction(
            TLDCAuctionUpdateReq(
                roomId = roomId,
                applicationId = applicationId
            )
        ).observe(this) {
            // The result is not checked, so the entry is dropped locally whatever the response.
            onGuestRemoved(applicationId)
        }
    }

    // 拒绝申请
    private fun rejectApplication(applicationId: Long) {
        viewModel.resumeAuction(
            TLDCAuctionUpdateReq(
                roomId = roomId,
                applicationId = applicationId
            )
        ).observe(this) {
            // As with removal, the entry is dropped locally without checking the response.
            onGuestRemoved(applicationId)
        }
    }

    // 置顶申请
    private fun pinApplication(applicationId: Long) {
        viewModel.pauseAuction(
            TLDCAuctionUpdateReq(
                roomId = roomId,
                applicationId = applicationId
            )
        ).observe(this) {
            if (it.isSuccess()) {
                ToastHelper.show("操作成功")
                // Pinning changes the order, so the whole list is reloaded instead of being edited
                // locally.
                loadData()
            } else {
                ToastHelper.show(it.msg)
            }
        }
    }

    private fun onGuestRemoved(applicationId: Long) {
        // Removes the first entry with a matching applicationId. If none matches, nothing is
        // removed, but the refresh and success toast still run.
        guestAdapter.data.find { it.applicationId == applicationId }?.run {
            guestAdapter.remove(this)
        }
        // The button is recomputed before refreshView, so it uses the activity's status as it
        // stands after the change.
        updateInviteButton()
        refreshView()
        ToastHelper.show("操作成功")
    }

    /**
     * 设置麦位禁麦
     */
    private fun setGuestMute(position: Int, userId: Long, isMute: Boolean) {
        if (isMute) {
            // Both branches update the activity's seatNineInfo mute flag, not the tapped row's
            // data, and then redraw the row at position.
            micController.sendGift(userId, true) {
                val activity = auctionActivity
                val seatInfo = activity?.seatNineInfo
                seatInfo?.userInfo?.isMicMuted = isMute
                guestAdapter.notifyItemChanged(position)
            }
        } else {
            micController.sendGift(userId, false) {
                val a = auctionActivity
                val seatInfo = a?.seatNineInfo
                seatInfo?.userInfo?.isMicMuted = isMute
                guestAdapter.notifyItemChanged(position)
            }
        }
    }

    // 更新成为嘉宾按钮的状态
    fun updateInviteButton() {
        // Any exception thrown inside is caught and discarded, so a failure leaves the button
        // unchanged.
        runCatching {
            val activity = auctionActivity
            val isSeatZeroOccupied = activity?.isSeatZeroOccupied ?: false
            val status = activity?.getGuestApplicationStatus()
            // The click handler captures status and isSeatZeroOccupied as they are now. A later
            // status change needs another call to this method, which onResume, reloadAll and
            // onGuestRemoved provide.
            mViewBinding.mGuestTv?.singleClick {
                when (status) {
                    //申请中
                    0 -> {
                    }
                    //已经申请成功
                    1 -> {
                        this@LantaRenGuestFragment.showCancelGuestDialog()
                    }

                    2 -> {
                    }

                    else -> {
                        // With no status, a user taps to open seat zero if it is occupied,
                        // otherwise the activity's onGuestInvited runs.
                        if (isSeatZeroOccupied) {
                            updateMicSeat(false)
                        } else {
                            activity?.onGuestInvited()
                        }
                    }
                }
            }
            // Each branch sets the label and visibility, then yields a start and end colour pair
            // that is applied as the button's gradient.
            when (status) {
                0 -> {
                    mViewBinding.mGuestTv.showText("申请中")
                    mViewBinding.mGuestTv.gone()
                    val start = getColor(R.color.color_CDCDCD)
                    val end = getColor(R.color.color_999999)
                    intArrayOf(start, end)
                }

                1 -> {
                    val userId = activity?.seatNineInfo?.userInfo?.userId ?: 0L
                    mViewBinding.mGuestTv.showText("取消成为嘉宾")
                    // The button is marked selected only when the nine-seat user is the current
                    // user.
                    ViewUtils.setSelected(mViewBinding.mGuestTv, RemarkNameCache.isCurrentUser(userId))
                    mViewBinding.mGuestTv.gone()
                    val start = getColor(R.color.color_FFC746)
                    val end = getColor(R.color.color_FF7E46)
                    intArrayOf(start, end)
                }

                2 -> {
                    mViewBinding.mGuestTv.visible()
                    // Status 2 keeps the current text and passes a pair of zero colours to the
                    // gradient.
                    intArrayOf(0, 0)
                }

                else -> {
                    if (isSeatZeroOccupied) {
                        mViewBinding.mGuestTv.showText("管理嘉宾")
                    } else {
                        mViewBinding.mGuestTv.showText("成为嘉宾")
                        // "成为嘉宾" is shown only while the current user has no entry in the list.
                        val userInfo = guestAdapter.data.find { RemarkNameCache.isCurrentUser(it.guestUserId) }
                        if (userInfo == null) {
                            mViewBinding.mGuestTv.visible()
                        } else {
                            mViewBinding.mGuestTv.gone()
                        }
                    }
                    val start = getColor(R.color.main_color_btn)
                    val end = getColor(R.color.main_color_btn2)
                    intArrayOf(start, end)
                }
            }.let {
                mViewBinding.mGuestTv.delegate.setGradientColors(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateInviteButton()
    }

    fun reloadAll() {
        updateInviteButton()
        loadData()
    }

    // 展示取消成为嘉宾
    private fun showCancelGuestDialog() {
        DialogHelper3.getInstance().showDoubleConfirm(
            activity,
            "确认取消成为嘉宾？",
            "取消后申请需要重新排队哦",
            "再想想",
            "确认取消"
        ) {
            if (it == 1) {
                val data = guestAdapter.data.find { RemarkNameCache.isCurrentUser(it.guestUserId) }
                // The position is reset to -1 as soon as the user confirms, before the request
                // returns.
                LantaRenGuestDialog.setMyPosition(-1)
                // If the user has no entry, 0L is passed, so onGuestRemoved finds nothing to
                // remove.
                cancelGuest(data?.applicationId ?: 0L)
            }
        }
    }

    //取消成为嘉宾
    private fun cancelGuest(applicationId: Long) {
        viewModel.closeAuction(roomId = roomId).observe(this) {
            // The status is set to -1 before onGuestRemoved, so the button it recomputes reflects
            // the cancellation.
            auctionActivity?.setGuestApplicationStatus(-1)
            onGuestRemoved(applicationId)
        }
    }

    private fun updateMicSeat(enable: Boolean) {
        // Targets this fragment's micPosition; the 0 argument is passed unchanged to
        // updateSeatState.
        micController.updateSeatState(micPosition, 0, enable)
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        // Stops the refresh spinner and shows the error in the placeholder, whose retry listener
        // calls loadData.
        mViewBinding.mIRecyclerView.finishRefresh(false)
        mViewBinding.mIRecyclerView.placeholderView?.showError(msg)
    }
}
