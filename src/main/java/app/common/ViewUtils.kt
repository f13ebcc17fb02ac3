package app.common

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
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

    @JvmStatic
    fun getIntArray(arrayRes: Int): IntArray = getContext().resources.getIntArray(arrayRes)

    /** Tells onCheck, now and after every edit, whether the input holds at least minLength characters. */
    @JvmStatic
    fun watchInputLength(input: EditText, minLength: Int, onCheck: (Boolean) -> Unit) {
        onCheck(input.length() >= minLength)
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = onCheck((s?.length ?: 0) >= minLength)
        })
    }

    /** Enables or disables every view given; null entries are skipped. */
    @JvmStatic
    fun setViewsEnabled(views: Array<out View?>, enabled: Boolean) {
        views.forEach { it?.isEnabled = enabled }
    }

    /** Sets the text; a null view is skipped and a null text shows as empty. */
    @JvmStatic
    fun setText(view: TextView?, text: CharSequence?) {
        view?.text = text ?: ""
    }

    /** Shows a count or amount as its digits. */
    @JvmStatic
    fun setText(view: TextView?, number: Number) {
        view?.text = number.toString()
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

    /** Hides the view when [hide] holds, shows it otherwise. */
    @JvmStatic
    fun hide(view: View?, hide: Boolean) {
        view?.visibility = if (hide) View.GONE else View.VISIBLE
    }

    /** An empty section's placeholder: shown on one's own page (to invite filling it), hidden on others'. */
    @JvmStatic
    fun setEmptyState(view: View?, isMe: Boolean) {
        view?.visibility = if (isMe) View.VISIBLE else View.GONE
    }

    /** Gives text views the skin's main colour. */
    @JvmStatic
    fun styleTextViews(vararg views: TextView?) = views.forEach { theme.ThemeUtil.applyTopicStyle(it) }

    /** Makes a status-bar placeholder view as tall as the status bar. */
    @JvmStatic
    fun adjustStatusBar(view: View?) = app.media.StatusBarUtils.applyStatusBarHeight(view)

    /** Pads the view's top by the status bar height, so its content starts below the status bar. */
    @JvmStatic
    fun setStatusBarPadding(view: View?) {
        view ?: return
        view.setPadding(view.paddingLeft, app.media.StatusBarUtils.getStatusBarHeight(), view.paddingRight, view.paddingBottom)
    }

    /** Clips the view to rounded corners of radius dp. */
    @JvmStatic
    fun setRoundCorner(view: View?, radius: Float) {
        view ?: return
        val r = dp(radius).toFloat()
        view.outlineProvider = object : android.view.ViewOutlineProvider() {
            override fun getOutline(v: View, outline: android.graphics.Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, r)
            }
        }
        view.clipToOutline = true
    }

    /** Hides the view but keeps its space (INVISIBLE). */
    @JvmStatic
    fun invisible(view: View?) {
        view?.visibility = View.INVISIBLE
    }

    /** VISIBLE when visible is true, else GONE. */
    @JvmStatic
    fun setVisible(view: View?, visible: Boolean) {
        if (visible) show(view) else hide(view)
    }

    /** A dialog's close button in the grey round style, shown. */
    @JvmStatic
    fun updateCloseView(view: View?) {
        (view as? android.widget.ImageView)?.setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_app_close_gery_bt_bg)
        show(view)
    }

    /** An entrance on the page: taps on it go to listener; a page without it skips it. */
    @JvmStatic
    fun bindEntranceView(view: View?, listener: View.OnClickListener) {
        view?.setOnClickListener(listener)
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

    /** Sets the text and shows the view; a null or empty text hides it (GONE) instead. */
    @JvmStatic
    fun setTextOrGone(view: TextView?, text: CharSequence?) {
        if (text.isNullOrEmpty()) {
            hide(view)
        } else {
            view?.text = text
            show(view)
        }
    }

    /** VISIBLE when visible is true, else INVISIBLE, so the view keeps its space. */
    @JvmStatic
    fun setVisibleOrInvisible(view: View?, visible: Boolean) {
        if (visible) show(view) else invisible(view)
    }

    @JvmStatic
    fun setSelected(view: View?, selected: Boolean) {
        view?.isSelected = selected
    }

    /** Fades the view's alpha to the given value over durationMs. */
    @JvmStatic
    fun animateAlpha(view: View?, alpha: Float, durationMs: Long) {
        view?.animate()?.alpha(alpha)?.setDuration(durationMs)?.start()
    }

    @JvmStatic
    fun clearBackground(view: View?) {
        view?.background = null
    }

    /** Draws the text bold (or plain again when bold is false). */
    @JvmStatic
    @JvmOverloads
    fun setBold(view: TextView?, bold: Boolean = true) {
        view ?: return
        view.paint.isFakeBoldText = bold
        view.invalidate()
    }

    @JvmStatic
    fun setBold(views: Array<out TextView?>) {
        views.forEach { setBold(it) }
    }

    /** A home menu entry's text under the skin: string home_menu_content_<configType>, "" when the skin has none. */
    @JvmStatic
    fun getMenuContent(configType: Int): String {
        val id = getContext().resources.getIdentifier("home_menu_content_$configType", "string", getPackageName())
        return if (id != 0) getContext().getString(id) else ""
    }

    /** dp to px without rounding: dpFloat(5) is 15f on a 3.0 density screen. */
    @JvmStatic
    fun dpFloat(value: Number): Float = value.toFloat() * getContext().resources.displayMetrics.density

    /** Shows the text with the first occurrence of key in color (e.g. "#FF6C59") at sizeSp. */
    @JvmStatic
    fun setHighlightText(view: TextView?, text: String, key: String, color: String, sizeSp: Int) {
        view ?: return
        val start = if (key.isEmpty()) -1 else text.indexOf(key)
        if (start < 0) {
            view.text = text
            return
        }
        view.text = android.text.SpannableString(text).apply {
            val end = start + key.length
            setSpan(android.text.style.ForegroundColorSpan(android.graphics.Color.parseColor(color)), start, end, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(android.text.style.AbsoluteSizeSpan(sizeSp, true), start, end, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /** Shows the text with its first splitIndex characters in firstColor at firstSizeSp and the rest in restColor at restSizeSp. */
    @JvmStatic
    fun setTwoColorText(
        view: TextView?, text: String, splitIndex: Int,
        firstColor: String, firstSizeSp: Int, restColor: String, restSizeSp: Int
    ) {
        view ?: return
        val split = splitIndex.coerceIn(0, text.length)
        view.text = android.text.SpannableString(text).apply {
            fun style(color: String, size: Int, from: Int, to: Int) {
                if (from >= to) return
                setSpan(android.text.style.ForegroundColorSpan(android.graphics.Color.parseColor(color)), from, to, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(android.text.style.AbsoluteSizeSpan(size, true), from, to, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            style(firstColor, firstSizeSp, 0, split)
            style(restColor, restSizeSp, split, text.length)
        }
    }

    /** The time of the last accepted click on the view, 0 before the first. */
    @JvmStatic
    fun getLastClickTime(view: View): Long = lastClickTimes[view] ?: 0L

    @JvmStatic
    fun setLastClickTime(view: View, time: Long) {
        lastClickTimes[view] = time
    }
}
