package zyxd.ycm.live.web

import android.view.View
import android.view.WindowManager
import com.jaltavel.baselibrary.base.BaseDialogFragment

/**
 * A web page in a dialog over the current screen. Show type 1 fills the screen; any other type
 * (2 by default) is a sheet at the bottom, 70% of the screen high, with rounded corners.
 */
class WebDialog : BaseDialogFragment() {

    private var url: String? = null
    private var showType = 2

    fun loadUrl(url: String?) {
        this.url = url
    }

    fun setShowType(type: Int) {
        showType = type
    }

    fun setOnDismissListener(listener: OnDismissListener?) {
        setDismissListener(listener)
    }

    override fun getWindowStyle(): Int = if (showType == 1) 0 else 1

    override fun getDialogHeight(): Int =
        if (showType == 1) WindowManager.LayoutParams.MATCH_PARENT
        else (resources.displayMetrics.heightPixels * 0.7f).toInt()

    override fun getLayoutView(): View {
        val web = ComWebView(requireActivity(), null)
        if (showType != 1) {
            web.setSetRadius(true)
            web.setRadius(resources.displayMetrics.density * 12)
        }
        url?.let { web.loadUrl(it) }
        return web
    }
}
