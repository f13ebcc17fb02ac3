/*
 * Builds Glide requests that load a url or resource into an ImageView with a chosen shape and
 * placeholder, and is driven from ImageLoader. Placeholder resource ids live in static fields that
 * initPlaceholders fills from the user's gender code; getInstance and each request builder call
 * it, so placeholders appear once a code is known and stay until resetPlaceholders zeroes them.
 * Each load first checks with UcropLauncher that the view is still alive, then applies a shared
 * static option set or per-call options, and catches exceptions thrown while the request is built
 * and started.
 */
package app.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Priority;
import com.jaltavel.baselibrary.R;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片管理工具（Glide方案）
 */
public class GlideImageLoader2 {
    /**
     * Placeholder ids start at 0 and stay 0 until initPlaceholders runs with a gender code other
     * than -1.
     */
    private static int rectDefaultPlaceholder = 0;
    private static int rectBoyPlaceholder = 0;
    private static int roundDefaultPlaceholder = 0;
    private static int avatarRectPlaceholder = 0;
    private static int circleDefaultPlaceholder = 0;
    private static int circleBoyPlaceholder = 0;
    private static int circleGirlPlaceholder = 0;
    private static int rectGirlPlaceholder = 0;
    /**
     * The one loader instance holds no state of its own, so every caller sees the same static
     * placeholders.
     */
    private static GlideImageLoader2 instance;
    /**
     * Options for rectangular loads: memory cache on, high priority and every disk cache level;
     * builders that apply them may override parts later.
     */
    private static final RequestOptions requestOptions = (RequestOptions) ((RequestOptions) new RequestOptions()
            .skipMemoryCache(false)
            .priority(Priority.HIGH))
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    private static final CircleCrop circleTransform = new CircleCrop();
    /**
     * Options for circle loads: the one shared CircleCrop, memory cache on and full disk caching.
     */
    private static final BaseRequestOptions<?> sharedOptions = ((RequestOptions) RequestOptions
            .bitmapTransform(circleTransform)
            .skipMemoryCache(false))
            .diskCacheStrategy(DiskCacheStrategy.ALL);


    public static GlideImageLoader2 getInstance() {
        // Placeholders are refreshed before the instance check, so even the first call fills them
        // when the gender code is known.
        initPlaceholders();
        if (instance == null) {
            synchronized (GlideImageLoader2.class) {
                instance = new GlideImageLoader2();
            }
        }
        return instance;
    }


    private static void initPlaceholders() {
        int sex = AppConfig.INSTANCE.getMSex2();
        // A code of -1 leaves every placeholder as it is, so loads show none until the code is
        // set.
        if (sex == -1) {
            return;
        }
        // Reassignment happens only while any of these seven is 0; after one fill they keep their
        // values, even if the gender code changes, until resetPlaceholders clears them.
        if (rectDefaultPlaceholder == 0
                || rectBoyPlaceholder == 0
                || roundDefaultPlaceholder == 0
                || avatarRectPlaceholder == 0
                || circleDefaultPlaceholder == 0
                || circleBoyPlaceholder == 0
                || circleGirlPlaceholder == 0) {

            // 统一的默认占位
            rectDefaultPlaceholder = R.mipmap.laiyuecom_lib_iv_bg_rect_default;

            // With code 0 each slot gets the image its name says; with any other code the boy and
            // girl images trade places, and avatarRectPlaceholder follows the boy rectangle slot.
            if (sex == 0) {
                rectBoyPlaceholder = R.mipmap.laiyuecom_lib_iv_bg_rect_boy;
                rectGirlPlaceholder = R.mipmap.laiyuecom_lib_iv_bg_rect_girl;

                roundDefaultPlaceholder = R.mipmap.laiyuecom_lib_iv_bg_round_default;
                avatarRectPlaceholder = R.mipmap.laiyuecom_lib_iv_bg_rect_boy;
                circleDefaultPlaceholder = R.mipmap.laiyuecom_lib_iv_bg_circle_default;
                circleBoyPlaceholder = R.mipmap.laiyuecom_lib_iv_bg_circle_boy;

                circleGirlPlaceholder = R.mipmap.laiyuecom_lib_iv_bg_circle_girl;

            } else {
                rectBoyPlaceholder = R.mipmap.laiyuecom_lib_iv_bg_rect_girl;
                rectGirlPlaceholder = R.mipmap.laiyuecom_lib_iv_bg_rect_boy;

                roundDefaultPlaceholder = R.mipmap.laiyuecom_lib_iv_bg_round_default;
                avatarRectPlaceholder = R.mipmap.laiyuecom_lib_iv_bg_rect_girl;
                circleDefaultPlaceholder = R.mipmap.laiyuecom_lib_iv_bg_circle_default;
                circleBoyPlaceholder = R.mipmap.laiyuecom_lib_iv_bg_circle_girl;
                circleGirlPlaceholder = R.mipmap.laiyuecom_lib_iv_bg_circle_boy;
            }
        }
    }

    private GlideImageLoader2() {

    }

    protected void loadDefault(Context context, ImageView iv, String url) {
        loadWithPlaceholder(context, iv, url, rectDefaultPlaceholder);
    }

