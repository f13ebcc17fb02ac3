package bridge;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.List;

/**
 * Prepares the app's WebViews for the server pages and their JS bridge ("android"): JavaScript,
 * DOM storage, wide viewport, mixed content. inject(webView, openCache) also picks the cache mode;
 * the other entry points keep the default cache.
 */
public class JsBridgeInjector {

    /** Hosts of the app's own H5 pages, the only pages given the bridge. */
    private static final List<String> OWN_HOSTS = Arrays.asList("h5.app.example", "h5.sample.example");

    private static JsBridgeInjector instance;

    /** Whether url is one of the app's own H5 pages: http or https on an own host. */
    public static boolean isOwnPage(String url) {
        Uri uri = Uri.parse(url == null ? "" : url);
        return ("https".equals(uri.getScheme()) || "http".equals(uri.getScheme())) && OWN_HOSTS.contains(uri.getHost());
    }

    /**
     * For shouldOverrideUrlLoading of a view showing pageUrl: when that page holds the bridge, a web page of
     * another site opens in the browser instead of in that view, so no other site reaches the bridge. True
     * when handled so.
     */
    public static boolean openOtherSiteOutside(String pageUrl, WebView view, WebResourceRequest request) {
        Uri next = request.getUrl();
        if (!isOwnPage(pageUrl) || !request.isForMainFrame() || isOwnPage(next.toString())
                || !("https".equals(next.getScheme()) || "http".equals(next.getScheme()))) return false;
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, next).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException ignored) {
        }
        return true;
    }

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
