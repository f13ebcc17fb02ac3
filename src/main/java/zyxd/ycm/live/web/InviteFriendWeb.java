/*
 * Hosts a web page in a WebView built in code under a title bar; the page URL comes from the
 * "myWebUrl" intent extra and is passed through AppUtil.getWebUrl before loading. Only pages that
 * JsBridgeInjector.isOwnPage accepts get the JsBridge object, under the name "android"; through it
 * a page can open links, share, pay, set video prices, open profiles and apply for, confirm or
 * revoke account deletion. Several of these paths report back to the page by calling a JavaScript
 * function on the same WebView. Back presses walk the WebView history first; once the history is
 * empty, they go to the page named by the "splashAdvertise" extra or finish. A loading indicator
 * is shown when a page starts and dismissed when it finishes, fails or reaches full progress,
 * while PayDispatcher state is reset, resumed and cleared along with the activity lifecycle.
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
import com.jaltavel.baselibrary.bean.TLDCResetAccountRequest;
import com.jaltavel.baselibrary.bean.TLDCTest;
import com.jaltavel.baselibrary.bean.TLDCVideoConfig;
import com.jaltavel.baselibrary.callback.RequestCallback;

import app.sync.ConversationSyncManager;

import bridge.JsBridgeInjector;
import bridge.ReportClickListener;

import me.jessyan.autosize.utils.LogUtils;

import app.media.ActivityHolder;
import app.media.ActivityUtils;
import app.media.DebugLog;
import app.media.PreferenceCache;

import app.home.LogoutUtil;
import app.home.LoginVerifyRouter;
import app.home.PayDispatcher;
import app.home.TaskSignHelper;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FindPresenter;
import zyxd.ycm.live.ui.activity.DailyRewardActivity;
import zyxd.ycm.live.ui.activity.LoginActivityNew;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.SettingUtil;

public class InviteFriendWeb extends BaseActivity {

    /**
     * Methods annotated with JavascriptInterface are callable from page script as
     * android.<name>(...); WebView runs these calls on its own background thread, not the main
     * thread.
     */
    public class JsBridge {

        @JavascriptInterface
        public void DownloadLink(String url) {
            // 用外部浏览器打开下载链接
            Intent intent = new Intent();
            // VIEW with the BROWSABLE category hands the URL to another app, such as a browser,
            // instead of loading it inside this WebView.
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setData(Uri.parse(url));
            InviteFriendWeb.this.startActivity(intent);
        }

        /**
         * Both inputs are checked before any request is sent: for example ID 0 or -1 only shows
         * the invalid-user toast, ID 123 with an empty reason shows the reason toast, and ID 123
         * with reason "a" calls applyResetAccount(123L, "a").
         */
        @JavascriptInterface
        public void applyLogout(int ID, String tr) {
            DebugLog.infoTagged(logTag, "注销的用户——" + ID + "--理由--" + tr);
            if (ID <= 0) {
                AppUtil.showToast("用户失效，请退出页面重新走注销流程");
            } else {
                if (TextUtils.isEmpty(tr)) {
                    AppUtil.showToast("请至少选择一个注销理由");
                } else {
                    DebugLog.infoTagged(logTag, "注销账号_applyLogout：" + ID + "注销理由：" + tr);
                    applyResetAccount((long) ID, tr);
                }
            }
        }

        /**
         * Script can close the activity directly with this, without going through back() and its
         * target-page handling.
         */
        @JavascriptInterface
        public void cancelResetAccount() {
            DebugLog.infoTagged(logTag, "取消注销");
            finish();
        }

        @JavascriptInterface
        public void jumpToLoginPage() {
            DebugLog.info("跳转登录注册页 jumpToLoginPage");
            // The arguments 9 and true are passed to LoginVerifyRouter unchanged; their meaning
            // lies in that class.
            LoginVerifyRouter.checkLoginVerifyState(InviteFriendWeb.this, 9, true);
        }

        /**
         * Unlike applyLogout, no reason is needed; any ID above zero goes straight to
         * revokeResetAccount.
         */
        @JavascriptInterface
        public void recalledLogout(int ID) {
            DebugLog.infoTagged(logTag, "撤回注销的用户——" + ID);
            if (ID <= 0) {
                AppUtil.showToast("用户失效，请退出页面重新走注销流程");
            } else {
                DebugLog.infoTagged(logTag, "撤回注销账号_recalledLogout：" + ID);
                revokeResetAccount((long) ID);
            }
        }

        @JavascriptInterface
        public void setVisualConfig(String info) {
            DebugLog.debugInfo("优质女神 H5 设置价格--" + info);
            if (TextUtils.isEmpty(info)) {
                AppUtil.showToast("参数为空");
                return;
            }
            // The JSON is mapped onto TLDCVideoConfig by field name; a null result is rejected the
            // same way as an empty string.
            TLDCVideoConfig result = new Gson().fromJson(info, TLDCVideoConfig.class);
            if (result == null) {
                AppUtil.showToast("参数为空");
                return;
            }
            DebugLog.debugInfo("收到的参数：info= " + info + "--最终结果= " + result);

            // The request is tied to ActivityHolder.getFragmentActivity() rather than to this
            // activity, while failures are still reported against this activity.
            ApiRequests.setVideoConfig2(
                    ActivityHolder.getFragmentActivity(),
                    result,
                    new CallbackAdapter() {
                        public void onSuccess(Object entity, String msg, int code, int extra) {
                            super.onSuccess(entity, msg, code, extra);
                            DebugLog.debugInfo("设置价格成功--code= " + code + "--msg= " + msg);
                            // The toast is posted to the main handler so it is shown from the main
                            // thread whatever thread delivers the callback.
                            ActivityHolder.mainHandler.post(() -> show(msg));
                            if (webView != null) {
                                // Tells the page the price was saved by calling its successSetUp()
                                // function; skipped if the WebView was already released after a
                                // renderer crash.
                                webView.loadUrl("javascript:successSetUp()");
                            }
                        }

                        public void onFail(String msg, int code, int audio) {
                            super.onFail(msg, code, audio);
                            SettingUtil.INSTANCE.dealWithError(code, code, InviteFriendWeb.this, msg);
                            DebugLog.debugInfo("设置价格失败--code= " + code + "--msg= " + msg);
                        }

                        private static void show(String msg) {
                            AppUtil.showToast(msg);
                        }
                    }
            );
        }

        /**
         * The image arrives as a Base64 string and is handed, with the share type, to
         * ReportClickListener, which does the sharing.
         */
        @JavascriptInterface
        public void shareImgBase64(String base64, String mType) {
            DebugLog.infoTagged(logTag, "分享_shareImgBase64：" + base64 + "\n类型：" + mType);
            ReportClickListener.shareImageBase64(InviteFriendWeb.this, mType, base64);
        }

        @JavascriptInterface
        public void shareUrl(String imgUrl, String mType, String huoDtitle, String huoDcontent, String link) {
            DebugLog.flowError("分享_shareUrl：" + imgUrl + "\n类型：" + mType + "标题" + huoDtitle + huoDcontent + link);
            // The current user's ID and nickname from CacheData are passed along with the page's
            // share data.
            ReportClickListener.shareLink(
                    InviteFriendWeb.this,
                    imgUrl,
                    mType,
                    huoDtitle,
                    huoDcontent,
                    link,
                    CacheData.INSTANCE.getMUserId(),
                    CacheData.INSTANCE.getMNick()
            );
        }

        @JavascriptInterface
        public void shareUrlAdvertise(String imgUrl, String mType, String huoDtitle, String huoDcontent, String adId) {
            DebugLog.infoTagged(logTag, "分享_shareUrlAdvertise：" + imgUrl + "\n类型：" + mType + "标题_" + huoDtitle + huoDcontent + adId);
            // The same shareLink call as shareUrl, except that the advertising ID goes in the link
            // slot.
            ReportClickListener.shareLink(
                    InviteFriendWeb.this,
                    imgUrl,
                    mType,
                    huoDtitle,
                    huoDcontent,
                    adId,
                    CacheData.INSTANCE.getMUserId(),
                    CacheData.INSTANCE.getMNick()
            );
        }

        /**
         * Same checks as applyLogout, but a valid call leads to confirmResetAccount, which deletes
         * the account and signs the user out.
         */
        @JavascriptInterface
        public void sureToResetAccount(int ID, String tr) {
            DebugLog.infoTagged(logTag, "注销的用户——" + ID + "--理由--" + tr);
            if (ID <= 0) {
                AppUtil.showToast("用户失效，请重新注销");
            } else {
                if (TextUtils.isEmpty(tr)) {
                    AppUtil.showToast("请至少选择一个注销理由");
                } else {
                    DebugLog.infoTagged(logTag, "注销账号_sureToResetAccount：" + ID + "注销理由：" + tr);
                    confirmResetAccount((long) ID, tr);
                }
            }
        }

        @JavascriptInterface
        public void toPayDailyGiftPack(int iID, int payID) {
            DebugLog.info("跳转支付 toPayDailyGiftPack--购买商品ID--" + iID + "--支付类型--" + payID);
            // iID becomes the pay level and payID the value passed to PayDispatcher; on success
            // the page is reloaded.
            startPurchase(iID, payID);
        }

        @JavascriptInterface
        public void toUserInfoPage(int mUserId, int sex) {
            // The profile opens only when the given sex differs from the current user's: with a
            // current sex of 1, a call with 2 opens the profile and a call with 1 only logs.
            if (sex != CacheData.INSTANCE.getMSex()) {
                MFGT.INSTANCE.gotoUserInfoActivity(InviteFriendWeb.this, mUserId);
            }
            DebugLog.infoTagged("mywebpageinfo", "数据:" + mUserId + "   " + mUserId);
        }

        @JavascriptInterface
        public void applyRewardsPoints() {
            // Task info is loaded first; its status decides in openDailyReward whether the reward
            // screen opens.
            TaskSignHelper.loadTaskInfo(status -> openDailyReward(status));
        }

        private void openDailyReward(int status) {
            // Only status 1 opens DailyRewardActivity; any other status does nothing.
            if (status == 1) {
                //调起
                ActivityUtils.startActivityFinish(InviteFriendWeb.this, DailyRewardActivity.class, false);
            }
        }
    }

    /**
     * Title bar height in pixels; zero until addTitleBar first computes it.
     */
    private int viewHeight;
    /**
     * Set by back() when it steps back in the WebView history and read by onReceivedTitle, so a
     * blank page reached by going back closes the activity.
     */
    private boolean goingBack = false;
    /**
     * Filled from the "splashAdvertise" extra; an empty value means the last back press simply
     * finishes.
     */
    private String targetPage = "";
    /**
     * The resolved URL is kept for reloading after a purchase and for deciding which links open
     * outside.
     */
    private String webUrl = "";
    /**
     * Set to null after the renderer process is lost; every later use checks for null first.
     */
    private WebView webView;
    private String logTag = "通用 WebView：";
    private TextView titleView;

    @Override
    protected int attachLayoutRes() {
        return R.layout.laiyuecom_activity_nothing_layout;
    }

    @Override
    public void initData() {
    }

    /**
     * The WebView is created in code instead of coming from the layout, so its context can be
     * replaced when creation fails.
     */
    @Override
    public void initView() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("splashAdvertise"))) {
            targetPage = getIntent().getStringExtra("splashAdvertise");
        }

        goingBack = false;
        try {
            webView = new WebView(this);
        } catch (Resources.NotFoundException e) {
            DebugLog.info("MyWebPage 异常：" + e);
            // 资源找不到时用默认配置重建
            webView = new WebView(createConfigurationContext(new Configuration()));
        }
        // The title bar and layout are added first, then the bridge and clients, all before
        // loadUrl so the first page start already shows the loading indicator.
        addTitleBar(webView);
        JsBridgeInjector.getInstance().inject(webView);
        setPageClient(webView);
        setChromeClient(webView);

        webUrl = getIntent().getStringExtra("myWebUrl");

        // 通过AppUtil获取实际加载的链接
        webUrl = AppUtil.getWebUrl(webUrl);
        // Pages that fail this check get no "android" object, so none of the JsBridge methods can
        // be reached from them.
        if (JsBridgeInjector.isOwnPage(webUrl)) webView.addJavascriptInterface(new JsBridge(), "android");
        DebugLog.flowError("加载的url链接:" + webUrl);
        webView.loadUrl(webUrl);
    }

    @Override
    public void start() {

    }

    @Override
    public void onBackPressed() {
        // The system back key and the title bar back button both go through back().
        back();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so the pay counter starts fresh for each instance of this
        // page.
        PayDispatcher.resetPayCounter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Skipped when a renderer crash already destroyed and released the WebView.
            webView.destroy();
        }
        PayDispatcher.clearPayState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PayDispatcher.onResume();
    }

    /**
     * 添加title导航栏
     */
    private void addTitleBar(WebView webView) {
        LinearLayout baseLayout = new LinearLayout(this);
        baseLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
        LinearLayout.LayoutParams baseRes =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View viewTitle = View.inflate(this, R.layout.laiyuecom_view_top_layout, null);
        // 50 dp is converted to pixels only once; later calls reuse the stored height.
        if (viewHeight == 0) viewHeight = ActivityUtils.dpToPx(50.0F);
        LinearLayout.LayoutParams rel =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        rel.height = viewHeight;
        viewTitle.setLayoutParams(rel);
        titleView = viewTitle.findViewById(R.id.topViewTitle);

        String myTitle = getIntent().getStringExtra("myWebTitle");
        // The intent title is shown until the page reports a usable title of its own.
        titleView.setText(myTitle);

        baseLayout.addView(viewTitle);
        // Both sizes are MATCH_PARENT; since the title bar was added first in this vertical
        // layout, the WebView fills the space below it.
        baseLayout.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        viewTitle.findViewById(R.id.topViewBack).setOnClickListener(this::onBackButtonClick);

        // addContentView adds the layout next to whatever the activity layout put in the content
        // area, rather than replacing it.
        addContentView(baseLayout, baseRes);
    }

    /**
     * Title 返回按钮点击事件
     */
    private void onBackButtonClick(View v) {
        back();
    }

    /**
     * 返回事件处理
     */
    private void back() {
        // A null WebView, as after a renderer crash, skips the history step and goes straight to
        // leaving the page.
        if (webView != null && webView.canGoBack()) {
            goingBack = true;
            webView.goBack();
        } else {
            if (!TextUtils.isEmpty(targetPage)) {
                // Only "Home" and "Login" lead somewhere; any other non-empty value only logs, and
                // the activity stays open.
                if ("Home".equals(targetPage)) {
                    ActivityUtils.startActivityFinish(this, MainActivity.class, true);
                } else if ("Login".equals(targetPage)) {
                    AppUtil.startLoginActivity(this, null, true, 0);
                }
                DebugLog.infoTagged(logTag, "闪屏回到指定页面");
            } else {
                DebugLog.infoTagged(logTag, "-finish");
                finish();
            }
        }
    }

    private void setChromeClient(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                //网页加载进度
                LogUtils.d("网页加载进度：" + newProgress + "%");
                // Full progress also dismisses the loader, in addition to onPageFinished, so it
                // may be dismissed more than once per page.
                if (newProgress == 100) {
                    //加载完成，在界面上隐藏loading
                    ConversationSyncManager.getInstance().dismiss();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title) && !title.contains("http") && title.length() < 15) {
                    DebugLog.infoTagged(logTag, "标题：" + title);
                    // goingBack is never cleared after a back step in this class, so once back has
                    // been used, any later "about:blank" title finishes the activity.
                    if (!goingBack || !"about:blank".equals(title)) {
                        if (titleView != null) titleView.setText(title);
                    } else {
                        InviteFriendWeb.this.finish();
                    }
                }
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }

    private void setPageClient(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {

            //开始加载网页时要做的工作
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //加载动画
                ConversationSyncManager.getInstance().show(InviteFriendWeb.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //加载完成，在界面上隐藏loading
                ConversationSyncManager.getInstance().dismiss();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Defaults of 0 and null are logged when the error object or its description is
                // missing.
                int errorCode = 0;
                String errorMsg = null;
                if (error != null) {
                    errorCode = error.getErrorCode();
                    if (error.getDescription() != null) {
                        errorMsg = error.getDescription().toString();
                    }
                }
                DebugLog.infoTagged(logTag, "-onReceivedError 网络加载异常:" + errorCode + " msg:" + errorMsg);
                ConversationSyncManager.getInstance().dismiss();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
                int errorCode = 0;
                String errorMsg = "";
                if (error != null) {
                    errorCode = error.getPrimaryError();
                    errorMsg = error.toString();
                }
                DebugLog.infoTagged(logTag, "-onReceivedSslError 网络加载异常:" + errorCode + " msg:" + errorMsg);
                ConversationSyncManager.getInstance().dismiss();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest url) {
                // Returning true keeps the WebView from loading the request; JsBridgeInjector
                // decides this from the starting URL, and otherwise the default lets the WebView
                // load it.
                return JsBridgeInjector.openOtherSiteOutside(webUrl, view, url)
                        || super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // The detail methods used below exist only from API 26 (O) onward.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (detail.didCrash()) {
                        // 网页引擎自身崩溃了
                        DebugLog.errorTagged("MyWebView", "渲染进程崩溃了！退出时优先级: " + detail.rendererPriorityAtExit());
                    } else {
                        // 系统因为资源不足（内存不足）杀死了它
                        DebugLog.errorTagged("MyWebView", "渲染进程因内存不足被终止");
                    }
                    // 该 WebView 已不可用：移除并销毁，再按返回处理（回到闪屏指定页面或关闭）
                    if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
                    // Clearing the field makes back() skip the history check and onDestroy skip a
                    // second destroy of the same view.
                    if (view == InviteFriendWeb.this.webView) InviteFriendWeb.this.webView = null;
                    view.destroy();
                    // With no WebView left, back() either opens the target page or finishes.
                    back();
                    // 返回 true，告诉系统你处理了这个异常，App不会崩溃
                    return true;
                }
                // Any other case also reports the loss as handled.
                return true;
            }
        });
    }

    /**
     * 重新加载页面
     */
    private void reloadAfterPurchase(int payStatus) {
        // Only pay status 1 reloads; any other status leaves the page as it is.
        if (payStatus == 1 && webView != null) {
            DebugLog.infoTagged(logTag, "购买成功后刷新页面数据---22" + webUrl);
            // History is cleared before reloading the saved URL, so back presses do not walk
            // through older pages.
            webView.clearHistory();
            webView.loadUrl(webUrl);
        }
    }

    /**
     * 重新加载页面（UI线程执行）
     */
    private void reloadAfterPurchaseOnUi(int payStatus) {
        // WebView calls belong on the main thread, so the reload is posted through the main
        // handler whatever thread the pay result arrives on.
        ActivityHolder.mainHandler.post(() -> reloadAfterPurchase(payStatus));
    }

    private void startPurchase(int payLevel, int val) {
        // The pay level and value go to PayDispatcher unchanged, and reloadAfterPurchaseOnUi
        // receives the resulting pay status.
        PayDispatcher.startPayNoDelay(
                this,
                payLevel,
                val,
                this::reloadAfterPurchaseOnUi
        );
    }

    /**
     * Sends the deletion request with the user ID and reason; on success the page's
     * successRevoke() is called, and on failure the code and message go to SettingUtil.
     */
    private void applyResetAccount(long mUserId, String reason) {
        ApiRequests.applyLogoutAccount(
                InviteFriendWeb.this,
                new TLDCResetAccountRequest(mUserId, reason),
                new CallbackAdapter() {
                    public void onFail(String msg, int code, int audio) {
                        DebugLog.infoTagged("申请注销失败--code= ", code + "--msg= " + msg);
                        SettingUtil.INSTANCE.dealWithError(code, code, InviteFriendWeb.this, msg);
                    }

                    @Override
                    public void onSuccess(Object data, String msg, int userId, int enable) {
                        if (webView != null) {
                            webView.loadUrl("javascript:successRevoke()");
                        }
                    }
                }
        );
    }

    private void confirmResetAccount(long mUserId, String reason) {
        // The deletion is confirmed through FindPresenter rather than ApiRequests; on failure the
        // message is shown with a "注销异常：" prefix and a second code of 0.
        new FindPresenter().resetAccount(
                new TLDCResetAccountRequest(mUserId, reason),
                new RequestCallback() {
                    @Override
                    public void onFail(String msg, int code, int failed) {
                        SettingUtil.INSTANCE.dealWithError(code, 0, InviteFriendWeb.this, "注销异常：" + msg);
                    }

                    @Override
                    public void onSuccess(Object entity, String msg, int code, int audio) {
                        AppUtil.showToast("账号注销成功");
                        // 执行退出清理逻辑
                        LogoutUtil.logoutCleanup(InviteFriendWeb.this);
                        CacheData cd = CacheData.INSTANCE;
                        // Once logout cleanup has run, the cached user ID, age and stored nickname
                        // are reset so that nothing of the deleted account remains.
                        cd.setMUserId(0L);
                        cd.setMAge("");
                        PreferenceCache.getInstance().putString("myNickName", "");
                        Intent it = new Intent(InviteFriendWeb.this, LoginActivityNew.class);
                        // NEW_TASK together with CLEAR_TASK starts the login screen in a fresh
                        // task, removing this and every other activity of the old task.
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        AppUtil.startLoginActivity(InviteFriendWeb.this, it, true, 7);
                    }
                }
        );
    }

    private void revokeResetAccount(long mUserId) {
        // Revoking needs only the user ID, wrapped in TLDCTest; success shows a toast and closes
        // the page, and failure goes to SettingUtil.
        ApiRequests.recallLogout(
                InviteFriendWeb.this,
                new TLDCTest(mUserId),
                new CallbackAdapter() {
                    @Override
                    public void onSuccess(Object data, String msg, int code, int audio) {
                        AppUtil.showToast("已撤销成功");
                        InviteFriendWeb.this.finish();
                    }

                    public void onFail(String msg, int code, int audio) {
                        DebugLog.infoTagged("撤回注销失败--code= ", code + "--msg= " + msg);
                        SettingUtil.INSTANCE.dealWithError(code, code, InviteFriendWeb.this, msg);
                    }
                }
        );
    }
}
