package zyxd.ycm.live.ui.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import app.media.ImageLoader
import com.jaltavel.baselibrary.bean.TLDCBannerBean
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import zyxd.ycm.live.utils.AppUtil

/**
 * The operating-position banner (home list header, family square, recharge page, task page): a
 * looping picture carousel of [TLDCBannerBean]s; a tap opens the banner's url in the in-app web page
 * titled with the banner's title. A null or empty list leaves the panel hidden.
 *
 * The height follows the width by the shape of the place it sits in: [setBanners] (home and family
 * lists) uses [SHAPE_LIST], [setBannerData] takes the place: [PLACE_RECHARGE] or [PLACE_TASK].
 */
class BannerPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val PLACE_RECHARGE = 1
        const val PLACE_TASK = 2

        /** Height / width of the banner pictures in each place. */
        const val SHAPE_LIST = 90f / 345f
        const val SHAPE_RECHARGE = 80f / 345f
        const val SHAPE_TASK = 100f / 345f
        private const val LOOP_MS = 3000L
        private const val CORNER_DP = 8
    }

    private val banner: Banner<TLDCBannerBean, BannerImageAdapter<TLDCBannerBean>> = Banner(context)
    private var heightRatio = SHAPE_LIST
    private val items = ArrayList<TLDCBannerBean>()
    private var observingLifecycle = false

    /** Shows or hides the whole panel. */
    var visible: Boolean
        get() = visibility == View.VISIBLE
        set(value) {
            visibility = if (value) View.VISIBLE else View.GONE
        }

    init {
        addView(banner, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val radius = CORNER_DP * resources.displayMetrics.density
        banner.setBannerRound(radius)
        banner.setLoopTime(LOOP_MS)
        banner.setIndicator(CircleIndicator(context))
        banner.setAdapter(object : BannerImageAdapter<TLDCBannerBean>(items) {
            override fun onBindView(holder: BannerImageHolder, data: TLDCBannerBean, position: Int, size: Int) {
                holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                ImageLoader.loadUrl(holder.imageView, data.img)
            }
        })
        banner.setOnBannerListener { data, _ -> openBanner(data as? TLDCBannerBean) }
        visibility = View.GONE
    }

    /** The list banners (home list header, family square). */
    fun setBanners(list: List<TLDCBannerBean>?) {
        show(list, SHAPE_LIST)
    }

    /** A page's banners; [place] is [PLACE_RECHARGE] or [PLACE_TASK] and sets the banner's shape. */
    fun setBannerData(list: List<TLDCBannerBean>?, place: Int) {
        show(list, if (place == PLACE_RECHARGE) SHAPE_RECHARGE else if (place == PLACE_TASK) SHAPE_TASK else SHAPE_LIST)
    }

    /** The banners shown now. */
    fun getBanners(): List<TLDCBannerBean> = ArrayList(items)

    private fun show(list: List<TLDCBannerBean>?, ratio: Float) {
        items.clear()
        list?.filterTo(items) { !it.img.isNullOrEmpty() }
        heightRatio = ratio
        visible = items.isNotEmpty()
        banner.setDatas(ArrayList(items))
        banner.isAutoLoop(items.size > 1)
        if (items.size > 1) banner.start() else banner.stop()
        requestLayout()
    }

    /** Opens the banner's url in the in-app web page; a banner without a url does nothing. */
    fun openBanner(bean: TLDCBannerBean?) {
        val url = bean?.url
        if (url.isNullOrEmpty()) return
        val activity = findActivity() ?: return
        AppUtil.jumpToMyWebPage(activity, url, bean.title, false)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && width > 0) {
            val height = (width * heightRatio).toInt()
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onDetachedFromWindow() {
        banner.stop()
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!observingLifecycle) {
            // Pauses the carousel while the page is in the background and releases it with the page.
            findLifecycleOwner()?.let { banner.addBannerLifecycleObserver(it); observingLifecycle = true }
        }
        if (items.size > 1) banner.start()
    }

    private fun findActivity(): Activity? {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    private fun findLifecycleOwner(): LifecycleOwner? = findActivity() as? LifecycleOwner
}
