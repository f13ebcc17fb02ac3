package app.common

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

/** VISIBLE when visible is true, else GONE. */
fun View?.setVisible(visible: Boolean) = ViewUtils.setVisible(this, visible)

fun View?.showIf(show: Boolean) = ViewUtils.setVisible(this, show)

fun View?.visible() = ViewUtils.show(this)

fun View?.show() = ViewUtils.show(this)

fun View?.gone() = ViewUtils.hide(this)

fun View?.hide() = ViewUtils.hide(this)

fun dp(value: Number): Int = ViewUtils.dp(value)

/** This many dp in px: 16.dpToPx() is 48 on a 3.0 density screen. */
fun Number.dpToPx(): Int = ViewUtils.dp(this)

/** Sets the text and shows the view; a null or empty text hides it. */
fun TextView?.setTextOrGone(text: CharSequence?) = ViewUtils.setTextOrGone(this, text)

/** Enabled unless disabled is true. */
fun View?.setDisabled(disabled: Boolean) {
    this?.isEnabled = !disabled
}

/** Runs action with the text after every edit. */
fun TextView.onTextChange(action: (Editable?) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = action(s)
    })
}

fun getColor(colorRes: Int): Int = ViewUtils.getColor(colorRes)

/** The color of this color resource id. */
fun Int.toColor(): Int = ViewUtils.getColor(this)

/** A click listener that drops clicks coming less than interval ms after the last accepted one. */
fun View?.singleClick(interval: Long = 500L, action: (View) -> Unit) {
    this?.setOnClickListener { v ->
        val now = System.currentTimeMillis()
        if (now - ViewUtils.getLastClickTime(v) > interval) {
            ViewUtils.setLastClickTime(v, now)
            action(v)
        }
    }
}

/** Some(block()) when this is true, else None; finish with otherwise. */
inline fun <T> Boolean.yes(block: () -> T): Option<T> = if (this) Some(block()) else None

inline infix fun <T> Option<T>.otherwise(block: () -> T): T = when (this) {
    is Some -> value
    None -> block()
}
