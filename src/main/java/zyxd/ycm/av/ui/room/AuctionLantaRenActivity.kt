/*
 * Runs an auction room on top of the family room screen: it puts an AuctionRoomMicPanel into the
 * mic layout, inflates an auction top bar, and keeps an auction state (0 idle, 1 started, 3 result
 * shown). Room reloads go through refreshRoomInfo, which works out the state again from the
 * auction info on the seat returned by getSeatNineInfo and from the host seat 0. Server pushes
 * arrive as TLDCAuctionEvent on the main thread and are routed by bizCode to the countdown, bid
 * animation, result overlay or popups. Panel taps come back through the AuctionListener overrides
 * and become view-model requests, whose LiveData is observed against this activity.
 */
package zyxd.ycm.av.ui.room

import app.util.RemarkNameCache
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import app.room.listener.AuctionListener
import app.chat.im.ChatCallbackHub
import com.jaltavel.baselibrary.base.BaseDialogFragment
import com.jaltavel.baselibrary.bean.AuctionBidReq
import com.jaltavel.baselibrary.bean.AuctionEndReq
import com.jaltavel.baselibrary.bean.RoomAuctionInfo
import com.jaltavel.baselibrary.bean.TLDCAuctionApplyReq
import com.jaltavel.baselibrary.bean.TLDCAuctionEvent
import com.jaltavel.baselibrary.bean.TLDCAuctionGuestBean
import com.jaltavel.baselibrary.bean.TLDCAuctionRelationRsp
import com.jaltavel.baselibrary.bean.TLDCGiftMsg
import com.jaltavel.baselibrary.bean.TLDCPayloadBean
import com.jaltavel.baselibrary.callback.Callback
import app.common.singleClick
import app.media.DrawableHelper
import app.media.AnimationCallback
import app.media.AppConfig
import app.media.ActivityUtils
import app.media.SvgaHelper
import app.binding.AuctionAnimBinding
import databinding.AuctionBinding
import app.binding.FamilyLantaRenBinding
import databinding.WinnerBinding
import app.helper.DialogManager
import app.common.AsyncExecutor
import app.media.ImageLoader
import app.common.StringUtils
import app.media.ToastHelper
import app.common.ViewUtils
import kotlin.math.max
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import dialog.DialogHelper3
import je.RemindDialog
import theme.ThemeUtil
import app.auction2.AuctionMicSeatDialog
import app.auction2.AuctionRelationDialog
import display.ScreenUtil2
import zyxd.fish.chat.data.bean.TLDCMsgSendDealErrorEvent
import zyxd.fish.chat.widget.GiftDisplayView
import zyxd.ycm.av.R
import zyxd.ycm.av.ui.guest.LantaRenGuestDialog
import zyxd.ycm.av.view.AuctionRoomMicPanel

/**
 * 拍拍房页面
 */
class AuctionLantaRenActivity : FamilyLantaRenActivity(), AuctionListener {

    /**
     * Created on first use. refreshAuction and the event handlers reach it directly, but only
     * initMicPanel calls init, registers the listener and attaches it to the layout.
     */
    private val micPanelLazy by lazy { AuctionRoomMicPanel(this) }

    /**
     * Null until getTopView runs, so every use goes through a safe call or let.
     */
    private var binding3: AuctionBinding? = null

    // 拍卖状态
    // 0-未开始 1-已开始 3-拍拍出结果
    private var auctionState = 0
    /**
     * The 1-based queue position from the last guest-info response; getGuestQueueIndex turns it
     * into a 0-based index.
     */
    private var guestQueuePosition = 0

    // 0号麦位是否已被占用
    private var micSeated = false

    // 是否正在倒计时
    private var countingDown = false

    // 嘉宾弹窗
    private var guestDialog: LantaRenGuestDialog? = null

    // 上麦选择弹窗
    private var pendingDialog: Dialog? = null

    private var lastRoundId = 0L

    override fun getRoomBackgroundRes(): Int {
        return R.mipmap.laiyuecom_bg_family_auction_room
    }

    override fun isAuctionMode(): Boolean {
        return true
    }

    /**
     * The getMicPanel() null check makes repeat calls do nothing, so the panel is initialised and
     * added once. The layout is cleared first, so the auction panel is its only child. Registering
     * this activity as the listener routes panel taps to onAuctionClick, onBidUpdate and the other
     * overrides below.
     */
    override fun initMicPanel() {
        if (getMicPanel() == null) {
            micPanelLazy.init()
            micPanelLazy.setOnAuctionMicListener(this)
            setMicPanel(micPanelLazy)
            (getViewBinding2() as FamilyLantaRenBinding).lantaRenMicLayout.removeAllViews()
            (getViewBinding2() as FamilyLantaRenBinding).lantaRenMicLayout.addView(micPanelLazy)
        }
    }

