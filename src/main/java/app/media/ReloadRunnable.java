/*
 * Task posted after a failed GIF load; reloads the listener's URL into its view through
 * ImageLoader.loadUrl.
 */
package app.media;

class ReloadRunnable implements Runnable {

    final ImageLoadListener listener;

    ReloadRunnable(ImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ImageLoader.loadUrl(listener.view, listener.url);
    }
}
