package zyxd.ycm.live.utils;

import android.content.Context;

/**
 * Screen size in pixels, from the display metrics of the given context.
 */
public class XSystemUtil {

    public static int getWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
