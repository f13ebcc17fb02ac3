/*
 * Renders topic squares and love stories in one list, with each kind's layout chosen from the app
 * channel when the adapter is built. convert branches on the entity's class, styles the views
 * according to ThemeUtil flags, and attaches a click listener that later opens the matching page.
 * Most view lookups are nullable because the layouts differ between channels, so a view missing
 * from one layout is simply skipped. For three styles, the item size is computed once from the
 * screen width.
 */
package app.home2

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.home.AppConfig
import app.media.ActivityUtils
import app.media.AppConfig as MediaConfig
import app.media.ImageLoader
import app.common.Option as Maybe
import app.common.None
import app.common.Some
import app.common.ViewUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.laiyue.hu.R.id as ViewIds
import com.youth.banner.Banner
import com.jaltavel.baselibrary.base.BannerImageAdapter
import com.jaltavel.baselibrary.bean.TLDCTopicLoveStory
import com.jaltavel.baselibrary.bean.TLDCTopicSquareData
import theme.ThemeUtil
import theme.UiStyle
import app.media.BorderPosition

class TopicAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>() {

    companion object {
        /**
         * Channels not listed here use the ui9 layout.
         */
        private fun resolveTopicLayout(): Int {
            return when (AppConfig.channel) {
                UiStyle.UI_LL -> R.layout.laiyuecom_holder_item_dynamic_topic_home_ui6
                UiStyle.UI_YDD -> R.layout.laiyuecom_holder_item_dynamic_topic_home_ui7
                UiStyle.UI_FJCL -> R.layout.laiyuecom_holder_item_dynamic_topic_home_u_fjcl
                UiStyle.UI_FJSL, UiStyle.UI_FJJY, UiStyle.UI_MEIAI ->
                    R.layout.laiyuecom_holder_item_dynamic_topic_home_ui10
                UiStyle.UI_MY -> R.layout.laiyuecom_holder_item_dynamic_topic_home_ui11
                UiStyle.UI_AXY -> R.layout.laiyuecom_holder_item_dynamic_topic_home_uiaxy
                UiStyle.UI_FJZNYA -> R.layout.laiyuecom_holder_item_dynamic_topic_home_u_fjznya
                UiStyle.UI_LELE, UiStyle.UI_FJMNYL ->
                    R.layout.laiyuecom_holder_item_dynamic_topic_home_uilele
                else -> R.layout.laiyuecom_holder_item_dynamic_topic_home_ui9
            }
        }

        /**
         * Every channel except UI_LELE and UI_FJMNYL shows love stories with the ui10 topic
         * layout.
         */
        private fun resolveLoveStoryLayout(): Int {
            return if (AppConfig.channel == UiStyle.UI_LELE || AppConfig.channel == UiStyle.UI_FJMNYL) {
                R.layout.laiyuecom_holder_item_dynamic_love_story_uilele
            } else {
                R.layout.laiyuecom_holder_item_dynamic_topic_home_ui10
            }
        }
    }

    init {
        // Entities reporting itemType 2 use the topic layout and those reporting 1 use the
        // love-story layout; another type has no registered layout.
        addItemType(2, resolveTopicLayout())
        addItemType(1, resolveLoveStoryLayout())
    }

    private val mWidth: Float
    val mHeight: Float

