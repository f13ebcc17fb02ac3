package com.jaltavel.baselibrary.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

/**
 * The thin page-load bar of the web pages: a horizontal progress bar (0–100) that glides to each new
 * value instead of jumping; going back to a lower value (a new page) is immediate.
 */
public class SmoothProgressBar extends ProgressBar {

    private ObjectAnimator animator;

    public SmoothProgressBar(Context context) {
        this(context, null);
    }

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    @Override
    public synchronized void setProgress(int progress) {
        if (animator != null) animator.cancel();
        if (progress <= getProgress()) {
            super.setProgress(progress);
            return;
        }
        animator = ObjectAnimator.ofInt(this, "progressValue", getProgress(), progress);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /** The animator's setter: moves the bar without starting another animation. */
    public void setProgressValue(int progress) {
        super.setProgress(progress);
    }
}
