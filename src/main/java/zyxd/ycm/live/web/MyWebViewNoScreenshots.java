/*
 * Loads the URL from the "myWebUrl" extra under a title bar headed by "myWebTitle". For pages that
 * JsBridgeInjector.isOwnPage accepts, it also exposes WebBridge to page scripts as "android".
 * Through the bridge, the page can set a video price config via ApiRequests, share an image or a
 * link, open a user profile, open the daily reward screen, or start a purchase. A purchase runs
 * through PayDispatcher.startPayNoDelay with postRefresh as its callback; that callback hops to
 * the main thread and reloads the start URL when it gets flag 1. PayDispatcher's state is reset in
 * onCreate, forwarded in onResume and cleared in onDestroy.
 */
package zyxd.ycm.live.web;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCVideoConfig;

import app.home.PayDispatcher;
import app.home.TaskSignHelper;
import app.media.ActivityHolder;
import app.media.ActivityUtils;
import app.media.DebugLog;
import app.request.ApiRequests;
import app.request.CallbackAdapter;

import app.sync.ConversationSyncManager;

import bridge.JsBridgeInjector;
import bridge.ReportClickListener;

import me.jessyan.autosize.utils.LogUtils;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.DailyRewardActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.SettingUtil;

public class MyWebViewNoScreenshots extends BaseActivity {
    /**
     * Shared by the lifecycle methods, the clients and WebBridge callbacks; all of them check it
     * for null.
     */
    private WebView webView;
    private TextView titleView;
    /**
     * Zero until addTitleBar sets it to 50dp.
     */
    private int titleHeight;

    /**
     * The column here is a local variable; it is not kept in a field as in MyWebPageTwo. The title
     * comes straight from "myWebTitle" and is null when the extra is absent.
     */
    private void addTitleBar(WebView webView) {
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        View topLayout = View.inflate(this, R.layout.laiyuecom_view_top_layout, null);
        if (titleHeight == 0) {
            titleHeight = ActivityUtils.dpToPx(50.0F);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.height = titleHeight;

        topLayout.setLayoutParams(lp);
        titleView = topLayout.findViewById(R.id.topViewTitle);
        Intent intent = getIntent();
        String titleText = intent.getStringExtra("myWebTitle");
        titleView.setText(titleText);

        rootLayout.addView(topLayout);
        rootLayout.addView(webView, new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ((RelativeLayout) topLayout.findViewById(R.id.topViewBack)).setOnClickListener(this::onBackClicked);
        addContentView(rootLayout, linearParams);
    }

    /**
     * Only flag 1 reloads; any other value leaves the page as it is. History is cleared first, so
     * back() does not return to pages opened before the purchase.
     */
    private void refreshAfterPurchase(int payflag) {
        if (payflag == 1 && webView != null) {
            DebugLog.info("购买成功后刷新页面数据---22");
            webView.clearHistory();
            webView.loadUrl(getIntent().getStringExtra("myWebUrl"));
        }
    }

    /**
     * Called from the bridge; the pay result arrives through postRefresh.
     */
    private void startPurchase(int id, int type) {
        PayDispatcher.startPayNoDelay(this, id, type, this::postRefresh);
    }

    /**
     * Serves both the title-bar button and system back, so system back also closes with finish()
     * once the history is empty.
     */
    private void back() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.laiyuecom_activity_nothing_layout;
    }

    @Override
    public void initView() {
        try {
            webView = new WebView(this);
        } catch (Resources.NotFoundException e) {
            DebugLog.info("MyWebPage 异常：" + e);
            Configuration config2 = new Configuration();
            Context cxt = this.createConfigurationContext(config2);
            webView = new WebView(cxt);
        }

        addTitleBar(webView);
        JsBridgeInjector.getInstance().injectBridge(webView);
        setWebClient(webView);
        setChromeClient(webView);
        Intent intent = getIntent();
        String url = intent.getStringExtra("myWebUrl");
        url = AppUtil.getWebUrl(url);
        // The "android" interface is added only for own pages, and before loadUrl, so the first
        // page can already call it.
        if (JsBridgeInjector.isOwnPage(url)) webView.addJavascriptInterface(new MyWebViewNoScreenshots.WebBridge(), "android");
        DebugLog.info("加载的url链接:" + url);
        webView.loadUrl(url);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, giving each new instance of this page a fresh pay counter.
        PayDispatcher.resetPayCounter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        // Ends the pay state that this page started.
        PayDispatcher.clearPayState();
    }

    @Override
    public void start() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded on every resume of this activity.
        PayDispatcher.onResume();
    }

    private void onBackClicked(View v) {
        back();
    }

    /**
     * The pay callback may arrive off the main thread, so the reload is posted to the main
     * handler, where WebView calls must run.
     */
    private void postRefresh(final int refreshFlag) {
        ActivityHolder.mainHandler.post(() -> refreshAfterPurchase(refreshFlag));
    }

