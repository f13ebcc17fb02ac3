// Stand-in for Pager2Banner (not served here): a ViewPager2 over the adapter's items that can turn pages by itself,
// with an indicator at the bottom.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

public class Banner extends FrameLayout {
    private final ViewPager2 pager;
    private IndicatorView indicator;
    private boolean autoPlay = true;
    private long autoTurningTime = 3000;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> adapter = pager.getAdapter();
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            schedule();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.onPageSelected(position);
            }
        });
    }

    public Banner setAdapter(RecyclerView.Adapter<?> adapter) {
        return setAdapter(adapter, 0);
    }

    public Banner setAdapter(RecyclerView.Adapter<?> adapter, int startPosition) {
        pager.setAdapter(adapter);
        if (indicator != null) indicator.initIndicatorCount(adapter.getItemCount());
        pager.setCurrentItem(startPosition, false);
        if (indicator != null) indicator.onPageSelected(startPosition);
        schedule();
        return this;
    }

    public Banner setIndicator(IndicatorView indicator) {
        if (this.indicator != null) removeView(this.indicator);
        this.indicator = indicator;
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        RecyclerView.Adapter<?> adapter = pager.getAdapter();
        if (adapter != null) {
            indicator.initIndicatorCount(adapter.getItemCount());
            indicator.onPageSelected(pager.getCurrentItem());
        }
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        schedule();
        return this;
    }

    public Banner setAutoTurningTime(long autoTurningTime) {
        this.autoTurningTime = autoTurningTime;
        schedule();
        return this;
    }

    /** tlWidth: how much of the neighbouring pages shows on each side; itemMargin: the gap between pages. */
    public Banner setPageMargin(int tlWidth, int itemMargin) {
        RecyclerView inner = (RecyclerView) pager.getChildAt(0);
        inner.setPadding(tlWidth + itemMargin, 0, tlWidth + itemMargin, 0);
        inner.setClipToPadding(false);
        pager.setOffscreenPageLimit(1);
        pager.setPageTransformer(new MarginPageTransformer(itemMargin));
        return this;
    }

    public Banner addItemDecoration(RecyclerView.ItemDecoration decor) {
        pager.addItemDecoration(decor);
        return this;
    }

    private void schedule() {
        removeCallbacks(turn);
        if (autoPlay && isAttachedToWindow()) postDelayed(turn, autoTurningTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
