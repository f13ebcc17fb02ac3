package display

import android.app.Activity
import android.content.res.Resources

/**
 * 屏幕宽高（像素）。
 */
object ScreenUtil2 {
    @JvmStatic fun getScreenWidth() = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic fun getScreenHeight() = Resources.getSystem().displayMetrics.heightPixels

    /** Height of the system navigation bar in px, 0 when the activity is gone or the system has none. */
    @JvmStatic fun getNavigationBarHeight(activity: Activity?): Int {
        val res = activity?.resources ?: return 0
        val show = res.getIdentifier("config_showNavigationBar", "bool", "android")
        if (show > 0 && !res.getBoolean(show)) return 0
        val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
