package com.jaltavel.baselibrary.view.round;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.FrameLayout;

/** A FrameLayout with a rounded background set through {@link #getDelegate()}. */
public class RoundFrameLayout extends FrameLayout implements RoundViewHost {

    private final RoundDelegate delegate = new RoundDelegate(this);

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RoundDelegate getDelegate() {
        return delegate;
    }
}
