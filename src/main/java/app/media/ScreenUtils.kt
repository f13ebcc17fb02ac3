/*
 * Screen, app and date helpers. The no-argument getters and dpToPx read metrics cached by init,
 * while the overloads that take a Context read live values on every call. getCachedScreenWidth
 * calls init the first time the width is missing. The app info and date formatting helpers keep no
 * state.
 */
package app.media

import android.content.Context
import android.util.DisplayMetrics
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ScreenUtils {
    /**
     * All these stay null until init runs, so dpToPx throws a NullPointerException if it is called
     * first.
     */
    private var displayMetrics: DisplayMetrics? = null
    private var screenWidth: Int? = null
    private var screenHeight: Int? = null
    private var screenDensityDpi: Int? = null
    private const val DESIGN_WIDTH = 1080
    private const val DESIGN_HEIGHT = 1920


    fun dpToPx(dp: Float): Int? {
        val scale: Float = displayMetrics!!.density
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. dp 10 at density 2.75
        // gives 27.5 + 0.5 = 28.0, which becomes 28.
        return (dp * scale + 0.5f).toInt()
    }

    fun init(context: Context) {
        // Each call overwrites the cache with the metrics of the given context's resources.
        displayMetrics = context.resources.displayMetrics
        screenWidth = displayMetrics?.widthPixels
        screenHeight = displayMetrics?.heightPixels
        screenDensityDpi = displayMetrics?.densityDpi
    }

    fun getScreenHeight(): Int? {
        return screenHeight
    }

    fun getScreenWidth(): Int? {
        return screenWidth
    }

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** The screen width, read from the context on first use and kept. */
    @JvmStatic
    fun getCachedScreenWidth(context: Context): Int = screenWidth ?: run { init(context); screenWidth ?: 0 }

    @JvmStatic
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    @JvmStatic
    fun getAppName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    /** The time in ms as text in the pattern, e.g. "yyyy" gives the year. */
    @JvmStatic
    fun formatDateWithPattern(millis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))

    /** The day of the time in ms, as yyyy-MM-dd. */
    @JvmStatic
    fun formatDate(millis: Long): String = formatDateWithPattern(millis, "yyyy-MM-dd")
}