    /**
     * Three items share the screen width minus 75dp, and the height keeps a 75:100 ratio to the
     * width. Example with dp(n) = 3n on a 1080px screen: mWidth = (1080 − 225) / 3 = 285 and
     * mHeight = 225 × (285 / 300) = 213.75.
     */
    init {
        val screenSize = MediaConfig.screenWidth
        mWidth = ((screenSize - ViewUtils.dp(75)) / 3f).toFloat()
        mHeight = (ViewUtils.dp(75) * (mWidth / ViewUtils.dp(100))).toFloat()
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        if (ThemeUtil.isStyle(UiStyle.UI_FJJY, UiStyle.UI_FJSL, UiStyle.UI_MEIAI)) {
            val rootLayout = holder.getView<RelativeLayout>(ViewIds.root_layout)
            // Skips resizing when the screen is 75dp wide or narrower, which leaves the layout's
            // own size in place.
            if (mWidth > 0) {
                val lp = rootLayout.layoutParams
                lp.width = mWidth.toInt()
                lp.height = mHeight.toInt()
            }
        }
        if (ThemeUtil.isDarkMode() || ThemeUtil.isCompactStyle()) {
            // Odd adapter positions align content to the end and even ones to the start; for
            // example, position 3 gets END.
            holder.getViewOrNull<LinearLayout>(ViewIds.root_layout)?.let {
                val maybeGravity: Maybe<Int> =
                    if (holder.absoluteAdapterPosition % 2 != 0) Some(Gravity.END or Gravity.CENTER_VERTICAL)
                    else None
                val gravity = when (maybeGravity) {
                    is Some -> maybeGravity.value
                    None -> Gravity.START or Gravity.CENTER_VERTICAL
                }
                it.gravity = gravity
            }
        }
        val joinTv = holder.getViewOrNull<TextView>(ViewIds.topicNumberTv)
        val topicIv = holder.getViewOrNull<ImageView>(ViewIds.topicIv)
        if (item is TLDCTopicSquareData) {
            topicIv?.scaleType = ImageView.ScaleType.CENTER_CROP
            // Each style loads the cover with its own corner radius and its own name and count
            // text. Some of these values are overwritten by the steps after this block.
            if (ThemeUtil.isStyle(UiStyle.UI_FJJY, UiStyle.UI_FJSL, UiStyle.UI_MEIAI)) {
                ImageLoader.loadRounded(topicIv, item.d, BorderPosition.ALL, 10)
                ImageLoader.loadUrl(holder.getViewOrNull<ImageView>(ViewIds.topicLogoIv), item.g)
                holder.setText(ViewIds.topicNameTv, "#${item.b}")
                item.apply { ViewUtils.setText(joinTv, "${f}人参与") }
            } else if (ThemeUtil.isSimpleStyle()) {
                ImageLoader.loadRounded(topicIv, item.d, BorderPosition.ALL, 12)
                item.apply { holder.setText(ViewIds.topicNameTv, b) }
            } else {
                val dynamicCount = holder.getViewOrNull<ImageView>(ViewIds.topicLogoIv)
                ImageLoader.loadUrlWithPlaceholder(dynamicCount, item.g, 0)
                item.apply {
                    if (ThemeUtil.isCompactStyle()) {
                        ViewUtils.setText(joinTv, "${e}条动态")
                    } else {
                        ViewUtils.setText(joinTv, "${f}w 阅读量")
                    }
                }
                if (AppConfig.channel == UiStyle.UI_YDD) {
                    item.apply { holder.setText(ViewIds.topicNameTv, b) }
                }
                if (ThemeUtil.isJoinCountVisible()) {
                    item.apply { holder.setText(ViewIds.topicJoinTv, "${f}人参与") }
                }
                ImageLoader.loadRounded(topicIv, item.d, BorderPosition.ALL, 4)
            }
            // An entry whose a is 0 is the "more" tile. It hides the join count and the logo,
            // shows moreIv, and uses a fixed icon and label.
            val isMoreButton = item.a == 0
            item.apply {
                ViewUtils.setVisible(
                    joinTv,
                    !isMoreButton && !ThemeUtil.isTopicMoreHidden() && !ThemeUtil.isHuaweiStyle()
                )
            }
            val moreIv = holder.getViewOrNull<View>(ViewIds.moreIv)
            ViewUtils.setVisible(moreIv, isMoreButton)

            val topicNameTv = holder.getViewOrNull<TextView>(ViewIds.topicNameTv)
            // The Some case carries no value and needs no further work; only None, a real topic,
            // continues below.
            val maybeMinusOne: Maybe<Unit> = if (isMoreButton) {
                topicIv?.setImageResource(R.mipmap.laiyuecom_app_ic_topic_icon_more)
                ViewUtils.hide(holder.getViewOrNull<View>(ViewIds.topicLogoIv), true)
                ViewUtils.setText(topicNameTv, "更多话题")
                Some(Unit)
            } else None
            when (maybeMinusOne) {
                is Some ->
                    maybeMinusOne.value
                // For real topics, this runs after the style block. The name becomes "#" plus b,
                // and unless the style is compact, the cover is reloaded with radius 4.
                None -> {
                    ViewUtils.setVisible(holder.getViewOrNull<View>(ViewIds.topicLogoIv), true)
                    if (!ThemeUtil.isCompactStyle()) {
                        item.apply { ImageLoader.loadRounded(topicIv, d, BorderPosition.ALL, 4) }
                    }
                    item.apply { ViewUtils.setText(topicNameTv, "#${b}") }
                }
            }

            // Runs after the "#" prefix above, so UI_YDD ends up showing the bare name.
            if (AppConfig.channel == UiStyle.UI_YDD) {
                item.apply { holder.setText(ViewIds.topicNameTv, b) }
            }
            if (ThemeUtil.isJoinCountVisible()) {
                item.apply { holder.setText(ViewIds.topicJoinTv, "${f}人参与") }
            }
            val finalItem = item
            // The listener reads a again when clicked, to choose between the detail page and the
            // square list.
            holder.itemView.setOnClickListener(TopicClickListener(finalItem))
        } else if (item is TLDCTopicLoveStory) {
            // Story covers are stretched with FIT_XY instead of cropped, and the mask and logo are
            // hidden for this item type.
            topicIv?.scaleType = ImageView.ScaleType.FIT_XY
            ImageLoader.loadRounded(topicIv, item.leftImg, BorderPosition.ALL, 10)
            ViewUtils.hide(holder.getViewOrNull<View>(ViewIds.topicMask), true)
            ViewUtils.hide(holder.getViewOrNull<View>(ViewIds.topicLogoIv), true)

            val topicName = holder.getViewOrNull<TextView>(ViewIds.topicNameTv)
            // Under UI_FJJY and UI_MEIAI only the image is shown, but the texts below are still
            // set.
            val hideText = ThemeUtil.isStyle(UiStyle.UI_FJJY, UiStyle.UI_MEIAI)
            ViewUtils.setVisible(topicName, !hideText)
            ViewUtils.setVisible(joinTv, !hideText)

            topicName?.apply {
                setTextColor(Color.BLACK)

                setText("#${item.title}")
            }

            joinTv?.apply {
                setTextColor(Color.BLACK)
                setText("${item.subTitle}")
            }
            holder.itemView.setOnClickListener(StoryClickListener(item))
            // Replaces the listener set just above, so when the feature is on, only the url with
            // the channel suffix is opened.
            if (ThemeUtil.isFeatureXEnabled()) {
                holder.itemView.setOnClickListener(StoryChannelClickListener(item))
            }
            // The banner copies imgList into a new list, so a null imgList gives an empty banner.
            // A banner click opens the plain url without the channel suffix.
            if (ThemeUtil.isDarkMode() || ThemeUtil.isCompactStyle()) {
                val list: MutableList<String> = ArrayList()
                item.imgList?.let { list.addAll(it) }
                val bannerAdapter = BannerImageAdapter(list, 2, 18)
                bannerAdapter.setOnBannerListener { _, _ ->
                    ActivityUtils.openWebPageCurrent(item.url, true)
                }

                holder.getViewOrNull<Banner<String, BannerImageAdapter<String>>>(ViewIds.storyListView)?.apply {
                    setBannerGalleryEffect(17, 0, 1f)
                    setAdapter(bannerAdapter)
                }
            }
        }
    }
}
