/*
 * Hosts the income web page in a WebView built in code and placed under an inflated top bar that
 * shows the title, a back control and an optional reward-details link. initData creates the
 * WebView, wraps it with the top bar, installs the page and chrome clients, registers
 * InComeJsBridge as "android" only when JsBridgeInjector.isOwnPage accepts the URL, and then loads
 * it. The clients show and hide a loading indicator around each load, send other-site links to the
 * system and close the screen if the render process dies. Two flags link callbacks: goBackPending
 * lets an "about:blank" title after a back step close the screen, and verifyPending makes onResume
 * run the page's refreshload script after a verify jump. EventBus subscribers re-run the page's
 * WeChat auth refresh script.
 */
package zyxd.ycm.live.web;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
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

import com.laiyue.hu.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.jaltavel.baselibrary.bean.TLDCRecommendListRequest;
import com.jaltavel.baselibrary.callback.RequestCallback;

import app.sync.ConversationSyncManager;

import bridge.JsBridgeInjector;

import org.greenrobot.eventbus.Subscribe;

import event.ErrorReporter;
import lk.LoginRefreshEvent;

import me.jessyan.autosize.utils.LogUtils;

import app.media.AppConfig;
import app.media.ActivityUtils;
import app.media.DebugLog;
import app.media.ToastUtil;

import app.home.LoginVerifyRouter;
import app.home.WxApiHelper;

import org.greenrobot.eventbus.ThreadMode;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FindPresenter;
import zyxd.ycm.live.ui.activity.VerifyCentreActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;

public class MyInComeActivity extends BaseActivity {

    /**
     * Created in initData, so it is null before that; back, onBackPressed, onResume and onDestroy
     * check it for null.
     */
    private WebView webView;
    /**
     * Set just before webView.goBack() in back(); onReceivedTitle then finishes the activity when
     * the page it returned to reports the title "about:blank". Reset to false in initData.
     */
    private boolean goBackPending = false;
    private TextView titleView;
    /**
     * Static, so the 50dp-to-pixel conversion in addTopBar is done once per process and reused by
     * later instances; zero means it has not been computed yet.
     */
    private static int topBarHeight;
    /**
     * Set by the bridge before opening VerifyCentreActivity so that the next onResume asks the
     * page to refresh; cleared after that one refresh.
     */
    private boolean verifyPending = false;
    /**
     * The URL as returned by AppUtil.getWebUrl; shouldOverrideUrlLoading compares the scheme and
     * host of each navigation against it, and jswxpay reloads it.
     */
    private String webUrl;


