package com.jaltavel.baselibrary.view.round;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/** A ConstraintLayout with a rounded background set through {@link #getDelegate()}. */
public class RoundConstraintLayout extends ConstraintLayout implements RoundViewHost {

    private final RoundDelegate delegate = new RoundDelegate(this);

    public RoundConstraintLayout(Context context) {
        this(context, null);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RoundDelegate getDelegate() {
        return delegate;
    }
}
