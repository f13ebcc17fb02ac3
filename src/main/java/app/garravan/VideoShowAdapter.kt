/*
 * Binds TLDCGarraVanBean items into a video list whose row layout depends on compactMode. Which
 * views get filled is chosen by ChannelConfig2.uiStyle and by ThemeUtil style checks. Each bind
 * may also fire preloadListener.onPreload when a new multiple of 10 is reached, with
 * lastLoadedPosition as the high-water mark that setLastLoadedPosition can move. setSvgaView and
 * showPopularityBadge each keep a single active view, stopping or hiding the previous one before
 * adopting the new one. Most lookups use getViewOrNull, so a layout that lacks an id passes null
 * to the ViewUtils and ImageLoader helpers.
 */
package app.garravan

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.media.ImageLoader
import app.common.ViewUtils
import app.home.AppState
import app.media.ChannelConfig2
import app.media.ConnectivityHelper
import app.media.DrawableHelper
import app.media.Logger
import app.media.SvgaHelper
import listener.PreloadListener
import theme.ThemeUtil
import theme.UiStyle
import app.ui.login.LoginStyleResolver
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.bean.TLDCGarraVanBean
import java.util.Random
import app.media.BorderPosition

/**
 * 视频偏好列表适配器。
 *
 * @param compactMode 是否使用紧凑样式，同时决定条目布局。
 */
class VideoShowAdapter(private val compactMode: Boolean = false) : VideoPreviewAdapter(LoginStyleResolver.getGarraVanLayout(compactMode)) {

    // 点赞动图 SVGA 显示控件
    private var svgaView: SVGAImageView? = null
    // 预加载监听器
    private var preloadListener: PreloadListener? = null
    // 上次预加载触发对应的列表位置
    private var lastLoadedPosition = 0
    // 人气指示器容器
    private var popularityView: View? = null

