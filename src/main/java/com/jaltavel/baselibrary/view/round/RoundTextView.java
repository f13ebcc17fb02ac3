package com.jaltavel.baselibrary.view.round;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A AppCompatTextView with a rounded background set through {@link #getDelegate()}. */
public class RoundTextView extends AppCompatTextView implements RoundViewHost {

    private final RoundDelegate delegate = new RoundDelegate(this);

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBgColor(int color) {
        delegate.setBackgroundColor(color);
    }

    public void setStrokeColor(int color) {
        delegate.setStrokeColor(color);
    }

    @Override
    public RoundDelegate getDelegate() {
        return delegate;
    }
}
