/*
 * Shows one web page, picked by the integer extra "myWebType", under a title bar that the activity
 * builds itself. initView creates the root column and shows the ConversationSyncManager indicator.
 * It then resolves the URL and title through loadIntentData, creates the WebView, stacks the title
 * bar over it, injects the JS bridge, installs both clients and loads the URL after passing it
 * through AppUtil.getWebUrl. The WebViewClient shows the indicator when each page starts and
 * dismisses it when the page finishes, and the chrome client may swap in the page's own short
 * title. Both back paths walk the WebView history before closing. A dead renderer tears the view
 * down and ends the activity.
 */
package zyxd.ycm.live.web;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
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
import android.widget.TextView;

import com.laiyue.hu.R;

import app.helper.HtmlManager;

import app.media.ActivityUtils;
import app.media.DebugLog;

import app.sync.ConversationSyncManager;

import bridge.JsBridgeInjector;

import me.jessyan.autosize.utils.LogUtils;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.utils.AppUtil;

public class MyWebPageTwo extends BaseActivity {
    /**
     * Set to null in onRenderProcessGone once the view is destroyed, so every later use checks for
     * null first.
     */
    private WebView webView;
    private String url;
    private String title;
    /**
     * Stays 0 until addTitleBar gives it the 50dp default.
     */
    private int titleHeight;
    /**
     * Kept as a field so onDestroy and onRenderProcessGone can detach views from it; initView must
     * create it before addTitleBar runs.
     */
    private LinearLayout rootLayout;
    private TextView titleView;

