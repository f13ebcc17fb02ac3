/*
 * Binds the home screen list, which mixes three item types: a header (type 2) holding the banner
 * and the gift-broadcast TV wall, user cards (type 1), and inset banners (type 3). Row layouts are
 * chosen once, when the adapter is built, from StyleConfig.channel and mLayout. convert then picks
 * a path by item class, and for user cards by theme checks, to one of several bind routines that
 * set texts, hide empty fields and build a nested media strip. Header binding caches the TV wall
 * views in fields, so refreshTvWall can update them later without rebinding the row.
 * setItemsWithHead always puts the one shared headItem first.
 */
package app.menu

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.media.ImageLoader
import app.common.StringUtils
import app.common.ViewUtils

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.bean.TLDCHomeUserMediaBean
import com.jaltavel.baselibrary.bean.TLDCMainItemBanner
import com.jaltavel.baselibrary.bean.TLDCMainItemHead
import com.jaltavel.baselibrary.bean.TLDCOnlineUserInfo
import com.jaltavel.baselibrary.bean.TLDCTvResInfoItem
import com.jaltavel.baselibrary.view.AvatarView

import app.media.AppConfig
import app.media.ActivityUtils
import app.media.ChannelConfig2
import app.media.ConnectivityHelper
import app.media.DebugLog
import app.media.DrawableHelper
import app.media.SvgaHelper
import app.helper.LayoutManagers
import app.util.RemarkNameCache
import app.home.AppConfig as StyleConfig

import theme.ThemeUtil
import theme.UiStyle

import listener.PreloadListener

import zyxd.ycm.live.ui.view.BannerPanel
import zyxd.ycm.live.ui.view.HeartLikeView
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogUtil
import app.media.BorderPosition

/**
 * 首页用户列表适配器
 */
class MainHomeAdapter(private val mLayout: Int, private val playListener: HeartLikeView.PlayListener) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>() {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this block runs
     * before the fields below are set. It may therefore use only constructor parameters and
     * companion functions. The type numbers must match each entity's itemType, and
     * reloadWithoutHead reshuffles only type 1, the layout from getItemLayout.
     */
    init {
        addItemType(1, getItemLayout(mLayout))
        addItemType(2, getHeadBannerLayout())
        addItemType(3, R.layout.laiyuecom_include_main_inset_banner)
    }

    /**
     * Stays null until setPreloadListener is called; until then the preload trigger in convert
     * records the position but calls nothing.
     */
    private var preloadListener: PreloadListener? = null
    /**
     * Highest adapter position that has fired the preload trigger, so each multiple of ten fires
     * at most once while scrolling forward. setLastRefreshPosition lets the owner lower it again,
     * for example after the list is reloaded.
     */
    private var lastRefreshPosition = 0
    /**
     * This and the view fields below point into the header row that was bound most recently.
     * bindTvWall and refreshTvWall write through them, and they stay null until a header has been
     * bound.
     */
    private var tvWallContentLayout: View? = null
    private var svgaImage: SVGAImageView? = null
    /**
     * Read only at bind time, so a change reaches banners only when their rows are bound again.
     */
    private var bannerEnabled = true

    private var userAvatarIv: ImageView? = null
    private var giftIcon: ImageView? = null
    private var tvWallSender: TextView? = null
    private var tvWallReceiver: TextView? = null
    private var tvWallSenderDesc: TextView? = null
    private var tvWallGiftName: TextView? = null
    private var tvWallGiftNum: TextView? = null
    private var tvWallTime: TextView? = null
    private var tvWallTimeParent: View? = null

    /**
     * One instance reused as element 0 by every setItemsWithHead call. getHeadItem hands it out so
     * callers can change its bannerList or currentTvWallData in place and then rebind or call
     * refreshTvWall.
     */
    private val headItem = TLDCMainItemHead()

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // Counts the header too, so when a header is present the first user card sits at position
        // 1.
        val pos = helper.absoluteAdapterPosition
        // Only the header and inset-banner layouts contain homeBanner; in user-card rows this is
        // null.
        val headerBannerPanel: BannerPanel? = helper.getViewOrNull(R.id.homeBanner)

