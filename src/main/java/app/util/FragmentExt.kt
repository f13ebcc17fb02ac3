package app.util

import android.view.View
import androidx.fragment.app.Fragment
import app.common.ViewUtils

/** The view of this fragment with [id], null before the view exists. */
fun <T : View> Fragment.findView(id: Int): T? = view?.findViewById(id)

fun dp2px(dp: Int): Int = ViewUtils.dp(dp)

fun View.invisible() {
    visibility = View.INVISIBLE
}

/** Runs [action] after [delay] ms on the fragment's view, if the fragment is still added then. */
fun Fragment.postDelay(delay: Long, action: () -> Unit) {
    view?.postDelayed({ if (isAdded) action() }, delay)
}
