/*
 * Shows a web page full-screen in a window made fully transparent, so only the HTML content is
 * visible. onCreate sets the layout, resets the PayDispatcher counter and makes the window
 * transparent, then runs initView, which loads the "myWebUrl" extra and exposes
 * TransparentJsBridge as "android" only when isOwnPage accepts the URL. The bridge lets the page
 * share, open profile, login and reward screens, close itself or start a payment; a payment result
 * of 1 clears history and reloads webUrl on the main handler. Back steps through history, then
 * returns to the screen named by the "splashAdvertise" extra or finishes.
 */
package zyxd.ycm.live.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.laiyue.hu.R;

import bridge.JsBridgeInjector;
import bridge.ReportClickListener;

import app.media.ActivityHolder;
import app.media.ActivityUtils;
import app.media.DebugLog;

import app.home.LoginVerifyRouter;
import app.home.PayDispatcher;
import app.home.TaskSignHelper;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.DailyRewardActivity;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;

/**
 * 透明背景 WebView 页面
 * <p>
 * 背景完全透明，只展示 WebView 内容
 * WebView 背景色也设为透明，确保全透明效果
 */
public class MyWebPageTransparent extends BasePage {

    /**
     * Set to null by releaseDeadWebView, so back() and onDestroy skip a WebView that has already
     * been destroyed.
     */
    private WebView webView;
    private boolean goBackPending = false;
    /**
     * Starts empty; initView replaces it with AppUtil.getWebUrl of the "myWebUrl" extra, and
     * reloadAfterPurchase loads it again.
     */
    private String webUrl = "";
    /**
     * Holds the "splashAdvertise" extra when it is non-empty; back() reads it as "Home" or "Login"
     * once there is no history left.
     */
    private String strReturnPage = "";
    private String loggerDescription = "通用透明背景 WebView：";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laiyuecom_activity_transparent_layout);
        // The payment counter is reset each time this screen is created, before the page can start
        // a payment.
        PayDispatcher.resetPayCounter();

        // 设置全透明窗口
        setupTransparentWindow();
        initView();
    }

    /**
     * 设置全透明窗口效果
     * <p>
     * 关键：
     * 1. 设置 window 背景为透明
     * 2. 去除状态栏颜色，让 HTML 背景完全透出
     */
    @SuppressLint("ResourceType")
    private void setupTransparentWindow() {
        Window window = getWindow();

        // 状态栏设为透明
        window.setStatusBarColor(Color.TRANSPARENT);

        // 设置 window 背景为完全透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 窗口靠底部
        window.setGravity(Gravity.BOTTOM);

        // 设置 window 尺寸
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // 全屏宽度
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 全屏高度
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置背景遮罩为0，前面的透明色不受影响
        layoutParams.dimAmount = 0.0f;
        // 应用布局参数
        window.setDimAmount(0.0f);
        // The attributes object is the window's own, edited above; setAttributes applies the
        // width, height and dim changes.
        window.setAttributes(layoutParams);

        // 去除窗口内边距
        window.getDecorView().setPadding(0, 0, 0, 0);
    }

    public void initView() {

        // The extra is read only when non-empty; otherwise strReturnPage stays "" and back()
        // simply finishes.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("splashAdvertise"))) {
            strReturnPage = getIntent().getStringExtra("splashAdvertise");
        }

        goBackPending = false;

        // If looking up the layout WebView throws Resources.NotFoundException, a WebView is built
        // from a context created with an empty Configuration.
        try {
            webView = findViewById(R.id.web_view);
        } catch (Resources.NotFoundException e) {
            DebugLog.info("MyWebPage 异常：" + e);
            webView = new WebView(createConfigurationContext(new Configuration()));
        }

        // A transparent background color plus alpha 0 on the background drawable keeps the WebView
        // itself from painting over the transparent window; a software layer type is also set
        // here.
        if (webView != null) {
            // 透明背景
            webView.setBackgroundColor(getColor(R.color.transparent));

            // 设置 WebView 背景 alpha 为 0，确保完全透明
            if (webView.getBackground() != null) {
                DebugLog.info(loggerDescription + "防诈--设置背景透明");
                webView.getBackground().setAlpha(0);
            }

            // 使用软件绘制层
            webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }

        // 开启 JS 等设置，H5 才能调用 android 桥
        JsBridgeInjector.getInstance().inject(webView);
        // 设置页面客户端
        setPageClient(webView);

        webUrl = getIntent().getStringExtra("myWebUrl");
        // webUrl ends up holding AppUtil.getWebUrl's result for the intent's "myWebUrl" extra.
        webUrl = AppUtil.getWebUrl(webUrl);
        // The "android" interface is added only when isOwnPage accepts the resolved URL, so other
        // pages cannot call the TransparentJsBridge methods.
        if (JsBridgeInjector.isOwnPage(webUrl)) webView.addJavascriptInterface(new TransparentJsBridge(), "android");
        DebugLog.flowError("加载的url链接:" + webUrl);
        webView.loadUrl(webUrl);
    }

    /**
     * 购买成功后，刷新页面数据
     * */
    private void postReload(int result) {
        // The reload is posted to ActivityHolder.mainHandler, so the WebView is touched there
        // whatever thread delivered the pay result.
        ActivityHolder.mainHandler.post(() -> {
            reloadAfterPurchase(result);
        });
    }

    private void reloadAfterPurchase(int result) {
        // Only result 1 reloads; any other result leaves the page as it is. History is cleared
        // before webUrl is loaded again.
        if (result == 1) {
            if (webView != null) {
                DebugLog.infoTagged(loggerDescription, "购买成功后刷新页面数据---22" + webUrl);
                webView.clearHistory();
                webView.loadUrl(webUrl);
            }
        }
    }

    private void setPageClient(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return JsBridgeInjector.openOtherSiteOutside(webUrl, view, request)
                        || super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // Both outcomes release the dead WebView and close the page; returning true keeps
                // the app process running.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (detail.didCrash()) {
                        // 渲染进程因内部代码问题崩溃了！
                        DebugLog.errorTagged("MyWebView", "渲染进程崩溃了！退出码: " + detail.rendererPriorityAtExit());
                        // 释放已失效的 WebView 并关闭页面
                        releaseDeadWebView(view);
                    } else {
                        // 渲染进程因内存不足被系统终止
                        DebugLog.errorTagged("MyWebView", "渲染进程因内存不足被终止");
                        releaseDeadWebView(view); // 释放已失效的 WebView 并关闭页面
                    }
                }
                // 返回 true 表示你已经处理了这个事件，阻止应用进程崩溃
                return true;
            }
        });
    }

    /**
     * Detaches the view, clears the field when it is the current WebView so that back() and
     * onDestroy no longer use it, destroys it and then finishes the activity.
     */
    private void releaseDeadWebView(WebView view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        if (view == webView) webView = null;
        view.destroy();
        finish();
    }

    /**
     * 透明背景页面结束
     */
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // The back key always goes through back(), never straight to the default handling.
        back();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PayDispatcher is told about each resume, for example on returning from a payment screen.
        PayDispatcher.onResume();
    }

    /**
     * With history, steps back; otherwise a "Home" return target opens MainActivity and "Login"
     * opens the login screen. Any other non-empty value only logs and returns, leaving this screen
     * open, and an empty value finishes it.
     */
    private void back() {
        if (webView != null && webView.canGoBack()) {
            goBackPending = true;
            webView.goBack();
        } else {
            if (!TextUtils.isEmpty(strReturnPage)) {
                if ("Home".equals(strReturnPage)) {
                    ActivityUtils.startActivityFinish(MyWebPageTransparent.this, MainActivity.class, true);
                } else if ("Login".equals(strReturnPage)) {
                    AppUtil.startLoginActivity(MyWebPageTransparent.this, null, true, 8);
                }
                DebugLog.infoTagged(loggerDescription, "闪屏回到指定页面");
                return;
            }
            DebugLog.infoTagged(loggerDescription, "-finish");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) webView.destroy();
        // Payment state is cleared when the screen is destroyed, after the WebView is released.
        PayDispatcher.clearPayState();
    }

    /**
     * Methods that page JavaScript calls through the "android" object; they run on a WebView
     * background thread.
     */
    public class TransparentJsBridge {

        /**
         * Opens DailyRewardActivity only when the task state is 1; any other state does nothing.
         */
        private void openDailyReward(int observerFlag) {
            if (observerFlag == 1) {
                ActivityUtils.startActivityFinish(MyWebPageTransparent.this, DailyRewardActivity.class, false);
            }
        }

        @JavascriptInterface
        public void DownloadLink(String url) {
            // Hands the page-supplied URL to the system as a browsable ACTION_VIEW intent.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }

        /**
         * 分享 Base64 图片
         */
        @JavascriptInterface
        public void shareImgBase64(String base64Url, String strTitle) {
            DebugLog.infoTagged(loggerDescription, "分享_shareImgBase64：" + base64Url + "\n类型：" + strTitle);
            ReportClickListener.shareImageBase64(MyWebPageTransparent.this, strTitle,base64Url);
        }

        /**
         * 分享链接
         */
        @JavascriptInterface
        public void shareUrl(String url,String strTitle,String strLogin,String strDetail,String strShareUrl) {
            DebugLog.flowError("分享_shareUrl：" + url + "\n类型：" + strTitle + "标题" + strLogin + strDetail + strShareUrl);
            ReportClickListener.shareUrl(MyWebPageTransparent.this, url,strTitle,strLogin,strDetail,strShareUrl, CacheData.INSTANCE.getMUserId(), CacheData.INSTANCE.getMNick());
        }

        @JavascriptInterface
        public void shareUrlAdvertise(String url, String strTitle, String strCode, String strCodeUrl, String strShareUrl) {
            DebugLog.infoTagged(loggerDescription, "分享_shareUrlAdvertise：" + url + "\n类型：" + strTitle + "标题_" + strCode + strCodeUrl + strShareUrl);
            ReportClickListener.shareUrl(MyWebPageTransparent.this, url,strTitle,strCode,strCodeUrl,strShareUrl, CacheData.INSTANCE.getMUserId(), CacheData.INSTANCE.getMNick());
        }

        @JavascriptInterface
        public void toUserInfoPage(int userId,int userSex) {
            // Opens the profile only when userSex differs from the cached user's sex; the log line
            // runs in either case.
            if(userSex != CacheData.INSTANCE.getMSex())
                MFGT.INSTANCE.gotoUserInfoActivity(MyWebPageTransparent.this, userId);
            DebugLog.infoTagged("mywebpageinfo", "数据:" + userId + "   " + userId);
        }

        /**
         * 关闭防诈小测试页面
         */
        @JavascriptInterface
        public void closeTestTo() {
            // closeTestTo and gotItTo both only log and finish this screen.
            DebugLog.info(loggerDescription + "防诈--关闭防诈小测试");
            finish();
        }

        @JavascriptInterface
        public void gotItTo() {
            DebugLog.info(loggerDescription + "防诈--知道了刷新个人主页数据");
            finish();
        }

        @JavascriptInterface
        public void applyRewardsPoints() {
            // The state from TaskSignHelper.loadTaskInfo decides whether the daily reward screen
            // opens.
            TaskSignHelper.loadTaskInfo(state -> {
                openDailyReward(state);
            });
        }

        /**
         * 跳转登录注册页 jumpToLoginPage
         */
        @JavascriptInterface
        public void jumpToLoginPage() {
            DebugLog.info("跳转登录注册页 jumpToLoginPage");
            LoginVerifyRouter.checkLoginVerifyState(MyWebPageTransparent.this, 9, true);
        }

        /**
         * 跳转支付每日礼包
         */
        @JavascriptInterface
        public void toPayDailyGiftPack(int goodsId, int showSource) {
            DebugLog.info("跳转支付 toPayDailyGiftPack--购买商品ID--" + goodsId + "--支付类型--" + showSource);
            // Forwards to requestPay, whose callback reloads the page when the result is 1.
            requestPay(goodsId, showSource);
        }

    }

    private void requestPay(int goodsId, int source) {
        // Starts the payment at once through PayDispatcher; the result goes through postReload.
        PayDispatcher.startPayNoDelay(MyWebPageTransparent.this, goodsId, source, result -> postReload(result));
    }
}
