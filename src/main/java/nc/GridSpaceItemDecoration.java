package nc;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps for a grid list: space between neighbouring items, across and down, and edge round the
 * outside, every column keeping the same width. The column count comes from the list's
 * GridLayoutManager (one column otherwise).
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int edge;

    public GridSpaceItemDecoration(int space, int edge) {
        this.space = space;
        this.edge = edge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) return;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int spanCount = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        int column = position % spanCount;
        int share = (2 * edge + (spanCount - 1) * space) / spanCount;
        outRect.left = edge + column * (space - share);
        outRect.right = share - outRect.left;
        outRect.top = position < spanCount ? edge : space;
        int count = state.getItemCount();
        int lastRowStart = count - 1 - (count - 1) % spanCount;
        outRect.bottom = position >= lastRowStart ? edge : 0;
    }
}
