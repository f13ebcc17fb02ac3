package banner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.bannerview.transform.NormalPageTransformer;
import com.zhpan.bannerview.transform.ScalePageTransformer;

/**
 * Owns a BannerConfig and the BannerAttrParser that fills it, and builds a ViewPager2 page
 * transformer chain in one CompositePageTransformer. initAttrs fills the config from XML;
 * addMarginTransformer reads the page margin and setPageTransformer reads the start position at
 * call time, so to pick up parsed values they must run after initAttrs. Each add or set first
 * removes the transformer it made last time, so the composite holds at most one margin transformer
 * and one page transformer. getTransformers returns the composite itself.
 */
public class BannerController {

    private BannerConfig config;
    private final BannerAttrParser attrParser;
    private final CompositePageTransformer transformers;
    /**
     * 外层 PageTransformer
     */
    private ViewPager2.PageTransformer pageTransformer;
    private MarginPageTransformer marginTransformer;

    /**
     * ---------- 构造 ----------
     */

    public BannerController() {
        this.config = new BannerConfig();
        // The parser gets this same config instance, so the values it parses are the ones
        // getConfig returns.
        this.attrParser = new BannerAttrParser(config);
        this.transformers = new CompositePageTransformer();
    }

    /**
     * ---------- 给外部使用 ----------
     */

    public void initAttrs(Context context, @Nullable AttributeSet attrs) {
        attrParser.parse(context, attrs);
    }

    public BannerConfig getConfig() {
        if (config == null) {
            config = new BannerConfig(); // 理论不该为空，避免空指针
        }
        return config;
    }

    public void addMarginTransformer() {
        removeMarginTransformer();
        // The margin is read once here; a later setPageMargin has no effect until this method is
        // called again.
        marginTransformer = new MarginPageTransformer(config.getPageMargin());
        transformers.addTransformer(marginTransformer);
    }

    public void removePageTransformer() {
        if (pageTransformer != null) {
            // The field keeps its old reference after removal, so a repeat call only asks the
            // composite to remove an object it no longer holds.
            transformers.removeTransformer(pageTransformer);
        }
    }

    public void removeMarginTransformer() {
        if (marginTransformer != null) {
            transformers.removeTransformer(marginTransformer);
        }
    }

    /**
     * 设置页面转换器
     */
    public void setPageTransformer(boolean allowPageScale, float scrollPageSpan) {
        removePageTransformer();

        // With scaling, ScalePageTransformer receives the config's start position and
        // scrollPageSpan; otherwise NormalPageTransformer receives only the span.
        if (allowPageScale) {
            // 缩放模式
            pageTransformer = new ScalePageTransformer(
                    config.getStartPosition(),
                    scrollPageSpan,
                    0f,
                    1f,
                    0f
            );
        } else {
            // 普通页面
            pageTransformer = new NormalPageTransformer(scrollPageSpan);
        }

        // The composite applies its transformers in the order they were added, so after re-adding,
        // this one runs after any margin transformer that is already present.
        transformers.addTransformer(pageTransformer);
    }

    /**
     * 获取组合 PageTransformer
     */
    public CompositePageTransformer getTransformers() {
        return transformers;
    }

}