    /**
     * Sex 1 gets the boy icon and background. Every other value, 0 included, gets the girl set. A
     * null view is skipped.
     */
    private fun setSexIcon(sex: Int, imageView: ImageView?) {
        if (sex == 1) {
            imageView?.setImageResource(R.mipmap.laiyuecom_av_ic_app_boy)
            imageView?.setBackgroundResource(R.drawable.laiyuecom_av_shape_auction_sex_boy)
        } else {
            imageView?.setImageResource(R.mipmap.laiyuecom_av_ic_app_girl)
            imageView?.setBackgroundResource(R.drawable.laiyuecom_av_shape_auction_sex_girl)
        }
    }

    /**
     * Each call inflates a new top bar and replaces binding3. The guest-list text opens the guest
     * dialog with seat -1 in guest mode. refreshAuction runs before the root is returned.
     */
    override fun getTopView(): View? {
        binding3 = AuctionBinding.inflate(layoutInflater)
        binding3?.guestListTv?.singleClick {
            showGuestDialog(-1, true)
        }
        refreshAuction()
        return binding3?.root
    }

    /**
     * Any open guest dialog is dismissed first. With refresh true the base class handles the seat.
     * Otherwise the guest dialog opens for that seat in non-guest mode. The invite button in
     * onAuctionClick calls this with (-1, 0, true).
     */
    override fun updateSeatState(index: Int, status: Int, refresh: Boolean) {
        if (isInputBlocked()) {
            return
        }
        guestDialog?.dismissDialog()
        if (refresh) {
            super.updateSeatState(index, status, refresh)
        } else {
            showGuestDialog(index, false)
        }
    }

    /**
     * The state is recomputed before the panel refreshes, so the panel refresh runs after
     * auctionState has changed.
     */
    private fun refreshAuction() {
        checkAuctionStart()
        micPanelLazy.refreshAuctionState()
    }

    private fun checkAuctionStart() {
        // States of 2 and above are left alone, so the result state 3 survives room refreshes
        // until bindWinnerView sets it back to 0.
        if (auctionState >= 2) {
            return
        }
        // A missing or empty auction seat means idle, and the room owner then clears the guest
        // queue. Any occupied seat means started.
        val seatResult = getSeatNineInfo()
        if (seatResult == null || seatResult.isEmpty) {
            auctionState = 0
            if (isRoomOwner()) {
                clearGuestQueue()
            }
        } else {
            auctionState = 1
        }
    }

    /**
     * Nothing happens while either first-time flag is set, or when the room is not on mic. If seat
     * 0 reads "taken", any pending mic menu is closed. Unless the current user is the seat-nine
     * user, setAuctionPaused gets the taken flag, so the mic menu can appear again once seat 0 is
     * free.
     */
    private fun checkMicTakenState() {
        if (AppConfig.auctionFirst || AppConfig.auctionHostFirst) {
            return
        }
        if (isRoomOnMic()) {
            val seatResult = findMicSeat(0)
            val micTaken = seatResult?.seatStatus == "taken"
            if (micTaken) {
                DialogManager.getInstance().dismissSafely(pendingDialog)
            }
            val seat9Result = getSeatNineInfo()
            if (!RemarkNameCache.isCurrentUser(seat9Result?.userId ?: 0L)) {
                setAuctionPaused(micTaken)
            }
        }
    }

    /**
     * Throttled to one run per 1000 ms. It only acts while AppConfig.auctionFirst is set.
     */
    private fun openAuctionEntry() {
        if (!ActivityUtils.canRunAction1(1000)) {
            return
        }

        if (AppConfig.auctionFirst) {
            onAuctionTimeout()
        }
    }

    /**
     * The flag is cleared before the event is sent, so the auction H5 opens once per first entry.
     * No event is sent when the create response or its auctionH5 value is null.
     */
    override fun onAuctionTimeout() {
        if (ActivityUtils.isActivityDestroyed(this) || isInputBlocked()) {
            return
        }
        AppConfig.auctionFirst = false
        getRoomCreateRsp().let {
            it?.auctionH5?.let { signUrl ->
                ChatCallbackHub.sendEvent(52, 0, signUrl)
            }
        }
    }