    /**
     * Used by the title-bar button; it ends with finish(), while onBackPressed ends with
     * super.onBackPressed().
     */
    private void back() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Builds a vertical column with the fixed-height bar on top and the WebView below it, then
     * lays the column over the empty layout from attachLayoutRes through addContentView.
     */
    private void addTitleBar(WebView webView) {
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        View topLayout = View.inflate(this, R.layout.laiyuecom_view_top_layout, null);
        // Zero means no height has been set yet, so the bar falls back to 50dp converted to
        // pixels.
        if (titleHeight == 0) {
            titleHeight = ActivityUtils.dpToPx(50.0F);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.height = titleHeight;

        topLayout.setLayoutParams(lp);
        titleView = topLayout.findViewById(R.id.topViewTitle);
        // The title stays null for type 11, type 0 and any unlisted type, so the layout's own text
        // is kept until a page title arrives.
        if (this.title != null) {
            titleView.setText("" + title);
        }

        rootLayout.addView(topLayout);
        rootLayout.addView(webView, new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ((RelativeLayout) topLayout.findViewById(R.id.topViewBack)).setOnClickListener(this::onBackClicked);
        addContentView(rootLayout, linearParams);
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        // A missing extra reads as 0, which matches no case, so the default agreement page is
        // shown without a title.
        int myWebType = intent.getIntExtra("myWebType", 0);
        // Default page, replaced below for the known types
        url = HtmlManager.getInstance().getUserServiceAgreementUrl();
        switch (myWebType) {
            case 1: {
                title = getString(R.string.privacy_policy);
                url = HtmlManager.getInstance().getPrivacyAgreementUrl();
                break;
            }
            case 2: {
                title = getString(R.string.user_service_policy);
                url = HtmlManager.getInstance().getUserAgreementUrl();
                break;
            }
            case 3: {
                title = getString(R.string.management_norms_of_anchors);
                url = "http://agreement.example/broadcaster-agreement.html";
                break;
            }
            case 12: {
                title = "聊天室使用协议";
                url = HtmlManager.getInstance().getLantaRenAgreementUrl();
                break;
            }
            case 4: {
                title = getString(R.string.community_users_violate_management_rules);
                url = HtmlManager.getInstance().getHostUrl();
                break;
            }
            case 5: {
                title = "如何赚钱";
                url = "https://h5.example/liveProfit/qun.html";
                break;
            }
            case 6: {
                title = "邀请拿奖励";
                // If inviteUrl is missing or empty, the title is still set but the default
                // agreement URL from above is kept.
                String inviteUrl = intent.getStringExtra("inviteUrl");
                if (!TextUtils.isEmpty(inviteUrl)) {
                    url = inviteUrl;
                }
                break;
            }
            case 7:
                title = "用户充值协议";
                url = HtmlManager.getInstance().getRechargeAgreementUrl();
                break;
            case 8:
                title = "VIP会员服务协议";
                url = HtmlManager.getInstance().getVipAgreementUrl();
                DebugLog.info("跳转VIP会员协议-" + url + title);
                break;
            case 9:
                title = "交换联系方式服务协议";
                url = HtmlManager.getInstance().getExchangeAgreementUrl();
                break;
            case 11:
                // Only the URL changes here; the title stays null. If the extra is absent, url
                // becomes null.
                url = intent.getStringExtra("myWebUrl");
                break;
            default:
                break;
        }
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.laiyuecom_activity_nothing_layout;
    }

    @Override
    public void initView() {
        // rootLayout must exist before addTitleBar, and loadIntentData must run before it too,
        // because addTitleBar reads title.
        rootLayout = new LinearLayout(this);
        ConversationSyncManager.getInstance().show(this);
        loadIntentData();
        try {
            webView = new WebView(this);
        } catch (Resources.NotFoundException e) {
            DebugLog.info("WebView PageTwo 异常：" + e);
            Configuration config2 = new Configuration();
            Context cxt = this.createConfigurationContext(config2);
            webView = new WebView(cxt);
        }

        addTitleBar(webView);
        JsBridgeInjector.getInstance().injectBridge(webView);
        setWebClient(webView);
        setChromeClient(webView);
        // Normalising and loading come last, so the bridge and both clients are in place before
        // the first page starts.
        url = AppUtil.getWebUrl(url);
        DebugLog.flowError("加载的url链接:" + url);
        webView.loadUrl(url);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // webView is null here if the renderer already died, since that path destroys the view
        // itself.
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }
    }

    @Override
    public void start() {

    }

    private void onBackClicked(View v) {
        back();
    }

    private void setChromeClient(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress is only logged; it does not drive the indicator.
                LogUtils.d("网页加载进度：" + newProgress + "%");
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title replaces the bar text only if it is non-empty, has no "http" and
                // is under 15 characters, so a 20-character title or a raw URL leaves the current
                // text in place.
                if (!TextUtils.isEmpty(title)) {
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
                // Pairs with show() in onPageStarted, so the indicator follows each navigation,
                // redirects included.
                ConversationSyncManager.getInstance().dismiss();
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ConversationSyncManager.getInstance().show(MyWebPageTwo.this);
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
            public boolean onRenderProcessGone(android.webkit.WebView view, RenderProcessGoneDetail detail) {
                // The crash detail is read only on API 26 and above, where RenderProcessGoneDetail
                // offers didCrash and rendererPriorityAtExit.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (detail.didCrash()) {
                        // 情况1：进程因崩溃而被杀死
                        DebugLog.errorTagged("MyWebView", "渲染进程崩溃了！退出时优先级: " + detail.rendererPriorityAtExit());
                    } else {
                        // 情况2：进程因内存不足等原因被系统清理
                        DebugLog.errorTagged("MyWebView", "渲染进程因内存不足被终止");
                    }
                }
                // 渲染进程已失效，移除并销毁该WebView后关闭页面
                if (view == MyWebPageTwo.this.webView) {
                    // The field is cleared before destroy() so that onDestroy, back() and
                    // onBackPressed skip the dead view.
                    MyWebPageTwo.this.webView = null;
                }
                if (rootLayout != null) {
                    rootLayout.removeView(view);
                }
                view.destroy();
                finish();
                // 返回true表示已经处理了这个事件
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
                // The default result lets the WebView itself load every link.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }
}
