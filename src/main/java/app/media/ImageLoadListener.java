/*
 * Glide request listener that remembers the view and URL of one GIF load and, when that load
 * fails, posts a ReloadRunnable to ActivityHolder.mainHandler so the URL is loaded again on that
 * handler.
 */
package app.media;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

class ImageLoadListener implements RequestListener {

    final ImageView view;
    final String url;

    ImageLoadListener(ImageView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model,
                                Target target, boolean isFirstResource) {
        ActivityHolder.mainHandler.post(new ReloadRunnable(this));
        // Returning false lets Glide go on with its normal failure handling for the target, in
        // addition to the posted reload.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model,
                                   Target target,
                                   DataSource dataSource,
                                   boolean isFirstResource) {
        return false;
    }
}
