/*
 * Activity that shows a URL from its intent in a WebView built in code, under a title bar inflated
 * from a layout. onCreate inflates the container. initView then creates the WebView, places it
 * through addTopBar, configures it, attaches both clients and loads the URL resolved by
 * AppUtil.getWebUrl. Short page titles can replace the intent's title, and back presses walk page
 * history before closing. File-chooser requests open an album whose result onActivityResult turns
 * into a Uri for the stored callback. If the render process dies, recreateWebView discards the
 * view and runs initView again.
 */
package zyxd.ycm.live.web;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.laiyue.hu.R;

import ge.DialogUtils;

import java.util.List;

import me.jessyan.autosize.utils.LogUtils;

import app.media.ActivityHolder;
import app.media.ActivityUtils;
import app.media.Logger;

import com.luck.picture.lib.basic.PictureSelector;

import com.luck.picture.lib.entity.LocalMedia;

import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.utils.AppUtil;

public class CustomerWeb extends MyBaseActivity {

    /**
     * Zero means not yet computed; addTopBar then sets it to the pixel value ActivityUtils.dpToPx
     * gives for 50 and reuses it on every rebuild.
     */
    private int topBarHeight;
    private TextView titleView;
    private WebView webView;
    private LinearLayout contentLayout;
    /**
     * Pending chooser callback: set in onShowFileChooser, answered and cleared once in
     * onActivityResult.
     */
    private ValueCallback<Uri[]> fileCallback;

