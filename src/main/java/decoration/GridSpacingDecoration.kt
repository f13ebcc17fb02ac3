package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for a grid of spanCount columns: spacing between columns, verticalSpacing between rows
 * and edgeSpacing at the left and right edges, every column keeping the same width. An item
 * spanning the whole row gets no side offsets.
 */
class GridSpacingDecoration @JvmOverloads constructor(
    private val spanCount: Int,
    private val spacing: Int,
    private val verticalSpacing: Int = spacing,
    private val edgeSpacing: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val params = view.layoutParams as? GridLayoutManager.LayoutParams
        val column = params?.spanIndex ?: (position % spanCount)
        if ((params?.spanSize ?: 1) < spanCount) {
            // Each item's share of the row's gaps, so all columns are as wide.
            val share = (2 * edgeSpacing + (spanCount - 1) * spacing) / spanCount
            outRect.left = edgeSpacing + column * (spacing - share)
            outRect.right = share - outRect.left
        }
        val layoutManager = parent.layoutManager as? GridLayoutManager
        val row = layoutManager?.spanSizeLookup?.getSpanGroupIndex(position, spanCount) ?: (position / spanCount)
        outRect.top = if (row > 0) verticalSpacing else 0
    }
}
