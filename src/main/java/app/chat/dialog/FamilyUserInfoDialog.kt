/*
 * A bottom-sheet dialog that shows a family member's profile card with an embedded gift panel and
 * passes the user's taps to the hosting activity when it implements ChatPanelListener. Callers
 * store the user, room and voice-live mode through bindUserInfo. Click handlers read those fields
 * at click time, but the second button's label is fixed from isVoiceLive when onViewCreated runs.
 * Each time the dialog is shown, onShowDialog registers it with the activity and refills the card
 * from userInfo, and dismissal unregisters it. Follow state lives in userInfo.isFollow and is
 * redrawn by refreshFollowButton after onFollowUpdated or toggleFollow.
 */
package app.chat.dialog

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import ui.dialog.BaseDialog
import app.chat2.ActivityRouter
import app.chat2.BitmapCache
import app.chat2.ChatUiHelper
import collection.ListUtils
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCAuctionRelation
import com.jaltavel.baselibrary.bean.TLDCFamilyGiftUser
import com.jaltavel.baselibrary.bean.TLDCFamilyMentionInfo
import com.jaltavel.baselibrary.bean.TLDCFamilyUserInfo
import com.jaltavel.baselibrary.bean.TLDCGiftMsg
import com.jaltavel.baselibrary.bean.TLDCGiftWithTab
import com.jaltavel.baselibrary.view.round.RoundFrameLayout
import com.jaltavel.baselibrary.view.round.RoundLinearLayout
import com.jaltavel.baselibrary.view.round.RoundTextView
import be.ImageLoadCallback2
import app.media.ImageLoader
import app.common.StringUtils
import app.common.ViewUtils
import app.common.singleClick
import app.common.hide
import app.common.show
import app.chat.im.ChatPanelListener
import kotlinx.android.synthetic.main.laiyuecom_dialog_family_user_info_gift.*
import app.media.ActivityUtils
import app.media.ToastUtil
import res.ResourceUtils
import theme.ThemeUtil
import app.util.RemarkNameCache
import zyxd.fish.chat.R
import zyxd.fish.chat.gift.GiftPanel
import app.media.BorderPosition

/**
 * 家族用户信息弹框（含礼物面板）
 */
