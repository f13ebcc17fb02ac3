/*
 * Hosts a WebView, built in code under a top bar with a title and back button, that loads the
 * "myWebUrl" intent extra after passing it through AppUtil.getWebUrl. The JsBridge is exposed to
 * page script as "android" only when JsBridgeInjector.isOwnPage accepts that URL. Page script
 * calls the bridge to save a video config, claim rewards, open a profile, share, or start a
 * payment; a payment result of 1 reloads the page on the main thread. If the render process dies,
 * a fresh WebView with the same clients and bridge takes the old one's slot. PayDispatcher is
 * reset on create, notified on resume and cleared on destroy.
 */
package zyxd.ycm.live.web;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCVideoConfig;

import app.sync.ConversationSyncManager;

import bridge.JsBridgeInjector;
import bridge.ReportClickListener;

import me.jessyan.autosize.utils.LogUtils;

import app.media.ActivityHolder;
import app.media.ActivityUtils;
import app.media.DebugLog;

import app.home.PayDispatcher;
import app.home.TaskSignHelper;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.DailyRewardActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.SettingUtil;

/**
 * The layout is assembled at runtime in setupContentLayout; the field webView always points at the
 * live WebView, so back(), the bridge and the payment reload all follow a replacement made by
 * replaceWebView.
 */
public class HighQualityWeb extends BaseActivity {
    private WebView webView;
    private TextView titleView;
    /**
     * Nothing else assigns this, so it starts at 0 and setupContentLayout sets it to 50dp the
     * first time it runs.
     */
    private int topBarHeight;

    @Override
    protected int attachLayoutRes() {
        // The XML layout holds no page UI; the visible content is added over it by addContentView
        // in setupContentLayout.
        return R.layout.laiyuecom_activity_nothing_layout;
    }

    /**
     * Stacks the top bar and the given WebView in a vertical LinearLayout; initView calls it
     * before the JS bridge and clients are set up.
     */
    private void setupContentLayout(WebView webView1) {
        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        View topLayout = View.inflate(this, R.layout.laiyuecom_view_top_layout, null);

        // 设置 TopView 高度为 50dp 转px
        if (topBarHeight == 0){
            topBarHeight = ActivityUtils.dpToPx(50.0F);
        }
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topParams.height = topBarHeight;
        topLayout.setLayoutParams(topParams);

        titleView = topLayout.findViewById(R.id.topViewTitle);
        // The title from the "myWebTitle" extra is only the starting text; onReceivedTitle may
        // replace it once the page reports its own title.
        String title = getIntent().getStringExtra("myWebTitle");
        titleView.setText(title);

        contentLayout.addView(topLayout);

        // LinearLayout turns these parameters into its own, so MATCH_PARENT height makes the
        // WebView fill the space left below the top bar.
        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        // 添加原 WebView
        contentLayout.addView(webView1, webParams);

        // 在 TopLayout 中添加点击返回事件
        RelativeLayout topViewBack = topLayout.findViewById(R.id.topViewBack);
        topViewBack.setOnClickListener(this::onBackClicked);

        // 最终将整个布局加到 Activity 上
        addContentView(contentLayout, contentParams);
    }

    @Override
    public void initData() {
    }

    @Override
    public void start() {
    }

    private void onBackClicked(View view) {
        back();
    }

