/*
 * Hosts a payment web page in a WebView that is built in code rather than taken from the layout.
 * onCreate reads the payment URL, order id, price and goods id from the launching intent and
 * stores the last three in fields. It then loads the page with an extra Referer header. The
 * WebViewClient keeps http and https links inside the WebView and sends any other scheme to an
 * external app. The back key, loss of the renderer, and the page calling startRechargePage through
 * the "android" bridge each run H5PayHelper.queryOrderState with the stored price and orderId,
 * then close the page.
 */
package zyxd.ycm.live.web;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.laiyue.hu.R;

import app.sync.ConversationSyncManager;

import bridge.JsBridgeInjector;

import java.util.HashMap;
import java.util.Map;

import app.media.Logger;
import app.media.ActivityUtils;

import app.home.H5PayHelper;

import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.utils.AppUtil;

/**
 * Screen that shows the payment page; all exit paths share finishPage and the price and orderId
 * fields.
 */
public class WxHFPay extends MyBaseActivity {
    /**
     * finishPage checks this field; when it is non-null, every child of its parent is removed
     * before the activity finishes.
     */
    private LinearLayout container;
    /**
     * price and orderId are filled from the intent in onCreate and passed to queryOrderState
     * whenever the page closes.
     */
    private float price;
    private int goodsId;
    private String orderId;

    /**
     * Detaches the views and clears the field before finish(), so the view tree is already gone
     * when the activity finishes.
     */
    private void finishPage() {
        if (container != null) {
            ViewParent parent = container.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeAllViews();
            }
        }
        container = null;
        finish();
    }

    /**
     * Runs first in onCreate, so a missing extra leaves 0 or an empty order id instead of an
     * earlier value.
     */
    private void resetRes() {
        price = 0;
        goodsId = 0;
        orderId = "";
    }

    /**
     * 用 LinearLayout 把整个 WebView 的布局块包装起来，顶部加一个状态栏高度的半透明遮罩
     *
     * @param webView 要包装的 WebView
     */
    private void wrapWebViewWithMask(WebView webView) {
        // The vertical orientation stacks the mask above the WebView, and the WebView gets the
        // height left below the mask.
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL); // 垂直布局

        // 设置容器的布局参数
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        // 创建半透明遮罩
        RelativeLayout overlay = new RelativeLayout(this);
        // The mask is exactly one status bar tall, so it shades only the area under the
        // transparent status bar.
        int statusBarHeight = ActivityUtils.getStatusBarHeightCached(this);
        overlay.setBackgroundColor(Color.BLACK); // 半透明黑
        // Alpha applies to the whole view, so the black background shows at 40% opacity.
        overlay.setAlpha(0.4f);
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                statusBarHeight
        );
        overlay.setLayoutParams(overlayParams);

        // 将遮罩和 WebView 添加到 LinearLayout
        container.addView(overlay);
        container.addView(webView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        // 将容器添加到当前 Activity
        addContentView(container, containerParams);
    }

    @Override
    public void onBackPressed() {
        // The superclass handles the back key, then the order state is queried with the same
        // values the other exit paths use.
        super.onBackPressed();
        H5PayHelper.queryOrderState(price, orderId);
        finishPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placeholder layout; the real content is added later by wrapWebViewWithMask through
        // addContentView.
        setContentView(R.layout.laiyuecom_activity_nothing_layout);
        // 透明状态栏
        ActivityUtils.setTransparentStatusBar(this);
        resetRes();
        WebView webView = null;
        try {
            webView = new WebView(this);
        } catch (Resources.NotFoundException e) {
            // If building the WebView throws Resources.NotFoundException, the code tries once more
            // with a context made from a fresh Configuration.
            Context appWithConfigContext = createConfigurationContext(new Configuration());
            webView = new WebView(appWithConfigContext);
        }
        // 包装成 LinearLayout + 状态栏遮罩
        wrapWebViewWithMask(webView);
        // The bridge and both clients are attached before loadUrl, so the first page load already
        // reports to them.
        JsBridgeInjector.getInstance().inject(webView);
        attachWebViewClient(webView);
        attachChromeClient(webView);
        { // 交易逻辑
            Intent jumpIntent = getIntent();
            // Without an intent nothing is loaded and the screen closes at once.
            if (jumpIntent != null) {
                String url = jumpIntent.getStringExtra("payWebUrl"); //这是充值的H5地址
                orderId = jumpIntent.getStringExtra("payWebOrderId");
                // A missing extra gives 0 for price and goods id and null for the order id.
                price = jumpIntent.getFloatExtra("payWebPrice", 0);
                goodsId = jumpIntent.getIntExtra("payWebGoodsId", 0);
                // Page script can reach PayJsBridge as the global object "android".
                webView.addJavascriptInterface(new PayJsBridge(), "android");
                Map<String, String> extraHeaders = new HashMap<>();
                // The header goes only with this first request; later navigations do not get it.
                extraHeaders.put("Referer", "web.example");
                // The URL that is logged and loaded is the one returned by AppUtil.getWebUrl, not
                // the raw extra.
                String loadURL = AppUtil.getWebUrl(url);
                Logger.info("加载的url链接:" + loadURL);
                webView.loadUrl(loadURL, extraHeaders);
            } else {
                finish();
            }
        }
    }

    private void attachWebViewClient(WebView webView) {
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the indicator that onPageStarted opened, so each page load shows it for
                // as long as it takes.
                ConversationSyncManager.getInstance().dismiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ConversationSyncManager.getInstance().show(WxHFPay.this);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (error != null) {
                    int code = error.getErrorCode();
                    if (error.getDescription() != null) {
                        String errorText = error.getDescription().toString();
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
                if (error != null) {
                    int code = error.getPrimaryError();
                    String errorText = error.toString();
                }
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // RenderProcessGoneDetail is read only on API 26 or newer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (detail.didCrash()) {
                        // 渲染进程崩溃
                        Logger.errorTagged("MyWebView", "渲染进程崩溃了！退出时优先级: " + detail.rendererPriorityAtExit());
                    } else {
                        // 渲染进程被系统终止
                        Logger.errorTagged("MyWebView", "渲染进程因内存不足被终止");
                    }
                }
                // 该 WebView 已不可用：移除并销毁，然后像返回键一样查询订单并关闭页面
                ViewParent parent = view.getParent();
                // The dead WebView is detached before destroy() so no layout still refers to it.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
                view.destroy();
                H5PayHelper.queryOrderState(price, orderId);
                finishPage();
                // 返回 true 表示“已处理”
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.flowError("微信h5支付测试：" + url);
                // Returning false lets the WebView load http and https links itself. A custom
                // scheme link instead becomes an ACTION_VIEW intent sent to the fixed component.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                //拉起微信支付
                try {
                    // The intent names an exact package and activity, so no app chooser appears.
                    ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.plugin.base.stub.WXCustomSchemeEntryActivity");
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.setComponent(componentName);
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.flowError("微信h5支付测试：" + e.getMessage());
                }

                // true for every other scheme, so the WebView never tries to load a URL it cannot
                // handle.
                return true;
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    /**
     * Each override only calls super, so the default chrome behaviour stays in place.
     */
    private void attachChromeClient(WebView webView) {
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
                return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * The page calls window.android.startRechargePage() to end the flow. It triggers the same
     * order query and close as the back key.
     */
    public class PayJsBridge {
        @JavascriptInterface
        public void startRechargePage() {
            H5PayHelper.queryOrderState(price, orderId);
            finishPage();
        }
    }
}