class FamilyUserInfoDialog(
    private val activity: BaseSimpleActivity
) : BaseDialog(activity) {

    /**
     * When null, the card is left unfilled on show, and the chat, follow, gift and gift-wall
     * buttons do no work beyond their own checks and dismissals.
     */
    private var userInfo: TLDCFamilyUserInfo? = null
    /**
     * Stays 0 until bindUserInfo runs, so anything wired or clicked before that uses id 0.
     */
    private var userId: Long = 0L
    private var roomId: Long = 0L

    private var forceShow = false
    /**
     * Switches the second button between homepage and mention, the avatar shape, the beauty-rank
     * row and the live role labels.
     */
    private var isVoiceLive = false


    /**
     * A null userInfo counts as isFollow 0, so the button shows the not-yet-liked label.
     */
    private fun refreshFollowButton() {
        if ((userInfo?.isFollow ?: 0) > 0) {
            ViewUtils.setText(bottomMenuTv3, "已喜欢")
        } else {
            ViewUtils.setText(bottomMenuTv3, "喜欢")
        }
    }


    /**
     * The listener is the activity cast to ChatPanelListener. If the cast fails, every callback is
     * skipped, but the handlers that dismiss still close the dialog.
     */
    override fun onViewCreated() {
        super.onViewCreated()

        val listener: ChatPanelListener? = activity as? ChatPanelListener
        findViewById<View>(R.id.emptyView)?.setOnClickListener {
            dismiss()
        }

        // If bindUserInfo has not run yet, this sends id 0 and empty name and avatar. bindUserInfo
        // repeats the same call with real values.
        findViewById<GiftPanel>(R.id.giftPanel)?.setFamilySendMsgUser(
            TLDCFamilyGiftUser(userId, userInfo?.tagUserName ?: "", userInfo?.tagUserHeadImg ?: ""),
            roomId,
            isVoiceLive
        )
        val rlRelationShip = findViewById<RoundLinearLayout>(R.id.rlRelationShip)
        rlRelationShip?.singleClick(800L) {
            ActivityRouter.openTagWebPage(userId.toString())
        }

        listener?.let {
            findViewById<GiftPanel>(R.id.giftPanel)?.setOnIChatHandle(it)
        }

        findViewById<RoundFrameLayout>(R.id.userOptLayout)?.setOnClickListener {
            dismiss()
            listener?.onUserOptClick(userId, userInfo)
        }

        // Unlike most buttons, this one does not dismiss. A null userInfo passes sex -1 to the
        // gender check.
        bottomMenuTv1?.setOnClickListener {
            if (RemarkNameCache.isGenderMatch(userInfo?.tagUserSex ?: -1)) {
                ToastUtil.showMessage("暂不支持对同性别用户操作")
                return@setOnClickListener
            }
            ChatUiHelper.openSingleChat(userId)
        }
        // The branch depends on the literal label set further down from isVoiceLive: "主页" opens
        // the homepage, and any other text mentions the user through onAtUserObject.
        bottomMenuTv2?.setOnClickListener {
            dismiss()
            if (bottomMenuTv2.text.toString() == "主页") {
                ActivityRouter.openPersonaHome(userId)
                return@setOnClickListener
            }
            listener?.onAtUserObject(
                TLDCFamilyMentionInfo(userId.toString(), userInfo?.tagUserName), true
            )
        }
        // Only reports the current state (isFollow > 0) to onLikeClick. The local flag and label
        // change only when onFollowUpdated or toggleFollow is later called.
        bottomMenuTv3?.setOnClickListener {
            userInfo?.let {
                if (RemarkNameCache.isGenderMatch(it.tagUserSex)) {
                    ToastUtil.showMessage("暂不支持对同性别用户操作")
                    return@setOnClickListener
                }
                listener?.onLikeClick(userId, (it.isFollow > 0))
            }
        }
        // Dismisses even when userInfo is null, in which case no gift callback follows. Otherwise
        // it sends a one-element list.
        bottomMenuTv4?.setOnClickListener {
            dismiss()
            userInfo?.let {
                listener?.onGiftClick(
                    ListUtils.toList(
                        TLDCFamilyGiftUser(
                            userId,
                            it.tagUserName, it.tagUserHeadImg
                        )
                    )
                )
            }
        }
        // The current user's own id opens the own-homepage variant; any other id opens the normal
        // profile.
        avatarIv?.setOnClickListener {
            if (RemarkNameCache.isCurrentUser(userId)) {
                ActivityRouter.openPersonaHomeOwn(userId)
                return@setOnClickListener
            }
            ActivityRouter.openPersonaHome(userId)
        }
        findViewById<RoundLinearLayout>(R.id.rlFamilyBeautiful)?.apply {
            setOnClickListener {
                if (ActivityUtils.isClickAllowed(1000)) {
                    listener?.onRankPageClick()
                }
            }
        }

        // Copies roomId onto the gift user before handing it to the gift-wall callback.
        findViewById<RoundLinearLayout>(R.id.rlFamilyGiftWall)?.apply {
            setOnClickListener {
                if (ActivityUtils.isClickAllowed(1000) && userInfo != null) {
                    listener?.onFamilyGiftWallClick(
                        TLDCFamilyGiftUser(
                            userId,
                            userInfo!!.tagUserName, userInfo!!.tagUserHeadImg
                        ).also {
                            it.roomId = roomId
                        }
                    )
                }
            }
        }

        // The label is chosen once here, so binding a different isVoiceLive afterwards does not
        // relabel the button, but it does change the show-time layout.
        if (isVoiceLive) {
            ViewUtils.setText(bottomMenuTv2, "主页")
        } else {
            ViewUtils.setText(bottomMenuTv2, "@Ta")
        }
        // These two listeners pair activity.addDialog with activity.removeDialog over the dialog's
        // visible lifetime.
        setOnDismissListener {
            onDismissDialog(it)
        }
        setOnShowListener { dialog ->
            onShowDialog(listener, dialog)
        }
    }


    /**
     * Runs on every show, so a dialog shown again redraws from the latest bound userInfo. With
     * null userInfo only the registration happens.
     */
    private fun onShowDialog(
        listener: ChatPanelListener?,
        dialog: DialogInterface
    ) {
        activity.addDialog(this)
        userInfo?.let { user ->
            val bgColors = if (user.tagUserSex == 1) {
                intArrayOf(
                    ViewUtils.getColor(R.color.color_E3F1FF),
                    ViewUtils.getColor(R.color.color_E3F1FF),
                    Color.WHITE
                )
            } else {
                intArrayOf(
                    ViewUtils.getColor(R.color.color_FFE7F0),
                    ViewUtils.getColor(R.color.color_FFE7F0),
                    Color.WHITE
                )
            }
            contentLayout?.delegate?.setGradientColors(bgColors)
            // In voice-live or dark mode the avatar container is given a 100dp corner radius on
            // all sides and the image loads plainly. Otherwise the image itself is rounded by 10
            // on all corners.
            if (isVoiceLive || ThemeUtil.isDarkMode()) {
                val radius = ViewUtils.dp(100)
                avatarLayout?.delegate?.setCornerRadius(radius, radius, radius, radius)
                ImageLoader.loadUrl(avatarIv, user.tagUserHeadImg)
            } else {
                ImageLoader.loadRounded(avatarIv, user.tagUserHeadImg, BorderPosition.ALL, 10)
            }
            ActivityUtils.setTextWithStyle(
                user.tagUserName, nicknameTv, user.tagUserIsVip,
                user.tagUserIsSvip
            )
            sexView?.setSexAndAge(user.tagUserSex, user.tagUserAge)
            ViewUtils.setVisible(
                userAuthTv, user.tagUserIsUserAuth
            )
            val height = user.tagUserHeight.takeIf { it > 0 }
            // The fans label is visible only when the count is above 0 and the switch is on. Its
            // text is still set, so a count of 0 yields a hidden "0人喜欢".
            findViewById<RoundTextView>(R.id.infoDescTv)?.let {
                ViewUtils.setVisible(
                    it, user.tagUserFansNum > 0 && user.tagUserFansNumSwitch
                )
            }

            findViewById<RoundTextView>(R.id.infoDescTv)?.let {
                ViewUtils.setText(
                    it, "${user.tagUserFansNum}人喜欢"
                )
            }
            // SVIP takes priority over VIP. With neither, resource 0 leaves the ImageView with no
            // drawable.
            val vipIconId = if (user.tagUserIsSvip) {
                R.mipmap.laiyuecom_lib_svip_small_icon
            } else {
                if (user.tagUserIsVip)
                    R.mipmap.laiyuecom_lib_vip_small_icon
                else 0
            }
            vipTagIv?.setImageResource(vipIconId)
            refreshFollowButton()
            refreshVoiceLiveTags()

            // A null, empty or "0" rank means unranked, which shows the placeholder text, colour
            // and empty-state image. For example, rank "3" gives "家族最美 Top 3" in two colours.
            if (!user.rank.isNullOrEmpty() && user.rank != "0") {
                val rank = "家族最美 Top ${user.rank}"
                tvBeautyRank?.let {
                    ViewUtils.setTwoColorText(
                        it, rank,
                        8, "#9078FE", 12, "#FF6C59", 14
                    )
                }
                beautyAvatarIv?.let {
                    ImageLoader.loadUrl(it, user.tagUserHeadImg)
                }
            } else {
                tvBeautyRank?.text = ResourceUtils.getString(R.string.beauty_not_on_list)
                tvBeautyRank?.setTextColor(
                    ViewUtils.getColor(R.color.color_9078FE)
                )
                beautyAvatarIv?.setImageResource(R.mipmap.laiyuecom_chat_ic_family_base_empty)
            }


            val completeGift = user.completeGift
            val giftTotal = user.giftTotal
            // Both counts must be non-empty. For example, "2" and "10" produce "礼物墙 2/10" with "2"
            // highlighted.
            if (completeGift.isNullOrEmpty() || giftTotal.isNullOrEmpty()) {
                // 如果为空  不显示礼物墙
                rlFamilyGiftWall?.hide()
            } else {
                val gift = "礼物墙 ${user.completeGift}/${user.giftTotal}"
                rlFamilyGiftWall?.show()
                tvGiftWall?.let {
                    ViewUtils.setHighlightText(it, gift, user.completeGift ?: "", "#FF6C59", 14)
                }
            }

            // 关系
            if (user.relationshipTargetUserCount == -1) {
                // A count of -1 hides the row, while 0 still shows "关系·0人".
                rlRelationShip?.hide()
            } else {
                val relationship = "关系·${user.relationshipTargetUserCount}人"
                rlRelationShip?.show()
                tvRelationShip?.text = relationship
            }

            loadRoleIcon()

            val layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewUtils.dp(16)
                )
            // Clearing first keeps repeated shows from stacking duplicate tags.
            tagListLayout?.removeAllViews()
            userInfo?.iconCfg?.forEach {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.laiyuecom_holder_item_family_tag_list, null)

                // Only type-3 tags are clickable. They report a relation for this user with type =
                // 2, and other tags get no listener.
                val clickListener = if (it.type == 3) {
                    View.OnClickListener { _ ->
                        // 关系
                        listener?.onRelationTagClick(TLDCAuctionRelation(userId, "", "", type = 2))
                    }
                } else {
                    null
                }

                ChatUiHelper.bindTagView(view, it, 16f, clickListener)
                tagListLayout?.addView(view, layoutParams)
            }
        }
    }

    /**
     * Outside voice-live mode, all three role labels are hidden and the beauty-rank row is shown.
     * In voice-live mode the row is hidden and each label is shown when its flag is true.
     */
    private fun refreshVoiceLiveTags() {
        if (!isVoiceLive) {
            liveHostTv?.hide()
            liveOwnerTv?.hide()
            liveAdminTv?.hide()

            rlFamilyBeautiful.show()

            return
        }

        rlFamilyBeautiful.hide()

        userInfo?.let {
            if (it.isVoiceLiveHost) {
                liveHostTv.show()
            }
            if (it.isVoiceLiveOwner) {
                liveOwnerTv.show()
            }
            if (it.isVoiceLiveAdmin) {
                liveAdminTv.show()
            }
        }
    }

    /**
     * An empty icon URL hides the view. A cached bitmap is applied at once with radius 16.
     * Otherwise the bitmap loads asynchronously, is applied and cached on success, and a null
     * result or failure clears the image.
     */
    private fun loadRoleIcon() {

        val roleIcon = StringUtils.orEmpty(userInfo?.familyIdentityIcon)
        if (TextUtils.isEmpty(roleIcon)) {
            roleIv?.hide()
            return
        }
        roleIv?.show()
        val bitmap = BitmapCache.getCache().get(roleIcon)
        if (bitmap != null) {
            BitmapCache.applyBitmap(bitmap, roleIv, 16f)
        } else {
            ImageLoader.loadBitmap(context, roleIcon, object : ImageLoadCallback2() {
                override fun onSuccess(bitmap: Bitmap?) {
                    if (bitmap != null) {
                        BitmapCache.applyBitmap(bitmap, roleIv, 16f)
                        BitmapCache.getCache().put(roleIcon, bitmap)
                    } else {
                        roleIv?.setImageResource(0)
                    }
                }

                override fun onFail(msg: String) {
                    roleIv?.setImageResource(0)
                }
            })
        }
    }

    private fun onDismissDialog(dialog: DialogInterface) {
        activity.removeDialog(this)
    }

    /**
     * Stores the fields and refreshes the gift panel's target user. The card views change only on
     * the next show.
     */
    fun bindUserInfo(
        userId: Long,
        roomId: Long,
        userInfo: TLDCFamilyUserInfo?, isVoiceLive: Boolean
    ) {
        this.userId = userId
        this.roomId = roomId
        this.userInfo = userInfo
        this.isVoiceLive = isVoiceLive
        findViewById<GiftPanel>(R.id.giftPanel)?.setFamilySendMsgUser(
            TLDCFamilyGiftUser(userId, userInfo?.tagUserName ?: "", userInfo?.tagUserHeadImg ?: ""),
            roomId,
            isVoiceLive
        )
    }

    /**
     * Data must be set before initGift, and the panel is made visible last.
     */
    fun showGift(giftData: TLDCGiftWithTab, tldcGiftMsg: TLDCGiftMsg?, familyId: Long) {
        findViewById<GiftPanel>(R.id.giftPanel)?.setGiftData(giftData)
        findViewById<GiftPanel>(R.id.giftPanel)?.initGift(tldcGiftMsg, familyId)
        findViewById<GiftPanel>(R.id.giftPanel)?.show()
    }

    /**
     * Updates for other users are ignored. A null userInfo leaves the flag unset, and the button
     * shows the not-yet-liked label.
     */
    fun onFollowUpdated(follow: Int, targetUserId: Long) {
        if (userId == targetUserId) {
            userInfo?.isFollow = follow
            refreshFollowButton()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.laiyuecom_dialog_family_user_info_gift
    }

    override fun isBottomSheet(): Boolean {
        return true
    }

    override fun isCancelableByOutside(): Boolean {
        return true
    }

    /**
     * Any positive value becomes 0, and 0 or a negative value becomes 1. With null userInfo
     * nothing changes, but the label is still redrawn.
     */
    fun toggleFollow() {
        if ((userInfo?.isFollow ?: 0) > 0) {
            userInfo?.isFollow = 0
        } else {
            userInfo?.isFollow = 1
        }
        refreshFollowButton()
    }

    fun setForceShow(forceShow: Boolean) {
        this.forceShow = forceShow
    }


}
