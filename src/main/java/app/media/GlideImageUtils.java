/*
 * Static helpers that load GIFs into ImageView instances through Glide and stop them again. Each
 * loader first checks that the activity is not finishing and the view is not null;
 * loadResourceImage and loadGifUrl also ask UcropLauncher.isViewAlive. loadResourceImage and
 * loadGifResource call stopGif on any GIF already shown before starting the new request.
 * loadGifUrl attaches an ImageLoadListener, which on failure posts a ReloadRunnable that loads the
 * same URL again through ImageLoader. Most helpers catch exceptions and print them instead of
 * passing them to the caller.
 */
package app.media;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class GlideImageUtils {

    public static void stopAndClearGif(ImageView imageView) {
        if (imageView == null) return;

        Drawable d = imageView.getDrawable();

        if (d instanceof GifDrawable) {
            GifDrawable gif = (GifDrawable) d;
            try {
                // Only a running GIF is stopped and recycled, and stop comes before recycle so the
                // animation no longer draws from the frames being freed; a GIF that is already
                // stopped is left as it is.
                if (gif.isRunning()) {
                    gif.stop();
                    gif.recycle();  // ❗回收 Bitmap
                    gif.clearAnimationCallbacks();
                    imageView.setBackground(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载本地资源图片
     */
    public static void loadResourceImage(Activity activity, ImageView imageView, int resId) {
        if (activity == null || activity.isFinishing()) return;
        if (imageView == null) return;

        try {
            if (!UcropLauncher.isViewAlive(imageView)) return;

            // Stopping the old GIF first keeps its animation from running on while the new request
            // replaces it.
            stopGif(imageView); // 停止旧 GIF

            // The request is bound to the application context from AppContext, not to the
            // activity, so it follows the application lifecycle and is not cancelled when the
            // activity stops.
            Glide.with(AppContext.Companion.getContextDelegate())
                    .asGif()
                    .load(resId)
                    .into(imageView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 加载 GIF
     */
    public static void loadGifResource(
            Activity activity,
            final ImageView imageView,
            int resId,
            final int repeat
    ) {
        // Unlike loadResourceImage, this also rejects a destroyed activity, because
        // Glide.with(activity) is then bound to that activity's lifecycle and does not accept a
        // destroyed one.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        if (imageView == null) return;

        stopGif(imageView);

        Glide.with(activity)
                .load(resId)
                .into(new CustomViewTarget<ImageView, Drawable>(imageView) {
                    @Override
                    public void onResourceReady(
                            @NonNull Drawable resource,
                            @Nullable Transition<? super Drawable> transition
                    ) {
                        try {
                            // A resource that is not a GifDrawable is ignored, so the view keeps
                            // whatever it showed before.
                            if (resource instanceof GifDrawable) {
                                GifDrawable gif = (GifDrawable) resource;
                                // repeat goes straight to GifDrawable.setLoopCount; for example, 3
                                // plays the animation three times before it stops.
                                gif.setLoopCount(repeat);
                                imageView.setImageDrawable(resource);
                                gif.start();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed load leaves the view unchanged, and nothing is retried here.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                        // Glide takes the drawable back, so the view must stop showing it.
                        imageView.setImageDrawable(placeholder);
                    }
                });
    }

    public static void loadGifUrl(
            Activity activity,
            final ImageView imageView,
            final String url
    ) {
        if (activity == null || activity.isFinishing()) return;
        if (imageView == null) return;

        if (!UcropLauncher.isViewAlive(imageView)) return;

        try {
            // Unlike loadGifResource, this path retries: the listener posts a reload of the same
            // URL whenever this request fails.
            Glide.with(AppContext.Companion.getContextDelegate())
                    .asGif()
                    .load(url)
                    .listener(new ImageLoadListener(imageView, url))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止 GifDrawable
     */
    public static void stopGif(ImageView imageView) {
        // The GIF is only paused, not recycled, and stays on the view, so it can still be shown or
        // started again.
        if (imageView == null) return;

        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof GifDrawable) {
            GifDrawable gif = (GifDrawable) drawable;
            try {
                if (gif.isRunning()) gif.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
