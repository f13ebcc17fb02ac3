package ext

import android.view.View
import androidx.fragment.app.Fragment
import app.media.ToastHelper
import com.scwang.smartrefresh.layout.api.RefreshLayout

/** Views, toasts and the pull-to-refresh layout of a fragment. */
object FragmentViewUtils {

    @JvmStatic
    fun <T : View> findView(fragment: Fragment, id: Int): T? = fragment.view?.findViewById(id)

    @JvmStatic
    fun <T : View> find(fragment: Fragment, id: Int): T? = findView(fragment, id)

    @JvmStatic
    fun showToast(fragment: Fragment, message: CharSequence?) = ToastHelper.show(fragment.context, message)

    /** Pulling the fragment's refresh layout down runs onRefresh; pulling it up runs onLoadMore. */
    @JvmStatic
    fun initRefreshLayout(fragment: Fragment, onRefresh: (RefreshLayout) -> Unit, onLoadMore: (RefreshLayout) -> Unit) {
        ToastHelper.findRefreshLayout(fragment.view)?.run {
            setOnRefreshListener { onRefresh(it) }
            setOnLoadMoreListener { onLoadMore(it) }
        }
    }

    @JvmStatic
    fun bindRefreshListeners(fragment: Fragment, onRefresh: () -> Unit, onLoadMore: () -> Unit) =
        initRefreshLayout(fragment, { onRefresh() }, { onLoadMore() })
}
