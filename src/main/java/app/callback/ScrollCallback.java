package app.callback;

/**
 * Receives what happened on a page's top bar or scroll view, as a BackCallback value.
 */
public interface ScrollCallback {
    void callback(BackCallback type);
}
