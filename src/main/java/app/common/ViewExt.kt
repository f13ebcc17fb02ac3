package app.common

import android.view.View

/** VISIBLE when visible is true, else GONE. */
fun View?.setVisible(visible: Boolean) = ViewUtils.setVisible(this, visible)

fun View?.showIf(show: Boolean) = ViewUtils.setVisible(this, show)

fun View?.visible() = ViewUtils.show(this)

fun View?.show() = ViewUtils.show(this)

fun View?.gone() = ViewUtils.hide(this)

fun View?.hide() = ViewUtils.hide(this)

fun dp(value: Number): Int = ViewUtils.dp(value)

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
