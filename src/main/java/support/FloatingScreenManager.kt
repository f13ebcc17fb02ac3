package support

import android.graphics.Color
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import app.common.ViewUtils
import com.blankj.utilcode.util.ActivityUtils

/**
 * The app-wide floating banner: each message glides once across the top of the screen in front,
 * one at a time; messages that arrive meanwhile wait their turn. getClear drops the waiting ones
 * and takes the current one off the screen.
 */
class FloatingScreenManager {

    private val waiting = ArrayDeque<String>()
    private var current: View? = null

    fun showFloatingScreen(body: String?) {
        if (body.isNullOrEmpty()) return
        waiting.addLast(body)
        if (current == null) showNext()
    }

    private fun showNext() {
        val body = waiting.removeFirstOrNull() ?: return
        val decor = ActivityUtils.getTopActivity()?.window?.decorView as? FrameLayout ?: return
        val banner = TextView(decor.context).apply {
            text = Html.fromHtml(body)
            setSingleLine()
            setTextColor(Color.WHITE)
            setBackgroundColor(0x99000000.toInt())
            setPadding(ViewUtils.dp(12), ViewUtils.dp(4), ViewUtils.dp(12), ViewUtils.dp(4))
        }
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START
        )
        params.topMargin = ViewUtils.dp(90)
        banner.translationX = decor.width.toFloat()
        decor.addView(banner, params)
        current = banner
        banner.post {
            banner.animate().translationX(-banner.width.toFloat())
                .setDuration(6000L)
                .setInterpolator(LinearInterpolator())
                .withEndAction {
                    remove(banner)
                    showNext()
                }
                .start()
        }
    }

    private fun remove(banner: View) {
        (banner.parent as? ViewGroup)?.removeView(banner)
        if (current === banner) current = null
    }

    fun getClear() {
        waiting.clear()
        current?.let {
            it.animate().cancel()
            remove(it)
        }
    }
}
