/*
 * Binds system-message rows. Each row is drawn either as a reply bubble with an avatar taken from
 * AppConfig, or as a system card. A system card is either a daily report panel filled by
 * bindDailyReport, or a timed notice whose HTML text gets clickable ranges and an optional banner
 * image. Banner bitmaps are read from and stored in the shared SystemActivity.imgCache. Taps on
 * text ranges, banners and the detail label all end in openTipsHref or openImageJump, and the two
 * nested listener classes drop repeated taps. If binding throws, the row falls back to plain HTML
 * text.
 */
package app.systemmsg

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import be.ImageLoadCallback2
import app.media.ImageLoader
import app.common.StringUtils
import app.common.ViewUtils
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.jaltavel.baselibrary.bean.TLDCReportContent
import com.jaltavel.baselibrary.bean.TLDCSystemMsg
import com.jaltavel.baselibrary.bean.TLDCSystemMsgDataBody
import com.jaltavel.baselibrary.bean.TLDCTipsHrefListBean
import app.chat2.ActivityRouter
import app.media.AnalyticsHelper
import app.media.AppConfig
import app.media.ActivityUtils
import app.media.DateUtils
import app.media.DebugLog
import app.media.UiHelper
import zyxd.fish.chat.R
import zyxd.fish.chat.ui.system.SystemActivity
import zyxd.fish.chat.ui.system.SystemInfoDailyView
import java.util.Date

/**
 * One item layout holds both the reply and the system sections, and convert toggles them for each
 * item. Holders are reused, so every visibility and listener has to be set again on each bind.
 */
class SystemMsgAdapter(private val mActivity: Activity) : BaseQuickAdapter<TLDCSystemMsg, BaseViewHolder>(R.layout.laiyuecom_system_msg_item) {

