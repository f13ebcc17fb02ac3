package app.menu

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import app.common.dp
import app.common.hide
import app.ext.setTextSafe
import app.common.setVisible
import app.common.show
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.base.BannerImageAdapter
import com.jaltavel.baselibrary.bean.TLDCHomeMenuRes
import com.jaltavel.baselibrary.view.round.RoundRelativeLayout
import com.jaltavel.baselibrary.view.round.RoundTextView
import com.youth.banner.Banner
import app.home.AppConfig
import app.media.EmptyAnimatorListener
import app.media.OverlapPageTransformer
import app.media.PlainOverlapPageTransformer
import theme.ThemeUtil
import theme.UiStyle.UI_AY
import theme.UiStyle.UI_BDXY
import theme.UiStyle.UI_FJCL
import theme.UiStyle.UI_FJMNYL
import theme.UiStyle.UI_HXL
import theme.UiStyle.UI_LELE
import theme.UiStyle.UI_LL
import theme.UiStyle.UI_LXLLA
import theme.UiStyle.UI_LXYH
import theme.UiStyle.UI_MY
import theme.UiStyle.UI_TCCL
import theme.UiStyle.UI_YDD

/**
 * 说明 : Android  使用的Adapter, 统一使用QuickAdapter
 */
class HomeMenuAdapter(private var app4Ui: Boolean):
    BaseQuickAdapter<TLDCHomeMenuRes, BaseViewHolder>(getLayoutRes(app4Ui)) {

    /**
     * Banner view taken from the most recently bound row whose configType is 1. It stays null
     * until such a row has been bound outside the alt layout style, and until then every mBanner?.
     * call in initBanner does nothing.
     */
    private var mBanner: Banner<String, BannerImageAdapter<String>>? = null
    /**
     * Called when any banner page is clicked. setBanners sets it and clearBanners sets it back to
     * null.
     */
    private var mOnItemClickListener: (() -> Unit)? = null
    /**
     * Cached from the banner row so that setVideoFreeVisible can change it without rebinding; it
     * stays null until that row is bound.
     */
    private var mVideoFreeTv: View? = null
    /**
     * The flag is remembered apart from the view because setVideoFreeVisible may be called before
     * the banner row is bound; convert applies the stored value when the row appears.
     */
    private var mVideoFreeVisible: Boolean = false
    /**
     * Cached from the banner row. setContentText writes into this view, so a later text change
     * reaches the row without a rebind.
     */
    private var mMenuContentTv: TextView? = null
    /**
     * Cached from the banner row for setDatingVisible.
     */
    private var mVideoDatingTv: TextView? = null
    /**
     * Added to every animator that bounceIcon creates; it is only read when an animation starts.
     */
    private var mAnimatorListener: EmptyAnimatorListener? = null
    /**
     * The same list instance is handed to each BannerImageAdapter built in initBanner. setBanners
     * refills it in place rather than replacing it.
     */
    private val mImages = ArrayList<String>()

    /**
     * Picks three gallery values by theme through the same if-chain, so the first check that
     * answers true wins. For example, the plain overlap style gives radius 22, scale 1f and
     * finalRadius 29, while no matching style gives 18, 0.75f and 25.
     */
    private fun initBanner() {
        val radius = if (ThemeUtil.isPlainOverlapStyle()) {
            22
        } else if (ThemeUtil.isLargeTextStyle()) {
            26
        } else if (ThemeUtil.isStrokeTagStyle()) {
            13
        } else if (ThemeUtil.isNarrowOverlapStyle() || ThemeUtil.isWideOverlapStyle()) {
            // The narrow/wide overlap branch and the fallback both give 18, so these styles differ
            // from the default only in scale and finalRadius.
            18
        } else {
            18
        }
        val pageMargin = 0

        val scaleRatio = if (ThemeUtil.isPlainOverlapStyle()) {
            1f
        } else if (ThemeUtil.isLargeTextStyle()) {
            0.8f
        } else if (ThemeUtil.isStrokeTagStyle()) {
            0.73f
        } else if (ThemeUtil.isNarrowOverlapStyle() || ThemeUtil.isWideOverlapStyle()) {
            0.8f
        } else {
            0.75f
        }
        val finalRadius = if (ThemeUtil.isPlainOverlapStyle()) {
            29
        } else if (ThemeUtil.isLargeTextStyle()) {
            29
        } else if (ThemeUtil.isStrokeTagStyle()) {
            32
        } else if (ThemeUtil.isNarrowOverlapStyle() || ThemeUtil.isWideOverlapStyle()) {
            30
        } else {
            25
        }

        // The Ui9 and Ui6 themes return here, so in those themes this method never gives the
        // banner an adapter, effect or transformer.
        if (ThemeUtil.isUi9() || ThemeUtil.isUi6()) {
            return
        }

        // A new adapter is built on every call over the shared mImages list. The values 2 and
        // finalRadius are passed as they stand.
        val adapter = BannerImageAdapter(mImages, 2, finalRadius)
        // Page clicks are forwarded to whatever listener is current at click time. They do nothing
        // after clearBanners.
        adapter.setOnBannerListener { _, _ ->
            mOnItemClickListener?.invoke()
        }
        // If setBanners runs before the banner row is bound, mBanner is null and this whole block
        // is skipped; binding the row later calls initBanner again with the filled list.
        mBanner?.setBannerGalleryEffect(radius, pageMargin, scaleRatio)
        // The three transformer checks are separate ifs rather than an else-chain, and each call
        // to initBanner adds through addPageTransformer on the same banner.
        if (ThemeUtil.isPlainOverlapStyle()) {
            mBanner?.addPageTransformer(PlainOverlapPageTransformer(dp(10)))
        }
        if (ThemeUtil.isStrokeTagStyle()) {
            mBanner?.addPageTransformer(OverlapPageTransformer(dp(14), 1, true))
        }
        if (ThemeUtil.isNarrowOverlapStyle() || ThemeUtil.isWideOverlapStyle()) {
            mBanner?.addPageTransformer(OverlapPageTransformer(dp(10), 1, true))
        }
        mBanner?.setAdapter(adapter)
    }

    /**
     * Binds one menu row. Views are fetched with getViewOrNull because the layout chosen by
     * getLayoutRes differs per channel and may lack some of these ids.
     */
    override fun convert(holder: BaseViewHolder, item: TLDCHomeMenuRes) {
        val menuTitleTv = holder.getViewOrNull<TextView>(R.id.menuTitleTv)
        menuTitleTv.setTextSafe(item.name)
        menuTitleTv?.setTextColor(item.textColor)

        val menuContentTv = holder.getViewOrNull<TextView>(R.id.menuContentTv)
        menuContentTv.setTextSafe(item.content)

        // configType 1 marks the banner row. The bannerView is shown only for that row and set not
        // visible in every other row.
        val bannerVisible = item.configType == 1
        holder.getViewOrNull<View>(R.id.bannerView).setVisible(bannerVisible)
        // In the alt layout style the banner views are never cached, so setBanners,
        // setContentText, setDatingVisible and setVideoFreeVisible have no view to act on there.
        if (bannerVisible && !ThemeUtil.isAltLayoutStyle()) {
            mMenuContentTv = menuContentTv
            mBanner = holder.getViewOrNull(R.id.bannerView)
            mVideoFreeTv = holder.getViewOrNull(R.id.videoFreeTv)
            mVideoDatingTv = holder.getViewOrNull(R.id.videoDatingTv)
            // Re-applies the stored flag, since setVideoFreeVisible may have run before this row
            // existed.
            mVideoFreeTv.setVisible(mVideoFreeVisible)
            initBanner()
        }

        val menuIconIv= holder.getViewOrNull<ImageView>(R.id.menuIconIv)
        // getMenuIcon returns 0 for unmapped channels or types, and setImageResource(0) leaves the
        // icon with no image.
        menuIconIv?.setImageResource(getMenuIcon(item.configType))

        val backgroundTv = holder.getViewOrNull<RoundTextView>(R.id.backgroundTv)
        backgroundTv?.delegate?.setTopColor(item.topBackgroundColor)

        val menuLayout = holder.getViewOrNull<RoundRelativeLayout>(R.id.menuLayout)
        // The first matching theme wins. The Ui9/Ui6 branch is empty on purpose, so menuLayout
        // keeps whatever its layout file defines.
        if (ThemeUtil.isPlainOverlapStyle() || ThemeUtil.isUi14() || ThemeUtil.isLxyh()) {
            menuLayout?.delegate?.setFillColor(item.backgroundColor)
        } else if (ThemeUtil.isAltLayoutStyle()) {
            menuLayout?.delegate?.setTopColor(item.topBackgroundColor)
        } else if (ThemeUtil.isUi9() || ThemeUtil.isUi6()) {
        } else {
            val backgroundIv = holder.getViewOrNull<ImageView>(R.id.backgroundIv)
            // The banner row hides the background image and uses the item's top colours. Other
            // rows get a pair of zero colour ints, which Android reads as fully transparent, and
            // show the per-type image instead.
            if (item.configType == 1) {
                backgroundIv.hide()
                menuLayout?.delegate?.setTopColor(item.topBackgroundColor)
            } else {
                menuLayout?.delegate?.setTopColor(intArrayOf(0, 0))
                backgroundIv?.setImageResource(getBackgroundIcon(item.configType))
                // show is needed even though the default looks visible: rows are recycled, and a
                // holder previously bound as the banner row had this view hidden.
                backgroundIv.show()
            }
        }

        // Unlike getViewOrNull, getView expects both ids to exist, so layouts used with the
        // large-text style must contain menuTitleTv and menuContentTv.
        if (ThemeUtil.isLargeTextStyle()) {
            holder.getView<TextView>(R.id.menuTitleTv).textSize = 14f
            holder.getView<TextView>(R.id.menuContentTv).textSize = 12f
        }
    }
    /**添加广告数据*/
    fun setBanners(images: List<String>?, listener: (() -> Unit)?) {
        // The new listener is stored before initBanner so that the adapter built there forwards
        // clicks to it. A null images list leaves mImages empty.
        mOnItemClickListener = listener
        mImages.clear()
        images?.let {
            mImages.addAll(it)
        }
        initBanner()
    }
    /** 清除广告数据 */
    fun clearBanners() {
        // The list is emptied in place and the listener dropped, but the banner is not rebuilt
        // here; that waits for the next setBanners or a rebind of the banner row.
        mImages.clear()
        mOnItemClickListener = null
    }
    fun setVideoFreeVisible(visible: Boolean) {
        // The flag is stored first so a later bind of the banner row applies it too; the cached
        // view, if any, is updated at once.
        mVideoFreeVisible = visible;
        mVideoFreeTv.setVisible(visible)
    }

    /**
     * A null view is ignored. Otherwise a fresh animator is created on each call, so repeated
     * calls start overlapping animations on the same view.
     */
    fun bounceIcon(imageView: ImageView?) {
        if (imageView == null) return
        // 创建一个 ObjectAnimator, 并设置属性、起始值和结束值
        // 例如，我们希望图片垂直移动（translationY）
        val animator = ObjectAnimator.ofFloat(imageView, "translationY", 0f, -20f, 0f, 20f, 0f)

        // 设置动画持续时间
        animator.duration = 1000 // 1000毫秒 = 1秒

        // Across the keyframes 0, -20, 0, 20, 0 pixels, the view rises 20 px, returns, drops 20 px
        // and settles back at rest within the 1000 ms.
        animator.interpolator = AccelerateDecelerateInterpolator();
        // The listener is attached only when one was set through setAnimatorListener, and the same
        // instance is added to every animator created here.
        mAnimatorListener?.let {
            animator.addListener(it)
        }
        // 开始动画
        animator.start();
    }
    /**
     * Only the UI_MY and UI_BDXY channels have background images; every other channel, and any
     * type not listed, yields 0.
     */
    open fun getBackgroundIcon(configType: Int): Int {
        // 这里根据 configType 返回对应的图标资源
        return when (AppConfig.channel) {
            UI_MY -> {
                when(configType) {
                    3 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_cryptolalia
                    4 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_sound
                    8 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_love
                    9 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_one
                    10 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_honnor
                    else -> 0
                }
            }
            // UI_BDXY has no entry for 8, so a type-8 row on this channel shows no background
            // image.
            UI_BDXY -> {
                when(configType) {
                    3 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_ui_bdxy_1
                    4 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_ui_bdxy_2
                    9 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_ui_bdxy_3
                    10 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_ui_bdxy_4
                    else -> 0
                }
            }
            else-> {
                0
            }
        }
    }
    /**
     * The same configType maps to different resources per channel. For example, type 1 gives icon4
     * on UI_LL but 0 on UI_AY, because UI_AY lists no 1.
     */
    open fun getMenuIcon(configType: Int): Int {
        // 这里根据 configType 返回对应的图标资源

        return when (AppConfig.channel) {
            UI_LL -> {
                when(configType) {
                    1 -> R.mipmap.laiyuecom_app_ic_home_menu_icon4
                    2 -> R.mipmap.laiyuecom_app_ic_home_menu_icon1
                    3 -> R.mipmap.laiyuecom_app_ic_home_menu_icon2
                    4 -> R.mipmap.laiyuecom_app_ic_home_menu_icon3
                    6 -> R.mipmap.laiyuecom_app_ic_home_menu_icon5
                    8 -> R.mipmap.laiyuecom_app_ic_home_menu_icon6
                    9 -> R.mipmap.laiyuecom_app_ic_home_menu_icon7
                    10 -> R.mipmap.laiyuecom_app_ic_home_menu_icon8
                    else -> 0
                }
            }
            UI_YDD -> {
                when(configType) {
                    2 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_ui7_1
                    3 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_ui7_2
                    4 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_ui7_3
                    5 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_ui7_5
                    6 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_ui7_4
                    7 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_ui7_6
                    9 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_ui7_7
                    10 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_ui7_8
                    else -> 0
                }
            }
            UI_AY -> {
                when(configType) {
                    2 -> R.mipmap.laiyuecom_app_ic_home_menu_icon1
                    3 -> R.mipmap.laiyuecom_app_ic_home_menu_icon2
                    4 -> R.mipmap.laiyuecom_app_ic_home_menu_icon3
                    5 -> R.mipmap.laiyuecom_app_ic_home_menu_icon5
                    6 -> R.mipmap.laiyuecom_app_ic_home_menu_icon4
                    9 -> R.mipmap.laiyuecom_app_ic_home_menu_icon7
                    10 -> R.mipmap.laiyuecom_app_ic_home_menu_icon8
                    else -> 0
                }
            }
            UI_HXL -> {
                when(configType) {
                    2 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_ui12_2
                    3 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_ui12_1
                    // Type 4 on UI_HXL reuses the ui9_3 resource that UI_TCCL and UI_LXLLA also
                    // use for type 4.
                    4 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_ui9_3
                    5 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_ui12_4
                    6 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_ui12_3
                    9 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_ui12_5
                    10 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_ui12_6
                    else -> 0
                }
            }
            // The two channels share one table.
            UI_TCCL, UI_LXLLA -> {
                when(configType) {
                    1 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_ui9_0
                    2 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_ui9_1
                    3 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_ui9_2
                    4 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_ui9_3
                    6 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_ui9_4
                    7 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_ui9_6
                    8 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_ui9_8
                    9 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_ui9_9
                    10 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_ui9_10
                    else -> 0
                }
            }
            UI_BDXY -> {
                when(configType) {
                    1 -> R.mipmap.laiyuecom_app_ic_home_menu_ui_bdxy_icon4
                    2 -> R.mipmap.laiyuecom_app_ic_home_menu_ui_bdxy_icon1
                    6 -> R.mipmap.laiyuecom_app_ic_home_menu_ui_bdxy_icon5
                    else -> 0
                }
            }
            UI_FJCL -> {
                when (configType) {
                    1 -> R.mipmap.laiyuecom_app_ic_home_menu_fjcl_4
                    2 -> R.mipmap.laiyuecom_app_ic_home_menu_fjcl_1
                    3 -> R.mipmap.laiyuecom_app_ic_home_menu_fjcl_2
                    4 -> R.mipmap.laiyuecom_app_ic_home_menu_fjcl_3
                    9 -> R.mipmap.laiyuecom_app_ic_home_menu_fjcl_5
                    10 -> R.mipmap.laiyuecom_app_ic_home_menu_fjcl_6
                    else -> 0
                }
            }
            UI_LXYH -> {
                when (configType) {
                    3 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_uilxyh_2
                    4 -> R.mipmap.laiyuecom_app_ic_home_menu_icon_uilxyh_1
                    else -> 0
                }
            }
            // Besides types 1 to 4 and 8 to 10, these channels also map 1001 and 1002.
            UI_LELE, UI_FJMNYL -> {
                when (configType) {
                    1 -> R.mipmap.laiyuecom_app_ic_home_menu_ui_lele_icon4
                    2 -> R.mipmap.laiyuecom_app_ic_home_menu_ui_lele_icon1
                    3 -> R.mipmap.laiyuecom_app_ic_home_menu_ui_lele_icon2
                    4 -> R.mipmap.laiyuecom_app_ic_home_menu_ui_lele_icon3
                    1001 -> R.mipmap.laiyuecom_app_ic_home_menu_ui_lele_icon1001
                    1002 -> R.mipmap.laiyuecom_app_ic_home_menu_ui_lele_icon1002
                    8 -> R.mipmap.laiyuecom_app_ic_home_menu_ui_lele_icon6
                    9 -> R.mipmap.laiyuecom_app_ic_home_menu_ui_lele_icon7
                    10 -> R.mipmap.laiyuecom_app_ic_home_menu_ui_lele_icon8
                    else -> 0
                }
            }
            else-> {
                0
            }
        }
    }
    /**
     * Writes to the content view cached from the banner row, so the text lands there and not in
     * whichever row happens to be bound next.
     */
    fun setContentText(text: String?) {
        mMenuContentTv.setTextSafe(text)
    }
    fun setDatingVisible(visible: Boolean) {
        mVideoDatingTv.setVisible(visible)
    }

    /**
     * Affects only animators that bounceIcon creates after this call; animations already running
     * keep the listener they were given.
     */
    fun setAnimatorListener(listener: EmptyAnimatorListener?) {
        mAnimatorListener = listener
    }
    companion object {
        /**
         * Runs inside the superclass constructor call, before any instance field exists, which is
         * why it sits in the companion. The layout is fixed at construction; app4Ui matters only
         * for UI_BDXY, and any unlisted channel falls back to the ui9 layout.
         */
        fun getLayoutRes(app4Ui: Boolean) : Int {
            return when (AppConfig.channel) {
                UI_LL -> {
                    R.layout.laiyuecom_holder_item_main_menu_ui6
                }
                UI_YDD -> {
                    R.layout.laiyuecom_holder_item_main_menu_ui7
                }
                UI_AY -> {
                    R.layout.laiyuecom_holder_item_main_menu_ui8
                }
                UI_MY -> {
                    R.layout.laiyuecom_holder_item_main_menu_ui11
                }
                UI_HXL -> {
                    R.layout.laiyuecom_holder_item_main_menu_ui12
                }
                UI_FJCL -> {
                    R.layout.laiyuecom_holder_item_main_menu_fjcl
                }
                UI_LXYH -> {
                    R.layout.laiyuecom_holder_item_main_menu_lxyh
                }
                UI_LELE, UI_FJMNYL -> {
                    R.layout.laiyuecom_holder_item_main_menu_lele
                }
                UI_BDXY -> {
                    if (app4Ui) {
                        R.layout.laiyuecom_holder_item_main_menu_ui14
                    } else {
                        R.layout.laiyuecom_holder_item_main_menu_ui_bdxy
                    }
                }
                else -> {
                    R.layout.laiyuecom_holder_item_main_menu_ui9
                }
            }
        }
    }
}
