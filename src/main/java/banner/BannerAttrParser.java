/*
 * Reads BannerViewPager XML attributes from a view's AttributeSet and writes them into the
 * BannerConfig given to the constructor. parse obtains one TypedArray, passes it first to the page
 * settings and then to the indicator settings, and recycles it afterwards, so neither helper may
 * keep it. Each attribute missing from the XML falls back to the default in its read call, and
 * those values overwrite whatever the config held before.
 */
package banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zhpan.bannerview.utils.BannerUtils;
import com.zhpan.bannerview.R;

public class BannerAttrParser {

    private final BannerConfig config;

    public BannerAttrParser(BannerConfig config) {
        this.config = config;
    }

    public void parse(Context context, @Nullable AttributeSet attrs) {
        // Without attributes the config keeps its own field defaults, which differ from the
        // defaults here: autoPlay stays false, but becomes true once any attribute set is parsed
        // without bvp_auto_play.
        if (attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BannerViewPager);
        applyPageAttrs(ta);
        applyIndicatorAttrs(ta);

        // Recycling returns the array for reuse, so it must come after both helpers have finished
        // reading.
        ta.recycle();
    }

    private void applyPageAttrs(TypedArray ta) {

        int interval = ta.getInteger(R.styleable.BannerViewPager_bvp_interval, 3000);

        boolean autoPlay = ta.getBoolean(R.styleable.BannerViewPager_bvp_auto_play, true);

        boolean canLoop = ta.getBoolean(R.styleable.BannerViewPager_bvp_can_loop, true);

        // getDimension gives pixels as a float, and the cast truncates: 10.7 px becomes 10.
        int margin = (int) ta.getDimension(R.styleable.BannerViewPager_bvp_page_margin, 0f);

        int roundCorner =
                (int) ta.getDimension(R.styleable.BannerViewPager_bvp_round_corner, 0f);

        // The -1000 fallback matches BannerConfig's initial reveal values, and the same width is
        // written to both the left and the right side.
        int reveal =
                (int) ta.getDimension(R.styleable.BannerViewPager_bvp_reveal_width, -1000);

        int pageStyle = ta.getInt(R.styleable.BannerViewPager_bvp_page_style, 0);

        // Read with getInt and stored by setScrollDuration as it is.
        int scrollDurationFactor =
                ta.getInt(R.styleable.BannerViewPager_bvp_scroll_duration, 0);
        // ---------- 应用配置 ----------

        config.setInterval(interval);
        config.setAutoPlay(autoPlay);
        config.setCanLoop(canLoop);
        config.setPageMargin(margin);
        config.setRoundCorner(roundCorner);
        config.setRevealLeft(reveal);
        config.setRevealRight(reveal);
        config.setPageStyle(pageStyle);
        config.setScrollDuration(scrollDurationFactor);
    }

    /**
     * Colors, radius and layout ints fall back to fixed defaults; the radius defaults to 8 dp
     * converted to pixels by BannerUtils.dp2px and then drives width, gap and spacing.
     */
    private void applyIndicatorAttrs(TypedArray ta) {

        // ---------- 指示器颜色 ----------
        int activeColor = ta.getColor(
                R.styleable.BannerViewPager_bvp_indicator_checked_color,
                Color.parseColor("#8C18171C")
        );

        int inactiveColor = ta.getColor(
                R.styleable.BannerViewPager_bvp_indicator_normal_color,
                Color.parseColor("#8C6C6D72")
        );

        // ---------- 指示器尺寸 ----------
        int defaultRadius = (int) ta.getDimension(
                R.styleable.BannerViewPager_bvp_indicator_radius,
                BannerUtils.dp2px(8f)
        );

        // ---------- 指示器布局 ----------
        int gravity = ta.getInt(
                R.styleable.BannerViewPager_bvp_indicator_gravity,
                0
        );

        int style = ta.getInt(
                R.styleable.BannerViewPager_bvp_indicator_style,
                0
        );

        int slideMode = ta.getInt(
                R.styleable.BannerViewPager_bvp_indicator_slide_mode,
                0
        );

        // ---------- 指示器可见 ----------
        int visibility = ta.getInt(
                R.styleable.BannerViewPager_bvp_indicator_visibility,
                0
        );


        // ---------- 应用配置 ----------
        config.setIndicatorColors(inactiveColor, activeColor);
        // Normal and checked slider widths are both set to the radius.
        config.setIndicatorSize(defaultRadius, defaultRadius);
        config.setIndicatorGravity(gravity);
        config.setIndicatorStyle(style);
        config.setIndicatorSlideMode(slideMode);
        config.setIndicatorVisibility(visibility);
        config.setIndicatorGap(defaultRadius);
        // Gap equals the radius, and spacing is half of it by integer division: a radius of 21
        // gives a spacing of 10.
        config.setIndicatorSpacing(defaultRadius / 2);
    }

}
