package pe

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewUtils
import com.jaltavel.baselibrary.R

/**
 * A divider of height px below every item of a vertical list, drawn in color (0 leaves only the
 * gap) from paddingStart to paddingEnd. A filter hides it below chosen positions.
 */
class ItemDivider @JvmOverloads constructor(
    color: Int = ViewUtils.getColor(R.color.color_E6E6EB),
    private val height: Int = 1,
    private val paddingStart: Int = 0,
    private val paddingEnd: Int = 0
) : RecyclerView.ItemDecoration() {

    fun interface VisibilityFilter {
        fun isHidden(position: Int): Boolean
    }

    private val paint = Paint().apply { this.color = color }
    private var filter: VisibilityFilter? = null

    fun setFilter(filter: VisibilityFilter?) {
        this.filter = filter
    }

    fun setSkipChecker(checker: VisibilityFilter?) = setFilter(checker)

    private fun isHidden(parent: RecyclerView, view: View): Boolean {
        val position = parent.getChildAdapterPosition(view)
        return position == RecyclerView.NO_POSITION || filter?.isHidden(position) == true
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (isHidden(parent, view)) 0 else height)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (paint.color == 0) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isHidden(parent, child)) continue
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            c.drawRect((parent.paddingLeft + paddingStart).toFloat(), top.toFloat(),
                (parent.width - parent.paddingRight - paddingEnd).toFloat(), (top + height).toFloat(), paint)
        }
    }
}
