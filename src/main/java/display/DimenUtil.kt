package display

import android.content.res.Resources

/**
 * dp 换算成像素。
 */
object DimenUtil {
    @JvmStatic fun dp2px(dp: Float) = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