        when (item) {
            is TLDCMainItemHead -> {
                // The same 5dp is used for the side margins of the TV wall and the banner in the
                // styled cases below.
                val sideMarginPx = ViewUtils.dp(5)
                val tvWallFrameLayout = helper.getViewOrNull<FrameLayout>(R.id.tvWallFrameLayout)
                // Rows are recycled and convert can run again on the same holder. The empty-frame
                // check makes sure the TV wall layout is inflated only once, instead of stacking
                // one more copy on each rebind.
                if (tvWallFrameLayout != null && tvWallFrameLayout.childCount == 0) {
                    // With a null parent, the root's XML layout params are not applied; addView
                    // then gives the root the frame's default params.
                    val tvInflater =
                        LayoutInflater.from(context).inflate(getTvWallLayout(), null)
                    // Light-background grid (mLayout 1) insets the inner relative layout by 5dp on
                    // each side.
                    if (ThemeUtil.isLightBackground() && mLayout == 1) {
                        tvInflater.findViewById<View?>(R.id.tvWallRelativeLayout)?.run {
                            val params = layoutParams as FrameLayout.LayoutParams
                            params.setMargins(sideMarginPx, 0, sideMarginPx, 0)
                            layoutParams = params
                        }
                    }
                    tvWallFrameLayout.addView(tvInflater)
                }

                // For the two named styles, and for the light grid, both the banner and the TV
                // wall get 5dp side margins. Failed casts or lookups are caught and printed, so
                // binding goes on without the margins.
                if (ThemeUtil.isStyle(UiStyle.UI_HXL, UiStyle.UI_SPYL) || (ThemeUtil.isLightBackground() && mLayout == 1)) {
                    try {
                        (headerBannerPanel?.layoutParams as? LinearLayout.LayoutParams)?.apply {
                            leftMargin = sideMarginPx
                            rightMargin = sideMarginPx
                        }
                        tvWallFrameLayout
                            ?.findViewById<View>(R.id.tvWallLayout)
                            ?.layoutParams
                            ?.let {
                                (it as? FrameLayout.LayoutParams)?.apply {
                                    leftMargin = sideMarginPx
                                    rightMargin = sideMarginPx
                                }
                            }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // The banner shows only when the list is non-empty and bannerEnabled is true.
                // Example: two banners with bannerEnabled false means the panel is hidden but
                // still receives the list below.
                ViewUtils.setVisible(
                    headerBannerPanel,
                    !item.bannerList.isNullOrEmpty() && bannerEnabled
                )
                // A null list leaves whatever banners the panel already held.
                item.bannerList?.let { headerBannerPanel?.setBanners(it) }

                // From here the header's views are cached for later TV wall refreshes; a rebind of
                // the header replaces the references.
                tvWallContentLayout = helper.getViewOrNull(R.id.tvWallContentLayout)
                // The container is hidden when there is no broadcast; bindTvWall then does
                // nothing, so the old texts stay behind the hidden container.
                ViewUtils.setVisible(tvWallContentLayout, item.currentTvWallData != null)

                userAvatarIv = helper.getViewOrNull(R.id.userAvatarIv)
                tvWallSender = helper.getViewOrNull(R.id.homeFraUserTvWallSender)
                tvWallReceiver = helper.getViewOrNull(R.id.homeFraUserTvWallReceiver)
                tvWallSenderDesc = helper.getViewOrNull(R.id.homeFraUserTvWallSenderDesc)
                tvWallGiftName = helper.getViewOrNull(R.id.homeFraUserTvWallGiftName)
                giftIcon = helper.getViewOrNull(R.id.homeFraUserTvWallGiftIcon)
                tvWallGiftNum = helper.getViewOrNull(R.id.homeFraUserTvWallGiftNum)
                tvWallTime = helper.getViewOrNull(R.id.homeFraUserTvWallTime)
                tvWallTimeParent = helper.getViewOrNull(R.id.homeFraUserTvWallTimeParent)
                svgaImage = helper.getViewOrNull(R.id.svgaImageView)
                bindTvWall(item.currentTvWallData)
            }

            is TLDCOnlineUserInfo -> {
                // Example: with lastRefreshPosition 0, binding position 10 fires and records 10.
                // Scrolling back over 10, or binding 0, does not fire again; 20 fires next. When
                // offline the position is still recorded, so that multiple is not retried.
                if (pos % 10 == 0 && pos > lastRefreshPosition) {
                    lastRefreshPosition = pos
                    DebugLog.flowError("开始自动刷新：$pos")
                    if (ConnectivityHelper.isNetworkOnline()) {
                        preloadListener?.onPreload()
                    }
                }

                // Phone-level display is forced off for the listed styles; every other style
                // follows the theme setting.
                val usePhoneLevel = if (ThemeUtil.isStyle(
                        UiStyle.UI_HXL,
                        UiStyle.UI_BDXY,
                        UiStyle.UI_LXYH,
                        UiStyle.UI_FJCL,
                        UiStyle.UI_SPYL,
                        UiStyle.UI_FJMNYL
                    )
                ) {
                    false
                } else {
                    ThemeUtil.isPhoneLevelEnabled()
                }

                val avatarIv: AvatarView? = helper.getViewOrNull(R.id.avatarIv)
                // Third argument to setAvatar. Example: UI_FJCL gives 12f in the grid (mLayout 1)
                // and 16f otherwise; any channel not listed gets 8f.
                val strength = when (StyleConfig.channel) {
                    UiStyle.UI_FJCL -> if (mLayout == 1) 12f else 16f
                    UiStyle.UI_FJZNYA -> 16f
                    UiStyle.UI_FJJY, UiStyle.UI_FJMNYL -> 12f
                    else -> 8f
                }
                avatarIv?.setAvatar(
                    item.c,
                    item.userCoverIcon,
                    strength,
                    usePhoneLevel
                )
                // One limit serves both the ellipsized nickname and maxEms: 6 on light
                // backgrounds, 8 otherwise.
                val ellipsizeCount = if (ThemeUtil.isLightBackground()) 6 else 8
                val nicknameTv = helper.getViewOrNull<TextView>(R.id.nicknameTv)
                ActivityUtils.setTextWithStyleFlags(
                    ActivityUtils.ellipsize(
                        item.b,
                        ellipsizeCount
                    ),
                    nicknameTv,
                    item.k,
                    item.x,
                    ThemeUtil.isStyle(
                        UiStyle.UI_HXL,
                        UiStyle.UI_SPYL
                    )
                )
                if (item.h == 1) {
                    nicknameTv?.maxEms = ellipsizeCount
                }
                bindLikeView(helper, item)

                // The online icon shows only when g contains the text 在线.
                helper.setGone(R.id.onlineIv, !item.g.contains("在线"))
                helper.setGone(R.id.attestationTagIv, item.h != 1)

                // Branches are tested in order and the first match wins. Explicit style checks
                // come before the theme predicates; for example, a theme that is both
                // light-background and Lele-style is bound by bindModeInfo.
                when {
                    ThemeUtil.isStyle(
                        UiStyle.UI_FJSL,
                        UiStyle.UI_FJJY
                    ) -> bindFullInfo(
                        helper,
                        item
                    )

                    ThemeUtil.isStyle(UiStyle.UI_MY) -> bindTallLayout(helper, item)
                    ThemeUtil.isStyle(
                        UiStyle.UI_HXL,
                        UiStyle.UI_SPYL
                    ) -> bindMinimalInfo(helper, item)

                    ThemeUtil.isIconInfoTheme() -> bindIconInfo(helper, item)
                    ThemeUtil.isLightBackground() -> bindModeInfo(helper, item)
                    ThemeUtil.isLeleStyle() -> bindCompactMedia(helper, item)
                    ThemeUtil.isBasicInfoTheme() -> bindBasicInfo(helper, item)
                    ThemeUtil.isUi8() -> bindJobLine(helper, item)
                    ThemeUtil.isTopicSquareHidden() -> bindSignInfo(helper, item)
                    else -> bindPlainInfo(helper, item)
                }
            }

            is TLDCMainItemBanner -> {
                // Same visibility and banner rules as the header; the 5dp side margins apply only
                // for the three listed styles.
                ViewUtils.setVisible(
                    headerBannerPanel,
                    !item.bannerList.isNullOrEmpty() && bannerEnabled
                )
                item.bannerList?.let { headerBannerPanel?.setBanners(it) }
                if (ThemeUtil.isStyle(
                        UiStyle.UI_HXL,
                        UiStyle.UI_SPYL,
                        UiStyle.UI_FJZNYA
                    )
                ) {
                    (headerBannerPanel?.layoutParams as? LinearLayout.LayoutParams)?.apply {
                        leftMargin = ViewUtils.dp(5)
                        rightMargin = ViewUtils.dp(5)
                    }
                }
            }
        }
    }

    /* ---------- 绑定方法 ---------- */

    private fun bindLikeView(helper: BaseViewHolder, item: TLDCOnlineUserInfo) {
        // Channels with a HeartLikeView get the shared playListener plus their own colour set; the
        // later channels use a plain ImageView whose icon depends on accost and AppConfig.mSex2.
        // Channels not listed leave likeView untouched.
        when (StyleConfig.channel) {
            UiStyle.UI_FJJY -> {
                helper.getViewOrNull<HeartLikeView>(R.id.likeView)?.run {
                    setOnPlayListener(playListener)
                    setLikeState(
                        item.accost, R.color.main_color,
                        R.color.color_FFE9F7, R.color.color_C102E2, R.color.color_FCEEFF
                    )
                }
            }

            UiStyle.UI_TCCL -> {
                helper.getViewOrNull<HeartLikeView>(R.id.likeView)?.run {
                    setOnPlayListener(playListener)
                    setLikeState(item.accost)
                }
            }

            UiStyle.UI_FJSL -> {
                helper.getViewOrNull<HeartLikeView>(R.id.likeView)?.run {
                    setOnPlayListener(playListener)
                    setLikeState(
                        item.accost, R.color.main_color,
                        R.color.color_FFEAEE, R.color.color_875BFF, R.color.color_EBEFFF
                    )
                }
            }

            UiStyle.UI_MY -> {
                helper.getViewOrNull<HeartLikeView>(R.id.likeView)?.run {
                    setOnPlayListener(playListener)
                    setLikeState(
                        item.accost, R.color.main_color,
                        R.color.color_FFEFEF, R.color.color_875BFF, R.color.color_EEEAFF
                    )
                }
            }

            UiStyle.UI_LXYH -> {
                helper.getViewOrNull<HeartLikeView>(R.id.likeView)?.run {
                    setOnPlayListener(playListener)
                    setLikeState(
                        item.accost, R.color.main_color,
                        R.color.color_F5EBFF, R.color.color_FF48BF, R.color.color_FFEEF8
                    )
                }
            }

            UiStyle.UI_HXL, UiStyle.UI_SPYL -> {
                helper.getViewOrNull<HeartLikeView>(R.id.likeView)?.run {
                    setOnPlayListener(playListener)
                    setLikeState(
                        item.accost, R.color.color_FF5A8B, R.color.color_FFEFF5,
                        R.color.color_FF5A8B, R.color.color_FFFAEB
                    )
                }
            }

            // For these channels getView is the non-null variant, so their layouts must contain
            // likeView. When accost is false they show the boy message icon whatever mSex2 holds.
            UiStyle.UI_FJMNYL, UiStyle.UI_FJZNYA, UiStyle.UI_AY, UiStyle.UI_YDD, UiStyle.UI_LL,
            UiStyle.UI_AXY, UiStyle.UI_LELE, UiStyle.UI_LXLLA, UiStyle.UI_MEIAI -> {
                helper.getView<ImageView>(R.id.likeView).run {
                    if (item.accost) {
                        setImageResource(if (AppConfig.mSex2 == 1) R.mipmap.laiyuecom_ui7_home_fra_hello_boy else R.mipmap.laiyuecom_ui7_home_fra_hello_girl)
                    } else {
                        setImageResource(R.mipmap.laiyuecom_ui7_home_fra_message_boy)
                    }
                }
            }

            UiStyle.UI_FJCL -> {
                helper.getView<ImageView>(R.id.likeView).run {
                    if (item.accost) {
                        setImageResource(
                            if (AppConfig.mSex2 == 1) R.mipmap.laiyuecom_fjcl_home_fra_hello_boy
                            else R.mipmap.laiyuecom_fjcl_home_fra_hello_girl
                        )
                    } else {
                        setImageResource(
                            if (AppConfig.mSex2 == 1) R.mipmap.laiyuecom_fjcl_home_fra_message_boy
                            else R.mipmap.laiyuecom_fjcl_home_fra_message_girl
                        )
                    }
                }
            }

            // Unlike the group above, the message icon here also follows mSex2.
            UiStyle.UI_BDXY -> {
                helper.getView<ImageView>(R.id.likeView).run {
                    if (item.accost) {
                        setImageResource(if (AppConfig.mSex2 == 1) R.mipmap.laiyuecom_ui7_home_fra_hello_boy else R.mipmap.laiyuecom_ui7_home_fra_hello_girl)
                    } else {
                        if (AppConfig.mSex2 == 1) {
                            setImageResource(R.mipmap.laiyuecom_ui7_home_fra_message_boy)
                        } else {
                            setImageResource(R.mipmap.laiyuecom_ui7_home_fra_message_girl)
                        }
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Picks f when AppConfig.mSex2 is 0 and l otherwise, both passed through subStringEnd with 4.
     * An empty result hides both the separator line and the location block.
     */
    private fun bindLocation(helper: BaseViewHolder, item: TLDCOnlineUserInfo) {
        val location = if (AppConfig.mSex2 == 0) AppUtil.subStringEnd(
            item.f,
            4
        ) else AppUtil.subStringEnd(item.l, 4)
        ViewUtils.goneIf(
            helper.getViewOrNull(R.id.sexLine),
            StringUtils.isEmpty(location)
        )
        ViewUtils.goneIf(
            helper.getViewOrNull(R.id.homeFraUserLocationParent),
            StringUtils.isEmpty(location)
        )
        val locationContent = helper.getViewOrNull<TextView>(R.id.homeFraUserLocationContent)
        // Text is written only when the location is non-empty; otherwise the old text stays, but
        // its parent is already hidden.
        if (location.isNotEmpty()) {
            ViewUtils.setText(locationContent, location)
        }
        // In the icon-info theme, the 6dp gap before sexTv exists only while a location is shown.
        if (ThemeUtil.isIconInfoTheme()) {
            helper.getViewOrNull<TextView>(R.id.sexTv)?.let { sexTv ->
                val params = sexTv.layoutParams as ViewGroup.MarginLayoutParams
                params.marginStart = if (location.isNotEmpty()) ViewUtils.dp(6) else 0
                sexTv.layoutParams = params
            }
        }
    }

    /**
     * Sets width and height to the same dp value. This works only when the frame's params are
     * RecyclerView.LayoutParams, meaning the frame is a row root of the nested media list.
     */
    private fun setSquareSize(layout: FrameLayout?, dp: Int) {
        val params = layout?.layoutParams as? RecyclerView.LayoutParams
        val dpValue = ViewUtils.dp(dp)
        params?.height = dpValue
        params?.width = dpValue
        layout?.layoutParams = params
    }

    /**
     * Inner class so that it can use setSquareSize. Each thumbnail has corners rounded by 4, and
     * the play marker shows only for type 3, the entry collectMedia builds from user.v. The listed
     * channels force square sizes of 40, 79, 50 or 28dp; others keep the XML size.
     */
    inner class MediaAdapter :
        BaseQuickAdapter<TLDCHomeUserMediaBean, BaseViewHolder>(R.layout.laiyuecom_holder_item_home_user_media) {
        override fun convert(helper: BaseViewHolder, item: TLDCHomeUserMediaBean) {
            ImageLoader.loadRounded(helper.getViewOrNull(R.id.avatarIv), item.path, BorderPosition.ALL, 4)
            helper.setGone(
                R.id.videoIv,
                item.type != 3
            )
            val mediaLayout: FrameLayout = helper.getView(R.id.mediaLayout)
            when (StyleConfig.channel) {
                UiStyle.UI_TCCL, UiStyle.UI_FJCL, UiStyle.UI_FJZNYA, UiStyle.UI_MEIAI -> setSquareSize(
                    mediaLayout,
                    40
                )

                UiStyle.UI_MY, UiStyle.UI_YDD, UiStyle.UI_LL -> setSquareSize(
                    mediaLayout,
                    79
                )

                UiStyle.UI_AXY -> setSquareSize(mediaLayout, 50)
                UiStyle.UI_AY -> setSquareSize(mediaLayout, 28)
                else -> {}
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindMediaList(helper: BaseViewHolder, medias: List<TLDCHomeUserMediaBean>) {
        // An empty list changes nothing, so a recycled row keeps its previous adapter. This is why
        // every caller hides mediaList itself.
        if (!medias.isNullOrEmpty()) {
            // A fresh adapter and layout manager are created on every bind.
            val mediaAdapter = MediaAdapter()
            helper.getViewOrNull<RecyclerView>(R.id.mediaList)?.run {
                isNestedScrollingEnabled = false
                layoutManager = LayoutManagers.create(this@MainHomeAdapter.context)
                // Touches on the nested list are passed to the row's own onTouchEvent, so taps on
                // thumbnails reach the row's click handling instead of being consumed by the inner
                // list.
                setOnTouchListener { v, event -> return@setOnTouchListener helper.itemView.onTouchEvent(event) }
                adapter = mediaAdapter
            }
            // Shows at most three of the up to four items collectMedia gathers. Example: 4 items
            // shows the first 3, and 2 items shows both.
            if (medias.size > 3) {
                mediaAdapter.setList(medias.subList(0, 3))
            } else {
                mediaAdapter.setList(medias)
            }
        }
    }

    /**
     * The media strip is visible only when media exist and RemarkNameCache.isMale() is true. It is
     * still filled even when hidden.
     */
    private fun bindBasicInfo(helper: BaseViewHolder, item: TLDCOnlineUserInfo) {
        helper.setText(R.id.sexTv, "${item.e}岁")
        helper.setText(R.id.heightTv, "${item.height}cm")
        ViewUtils.goneIf(
            helper.getViewOrNull(R.id.heightTvLayout),
            item.height <= 0
        )
        helper.setText(R.id.jobTv, item.job)
        ViewUtils.goneIf(
            helper.getViewOrNull(R.id.jobTvLayout),
            StringUtils.isEmpty(item.job)
        )
        helper.setText(R.id.signTv, item.n)
        val medias = collectMedia(item)
        helper.setGone(R.id.mediaList, !(medias.isNotEmpty() && RemarkNameCache.isMale()))
        bindMediaList(helper, medias)
    }

    /**
     * The sex icon depends on d being 1, and the text is "·" followed by e. Both the height text
     * and its layout are hidden when height is 0 or less, and media never show in this variant.
     */
    private fun bindPlainInfo(helper: BaseViewHolder, item: TLDCOnlineUserInfo) {
        val sexTv = helper.getViewOrNull<TextView>(R.id.sexTv)
        DrawableHelper.setDrawable(
            sexTv,
            if (item.d == 1) R.mipmap.laiyuecom_ic_icon_boy else R.mipmap.laiyuecom_ic_icon_girl
        )
        ViewUtils.setText(sexTv, "·${item.e}")
        val hasHeight = item.height > 0
        val heightTv = helper.getViewOrNull<TextView>(R.id.heightTv)
        val heightTvLayout = helper.getViewOrNull<View>(R.id.heightTvLayout)
        ViewUtils.setText(heightTv, "${item.height}cm")
        ViewUtils.goneIf(heightTvLayout, !hasHeight)
        ViewUtils.goneIf(heightTv, !hasHeight)
        val jobTv = helper.getViewOrNull<TextView>(R.id.jobTv)
        val jobTvLayout = helper.getViewOrNull<View>(R.id.jobTvLayout)
        val jobEmpty = StringUtils.isEmpty(item.job)
        ViewUtils.setText(jobTv, item.job)
        ViewUtils.goneIf(jobTv, jobEmpty)
        ViewUtils.goneIf(jobTvLayout, jobEmpty)
        helper.setText(R.id.signTv, item.n)
        helper.setGone(R.id.mediaList, true)
    }

    /**
     * The signature and the media strip exclude each other: when media exist, the strip shows and
     * signTv is hidden.
     */
    private fun bindFullInfo(helper: BaseViewHolder, item: TLDCOnlineUserInfo) {
        helper.setText(R.id.sexTv, "${item.e}岁")
        helper.setText(R.id.heightTv, "${item.height}cm")
        helper.setGone(R.id.heightTv, item.height <= 0)
        helper.setText(R.id.jobTv, item.job)
        helper.setGone(
            R.id.jobTv,
            StringUtils.isEmpty(item.job)
        )
        helper.setText(R.id.signTv, item.n)
        helper.setGone(
            R.id.attestationTagIv,
            item.h != 1
        )
        val medias = collectMedia(item)
        val hasMedia = medias.isNotEmpty()
        helper.setGone(R.id.mediaList, !hasMedia)
        helper.setGone(R.id.signTv, hasMedia)
        bindMediaList(helper, medias)
        bindLocation(helper, item)
    }

    /**
     * The card height follows the media. Example: with media the content is 190dp tall, without it
     * 92dp.
     */
    private fun bindTallLayout(helper: BaseViewHolder, item: TLDCOnlineUserInfo) {
        helper.setText(R.id.heightTv, "${item.height}cm")
        helper.setGone(R.id.heightTv, item.height <= 0)
        helper.setText(R.id.jobTv, item.job)
        helper.setGone(
            R.id.jobTv,
            StringUtils.isEmpty(item.job)
        )
        helper.setText(R.id.signTv, item.n)
        helper.setGone(
            R.id.attestationTagIv,
            item.h != 1
        )
        val medias = collectMedia(item)
        val hasMedia = medias.isNotEmpty()
        helper.getView<ConstraintLayout>(R.id.contentLayout).let { content ->
            val params = content.layoutParams
            params.height = ViewUtils.dp(if (hasMedia) 190 else 92)
            content.layoutParams = params
        }
        helper.setGone(R.id.mediaList, !hasMedia)
        bindMediaList(helper, medias)
        // Shows location, then "·", then e. Example: if subStringEnd returns "ABCD" and e is 25,
        // the text is "ABCD·25". As in bindLocation, f is used when mSex2 is 0 and l otherwise.
        helper.setText(
            R.id.sexTv,
            (if (AppConfig.mSex2 == 0) AppUtil.subStringEnd(
                item.f,
                4
            ) + "·" else AppUtil.subStringEnd(
                item.l,
                4
            ) + "·") + item.e
        )
    }

    /**
     * Job is always hidden. Height gets a leading "·" so it reads as a suffix after the age.
     */
    private fun bindMinimalInfo(helper: BaseViewHolder, item: TLDCOnlineUserInfo) {
        helper.setText(R.id.sexTv, "${item.e}岁")
        helper.setText(R.id.heightTv, "·${item.height}cm")
        helper.setGone(R.id.heightTv, item.height <= 0)
        helper.setGone(R.id.jobTv, true)
        bindLocation(helper, item)
    }

    /**
     * Age appears as a bare number beside a sex icon chosen by d being 1, instead of the "岁"
     * suffix the other variants use.
     */
    private fun bindIconInfo(helper: BaseViewHolder, item: TLDCOnlineUserInfo) {
        DrawableHelper.setDrawable(
            helper.getViewOrNull<TextView>(R.id.sexTv),
            if (item.d == 1) R.mipmap.laiyuecom_ic_icon_boy else R.mipmap.laiyuecom_ic_icon_girl
        )
        helper.setText(R.id.sexTv, "${item.e}")
        helper.setText(R.id.heightTv, "${item.height}cm")
        helper.setGone(R.id.heightTv, item.height <= 0)
        helper.setText(R.id.jobTv, item.job)
        helper.setGone(
            R.id.jobTv,
            StringUtils.isEmpty(item.job)
        )
        helper.setText(R.id.signTv, item.n)
        helper.setGone(
            R.id.attestationTagIv,
            item.h != 1
        )
        bindLocation(helper, item)
    }

    /**
     * In the grid (mLayout 1) exactly one of signTv and group is visible: signTv when n has text,
     * group when it is empty. Other layouts show the media strip instead.
     */
    private fun bindModeInfo(helper: BaseViewHolder, item: TLDCOnlineUserInfo) {
        helper.setText(R.id.sexTv, "${item.e}岁")
        helper.setText(R.id.signTv, item.n)
        helper.setText(R.id.heightTv, "${item.height}cm")
        ViewUtils.goneIf(
            helper.getViewOrNull(R.id.heightTvLayout),
            item.height <= 0
        )
        helper.setText(R.id.jobTv, item.job)
        ViewUtils.goneIf(
            helper.getViewOrNull(R.id.jobTvLayout),
            StringUtils.isEmpty(item.job)
        )
        bindLocation(helper, item)
        if (mLayout == 1) {
            helper.setGone(
                R.id.signTv,
                item.n.isNullOrEmpty()
            )
            helper.setGone(
                R.id.group,
                !item.n.isNullOrEmpty()
            )
        } else {
            val medias = collectMedia(item)
            helper.setGone(
                R.id.mediaList,
                medias.isEmpty()
            )
            bindMediaList(helper, medias)
        }
    }

    /**
     * Same sign/group swap as the grid case of bindModeInfo, but for every layout, and the media
     * strip is always hidden.
     */
    private fun bindSignInfo(helper: BaseViewHolder, item: TLDCOnlineUserInfo) {
        helper.setText(R.id.sexTv, "${item.e}岁")
        helper.setText(R.id.signTv, item.n)
        helper.setText(R.id.heightTv, "${item.height}cm")
        ViewUtils.goneIf(
            helper.getViewOrNull(R.id.heightTvLayout),
            item.height <= 0
        )
        helper.setText(R.id.jobTv, item.job)
        ViewUtils.goneIf(
            helper.getViewOrNull(R.id.jobTvLayout),
            StringUtils.isEmpty(item.job)
        )
        bindLocation(helper, item)
        helper.setGone(
            R.id.signTv,
            item.n.isNullOrEmpty()
        )
        helper.setGone(
            R.id.group,
            !item.n.isNullOrEmpty()
        )
        helper.setGone(R.id.mediaList, true)
    }

    private fun bindJobLine(helper: BaseViewHolder, item: TLDCOnlineUserInfo) {
        helper.setText(R.id.sexTv, "${item.e}岁")
        val signTv = helper.getViewOrNull<TextView>(R.id.signTv)
        // When ChannelConfig2.isHuawei() is true, signTv shows height and job instead of n.
        // Example: height 170 and job "X" give "170cm | X"; height 0 with no job gives an empty
        // string.
        if (ChannelConfig2.isHuawei()) {
            val heightText = if (item.height > 0) {
                "${item.height}cm"
            } else {
                ""
            }
            val jobText =
                if (StringUtils.isEmpty(item.job)) "" else " | " + item.job
            ViewUtils.setText(signTv, heightText + jobText)
            signTv?.textSize = 11f
            ViewUtils.styleTextViews(signTv)
        } else helper.setText(R.id.signTv, item.n)
        helper.setText(R.id.heightTv, "${item.height}cm")
        helper.setGone(R.id.heightTvLayout, item.height <= 0)
        helper.setText(R.id.jobTv, item.job)
        helper.setGone(
            R.id.jobTvLayout,
            StringUtils.isEmpty(item.job)
        )
        bindLocation(helper, item)
        val medias = collectMedia(item)
        val hasMedia = medias.isNotEmpty()
        // On that same channel the media strip is always hidden, and the content instead gets a
        // 12dp top padding.
        val isHuawei = ChannelConfig2.isHuawei()
        ViewUtils.goneIf(
            helper.getViewOrNull(R.id.mediaList),
            !hasMedia || isHuawei
        )
        if (!isHuawei) bindMediaList(helper, medias) else
            helper.getViewOrNull<View>(R.id.contentLayout)?.let {
                it.setPadding(it.paddingLeft, ViewUtils.dp(12f), it.paddingRight, it.paddingBottom)
            }
    }

    private fun bindCompactMedia(helper: BaseViewHolder, item: TLDCOnlineUserInfo) {
        // Like bindBasicInfo, except that signTv is hidden whenever the strip is shown.
        helper.setText(R.id.sexTv, "${item.e}岁")
        helper.setText(R.id.signTv, item.n)
        helper.setText(R.id.heightTv, "${item.height}cm")
        ViewUtils.goneIf(
            helper.getViewOrNull(R.id.heightTvLayout),
            item.height <= 0
        )
        helper.setText(R.id.jobTv, item.job)
        ViewUtils.goneIf(
            helper.getViewOrNull(R.id.jobTvLayout),
            StringUtils.isEmpty(item.job)
        )
        val medias = collectMedia(item)
        val hasMedia = medias.isNotEmpty() && RemarkNameCache.isMale()
        helper.setGone(R.id.mediaList, !hasMedia)
        helper.setGone(R.id.signTv, hasMedia)
        bindMediaList(helper, medias)
    }

    /* ---------- TV 墙 ---------- */

    private fun bindTvWall(tvWallInfo: TLDCTvResInfoItem?) {
        // Writes only through the views cached by the last header bind; a null broadcast leaves
        // them as they are. Sender and receiver names go through subStringEnd with 6.
        if (tvWallInfo != null) {
            tvWallSender?.text = AppUtil.subStringEnd(tvWallInfo.s1, 6)
            tvWallReceiver?.text = AppUtil.subStringEnd(tvWallInfo.s3, 6)
            tvWallSenderDesc?.text = tvWallInfo.s2
            tvWallGiftName?.text = tvWallInfo.s4
            //加载礼物icon
            ImageLoader.loadUrlWithPlaceholder(giftIcon, tvWallInfo.icon2, R.mipmap.laiyuecom_lib_iv_bg_gift)
            ViewUtils.setText(tvWallGiftNum, "x${tvWallInfo.num}")

            // Light-background and UI8 themes load the avatar unrounded; others round it by 3.
            if (ThemeUtil.isLightBackground() || ThemeUtil.isUi8()) {
                ImageLoader.loadUrl(userAvatarIv, tvWallInfo.icon1)
            } else {
                //加载头像
                ImageLoader.loadRounded(userAvatarIv, tvWallInfo.icon1, BorderPosition.ALL, 3)
            }
            //广播时间
            ViewUtils.setVisible(
                tvWallTime,
                tvWallInfo.showProgress != 0
            )
            // The seconds text is written even when showProgress is 0, though the view is then
            // hidden.
            tvWallTime?.text = "${tvWallInfo.showProgress}s"

            // The listener is replaced on every call. It passes the tapped view's on-screen y
            // coordinate to the reminder dialog.
            tvWallTimeParent?.setOnClickListener { view ->
                DialogUtil.showTvRemind(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), view.location())
            }
            // Starts the looping asset animation again on each call with data.
            SvgaHelper.playAssetLooping(svgaImage, "home_fra_tv_wall_2.svga")
        }
    }

    /**
     * Returns the y of the view on screen. A null receiver leaves the array untouched, so the
     * result is 0.
     */
    private fun View?.location(): Int {
        val location = IntArray(2).apply {
            this@location?.getLocationOnScreen(this)
        }
        return location[1]
    }

    /**
     * Order is the video from v first (type 3), then entries of t whose a is 2 or more, then each
     * URL in s as type 2. The size check before each later add caps the list at four. Example: v
     * set, three qualifying t entries and two s entries give video plus three t, and both s
     * entries are skipped.
     */
    private fun collectMedia(user: TLDCOnlineUserInfo): List<TLDCHomeUserMediaBean> {
        return ArrayList<TLDCHomeUserMediaBean>().apply {
            if (StringUtils.isNotEmpty(user.v)) {
                val path = AppUtil.getUrlPath(user.v)
                add(TLDCHomeUserMediaBean(3, path))
            }
            user.t?.takeIf { it.isNotEmpty() }?.forEach {
                val path = AppUtil.getUrlPath(it.b)
                val type = it.a
                if (type >= 2 && size < 4) add(TLDCHomeUserMediaBean(type, path))
            }
            user.s?.takeIf { it.isNotEmpty() }?.forEach {
                val path = AppUtil.getUrlPath(it)
                if (size < 4) add(TLDCHomeUserMediaBean(2, path))
            }
        }
    }

    /** 局部刷新 TV 墙 */
    fun refreshTvWall() {
        // Only element 0 is read. If it is not the header, the wall is hidden and bindTvWall
        // receives null. Nothing is notified: only the cached views change.
        val headerData = data.getOrNull(0) as? TLDCMainItemHead
        ViewUtils.setVisible(
            tvWallContentLayout,
            headerData?.currentTvWallData != null
        )
        bindTvWall(headerData?.currentTvWallData)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItemsWithHead(items: List<MultiItemEntity>?) {
        // Edits data in place and notifies nothing itself, so the caller must refresh the list
        // afterwards. A null items list leaves only the header.
        data.clear()
        data.add(headItem)
        items?.let { data.addAll(it) }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun reloadWithoutHead() {
        val newList = ArrayList<MultiItemEntity>()
        // Requires a non-empty list whose element 0 is the header; the first element is dropped
        // unchecked before reshuffling, and setItemsWithHead then puts headItem back.
        data.removeAt(0)
        newList.addAll(data)

        setItemsWithHead(newList.reloadList { it.itemType == 1 })
    }

    /** 满足条件的元素在各自原有位置之间重新排列，其余元素位置不变 */
    private fun <T> List<T>.reloadList(predicate: (T) -> Boolean): List<T> {
        // Example: [A(1), B(3), C(1), D(1)] keeps B at index 1, while A, C and D are spread over
        // indices 0, 2 and 3 in random order.
        val list = mutableListOf<T>()

        this.forEach { item ->
            if (predicate(item)) {
                list.add(item)
            }
        }

        val newList: List<T> = list.shuffled()
        val newArrayList = this.toMutableList()

        var index = 0
        // The predicate is tested again in the same order, so index walks newList exactly once and
        // never runs past it.
        newArrayList.forEachIndexed { position, item ->
            if (predicate(item)) {
                newArrayList[position] = newList[index]
                index++
            }
        }
        return newArrayList
    }

    fun setPreloadListener(preloadListener: PreloadListener) {
        // Replaces any earlier listener; only one is kept.
        this.preloadListener = preloadListener
    }

    fun setBannerEnabled(enabled: Boolean) {
        bannerEnabled = enabled
    }

    /**
     * Returns the same instance that setItemsWithHead inserts, so changes to it show at position
     * 0.
     */
    fun getHeadItem(): TLDCMainItemHead = headItem

    fun setLastRefreshPosition(pos: Int) {
        // Lets the owner reset the preload guard, for example to 0 after new data, so multiples of
        // ten fire again.
        this.lastRefreshPosition = pos
    }

    companion object {
        /**
         * Called only from init, so the row layout is fixed for the life of the adapter. UI_FJZNYA
         * takes the grid layout when ChannelConfig2.isHuawei() is true, UI_FJCL takes it when
         * mLayout is 1, and unlisted channels fall back to the ui9 layout.
         */
        private fun getItemLayout(mLayout: Int): Int {
            return when (StyleConfig.channel) {
                UiStyle.UI_YDD, UiStyle.UI_LL -> R.layout.laiyuecom_holder_item_main_user_ui7
                UiStyle.UI_AY -> R.layout.laiyuecom_holder_item_main_user_ui8
                UiStyle.UI_FJSL -> R.layout.laiyuecom_holder_item_main_user_ui10
                UiStyle.UI_FJJY -> R.layout.laiyuecom_holder_item_main_user_uifjjy
                UiStyle.UI_LELE -> R.layout.laiyuecom_holder_item_main_user_lele
                UiStyle.UI_MY -> R.layout.laiyuecom_holder_item_main_user_ui11
                UiStyle.UI_BDXY -> R.layout.laiyuecom_holder_item_main_user_ui14
                UiStyle.UI_HXL, UiStyle.UI_SPYL -> R.layout.laiyuecom_holder_item_main_user_ui12
                UiStyle.UI_FJZNYA -> if (ChannelConfig2.isHuawei()) R.layout.laiyuecom_holder_item_main_user_fjcl_grid else R.layout.laiyuecom_holder_item_main_user_fjznya
                UiStyle.UI_FJCL -> if (mLayout == 1) R.layout.laiyuecom_holder_item_main_user_fjcl_grid else R.layout.laiyuecom_holder_item_main_user_fjcl
                UiStyle.UI_AXY -> R.layout.laiyuecom_holder_item_main_user_ui_axy
                UiStyle.UI_LXYH -> R.layout.laiyuecom_holder_item_main_user_uilxyh
                UiStyle.UI_LXLLA -> R.layout.laiyuecom_holder_item_main_user_uilxlla
                UiStyle.UI_FJMNYL -> R.layout.laiyuecom_holder_item_main_user_fjcl_grid
                UiStyle.UI_MEIAI -> R.layout.laiyuecom_holder_item_main_user_uilxlla
                else -> R.layout.laiyuecom_holder_item_main_user_ui9
            }
        }

        /**
         * Header layout per channel; UI_FJMNYL and UI_FJZNYA share one, and unlisted channels get
         * the default.
         */
        private fun getHeadBannerLayout(): Int = when (StyleConfig.channel) {
            UiStyle.UI_FJJY -> R.layout.laiyuecom_include_main_head_banner_fjjy
            UiStyle.UI_FJMNYL, UiStyle.UI_FJZNYA -> R.layout.laiyuecom_include_main_head_banner_fjznya
            UiStyle.UI_FJCL -> R.layout.laiyuecom_include_main_head_banner_fjcl
            else -> R.layout.laiyuecom_include_main_head_banner
        }

        private fun getTvWallLayout(): Int {
            // Later checks override this first choice. Example: UI_FJJY keeps the ui7 layout,
            // UI_FJSL is overridden to ui10, and the three fj channels at the end all get the fjcl
            // layout.
            var res = if (ThemeUtil.isStyle(UiStyle.UI_YDD, UiStyle.UI_FJJY)) {
                R.layout.laiyuecom_include_layout_tv_wall_ui7
            } else if (ThemeUtil.isUi6()) {
                R.layout.laiyuecom_include_layout_tv_wall_ui6
            } else {
                R.layout.laiyuecom_include_layout_tv_wall_ui9
            }
            if (StyleConfig.channel == UiStyle.UI_FJSL) {
                res = R.layout.laiyuecom_include_layout_tv_wall_ui10
            }
            if (StyleConfig.channel == UiStyle.UI_FJCL || StyleConfig.channel == UiStyle.UI_FJZNYA || StyleConfig.channel == UiStyle.UI_FJMNYL) {
                res = R.layout.laiyuecom_include_layout_tv_wall_ui_fjcl
            }
            return res
        }
    }
}
