package res

import app.common.ViewUtils

/**
 * 按资源 id 取应用的资源。
 */
object ResourceUtils {
    @JvmStatic fun getDrawable(resId: Int) = ViewUtils.getContext().getDrawable(resId)

    @JvmStatic fun getString(resId: Int): String = ViewUtils.getContext().getString(resId)
}
