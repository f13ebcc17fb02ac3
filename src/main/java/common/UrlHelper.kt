package common

import app.media.ActivityHolder
import zyxd.ycm.live.utils.AppUtil

/** Opens a web address in the app's web page, over the screen on top. */
object UrlHelper {

    @JvmStatic
    fun openUrl(url: String?, showTitle: Boolean) {
        if (url.isNullOrEmpty()) return
        val activity = ActivityHolder.getTopActivity() ?: return
        AppUtil.jumpToMyWebPage(activity, url, false, showTitle)
    }
}
