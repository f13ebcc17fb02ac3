package app.media

import android.content.Context
import android.util.DisplayMetrics

object ScreenUtils {
    private var displayMetrics: DisplayMetrics? = null
    private var screenWidth: Int? = null
    private var screenHeight: Int? = null
    private var screenDensityDpi: Int? = null
    private const val DESIGN_WIDTH = 1080
    private const val DESIGN_HEIGHT = 1920


    /**
     * init must run first, or displayMetrics!! throws. Adding 0.5 rounds: 10dp at density 2.75
     * gives 27.5 + 0.5 = 28.
     */
    fun dpToPx(dp: Float): Int? {
        val scale: Float = displayMetrics!!.density
        return (dp * scale + 0.5f).toInt()
    }

    fun init(context: Context) {
        displayMetrics = context.resources.displayMetrics
        screenWidth = displayMetrics?.widthPixels
        screenHeight = displayMetrics?.heightPixels
        screenDensityDpi = displayMetrics?.densityDpi
    }

    /**
     * Null until init runs.
     */
    fun getScreenHeight(): Int? {
        return screenHeight
    }

    fun getScreenWidth(): Int? {
        return screenWidth
    }
}
