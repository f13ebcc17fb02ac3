package zyxd.ycm.live.utils

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.min

/** Gallery banner: side pages are 10% smaller and drawn [margin] px into the middle page. */
class XOverlappingMarginPageTransformer(private val margin: Int) : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val size = 1f - 0.1f * min(1f, abs(position))
        page.scaleX = size
        page.scaleY = size
        page.translationX = -margin * position
    }
}