    /**
     * No dialog is shown when the seat or its auction info is missing. The hint names the highest
     * bid and gift when currentHighestBid > 0. Index 1 is the second button ("确定") and leads to
     * requestEndAuction.
     */
    private fun confirmEndAuction(roundId: Long) {
        val seatResult = getSeatNineInfo()
        if (seatResult != null) {
            seatResult.auctionInfo?.let { info ->
                val hint = if (info.currentHighestBid > 0) {
                    "当前最高竞拍数量是${info.currentHighestBid}个“${info.giftName}”，确认结束吗？"
                } else {
                    "当前无人参与竞拍，确认结束吗？"
                }

                DialogHelper3.getInstance().showConfirm(this, hint, "取消", "确定") { index ->
                    if (index == 1) {
                        requestEndAuction(roundId)
                    }
                }
            }
        }
    }

    /**
     * Only a successful end request with no top bids starts the panel countdown here, and the room
     * is refreshed when it finishes. With bids present, nothing more happens in this method.
     */
    private fun requestEndAuction(roundId: Long) {
        val req = AuctionEndReq(getRoomId(), roundId)
        getViewModel2().endAuction(req).observe(this, Observer {
            if (it.isSuccess()) {
                val seatResult = getSeatNineInfo()
                val topBids = seatResult?.auctionInfo?.topBids
                // 无人出价时开始倒计时，结束后刷新房间
                if (topBids.isNullOrEmpty()) {
                    micPanelLazy.startCountdown(object : Callback {
                        override fun callback() {
                            refreshRoom()
                        }
                    })
                }
            }
        })
    }

    /**
     * Seat views are hidden for every non-null end payload, even when nobody won. A winner sets
     * state 3, and the overlay is added to the content view at alpha 0 and fades in over 1000 ms.
     */
    private fun showAuctionEndResult(body: TLDCPayloadBean?) {
        if (body == null) {
            return
        }

        micPanelLazy.hideSeatViews()

        if (!body.hasWinner) {
            return
        }

        lastRoundId = 0

        auctionState = 3
        val rootViewBinding = WinnerBinding.inflate(layoutInflater)
        rootViewBinding.giftDisplayView.attachViews()
        rootViewBinding.root.alpha = 0f
        ViewUtils.animateAlpha(rootViewBinding.root, 1f, 1000)
        ViewUtils.animateAlpha(rootViewBinding.defaultBgView, 1f, 1000)
        val svgaImageView = rootViewBinding.svgaView
        // When the success SVGA finishes, a non-empty hammerSvgaUrl routes through the gift
        // display first. Otherwise the winner card is shown at once.
        SvgaHelper.playWithCallback(svgaImageView, "voice_paipai_success.svga", 0, object : AnimationCallback() {
            override fun onFinished() {
                val hammerSvgaUrl = body.hammerSvgaUrl
                ViewUtils.hide(rootViewBinding.defaultBgView)
                if (StringUtils.isNotEmpty(hammerSvgaUrl)) {
                    bindGiftDisplay(rootViewBinding, body)
                } else {
                    bindWinnerView(rootViewBinding, body)
                }
            }
        })
        val displayView = DrawableHelper.getContentView(this)
        displayView?.addView(rootViewBinding.root)
    }

    /**
     * Either callback moves on to the winner card. The gift message is built with true here, while
     * bindWinnerView later sends one built with false.
     */
    private fun bindGiftDisplay(rootViewBinding: WinnerBinding, winnerData: TLDCPayloadBean) {
        rootViewBinding.giftDisplayView.setCallback(object : GiftDisplayView.Callback2 {
            override fun onGiftPlayed(animId: String?) {
                // 礼物播放完成，退出
                bindWinnerView(rootViewBinding, winnerData)
            }

            override fun onPlayEnded() {
                // 礼物播放完成，退出
                bindWinnerView(rootViewBinding, winnerData)
            }
        })
        rootViewBinding.giftDisplayView.handleGiftMsg(TLDCGiftMsg.createGift(winnerData, true))
    }

