package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Leaves the given space (px) to the right of, below, left of and above every item. */
class SpaceItemDecoration @JvmOverloads constructor(
    private val rightSpace: Int = 0,
    private val bottomSpace: Int = 0,
    private val leftSpace: Int = 0,
    private val topSpace: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(leftSpace, topSpace, rightSpace, bottomSpace)
    }
}