    /**
     * Shared by the title bar's back button: goes back in page history if possible, otherwise
     * closes the activity.
     */
    private void back() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void addTopBar(WebView tempView) {
        if (contentLayout == null) {
            return;
        }
        // Clearing first keeps a rebuild after a render crash from stacking a second title bar and
        // WebView.
        contentLayout.removeAllViews();
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        View titleBarView = View.inflate(this, R.layout.laiyuecom_view_top_layout, null);
        if (topBarHeight == 0) {
            topBarHeight = ActivityUtils.dpToPx(50);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = topBarHeight;
        titleBarView.setLayoutParams(layoutParams);
        titleView = titleBarView.findViewById(R.id.topViewTitle);
        // The title starts as the intent extra "myWebTitle"; onReceivedTitle may replace it later.
        String title = getIntent().getStringExtra("myWebTitle");
        titleView.setText(title);
        contentLayout.addView(titleBarView);
        // Both sizes are -1, MATCH_PARENT, so the WebView fills the space below the bar.
        contentLayout.addView(tempView, new RelativeLayout.LayoutParams(-1, -1));
        RelativeLayout backLayout = titleBarView.findViewById(R.id.topViewBack);
        backLayout.setOnClickListener(v -> {
            onBackClick(v);
        });
    }

    public void initView() {

        try {
            // On Resources.NotFoundException, creation is retried with a context built from a
            // fresh Configuration.
            webView = new WebView(this);
        } catch (Resources.NotFoundException exception) {
            Logger.info("MyWebPage 异常：" + exception);
            webView = new WebView(this.createConfigurationContext(new Configuration()));
        }
        // The view is placed before it is configured; nothing loads until loadUrl at the end.
        addTopBar(webView);
        WebSettings webSettings = webView.getSettings();
        // 设置WebView加载网页的方式
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);

        // 设置WebView的缩放和平移
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDomStorageEnabled(true);

        // 设置WebView允许加载图片和其他资源
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setMediaPlaybackRequiresUserGesture(true);// 播放音频需要用户手势触发
        webSettings.setAllowFileAccess(true);
        // https 页面只允许加载 http 图片等被动资源，不加载 http 脚本
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        setupWebViewClient(webView);// 设置WebView的客户端
        setupChromeClient(webView);// 设置WebChrome的客户端

        // The URL comes from the intent extra "myWebUrl" and passes through AppUtil.getWebUrl
        // first.
        String webUrl = getIntent().getStringExtra("myWebUrl");
        webUrl = AppUtil.getWebUrl(webUrl);
        Logger.info("加载的url链接:" + webUrl);
        webView.loadUrl(webUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.flowError("onShowFileChooser onActivityResult");
        String path = "";
        Uri[] uris = null;
        List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
        if (result != null && result.size() > 0) {
            for (LocalMedia media : result) {
                path = media.getPath();
                if (!TextUtils.isEmpty(path) && path.contains("content")) {
                    break;
                }
            }
        }
        Logger.flowError("onShowFileChooser onActivityResult:" + path);
        if (!TextUtils.isEmpty(path)) {
            if (path.contains("content")) {
                uris = new Uri[]{Uri.parse(path)};
            } else {
                Uri uri = AppUtil.getMediaUriFromPath(this, path);
                if (uri != null) {
                    uris = new Uri[]{uri};
                }
            }
        }

        // Null is passed on when nothing usable was picked, and WebView reads it as a cancelled
        // choice. Clearing the field ensures each callback is answered once.
        if (fileCallback != null) {
            fileCallback.onReceiveValue(uris);
            fileCallback = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laiyuecom_activity_nothing_layout);
        contentLayout = findViewById(R.id.contentLayout);
        // Registers this activity with ActivityHolder; onResume repeats it whenever the activity
        // returns to the foreground.
        ActivityHolder.setFragmentActivity(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Passing true also deletes disk cache files. The container is emptied after destroy
            // so the dead view is detached.
            webView.clearCache(true);// 清除WebView的缓存
            webView.clearHistory();// 清除WebView的历史记录
            webView.destroy();// 销毁WebView
        }
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityHolder.setFragmentActivity(this);
    }

    private void onBackClick(View view) {
        back();
    }

    /**
     * initView rebuilds the title bar and a new WebView, reassigns the webView field and reloads
     * the intent URL.
     */
    private void recreateWebView(WebView deadView) {
        if (contentLayout != null) {
            contentLayout.removeView(deadView);
        }
        deadView.destroy();
        initView();
    }

    private void setupChromeClient(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.d("网页加载进度：" + newProgress + "%");

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title) && !title.contains("http") && title.length() < 15 && titleView != null) {
                    titleView.setText(title);
                }
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Logger.flowError("onShowFileChooser:");
                fileCallback = filePathCallback;
                // The album's result is handled in onActivityResult, which answers the callback
                // stored here.
                AppUtil.openAlbum(CustomerWeb.this);
                return true;
            }
        });
    }

    private void setupWebViewClient(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Unlike the start callback, dismissal does not depend on any flag.
                DialogUtils.getInstance().dismissLoadingDialog();
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                DialogUtils.getInstance().showLoadingDialog(CustomerWeb.this);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                if (error != null) {
                    int errorCode = error.getErrorCode();
                    CharSequence description = error.getDescription();
                    if (description != null) {
                        String errorMsg = error.getDescription().toString();
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时停止加载
                handler.cancel();
                if (error != null) {
                    int primaryError = error.getPrimaryError();
                    String errorMsg = error.toString();
                }
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // 检查 API 版本得到这个回调（只有 API 26+ 才有）
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (detail.didCrash()) {
                        // 如果是它自己崩溃了
                        Logger.errorTagged("MyWebView", "渲染进程崩溃了！退出时优先级: " + detail.rendererPriorityAtExit());
                        // After recreateWebView the field holds the new view, so this message
                        // replaces the URL load initView just started. The low-memory branch only
                        // reloads the URL.
                        recreateWebView(view);
                        CustomerWeb.this.webView.loadData("<h1>页面崩溃了</h1><p>我们正在努力修复，请稍后再试。</p>", "text/html", "UTF-8");
                    } else {
                        //系统因为内存不足而杀死了渲染进程
                        Logger.errorTagged("MyWebView", "渲染进程因内存不足被终止");
                        recreateWebView(view);
                    }
                }
                // 返回 true 表示我们已经自己处理了此事件
                return true;
            }

            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Logs each navigation URL; the default return of false lets the WebView load it.
                Logger.flowError("onShowFileChooser:" + request.getUrl());
                return super.shouldOverrideUrlLoading(view, request);
            }

        });
    }


}