    /**
     * Fills the winner and guest cards and fades the result layout in. After the flower SVGA ends,
     * there is a 3000 ms wait, then the state goes back to 0 and a 1000 ms fade-out starts, and
     * the overlay is removed 1000 ms later. For example, flowers ending at t give a reset at t+3 s
     * and removal at t+4 s.
     */
    private fun bindWinnerView(rootViewBinding: WinnerBinding, winnerData: TLDCPayloadBean) {
        ViewUtils.animateAlpha(rootViewBinding.resultLayout, 1f, 1000)

        // 中标者
        ImageLoader.loadUrlRectAlt(rootViewBinding.winnerAvatarIv, winnerData.winnerUserAvatarUrl)
        ViewUtils.setText(rootViewBinding.winnerNameTv, winnerData.winnerUserName)
        // 嘉宾
        ImageLoader.loadUrlRectAlt(rootViewBinding.guestAvatarIv, winnerData.guestUserAvatarUrl)
        ViewUtils.setText(rootViewBinding.guestNameTv, winnerData.guestUserName)

        // validDays is shown with the 天 suffix, for example 7 becomes "7天".
        ViewUtils.setText(rootViewBinding.validDaysTv, "${winnerData.validDays}天")

        val winnerName = winnerData.takeUserName()
        val guestName = winnerData.takeGuestName()
        // Both names are coloured inside the sentence, for example "恭喜A成为B的7天" with A and B
        // highlighted.
        val sp = StringUtils.highlight(
            "恭喜${winnerName}成为${guestName}的${winnerData.validDays}天",
            arrayOf(winnerName, guestName),
            color = R.color.color_FFE884
        )

        ViewUtils.setText(rootViewBinding.congratsTv, sp)
        ViewUtils.setText(rootViewBinding.relationNameTv, winnerData.relationTypeName)
        ViewUtils.setText(rootViewBinding.relationTitleTv, winnerData.relationTypeName)

        val iconUrl = ActivityUtils.resolveUrl(winnerData.relationTypeIconPopup)
        ImageLoader.loadUrl(rootViewBinding.relationIconIv, iconUrl)

        rootViewBinding.giftDisplayView.handleGiftMsg(TLDCGiftMsg.createGift(winnerData, false))

        // One colour set derived from the relation category is shared by the winner and guest
        // backgrounds, so both cards always match.
        val theme = ThemeUtil.getCategoryColors(winnerData.relationTypeCategory)
        rootViewBinding.winnerBgLayout.delegate.setGradientColors(theme)
        rootViewBinding.guestBgLayout.delegate.setGradientColors(theme)

        setSexIcon(winnerData.winnerUserSex, rootViewBinding.winnerSexIv)
        setSexIcon(winnerData.guestUserSex, rootViewBinding.guestSexIv)

        SvgaHelper.play(rootViewBinding.circleSvgaView, "voice_paipai_success_circle.svga")
        SvgaHelper.playWithCallback(
            rootViewBinding.svgaView,
            "voice_paipai_success_flowers.svga",
            0,
            object : AnimationCallback() {
                override fun onFinished() {
                    // The delayed task is handed to addDisposable together with the activity's
                    // other tasks.
                    addDisposable(AsyncExecutor.runDelayed(3000L) {
                        setAuctionState(0)
                        ViewUtils.animateAlpha(rootViewBinding.root, 0f, 1000)
                        rootViewBinding.root.postDelayed({
                            DrawableHelper.getContentView(this@AuctionLantaRenActivity)?.removeView(
                                rootViewBinding.root
                            )
                        }, 1000)
                    })
                }
            })
    }

    /**
     * The apply request is sent only once the voice engine is ready. On success the local status
     * is set to 0 (applying) before refreshAuction, and a failure shows the server message. In
     * both cases the guest dialog pages refresh and the passed dialog is dismissed.
     */
    override fun showAuctionDialog(
        dialog: Dialog,
        freeCarId: Long,
        freeCarIcon: Long,
        freeCarCount: Int,
        price: Int
    ) {
        getVoiceEngine().runOnReady {
            val req = TLDCAuctionApplyReq(
                getRoomId(),
                freeCarId,
                freeCarCount,
                freeCarIcon,
                price
            )
            getViewModel2().auctionApply(req).observe(this, Observer {
                if (it.isSuccess()) {
                    setGuestApplicationStatus(0)
                    refreshAuction()
                    ToastHelper.show(this, "已经提交申请，等待主持人审核")
                } else {
                    ToastHelper.show(this, it.msg)
                }
                guestDialog?.refreshFragments()
                DialogManager.getInstance().dismissSafely(dialog)
            })
        }
    }

    /**
     * Fetches the relation options and shows AuctionRelationDialog only on success. The dialog is
     * registered with addDialog. onGuestButtonClick reaches this for statuses other than 0 and 1.
     */
    fun onGuestInvited() {
        getVoiceEngine().runOnReady {
            getViewModel2().getAuctionRelation().observe(this, Observer {
                if (it.isSuccess()) {
                    val dialog = AuctionRelationDialog(
                        this@AuctionLantaRenActivity,
                        it.data as TLDCAuctionRelationRsp,
                    )
                    addDialog(dialog)
                    dialog.show()
                }
            })
        }
    }

