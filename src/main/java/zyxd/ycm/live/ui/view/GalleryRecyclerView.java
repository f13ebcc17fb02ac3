/*
 * A RecyclerView for a carousel that scales each child by its horizontal distance from the center
 * while drawing. It also draws the snapped center child last, so that child overlaps its
 * neighbors. The center is found through the LinearSnapHelper passed to setSnapHelper; until a
 * helper and a layout manager are set, children draw in their natural order.
 */
package zyxd.ycm.live.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GalleryRecyclerView extends RecyclerView {
    private LinearSnapHelper snapHelper;
    /**
     * item之间距离
     */
    private int intervalDistance = 0;
    /**
     * 缩放因子
     */
    private float scaleFactor = 1.0f;
    /**
     * 边距偏移
     */
    private final float edgeOffset = 20f;
    public GalleryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 开启绘图顺序的配置
        enableChildOrdering();
    }
    /**
     * The scale is 1 for a child centered in the parent and falls linearly to scaleFactor as the
     * child moves one child width past either edge. Example: a parent of 1000 and a child of 600
     * give centerOffset 200; a child at left 200 gets scaleFactor + (1 - scaleFactor) * 1600 /
     * 1600 = 1, and one at left -600 gets scaleFactor. With scaleFactor at 1.0, every rate is 1.
     */
    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // 得到子view中图片的宽高
        int mHeight = child.getHeight() - child.getPaddingTop() - child.getPaddingBottom();
        int childWidth = child.getWidth() - child.getPaddingLeft() - child.getPaddingRight();
        // RecyclerView宽度
        int parentWidth = getWidth();
        if (parentWidth <= child.getWidth()) {
            // 子view不比RecyclerView窄,不需要缩放
            return super.drawChild(canvas, child, drawingTime);
        }
        // 子view居中时的左边界位置
        int centerOffset = (parentWidth - childWidth) / 2;
        // 子view的左边界
        int centerLeft = child.getLeft();
        // 缩放比例
        float scaleRate = 0f;
        if (centerLeft <= centerOffset) {
            scaleRate = scaleFactor + (1 - scaleFactor) * 2 * (childWidth +
                    centerLeft) / (parentWidth + childWidth);
        } else {
            scaleRate = scaleFactor + (1 - scaleFactor) * 2 * (parentWidth -
                    centerLeft) / (parentWidth + childWidth);
        }
        child.setPivotX(childWidth / 2 );
        child.setPivotY(2 * mHeight / 5);
        child.setScaleX(scaleRate);
        child.setScaleY(scaleRate);

        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * Returns the child index to draw at step i. Children before center keep their order, children
     * after it are drawn outermost first, and center is drawn last. Example: 5 children with
     * center 2 give the order 0, 1, 4, 3, 2.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (getLayoutManager() == null || snapHelper == null) return i;
        //找到当前获取处于中间的View的位置，然后定位i对应的true position
        View view = snapHelper.findSnapView(getLayoutManager());
        // 获取中间View的position
        int focusPosition = getLayoutManager().getPosition(view);
        Log.d("GalleryRecyclerView","focus = "+focusPosition);
        int half = childCount / 2;
        int center;
        // center is a child index derived from the adapter position: near the start it equals that
        // position, for the last item it is the last child, and otherwise it is the middle child.
        if (focusPosition < half) {
            center = focusPosition;
        } else {
            if (getAdapter() != null) {
                int count = getAdapter().getItemCount();
                Log.d("GalleryRecyclerView","count = "+count);
                if (focusPosition == count - 1) {
                    center = childCount - 1;
                } else {
                    center = half;
                }
            } else {
                center = half;
            }
        }
        int result;
        if (center == i) {
            result = childCount - 1;
        } else if (i < center) {
            result = i;
        } else {
            result = childCount + center - 1 - i;
        }
        Log.d("GalleryRecyclerView", "childCount = " + childCount + ",center = " + center +
                ",order = " + result + ",i = " + i);
        return result;
    }
    /**
     * 开启绘图顺序的配置
     */
    private void enableChildOrdering() {
        setChildrenDrawingOrderEnabled(true);
    }
    /**
     * item之间的距离
     */
    public int getIntervalDistance() {
        return intervalDistance;
    }
    public void setSnapHelper(LinearSnapHelper snapHelper) {
        this.snapHelper = snapHelper;
    }
}
