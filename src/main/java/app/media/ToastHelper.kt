package app.media

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.common.ViewUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Short toasts, a one-button notice dialog, and wiring a page's pull-to-refresh layout to its
 * reload and load-more actions.
 */
object ToastHelper {

    /** Shows nothing for an empty message. */
    @JvmStatic
    fun show(context: Context?, message: CharSequence?) {
        if (message.isNullOrEmpty()) return
        Toast.makeText((context ?: ViewUtils.getContext()).applicationContext, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun show(message: CharSequence?) = show(null, message)

    @JvmStatic
    fun showToast(context: Context?, message: CharSequence?) = show(context, message)

    @JvmStatic
    fun showTipDialog(activity: Activity, message: CharSequence?) {
        if (activity.isFinishing || activity.isDestroyed) return
        AlertDialog.Builder(activity).setMessage(message).setPositiveButton("知道了", null).show()
    }

    /** Pulling the page's refresh layout down runs onRefresh; pulling it up runs onLoadMore. */
    @JvmStatic
    fun initRefresh(activity: Activity, onRefresh: () -> Unit, onLoadMore: () -> Unit) {
        findRefreshLayout(activity.findViewById(android.R.id.content))?.run {
            setOnRefreshListener { onRefresh() }
            setOnLoadMoreListener { onLoadMore() }
        }
    }

    @JvmStatic
    fun setOnRefresh(activity: Activity, onRefresh: () -> Unit) {
        findRefreshLayout(activity.findViewById(android.R.id.content))?.setOnRefreshListener { onRefresh() }
    }

    /** The first refresh layout in the view tree. */
    @JvmStatic
    fun findRefreshLayout(view: View?): SmartRefreshLayout? {
        if (view is SmartRefreshLayout) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findRefreshLayout(view.getChildAt(i))?.let { return it }
        return null
    }
}
