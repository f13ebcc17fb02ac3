/*
 * Mutable holder of banner settings, filled by BannerAttrParser and read by BannerController when
 * it builds page transformers. Plain fields hold page behaviour, reveal widths, margin, and
 * indicator visibility and gravity. Indicator colour, slider width, style, slide mode, gap and
 * spacing are not stored here; their setters forward straight into one IndicatorOptions instance,
 * which getIndicatorOptions returns for direct use.
 */
package banner;

import android.view.View;

import com.zhpan.bannerview.utils.BannerUtils;
import com.zhpan.indicator.option.IndicatorOptions;

public class BannerConfig {
    /**
     * 当前页面索引
     */

    private int currentItem = -1;
    /**
     * 是否自动播放
     */

    private boolean autoPlay = false;

    /**
     * Stays 0 until setInterval is called; parsing XML writes 3000 when the attribute is missing.
     */
    private int interval;
    /**
     * 是否可以循环
     */

    private boolean canLoop;

    /**
     * 页面样式
     */
    private int pageStyle = 0;

    private boolean pageCentered;
    /**
     * 缩放比例
     */
    private float scaleFactor = 0.85f;
    /**
     * 指示器是否可见
     */
    private int indicatorVisibility = View.VISIBLE;

    private boolean dragEnabled = true;
    /**
     * 开始位置
     */
    private int startPosition = 0;
    /**
     * 指示器是否可见
     */
    private boolean indicatorEnabled = true;
    /**
     * 是否可以手动拖动
     */
    private boolean userInputEnabled = true;

    /**
     * One instance per config; since getIndicatorOptions returns this object itself, holders of it
     * see every later indicator setter call.
     */
    private final IndicatorOptions indicatorOptions = new IndicatorOptions();

    /**
     * 外边距
     */
    private int pageMargin = BannerUtils.dp2px(20f);
    /**
     * 左侧露过多少
     */
    private int revealLeft = -1000;
    /**
     * 右侧边露出多少
     */
    private int revealRight = -1000;

    private int roundCorner;

    private float[] cornerRadii;

    /**
     * 滚动持续时间
     */
    private int scrollDuration;
    /**
     * 指示器位置附着在哪一侧
     */
    private int indicatorGravity;

    /**
     * Clears only the indicator's position and slide progress; every other setting is kept.
     */
    public void reset() {
        indicatorOptions.setCurrentPosition(0);
        indicatorOptions.setSlideProgress(0f);
    }

    public static class PageListener {
    }

    public void setIndicatorSlideMode(int indicatorSlideMode) {
        indicatorOptions.setSlideMode(indicatorSlideMode);
    }

    public void setIndicatorColors(int indicatorNormalColor, int indicatorCheckedColor) {
        indicatorOptions.setColors(indicatorNormalColor, indicatorCheckedColor);
    }

    /**
     * The two arguments become the normal and checked slider widths in that order.
     */
    public void setIndicatorSize(int indicatorNormalWidth, int indicatorCheckedWidth) {
        indicatorOptions.setSliderWidth(indicatorNormalWidth, indicatorCheckedWidth);
    }

    public void setIndicatorStyle(int indicatorStyle) {
        indicatorOptions.setStyle(indicatorStyle);
    }

    /**
     * Takes a View visibility constant; the parser's default of 0 equals View.VISIBLE, which is
     * also this field's initial value.
     */
    public void setIndicatorVisibility(int visibility) {
        this.indicatorVisibility = visibility;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setRevealRight(int revealRight) {
        this.revealRight = revealRight;
    }

    /**
     * The initial margin is 20 dp converted to pixels when the config is built; parsing XML
     * replaces it with 0 when bvp_page_margin is missing.
     */
    public void setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
    }

    /**
     * The initial scale factor is 0.85, and the parser never sets it.
     */
    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setPageStyle(int pageStyle) {
        this.pageStyle = pageStyle;
    }

    public void setRevealLeft(int revealLeft) {
        this.revealLeft = revealLeft;
    }

    public void setRoundCorner(int roundCorner) {
        this.roundCorner = roundCorner;
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    public int getIndicatorGravity() {
        return indicatorGravity;
    }

    public BannerConfig.PageListener getPageListener() {

        return null;
    }

    /**
     * The live options object is returned, not a copy.
     */
    public IndicatorOptions getIndicatorOptions() {
        return indicatorOptions;
    }

    public int getIndicatorVisibility() {
        return indicatorVisibility;
    }

    public int getInterval() {
        return interval;
    }

    public int getRevealRight() {
        return revealRight;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getPageMargin() {
        return pageMargin;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public int getPageStyle() {
        return pageStyle;
    }

    public int getRevealLeft() {
        return revealLeft;
    }

    public int getRoundCorner() {
        return roundCorner;
    }

    public float[] getCornerRadii() {
        return cornerRadii;
    }

    public int getScrollDuration() {
        return scrollDuration;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isUserInputEnabled() {
        return userInputEnabled;
    }

    public boolean isCanLoop() {
        return canLoop;
    }

    public boolean isPageCentered() {
        return pageCentered;
    }

    public boolean isIndicatorEnabled() {
        return indicatorEnabled;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /**
     * Takes a float; the parser passes its int radius, which is widened.
     */
    public void setIndicatorGap(float indicatorGap) {
        indicatorOptions.setGap(indicatorGap);
    }

    public void setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
    }

    public void setIndicatorSpacing(int indicatorSpacing) {
        indicatorOptions.setSpacing(indicatorSpacing);
    }
}
