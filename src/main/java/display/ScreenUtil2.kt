package display

import android.content.res.Resources

/**
 * 屏幕宽高（像素）。
 */
object ScreenUtil2 {
    @JvmStatic fun getScreenWidth() = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic fun getScreenHeight() = Resources.getSystem().displayMetrics.heightPixels
}
