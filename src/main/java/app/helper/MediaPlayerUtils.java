/*
 * Plays sound files through one static MediaPlayer, optionally alongside a GIF in an ImageView
 * that is swapped for a still image when the sound ends. Every play call first releases the
 * previous player, so only one sound runs at a time. The GIF's view is held weakly in imageRef so
 * stopAll can halt the animation without keeping the view alive. Errors are printed and otherwise
 * swallowed.
 */
package app.helper;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.callback.CallbackBoolean;

import java.lang.ref.WeakReference;

import app.media.GlideImageUtils;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public class MediaPlayerUtils {

    /**
     * Shared by all play calls; null when nothing has been started or after release.
     */
    private static MediaPlayer player;

    /**
     * Set only by playGifWithSound; cleared by stopAll and stopGifAndReset.
     */
    private static WeakReference<ImageView> imageRef;

    /**
     * Completion handler for playGifWithSound: stopGifAndReset also releases the player, then the
     * callback always receives true.
     */
    private static void resetImageOnComplete(ImageView gifView, int resId, CallbackBoolean completeCallback, MediaPlayer mp) {

        stopGifAndReset(gifView, resId);

        if (completeCallback != null) {

            completeCallback.onBack(true);

        }
    }

    /**
     * Releasing before the callback lets the callback start a new sound without that player being
     * released afterwards.
     */
    private static void onSoundFinished(Callback callback, MediaPlayer mediaPlayer) {
        releasePlayer();
        if (callback != null) {
            callback.callback();
        }
    }

    public static void playGifWithSound(Activity activity, ImageView gifView, int gifResId, int endGifResId, String soundFile, CallbackBoolean completeCallback) {
        try {
            clearImageRef();

            releasePlayer();

            imageRef = new WeakReference<>(gifView);

            // Empties the view so no old image shows while the sound is prepared.
            gifView.setImageDrawable(null);

            player = new MediaPlayer();

            player.setDataSource(soundFile);

            // prepare is synchronous, so this blocks until the source is ready; a bad path throws
            // here, leaving the view empty and no callback fired.
            player.prepare();

            player.start();
            // 加载 GIF 动图
            if (activity != null) {
                // With a null activity the sound still plays, but the view stays empty until the
                // end image is set.
                GlideImageUtils.loadResourceImage(activity, gifView, gifResId);
            }

            player.setOnCompletionListener((mp) -> resetImageOnComplete(gifView, endGifResId, completeCallback, mp));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playSound(String soundFile, Callback callback) {
        try {
            releasePlayer();

            player = new MediaPlayer();

            player.setDataSource(soundFile);

            player.prepare();

            player.start();

            //播放结束后释放

            player.setOnCompletionListener((mp) -> onSoundFinished(callback, mp));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops sound and any running GifDrawable drawable while the view is still reachable. The image
     * itself is left as is.
     */
    public static void stopAll() {
        releasePlayer();
        if (imageRef == null) {
            return;
        }
        ImageView gifView = imageRef.get();
        if (gifView == null) {
            return;
        }
        try {
            Drawable drawable = gifView.getDrawable();
            if (drawable instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) drawable;
                if (gifDrawable.isRunning()) {
                    gifDrawable.stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The weak reference is dropped even when stopping the drawable threw.
        clearImageRef();
    }

    private static void clearImageRef() {
        if (imageRef != null) {
            imageRef.clear();
            imageRef = null;
        }
    }

    /**
     * Does nothing for a null view or one with no drawable; otherwise stops a running GIF, clears
     * the background and shows resId.
     */
    public static void resetImage(ImageView imageView, int resId) {
        if(imageView==null){
            return;
        }
        try {
            Drawable drawable = imageView.getDrawable();

            if (drawable == null) {
                return;
            }

            if (drawable instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) drawable;
                try {
                    if (gifDrawable.isRunning()) {
                        gifDrawable.stop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            imageView.setBackground(null);
            imageView.setImageResource(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If stop or release throws, the error is logged and the reference is still dropped.
     */
    private static void releasePlayer() {

        if (player == null) {
            return;
        }

        try {
            player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        player = null;
    }

    public static void stopGifAndReset(ImageView imageView, int resId) {
        try {
            // The weak reference and player are dropped before the null check, so sound stops even
            // when imageView is null.
            clearImageRef();

            releasePlayer();

            if(imageView==null){
                return;
            }

            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) drawable;
                try {
                    if (gifDrawable.isRunning()) {
                        gifDrawable.stop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            imageView.setBackground(null);
            imageView.setImageResource(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