    override fun convert(holder: BaseViewHolder, item: TLDCGarraVanBean) {
        // 位置为 10 的倍数且超过上次记录时触发一次预加载
        val currentPosition = holder.getAbsoluteAdapterPosition()
        // Example: binding position 10 and then 20 fires twice, but rebinding 10 afterwards does
        // nothing because 10 > 20 is false. Position 0 never fires because the mark starts at 0,
        // and NO_POSITION (-1) fails the modulo test.
        if (currentPosition % 10 == 0 && currentPosition > this.lastLoadedPosition) {
            // The mark moves even when offline, so that multiple is not retried once the network
            // returns.
            lastLoadedPosition = currentPosition
            Logger.flowError("开始自动刷新：$currentPosition")
            // 有网络才触发预加载
            if (ConnectivityHelper.isNetworkOnline()) {
                preloadListener?.onPreload()
            }
        }

        // like_svg is hidden on every bind, so a recycled row does not keep it shown.
        ViewUtils.hide(holder.getViewOrNull<View>(R.id.like_svg))

        // In BDXY and LXYH, compact rows fill the small avatar, cover and name with circle
        // placeholders, and full rows set the like icon and counter. Every other style fills the
        // small views with rect placeholders and rounds rootLayout to 9.
        when (ChannelConfig2.uiStyle) {
            UiStyle.UI_BDXY, UiStyle.UI_LXYH -> {
                if (compactMode) {
                    ImageLoader.loadUrlWithError(
                        holder.getViewOrNull<ImageView>(R.id.minAvatarIv),
                        item.getIcon(),
                        R.mipmap.laiyuecom_lib_iv_bg_circle_girl
                    )
                    ImageLoader.loadTransformedSized(
                        holder.getViewOrNull<ImageView>(R.id.minCoverIv),
                        item.getThumb(),
                        BorderPosition.ALL,
                        2,
                        R.mipmap.laiyuecom_lib_iv_bg_circle_girl
                    )
                    ViewUtils.setText(holder.getViewOrNull<TextView>(R.id.minNicknameTv), item.getName())
                } else {
                    // 点赞图标与点赞数
                    val likeRes = if (item.isLike()) R.mipmap.laiyuecom_app_ic_video_liked else R.mipmap.laiyuecom_app_ic_video_like
                    DrawableHelper.setDrawable(holder.getViewOrNull<TextView>(R.id.likeTv), likeRes, 1)
                    updateFavourView(holder, item)
                }
            }
            else -> {
                val rootLayout = holder.getViewOrNull<View>(R.id.rootLayout)
                if (rootLayout != null) {
                    ViewUtils.setCornerRadius(rootLayout, 9f)
                }
                ImageLoader.loadUrlWithError(
                    holder.getViewOrNull<ImageView>(R.id.minAvatarIv),
                    item.getIcon(),
                    R.mipmap.laiyuecom_lib_iv_bg_rect_girl
                )
                ImageLoader.loadTransformedSized(
                    holder.getViewOrNull<ImageView>(R.id.minCoverIv),
                    item.getThumb(),
                    BorderPosition.ALL,
                    2,
                    R.mipmap.laiyuecom_lib_iv_bg_rect_girl
                )
                ViewUtils.setText(holder.getViewOrNull<TextView>(R.id.minNicknameTv), item.getName())
            }
        }

        // Status 0 shows authenticationIv, hides goodIv and hides isTrue; any other status
        // reverses all three.
        ViewUtils.setVisible(holder.getViewOrNull<View>(R.id.authenticationIv), item.getStatus() == 0)
        ImageLoader.loadUrlWithError(
            holder.getViewOrNull<ImageView>(R.id.avatarIv),
            item.getIcon(),
            R.mipmap.laiyuecom_lib_iv_bg_circle_girl
        )
        ImageLoader.loadUrlWithPlaceholder(
            holder.getViewOrNull<ImageView>(R.id.coverIv),
            item.getThumb(),
            R.mipmap.laiyuecom_lib_iv_bg_rect_girl
        )
        holder.setText(R.id.userNameTv, item.getName())
        // 价格文案按主题区分
        val priceText = if (ThemeUtil.isCoinPriceOnly) {
            "${item.getPrice()}金币"
        } else {
            "${item.getPrice()}金币/分钟"
        }
        // Example: a price of 30 gives "30金币" when isCoinPriceOnly is true and "30金币/分钟"
        // otherwise.
        ViewUtils.setText(holder.getViewOrNull<TextView>(R.id.priceTv), priceText)
        if (ThemeUtil.isCompactStyle()) {
            val priceTv = holder.getViewOrNull<TextView>(R.id.priceTv)
            if (priceTv != null) {
                priceTv.setTextColor(ViewUtils.getColor(R.color.translucent_white_20))
            }
        }
        holder.setGone(R.id.goodIv, item.getStatus() == 0)
        ViewUtils.setVisible(holder.getViewOrNull<View>(R.id.isTrue), item.getStatus() != 0)

        // 年龄显示：样式差异
        val ageTv = holder.getViewOrNull<TextView>(R.id.ageTv)
        val tvOnline = holder.getViewOrNull<View>(R.id.isOnlineTv)
        val onlineLayout = holder.getViewOrNull<View>(R.id.onlineLayout)
        // Both online indicators are hidden first, so each style branch below shows only the one
        // it needs on a recycled holder.
        ViewUtils.hide(tvOnline)
        ViewUtils.hide(onlineLayout)
        // The first matching branch wins, so isCompactStyle applies only to styles not listed
        // above it. For age 23 the text becomes "23岁", "23" or "·23" depending on the branch.
        when {
            ThemeUtil.isStyle(UiStyle.UI_FJSL, UiStyle.UI_FJJY) -> {
                // 年龄 "23岁" + 认证图标（根据 item.status 区分）
                holder.setText(R.id.ageTv, "${item.getAge()}岁")
                // This overrides the earlier status-based setGone, so goodIv is always visible in
                // these styles. Status 1 picks the excellent icon and any other status picks the
                // true icon.
                holder.setVisible(R.id.goodIv, true)
                if (item.getStatus() == 1) {
                    holder.setImageResource(R.id.goodIv, R.mipmap.laiyuecom_lib_excellent_icon2)
                } else {
                    holder.setImageResource(R.id.goodIv, R.mipmap.laiyuecom_my_icon_true2)
                }
            }
            ThemeUtil.isStyle(UiStyle.UI_BDXY, UiStyle.UI_LXLLA) -> {
                // 年龄 "23岁" + 在线提示
                ViewUtils.setText(ageTv, "${item.getAge()}岁")
                ViewUtils.show(tvOnline)
            }
            ThemeUtil.isStyle(UiStyle.UI_MY, UiStyle.UI_MEIAI) -> {
                // 年龄 "23岁" + 在线标签
                ViewUtils.setText(ageTv, "${item.getAge()}岁")
                ViewUtils.show(onlineLayout)
            }
            ThemeUtil.isCompactStyle() -> {
                // 数字年龄 + 在线提示
                ViewUtils.setText(ageTv, item.getAge().toString())
                ViewUtils.show(ageTv)
                ViewUtils.show(tvOnline)
            }
            else -> {
                // 默认样式：小圆点分隔年龄 + 在线提示
                ViewUtils.setText(ageTv, "·" + item.getAge())
                ViewUtils.show(tvOnline)
            }
        }
    }

