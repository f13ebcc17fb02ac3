package bridge;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Prepares the app's WebViews for the server pages and their JS bridge ("android"): JavaScript,
 * DOM storage, wide viewport, mixed content. inject(webView, openCache) also picks the cache mode;
 * the other entry points keep the default cache.
 */
public class JsBridgeInjector {

    private static JsBridgeInjector instance;

    public static JsBridgeInjector getInstance() {
        if (instance == null) {
            synchronized (JsBridgeInjector.class) {
                instance = new JsBridgeInjector();
            }
        }
        return instance;
    }

    private JsBridgeInjector() {
    }

    public void inject(WebView webView) {
        inject(webView, true);
    }

    /** openCache false loads every page from the network. */
    public void inject(WebView webView, boolean openCache) {
        if (webView == null) return;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setAllowFileAccess(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setCacheMode(openCache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
    }

    public void injectBridge(WebView webView) {
        inject(webView);
    }

    public void setup(WebView webView) {
        inject(webView);
    }

    public void attach(WebView webView) {
        inject(webView);
    }

    /** Before a page is loaded again: drops the cached copy and the back history. */
    public void refresh(WebView webView) {
        if (webView == null) return;
        webView.clearCache(true);
        webView.clearHistory();
    }
}
