// Stand-in for zhpan ViewPagerIndicator (not served here): the settings an indicator draws with.
package com.zhpan.indicator.option;

public class IndicatorOptions {
    private int currentPosition;
    private float slideProgress;
    private int slideMode;
    private int normalColor;
    private int checkedColor;
    private float normalSliderWidth;
    private float checkedSliderWidth;
    private int style;
    private float gap;
    private float spacing;

    public int getCurrentPosition() { return currentPosition; }
    public void setCurrentPosition(int currentPosition) { this.currentPosition = currentPosition; }
    public float getSlideProgress() { return slideProgress; }
    public void setSlideProgress(float slideProgress) { this.slideProgress = slideProgress; }
    public int getSlideMode() { return slideMode; }
    public void setSlideMode(int slideMode) { this.slideMode = slideMode; }
    public int getNormalColor() { return normalColor; }
    public int getCheckedColor() { return checkedColor; }

    public void setColors(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
    }

    public float getNormalSliderWidth() { return normalSliderWidth; }
    public float getCheckedSliderWidth() { return checkedSliderWidth; }

    public void setSliderWidth(float normalSliderWidth, float checkedSliderWidth) {
        this.normalSliderWidth = normalSliderWidth;
        this.checkedSliderWidth = checkedSliderWidth;
    }

    public int getStyle() { return style; }
    public void setStyle(int style) { this.style = style; }
    public float getGap() { return gap; }
    public void setGap(float gap) { this.gap = gap; }
    public float getSpacing() { return spacing; }
    public void setSpacing(float spacing) { this.spacing = spacing; }
}