    override fun convert(holder: BaseViewHolder, item: TLDCSystemMsg) {
        val body = item.body
        // Computed outside the try so the catch block can still fall back to the raw content.
        val defaultTxt = StringUtils.orEmpty(body?.content)
        try {
            // A non-empty replyMessage takes priority: the item is drawn as a reply even if it
            // also carries a body.
            if (StringUtils.isNotEmpty(item.replyMessage)) {//回复消息
                holder.setGone(R.id.replyLayout, false)
                holder.setGone(R.id.systemLayout, true)
                ImageLoader.loadUrl(holder.getView<ImageView>(R.id.mAvatarIv), AppConfig.mAvatar2)
                holder.setText(R.id.replyTextTv, item.replyMessage)
            } else {//系统消息
                holder.setGone(R.id.replyLayout, true)
                holder.setGone(R.id.systemLayout, false)
                // A non-null reportContent marks a daily report, whose panel replaces the content
                // section. The time, text and banner below are still bound into that hidden
                // section.
                val isDailyReport = body?.reportContent != null
                holder.setGone(R.id.dailyLayout, !isDailyReport)
                holder.setGone(R.id.contentLayout, isDailyReport)
                // 如果是日报消息，单独处理UI
                bindDailyReport(holder, body?.reportContent)
                //time
                var timeStamp = body?.timeStamp ?: 0L
                // timeStamp is in seconds and Date needs milliseconds, so 5 becomes 5000. A
                // missing timestamp falls back to 0, which is the epoch.
                val formatRelativeTime = DateUtils.formatRelativeTime(Date(timeStamp * 1000))
                holder.setText(R.id.system_msg_time, formatRelativeTime)
                //content
                val spanned = Html.fromHtml(defaultTxt)
                // Wrapped in a builder because the Spanned returned by fromHtml cannot take new
                // spans.
                val fromHtml = SpannableStringBuilder(spanned)
                if (null != item.body && null != body) {
                    val contentHrefList = body.contentHrefList
                    if (contentHrefList != null) {
                        // Each entry's start and end index into the text after the HTML tags are
                        // stripped, not into the raw content. An out-of-range pair makes setSpan
                        // throw, which lands in the catch and shows the text without links.
                        for (i in contentHrefList.indices) {
                            fromHtml.setSpan(object : ClickableSpan() {
                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    val parseColor = Color.parseColor("#0BB6FF")
                                    ds.color = parseColor
                                    ds.isUnderlineText = false
                                }

                                override fun onClick(widget: View) {
                                    // Looked up by index when the click happens; getOrNull yields
                                    // null rather than throwing if that position is missing.
                                    var httpHref = contentHrefList.getOrNull(i)
                                    openTipsHref(httpHref)
                                }
                            }, contentHrefList[i].start, contentHrefList[i].end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        }
                    }
                }
                //icon
                holder.getView<ImageView>(R.id.system_msg_img).let {
                    ImageLoader.loadPlaceholderRes(it, R.mipmap.system_icon)
                }
                DebugLog.info("系统消息切割结果= $fromHtml")
                holder.getView<TextView>(R.id.system_msg_text).let {
                    it.text = fromHtml
                    // Without LinkMovementMethod the TextView never routes touches to the
                    // ClickableSpans.
                    it.movementMethod = LinkMovementMethod.getInstance()
                }
                //banner
                val banner = holder.getView<ImageView>(R.id.system_msg_banner)
                val tv = holder.getView<View>(R.id.systemDetailTv)
                // Hidden first so that a recycled row which last showed an image does not keep its
                // banner when this message has no imgUrl.
                banner?.let { ViewUtils.hide(it) }
                tv?.let { ViewUtils.hide(it) }
                val imgUrl = StringUtils.orEmpty(body?.imgUrl)
                // The tag records which URL this row currently expects. The async callback checks
                // it, so a late bitmap for an earlier item cannot overwrite a recycled row.
                banner?.setTag(R.id.system_msg_banner, imgUrl)
                if (StringUtils.isNotEmpty(imgUrl)) {
                    tv?.let { ViewUtils.show(it) }
                    banner?.let { ViewUtils.show(it) }
                    banner?.let { ViewUtils.setCornerRadius(it, 5f) }
                    // A cache hit draws the bitmap immediately and skips the height adjustment
                    // that a network load performs.
                    val bitmap: Bitmap? = SystemActivity.imgCache.get(imgUrl)
                    if (null != bitmap) {
                        banner?.setImageBitmap(bitmap)
                    } else {
                        ImageLoader.loadBitmap(context, imgUrl, object : ImageLoadCallback2() {
                            override fun onSuccess(byteArray: Bitmap?) {
                                byteArray?.let {
                                    if (banner?.getTag(R.id.system_msg_banner) == imgUrl) {
                                        adjustImageHeight(it, banner)
                                    }
                                    // Cached even when the row has already moved on, so the next
                                    // bind for that URL is served from the cache.
                                    SystemActivity.imgCache.put(imgUrl, it)
                                }
                            }
                        })
                    }
                    // Both listeners use an 800 ms window, but each keeps its own last-click time
                    // on its own view.
                    banner?.setOnClickListener(DebouncedImageClick(banner, 800, this, body))
                    tv?.setOnClickListener(DebouncedClick(tv, 800, this, body))
                }
            }
        } catch (e: Exception) {
            DebugLog.info("系统消息异常")
            DebugLog.flowError("加载的系统消息内容,系统消息异常：${e.printStackTrace()}")
            // Only the text is restored. Visibility changes made before the failure stay as they
            // were.
            if (StringUtils.isNotEmpty(defaultTxt)) {
                ViewUtils.setText(holder.getView<TextView>(R.id.system_msg_text), Html.fromHtml(defaultTxt))
            }
        }
    }

