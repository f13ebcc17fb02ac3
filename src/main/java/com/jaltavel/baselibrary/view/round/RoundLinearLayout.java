package com.jaltavel.baselibrary.view.round;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

/** A LinearLayout with a rounded background set through {@link #getDelegate()}. */
public class RoundLinearLayout extends LinearLayout implements RoundViewHost {

    private final RoundDelegate delegate = new RoundDelegate(this);

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RoundDelegate getDelegate() {
        return delegate;
    }
}
