package com.jaltavel.baselibrary.view.round;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.RelativeLayout;

/** A RelativeLayout with a rounded background set through {@link #getDelegate()}. */
public class RoundRelativeLayout extends RelativeLayout implements RoundViewHost {

    private final RoundDelegate delegate = new RoundDelegate(this);

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RoundDelegate getDelegate() {
        return delegate;
    }
}
