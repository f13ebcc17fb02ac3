/*
 * Drives an auction room's mic area: seats 0 and 9 are drawn in their own views by refreshSeats,
 * the other seats go to the MicSeatAdapter grid, and a three-slot bid ranking list is kept by
 * BidSeatAdapter. Seat data and the auction state (0 waiting to start, 1 bidding, 2 and 3
 * settling) are read from the hosting AuctionLantaRenActivity. refreshAuctionState shows and hides
 * the action buttons from that state, and every button click goes to the AuctionListener.
 * startCountdown runs the settlement countdown, clears the seats and sets lastUpdateTime. It then
 * returns the state to 0 after 1500 ms, and that timestamp blocks seat redraws and bid updates for
 * the same 1500 ms.
 */
package zyxd.ycm.av.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.trtc.TRTCCloudDef
import com.jaltavel.baselibrary.bean.TLDCAuctionBidRsp
import com.jaltavel.baselibrary.bean.TLDCMicSeatInfo
import com.jaltavel.baselibrary.callback.Callback
import com.jaltavel.baselibrary.event.FamilyUserInfoEvent
import adapter.BaseBindingAdapter
import adapter.BindingHolder
import app.binding.AuctionRoomMicBinding
import databinding.BidSeatBinding
import app.media.AppConfig
import app.media.AvatarHelper
import app.media.ToastUtil
import app.room.listener.AuctionListener
import app.room.ui.MicSeatAdapter
import app.helper.DialogManager
import app.helper.LayoutManagers
import auction.ui.AuctionSeatBinder
import app.util.RemarkNameCache
import app.common.AsyncExecutor
import app.common.setVisible
import app.common.toColor
import app.ext.setTextSafe
import app.media.ImageLoader
import app.common.gone
import app.common.singleClick
import app.common.visible
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import zyxd.ycm.av.R
import zyxd.ycm.av.ui.room.AuctionLantaRenActivity
import zyxd.ycm.av.ui.room.FamilyLantaRenActivity
import java.util.concurrent.TimeUnit

/**
 * Most public methods return early unless the context is an AuctionLantaRenActivity, so outside
 * that activity the panel only shows its layout.
 */