    fun setSvgaView(svgaView: SVGAImageView?) {
        // The previous view's animation is stopped before the new view is adopted, so this adapter
        // animates at most one view. The asset name comes from getSvgaFileName.
        this.svgaView?.stopAnimation()
        this.svgaView = svgaView
        SvgaHelper.playAssetLooping(svgaView, getSvgaFileName())
    }

    /**
     * 显示人气指示器（随机背景）
     */
    fun showPopularityBadge(view: View?) {
        // The previously shown badge is hidden before the new view replaces it, so only one badge
        // is visible from this adapter.
        ViewUtils.hide(popularityView)
        this.popularityView = view
        val popularityBgView = view?.findViewById<ImageView>(R.id.popularityBgView)
        // nextInt(4) yields 0 to 3, so randomNum is 1 to 4, and the else branch covers 1.
        val randomNum = Random().nextInt(4) + 1 // 随机选取 1~4 号人气背景
        val resId = when (randomNum) {
            4 -> R.mipmap.laiyuecom_bg_video_popularity_4
            3 -> R.mipmap.laiyuecom_bg_video_popularity_3
            2 -> R.mipmap.laiyuecom_bg_video_popularity_2
            else -> R.mipmap.laiyuecom_bg_video_popularity_1
        }
        // If the view or its popularityBgView is absent, no background is loaded, but the view is
        // still passed to show.
        if (popularityBgView != null) {
            ImageLoader.loadPlaceholderRes(popularityBgView, resId)
        }
        ViewUtils.show(popularityView)
    }

    private fun updateFavourView(holder: BaseViewHolder, item: TLDCGarraVanBean?) {
        // Unlike the other lookups in this adapter, this uses getView rather than getViewOrNull.
        // The counter is selected when canLike is false, and zero likes shows the 点赞 label.
        val tvLike = holder.getView<TextView>(R.id.favourTv)
        if (item != null) {
            tvLike.isSelected = !item.canLike
            tvLike.text = if (item.like == 0) "点赞" else item.like.toString()
        }
    }

    fun getSvgaFileName(): String {
        // The style is read from AppState.uiStyle and compared by identity, whereas convert reads
        // ChannelConfig2.uiStyle. UI_HXL gets the ui12 asset.
        val svgaFileName = if (AppState.uiStyle === UiStyle.UI_HXL) {
            "video_show_ui12.svga"
        } else {
            "video_show.svga"
        }
        return svgaFileName
    }

    /**
     * 更新最后预加载位置记录
     */
    fun setLastLoadedPosition(position: Int) {
        // Lowering the mark lets positions above it trigger again; for example, setting 0 lets
        // position 10 fire once more.
        this.lastLoadedPosition = position
    }

    fun setPreloadListener(listener: PreloadListener) {
        // Only one listener is kept, and a later call replaces the earlier one. convert calls it
        // only while the network is online.
        this.preloadListener = listener
    }
}
