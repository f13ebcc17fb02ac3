package app.media

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.min

/**
 * Banner gallery pages that slide [overlap] px over each other; the page in the middle is on top
 * (each page further away sits [elevationStep] px lower) and, when [scale] is on, side pages shrink.
 */
open class OverlapPageTransformer(
    private val overlap: Int,
    private val elevationStep: Int,
    private val scale: Boolean
) : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val distance = min(1f, abs(position))
        page.translationX = -overlap * position
        page.translationZ = -abs(position) * elevationStep
        val size = if (scale) 1f - 0.15f * distance else 1f
        page.scaleX = size
        page.scaleY = size
    }
}