@Suppress("UNCHECKED_CAST")
class AuctionRoomMicPanel constructor(
    context: Context,



    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LantaRenMicPanel(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Null until getContentView runs, so every view access checks it first.
     */
    private var binding: AuctionRoomMicBinding? = null

    /**
     * May be null, in which case clicks and the start, end, pause and timeout notifications are
     * dropped.
     */
    private var auctionListener: AuctionListener? = null
    /**
     * Filled with three placeholder entries by resetSeats, and updateBidList updates indexes 0 to
     * 2 in place.
     */
    private val bidAdapter = BidSeatAdapter()
    /**
     * Starts at 0, so nothing is throttled before the first countdown ends.
     */
    private var lastUpdateTime = 0L

    /**
     * Holds at most one countdown: startCountdown disposes the old one before subscribing, and
     * cancelAuction disposes it too.
     */
    private var countdownDisposable: Disposable? = null

    val activity: AuctionLantaRenActivity?
        get() = context as? AuctionLantaRenActivity

    /**
     * Only takes effect once getContentView has created the binding, because initRecyclerView
     * reaches the list through binding.
     */
    fun init() {
        initRecyclerView()
    }

    override fun getSpanCount(): Int {
        return 8
    }

    override fun getSpanSize(): Int {
        return 0
    }

    /**
     * Routes the six action buttons through onClick to the listener with single-click guarding,
     * while the explain text reports a timeout instead, then hands userListView to the superclass.
     */
    override fun getContentView(): View {
        lantaRenUserAdapter = MicSeatAdapter(true)
        binding = AuctionRoomMicBinding.inflate(LayoutInflater.from(context))
        binding?.let {
            it.auctionAd1Iv.singleClick { v -> onClick(v) }
            it.auctionAd5Iv.singleClick { v -> onClick(v) }
            it.auctionAd10Iv.singleClick { v -> onClick(v) }
            it.auctionInviteIv.singleClick { v -> onClick(v) }
            it.auctionParticipationIv.singleClick { v -> onClick(v) }
            it.auctionFinishIv.singleClick { v -> onClick(v) }
            it.explainTv.singleClick {
                auctionListener?.onAuctionTimeout()
            }
        }
        userListView = binding?.userListView
        // binding was assigned a few lines above, so the assertion holds here.
        return binding!!.root
    }

    /**
     * Seats 0 and 9 get their own views, so they are removed from the grid list; for seats 0 to 9
     * the adapter receives 1 to 8, eight entries, which matches the span count of 8.
     */
    override fun setList(list: List<TLDCMicSeatInfo>?) {
        val activity = activity ?: return
        val zero = activity.getSeatZeroInfo()
        val nine = activity.getSeatNineInfo()
        refreshSeats(zero, nine)
        val filterList = list?.filter {
            when (it.seatIndex) {
                0, 9 -> {
                    false
                }
                else -> {
                    true
                }
            }
        }
        lantaRenUserAdapter?.setList(filterList)
        // For room managers, seat 0 with status "taken" counts as paused: the pending dialog is
        // dismissed and the listener is told. Any other status, or a null seat, reports not
        // paused.
        if (activity.canManageRoom()) {
            val paused = zero?.seatStatus == "taken"
            if (paused) {
                DialogManager.getInstance().dismissSafely(activity.getPendingDialog())
            }
            auctionListener?.setAuctionPaused(paused)
        }
    }

    /**
     * Uses the room-create response's seat list and falls back to the superclass when that list is
     * null or empty.
     */
    override fun getVoiceUsers(): List<TLDCMicSeatInfo> {
        val list = activity?.getRoomCreateRsp()?.micSeats
        return if (!list.isNullOrEmpty()) {
            list
        } else {
            super.getVoiceUsers()
        }
    }

    /**
     * 刷新位置
     */
    private fun refreshSeats(
        zero: TLDCMicSeatInfo? = null,
        nine: TLDCMicSeatInfo? = null,
        dataList: List<TRTCCloudDef.TRTCVolumeInfo>? = null
    ) {
        // Within 1500 ms of a countdown finishing, the whole call is dropped, volume updates
        // included.
        if (System.currentTimeMillis() - lastUpdateTime < 1500) return
        val noHost = binding?.hostInclude?.root
        val host = binding?.includeMiddle?.root
        // Volume is matched by user id as a string. A null dataList or a missing entry gives 0, so
        // calls without volume data reset both seats to silent.
        if (zero != null) zero.volume = dataList?.firstOrNull { it.userId == zero.userId.toString() }?.volume ?: 0
        if (nine != null) nine.volume = dataList?.firstOrNull { it.userId == nine.userId.toString() }?.volume ?: 0
        // The no-host hint shows only when both seats exist and are empty; a null seat keeps it
        // hidden.
        val isNoHost =
            nine?.isEmpty() == true && zero?.isEmpty() == true
        binding?.noHostHintTv.setVisible(isNoHost)
        binding?.noHostLayout.setVisible(isNoHost)
        // Click listeners are set again on every refresh so that they act on the seat objects
        // passed in this call.
        AuctionSeatBinder.bindSeat(host, nine, isWave = true)
        AuctionSeatBinder.bindSeat(noHost, zero, isLocked = true)
        noHost?.singleClick {
            onMicSeatClicked(zero)
        }
        host?.singleClick {
            onMicSeatClicked(nine)
        }
    }

    /**
     * Redraws seats 0 and 9 after a bid changed the highest bid.
     */
    fun refreshBid() {
        val activity = activity ?: return
        refreshSeats(activity.getSeatZeroInfo(), activity.getSeatNineInfo())
    }

    override fun onVolumeChanged(dataList: List<TRTCCloudDef.TRTCVolumeInfo>?) {
        super.onVolumeChanged(dataList)
        // Seat info here comes through a FamilyLantaRenActivity cast; when that cast fails, both
        // seats go to refreshSeats as null.
        val activity = context as? FamilyLantaRenActivity
        val zero = activity?.getSeatZeroInfo()
        val nine = activity?.getSeatNineInfo()
        refreshSeats(zero, nine, dataList)
    }

    override fun onClick(v: View) {
        // Forwarded unchanged; the listener tells the buttons apart by the view.
        auctionListener?.onAuctionClick(v)
    }

    /**
     * 设置拍卖监听
     */
    fun setOnAuctionMicListener(auction: AuctionListener?) {
        auctionListener = auction
    }

    /**
     * 初始化竞拍列表
     */
    private fun initRecyclerView() {
        binding?.auctionListView?.let {
            // Three columns, so the three bid entries form one row. Removing the animator keeps
            // the range updates from animating.
            it.layoutManager = LayoutManagers.grid(it.context, 3)
            it.itemAnimator = null
            it.adapter = bidAdapter
            bidAdapter.setOnItemClickListener { _, _, position ->
                val activity = activity
                // While the auction is idle, a tap only shows a toast; otherwise it posts a
                // user-info event for that entry's userId.
                if (activity?.isAuctionIdle() == true) {
                    ToastUtil.showMessage("还没有拍卖的关系呢")
                    return@setOnItemClickListener
                }
                val userId = bidAdapter.getItem(position).userId
                EventBus.getDefault().post(FamilyUserInfoEvent(userId))
            }
        }
        // Fills the list with its three placeholder entries.
        resetSeats()
    }

    /**
     * 更新拍卖列表
     */
    fun updateBidList(data: List<TLDCAuctionBidRsp>?) {
        // Any exception thrown during the update is caught and dropped.
        runCatching {
            // Null or empty data always resets to three blank entries, even inside the throttle
            // window.
            if (data.isNullOrEmpty()) {
                bidAdapter.setList(
                    arrayListOf(
                        TLDCAuctionBidRsp(),
                        TLDCAuctionBidRsp(),
                        TLDCAuctionBidRsp()
                    )
                )
            } else {
                // This return leaves updateBidList itself, because runCatching is inline.
                if (System.currentTimeMillis() - lastUpdateTime < 1500) return
                // Entries are updated in place. Missing slots get null through getOrNull and
                // extras are ignored, so two bids leave slot 2 updated with null.
                bidAdapter.getItem(0).updateBean(data.getOrNull(0))
                bidAdapter.getItem(1).updateBean(data.getOrNull(1))
                bidAdapter.getItem(2).updateBean(data.getOrNull(2))
                bidAdapter.notifyItemRangeChanged(0, 3)
            }
        }
    }

    /**
     * 结算倒计时
     */
    fun startCountdown(callback: Callback?) {
        val activity = activity ?: return
        // No countdown runs unless seat 0 or seat 9 is occupied.
        if (!activity.isSeatZeroOccupied() && !activity.isSeatNineOccupied()) {
            return
        }
        val second = 4L
        // State 2 is set before refreshAuctionState, so it shows the settling text and returns
        // before touching any buttons.
        activity.setAuctionState(2)
        hideSeatViews()
        refreshAuctionState()
        val bind = binding ?: return
        bind.auctionListView.gone()
        bind.settleLayout.visible()
        countdownDisposable?.dispose()
        // intervalRange(1, 4, 0, 1s) emits 1, 2, 3, 4, the first one at once and then one each
        // second. That displays 3s, 2s and 1s, and on 4 the remaining count is 0, so the wrap-up
        // branch runs.
        countdownDisposable = Observable.intervalRange(
            1,
            second,
            0,
            1,
            TimeUnit.SECONDS
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val second = second - it
                if (second == 0L) {
                    bind.auctionListView.visible()
                    countdownDisposable?.dispose()
                    // resetSeats runs before lastUpdateTime is set, so its own refreshSeats is not
                    // throttled.
                    resetSeats()
                    refreshAuctionState()
                    lastUpdateTime = System.currentTimeMillis()
                    // The state goes back to 0 and the callback fires 1500 ms later, the same
                    // window during which seat refreshes are blocked.
                    val functionDisposable = AsyncExecutor.runDelayed(1500) {
                        activity.setAuctionState(0)
                        callback?.callback()
                    }
                    activity.addDisposable(functionDisposable)
                    return@subscribe
                }
                bind.settleTimeTv.setTextSafe("${second}s")
            }
    }

    /**
     * 进入竞拍中状态
     */
    fun cancelAuction() {
        val activity = activity ?: return
        // Going back to state 1 stops any countdown, so the settlement wrap-up never runs.
        activity.setAuctionState(1)
        countdownDisposable?.dispose()
        refreshAuctionState()
    }

    /**
     * 刷新拍卖状态文案
     */
    fun refreshAuctionState() {
        val activity = activity ?: return
        // With the auctionHostFirst flag on and seat 0 occupied, nothing here is refreshed.
        if (AppConfig.auctionHostFirst && activity.isSeatZeroOccupied()) {
            return
        }
        // Posted to the main thread, so callers on other threads can use it.
        AsyncExecutor.runOnMain {
            val binding = binding ?: return@runOnMain
            binding.micRoomStateTv.visible()
            when (activity.getAuctionState()) {
                0 -> {
                    binding.micRoomStateTv.setTextSafe("等待开始")
                    resetSeats()
                }

                1 -> {
                    binding.micRoomStateTv.setTextSafe("竞拍中")
                }

                // States 2 and 3 stop at the early return below, which leaves the buttons as they
                // were.
                2, 3 -> {
                    binding.micRoomStateTv.setTextSafe("结算中")
                }
            }
            val zeroOccupied = activity.isSeatZeroOccupied()
            val nineOccupied = activity.isSeatNineOccupied()
            val isIdel = activity.getAuctionState() == 0
            val isStart = activity.getAuctionState() == 1
            val isCheckout = activity.getAuctionState() == 2
            val isCancel = activity.getAuctionState() == 3
            if (isCheckout || isCancel) {
                return@runOnMain
            }
            val bidItems = bidAdapter.data
            // Every action view is hidden first, and only the ones that apply to the current state
            // are shown again.
            hideSeatViews()
            if (isStart) {
                binding.roomMicLayout.setBackgroundResource(R.mipmap.laiyuecom_av_bg_auction_mic_in)
            }
            // The bidding indicator needs state 1 and an occupied seat 9.
            binding.auctionIngIv.setVisible(isStart && nineOccupied)

            binding.auctionListView.visible()
            // With seat 0 occupied, invite shows only while idle and finish only while bidding.
            // Otherwise the raise buttons show only for users already in the bid list. The join
            // button (the bid dialog on the guest) shows only when the user has not joined and a guest sits on seat 9.
            if (zeroOccupied) {
                //房主在位 开始竞拍按钮
                binding.auctionInviteIv.setVisible(isIdel)
                binding.auctionFinishIv.setVisible(isStart)
                // These start and end notifications fire on every refresh, not only when the seat
                // changes.
                auctionListener?.onAuctionStart()
            } else {
                binding.auctionFinishIv.gone()
                auctionListener?.onAuctionEnd()
                if (isStart) {
                    // The current user counts as joined when any bid entry carries their userId.
                    val joinUser = bidItems.firstOrNull {
                        RemarkNameCache.isCurrentUser(it.userId)
                    }
                    val isJoin = joinUser != null
                    val nineTaken = activity.isSeatNineOccupied()
                    binding.settleLayout.gone()
                    //加价显示控制
                    binding.auctionAd1Iv.setVisible(isJoin)
                    binding.auctionAd5Iv.setVisible(isJoin)
                    binding.auctionAd10Iv.setVisible(isJoin)
                    //我要上麦控制
                    binding.auctionParticipationIv.setVisible(!isJoin && nineTaken)
                }
            }
        }
    }

    /**
     * Hides every action view; callers then show again only the ones they need.
     */
    fun hideSeatViews() {
        val bind = binding ?: return
        bind.auctionIngIv.gone()
        bind.settleLayout.gone()
        bind.auctionAd1Iv.gone()
        bind.auctionAd5Iv.gone()
        bind.auctionAd10Iv.gone()
        bind.auctionInviteIv.gone()
        bind.auctionParticipationIv.gone()
        bind.auctionFinishIv.gone()
    }

    /**
     * 拍卖位置
     */
    inner class BidSeatAdapter : BaseBindingAdapter<TLDCAuctionBidRsp, BidSeatBinding>() {

        override fun onCreateBinding(
            layoutInflater: LayoutInflater,
            parent: ViewGroup
        ): BidSeatBinding {
            return BidSeatBinding.inflate(layoutInflater, parent, false)
        }

        /**
         * isEmpty is true when userId is not 0, so only real bidders get the background, rank icon
         * and crown, and placeholders show the "虚位以待" text.
         */
        override fun convert(holder: BindingHolder<BidSeatBinding>, item: TLDCAuctionBidRsp) {
            holder.binding.apply {
                val isEmpty = item.userId != 0L

                rootBg.setVisible(isEmpty)
                nickname.setTextSafe(if (isEmpty) item.userName else "虚位以待")
                ImageLoader.loadUrl(giftIcon, item.giftIcon)
                bidCount.setTextSafe("x${item.bidCount}")
                AvatarHelper.bindAvatar(
                    avatar,
                    avatarFrame,
                    avatarSvga,
                    item.avatarUrl,
                    item.avatarFrame,
                    R.mipmap.laiyuecom_app_ic_family_voice_mic_empty
                )
                rankIcon.setVisible(isEmpty)
                crownTag.setVisible(isEmpty)
                // Icon and gradient are chosen by position; positions past 2 would get resource 0
                // and an empty gradient, but the list only ever has three entries.
                rankIcon.setImageResource(
                    when (holder.absoluteAdapterPosition) {
                        0 -> R.mipmap.laiyuecom_av_ic_auction_r_1
                        1 -> R.mipmap.laiyuecom_av_ic_auction_r_2
                        2 -> R.mipmap.laiyuecom_av_ic_auction_r_3
                        else -> 0
                    }
                )
                rootBg.delegate.setGradientColors(
                    when (holder.absoluteAdapterPosition) {
                        0 -> intArrayOf(
                            R.color.color_F2CC4A.toColor(),
                            R.color.color_E5952B.toColor()
                        )

                        1 -> intArrayOf(
                            R.color.color_A8C4D9.toColor(),
                            R.color.color_6B97BF.toColor()
                        )

                        2 -> intArrayOf(
                            R.color.color_E2C09E.toColor(),
                            R.color.color_DA8434.toColor()
                        )

                        else -> intArrayOf()
                    }
                )
            }
        }
    }

    /**
     * The bid list is reset even without an activity. Seat 9, as returned by getSeatNineInfo, is
     * then set to free with its user and auction info removed before the redraw.
     */
    fun resetSeats() {
        bidAdapter.setList(
            arrayListOf(
                TLDCAuctionBidRsp(),
                TLDCAuctionBidRsp(),
                TLDCAuctionBidRsp()
            )
        )
        val activity = activity ?: return
        val zero = activity.getSeatZeroInfo()
        val nine = activity.getSeatNineInfo()
        nine
            ?.apply {
            seatStatus = "free"
        }
        nine
            ?.apply {
            userInfo = null
        }
        nine
            ?.apply {
            auctionInfo = null
        }
        refreshSeats(zero, nine)
        hideSeatViews()
        binding?.let {
            // Restores the idle background, the counterpart of the bidding background set in
            // refreshAuctionState.
            it.roomMicLayout.setBackgroundResource(R.mipmap.laiyuecom_av_bg_auction_mic)
            it.auctionIngIv.gone()
            // Hides the middle seat's avatar background and its left and right hint areas.
            val middle = it.includeMiddle
            middle.avatarBgIv.gone()
            middle.leftHintTv.gone()
            middle.leftLayout.gone()
            middle.rightHintTv.gone()
            middle.rightLayout.gone()
        }
    }

}
