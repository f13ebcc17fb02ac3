/*
 * Row of dot views marking pages. setPageCount rebuilds one dot per page and highlights the first.
 * setSelectedPage then restyles every dot, giving the selected index one drawable and the rest
 * another. Dot size and margin start as dp values and are turned into pixels once in init.
 */
package com.jaltavel.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltavel.baselibrary.R;

import java.util.ArrayList;
import java.util.List;

import app.media.ScreenUtils;

/**
 * view pager 指示器/图标
 */
public class PageIndicatorView extends LinearLayout {

    private List<View> dots = null;
    private Context context = null;

    private int selectedPage = 0;
    private int dotSize = 6;

    private int dotMargin = 4;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    private void init(Context context2) {
        this.context = context2;
        this.setGravity(17);
        this.setOrientation(HORIZONTAL);
        ScreenUtils screenUtils = ScreenUtils.INSTANCE;
        // Converted once here; every dot built later uses these pixel values.
        this.dotSize = screenUtils.dpToPx(this.dotSize);
        this.dotMargin = screenUtils.dpToPx(this.dotMargin);
    }

    public void setPageCount(int n) {
        if (this.dots == null) {
            this.dots = new ArrayList<>();
        } else {
            // Old dots are removed from both the list and the layout so a second call doesn't
            // stack them.
            this.dots.clear();
            this.removeAllViews();
        }
        // One LayoutParams object is shared by every dot, so all of them get the same size and the
        // same margin on all four sides.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(this.dotSize, this.dotSize);
        lp.setMargins(this.dotMargin, this.dotMargin, this.dotMargin, this.dotMargin);
        for (int i = 0; i < n; ++i) {
            View item = new View(this.context);
            item.setBackgroundResource(R.drawable.laiyuecom_dialog_gift_indicator_normal);
            this.addView(item, lp);
            this.dots.add(item);
        }
        // With n at zero or below, no dots are made and nothing is highlighted.
        if (this.dots.size() > 0) {
            (this.dots.get(0)).setBackgroundResource(R.drawable.laiyuecom_dialog_gift_indicator_select);
        }
    }

    public int getSelectedPage() {
        return this.selectedPage;
    }

    /**
     * Must follow setPageCount, since dots stays null until then; an index outside the range
     * leaves every dot in the unselected drawable.
     */
    public void setSelectedPage(int select) {
        this.selectedPage = select;
        Log.i("6666666", "select=" + select);
        for (int i = 0; i < this.dots.size(); ++i) {
            if (i == select) {
                (this.dots.get(i)).setBackgroundResource(R.drawable.laiyuecom_indicator_visible);
            } else {
                (this.dots.get(i)).setBackgroundResource(R.drawable.laiyuecom_indicator_gone);
            }
        }
    }

}
