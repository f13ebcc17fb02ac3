/*
 * Public entry point for image loading. Each ImageView method reads the view's context, checks
 * with canLoad that a load still makes sense, and hands off to the GlideImageLoader2 singleton,
 * which picks shape and placeholder. Other methods use Glide directly for blurred images, bitmap
 * callbacks, preloading and clearing Glide's caches. Loads run asynchronously, and of these
 * methods only loadBitmap tells its caller about a failure.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.jaltavel.baselibrary.utils.http.CallbackStringIntInt;

import java.util.HashMap;

import be.ImageLoadCallback2;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * 图片管理工具（Glide方案）
 */
public class ImageLoader {

    public interface DrawableCallback {
        void onDrawable(Drawable drawable);
    }


    private static HashMap<String, Drawable> drawableCache = new HashMap<>();

    /**
     * A null view or context, or an activity context that is finishing or destroyed, blocks the
     * load, since Glide.with rejects a destroyed activity; any other context, such as an
     * application context, passes.
     */
    private static boolean canLoad(Context context, ImageView iv, String url) {
        if (iv == null) {
            return false;
        }
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 清空所有图片缓存
     *
     * @param context 上下文
     */
    public static void clearAllCaches(Context context) {

        if (context == null) {
            return;
        }
        try {
            // Glide's disk clear blocks and must run off the main thread, while its memory clear
            // must run on it, so the two halves go to a new thread and the main handler and may
            // finish in either order.
            new Thread(() -> {
                clearDiskCache(context);//清除磁盘缓存
            }).start();
            ActivityHolder.mainHandler.post(() -> {
                clearMemoryCache(context);//清除内存缓存
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 清除磁盘缓存（建议在后台线程调用）
    private static void clearDiskCache(Context context) {
        DebugLog.flowError("清理图片缓存1");
        Glide.get(context.getApplicationContext()).clearDiskCache();
    }

    // 清除内存缓存（必须在主线程调用）
    private static void clearMemoryCache(Context context) {
        DebugLog.flowError("清理图片缓存2");
        Glide.get(context.getApplicationContext()).clearMemory();
    }

    /**
     * @param iv  控件
     * @param url Url地址
     */
    public static void loadUrl(ImageView iv, String url) {
        if (iv == null) {
            return;
        }

        Context context = iv.getContext();
        if (canLoad(context, iv, url)) {
            GlideImageLoader2.getInstance().loadDefault(context, iv, url);
        }
    }

    /**
     * @param iv  控件
     * @param url Url地址
     */
    public static void loadUrlWithPlaceholder(ImageView iv, String url, int er) {
        if (iv == null) {
            return;
        }

        Context context = iv.getContext();
        if (canLoad(context, iv, url)) {
            GlideImageLoader2.getInstance().loadWithPlaceholder(context, iv, url, er);
        }
    }

    /**
     * Loads url into iv blurred (a picture not to be seen yet); blurRadius is in pixels of the
     * loaded bitmap.
     */
    public static void loadImageWithOptions(ImageView iv, String url, int blurRadius) {
        if (iv == null) {
            return;
        }
        Context context = iv.getContext();
        if (canLoad(context, iv, url)) {
            // The url goes through ActivityUtils.resolveUrl and the bitmap is blurred on delivery
            // before it is shown; no placeholder or error image is set, so a failed load leaves
            // the view as it was.
            Glide.with(context).asBitmap().load(ActivityUtils.resolveUrl(url)).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    iv.setImageBitmap(app.blur.BlurUtils.INSTANCE.blur(resource, blurRadius, false));
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    // When Glide clears the request the view drops the blurred bitmap for the
                    // placeholder Glide passes.
                    iv.setImageDrawable(placeholder);
                }
            });
        }
    }

    /**
     * @param iv 控件
     */
    public static void loadPlaceholderRes(ImageView iv, int res) {
        if (iv == null) {
            return;
        }

        Context context = iv.getContext();
        if (canLoad(context, iv, "")) {
            // The resource is circle-cropped through loadResource.
            GlideImageLoader2.getInstance().loadResource(context, iv, res);
        }
    }


    public static void loadUrlRectAlt(ImageView iv, String url) {
        if (iv == null) {
            return;
        }

        Context context = iv.getContext();
        if (canLoad(context, iv, url)) {
            // Loads a circle-cropped image with the default circle placeholder.
            GlideImageLoader2.getInstance().loadCircle(context, iv, url);
        }
    }

    public static void loadUrlWithError(ImageView iv, String url, int er) {
        if (iv == null) {
            return;
        }

        Context context = iv.getContext();
        if (canLoad(context, iv, url)) {
            // Loads a circle-cropped image with er as both placeholder and error image.
            GlideImageLoader2.getInstance().loadCircleWithPlaceholder(context, iv, url, er);
        }
    }


    public static void loadUrlNoPlaceholder(ImageView iv, String url) {
        if (iv == null) {
            return;
        }

        Context context = iv.getContext();
        if (canLoad(context, iv, url)) {
            // Loads a circle-cropped image with circleBoyPlaceholder, which initPlaceholders sets
            // to the girl image for gender codes other than 0.
            GlideImageLoader2.getInstance().loadCircleBoy(context, iv, url);
        }
    }

    public static void loadUrlDefault(ImageView iv, String url) {

        if (iv == null) {
            return;
        }

        Context context = iv.getContext();
        if (canLoad(context, iv, url)) {
            // Loads a circle-cropped image with circleGirlPlaceholder.
            GlideImageLoader2.getInstance().loadCircleGirl(context, iv, url);
        }
    }

    public static void loadUrlCircle(ImageView iv, String url) {
        if (iv == null) {
            return;
        }

        Context context = iv.getContext();
        if (canLoad(context, iv, url)) {
            // Loads a rectangular image with rectBoyPlaceholder as placeholder and error image.
            GlideImageLoader2.getInstance().loadRectAlt(context, iv, url);
        }
    }

    public static void loadUrlCircleBoy(ImageView iv, String url) {
        if (iv == null) {
            return;
        }

        Context context = iv.getContext();
        if (canLoad(context, iv, url)) {
            // Loads a rectangular image with 0 as placeholder and error id.
            GlideImageLoader2.getInstance().loadNoPlaceholder(context, iv, url);
        }

    }

    public static void preload(String url, CallbackStringIntInt callback) {
        // The application context lets the request outlive any screen; on success the callback
        // gets an empty string with the decoded width and height, and on failure it is not called.
        Context context = AppContext.Companion.getApplicationDelegate().getApplicationContext();
        if (context == null) {
            return;
        }

        url = ActivityUtils.resolveUrl(url);
        RequestBuilder requestManager = (RequestBuilder) Glide.with(context)
                .asBitmap()
                .load(url)
                .skipMemoryCache(false);
        RequestBuilder intRequestBuilder = requestManager;
        intRequestBuilder.into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        DebugLog.flowError("预加载动态图片成功：" + resource.getWidth() + "_" + resource.getHeight());

                        if (callback != null) {
                            callback.onCallback("", resource.getWidth(), resource.getHeight());
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }


    /**
     * Loads url (a path, or any model Glide takes) as a bitmap; the callback hears the bitmap, or
     * why it failed.
     */
    public static void loadBitmap(Context context, Object url, ImageLoadCallback2 callback) {
        if (context == null || callback == null) {
            return;
        }
        // Only String models go through resolveUrl; uris, files and resource ids reach Glide
        // unchanged, and the failure message carries the model as passed in.
        Object model = url instanceof String ? ActivityUtils.resolveUrl((String) url) : url;
        Glide.with(context).asBitmap().load(model).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                callback.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                callback.onFail("图片加载失败：" + url);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * 加载圆角图片
     */
    /** All corners rounded by the default 8. */
    public static void loadRounded(ImageView iv, String url) {
        loadRounded(iv, url, BorderPosition.ALL, 8);
    }

    public static void loadRounded(ImageView iv, String url, BorderPosition type, int radius) {

        if (iv == null) {
            return;
        }

        Context context = iv.getContext();
        if (canLoad(context, iv, url)) {
            GlideImageLoader2.getInstance().loadRounded(context, iv, url, type, radius);
        }
    }

    /** A drawable resource with rounded corners, loaded as its android.resource uri. */
    public static void loadRounded(ImageView iv, int resId, BorderPosition type, int radius) {
        if (iv == null) {
            return;
        }
        // The uri is the package name followed by a slash and the numeric id, so a resource takes
        // the same rounded path as a url.
        loadRounded(iv, "android.resource://" + iv.getContext().getPackageName() + "/" + resId, type, radius);
    }

    public static void loadTransformedSized(ImageView iv, String url, BorderPosition type, int radius, int placeholderResId) {

        if (iv == null) {
            return;
        }

        Context context = iv.getContext();
        if (canLoad(context, iv, url)) {
            GlideImageLoader2.getInstance().loadTransformed(context, iv, url, type, radius, placeholderResId);
        }
    }


    /**
     * 按圆角类型选择占位图加载
     */
    public static void loadByCornerType(ImageView iv, String url, BorderPosition type, int radius) {
        if (iv == null) {
            return;
        }

        Context context = iv.getContext();
        if (canLoad(context, iv, url)) {
            GlideImageLoader2.getInstance().loadByCornerType(context, iv, url, type, radius);
        }
    }


    /**
     * Shows the live badge and runs its animated drawable while show is true; otherwise hides it and
     * stops the animation.
     */
    public static void showLiveAnimation(ImageView iv, boolean show) {
        if (iv == null) {
            return;
        }
        iv.setVisibility(show ? android.view.View.VISIBLE : android.view.View.GONE);
        Drawable drawable = iv.getDrawable();
        // Only drawables that implement Animatable are started or stopped; any other drawable is
        // just shown or hidden.
        if (drawable instanceof android.graphics.drawable.Animatable) {
            if (show) {
                ((android.graphics.drawable.Animatable) drawable).start();
            } else {
                ((android.graphics.drawable.Animatable) drawable).stop();
            }
        }
    }

    /**
     * 预加载图片
     */
    public static void preloadImage(String imageUrl) {
        Context context = AppContext.Companion.getApplicationDelegate().getApplicationContext();
        DebugLog.flowError("图片预加载 准备:" + imageUrl);

        // imageUrl goes to Glide as given, without resolveUrl, and preload fetches it into Glide's
        // caches at its original size with no view.
        RequestBuilder<Drawable> intRequest = (RequestBuilder<Drawable>) ((RequestBuilder<Drawable>) Glide.with(context)
                .load(imageUrl)
                .skipMemoryCache(false))
                .diskCacheStrategy(DiskCacheStrategy.DATA);


        // Returning false on success lets Glide finish normally; returning true on failure marks
        // the failure as handled, so the preload target is not told.
        intRequest.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        DebugLog.flowError("图片预加载 成功:" + imageUrl);

                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        DebugLog.flowError("图片预加载 失败:" + imageUrl);

                        return true;
                    }
                }
        ).preload();

    }


}