    private fun adjustImageHeight(bmp: Bitmap, mImg: ImageView?) {
        try {
            // The bound is 220 dp converted to pixels. fitWithinBounds returns a pair of sizes,
            // and only the second element is applied, as the height.
            val i: Int = ViewUtils.dp(220f)
            val size: IntArray = UiHelper.fitWithinBounds(bmp.width, bmp.height, i)
            mImg?.setImageBitmap(bmp)
            val lp = mImg?.layoutParams
            // The height is written only when the ImageView sits in a LinearLayout; under any
            // other parent it keeps its layout height.
            if (lp is LinearLayout.LayoutParams) {
                lp.height = size[1]
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pages through the daily report's tip strings, showing each string in the tipsTv of its page.
     */
    class SystemTipsBannerAdapter(data: List<String>) :
        BannerAdapter<String, BaseViewHolder>(data) {
        override fun onBindView(holder: BaseViewHolder?, data: String?, position: Int, size: Int) {
            holder?.getViewOrNull<TextView>(R.id.tipsTv)?.let {
                ViewUtils.setText(it, data)
            }
        }

        override fun onCreateHolder(
            parent: ViewGroup?,
            viewType: Int
        ): BaseViewHolder {
            // Inflating with a null parent leaves the view without layout params, so full-size
            // params are set before the holder is built.
            var inflate = View.inflate(
                parent?.context,
                R.layout.laiyuecom_holder_item_system_info_tips,
                null
            )
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            inflate?.layoutParams = layoutParams
            return BaseViewHolder(inflate)
        }
    }

    // 防止重复点击：间隔内的点击被忽略
    class DebouncedImageClick(
        private val view: View,
        private val circleMode: Long,
        private val systemMsgAdapter: SystemMsgAdapter,
        private val body: TLDCSystemMsgDataBody?,
    ) : View.OnClickListener {

        /**
         * Compares now against the last click time stored on the view. With an 800 ms window, a
         * tap 500 ms after the previous one is ignored, while a tap 900 ms after goes through.
         * Checkable views bypass the check. The cast throws for a view that is not an ImageView,
         * and that throw is logged instead of opening anything.
         */
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ViewUtils.getLastClickTime(view) > circleMode || view is Checkable) {
                ViewUtils.setLastClickTime(view, currentTimeMillis)
                try {
                    view as ImageView
                    systemMsgAdapter.openImageJump(body)
                } catch (throwable: Throwable) {
                    LogUtils.e("singleClick", throwable, false)
                }
            }
        }
    }

    // 防止重复点击：间隔内的点击被忽略
    class DebouncedClick(
        private val view: View,
        private val circleMode: Long,
        private val systemMsgAdapter: SystemMsgAdapter,
        private val body: TLDCSystemMsgDataBody?,
    ) : View.OnClickListener {

        /**
         * Same timing rule as DebouncedImageClick, without the ImageView cast, so any view type
         * can open the jump.
         */
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ViewUtils.getLastClickTime(view) > circleMode || view is Checkable) {
                ViewUtils.setLastClickTime(view, currentTimeMillis)
                try {
                    systemMsgAdapter.openImageJump(body)
                } catch (throwable: Throwable) {
                    LogUtils.e("singleClick", throwable, false)
                }
            }
        }
    }

    /**
     * Every clickable text range and the first banner route end here and are handed to
     * ActivityRouter.
     */
    private fun openTipsHref(httpHref: TLDCTipsHrefListBean?){
        ActivityRouter.handleTipsHref(httpHref)
    }

    /**
     * Shared by the banner image and the detail label. A route in bannerHrefList wins over
     * imgJumpUrl. With a null body, no route is found and a null URL is passed to the web page
     * opener.
     */
    private fun openImageJump(body: TLDCSystemMsgDataBody?) {
        // 有路由时优先处理路由
        var bannerHrefList = body?.bannerHrefList
        val firstHref = bannerHrefList?.getOrNull(0)
        if (firstHref != null) {
            openTipsHref(firstHref)
        } else {
            // 没有路由时当成webview处理
            ActivityUtils.openWebPageFromActivity(
                mActivity,
                body?.imgJumpUrl,
                "",
                false
            )
        }
    }

    private fun bindDailyReport(holder: BaseViewHolder, reportContent: TLDCReportContent?) {
        // Returns before the analytics call, so the event is logged only for report rows. It fires
        // on every bind of such a row, including rebinds while scrolling.
        if (reportContent == null) return
        AnalyticsHelper.trackEvent("click_DailyWomen")
        holder.setText(R.id.dailyTimeTv, reportContent.dateStr)

        val promoteIv = holder.getView<ImageView>(R.id.promoteIv)
        val videoIv = holder.getView<ImageView>(R.id.videoPromoteIconIv)
        ImageLoader.loadUrlWithPlaceholder(promoteIv, reportContent.promoteIcon, 0)
        ImageLoader.loadUrlWithPlaceholder(videoIv, reportContent.videoPromoteIcon, 0)

        // The listener is replaced on each bind so that it always refers to this row's report.
        holder.getView<View>(R.id.promoteHowIv).setOnClickListener {
            openPromoteUrl(reportContent, it)
        }

        val info1 = holder.getView<SystemInfoDailyView>(R.id.infoView1)
        val info2 = holder.getView<SystemInfoDailyView>(R.id.infoView2)
        val info3 = holder.getView<SystemInfoDailyView>(R.id.infoView3)
        info1.bindLevelInfo(reportContent.levelInfo1)
        info2.bindLevelInfo(reportContent.levelInfo2)
        info3.bindLevelInfo(reportContent.levelInfo3)

        // 昨日奖励
        holder.getView<TextView>(R.id.awardTv).let {
            // The figure is passed both inside the full label and as the piece to highlight, so
            // the color, bold and size settings target the number rather than the unit text.
            ViewUtils.setText(
                it, StringUtils.highlight(
                    "≈${reportContent.yesterdayAward}元",
                    arrayOf("${reportContent.yesterdayAward}"),
                    color = R.color.main_color2,
                    bold = true,
                    textSize = 18
                )
            )
        }

        // 在线时长
        holder.getView<TextView>(R.id.onlineTimeTv).let {
            ViewUtils.setText(
                it, StringUtils.highlight(
                    "${reportContent.online} 分钟",
                    arrayOf("${reportContent.online}"),
                    color = R.color.color_666666,
                    bold = true,
                    textSize = 18
                )
            )
        }

        // 回复率
        holder.getView<TextView>(R.id.reversionRateTv).let {
            // Only the reply rate gets a fallback value; the other figures are interpolated
            // without a default.
            val replyRate = StringUtils.orDefault(reportContent.replyRateShow, "0")
            ViewUtils.setText(
                it, StringUtils.highlight(
                    "$replyRate %",
                    arrayOf(replyRate),
                    color = R.color.color_FF5D96,
                    bold = true,
                    textSize = 18
                )
            )
        }

        // 平台平均回复率
        holder.getView<TextView>(R.id.reversionAverageRateTv).let {
            ViewUtils.setText(
                it, StringUtils.highlight(
                    "${reportContent.systemReplyRate} %",
                    arrayOf("${reportContent.systemReplyRate}"),
                    color = R.color.color_666666,
                    bold = true,
                    textSize = 18
                )
            )
        }

        // 视频时长
        holder.getView<TextView>(R.id.reversionTimeTv).let {
            ViewUtils.setText(
                it, StringUtils.highlight(
                    "${reportContent.videoTime} 分钟",
                    arrayOf("${reportContent.videoTime}"),
                    color = R.color.color_FF5D96,
                    bold = true,
                    textSize = 18
                )
            )
        }

        // 平台平均视频时长
        holder.getView<TextView>(R.id.reversionAverageTimeTv).let {
            ViewUtils.setText(
                it, StringUtils.highlight(
                    "${reportContent.systemVideoAvgTime} 分钟",
                    arrayOf("${reportContent.systemVideoAvgTime}"),
                    color = R.color.color_666666,
                    bold = true,
                    textSize = 18
                )
            )
        }

        // banner
        val tipList: ArrayList<String> = ArrayList()
        // Copied into a fresh list so that a null tipList gives an empty banner. A new adapter is
        // set on every bind.
        reportContent.tipList?.let { tipList.addAll(it) }
        val tipsBannerAdapter = SystemTipsBannerAdapter(tipList)
        holder.getView<Banner<String, SystemTipsBannerAdapter>>(R.id.tipsBanner).setAdapter(tipsBannerAdapter)
    }

    private fun openPromoteUrl(reportContent: TLDCReportContent, view: View) {
        // Reached only from the promoteHowIv tap wired in bindDailyReport.
        ActivityRouter.dispatchSimpleAction(0, reportContent.promoteUrl)
    }
}
