package zyxd.fish.chat.gift

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import app.chat2.ActivityRouter
import app.media.ImageLoader
import zyxd.fish.chat.data.bean.TLDCGiftBanner

/**
 * The banners above the gift grid for the selected gift (its activity, its wish progress, the vip
 * offer). Several banners take turns every 3 s; tapping one with a link opens it. No banner hides it.
 */
class ActivityBannerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewFlipper(context, attrs) {

    init {
        flipInterval = 3000
    }

    fun setBannerList(banners: List<TLDCGiftBanner>) {
        stopFlipping()
        removeAllViews()
        banners.forEach { banner ->
            banner.giftData?.let { addView(row(null, it.b, null, it.c)) }
            banner.wishData?.let {
                addView(row(it.f, "${it.e} 心愿 ${it.b}/${it.a}", null, null))
            }
            banner.vipData?.let { addView(row(it.c, it.a, it.b, it.d)) }
        }
        visibility = if (childCount == 0) GONE else VISIBLE
        if (childCount > 1) startFlipping()
    }

    private fun row(icon: String?, title: String?, desc: String?, link: String?): LinearLayout {
        val size = (32 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            if (!icon.isNullOrEmpty()) {
                addView(ImageView(context).also { ImageLoader.loadUrl(it, icon) }, LinearLayout.LayoutParams(size, size))
            }
            addView(TextView(context).apply {
                text = listOfNotNull(title, desc).joinToString("  ")
                setTextColor(Color.WHITE)
                textSize = 12f
            })
            if (!link.isNullOrEmpty()) setOnClickListener { ActivityRouter.dispatchSimpleAction(0, link) }
        }
    }
}