    /**
     * Wraps the top bar and the given WebView in a vertical LinearLayout and adds it with
     * addContentView, on top of the layout from attachLayoutRes rather than replacing it. It
     * assigns titleView, so it must run before the chrome client can set page titles.
     */
    private void addTopBar(WebView webView) {

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        View topBar = View.inflate(this, R.layout.laiyuecom_view_top_layout, null);

        // Computed only on first use; on a screen where 50dp maps to 150px, 150 is stored and
        // every later top bar gets that height.
        if (topBarHeight == 0) {
            topBarHeight = ActivityUtils.dpToPx(50.0F);
        }

        // The reward-details link appears only when CacheData holds a non-empty reward URL; both
        // null and "" hide the whole right-side container.
        if (CacheData.INSTANCE.getRewardUrl() == null || CacheData.INSTANCE.getRewardUrl().equals("")) {
            topBar.findViewById(R.id.topViewRight).setVisibility(View.GONE);
        } else {
            topBar.findViewById(R.id.topViewRight)
                    .setVisibility(View.VISIBLE);
            TextView tvRightTitle = topBar.findViewById(R.id.topViewBackRightText);
            tvRightTitle.setVisibility(View.VISIBLE);
            tvRightTitle.setText("奖励明细");
            tvRightTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reward URL is read again at click time, so the URL cached at that moment
                    // is the one opened.
                    AppUtil.jumpToMyWebPageUserId(MyInComeActivity.this, CacheData.INSTANCE.getRewardUrl(), "", false);
                }
            });
        }

        LinearLayout.LayoutParams topBarParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The fixed pixel height replaces WRAP_CONTENT, so the bar is always topBarHeight tall
        // whatever the inflated layout's own size.
        topBarParams.height = topBarHeight;
        topBar.setLayoutParams(topBarParams);

        titleView = topBar.findViewById(R.id.topViewTitle);
        // The initial title comes from the launching intent's "myWebTitle" extra; onReceivedTitle
        // may replace it once the page reports a short title.
        String title = getIntent().getStringExtra("myWebTitle");
        titleView.setText(title);

        linearLayout.addView(topBar);
        // Added after the fixed-height bar, so with MATCH_PARENT in a vertical LinearLayout the
        // WebView takes the height left below it.
        linearLayout.addView(webView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        //指定返回按钮控件，同时初始化返回事件
        RelativeLayout back = topBar.findViewById(R.id.topViewBack);
        // The top bar's back control goes through back(), so it steps back in the WebView history
        // before it closes the activity.
        back.setOnClickListener(this::onTopBackClick);

        addContentView(linearLayout, layoutParams);

    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.laiyuecom_activity_nothing_layout;
    }

    /**
     * Setup order matters: the WebView must exist before addTopBar, and the clients are installed
     * before loadUrl so the first page's events reach them.
     */
    @Override
    public void initData() {
        DebugLog.info("我的收益--initData");
        goBackPending = false;
        CacheData.INSTANCE.setWxlogin(1);

        String url = AppConfig.INSTANCE.getIncomeUrl2();

        // If constructing the WebView with this activity's context throws
        // Resources.NotFoundException, it is built again from a context created with an empty
        // Configuration.
        try {
            webView = new WebView(this);
        } catch (Resources.NotFoundException e) {
            DebugLog.info("myIncome WB 异常：" + e);
            webView = new WebView(createConfigurationContext(new Configuration()));
        }

        addTopBar(webView);

        // JsBridgeInjector prepares the WebView here; the income bridge itself is added below only
        // for pages it accepts.
        JsBridgeInjector.getInstance().setup(webView);

        setPageClient(webView);
        setChromeClient(webView);

        // 显示加载中
        ConversationSyncManager.getInstance().show(this);

        webUrl = url;
        // webUrl ends up holding AppUtil.getWebUrl's result for the income URL from AppConfig;
        // that value is both loaded and later used for the host comparison.
        webUrl = AppUtil.getWebUrl(url);
        // The "android" interface is exposed only when isOwnPage accepts the resolved URL;
        // otherwise the page gets none of the InComeJsBridge methods.
        if (JsBridgeInjector.isOwnPage(webUrl)) webView.addJavascriptInterface(new InComeJsBridge(), "android");
        webView.loadUrl(webUrl);
    }

    private void setChromeClient(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                LogUtils.d("收益页面 网页加载进度：" + progress + "%");
                // Reaching 100 hides the loading indicator; onPageFinished and the error callbacks
                // also hide it, so whichever fires first closes it.
                if (progress == 100) {
                    ConversationSyncManager.getInstance().dismiss();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    // Only non-empty titles without "http" and shorter than 15 characters are
                    // used, so a page that reports its own URL as its title does not replace the
                    // bar text.
                    if (!title.contains("http") && title.length() < 15) {
                        // A back step that lands on "about:blank" closes the activity instead of
                        // showing the blank page; goBackPending is not reset here, so a later
                        // "about:blank" title after any earlier back step also closes it.
                        if (goBackPending && ("about:blank".equals(title))) {
                            finish();
                        } else {
                            if (titleView != null)
                                titleView.setText(title);
                        }
                    }
                }
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult jsPromptResult) {
                // Delegates to the default prompt handling; no prompt messages are intercepted
                // here.
                return super.onJsPrompt(view, url, message, defaultValue, jsPromptResult);
            }

        });
    }

    private void setPageClient(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            // Routes each navigation: a null URL is left to the WebView, a URL whose scheme or
            // host differs from webUrl goes to the system through ACTION_VIEW, and a same-site URL
            // is loaded explicitly in this WebView. For example, with webUrl on https, a link to
            // the same host over http differs by scheme and opens outside.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                DebugLog.info("收益页面：shouldOverrideUrlLoading：" + url);
                if (url == null)
                    return false;
                Uri target = Uri.parse(url);
                Uri base = Uri.parse(webUrl);
                if (!TextUtils.equals(target.getScheme(), base.getScheme())
                        || !TextUtils.equals(target.getHost(), base.getHost())) {
                    //其他站点的链接交给系统打开，不在带 JS 桥的 webView 里加载
                    try {
                        // If no activity can open the link, the exception is only logged;
                        // returning true still keeps the WebView from loading it.
                        startActivity(new Intent(Intent.ACTION_VIEW, target));
                    } catch (Exception e) {
                        DebugLog.info("收益页面：打开外部链接异常：" + e);
                    }
                    return true;
                }
                //页面跳转,用webView加载页面
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                DebugLog.info("收益页面：onPageStarted：" + url);
                // Shows the loading indicator at every page start, including same-site navigations
                // loaded through loadUrl above.
                ConversationSyncManager.getInstance().show(MyInComeActivity.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ConversationSyncManager.getInstance().dismiss();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // When the error object is null, the log shows code 0 and a null message.
                int errorCode = 0;
                String errorMsg = null;
                if (error != null) {
                    errorCode = error.getErrorCode();
                    if (error.getDescription() != null)
                        errorMsg = error.getDescription().toString();
                }

                DebugLog.info("收益页面 onReceivedError 网络加载异常:" + errorCode + " msg:" + errorMsg);

                ConversationSyncManager.getInstance().dismiss();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
                // The primary error code and the error text are only logged; after the cancel the
                // page stays unloaded and the indicator is dismissed.
                int primaryError = 0;
                String errorMsg = "";
                if (error != null) {
                    primaryError = error.getPrimaryError();
                    errorMsg = error.toString();
                }

                DebugLog.info("收益页面 onReceivedSslError 网络加载异常:" + primaryError + " msg:" + errorMsg);

                ConversationSyncManager.getInstance().dismiss();
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // Crash details are logged only on API 26 and above; after that the dead WebView
                // is removed from its parent, destroyed and the activity finished.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (detail.didCrash()) {
                        // 渲染进程因内部代码问题崩溃了！
                        DebugLog.errorTagged("MyWebView", "渲染进程崩溃了！退出码: " + detail.rendererPriorityAtExit());
                    } else {
                        // 渲染进程因内存不足被系统终止
                        DebugLog.errorTagged("MyWebView", "渲染进程因内存不足被终止");
                    }
                }
                // 该 WebView 已不可用，移除并销毁后关闭页面
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) parent.removeView(view);
                view.destroy();
                finish();
                // 返回 true 表示你已经处理了这个事件，阻止应用进程崩溃
                return true;
            }
        });
    }

    private void onTopBackClick(View view) {
        back();
    }

    @Override
    public void initView() {

    }

    /**
     * With history, steps back and marks goBackPending; without it, finishes. Shared by the top
     * bar's back control and onBackPressed.
     */
    private void back() {
        if (webView != null && webView.canGoBack()) {
            goBackPending = true;
            webView.goBack();
        } else {
            DebugLog.info("我的收益-finish");
            finish();
        }
    }

    /**
     * Starts a fresh MyInComeActivity through ActivityUtils.startActivityFinish; called when the
     * page asks to reopen itself.
     */
    private void reopenSelf() {
        DebugLog.info("跳转我的页面 jumpToMinePage ");
        ActivityUtils.startActivityFinish(this, MyInComeActivity.class, true);
    }

    @Override
    public void start() {

    }

    /**
     * EventBus handler on the main thread for ErrorReporter events: runs the page's
     * refreshWXAuthInfoApi script, then reloads webUrl. It uses webView, which exists only after
     * initData has run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jswxpay(ErrorReporter wxEnter) {
        Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_微信授权刷新");
        webView.loadUrl("javascript:refreshWXAuthInfoApi()");
        webView.loadUrl(webUrl);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jswxpay2(LoginRefreshEvent wxEnter) {
        DebugLog.info("xxx_1");
        webView.loadUrl("javascript:refreshWXAuthInfoApi()");
    }

    @Override
    public void onBackPressed() {
        // The back key first steps through the WebView history; only when there is none does the
        // default back handling run.
        if (webView != null && webView.canGoBack()) {
            back();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the WebView created in initData after the base class has handled its own
        // teardown.
        if (webView != null) webView.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从认证页面返回后刷新页面
        if (verifyPending && webView != null) {
            DebugLog.infoTagged("我的收益-onResume--刷新页面--", "isToVerifyPage= " + verifyPending);
            webView.loadUrl("javascript:refreshload()");
            verifyPending = false;
        }
    }

    public class InComeJsBridge {
        /** 重新打开收益页面 */
        @JavascriptInterface
        public void jumpToMineInfoPage() {
            DebugLog.info("重新加载收益页面 jumpToMyIncomePage ");
            reopenSelf();
        }

        /** 跳转我要认证页面 */
        @JavascriptInterface
        public void jumpToVerifyInAppPage() {
            DebugLog.info("跳转我要认证页面 jumpToVerifyInAppPage");
            // 返回时刷新页面
            verifyPending = true;
            ActivityUtils.startActivityFinish(MyInComeActivity.this, VerifyCentreActivity.class, true);
        }

        /** 跳转真人认证页面 */
        @JavascriptInterface
        public void jumpToRealPersonVerifyPage() {
            DebugLog.info("跳转真人认证页面 jumpToRealPersonVerifyPage ");
            LoginVerifyRouter.checkLoginVerifyStateWithExtras(MyInComeActivity.this, 15, false, false, "MyInComeActivity");
        }

        /** 跳转绑定手机号页面 */
        @JavascriptInterface
        public void bindPhone() {
            DebugLog.info("bindPhone");
            if (CacheData.INSTANCE.getVerifyType() == 1) {
                LoginVerifyRouter.checkLoginVerifyStateWithExtras(MyInComeActivity.this, 1, true, false, "VerifyCentreActivity");
            } else {
                LoginVerifyRouter.checkLoginVerifyStateWithExtras(MyInComeActivity.this, 1, true, false, "VerifyCentreActivity");
            }
        }

        /** 跳转认证中心页面 */
        @JavascriptInterface
        public void certerVideo() {
            DebugLog.info("certerVideo");
            // 返回时刷新页面
            verifyPending = true;
            ActivityUtils.startActivityFinish(MyInComeActivity.this, VerifyCentreActivity.class, true);
        }

        /** 微信提现wechatCash */
        @JavascriptInterface
        public void wechatCash(int goodsId) {
            DebugLog.info("weChatCash goodsId:" + goodsId);
            TLDCRecommendListRequest request = new TLDCRecommendListRequest(CacheData.INSTANCE.getMUserId(),goodsId);
            FindPresenter findPresenter = new FindPresenter();
            findPresenter.getRecommendList(MyInComeActivity.this,request, new RequestCallback() {
                @Override
                public void onSuccess(Object data, String msg, int resultCode, int isPayout) {
                    DebugLog.info("weChatCash onSuccess");
                    AppUtil.showToast(msg);
                }

                @Override
                public void onFail(String errorMsg, int errorCode, int errorType) {
                    DebugLog.info("weChatCash fail");
                    AppUtil.showToast(errorMsg);
                }
            });
        }

        /** 微信授权wechatAuthor */
        @JavascriptInterface
        public void wechatAuthor() {
            DebugLog.info("wechatAuthor");
            if(!WxApiHelper.isWxInstalled(MyInComeActivity.this)){
                ToastUtil.showMessage("您还未安装微信客户端！");
            }else {
                CacheData.INSTANCE.setWxlogin(1);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                WxApiHelper.sendReq(MyInComeActivity.this, req);
            }
        }

        /** toUserInfoPage(int userId) 跳转用户资料页面 */
        @JavascriptInterface
        public void toUserInfoPage(int userid) {
            DebugLog.info("toUserInfoPage:" + userid);
            MFGT.INSTANCE.gotoUserInfoActivity(MyInComeActivity.this, userid);
        }

        /** title(string str) 页面标题回调，仅记录日志 */
        @JavascriptInterface
        public void title(String str) {
            DebugLog.info("title:" + str);
        }


    }

}
