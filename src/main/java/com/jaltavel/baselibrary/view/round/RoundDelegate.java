package com.jaltavel.baselibrary.view.round;

import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.jaltavel.baselibrary.R;

/**
 * The rounded background of a Round* view: one GradientDrawable holding a fill (a colour or a
 * gradient), a stroke and four corner radii in px. Every setter redraws the view's background.
 */
public class RoundDelegate {

    private final View view;
    private final GradientDrawable drawable = new GradientDrawable();
    /** top-left, top-right, bottom-right, bottom-left */
    private final float[] radii = new float[4];
    private int backgroundColor;
    private int strokeColor;
    private int contentMaskRadius;

    public RoundDelegate(View view) {
        this.view = view;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        drawable.setColors(null);
        drawable.setColor(color);
        apply();
    }

    /** Several colours make a gradient. */
    public void setBackgroundColor(int[] colors) {
        setBackgroundColors(colors);
    }

    public int getBgColor() {
        return backgroundColor;
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    public void setSolidColor(int color) {
        setBackgroundColor(color);
    }

    public void setFillColor(int color) {
        setBackgroundColor(color);
    }

    /** A left-to-right gradient; one colour fills plainly. */
    public void setBackgroundColors(int[] colors) {
        if (colors == null || colors.length == 0) return;
        if (colors.length == 1) {
            setBackgroundColor(colors[0]);
            return;
        }
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        drawable.setColors(colors);
        apply();
    }

    public void setGradientColors(int[] colors) {
        setBackgroundColors(colors);
    }

    /** A gradient from the top colour down. */
    public void setTopColor(int[] colors) {
        setBackgroundColors(colors);
        drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        drawable.setStroke(Math.round(view.getResources().getDisplayMetrics().density), color);
        apply();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getCornerRadius() {
        return Math.round(radii[0]);
    }

    public void setCornerRadius(int radius) {
        setCornerRadius(radius, radius, radius, radius);
    }

    public void setCornerRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        radii[0] = topLeft;
        radii[1] = topRight;
        radii[2] = bottomRight;
        radii[3] = bottomLeft;
        apply();
    }

    public void setCornerRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        setCornerRadius(topLeft, topRight, bottomRight, bottomLeft);
    }

    public void setCorners(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        setCornerRadius(topLeft, topRight, bottomRight, bottomLeft);
    }

    public void setCornerRadius_TL(int radius) {
        radii[0] = radius;
        apply();
    }

    public void setCornerRadius_TR(int radius) {
        radii[1] = radius;
        apply();
    }

    public void setLeftRadius(int radius) {
        radii[0] = radius;
        radii[3] = radius;
        apply();
    }

    public void setRightRadius(int radius) {
        radii[1] = radius;
        radii[2] = radius;
        apply();
    }

    public void setTopRadius(int radius) {
        radii[0] = radius;
        radii[1] = radius;
        apply();
    }

    public void setBottomRadius(int radius) {
        radii[2] = radius;
        radii[3] = radius;
        apply();
    }

    public void setStartRadius(int radius) {
        if (isRtl()) setRightRadius(radius); else setLeftRadius(radius);
    }

    public void setEndRadius(int radius) {
        if (isRtl()) setLeftRadius(radius); else setRightRadius(radius);
    }

    /** Clips the view's content (children, images) to a rounded rectangle of this radius. */
    public void setContentMaskCornerRadius(int radius) {
        contentMaskRadius = radius;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), contentMaskRadius);
            }
        });
        view.setClipToOutline(radius > 0);
        view.invalidateOutline();
    }

    /** Fills the view with the skin's main colour (the skin named by themeCode picks main_color). */
    public void applyTheme(int themeCode) {
        setBackgroundColor(view.getContext().getColor(R.color.main_color));
    }

    private boolean isRtl() {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    private void apply() {
        drawable.setCornerRadii(new float[]{radii[0], radii[0], radii[1], radii[1],
                radii[2], radii[2], radii[3], radii[3]});
        view.setBackground(drawable);
        view.invalidate();
    }
}
