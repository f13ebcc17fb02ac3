package app.chat2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;
import java.util.Map;

import app.common.ViewUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Small icons (tags, badges, icons inside chat text) kept in memory by url once loaded, and
 * shown at a given height with their own aspect ratio.
 */
public class BitmapCache {

    public static final Map<String, Bitmap> cache = new HashMap<>();

    public static Map<String, Bitmap> getCache() {
        return cache;
    }

    public static Map<String, Bitmap> bitmaps() {
        return cache;
    }

    /** Shows bitmap in imageView, sizeDp high and as wide as its aspect ratio gives. */
    public static void applyBitmap(Bitmap bitmap, ImageView imageView, float sizeDp) {
        if (bitmap == null || imageView == null || bitmap.getHeight() == 0) {
            return;
        }
        int height = ViewUtils.dp(sizeDp);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params != null) {
            params.height = height;
            params.width = height * bitmap.getWidth() / bitmap.getHeight();
            imageView.setLayoutParams(params);
        }
        imageView.setImageBitmap(bitmap);
    }

    public static void showIcon(Bitmap bitmap, ImageView imageView, float sizeDp) {
        applyBitmap(bitmap, imageView, sizeDp);
    }

    public static void showBitmap(Bitmap bitmap, ImageView imageView, float sizeDp) {
        applyBitmap(bitmap, imageView, sizeDp);
    }

    /**
     * The cached image of url as a drawable, or null while it is loading; onLoaded hears the
     * drawable once the load ends (null when it failed).
     */
    public static Drawable loadBitmap(String url, int size, Function1<Drawable, Unit> onLoaded) {
        Bitmap bitmap = cache.get(url);
        if (bitmap != null) {
            return new BitmapDrawable(ViewUtils.getContext().getResources(), bitmap);
        }
        Glide.with(ViewUtils.getContext()).asBitmap().load(url).override(size).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                cache.put(url, resource);
                onLoaded.invoke(new BitmapDrawable(ViewUtils.getContext().getResources(), resource));
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                onLoaded.invoke(null);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
        return null;
    }

    public static Drawable loadDrawable(String url, int size, Function1<Drawable, Unit> onLoaded) {
        return loadBitmap(url, size, onLoaded);
    }

    /** Gives onLoaded the icon of url, bounded to size px; a cached one at once when useCache. */
    public static void loadIcon(String url, int size, boolean useCache, Function1<Drawable, Unit> onLoaded) {
        if (!useCache) {
            cache.remove(url);
        }
        Drawable cached = loadBitmap(url, size, drawable -> {
            if (drawable != null) {
                drawable.setBounds(0, 0, size, size);
            }
            return onLoaded.invoke(drawable);
        });
        if (cached != null) {
            cached.setBounds(0, 0, size, size);
            onLoaded.invoke(cached);
        }
    }
}