    /**
     * A new dialog is built on every call. The dismiss listener nulls the field, so
     * updateSeatState and refreshRoomInfo only touch a dialog that is still open.
     */
    private fun showGuestDialog(seat: Int, guest: Boolean) {
        if (isInputBlocked()) {
            return
        }
        guestDialog = LantaRenGuestDialog(this, seat, getRoomId(), guest)
        guestDialog?.setDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onDismiss() {
                guestDialog = null
            }
        })
        guestDialog?.showDialog(supportFragmentManager, "roomOnlineFragment")
    }

    // 倒计时动画，每隔1秒显示一张图片，从3到1，最后显示开始
    private fun startCountdown() {
        // The guard stops a second auction_start from starting an overlapping sequence.
        if (countingDown) {
            return
        }
        showCountdown(3)
    }

    /**
     * Steps through 3, 2 and 1, then 0 ("start"), then -1, which hides the image and clears the
     * flag. Each frame scales from 2x to 1x over 400 ms and then waits 600 ms, so 3 down to -1
     * takes about 4 s. Without binding3 nothing is shown and countingDown keeps its value.
     */
    private fun showCountdown(index: Int) {
        if (index < 0) {
            countingDown = false
            ViewUtils.hide(binding3?.countDownIv)
            return
        }
        binding3?.let {
            countingDown = true
            ViewUtils.show(it.countDownIv)
            when (index) {
                3 -> it.countDownIv.setImageResource(R.mipmap.laiyuecom_av_ic_auction_count_down_3)
                2 -> it.countDownIv.setImageResource(R.mipmap.laiyuecom_av_ic_auction_count_down_2)
                1 -> it.countDownIv.setImageResource(R.mipmap.laiyuecom_av_ic_auction_count_down_1)
                0 -> it.countDownIv.setImageResource(R.mipmap.laiyuecom_av_ic_auction_count_down_start)
            }
            // Both playTogether calls add to the same set, so the X and Y scale animators start
            // together.
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(
                ObjectAnimator.ofFloat(it.countDownIv, "scaleX", 2f, 1f)
            )
            animatorSet.playTogether(
                ObjectAnimator.ofFloat(it.countDownIv, "scaleY", 2f, 1f)
            )
            // 设置动画时长
            animatorSet.duration = 400
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    addDisposable(AsyncExecutor.runDelayed(600) {
                        showCountdown(index - 1)
                    })
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            // 让动画动起来
            animatorSet.start()
            addAnimator(animatorSet)
        }
    }

    /**
     * Seat 0 either leaves the seat through onSeatKicked(0) when a call is connected, or asks for
     * it through requestSeat(0). Any other choice opens showSeatOptions(0, 0, true).
     */
    private fun onGuestChoice(seat: Int) {
        if (seat == 0) {
            if (isCallConnected()) {
                onSeatKicked(0)
            } else {
                requestSeat(0)
            }
        } else {
            showSeatOptions(0, 0, true)
        }
    }

    /**
     * Turns the guest button into host management: orange gradient, 12 dp padding, and it opens
     * the guest dialog in non-guest mode. The application count shows only when above 0.
     */
    override fun onAuctionStart() {
        binding3?.let { binding ->
            val vw = ViewUtils.dp(12)
            ViewUtils.show(binding.guestBtnLayout)
            binding.guestBtnLayout.delegate.setGradientColors(intArrayOf(getColor(R.color.color_FFAF37), getColor(R.color.color_FF602B)))
            binding.guestBtnLayout.setPadding(vw, 0, vw, 0)
            binding.guestBtnLayout.singleClick {
                showGuestDialog(-1, false)
            }
            ViewUtils.hide(binding.guestIconIv)
            ViewUtils.hide(binding.tipIv)
            val guestCount = getApplicationCount()
            ViewUtils.setText(binding.applyCountTv, guestCount)
            ViewUtils.setVisible(binding.applyCountTv, guestCount > 0)
            ViewUtils.setText(binding.guestBtnTv, "嘉宾管理")
        }
    }

    /**
     * Builds the audience guest button from the cached application status. The click handler is
     * set before the branch, so every visible state shares it.
     */
    override fun onAuctionEnd() {
        binding3?.let { binding ->
            val vw = ViewUtils.dp(6)
            binding.guestBtnLayout.delegate.setGradientColors(
                intArrayOf(
                    getColor(R.color.color_FF5C76),
                    getColor(R.color.color_FF2B4D),
                )
            )
            binding.guestBtnLayout.setPadding(vw, 0, vw, 0)
            val guestStatus = getRoomCreateRsp()?.guestApplicationStatus
            val guestCount = getGuestCount()
            val auctionWaiting = RemarkNameCache.isCurrentUser(getSeatNineInfo()?.userId ?: 0L)
            binding.guestBtnLayout.singleClick {
                if (!isInputBlocked()) {
                    onGuestButtonClick()
                }
            }
            when {
                // INVISIBLE rather than GONE, so the button keeps its space for the seat-nine user
                // and for status 2.
                auctionWaiting || guestStatus == 2 -> {
                    ViewUtils.invisible(binding.guestBtnLayout)
                }

                guestStatus == 0 -> {
                    ViewUtils.show(binding.guestBtnLayout)
                    ViewUtils.setText(binding.guestBtnTv, "申请中")
                    ViewUtils.show(binding.guestIconIv)
                    hideAuctionViews()
                }

                guestStatus == 1 -> {
                    ViewUtils.show(binding.guestBtnLayout)
                    ViewUtils.hide(binding.guestIconIv)
                    hideAuctionViews()
                    // For example, 3 guests gives "队列中(3)", and 0 guests gives just "队列中".
                    if (guestCount > 0) {
                        ViewUtils.setText(binding.guestBtnTv, "队列中($guestCount)")
                    } else {
                        ViewUtils.setText(binding.guestBtnTv, "队列中")
                    }
                }

                else -> {
                    ViewUtils.show(binding.guestBtnLayout)
                    ViewUtils.setText(binding.guestBtnTv, "成为嘉宾")
                    ViewUtils.hide(binding.applyCountTv)
                    ViewUtils.show(binding.guestIconIv)
                    ViewUtils.show(binding.tipIv)
                }
            }
        }
    }

    private fun hideAuctionViews() {
        ViewUtils.hide(binding3?.applyCountTv)
        ViewUtils.hide(binding3?.tipIv)
    }

    /**
     * Only calls closeAuction when the cached guest count is above 0. On success the auction state
     * is checked again through refreshAuction.
     */
    private fun clearGuestQueue() {
        if (getGuestCount() > 0) {
            getViewModel2().closeAuction(getRoomId()).observe(this, Observer {
                if (it.isSuccess()) {
                    refreshAuction()
                }
            })
        }
    }

    /**
     * Unchanged values do nothing, so the menu appears only when the value moves from true to
     * false outside multi-seat mode. The menu is kept in pendingDialog so checkMicTakenState can
     * dismiss it once seat 0 is taken.
     */
    override fun setAuctionPaused(value: Boolean) {
        if (micSeated == value) {
            return
        }
        if (!value && !isMultiSeatMode()) {
            pendingDialog = getSeatMenu().showMicMenu {
                onGuestChoice(it)
            }
        }
        micSeated = value
    }

    /**
     * Throttled to one bid per 2000 ms, and it needs auction info. The price adds the step to the
     * larger of the starting count and the highest bid. For example, start 10 with highest 0 and
     * step 5 gives 15, while highest 20 with step 1 gives 21. A successful response has no handler
     * here, and failures are posted as TLDCMsgSendDealErrorEvent.
     */
    override fun onBidUpdate(roundId: Long, count: Int) {
        val it = getAuctionInfo() ?: return
        if (!ActivityUtils.canSendBid(2000)) {
            return
        }
        val price = max(it.startingBidCount, it.currentHighestBid) + count
        val req = AuctionBidReq(getRoomId(), roundId, price, count)
        val data = getViewModel2().placeAuctionBid(req)
        data.observe(this, Observer {
            if (!it.isSuccess()) {
                EventBus.getDefault().post(
                    TLDCMsgSendDealErrorEvent(it.code, it.msg)
                )
            }
        })
    }

    // 监听竞拍申请消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAuctionApplyEvent(event: TLDCAuctionEvent) {
        // Events with no body or payload, or for another room, are dropped.
        val body = event.body ?: return
        // 过滤非本房间消息
        val payload = body.payload ?: return
        if (payload.roomId != getRoomId()) {
            return
        }

        when (body.bizCode) {
            // 竞拍开始
            "auction_start" -> {
                // The state becomes 1 only when the 1000 ms countdown throttle lets the event
                // through.
                if (ActivityUtils.canShowCountdown(1000)) {
                    auctionState = 1
                    startCountdown()
                }
            }

            // 竞拍中递增事件
            "auction_bid" -> {
                // showBidAnimation writes the new highest bid into the seat's auction info before
                // refreshBid runs, so the panel reads the updated value. heartValue falls back to
                // 0 without a payload.
                showBidAnimation(event.body?.payload)
                micPanelLazy.refreshBid()

                getSeatNineInfo()?.auctionInfo?.apply {
                    heartValue = body.payload?.heartValue ?: 0L
                }

                // The bid list is replaced only when the payload carries topBids.
                event.body?.payload?.topBids?.let {
                    micPanelLazy.updateBidList(it)
                }
            }

            // 竞拍结束
            "auction_end" -> {
                showAuctionEndResult(event.body?.payload)
            }

            "auction_ending" -> {
                // Only non-owners start the panel countdown here. For the owner, requestEndAuction
                // starts it when there are no bids.
                if (!isRoomOwner() && event.body != null) {
                    micPanelLazy.startCountdown(Callback { refreshRoom() })
                }
            }

            // 弹窗提示
            "popup_modal" -> {
                // Only the default_modal template is shown. Other template codes are ignored.
                body.payload?.let { payload ->
                    if (payload.templateCode == "default_modal") {
                        RemindDialog().show(
                            this,
                            payload.title,
                            payload.content,
                            payload.confirmText,
                            null
                        )
                    }
                }
            }
            // Toast提示
            "popup_toast" -> {
                ToastHelper.show(this, body.payload?.title)
            }
        }
    }

    // 显示添加动画
    private fun showBidAnimation(payload: TLDCPayloadBean?) {
        // The banner swings around the bottom centre of the screen. Its eight rotation values
        // split the 4000 ms animation's progress into seven equal parts: in from -90°, held at 0°,
        // then out to 90°. It is removed when the animation ends, and with a null payload it runs
        // without content.
        val displayView = DrawableHelper.getContentView(this)
        val bidBinding = AuctionAnimBinding.inflate(layoutInflater)
        payload?.let {
            // 更新当前最高竞拍数量
            getSeatNineInfo()?.auctionInfo?.currentHighestBid = it.currentHighestBid
            // 设置用户头像
            ImageLoader.loadUrlRectAlt(bidBinding.avatarIv, it.bidderUserAvatarUrl)
            // 设置用户昵称
            ViewUtils.setText(bidBinding.nicknameTv, it.bidderUserName)
            // 设置竞拍数量
            ViewUtils.setText(bidBinding.bidNumTv, "+${it.bidIncrement}")
            ImageLoader.loadUrl(bidBinding.bidGiftIv, it.bidGiftIcon)
        }
        val bgView = bidBinding.root
        bgView.pivotX = ScreenUtil2.getScreenWidth() / 2f
        bgView.pivotY = ScreenUtil2.getScreenHeight().toFloat()
        val animator =
            ObjectAnimator.ofFloat(bgView, "rotation", -90f, 0f, 0f, 0f, 0f, 0f, 0f, 90f)
        animator.duration = 4000
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                displayView?.removeView(bgView)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        // 启动动画
        animator.start()
        addAnimator(animator)
        displayView?.addView(bgView)
    }

    /**
     * Does nothing while input is blocked. The end and bid buttons return without action when
     * there is no auction info. The bid buttons send steps of 1, 5 and 10.
     */
    override fun onAuctionClick(v: View) {
        if (isInputBlocked()) {
            return
        }
        when (v.id) {
            R.id.auctionInviteIv -> {
                updateSeatState(-1, 0, true)
            }

            R.id.auctionParticipationIv -> {
                showSeatInfo()
            }

            R.id.auctionFinishIv -> {
                confirmEndAuction(getAuctionInfo()?.roundId ?: return)
            }

            R.id.auctionAd1Iv -> {
                onBidUpdate(getAuctionInfo()?.roundId ?: return, 1)
            }

            R.id.auctionAd5Iv -> {
                onBidUpdate(getAuctionInfo()?.roundId ?: return, 5)
            }

            R.id.auctionAd10Iv -> {
                onBidUpdate(getAuctionInfo()?.roundId ?: return, 10)
            }
        }
    }

    /**
     * Runs in this order: auction state, base refresh, bid list from the auction seat, host guide
     * when the current user holds seat 0, first-entry H5, mic-taken check, then the guest dialog
     * pages.
     */
    override fun refreshRoomInfo() {
        refreshAuction()
        super.refreshRoomInfo()
        val seatResult = getSeatNineInfo()
        micPanelLazy.updateBidList(seatResult?.auctionInfo?.topBids)
        val seatZero = getSeatZeroInfo()
        if (seatZero != null && RemarkNameCache.isCurrentUser(seatZero.userId)) {
            bindBidControls()
        }
        openAuctionEntry()
        checkMicTakenState()
        guestDialog?.refreshFragments()
    }

    // 主持人首次进入时的引导
    private fun bindBidControls() {
        // Runs only while AppConfig.auctionHostFirst is set. The next button clears that flag and
        // refreshes the panel, so the guide shows once.
        if (!AppConfig.auctionHostFirst) {
            return
        }
        binding3?.let { binding ->
            ViewUtils.show(binding.guideFirstLayout)
            binding.guideNextView?.setOnClickListener {
                ViewUtils.hide(binding.guideFirstLayout)
                ViewUtils.show(binding.guideSecondLayout)
                AppConfig.auctionHostFirst = false
                micPanelLazy.refreshAuctionState()
            }
            binding.guideCloseView?.setOnClickListener {
                ViewUtils.hide(binding.guideSecondLayout)
            }
            // 消费点击事件
            binding.guideFirstLayout?.setOnClickListener {
            }
            binding.guideSecondLayout?.setOnClickListener {
            }
        }
    }

    /**
     * Does nothing when there is no auction seat info.
     */
    fun showSeatInfo() {
        val seat9Info = getSeatNineInfo() ?: return
        val dialog = AuctionMicSeatDialog(this, seat9Info)
        dialog.show()
    }

    /**
     * Both counts read the cached create response and fall back to 0.
     */
    private fun getApplicationCount(): Int {
        return getRoomCreateRsp()?.currentApplicationCount ?: 0
    }

    private fun getGuestCount(): Int {
        return getRoomCreateRsp()?.currentGuestCount ?: 0
    }

    fun getAuctionInfo(): RoomAuctionInfo? {
        return getSeatNineInfo()?.auctionInfo
    }

    /**
     * Status 0 only shows a toast. Status 1 fetches the queue position, stores it and shows it,
     * for example position 3 gives "第3位" and getGuestQueueIndex returns 2. Any other status, null
     * included, starts the invitation flow.
     */
    fun onGuestButtonClick() {
        when (getRoomCreateRsp()?.guestApplicationStatus) {
            0 -> {
                ToastHelper.show(this, "已经提交申请，等待主持人审核")
            }

            1 -> {
                getViewModel2().getAuctionGuestInfo(getRoomId()).observe(this, Observer {
                    val result = it.data as? TLDCAuctionGuestBean ?: return@Observer
                    guestQueuePosition = result.currentUserQueuePosition
                    ToastHelper.show(this, "当前排队在第${result.currentUserQueuePosition}位，请等待")
                })
            }

            else -> {
                onGuestInvited()
            }
        }
    }

    /**
     * Only state 1 counts, so the result state 3 reads as not started.
     */
    fun isAuctionStarted(): Boolean {
        return auctionState == 1
    }

    /** An auction round is running. */
    fun isAuctioning(): Boolean = isAuctionStarted()

    /** Someone holds the host seat (0). */
    fun hasHost(): Boolean = (getSeatZeroInfo()?.userId ?: 0L) != 0L

    /** The current user holds the host seat. */
    fun isHost(): Boolean = isSeatZeroOccupied()

    /** The user's 0-based place in the guest queue as last read from the guest info; -1 when not queued. */
    fun getGuestQueueIndex(): Int =
        if (getGuestApplicationStatus() == 1 && guestQueuePosition > 0) guestQueuePosition - 1 else -1

    fun getAuctionState(): Int {
        return auctionState
    }

    /**
     * No range check is done. bindWinnerView uses this to return to 0 after the result overlay.
     */
    fun setAuctionState(state: Int) {
        auctionState = state
    }

    fun isAuctionIdle(): Boolean {
        return auctionState == 0
    }

    /**
     * Gives -1 when there is no create response.
     */
    fun getGuestApplicationStatus(): Int {
        return getRoomCreateRsp()?.guestApplicationStatus ?: -1
    }

    /**
     * Writes into the cached create response and does nothing when it is null. The value stands
     * until the room data reloads.
     */
    fun setGuestApplicationStatus(guestApplicationStatus: Int) {
        getRoomCreateRsp()?.guestApplicationStatus = guestApplicationStatus
    }

    /**
     * Holds the last value accepted by setAuctionPaused.
     */
    fun isMicSeated(): Boolean {
        return micSeated
    }

    /**
     * Gives the last mic menu shown by setAuctionPaused, which may already be dismissed.
     */
    fun getPendingDialog(): Dialog? {
        return pendingDialog
    }
}
