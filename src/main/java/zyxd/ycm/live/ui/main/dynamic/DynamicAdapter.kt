/*
 * Feeds a RecyclerView with mixed rows: an optional topic and love-story section, an optional
 * TV-wall head row, dynamic posts and an empty placeholder. Layouts and styling follow
 * UiConfig.channel and the ThemeUtil checks. Layouts for the four item types are registered once
 * in init, and convert then dispatches on the entity class to bindLoveStory, bindLikeIcon, the
 * topic binders and the image and cover helpers. The head row's views are cached in fields while
 * it is bound, so bindTvWall, setTvWallTime and refreshTvWall can update them later without a
 * rebind. reorderItems rebuilds data in place with post rows shuffled, and convert fires the
 * preload listener as binding reaches each larger multiple of ten.
 */
package zyxd.ycm.live.ui.main.dynamic

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.garravan.MultiItemVideoAdapter
import app.util.RemarkNameCache
import app.media.AppConfig
import app.media.ConnectivityHelper
import app.media.DrawableHelper
import app.media.Logger
import app.media.SvgaHelper
import common.UrlHelper
import app.home.UiConfig
import decoration.GridSpacingDecoration
import app.media.ImageLoader
import app.common.None
import app.common.Some
import app.common.StringUtils
import app.common.ViewUtils
import app.helper.LayoutManagers
import listener.PreloadListener
import com.jaltavel.baselibrary.view.round.RoundViewHost as RoundDelegateView
import theme.ThemeUtil
import theme.UiStyle
import app.home2.TopicAdapter
import app.home2.TopicBannerAdapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.opensource.svgaplayer.SVGAImageView
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import com.jaltavel.baselibrary.base.BannerImageAdapter
import com.jaltavel.baselibrary.base.RoundImageAdapter
import com.jaltavel.baselibrary.bean.TLDCDynamicItemEmpty
import com.jaltavel.baselibrary.bean.TLDCDynamicItemHead
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespond
import com.jaltavel.baselibrary.bean.TLDCTopicLoveStory
import com.jaltavel.baselibrary.bean.TLDCTopicSquareData
import com.jaltavel.baselibrary.bean.TLDCTopicSquareList
import com.jaltavel.baselibrary.bean.TLDCTvResInfoItem
import com.jaltavel.baselibrary.view.AvatarView
import com.jaltavel.baselibrary.view.QMUIFloatLayout
import com.jaltavel.baselibrary.view.round.RoundLinearLayout
import com.jaltavel.baselibrary.view.round.RoundTextView
import com.jaltavel.baselibrary.widget.PlaceholderView

import me.jessyan.autosize.utils.AutoSizeUtils

import zyxd.ycm.live.ui.view.HeartLikeView2
import zyxd.ycm.live.utils.AppLaunchHelper
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.DialogUtil
import zyxd.ycm.live.utils.MFGT
import com.blankj.utilcode.util.ActivityUtils
import app.media.BorderPosition

/**
 * When compact is true, the topic grids in bindTopicBanner, loadTopicViewUI10 and
 * bindTopicPlainList are skipped entirely; the banner, story list and love-story parts still bind.
 */
