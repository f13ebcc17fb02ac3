/*
 * A scroll view that reports every scroll change to an optional ScrollCallback. It sends
 * SCROLL_TOP when the new vertical offset is exactly 0 and SCROLL for any other offset.
 */
package zyxd.ycm.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.callback.BackCallback;
import app.callback.ScrollCallback;

public class MyScrollView extends ScrollView {

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Null until setCallback is called; with none set, scroll changes go unreported.
     */
    private ScrollCallback callback;

    public void setCallback(ScrollCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callback != null) {
            // t is the new vertical scroll offset in pixels. Only exactly 0 counts as the top, so
            // stopping at t = 1 while scrolling up still sends SCROLL.
            if (t == 0) {
                callback.callback(BackCallback.SCROLL_TOP);
            } else {
                callback.callback(BackCallback.SCROLL);
            }
        }
    }
}
