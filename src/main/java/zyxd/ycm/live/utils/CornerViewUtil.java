/*
 * Builds GradientDrawable backgrounds with rounded corners, fill and stroke, and sets them on a
 * View. Each call creates a new drawable. The overloads differ in whether colors fall back to a
 * default, whether alpha is applied and how wide the stroke is.
 */
package zyxd.ycm.live.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;

import app.media.ActivityUtils;

public class CornerViewUtil {

    private static RequestOptions bannerOptions;

    /**
     * A corner of 0 becomes a 43 px radius, and an empty color falls back to a fixed hex color.
     * The stroke is 1 dp, converted to pixels by ActivityUtils.dpToPx.
     */
    public static void setCornerBg(View view, String solidColor, String strokeColor, int corner) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(corner == 0 ? 43 : corner);

        if (TextUtils.isEmpty(solidColor)) {
            solidColor = "#FF4141";
        }
        if (TextUtils.isEmpty(strokeColor)) {
            strokeColor = "#FF4141";
        }
        gradientDrawable.setColor(Color.parseColor(solidColor));
        gradientDrawable.setStroke(ActivityUtils.dpToPx(1.0F), Color.parseColor(strokeColor));

        view.setBackground(gradientDrawable);
    }


    /**
     * Sets only the radius, with no fill or stroke color set on the drawable.
     */
    public static void setRadius(View view, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }

    /**
     * radii holds eight values, an x and y radius for each corner starting at top-left and going
     * clockwise. The fill and the 1 px stroke are both white.
     */
    public static void setRadius(View view, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setColor(Color.WHITE);
        drawable.setStroke(1, Color.WHITE);
        view.setBackground(drawable);
    }

    /**
     * Uses the same defaults as the other setCornerBg, but the stroke is 1 px rather than 1 dp,
     * and alpha (0 to 255) applies to the whole drawable.
     */
    public static void setCornerBg(View view, String solidColor, String strokeColor, int corner, int alpha) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(corner == 0 ? 43 : corner);

        if (TextUtils.isEmpty(solidColor)) {
            solidColor = "#FF4141";
        }
        if (TextUtils.isEmpty(strokeColor)) {
            strokeColor = "#FF4141";
        }
        gradientDrawable.setAlpha(alpha);
        gradientDrawable.setColor(Color.parseColor(solidColor));
        gradientDrawable.setStroke(1, Color.parseColor(strokeColor));
        view.setBackground(gradientDrawable);
    }

    /**
     * There is no color fallback here: an empty, null or malformed color string makes
     * Color.parseColor throw. width is the stroke width in pixels.
     */
    public static void setRadius(View view, String solidColor, String strokeColor, int width, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(Color.parseColor(solidColor));
        drawable.setStroke(width, Color.parseColor(strokeColor));
        view.setBackground(drawable);
    }

    /**
     * Works like the overload above, plus an alpha from 0 to 255 applied to the drawable.
     */
    public static void setRadius(View view, String solidColor, String strokeColor, int width, float radius, int alpha) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(Color.parseColor(solidColor));
        drawable.setAlpha(alpha);
        drawable.setStroke(width, Color.parseColor(strokeColor));
        view.setBackground(drawable);
    }

}
