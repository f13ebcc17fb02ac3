// Stand-in for Tencent LiteAV (not served here): the view video is drawn into; with no camera or stream here it stays an empty frame.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Drops whatever video surface views were added to this frame. */
    public void removeVideoView() {
        removeAllViews();
    }
}