    private void setChromeClient(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.d("网页加载进度：" + newProgress + "%");
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    // Same rule as the plain page: a non-empty title under 15 characters without
                    // "http" replaces the bar text.
                    if (!title.contains("http") && title.length() < 15) {
                        if (titleView != null) {
                            titleView.setText(title);
                        }
                    }
                }
            }

            @Override
            public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }

    private void setWebClient(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                super.onPageFinished(view, url);
                ConversationSyncManager.getInstance().dismiss();
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ConversationSyncManager.getInstance().show(MyWebViewNoScreenshots.this);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (error != null) {
                    int errorCode = error.getErrorCode();
                    String description = "";
                    if (error.getDescription() != null) {
                        description = error.getDescription().toString();
                    }
                }
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Cancelling stops the load of any page whose certificate check fails.
                handler.cancel();
                String primaryError = "";
                String se = "";
                if (error != null) {
                    primaryError = "" + error.getPrimaryError();
                    se = error.toString();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
                // Each link is checked against the normalised start URL; when openOtherSiteOutside
                // returns true the WebView does not load it, otherwise the default behaviour
                // applies.
                return JsBridgeInjector.openOtherSiteOutside(AppUtil.getWebUrl(getIntent().getStringExtra("myWebUrl")), view, request)
                        || super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    public class WebBridge {
        @JavascriptInterface
        public void setVisualConfig(String json) {
            DebugLog.debugInfo("优质女神 H5 设置价格--" + json);
            if (TextUtils.isEmpty(json)) {
                AppUtil.showToast("参数为空");
                return;
            }

            TLDCVideoConfig bean = new Gson().fromJson(json, TLDCVideoConfig.class);
            if (bean == null) {
                AppUtil.showToast("参数为空");
                return;
            }
            DebugLog.debugInfo("收到的参数：" + "info= " + json + "--最终结果= " + bean);
            ApiRequests.setVideoConfig2(ActivityHolder.getFragmentActivity(), bean, new CallbackAdapter() {
                @Override
                public void onFail(String msg, int code, int subError) {
                    super.onFail(msg, code, subError);
                    SettingUtil.INSTANCE.dealWithError(code, code, MyWebViewNoScreenshots.this, msg);
                    DebugLog.debugInfo("设置价格失败--code= " + code + "--msg= " + msg);
                }

                @Override
                public void onSuccess(Object response, String msg, int code, int subError) {
                    super.onSuccess(response, msg, code, subError);
                    DebugLog.debugInfo("设置价格成功--code= " + code + "--msg= " + msg);
                    // The toast is posted to the main thread because this callback may run
                    // elsewhere.
                    ActivityHolder.mainHandler.post(() -> showMessage(msg));
                    if (webView != null) {
                        // Tells the page that the config was saved by calling its successSetUp
                        // script function.
                        webView.loadUrl("javascript:successSetUp()");
                    }
                }

                private static void showMessage(String msg) {
                    AppUtil.showToast(msg);
                }
            });
        }

        @JavascriptInterface
        public void shareImgBase64(String imagePath, String shareType) {
            DebugLog.info("分享_shareImgBase64：" + imagePath + "\n类型：" + shareType);
            // Passes the page's image string and share type straight to ReportClickListener.
            ReportClickListener.shareImage(MyWebViewNoScreenshots.this, shareType, imagePath);
        }

        @JavascriptInterface
        public void shareUrl(String targetUrl, String shareType, String title, String description, String path) {
            DebugLog.info("分享_shareUrl_不能截屏_：" + targetUrl + "\n类型：" + shareType + "标题" + title + description + path);
            CacheData instance = CacheData.INSTANCE;
            // Adds the signed-in user's id and nickname from CacheData to the page's link data.
            ReportClickListener.shareLink(MyWebViewNoScreenshots.this, targetUrl, shareType, title, description, path, instance.getMUserId(), instance.getMNick());
        }

        @JavascriptInterface
        public void toPayDailyGiftPack(int goodsId, int payType) {
            DebugLog.info("跳转支付 toPayDailyGiftPack--购买商品ID--" + goodsId + "--支付类型--" + payType);
            // The goods id and pay type come unchanged from the page.
            startPurchase(goodsId, payType);
        }

        @JavascriptInterface
        public void toUserInfoPage(int userId, int sex) {
            int selfSex = CacheData.INSTANCE.getMSex();
            // The profile opens only for the other sex; for example, own sex 1 with sex 2 opens
            // it, while sex 1 with sex 1 only logs.
            if (sex != selfSex) {
                MFGT.INSTANCE.gotoUserInfoActivity(MyWebViewNoScreenshots.this, userId);
            }
            Log.e("mywebpageinfo", "数据:" + userId + "   " + userId);
        }

        @JavascriptInterface
        public void applyRewardsPoints() {
            // The daily reward screen opens only when loadTaskInfo reports ready as 1; any other
            // value does nothing.
            TaskSignHelper.loadTaskInfo(ready -> {
                if (ready == 1) {
                    ActivityUtils.startActivityFinish(MyWebViewNoScreenshots.this, DailyRewardActivity.class, false);
                }
            });
        }

    }
}