    /**
     * Page history comes first: with history the WebView steps back one page, otherwise the
     * activity finishes.
     */
    private void back() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same rule as the top bar button, leaving the default
        // handling to the superclass when there is no page history.
        if (webView != null && webView.canGoBack()) {
            back();
        } else {
            super.onBackPressed();
        }
    }

    // 渲染进程不可用时，用新的 WebView 替换原来的 WebView
    private void replaceWebView(WebView dead) {
        // Parent, layout parameters and index are read before removal so the replacement lands in
        // the same slot, below the top bar.
        ViewGroup parent = (ViewGroup) dead.getParent();
        ViewGroup.LayoutParams params = dead.getLayoutParams();
        int index = parent.indexOfChild(dead);
        parent.removeView(dead);
        dead.destroy();
        // Assigning the field matters: the bridge callbacks, back() and the reload after purchase
        // all read webView, not the dead view.
        webView = new WebView(dead.getContext());
        // Repeats the setup order from initView: injector, clients, then the "android" interface
        // only for the URL's own page, all before any load.
        JsBridgeInjector.getInstance().inject(webView);
        setupWebViewClient(webView);
        setupChromeClient(webView);
        if (JsBridgeInjector.isOwnPage(AppUtil.getWebUrl(getIntent().getStringExtra("myWebUrl")))) webView.addJavascriptInterface(new JsBridge(), "android");
        parent.addView(webView, index, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pay counter is reset once per activity creation, before initView builds the page.
        PayDispatcher.resetPayCounter();
    }

    @Override
    public void initView() {
        try {
            // If creating the WebView throws Resources.NotFoundException, it is retried with a
            // context made from an empty Configuration.
            webView = new WebView(HighQualityWeb.this);
        } catch (Resources.NotFoundException ex) {
            // 资源异常时改用新配置的 Context 创建 WebView
            DebugLog.info("MyWebPage 异常：" + ex);
            Context context = createConfigurationContext(new Configuration());
            webView = new WebView(context);
        }

        setupContentLayout(webView);

        // The injector runs for every URL; only the "android" interface below depends on
        // isOwnPage.
        JsBridgeInjector.getInstance().inject(webView);

        setupWebViewClient(webView);
        setupChromeClient(webView);
        String urlStr = getIntent().getStringExtra("myWebUrl");
        String webUrl = AppUtil.getWebUrl(urlStr);
        // The interface is added before loadUrl so it is already present on the first page that
        // loads.
        if (JsBridgeInjector.isOwnPage(webUrl)) webView.addJavascriptInterface(new JsBridge(), "android");
        DebugLog.info("加载的url链接:" + webUrl);
        webView.loadUrl(webUrl);
    }

    // H5 页面通过这个过来，然后再通过这个去接口 做支付
    public class JsBridge {

        /**
         * Parses the JSON into TLDCVideoConfig and posts it with ApiRequests.setVideoConfig2; on
         * success the page's successSetUp() function is called so the page can react.
         */
        @JavascriptInterface
        public void setVisualConfig(String info) {

            DebugLog.debugInfo("优质女神 H5 设置价格--" + info);


            if (TextUtils.isEmpty(info)) {
                AppUtil.showToast("参数为空");
                return;
            }

            Gson gson = new Gson();
            TLDCVideoConfig mConfigData = gson.fromJson(info, TLDCVideoConfig.class);

            // Gson can still return null for non-empty text such as the literal "null", so this
            // second check is needed.
            if (mConfigData == null) {
                AppUtil.showToast("参数为空");
                return;
            }

            DebugLog.debugInfo("收到的参数：info= " + info + "--最终结果= " + mConfigData);

            ApiRequests.setVideoConfig2(ActivityHolder.getFragmentActivity(), mConfigData, new CallbackAdapter() {
                @Override
                public void onSuccess(Object data, String message, int code, int errcode) {
                    super.onSuccess(data, message, code, errcode);
                    DebugLog.debugInfo("设置价格成功--code= " + code + "--msg= " + message);
                    // Bridge methods run on the WebView's background thread, so the toast is
                    // posted to the main handler.
                    ActivityHolder.mainHandler.post(() -> AppUtil.showToast(message));

                    if (webView != null) {
                        webView.loadUrl("javascript:successSetUp()");
                    }
                }

                @Override
                public void onFail(String apiUrl, int code, int errcode) {
                    super.onFail(apiUrl, code, errcode);
                    // Error handling is handed to SettingUtil with this activity and the failing
                    // API URL.
                    SettingUtil.INSTANCE.dealWithError(code, errcode, HighQualityWeb.this, apiUrl);
                    DebugLog.debugInfo("设置价格失败--code= " + code + "--msg= " + apiUrl);
                }
            });
        }

        // 进行奖励领取操作
        @JavascriptInterface
        public void applyRewardsPoints() {
            // Only a callback result of 1 opens DailyRewardActivity; any other code does nothing
            // here.
            TaskSignHelper.loadTaskInfo(recode -> {
                if (recode == 1) {
                    ActivityUtils.startActivityFinish(HighQualityWeb.this, DailyRewardActivity.class, false);
                }
            });
        }

        //跳转到异性用户的资料页
        @JavascriptInterface
        public void toUserInfoPage(int id, int sex) {
            // A profile opens only when the given sex differs from the cached user's; for the same
            // sex the call only logs.
            if (sex != CacheData.INSTANCE.getMSex()) {
                MFGT.INSTANCE.gotoUserInfoActivity(HighQualityWeb.this, id);
            }
            Log.e("mywebpageinfo", "数据:" + id + "   " + id);
        }

        /**
         * 分享
         *
         * @param data 要分享的数据
         */
        @JavascriptInterface
        public void shareImgBase64(String data, String type) {
            DebugLog.info("分享_shareImgBase64：" + data + "\n类型：" + type);
            // The arguments go to ReportClickListener in a different order from the JS call: type
            // first, then data.
            ReportClickListener.shareImageBase64(HighQualityWeb.this, type, data);
        }

        @JavascriptInterface
        public void shareUrl(String data, String type, String title, String content, String imgUrl) {
            DebugLog.info("分享_shareUrl_不能截屏_：" + data + "\n类型：" + type + "标题" + title + content + imgUrl);
            // The cached user id and nickname are added to the share parameters the page supplies.
            ReportClickListener.shareUrl(HighQualityWeb.this, data, type, title, content, imgUrl, CacheData.INSTANCE.getMUserId(), CacheData.INSTANCE.getMNick());
        }

        /**
         * @param productId  商品ID
         * @param payType    支付类型
         */
        @JavascriptInterface
        public void toPayDailyGiftPack(int productId, int payType) {
            DebugLog.info("跳转支付 toPayDailyGiftPack--购买商品ID--" + productId + "--支付类型--" + payType);
            // Payment runs in the activity, so success can reload this page through startPay.
            startPay(productId, payType);
        }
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
                //可以在这里动态获取标题
                if (!TextUtils.isEmpty(title)) {
                    // Titles containing "http" or of 15 or more characters keep the current text;
                    // for example "Daily Tasks" (11 characters) replaces it, while a URL-like
                    // title does not.
                    if (!title.contains("http") && title.length() < 15) {
                        if (titleView != null) {
                            titleView.setText(title);
                        }
                    }
                }
            }

            @Override
            public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
                return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
            }
        });

    }

    // 跳转支付，根据页面商品ID和支付类型
    private void startPay(int productId, int payType) {
        // The payment result code is passed on to onPurchaseSuccess, which decides whether to
        // reload.
        PayDispatcher.startPayNoDelay(this, productId, payType, rs -> {
            onPurchaseSuccess(rs);
        });
    }

    private void onPurchaseSuccess(int rs) {
        // The reload is posted to the main handler because WebView calls must run on the UI
        // thread.
        ActivityHolder.mainHandler.post(() -> reloadAfterPurchase(rs));
    }

    private void reloadAfterPurchase(int rs) {
        // Only a result of 1 triggers a reload; other codes leave the page as it is.
        if (rs == 1) {
            // 成功后再次刷新当前界面
            if (webView != null) {
                DebugLog.info("购买成功后刷新页面数据---22");
                // History is cleared before the reload so back() does not step into pages from
                // before the purchase.
                webView.clearHistory();
                webView.loadUrl(getIntent().getStringExtra("myWebUrl"));
            }
        }
    }

    private void setupWebViewClient(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // 在你的APP中打开链接；带 JS 桥时其他站点的链接交给浏览器
                return JsBridgeInjector.openOtherSiteOutside(AppUtil.getWebUrl(getIntent().getStringExtra("myWebUrl")), view, request)
                        || super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //页面加载完成
                ConversationSyncManager.getInstance().dismiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //页面开始加载
                ConversationSyncManager.getInstance().show(HighQualityWeb.this);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (error != null) {
                    int errorCode = error.getErrorCode();
                    if (error.getDescription() != null) {
                        String description = error.getDescription().toString();
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
                if (error != null) {
                    int primaryError = error.getPrimaryError();
                    error.toString();
                }
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // RenderProcessGoneDetail.didCrash needs API 26; on older versions nothing is
                // replaced, but true is still returned.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (detail.didCrash()) {
                        // 渲染进程崩溃了

                        // 记录log日志
                        DebugLog.errorTagged("MyWebView","渲染进程崩溃了！退出码: " + detail.rendererPriorityAtExit());

                        // 替换 WebView 后直接页面加载进下面这段代码
                        replaceWebView(view);
                        // The error page goes into the new WebView through the field, since view
                        // is the destroyed instance.
                        HighQualityWeb.this.webView.loadData("<h1>页面崩溃了</h1><p>我们正在努力修复，请稍后再试。</p>", "text/html", "UTF-8");


                    } else {
                        // 渲染进程因内存不足而被终止
                        DebugLog.errorTagged("MyWebView", "渲染进程因内存不足被终止");

                        //可以执行动作--替换 WebView 后重新加载
                        replaceWebView(view);
                        // After an out-of-memory kill, the new WebView reloads the original
                        // converted URL rather than showing an error page.
                        HighQualityWeb.this.webView.loadUrl(AppUtil.getWebUrl(getIntent().getStringExtra("myWebUrl")));
                    }
                }
                // Returning true tells the system the app handled the lost renderer, so the app
                // process is not killed with it.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PayDispatcher is told each time the activity returns to the foreground, for example
        // after an external payment screen closes.
        PayDispatcher.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed here, and afterwards the cached order state is cleared.
        if (webView != null) {
            webView.destroy();
        }
        // 清除订单缓存
        PayDispatcher.clearPayState();
    }

}
