package app.helper

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager

/**
 * The layout managers the lists of the app use: a vertical list, a horizontal row, a grid of
 * spanCount columns and a flow that wraps items onto new lines.
 */
object LayoutManagers {

    @JvmStatic
    fun linear(context: Context?): LinearLayoutManager = LinearLayoutManager(context)

    @JvmStatic
    fun horizontal(context: Context?): LinearLayoutManager =
        LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

    @JvmStatic
    fun grid(context: Context?, spanCount: Int): GridLayoutManager = GridLayoutManager(context, spanCount)

    @JvmStatic
    fun createFlow(context: Context?): FlexboxLayoutManager = FlexboxLayoutManager(context)

    @JvmStatic fun vertical(context: Context?) = linear(context)
    @JvmStatic fun createLinear(context: Context?) = linear(context)
    @JvmStatic fun createLinearLayoutManager(context: Context?) = linear(context)
    @JvmStatic fun linearLayoutManager(context: Context?) = linear(context)
    @JvmStatic fun createLayoutManager(context: Context?) = linear(context)

    /** Media strips and walls lie in one row. */
    @JvmStatic fun create(context: Context?) = horizontal(context)
    @JvmStatic fun getLayoutManager(context: Context?) = horizontal(context)
    @JvmStatic fun newLayoutManager(context: Context?) = horizontal(context)

    @JvmStatic fun create(context: Context?, spanCount: Int) = grid(context, spanCount)
    @JvmStatic fun createGrid(context: Context?, spanCount: Int) = grid(context, spanCount)
    @JvmStatic fun gridLayoutManager(context: Context?, spanCount: Int) = grid(context, spanCount)
    @JvmStatic fun createLayoutManager(context: Context?, spanCount: Int) = grid(context, spanCount)
}
