package app.common

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.media.AppContextHolder
import app.media.KvStore
import app.media.RoundOutlineProvider
import java.text.DecimalFormat
import java.util.Random
import java.util.WeakHashMap

/** Null-safe view helpers shared by the screens, adapters and dialogs. */
object ViewUtils {

    private val lastClickTimes = WeakHashMap<View, Long>()

    /** The application context. */
    @JvmStatic
    fun getContext(): Context = AppContextHolder.context

    @JvmStatic
    fun getPackageName(): String = getContext().packageName

    /** dp to px, rounded: dp(10) is 30 on a 3.0 density screen. */
    @JvmStatic
    fun dp(value: Number): Int = (value.toFloat() * getContext().resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getColor(colorRes: Int): Int = ContextCompat.getColor(getContext(), colorRes)

    /** Sets the text; a null view is skipped and a null text shows as empty. */
    @JvmStatic
    fun setText(view: TextView?, text: CharSequence?) {
        view?.text = text ?: ""
    }

    /**
     * The login page's "已完成 N 次用户配对" line. N is kept (the phone login page shows the same one)
     * and grows by 1 to 5 on each call, so a page that calls this on a timer shows it rising.
     */
    @JvmStatic
    fun updatePairText(view: TextView?) {
        val key = "key_cache_login_pair_number"
        var count = KvStore.getLong(key)
        count = if (count <= 0) Random().nextInt(9000000).toLong() + 1000000 else count + 1 + Random().nextInt(5)
        KvStore.putLong(key, count)
        setText(view, "已完成 " + DecimalFormat("#,###").format(count) + " 次用户配对")
    }

    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    /** VISIBLE when visible is true, else GONE. */
    @JvmStatic
    fun setVisible(view: View?, visible: Boolean) {
        if (visible) show(view) else hide(view)
    }

    /** GONE when gone is true, else VISIBLE. */
    @JvmStatic
    fun goneIf(view: View?, gone: Boolean) = setVisible(view, !gone)

    /** Clips the view to a rounded rectangle of radius dp. */
    @JvmStatic
    fun setCornerRadius(view: View?, radius: Float) {
        view ?: return
        view.outlineProvider = RoundOutlineProvider(dp(radius).toFloat())
        view.clipToOutline = true
    }

    /** The time of the last accepted click on the view, 0 before the first. */
    @JvmStatic
    fun getLastClickTime(view: View): Long = lastClickTimes[view] ?: 0L

    @JvmStatic
    fun setLastClickTime(view: View, time: Long) {
        lastClickTimes[view] = time
    }
}
