package com.jaltavel.baselibrary.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import adapter.WheelAdapter;

/**
 * A picker wheel: wheelSize rows (odd) of which the middle one is the selection. The item in the
 * middle is selected and reported to the listener whenever it changes; scrolling stops on a whole row. The
 * Holo skin marks the middle row with two lines on its own background.
 */
public class WheelView<T> extends ListView {

    public enum Skin { Common, Holo, None }

    /** Text colours and sizes (sp) of the other rows and of the selected one; -1 keeps the default. */
    public static class WheelViewStyle {
        public int textColor = -1;
        public int selectedTextColor = -1;
        public int textSize = -1;
        public int selectedTextSize = -1;
        public int holoBorderColor = -1;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private final Paint paint = new Paint();
    private final int rowHeight;
    private final List<T> data = new ArrayList<>();
    private WheelAdapter<T> adapter;
    private WheelViewStyle style = new WheelViewStyle();
    private Skin skin = Skin.None;
    private OnWheelItemSelectedListener<T> listener;
    private int wheelSize = 3;
    private int selection;
    private int holoBackground;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = (int) (40 * getResources().getDisplayMetrics().density);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    settle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                restyleRows();
                int middle = middleItem();
                if (getChildCount() > 0 && middle != selection && middle < data.size()) {
                    selection = middle;
                    if (listener != null) {
                        listener.onItemSelected(selection, data.get(selection));
                    }
                }
            }
        });
        setOnItemClickListener((parent, view, position, id) -> {
            if (isClickable() && adapter != null && adapter.getItem(position) != null) {
                setSelection(position - wheelSize / 2);
            }
        });
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        applyData();
        requestLayout();
    }

    public void setWheelClickable(boolean clickable) {
        setClickable(clickable);
    }

    public void setWheelData(List<T> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        applyData();
    }

    /** New data from the first item on. */
    public void resetWheelData(List<T> data) {
        setWheelData(data);
        setSelection(0);
    }

    public void setWheelAdapter(WheelAdapter<T> adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
        applyData();
        setSelection(selection);
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        restyleRows();
        invalidate();
    }

    public void setWheelBg(int color) {
        setBackgroundColor(color);
    }

    public void setWheelSkinHoloBg(int color) {
        holoBackground = color;
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    /** Scrolls item index into the middle row and selects it. */
    @Override
    public void setSelection(int index) {
        selection = Math.max(0, Math.min(index, data.size() - 1));
        super.setSelectionFromTop(selection, 0);
        post(this::restyleRows);
        if (listener != null && selection < data.size()) {
            listener.onItemSelected(selection, data.get(selection));
        }
    }

    public T getSelectionItem() {
        return selection >= 0 && selection < data.size() ? data.get(selection) : null;
    }

    private void applyData() {
        if (adapter != null) {
            adapter.setData(data, wheelSize / 2, rowHeight);
        }
    }

    /** Moves the nearer whole row into the middle once scrolling stops. */
    private void settle() {
        if (getChildAt(0) == null || data.isEmpty()) {
            return;
        }
        setSelection(middleItem());
    }

    /** The item in the middle row: the first visible row's, or the next one's once the first is more than half out. */
    private int middleItem() {
        View first = getChildAt(0);
        return getFirstVisiblePosition() + (first != null && -first.getTop() > rowHeight / 2 ? 1 : 0);
    }

    private void restyleRows() {
        int middle = middleItem() + wheelSize / 2;
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof TextView)) {
                continue;
            }
            TextView row = (TextView) getChildAt(i);
            boolean selected = getFirstVisiblePosition() + i == middle;
            int color = selected ? style.selectedTextColor : style.textColor;
            int size = selected ? style.selectedTextSize : style.textSize;
            if (color != -1) {
                row.setTextColor(color);
            }
            if (size != -1) {
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowHeight * wheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float top = rowHeight * (wheelSize / 2);
        if (skin == Skin.Holo && holoBackground != 0) {
            paint.setColor(holoBackground);
            canvas.drawRect(0, top, getWidth(), top + rowHeight, paint);
        }
        super.dispatchDraw(canvas);
        if (skin == Skin.Holo) {
            paint.setColor(style.holoBorderColor != -1 ? style.holoBorderColor : 0xFFE6E6E6);
            paint.setStrokeWidth(getResources().getDisplayMetrics().density);
            canvas.drawLine(0, top, getWidth(), top, paint);
            canvas.drawLine(0, top + rowHeight, getWidth(), top + rowHeight, paint);
        }
    }
}