    /**
     * 加载 占位默认
     */
    protected void loadWithPlaceholder(Context context, ImageView iv, String url, int placeholder) {
        try {
            if (!UcropLauncher.isViewAlive(iv)) {
                return;
            }
            initPlaceholders();
            // The DATA strategy set after apply replaces the ALL from requestOptions, so only the
            // fetched source bytes go to disk; the same id serves as placeholder and error image,
            // and dontAnimate shows the result without a transition.
            RequestBuilder<Drawable> intRequest = (RequestBuilder<Drawable>) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide
                    .with(context)
                    .load(url)
                    .apply(requestOptions)
                    .dontAnimate())
                    .skipMemoryCache(false))
                    .diskCacheStrategy(DiskCacheStrategy.DATA))
                    .placeholder(placeholder))
                    .error(placeholder);

            intRequest.into(iv);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 加载 头像 占位默认
    protected void loadCircle(Context context, ImageView iv, String url) {
        loadCircleWithPlaceholder(context, iv, url, circleDefaultPlaceholder);
    }

    // 加载 头像 占位小哥哥
    protected void loadCircleBoy(Context context, ImageView iv, String url) {
        loadCircleWithPlaceholder(context, iv, url, circleBoyPlaceholder);
    }

    // 加载 头像 占位小姐姐
    protected void loadCircleGirl(Context context, ImageView iv, String url) {
        loadCircleWithPlaceholder(context, iv, url, circleGirlPlaceholder);
    }

    // 加载 矩形占位
    protected void loadRectAlt(Context context, ImageView iv, String url) {
        loadWithPlaceholder(context, iv, url, rectBoyPlaceholder);
    }

    /**
     * 加载 无占位
     */
    protected void loadNoPlaceholder(Context context, ImageView iv, String url) {
        // A 0 resource id is passed as both placeholder and error image.
        loadWithPlaceholder(context, iv, url, 0);
    }


    protected void loadResource(Context context, ImageView iv, int res) {
        try {
            if (!UcropLauncher.isViewAlive(iv)) {
                return;
            }

            initPlaceholders();
            // sharedOptions carries the circle crop, so every loadResource result is round.
            RequestBuilder<Drawable> intRequest = (RequestBuilder<Drawable>) Glide
                    .with(context)
                    .load(res)
                    .apply(sharedOptions);
            intRequest.into(iv);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 加载圆形图片
     */
    protected void loadCircleWithPlaceholder(Context context, ImageView iv, String url, int placeholder) {
        try {
            if (!UcropLauncher.isViewAlive(iv)) {
                return;
            }

            initPlaceholders();
            // The placeholder shows while loading and again on error; the disk strategy is ALL,
            // matching sharedOptions.
            RequestBuilder<Drawable> intRequest = (RequestBuilder<Drawable>) ((RequestBuilder) ((RequestBuilder) Glide
                    .with(context)
                    .load(url)
                    .apply(sharedOptions)
                    .placeholder(placeholder))
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .error(placeholder);

            intRequest.into(iv);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the next initPlaceholders call refills these, using the gender code current at that
     * time.
     */
    public void resetPlaceholders() {
        rectDefaultPlaceholder = 0;
        rectBoyPlaceholder = 0;
        roundDefaultPlaceholder = 0;
        avatarRectPlaceholder = 0;
        circleDefaultPlaceholder = 0;
        circleBoyPlaceholder = 0;
        circleGirlPlaceholder = 0;
        rectGirlPlaceholder = 0;
    }

    /**
     * 加载圆角图片
     */
    protected void loadTransformed(Context context, ImageView iv, String url, BorderPosition type, int radius, int placeholder) {
        // Options for this border type and radius come from DrawableCache and are fetched before
        // the alive check.
        RequestOptions options = DrawableCache.getCachedBorder(type, radius);
        try {
            if (!UcropLauncher.isViewAlive(iv)) {
                return;
            }

            initPlaceholders();
            RequestBuilder<Drawable> intRequest = (RequestBuilder<Drawable>) ((RequestBuilder) ((RequestBuilder) Glide
                    .with(context)
                    .load(url)
                    .apply(options)
                    .placeholder(placeholder))
                    .error(placeholder))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            intRequest.into(iv);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 加载圆角图片
     */
    protected void loadRounded(Context context, ImageView iv, String url, BorderPosition type, int radius) {
        loadTransformed(context, iv, url, type, radius, roundDefaultPlaceholder);
    }

    /**
     * 按圆角类型选择占位图加载
     */
    protected void loadByCornerType(Context context, ImageView iv, String url, BorderPosition type, int radius) {
        // TOP_HOME_ICON chooses its placeholder from ActivityUtils.getGenderCode() on each call, 0
        // giving the boy rectangle and any other code the girl one; every other type uses
        // avatarRectPlaceholder.
        if (type == BorderPosition.TOP_HOME_ICON) {
            if (ActivityUtils.getGenderCode() == 0) {
                loadTransformed(context, iv, url, type, radius, R.mipmap.laiyuecom_lib_iv_bg_rect_boy);
            } else {
                loadTransformed(context, iv, url, type, radius, R.mipmap.laiyuecom_lib_iv_bg_rect_girl);

            }
        } else {
            loadTransformed(context, iv, url, type, radius, avatarRectPlaceholder);
        }
    }


}
