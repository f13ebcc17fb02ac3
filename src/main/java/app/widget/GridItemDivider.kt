package app.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps of a grid: edge at the list's sides, half between two columns (so neighbours add up to a
 * full gap), bottom under every row; the gaps are painted in color.
 */
class GridItemDivider(
    private val spanCount: Int,
    private val edge: Int,
    private val half: Int,
    private val bottom: Int,
    color: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val lp = view.layoutParams as? GridLayoutManager.LayoutParams
        // Items spanning the whole row (headers) get no side gaps.
        if (lp != null && lp.spanSize >= spanCount) {
            outRect.set(0, 0, 0, bottom)
            return
        }
        val column = lp?.spanIndex ?: 0
        outRect.left = if (column == 0) edge else half
        outRect.right = if (column == spanCount - 1) edge else half
        outRect.bottom = bottom
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (paint.alpha == 0) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + bottom).toFloat(), paint)
        }
    }
}
