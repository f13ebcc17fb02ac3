package resource

import app.common.ViewUtils

/** Colours from resources. */
object ColorResUtil {

    @JvmStatic
    fun getColor(colorRes: Int): Int = ViewUtils.getColor(colorRes)
}