class DynamicAdapter(
    private val compact: Boolean,
) : MultiItemVideoAdapter() {

    companion object {
        /**
         * Item type ids handed to addItemType in init; reorderItems looks entries up by these
         * values, and it shuffles only rows whose itemType is 2, the same value as ITEM_DATA.
         */
        private const val ITEM_TOPIC = 1
        private const val ITEM_DATA = 2
        private const val ITEM_EMPTY = 3
        private const val ITEM_BANNER = 5

        // 动态内容类型：2 图片，3 视频
        private const val TYPE_IMAGE = 2
        /**
         * convert hides contentLayout for any post whose item.b is neither of these two values.
         */
        private const val TYPE_VIDEO = 3

        // ================================ 布局解析（根据主题返回布局 ID） ================================

        private fun getItemLayoutRes(): Int = when (UiConfig.channel) {
            // Resolved only once, from init, so the post layout follows the channel at
            // construction time; several channels share a layout, and every channel not listed
            // falls back to the ui9 layout.
            UiStyle.UI_AXY -> R.layout.laiyuecom_holder_item_dynamic_ui_axy
            UiStyle.UI_LXYH -> R.layout.laiyuecom_holder_item_dynamic_uilxyh
            UiStyle.UI_MEIAI -> R.layout.laiyuecom_holder_item_dynamic_uimeiai
            UiStyle.UI_LL -> R.layout.laiyuecom_holder_item_dynamic_ui6
            UiStyle.UI_YDD -> R.layout.laiyuecom_holder_item_dynamic_ui7
            UiStyle.UI_AY -> R.layout.laiyuecom_holder_item_dynamic_ui8
            UiStyle.UI_FJSL, UiStyle.UI_FJJY -> R.layout.laiyuecom_holder_item_dynamic_ui10
            UiStyle.UI_MY -> R.layout.laiyuecom_holder_item_dynamic_ui11
            UiStyle.UI_HXL -> R.layout.laiyuecom_holder_item_dynamic_ui12
            UiStyle.UI_SPYL -> R.layout.laiyuecom_holder_item_dynamic_uispyl
            UiStyle.UI_FJCL -> R.layout.laiyuecom_holder_item_dynamic_ui_fjcl
            UiStyle.UI_FJZNYA -> R.layout.laiyuecom_holder_item_dynamic_ui_fjznxy
            UiStyle.UI_LELE, UiStyle.UI_FJMNYL -> R.layout.laiyuecom_holder_item_dynamic_ui_lele
            UiStyle.UI_BDXY -> R.layout.laiyuecom_holder_item_dynamic_ui_bdxy
            UiStyle.UI_LXLLA -> R.layout.laiyuecom_holder_item_dynamic_uilxlla
            else -> R.layout.laiyuecom_holder_item_dynamic_ui9
        }

        /**
         * Like getItemLayoutRes, read once by init for ITEM_TOPIC; HXL and SPYL share ui12, MEIAI,
         * FJSL and FJJY share ui10, and any channel not listed uses ui9.
         */
        private fun getTopicLayoutRes(): Int = when (UiConfig.channel) {
            UiStyle.UI_AXY -> R.layout.laiyuecom_holder_item_dynamic_topic_ui_axy
            UiStyle.UI_MEIAI, UiStyle.UI_FJSL, UiStyle.UI_FJJY -> R.layout.laiyuecom_holder_item_dynamic_topic_ui10
            UiStyle.UI_LL -> R.layout.laiyuecom_holder_item_dynamic_topic_ui6
            UiStyle.UI_YDD -> R.layout.laiyuecom_holder_item_dynamic_topic_ui7
            UiStyle.UI_AY -> R.layout.laiyuecom_holder_item_dynamic_topic_ui8
            UiStyle.UI_MY -> R.layout.laiyuecom_holder_item_dynamic_topic_ui11
            UiStyle.UI_HXL, UiStyle.UI_SPYL -> R.layout.laiyuecom_holder_item_dynamic_topic_ui12
            UiStyle.UI_FJCL -> R.layout.laiyuecom_holder_item_dynamic_topic_ui_fjcl
            UiStyle.UI_FJZNYA -> R.layout.laiyuecom_holder_item_dynamic_topic_ui_fjznya
            UiStyle.UI_LELE, UiStyle.UI_FJMNYL -> R.layout.laiyuecom_holder_item_dynamic_topic_ui_lele
            else -> R.layout.laiyuecom_holder_item_dynamic_topic_ui9
        }

        /**
         * Unlike the two resolvers above, this runs at bind time, whenever a head row whose
         * tvWallFrameLayout is still empty gets bound; only AXY, LXYH and MEIAI have their own
         * layout, the rest use the bdxy one.
         */
        private fun getTvWallLayoutRes(): Int = when (UiConfig.channel) {
            UiStyle.UI_AXY -> R.layout.laiyuecom_include_layout_tv_wall_uiaxy
            UiStyle.UI_LXYH -> R.layout.laiyuecom_include_layout_tv_wall_ui_lxyh
            UiStyle.UI_MEIAI -> R.layout.laiyuecom_include_layout_tv_wall_ui_meiai
            else -> R.layout.laiyuecom_include_layout_tv_wall_ui_bdxy
        }

        /**
         * 获取内容区域的宽度（dp）
         */
        fun itemWidth(): Float {
            // Width in dp that post media are sized against: getVideoSize uses it as the maximum
            // size, bindDynamicImages divides it into grid cells, and bindCoverImage uses it as
            // the fallback height. Story-topic style is checked first, so a theme matching both
            // checks gets 250.
            return when {
                ThemeUtil.isStoryTopicStyle() -> 250f
                ThemeUtil.isLargeCoverStyle() -> 300f
                else -> 270f
            }
        }

        /**
         * Passes the clicked view's on-screen y coordinate to the reminder dialog shown on the top
         * activity; with a null view the location array stays {0, 0}, so top is 0.
         */
        private fun showTvRemind(view: View?) {
            val location = IntArray(2)
            view?.getLocationOnScreen(location)
            val top: Int = location[1]
            DialogUtil.showTvRemind(ActivityUtils.getTopActivity(), top)
        }

        /**
         * Each love-story opener here opens topicLoveStory.url through UrlHelper.openUrl with
         * true. They differ only in the listener that calls them: the layout click, a banner page
         * or a grid cell.
         */
        private fun openLoveStoryLayout(topicLoveStory: TLDCTopicLoveStory, it: View) {
            UrlHelper.openUrl(topicLoveStory.url, true)
        }

        private fun openLoveStoryBanner(topicLoveStory: TLDCTopicLoveStory, it: String?, int: Int) {
            UrlHelper.openUrl(topicLoveStory.url, true)
        }

        private fun openLoveStoryItem(
            topicLoveStory: TLDCTopicLoveStory,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            UrlHelper.openUrl(topicLoveStory.url, true)
        }

        private fun openLoveStoryTitle(topicLoveStory: TLDCTopicLoveStory, it: View) {
            UrlHelper.openUrl(topicLoveStory.url, true)
        }

        private fun openLoveStoryBannerPage(
            topicLoveStory: TLDCTopicLoveStory,
            it: String?,
            int: Int
        ) {
            UrlHelper.openUrl(topicLoveStory.url, true)
        }

        /**
         * Opens details for a post from its multi-image grid. The list holds only this post,
         * respond.p is passed through, and position is the index of the tapped image cell.
         */
        private fun openDynamicItem(
            respond: TLDCPersonaDynamicRespond,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            AppLaunchHelper.launchDynamicDetails(
                arrayListOf(respond),
                respond,
                respond.p,
                position,
                false
            )
        }

        private fun openLoveStoryStory(topicLoveStory: TLDCTopicLoveStory, it: View) {
            UrlHelper.openUrl(topicLoveStory.url, true)
        }

        /**
         * Same launch as openDynamicItem but always with index 0. It is attached to the cover
         * image used by single-image and video posts.
         */
        private fun openDynamicCover(item: TLDCPersonaDynamicRespond, it: View) {
            AppLaunchHelper.launchDynamicDetails(
                arrayListOf(item),
                item,
                item.p,
                0,
                false
            )
        }

        /**
         * Topic chips and the topic-square entry open their screens on
         * ActivityUtils.getTopActivity(), not on a context held by the adapter.
         */
        private fun openTopicDetail(topic: TLDCTopicSquareData, it: View) {
            MFGT.gotoTopicDetailsAt(ActivityUtils.getTopActivity(), topic)
        }

        private fun openTopicSquare(it: View) {
            MFGT.gotoTopicSquareAt(ActivityUtils.getTopActivity())
        }
    }

    /**
     * Highest multiple of ten at which convert last crossed the preload threshold; a later bind
     * must reach a larger multiple to trigger again.
     */
    private var refreshedPosition = 0 // 缓存当前刷新到的position
    /**
     * Set through setPreloadListener. While it is null, the threshold in convert still advances
     * refreshedPosition, but nothing is called.
     */
    private var preloadListener: PreloadListener? = null

    // 电视墙视图
    private var tvWallContentView: View? = null
    /**
     * These head-row views are captured in convert when a TLDCDynamicItemHead is bound, and
     * bindTvWall and setTvWallTime write to them later. They stay null until that first bind, and
     * each later head bind replaces them with the views of the holder bound most recently.
     */
    private var userAvatarView: ImageView? = null
    private var giftIconView: ImageView? = null
    private var senderTv: TextView? = null
    private var receiverTv: TextView? = null
    private var senderDescTv: TextView? = null
    private var giftNameTv: TextView? = null
    private var giftNumTv: TextView? = null
    private var timeTv: TextView? = null
    private var timeParentView: View? = null
    private var svgaView: SVGAImageView? = null

    // ================================ 头部 Item（TV Wall） ================================

    private lateinit var headItem: TLDCDynamicItemHead

    /**
     * Registers one layout per item type. headItem is created here once, and every refreshItems
     * call reinserts this same instance, so data set on it through getHeadItem survives
     * reordering.
     */
    init {
        addItemType(ITEM_BANNER, R.layout.laiyuecom_include_main_head_banner)
        addItemType(ITEM_TOPIC, getTopicLayoutRes())
        addItemType(ITEM_DATA, getItemLayoutRes())
        addItemType(ITEM_EMPTY, R.layout.laiyuecom_holder_item_dynamic_empty)
        headItem = TLDCDynamicItemHead()
    }

    // ================================ 数据重排 ================================

    // 内容副本（用于排序）
    private var dataCopy = ArrayList<MultiItemEntity>()

    /**
     * Rebuilds data from a snapshot. The first ITEM_BANNER entry and the first ITEM_TOPIC entry
     * are taken out, and ITEM_DATA rows are shuffled among their own slots while every other row
     * keeps its slot. refreshItems then writes the result back with the topic first. Only the
     * first match of each type is removed, so a second topic row stays in the list at its relative
     * place.
     */
    fun reorderItems() {
        try {
            dataCopy.clear()
            dataCopy.addAll(data)

            val minusHead = dataCopy.find { it.itemType == ITEM_BANNER }
            if (minusHead != null) dataCopy.remove(minusHead)

            val firstTopic = dataCopy.find { it.itemType == ITEM_TOPIC }
            if (firstTopic != null) dataCopy.remove(firstTopic)

            // Example: the snapshot [topic, post A, empty, post B] becomes [post A, empty, post
            // B]. The posts may come back as [post B, empty, post A], while the empty row stays at
            // index 1.
            refreshItems(
                dataCopy.filterKeepingOrder { it.itemType == 2 },
                firstTopic
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds data in this order: the topic entry if any, then headItem for BDXY, LXYH, AXY and
     * MEIAI only, then the reordered list. A full notifyDataSetChanged follows, since any row may
     * have moved.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun refreshItems(list: List<MultiItemEntity>, topicData: MultiItemEntity?) {
        try {
            data.clear()
            if (topicData != null) {
                data.add(topicData)
            }
            if (ThemeUtil.isStyle(UiStyle.UI_BDXY, UiStyle.UI_LXYH, UiStyle.UI_AXY, UiStyle.UI_MEIAI)) {
                data.add(headItem)
            }
            data.addAll(list)
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 只打乱满足条件的项，其余项保持原来的位置
    private inline fun <T> List<T>.filterKeepingOrder(predicate: (T) -> Boolean): List<T> {
        // Shuffles only the matching elements and puts them back into the slots that matching
        // elements held. map walks the original order and takes the next shuffled element each
        // time the predicate matches, so non-matching elements never move. With [A, x, B, C] and a
        // predicate matching capitals, x stays second and the result may be [C, x, A, B]. The
        // predicate runs again inside map, so it must give the same answer both times or i falls
        // out of step with filtered.
        val filtered = filter(predicate).shuffled()
        var i = 0
        return map { if (predicate(it)) filtered[i++] else it }
    }

    // ================================ 绑定逻辑 ================================

    @SuppressLint("InflateParams")
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        // Preload trigger. With refreshedPosition at 0, binding position 10 fires once and stores
        // 10; scrolling back over 10 or binding 15 does nothing, and position 20 fires next.
        // Position 0 never fires, because 0 is not greater than the initial 0. While offline
        // nothing is called, but the threshold still advances.
        val position = holder.absoluteAdapterPosition
        if (position % 10 == 0 && position > refreshedPosition) {
            refreshedPosition = position
            Logger.info("开始自动刷新：${position}")
            if (ConnectivityHelper.isNetworkOnline()) {
                preloadListener?.onPreload()
            }
        }
        // Dispatch is on the entity's class, not its itemType. Holders are recycled between rows
        // of the same type, so each branch sets or resets every view it touches.
        when (item) {
            is TLDCPersonaDynamicRespond -> {
                val ivAvatar: AvatarView = holder.getView(R.id.avatarIv)
                ivAvatar.setAvatar(item.k, item.userCoverIcon)
                // Stat texts. FJSL, FJJY and MEIAI show the raw values. The other branches fall
                // back to '点赞' when item.h is the string "0" and to '评论' when item.j is 0.
                // Branches are tried top down, so a style matching an earlier check never reaches
                // a later one.
                if (ThemeUtil.isStyle(
                        UiStyle.UI_FJSL,
                        UiStyle.UI_FJJY,
                        UiStyle.UI_MEIAI
                    )
                ) {
                    holder.setText(R.id.timeTv, item.o.toString())
                    holder.setText(R.id.likeTv, item.h)
                    holder.setText(R.id.commentTv, item.j.toString())
                } else if (ThemeUtil.isViewCountStyle()) {
                    holder.setText(
                        R.id.timeTv,
                        item.o.toString() + " · 浏览" + item.i
                    )
                    holder.setText(R.id.likeTv, if (item.h != "0") item.h else "点赞")
                    holder.setText(R.id.commentTv, if (item.j != 0) item.j.toString() else "评论")
                } else if (ThemeUtil.isLargeCoverStyle() || ThemeUtil.isLightTagStyle() || ThemeUtil.isFjcl() || ThemeUtil.isPurpleTheme()) {
                    holder.setText(R.id.timeTv, item.o.toString())
                    holder.setText(R.id.likeTv, if (item.h != "0") item.h else "点赞")
                    holder.setText(R.id.commentTv, if (item.j != 0) item.j.toString() else "评论")
                } else {
                    holder.setText(R.id.timeTv, item.o.toString() + " " + item.i + "阅读")
                    holder.setText(R.id.likeTv, if (item.h != "0") item.h else "点赞")
                    holder.setText(R.id.commentTv, if (item.j != 0) item.j.toString() else "评论")
                }

                // Replaces the time text set above with item.o alone, dropping any read-count
                // suffix, whenever RemarkNameCache holds a non-empty remark for item.p and item.f
                // is 0.
                if (RemarkNameCache.getRemarkName(item.p).isNotEmpty() &&
                    item.f == 0
                ) {
                    holder.setText(R.id.timeTv, item.o)
                }
                ViewUtils.setText(holder.getViewOrNull<TextView>(R.id.ageTv), item.w.toString())
                ViewUtils.setText(holder.getViewOrNull<TextView>(R.id.nicknameTv), item.l.toString())
                holder.setText(R.id.contentTv, item.c)
                holder.setGone(R.id.contentTv, StringUtils.isEmpty(item.c))

                // These five styles hide locationTv and show the location as the first chip in
                // topicLayout instead; the chip condition further down lists the same five styles.
                val isCompactMode = ThemeUtil.isStyle(
                    UiStyle.UI_FJSL,
                    UiStyle.UI_FJJY,
                    UiStyle.UI_MEIAI,
                    UiStyle.UI_BDXY,
                    UiStyle.UI_LXYH
                )
                val tvLocation = holder.getViewOrNull<TextView>(R.id.locationTv)
                ViewUtils.setText(tvLocation, item.v)
                // Hidden for an empty location, for the exact value '未知', or in a compact-mode
                // style.
                ViewUtils.goneIf(
                    tvLocation,
                    StringUtils.isEmpty(item.v) || item.v == "未知" || isCompactMode
                )
                // onlineTv shows only when item.m equals '在线' exactly.
                holder.setGone(R.id.onlineTv, item.m != "在线")
                val tvLike = holder.getView<TextView>(R.id.likeTv)
                // When item.n is true, the text colour follows the first matching theme check and
                // the liked icon is set. Otherwise the text is gray with the unliked icon, so a
                // recycled row never keeps the previous row's state.
                if (item.n) {
                    when {
                        ThemeUtil.isViewCountStyle() -> tvLike.setTextColor(ViewUtils.getColor(R.color.color_FF5DBB))
                        ThemeUtil.isGrayLikeStyle() || ThemeUtil.isFjcl() || ThemeUtil.isPurpleTheme() -> tvLike.setTextColor(
                            ViewUtils.getColor(
                                R.color.color_9C9C9C
                            )
                        )
                        else -> tvLike.setTextColor(ViewUtils.getColor(R.color.main_color))
                    }
                    DrawableHelper.setDrawable(tvLike, R.mipmap.laiyuecom_like_dynamic_icon)
                } else {
                    tvLike.setTextColor(ViewUtils.getColor(R.color.color_9C9C9C))
                    DrawableHelper.setDrawable(
                        tvLike,
                        R.mipmap.laiyuecom_lib_unlike_dynamic_icon
                    )
                }

                // 性别区域适配
                var clSexLayout: RoundDelegateView? =
                    holder.getViewOrNull<RoundLinearLayout>(R.id.sexLayout) as? RoundDelegateView
                val sexLayout = holder.getViewOrNull<TextView>(R.id.sexTv)
                val ageTv = holder.getViewOrNull<TextView>(R.id.ageTv)
                val sexIv = holder.getViewOrNull<ImageView>(R.id.sexIv)
                // The rounded delegate comes from sexLayout when the layout has one, otherwise
                // from sexTv if that TextView implements RoundDelegateView. When neither applies,
                // tempDelegate is null and only text colours and icons change.
                if (clSexLayout == null) {
                    clSexLayout = sexLayout as? RoundDelegateView
                }
                // These five styles show item.w bare; all others prefix it with '·'.
                if (ThemeUtil.isStyle(
                        UiStyle.UI_FJCL,
                        UiStyle.UI_FJZNYA,
                        UiStyle.UI_LXYH,
                        UiStyle.UI_LELE,
                        UiStyle.UI_FJMNYL
                    )
                ) {
                    ViewUtils.setText(sexLayout, item.w)
                } else {
                    ViewUtils.setText(sexLayout, "·" + item.w)
                }
                val tempDelegate = clSexLayout?.delegate
                // The palette is picked from AppConfig.mSex2, and within each half the first
                // matching theme check wins. A style that matches none of the named checks gets a
                // solid delegate background, except SPYL, which gets no delegate colour at all.
                if (AppConfig.mSex2 == 0) { // 男
                    when {
                        ThemeUtil.isAgeTagStyle() -> {
                            ageTv?.setTextColor(ViewUtils.getColor(R.color.color_5F9FFF))
                            tempDelegate?.setBackgroundColor(ViewUtils.getColor(R.color.color_265F9FFF))
                        }
                        ThemeUtil.isGrayLikeStyle() -> {
                            sexLayout?.setTextColor(ViewUtils.getColor(R.color.color_5F9FFF))
                            tempDelegate?.setStrokeColor(ViewUtils.getColor(R.color.color_5F9FFF))
                        }
                        ThemeUtil.isLightTagStyle() -> {
                            sexLayout?.setTextColor(ViewUtils.getColor(R.color.color_5F9FFF))
                            tempDelegate?.setBackgroundColor(ViewUtils.getColor(R.color.color_F3F7FF))
                        }
                        ThemeUtil.isStrokeTagStyle() -> {
                            sexLayout?.setTextColor(ViewUtils.getColor(R.color.color_5F9FFF))
                            tempDelegate?.setStrokeColor(ViewUtils.getColor(R.color.color_5F9FFF))
                        }
                        ThemeUtil.isSoftTagStyle() -> {
                            sexLayout?.setTextColor(ViewUtils.getColor(R.color.color_5F9FFF))
                            tempDelegate?.setBackgroundColor(ViewUtils.getColor(R.color.color_EFF5FF))
                        }
                        ThemeUtil.isFjcl() || ThemeUtil.isPurpleTheme() -> {
                            sexLayout?.setTextColor(ViewUtils.getColor(R.color.color_5F9FFF))
                            tempDelegate?.setStrokeColor(ViewUtils.getColor(R.color.color_5F9FFF))
                        }
                        !ThemeUtil.isStyle(UiStyle.UI_SPYL) -> tempDelegate?.setBackgroundColor(
                            ViewUtils.getColor(
                                R.color.color_6691FF
                            )
                        )
                    }
                    sexIv?.setImageResource(R.mipmap.laiyuecom_app_ic_male)
                    DrawableHelper.setDrawable(sexLayout, R.mipmap.laiyuecom_ic_icon_boy)
                } else { // 女
                    when {
                        ThemeUtil.isAgeTagStyle() -> {
                            ageTv?.setTextColor(ViewUtils.getColor(R.color.color_FE7387))
                            tempDelegate?.setBackgroundColor(ViewUtils.getColor(R.color.color_26FE7387))
                        }
                        ThemeUtil.isGrayLikeStyle() -> {
                            sexLayout?.setTextColor(ViewUtils.getColor(R.color.color_FE7387))
                            tempDelegate?.setStrokeColor(ViewUtils.getColor(R.color.color_FE7387))
                        }
                        ThemeUtil.isLightTagStyle() -> {
                            sexLayout?.setTextColor(ViewUtils.getColor(R.color.color_FE7387))
                            tempDelegate?.setBackgroundColor(ViewUtils.getColor(R.color.color_FFF0F5))
                        }
                        ThemeUtil.isStrokeTagStyle() -> {
                            sexLayout?.setTextColor(ViewUtils.getColor(R.color.color_FE7387))
                            tempDelegate?.setStrokeColor(ViewUtils.getColor(R.color.color_FE7387))
                        }
                        ThemeUtil.isSoftTagStyle() -> {
                            sexLayout?.setTextColor(ViewUtils.getColor(R.color.color_FE7387))
                            tempDelegate?.setBackgroundColor(ViewUtils.getColor(R.color.color_FEF1F3))
                        }
                        ThemeUtil.isFjcl() || ThemeUtil.isPurpleTheme() -> {
                            sexLayout?.setTextColor(ViewUtils.getColor(R.color.color_FE7387))
                            tempDelegate?.setStrokeColor(ViewUtils.getColor(R.color.color_FE7387))
                        }
                        !ThemeUtil.isStyle(UiStyle.UI_SPYL) -> tempDelegate?.setBackgroundColor(
                            ViewUtils.getColor(R.color.color_FF4E81)
                        )
                    }
                    sexIv?.setImageResource(R.mipmap.laiyuecom_app_ic_female)
                    DrawableHelper.setDrawable(sexLayout, R.mipmap.laiyuecom_ic_icon_girl)
                }
                // tagIv shows only when item.x is true.
                holder.setGone(R.id.tagIv, !item.x)

                val topicLayout = holder.getView<QMUIFloatLayout>(R.id.topicLayout)
                // Clears the chips left by the previous row bound to this recycled holder; without
                // this they would pile up.
                topicLayout.removeAllViews()
                val hasLocation =
                    item.v.isNotEmpty() && !item.v.contains("未知")
                // Visible when the post has topics, or when a compact-mode style has a location
                // that is non-empty and free of '未知'. For example, a compact style with no topics
                // and a known location shows a single location chip.
                ViewUtils.setVisible(topicLayout, !item.a3.isNullOrEmpty() || (isCompactMode && hasLocation))
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for the width; every chip is 24dp
                // tall.
                val params = ViewGroup.LayoutParams(-2, ViewUtils.dp(24))
                // The location chip is added before any topic chip, so it is always first in the
                // row.
                if (ThemeUtil.isStyle(
                        UiStyle.UI_FJSL,
                        UiStyle.UI_FJJY,
                        UiStyle.UI_BDXY,
                        UiStyle.UI_LXYH,
                        UiStyle.UI_MEIAI
                    ) && hasLocation
                ) {
                    val topicView =
                        LayoutInflater.from(context)
                            .inflate(R.layout.laiyuecom_include_layout_dynamic_topic, null)
                    val locationChipTv = topicView.findViewById<RoundTextView>(R.id.topicTv)
                    DrawableHelper.setDrawable(locationChipTv, R.mipmap.laiyuecom_app_home_fra_location_icon_2, 0)
                    ThemeUtil.applyTopicStyle(locationChipTv)
                    ViewUtils.setText(locationChipTv, item.v)
                    topicLayout.addView(topicView, params)
                }
                // One chip per entry of item.a3, in list order. The text goes through
                // StringUtils.orEmpty, and a tap opens that topic's details.
                item.a3?.forEach { topic ->
                    val topicView =
                        LayoutInflater.from(context)
                            .inflate(R.layout.laiyuecom_include_layout_dynamic_topic, null)
                    val tv = topicView.findViewById<RoundTextView>(R.id.topicTv)
                    ThemeUtil.applyTopicStyle(tv)
                    ViewUtils.setText(tv, StringUtils.orEmpty(topic.b))
                    topicView.setOnClickListener { openTopicDetail(topic, it) }
                    topicLayout.addView(topicView, params)
                }

                // Resets the media area. The image grid and every child of contentLayout are
                // hidden first, and contentLayout itself is visible only for TYPE_IMAGE and
                // TYPE_VIDEO. Each type then reveals just the children it needs.
                val imageRecyclerView = holder.getView<RecyclerView>(R.id.imageRecyclerView)
                ViewUtils.hide(imageRecyclerView)
                val ivCover = holder.getView<FrameLayout>(R.id.contentLayout)
                ViewUtils.setRoundCorner(ivCover, 10f)
                ViewUtils.setVisible(
                    ivCover,
                    item.b == TYPE_IMAGE ||
                            item.b == TYPE_VIDEO
                )
                hideChildren(ivCover)
                if (item.b == TYPE_IMAGE) {
                    bindDynamicImages(ivCover, imageRecyclerView, item)
                } else if (item.b == TYPE_VIDEO) {
                    // Video posts show the play icon and use the first entry of item.g, prefixed
                    // with AppConfig.mOssPath2, as the cover.
                    ViewUtils.show(ivCover.findViewById<ImageView>(R.id.playIv))
                    // 获取视频封面
                    bindCoverImage(
                        ivCover,
                        item,
                        AppConfig.mOssPath2 + item.g?.getOrNull(0)
                    )
                }
                // The like or greet icon is set last and depends only on the channel, the theme
                // and item.accost.
                bindLikeIcon(holder, item)
            }
            is TLDCTopicSquareList -> {
                // The topic-square click is wired before the styling branch, so every topic layout
                // variant that contains topicSquareTv gets it. The when below takes the first
                // matching theme check.
                holder.getViewOrNull<View>(R.id.topicSquareTv)?.setOnClickListener { openTopicSquare(it) }

                when {
                    ThemeUtil.isStoryTopicStyle() -> bindTopicStoryList(holder, item)
                    ThemeUtil.isLightTagStyle() -> bindTopicListWithStory(holder, item)
                    ThemeUtil.isStyle(UiStyle.UI_FJSL, UiStyle.UI_FJJY, UiStyle.UI_MEIAI) -> loadTopicViewUI10(
                        holder,
                        item
                    )
                    ThemeUtil.isLargeCoverStyle() -> bindTopicSimpleList(holder, item)
                    ThemeUtil.isFjcl() || ThemeUtil.isPurpleTheme() -> bindTopicPlainList(holder, item)
                    else -> bindTopicBanner(holder, item)
                }
            }
            is TLDCDynamicItemEmpty -> {
                // The empty row always shows the placeholder's empty state.
                holder.getView<PlaceholderView>(R.id.mPlaceholderView).showEmpty()
            }
            is TLDCDynamicItemHead -> {
                // The TV-wall layout is inflated into tvWallFrameLayout only while that frame is
                // empty, so rebinding the same holder does not stack copies; the views looked up
                // below are then reachable through the holder.
                val tvWallFrameLayout = holder.getView<FrameLayout>(R.id.tvWallFrameLayout)
                if (tvWallFrameLayout.childCount == 0) {
                    val tvWallLayout =
                        LayoutInflater.from(context).inflate(getTvWallLayoutRes(), null)
                    tvWallFrameLayout.addView(tvWallLayout)
                }
                // homeBanner is always hidden in this row.
                ViewUtils.hide(holder.getViewOrNull<View>(R.id.homeBanner))
                tvWallContentView = holder.getViewOrNull<View>(R.id.tvWallContentLayout)
                ViewUtils.setVisible(tvWallContentView, item.currentTvWallData != null)

                // These references replace any earlier ones, so later setTvWallTime or
                // refreshTvWall calls write to the holder bound most recently.
                userAvatarView = holder.getViewOrNull(R.id.userAvatarIv)
                senderTv = holder.getViewOrNull(R.id.homeFraUserTvWallSender)
                receiverTv = holder.getViewOrNull(R.id.homeFraUserTvWallReceiver)
                senderDescTv = holder.getViewOrNull(R.id.homeFraUserTvWallSenderDesc)
                giftNameTv = holder.getViewOrNull(R.id.homeFraUserTvWallGiftName)
                giftIconView = holder.getViewOrNull(R.id.homeFraUserTvWallGiftIcon)
                giftNumTv = holder.getViewOrNull(R.id.homeFraUserTvWallGiftNum)
                timeTv = holder.getViewOrNull(R.id.homeFraUserTvWallTime)
                timeParentView = holder.getViewOrNull(R.id.homeFraUserTvWallTimeParent)
                svgaView = holder.getViewOrNull(R.id.svgaImageView)

                // With null data, bindTvWall returns at once; the content layout was already
                // hidden just above.
                bindTvWall(item.currentTvWallData)
            }
        }
    }

    /**
     * Binds the love-story block by UiConfig.channel. Channels outside the two groups below get
     * nothing, and a null story returns before any view lookup.
     */
    private fun bindLoveStory(
        holder: BaseViewHolder,
        loveStory: TLDCTopicLoveStory?
    ) {
        if (loveStory == null) return
        when (UiConfig.channel) {
            UiStyle.UI_AY, UiStyle.UI_YDD -> {
                // Copies imgList so that a null list becomes an empty one; the banner or grid
                // adapter receives this copy.
                val imgList = ArrayList<String>().apply {
                    loveStory.imgList?.let { addAll(it) }
                }
                holder.setText(R.id.storyTitleTv, "#\u2764\ufe0f" + loveStory.title)
                holder.setText(R.id.loveStoryTitleTv, loveStory.subTitle)

                val bannerView = holder.getView<Banner<String, BannerImageAdapter<String>>>(R.id.storyBanner)
                val gridContainer = holder.getView<RecyclerView>(R.id.storyList)

                holder.getView<View>(R.id.loveStoryLayout).setOnClickListener { openLoveStoryLayout(loveStory,
                    it
                ) }

                // More than two images use the gallery banner, and two or fewer use the
                // three-column rounded grid. For example, 3 images give the banner, while 2 fill
                // two of the grid's three columns.
                if (imgList.size > 2) {
                    ViewUtils.show(bannerView)
                    ViewUtils.hide(gridContainer)
                    if (ThemeUtil.isWideGalleryStyle()) {
                        bannerView.setBannerGalleryEffect(120, 6, 1f)
                    } else {
                        bannerView.setBannerGalleryEffect(112, 6, 1f)
                    }
                    bannerView.setAdapter(BannerImageAdapter(imgList, 1))
                    bannerView.setOnBannerListener { it, position -> openLoveStoryBanner(loveStory, it, position) }
                    bannerView.setCurrentItem(2)
                } else {
                    ViewUtils.hide(bannerView)
                    ViewUtils.show(gridContainer)
                    val adapter = RoundImageAdapter(10f)
                    // A fresh RoundImageAdapter and grid layout manager are set on every bind. The
                    // spacing decoration is added only when none exists yet, so rebinds do not
                    // widen the gaps.
                    gridContainer.layoutManager = LayoutManagers.grid(context, 3)

                    gridContainer.adapter = adapter

                    if (gridContainer.itemDecorationCount == 0) {
                        gridContainer.addItemDecoration(GridSpacingDecoration(3, ViewUtils.dp(6), 0))
                    }
                    adapter.setList(imgList)
                    adapter.setOnItemClickListener { adapter, view, position -> openLoveStoryItem(loveStory, adapter, view, position) }
                }
            }

            // This group uses a single banner whose adapter depends on the theme. Large-cover
            // themes and gray-like or stroke themes get BannerImageAdapter(imgList, 1) plus a
            // gallery effect. All others get the 3 variant with cornerRadius 70 for the light-tag
            // theme and 44 otherwise.
            UiStyle.UI_FJCL, UiStyle.UI_AXY, UiStyle.UI_FJZNYA, UiStyle.UI_LXLLA, UiStyle.UI_TCCL -> {
                val imgList = ArrayList<String>().apply {
                    loveStory.imgList?.let { addAll(it) }
                }
                val banner = holder.getView<Banner<String, BannerImageAdapter<String>>>(R.id.storyListView)
                holder.getView<View>(R.id.loveStoryLayout).setOnClickListener { openLoveStoryTitle(loveStory, it) }
                val cornerRadius = if (ThemeUtil.isLightTagStyle()) 70 else 44
                val adapter = when {
                    ThemeUtil.isLargeCoverStyle() -> BannerImageAdapter(imgList, 1).also {
                        banner.setBannerGalleryEffect(92, 6, 1f)
                    }
                    ThemeUtil.isGrayLikeStyle() || ThemeUtil.isStrokeTagStyle() -> BannerImageAdapter(imgList, 1).also {
                        banner.setBannerGalleryEffect(73, 6, 1f)
                    }
                    else -> BannerImageAdapter(imgList, 3, cornerRadius)
                }
                banner.setAdapter(adapter)
                banner.setOnBannerListener { it, position ->
                    openLoveStoryBannerPage(loveStory, it, position)
                }
            }

            else -> {}
        }
    }

    /**
     * Sets the likeView icon per channel. Each group with an accost state follows one pattern:
     * when item.accost is true, a greeting icon is chosen by whether AppConfig.mSex2 is 1 and the
     * result is Some; otherwise the result is None and only then is a message icon chosen.
     * Example: accost false on FJCL, in a theme without view-count, gray-like or stroke styling,
     * shows the message_boy icon whatever mSex2 is.
     */
    private fun bindLikeIcon(
        holder: BaseViewHolder,
        item: TLDCPersonaDynamicRespond
    ) {
        when (UiConfig.channel) {
            UiStyle.UI_FJCL,
            UiStyle.UI_AXY,
            UiStyle.UI_FJZNYA,
            UiStyle.UI_MEIAI,
            UiStyle.UI_BDXY -> {
                val likeView = holder.getView<ImageView>(R.id.likeView)
                val mayResult = if (item.accost) {
                    if (AppConfig.mSex2 == 1) {
                        likeView.setImageResource(R.mipmap.laiyuecom_ui7_home_fra_hello_boy)
                    } else {
                        likeView.setImageResource(R.mipmap.laiyuecom_ui7_home_fra_hello_girl)
                    }
                    Some(Unit)
                } else {
                    None
                }
                // Runs only when accost is false. The sex-specific message icon is used only for
                // view-count, gray-like or stroke themes.
                if (mayResult !is Some) {
                    if (ThemeUtil.isViewCountStyle() || ThemeUtil.isGrayLikeStyle() || ThemeUtil.isStrokeTagStyle()) {
                        if (AppConfig.mSex2 == 1) {
                            likeView.setImageResource(R.mipmap.laiyuecom_ui7_home_fra_message_boy)
                        } else {
                            likeView.setImageResource(R.mipmap.laiyuecom_ui7_home_fra_message_girl)
                        }
                    } else {
                        likeView.setImageResource(R.mipmap.laiyuecom_ui7_home_fra_message_boy)
                    }
                }
            }
            // Same icons and rules as the group above.
            UiStyle.UI_LL,
            UiStyle.UI_YDD,
            UiStyle.UI_AY -> {
                val likeView = holder.getView<ImageView>(R.id.likeView)
                val mayResult = if (item.accost) {
                    if (AppConfig.mSex2 == 1) {
                        likeView.setImageResource(R.mipmap.laiyuecom_ui7_home_fra_hello_boy)
                    } else {
                        likeView.setImageResource(R.mipmap.laiyuecom_ui7_home_fra_hello_girl)
                    }
                    Some(Unit)
                } else {
                    None
                }
                if (mayResult !is Some) {
                    if (ThemeUtil.isViewCountStyle() || ThemeUtil.isGrayLikeStyle() || ThemeUtil.isStrokeTagStyle()) {
                        if (AppConfig.mSex2 == 1) {
                            likeView.setImageResource(R.mipmap.laiyuecom_ui7_home_fra_message_boy)
                        } else {
                            likeView.setImageResource(R.mipmap.laiyuecom_ui7_home_fra_message_girl)
                        }
                    } else {
                        likeView.setImageResource(R.mipmap.laiyuecom_ui7_home_fra_message_boy)
                    }
                }
            }
            // Same rules as the groups above, with the uilele icon set.
            UiStyle.UI_FJMNYL, UiStyle.UI_LELE -> {
                val likeView = holder.getView<ImageView>(R.id.likeView)
                val mayResult = if (item.accost) {
                    if (AppConfig.mSex2 == 1) {
                        likeView.setImageResource(R.mipmap.laiyuecom_uilele_dynamic_fra_hello_boy)
                    } else {
                        likeView.setImageResource(R.mipmap.laiyuecom_uilele_dynamic_fra_hello_girl)
                    }
                    Some(Unit)
                } else {
                    None
                }
                if (mayResult !is Some) {
                    if (ThemeUtil.isViewCountStyle() || ThemeUtil.isGrayLikeStyle() || ThemeUtil.isStrokeTagStyle()) {
                        if (AppConfig.mSex2 == 1) {
                            likeView.setImageResource(R.mipmap.laiyuecom_uilele_dynamic_fra_message_boy)
                        } else {
                            likeView.setImageResource(R.mipmap.laiyuecom_uilele_dynamic_fra_message_girl)
                        }
                    } else {
                        likeView.setImageResource(R.mipmap.laiyuecom_uilele_dynamic_fra_message_boy)
                    }
                }
            }
            // When accost is false, this channel shows one message icon with no split by sex or
            // theme.
            UiStyle.UI_LXLLA -> {
                val likeView = holder.getView<ImageView>(R.id.likeView)
                val mayResult = if (item.accost) {
                    if (AppConfig.mSex2 == 1) {
                        likeView.setImageResource(R.mipmap.laiyuecom_dynamic_fra_hello_boy)
                    } else {
                        likeView.setImageResource(R.mipmap.laiyuecom_dynamic_fra_hello_girl)
                    }
                    Some(Unit)
                } else {
                    None
                }
                if (mayResult !is Some) {
                    likeView.setImageResource(R.mipmap.laiyuecom_dynamic_fra_message)
                }
            }
            // These channels hand the accost flag to HeartLikeView2. getView casts to that class,
            // so likeView must be one in their layouts. Channels listed nowhere leave likeView
            // untouched.
            UiStyle.UI_MY, UiStyle.UI_HXL, UiStyle.UI_SPYL, UiStyle.UI_LXYH, UiStyle.UI_FJSL, UiStyle.UI_FJJY, UiStyle.UI_TCCL -> {
                val likeView = holder.getView<HeartLikeView2>(R.id.likeView)
                likeView.updateLikeState(item.accost)
            }
            else -> {}
        }
    }

    /**
     * Writes to the timeTv captured at the most recent head bind, outside of binding; before any
     * head bind that field is null.
     */
    fun setTvWallTime(time: String?) {
        ViewUtils.show(timeTv)
        ViewUtils.setText(
            timeTv,
            time
        )
    }

    /**
     * Reads the head entry from data rather than from the headItem field. When data holds no
     * TLDCDynamicItemHead, the content layout is hidden and bindTvWall returns early.
     */
    fun refreshTvWall() {
        val headData = data.firstOrNull { it is TLDCDynamicItemHead } as? TLDCDynamicItemHead
        ViewUtils.setVisible(tvWallContentView, headData?.currentTvWallData != null)
        bindTvWall(headData?.currentTvWallData)
    }

    /**
     * Fills the captured head views from one TV-wall record; null data leaves them untouched.
     * Sender and receiver names pass through AppUtil.subStringEnd with 6, and the count gets an
     * 'x' prefix. The time is showProgress plus 's', so 15 shows '15s', while 0 hides timeTv.
     * SvgaHelper.play is called again on every call.
     */
    private fun bindTvWall(tvWallData: TLDCTvResInfoItem?) {
        if (tvWallData == null) return
        senderTv?.text = AppUtil.subStringEnd(tvWallData.s1, 6)
        receiverTv?.text =
            AppUtil.subStringEnd(
                tvWallData.s3,
                6
            )
        senderDescTv?.text = tvWallData.s2
        giftNameTv?.text = tvWallData.s4
        ImageLoader.loadUrlWithPlaceholder(giftIconView, tvWallData.icon2, R.mipmap.laiyuecom_lib_iv_bg_gift)
        ViewUtils.setText(giftNumTv, "x" + tvWallData.num)
        ImageLoader.loadRounded(userAvatarView, tvWallData.icon1, BorderPosition.ALL, 3)
        ViewUtils.setVisible(timeTv, tvWallData.showProgress != 0)
        val time = tvWallData.showProgress.toString() + "s"
        timeTv?.text = time
        timeParentView?.setOnClickListener { view ->
            showTvRemind(view)
        }
        SvgaHelper.play(
            svgaView,
            "home_fra_tv_wall_2.svga"
        )
    }

    /**
     * A null or empty image list leaves the media area as convert reset it: contentLayout visible
     * with all its children hidden. One image shows the cover view, sized like a video cover. More
     * images hide contentLayout and show the grid instead.
     */
    private fun bindDynamicImages(
        ivCover: FrameLayout,
        recyclerView: RecyclerView,
        respond: TLDCPersonaDynamicRespond
    ) {
        val images = respond.d
        if (images.isNullOrEmpty()) return

        if (images.size == 1) {
            ViewUtils.show(ivCover.findViewById<ImageView>(R.id.coverIv))
            bindCoverImage(ivCover, respond, AppConfig.mOssPath2 + images[0])
        } else {
            ViewUtils.hide(ivCover)
            ViewUtils.show(recyclerView)
            // Column count by image count: 2 and 4 give two columns; 3, 5, 6 and 9 give three; 7,
            // 8 or more than 9 give four.
            val spanCount = when (images.size) {
                2 -> 2
                3 -> 3
                4 -> 2
                5, 6, 9 -> 3
                else -> 4
            }
            // Cell size in px is the content width split by the column count, minus a 5dp gap,
            // using integer division. For instance, if 270dp converts to 810px and 5dp to 15px,
            // three columns give 810 / 3 - 15 = 255px.
            val itemSize = AutoSizeUtils.dp2px(context, itemWidth()) / spanCount - AutoSizeUtils.dp2px(context, 5f)
            val adapter = ImageAdapter(itemSize)
            recyclerView.layoutManager = LayoutManagers.grid(context, spanCount)
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.adapter = adapter

            for (i in 0 until recyclerView.itemDecorationCount) {
                recyclerView.removeItemDecorationAt(i)
            }
            // The 5dp spacing here matches the 5dp subtracted from each cell above.
            recyclerView.addItemDecoration(GridSpacingDecoration(spanCount, AutoSizeUtils.dp2px(context, 5f)))
            // A tap opens the post's details, passing the tapped cell's index as the position.
            adapter.setOnItemClickListener { adapter, view, position -> openDynamicItem(respond, adapter, view, position) }
            adapter.setList(images)
        }
    }

    /**
     * Hides direct children only; convert calls it before showing the cover or play icon for the
     * current post.
     */
    private fun hideChildren(ivCover: FrameLayout) {
        for (i in 0 until ivCover.childCount) {
            ViewUtils.hide(ivCover.getChildAt(i))
        }
    }

    /**
     * Loads the cover, makes a tap open the post's details, and sizes contentLayout from
     * getVideoSize. When either dimension is 0, only the height changes, to itemWidth() in dp, and
     * the width keeps its previous value. In a large-cover theme a portrait or square result
     * becomes a square, so 300x400 becomes 300x300 while 400x300 keeps its size. Exceptions are
     * printed and swallowed.
     */
    private fun bindCoverImage(ivCover: FrameLayout, item: TLDCPersonaDynamicRespond, coverUrl: String) {
        try {
            val coverIv = ivCover.findViewById<ImageView>(R.id.coverIv)
            ViewUtils.show(coverIv)
            ImageLoader.loadUrl(coverIv, coverUrl)
            coverIv.setOnClickListener { openDynamicCover(item, it) }
            val videoSize = getVideoSize(item)
            val layoutParams = ivCover.layoutParams
            val width = videoSize[0]
            val height = videoSize[1]
            if (width == 0 || height == 0) {
                layoutParams.height = ViewUtils.dpFloat(itemWidth()).toInt()
            } else {
                val isCircle = ThemeUtil.isLargeCoverStyle()
                if (isCircle && height >= width) {
                    layoutParams.width = width
                    layoutParams.height = width
                } else {
                    layoutParams.width = width
                    layoutParams.height = height
                }
            }
            ivCover.layoutParams = layoutParams
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns {width, height} in px, as bindCoverImage reads them.
     * BusinessHelper.calculateVideoSize computes them from item.z and item.a1, with the content
     * width in px passed as maxSize.
     */
    fun getVideoSize(item: TLDCPersonaDynamicRespond): IntArray {
        val maxSize = AutoSizeUtils.dp2px(context, itemWidth()).toFloat()
        return BusinessHelper.calculateVideoSize(item.z.toFloat(), item.a1.toFloat(), maxSize)
    }

    // ================================ 话题列表 & 故事绑定 ================================

    private fun bindTopicBanner(
        holder: BaseViewHolder,
        topicList: TLDCTopicSquareList
    ) {
        // Topics are paged four to a banner page, so 10 topics give pages of 4, 4 and 2. With no
        // topics the banner is not configured and loveStoryLayout's visibility is left as it was.
        val topics = topicList.a
        val bannerTopicList = topics
            ?.chunked(4) ?: emptyList()
        if (bannerTopicList.isNotEmpty()) {
            val topicBannerAdapter = TopicBannerAdapter(bannerTopicList.mapTo(ArrayList<MutableList<TLDCTopicSquareData>?>()) { it.toMutableList() })
            holder.getViewOrNull<Banner<MutableList<TLDCTopicSquareData>?, TopicBannerAdapter>>(R.id.topicBanner)?.apply {
                setIndicatorGravity(1)
                setIntercept(false)
                setIndicator(RectangleIndicator(this@DynamicAdapter.context))
                setAdapter(topicBannerAdapter, false)
                holder.setGone(R.id.loveStoryLayout, topicList.b?.imgList.isNullOrEmpty())
            }
        }

        val topicsRecyclerView = holder.getViewOrNull<RecyclerView>(R.id.topicListView)
        // The topic grid is skipped in compact mode or when the layout lacks topicListView. It
        // uses two columns, and its 10dp spacing is added only once per RecyclerView.
        if (topicsRecyclerView != null && !compact) {
            val topicAdapter = TopicAdapter()
            val container = holder.getView<View>(R.id.topicContainer)
            val hasTopic = !topics.isNullOrEmpty()
            ViewUtils.setVisible(container, hasTopic)
            topicsRecyclerView.layoutManager = LayoutManagers.grid(context, 2)
            if (topicsRecyclerView.itemDecorationCount == 0) {
                topicsRecyclerView.addItemDecoration(
                    GridSpacingDecoration(
                        2,
                        ViewUtils.dp(10)
                    )
                )
            }
            topicsRecyclerView.adapter = topicAdapter
            // newTopics is a copy of at most the first three topics, so the add below does not
            // write into topicList.a. A default TLDCTopicSquareData is appended unless an entry
            // already has a == 0.
            val newTopics = (if ((topics?.size ?: 0) > 3) topics?.subList(0, 3) else topics)?.toMutableList()
            // For instance, 5 topics with none having a == 0 become 4 cells; if the second of them
            // has a == 0, only the 3 topics show.
            if (newTopics?.firstOrNull { it.a == 0 } == null) {
                newTopics?.add(TLDCTopicSquareData())
            }
            topicAdapter.setList(newTopics)
        }
        // Love-story binding runs even when the topic list is empty or compact is set.
        bindLoveStory(holder, topicList.b)
    }

    /**
     * A horizontal list of at most the first three topics, with no default entry; loveStoryLayout
     * is hidden only under LXLLA.
     */
    private fun bindTopicSimpleList(
        holder: BaseViewHolder,
        topicList: TLDCTopicSquareList
    ) {
        holder.setGone(R.id.loveStoryLayout, ThemeUtil.isStyle(UiStyle.UI_LXLLA))
        val topicAdapter = TopicAdapter()
        val topicView = holder.getView<RecyclerView>(R.id.topicList)
        topicView.layoutManager = LayoutManagers.horizontal(context)
        topicView.adapter = topicAdapter
        val newTopics = if ((topicList.a?.size ?: 0) > 3) topicList.a?.subList(0, 3) else topicList.a
        topicAdapter.setList(newTopics)
        bindLoveStory(holder, topicList.b)
    }

    /**
     * Called only from convert when the style is FJSL, FJJY or MEIAI, so the setGone below always
     * hides loveStoryLayout on this path.
     */
    private fun loadTopicViewUI10(
        holder: BaseViewHolder,
        topicList: TLDCTopicSquareList
    ) {
        holder.setGone(
            R.id.loveStoryLayout,
            ThemeUtil.isStyle(UiStyle.UI_FJSL, UiStyle.UI_FJJY, UiStyle.UI_MEIAI)
        )
        val topicListView = holder.getViewOrNull<RecyclerView>(R.id.topicListView)
        if (topicListView != null && !compact) {
            val topicAdapter = TopicAdapter()
            topicListView.adapter = topicAdapter
            val topicContainer = holder.getView<View>(R.id.topicContainer)
            ViewUtils.setVisible(topicContainer, !topicList.a.isNullOrEmpty())
            // The container height comes from the new TopicAdapter's mHeight and is set before the
            // list is filled.
            topicContainer.layoutParams.height = topicAdapter.mHeight.toInt()
            // Scrolling is turned off in both directions, so the row shows only the entries that
            // fit and never scrolls.
            topicListView.layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
                override fun canScrollHorizontally(): Boolean = false
                override fun canScrollVertically(): Boolean = false
            }
            val list = ArrayList<MultiItemEntity>()

            // MEIAI shows the first three topics. FJSL and FJJY show the love-story entry when
            // present, then the first two topics. Either way the row has three cells at most.
            if (ThemeUtil.isStyle(UiStyle.UI_MEIAI)) {
                topicList.a?.let { list.addAll(it.take(3)) }
            } else {
                topicList.b?.let { list.add(it) }
                topicList.a?.let { list.addAll(it.take(2)) }
            }
            topicAdapter.setList(list)
        }
        bindLoveStory(holder, topicList.b)
    }

    /**
     * A vertical list of every topic, with no cap. The story block is hidden when there is no
     * story or its imgList is null or empty; isShowStoryLayout is true exactly in those hidden
     * cases.
     */
    private fun bindTopicStoryList(
        holder: BaseViewHolder,
        topicList: TLDCTopicSquareList
    ) {
        val topicAdapter = TopicAdapter()
        val topicView = holder.getView<RecyclerView>(R.id.topicList)
        topicView.layoutManager = LayoutManagers.vertical(context)
        topicView.adapter = topicAdapter
        topicAdapter.setList(topicList.a)
        val imgList = topicList.b?.imgList
        val isShowStoryLayout = topicList.b == null || imgList.isNullOrEmpty()
        holder.setGone(R.id.loveStoryLayout, isShowStoryLayout)
        // When a story is present, its title gets a '#❤️' prefix and wishNum and storyNum fill the
        // two counters. The banner receives a copy of imgList with radius 8.
        topicList.b?.let { story ->
            holder.setText(R.id.storyTitleTv, "#\u2764\ufe0f" + story.title)
            holder.setText(R.id.storyContentTv, "${story.wishNum}祝福")
            holder.setText(R.id.topicCountTV, "${story.storyNum}个故事")
            val imagesStoryView = holder.getView<Banner<String, BannerImageAdapter<String>>>(R.id.storyListView)
            holder.getView<View>(R.id.loveStoryLayout).setOnClickListener { openLoveStoryStory(story, it) }
            val list = ArrayList<String>().apply {
                topicList.b?.imgList?.let { addAll(it) }
            }
            imagesStoryView.setAdapter(BannerImageAdapter(list, 1, radius = 8f))
            imagesStoryView.setOnBannerListener { it, position -> openLoveStoryBannerPage(story, it, position) }
        }
    }

    /**
     * A vertical list of all topics, with a default TLDCTopicSquareData appended when no entry has
     * a == 0. The story block is hidden when imgList is null or empty, and bindLoveStory then
     * fills it for the channels it handles.
     */
    private fun bindTopicListWithStory(
        holder: BaseViewHolder,
        topicList: TLDCTopicSquareList
    ) {
        val topicAdapter = TopicAdapter()
        val topicListView: RecyclerView = holder.getView<RecyclerView>(R.id.topicList)
        topicListView.layoutManager = LayoutManagers.vertical(context)
        topicListView.adapter = topicAdapter
        val newTopics = topicList.a
        if (newTopics?.firstOrNull { it.a == 0 } == null) {
            newTopics?.add(TLDCTopicSquareData())
        }
        topicAdapter.setList(newTopics)
        holder.setGone(R.id.loveStoryLayout, topicList.b?.imgList.isNullOrEmpty())
        bindLoveStory(holder, topicList.b)
    }

    /**
     * A two-column grid with no spacing: the love-story entry first when present, then every
     * topic. Like the other grids, it is skipped in compact mode or when the layout has no
     * topicListView.
     */
    private fun bindTopicPlainList(
        holder: BaseViewHolder,
        topicList: TLDCTopicSquareList
    ) {
        val topicListView = holder.getViewOrNull<RecyclerView>(R.id.topicListView)
        if (topicListView != null && !compact) {
            val topicAdapter = TopicAdapter()
            topicListView.adapter = topicAdapter
            val topicContainer = holder.getView<View>(R.id.topicContainer)
            ViewUtils.setVisible(topicContainer, !topicList.a.isNullOrEmpty())
            topicListView.layoutManager = LayoutManagers.grid(context, 2)
            if (topicListView.itemDecorationCount == 0) {
                topicListView.addItemDecoration(GridSpacingDecoration(2, 0))
            }
            val list = ArrayList<MultiItemEntity>()
            topicList.b?.let { list.add(it) }
            topicList.a?.let { list.addAll(it) }
            topicAdapter.setList(list)
        }
        bindLoveStory(holder, topicList.b)
    }

    // ================================ 内部适配器 ================================

    inner class ImageAdapter(
        private val itemSize: Int
    ) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.laiyuecom_holder_item_dynamic_image) {
        /**
         * Each cell loads AppConfig.mOssPath2 plus the stored path with corner radius 10 and is
         * forced to a square of itemSize px, as computed in bindDynamicImages. When the image view
         * has no layout params yet, its size is left to the layout.
         */
        override fun convert(holder: BaseViewHolder, item: String) {
            val url = AppConfig.mOssPath2 + item
            val imageView = holder.getView<ImageView>(R.id.imageView)
            ImageLoader.loadRounded(imageView, url, BorderPosition.ALL, 10)
            val layoutParams = imageView.layoutParams
            if (layoutParams != null) {
                layoutParams.height = itemSize
                layoutParams.width = itemSize
            }
            imageView.layoutParams = layoutParams
        }
    }

    // ================================ 公开方法 ================================

    fun setRefreshedPosition(position: Int) {
        // Lets the owner move the preload threshold. Setting it to 0 lets position 10 trigger
        // again, while a higher value suppresses triggers up to that value.
        this.refreshedPosition = position
    }

    /**
     * Replaces any previous listener; only one is held at a time.
     */
    fun setPreloadListener(preloadListener: PreloadListener) {
        this.preloadListener = preloadListener
    }

    /**
     * Returns the single head entry that refreshItems reinserts. Changes a caller makes to it are
     * what refreshTvWall reads, as long as that entry is in data.
     */
    fun getHeadItem(): TLDCDynamicItemHead = headItem
}
