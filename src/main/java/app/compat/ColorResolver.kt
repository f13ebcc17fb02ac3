package app.compat

import android.content.Context
import androidx.core.content.ContextCompat

/**
 * 按资源 id 取颜色和图片。
 */
object ColorResolver {
    @JvmStatic fun getColor(context: Context, resId: Int) = ContextCompat.getColor(context, resId)

    @JvmStatic fun getDrawable(context: Context, resId: Int) = ContextCompat.getDrawable(context, resId)
}
