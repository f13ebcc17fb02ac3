/*
 * Hosts a full-screen WebView inside a fragment, keeps a placeholder over it while pages load, and
 * gives pages that JsBridgeInjector.isOwnPage accepts a JavaScript object named "android".
 * initViews builds the WebView, attaches the page and browser clients, and only then loads the URL
 * taken from the fragment arguments. The clients show or hide the placeholder through
 * hideLoadingView, which reads the errorCode field they write. The JsBridge methods receive page
 * requests for account closing, payment, sharing, navigation, price setting and file upload, and
 * hand them to request helpers; their callbacks report back by running JavaScript functions in the
 * same WebView. After a renderer crash, recreateWebView repeats the same wiring as initViews, and
 * onDestroyView destroys the view and clears payment state.
 */
package zyxd.ycm.live.web;

import android.app.Activity;
import android.content.Context;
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

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.laiyue.hu.R;
import com.jaltavel.baselibrary.base.BaseSimpleFragment;
import com.jaltavel.baselibrary.bean.TLDCResetAccountRequest;
import com.jaltavel.baselibrary.bean.TLDCTest;
import com.jaltavel.baselibrary.bean.TLDCVideoConfig;
import com.jaltavel.baselibrary.callback.RequestCallback;
import com.jaltavel.baselibrary.event.DismissDialogEvent;
import com.jaltavel.baselibrary.widget.PlaceholderView;

import upload.ImageUploadCallback;

import bridge.JsBridgeInjector;
import bridge.ReportClickListener;

import java.io.File;

import match.MatchAgainEvent;

import me.jessyan.autosize.utils.LogUtils;

import app.media.ConnectivityHelper;
import app.media.FileUtils2;
import app.media.ActivityHolder;
import app.media.Logger;
import app.media.ActivityUtils;
import app.media.PreferenceCache;

import app.home.TaskSignHelper;
import app.home.LoginVerifyRouter;
import app.home.LogoutUtil;
import app.home.PayDispatcher;

import app.chat2.ActivityRouter;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import app.util.RxScheduler;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

import kotlin.Unit;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FindPresenter;
import zyxd.ycm.live.ui.activity.DailyRewardActivity;
import zyxd.ycm.live.ui.activity.LoginActivityNew;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.SettingUtil;
import zyxd.ycm.live.utils.UploadUtils;

public class MyWebFragment extends BaseSimpleFragment {
    private LinearLayout linearContainer;
    /**
     * Starts empty and is replaced by the "myWebUrl" argument, normalized by AppUtil.getWebUrl.
     * Reloads, crash recovery and the post-payment refresh all reuse it, and
     * shouldOverrideUrlLoading uses its host as the reference.
     */
    private String url = "";
    private WebView webView;
    private String logTag = "通用 WebView：";
    /**
     * Set to 50 dp the first time addWebViewToContainer runs while it is still zero, and kept
     * after that.
     */
    private int contentHeight;
    private PlaceholderView placeholderView;
    private ViewGroup contentLayout;
    /**
     * Cleared to 0 at every page start and overwritten with the primary error of an SSL failure;
     * hideLoadingView hides the placeholder only while this is zero or more.
     */
    private int errorCode = 0;
    /**
     * Optional "key_bundle_data" argument. When it is non-empty it is pasted unquoted into a
     * javascript: call at 100% progress, so it must be a valid JavaScript expression, such as an
     * object literal.
     */
    String bundleData = null;

    @Override
    public int attachLayoutRes() {
        // The layout must contain the contentLayout and mPlaceholderView ids that initViews looks
        // up.
        return R.layout.laiyuecom_dialog_webview;
    }

    @Override
    public void initViews(View view) {
        // Looked up before the activity check, so onDestroyView can still clear it if
        // initialization stops early.
        contentLayout = (ViewGroup) view.findViewById(R.id.contentLayout);
        Activity activity = getActivity();
        // With no activity nothing else is built and webView, placeholderView and linearContainer
        // stay null; onDestroyView null-checks each of them.
        if (activity == null) {
            return;
        }
        placeholderView = view.findViewById(R.id.mPlaceholderView);
        placeholderView.showLoading(true);
        linearContainer = new LinearLayout(activity);
        // The pay counter is reset before any page can start a payment; onDestroyView clears the
        // pay state again.
        PayDispatcher.resetPayCounter();
        // If building the WebView throws Resources.NotFoundException, a second attempt is made on
        // a context created from a fresh, empty Configuration.
        try {
            webView = new WebView(activity);
        } catch (Resources.NotFoundException e) {
            Logger.info("MyWebPage 异常：" + e);
            Context context = activity.createConfigurationContext(new Configuration());
            webView = new WebView(context);
        }
        // Color 0 is fully transparent ARGB, so the fragment's background shows through until the
        // page paints.
        webView.setBackgroundColor(0);
        addWebViewToContainer(webView);
        //注入js交互
        JsBridgeInjector.getInstance().inject(webView);
        //通用网页加载结果回调
        setupWebViewClient(webView);
        //网页内容变化回调
        setupChromeClient(webView);

        // The WebView container is added to contentLayout after the placeholder, so the
        // placeholder has to be raised again to cover it.
        placeholderView.bringToFront();
        // Loading comes last so that the clients and the bridge are attached before the first
        // request is made.
        loadInitialUrl();
    }

    /**
     * Wraps the WebView in a vertical LinearLayout and places both so they fill contentLayout;
     * linearContainer stays the parent that recreateWebView later swaps views in.
     */
    private void addWebViewToContainer(WebView webView) {
        linearContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // A contentHeight of zero becomes 50 dp, converted to pixels; any other value is kept.
        contentHeight = contentHeight == 0 ? ActivityUtils.dpToPx(50f) : contentHeight;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.height = contentHeight;

        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        linearContainer.addView(webView, webViewParams);
        contentLayout.addView(linearContainer, params);
    }

    /**
     * With null arguments, url stays "" and bundleData stays null. An empty url after
     * normalization skips loadUrl, so the placeholder keeps showing its loading state.
     */
    private void loadInitialUrl() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("myWebUrl");
            bundleData = arguments.getString("key_bundle_data");
        }
        url = AppUtil.getWebUrl(url);
        //添加js交互方法，只给 App 自己的 H5 页面
        if (JsBridgeInjector.isOwnPage(url)) webView.addJavascriptInterface(new JsBridge(), "android");
        // The placeholder's retry action reloads the same normalized url.
        placeholderView.setOnPlaceholderListener(this::reloadPage);
        Logger.flowError("加载的url链接:" + url);
        if (!TextUtils.isEmpty(url))
            webView.loadUrl(url);
    }

    /**
     * Returns null only to satisfy a Kotlin function type that returns Unit; callers ignore the
     * value.
     */
    private Unit reloadPage() {
        webView.loadUrl(url);
        return null;
    }

    /**
     * Replaces a view whose renderer is gone with a new WebView on the same context and repeats
     * each step of initViews: transparency, injection, both clients and the bridge for own pages.
     * A change to the setup in one place must be copied to the other. It does not load anything;
     * the caller does.
     */
    private void recreateWebView(WebView deadView) {
        linearContainer.removeView(deadView);
        deadView.destroy();
        webView = new WebView(deadView.getContext());
        webView.setBackgroundColor(0);
        linearContainer.addView(webView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        JsBridgeInjector.getInstance().inject(webView);
        setupWebViewClient(webView);
        setupChromeClient(webView);
        if (JsBridgeInjector.isOwnPage(url)) webView.addJavascriptInterface(new JsBridge(), "android");
    }

    private void setupWebViewClient(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clears any earlier SSL code so that it cannot keep blocking hideLoadingView on
                // the next page.
                errorCode = 0;
                if (placeholderView != null) {
                    placeholderView.showLoading(true);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // When error is null, the log and placeholder get code 0 and a null message.
                int code = 0;
                String msg = null;
                if (error != null) {
                    code = error.getErrorCode();
                    msg = error.getDescription() != null ? error.getDescription().toString() : null;
                }
                // Runs for any failed request, main frame or not, because isForMainFrame is not
                // checked. While online the placeholder is simply hidden and the WebView shows
                // whatever it has; only while offline does the placeholder switch to its error
                // state.
                if (placeholderView != null) {
                    if (ConnectivityHelper.isNetworkOnline()) {
                        hideLoadingView();
                    } else {
                        placeholderView.showError(msg, true);
                    }
                }
                Logger.infoTagged(logTag, "-onReceivedError 网络加载异常:" + code + " msg:" + msg);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses the connection, so a page with a certificate error never
                // loads.
                handler.cancel();
                String sslErrorInfo = "";
                if (error != null) {
                    // This value stays until the next onPageStarted and is what hideLoadingView
                    // checks.
                    errorCode = error.getPrimaryError();
                    sslErrorInfo = error.toString();
                }
                if (placeholderView != null) {
                    if (ConnectivityHelper.isNetworkOnline()) {
                        hideLoadingView();
                    } else {
                        placeholderView.showError(sslErrorInfo, true);
                    }
                }
                Logger.infoTagged(logTag, "-onReceivedSslError 网络加载异常:" + errorCode + " msg:" + sslErrorInfo);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                recreateWebView(view);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // A real crash loads an inline error page instead of retrying, which avoids
                    // reloading a page that may crash again; a renderer killed without crashing
                    // reloads the original url.
                    if (detail.didCrash()) {
                        Logger.errorTagged("MyWebView", "渲染进程崩溃了！退出时优先级: " + detail.rendererPriorityAtExit());
                        // 崩溃处理：加载一个自定义的错误页面
                        MyWebFragment.this.webView.loadData("<h1>页面崩溃了</h1><p>我们正在努力修复，请稍后再试。</p>", "text/html", "UTF-8");
                    } else {
                        // 可能是因为内存被系统回收
                        Logger.errorTagged("MyWebView", "渲染进程因内存不足被终止");
                        MyWebFragment.this.webView.loadUrl(url); // 尝试重新加载页面
                    }
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri target = request.getUrl();
                String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
                if (request.isForMainFrame() && host != null && !host.equalsIgnoreCase(target.getHost())) {
                    try {
                        // ACTION_VIEW throws when no app can handle the link. The exception is
                        // logged and true is still returned, so the navigation is dropped.
                        startActivity(new Intent(Intent.ACTION_VIEW, target));
                    } catch (Exception e) {
                        Logger.info("MyWebPage 打开外部链接异常：" + e);
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    private void setupChromeClient(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.d("网页加载进度：" + newProgress + "%");
                // Acts only at 100%, and only when ActivityUtils.canRunAction11(500) allows it;
                // otherwise this progress event leaves the placeholder as it is.
                if (newProgress == 100) {
                    if (ActivityUtils.canRunAction11(500)) {
                        if (!TextUtils.isEmpty(bundleData)) {
                            com.blankj.utilcode.util.LogUtils.e("H5Data", bundleData);
                            // webView here is the parameter captured by setupChromeClient, which
                            // stays matched to its own view because recreateWebView installs a
                            // fresh client on each new view. Both branches hide the placeholder;
                            // only this one first calls the page's setObjData.
                            webView.loadUrl("javascript:setObjData(" + bundleData + ")");
                            hideLoadingView();
                        } else {
                            hideLoadingView();
                        }
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    // Titles that contain "http" or are 15 characters or longer are not logged; a
                    // title such as "Home" is logged.
                    if (title.contains("http") || title.length() >= 15) {
                    } else {
                        Logger.infoTagged(logTag, "标题：" + title);
                    }
                }
            }

            // Delegates to the default prompt handling without change.
            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
        }
        if (linearContainer != null)
            linearContainer.removeAllViews();
        if (contentLayout != null)
            contentLayout.removeAllViews();
        PayDispatcher.clearPayState();
    }


    @Override
    public void onResume() {
        super.onResume();
        PayDispatcher.onResume();
    }

    public class JsBridge {
        /**
         * 打开网页传来的下载链接
         */
        @JavascriptInterface
        public void DownloadLink(String url) {
            // The BROWSABLE category limits the chooser to activities that accept links opened
            // from a browser.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }

        /**
         * 申请注销
         */
        @JavascriptInterface
        public void applyLogout(int userId, String reason) {
            Logger.infoTagged(logTag, "注销的用户——" + userId + "--理由--" + reason);
            // Checks run in order: a userId of zero or less shows a toast, then an empty reason
            // shows a different toast, and only then is a closing application sent.
            if (userId <= 0) {
                AppUtil.showToast("用户失效，请退出页面重新走注销流程");
            } else {
                if (TextUtils.isEmpty(reason)) {
                    AppUtil.showToast("请至少选择一个注销理由");
                } else {
                    Logger.infoTagged(logTag, "注销账号_applyLogout：" + userId + "注销理由：" + reason);
                    applyResetAccount(userId, reason);
                }
            }
        }

        @JavascriptInterface
        public void cancelResetAccount() {
            Logger.infoTagged(logTag, "取消注销");
            // Ends the host activity rather than the fragment alone.
            finishActivity();
        }

        @JavascriptInterface
        public void recalledLogout(int userId) {
            Logger.infoTagged(logTag, "撤回注销的用户——" + userId);
            // Same userId check as applyLogout; a valid id asks the server to withdraw the pending
            // closing.
            if (userId <= 0) {
                AppUtil.showToast("用户失效，请退出页面重新走注销流程");
            } else {
                Logger.infoTagged(logTag, "撤回注销账号_recalledLogout：" + userId);
                revokeResetAccount(userId);
            }
        }

        @JavascriptInterface
        public
        String
        getAppData(){
            // Returned to the page synchronously as a JSON string, such as
            // {"token":…,"userId":…,"avatar":…,"nickname":…}. If a put throws, the keys added
            // before the failure are still returned.
            JSONObject jo = new JSONObject();
            try {
                jo.put("token", CacheData.INSTANCE.getMToken());
                jo.put("userId", CacheData.INSTANCE.getMUserId());
                jo.put("avatar", CacheData.INSTANCE.getMAvatar());
                jo.put("nickname", CacheData.INSTANCE.getMNick());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jo.toString();
        }

        /**
         * 跳转到登录页面
         */
        @JavascriptInterface
        public void jumpToLoginPage() {
            Logger.info("跳转登录注册页 jumpToLoginPage");
            // Hands the current activity to LoginVerifyRouter with the arguments 9 and true.
            LoginVerifyRouter.checkLoginVerifyState(getActivity(), 9, true);
        }

        /**
         * 拉起支付
         */
        @JavascriptInterface
        public void toPayDailyGiftPack(int goodsId, int payType) {
            Logger.info("跳转支付 toPayDailyGiftPack--购买商品ID--" + goodsId + "--支付类型--" + payType);
            // The payment result comes back to refreshPage, which reloads the page only on
            // success.
            payDailyGiftPack(goodsId, payType);
        }

        /**
         * 关闭弹窗
         */
        @JavascriptInterface
        public void finishDialog() {
            // Posted on the default EventBus; whichever subscriber receives it decides what gets
            // closed.
            EventBus.getDefault().post(new DismissDialogEvent());
        }

        /**
         * 查询领奖状态，可领取时打开每日奖励页
         */
        @JavascriptInterface
        public void applyRewardsPoints() {
            // TaskSignHelper reports a reward type to showDailyReward, and only type 1 opens the
            // reward page.
            TaskSignHelper.loadTaskInfo(this::showDailyReward);
        }

        /**
         * 跳转用户资料页
         */
        @JavascriptInterface
        public void toUserInfoPage(int userId) {
            Logger.info("toUserInfoPage:" + userId);
            MFGT.INSTANCE.gotoUserInfoActivity(getActivity(), userId);
        }

        /**
         * 与自己性别不同时跳转用户资料页
         */
        @JavascriptInterface
        public void toUserInfoPage(int userId, int sex) {
            // Opens the profile only when the given sex differs from the cached user's sex; the
            // same sex leaves the page as it is.
            if (sex != CacheData.INSTANCE.getMSex()) {
                MFGT.INSTANCE.gotoUserInfoActivity(getActivity(), userId);
            }
            Logger.infoTagged("mywebpageinfo", "数据:" + userId + "   " + userId);
        }

        /**
         * 分享base64图片
         */
        @JavascriptInterface
        public void shareImgBase64(String imgInfo, String title) {
            Logger.infoTagged(logTag, "分享_shareImgBase64：" + imgInfo + "\n类型：" + title);
            // Passes title before imgInfo, the reverse of this method's parameter order.
            ReportClickListener.shareBase64Image(getActivity(), title, imgInfo);
        }

        /**
         * 分享
         */
        @JavascriptInterface
        public void shareUrlAdvertise(String report_channel, String link, String imgUrl,
                                      String title, String content) {
            Logger.infoTagged(logTag, "分享_shareUrlAdvertise：" + report_channel + "\n类型：" + link + "标题_" + imgUrl + title + content);
            // Adds the cached user id and nickname to the page's values; shareUrl makes the
            // identical call and differs only in how it logs.
            ReportClickListener.shareLink(getActivity(), report_channel, link, imgUrl, title,
                    content, CacheData.INSTANCE.getMUserId(), CacheData.INSTANCE.getMNick());
        }

        /**
         * 分享
         */
        @JavascriptInterface
        public void shareUrl(String report_channel, String link, String imgUrl,
                             String title, String content) {
            Logger.flowError("分享_shareUrl：" + report_channel + "\n类型：" + link + "标题" + imgUrl + title + content);
            ReportClickListener.shareLink(getActivity(), report_channel, link, imgUrl, title,
                    content, CacheData.INSTANCE.getMUserId(), CacheData.INSTANCE.getMNick());
        }

        /**
         * Any value other than 1 does nothing.
         */
        private void showDailyReward(int hasRewardType) {
            if (hasRewardType == 1) {
                ActivityUtils.startActivityFinish(getActivity(), DailyRewardActivity.class, false);
            }
        }

        /**
         * 确认注销
         */
        @JavascriptInterface
        public void sureToResetAccount(int userId, String reason) {
            Logger.infoTagged(logTag, "注销的用户——" + userId + "--理由--" + reason);
            // Same validation as applyLogout, but a valid request calls resetAccount, which closes
            // the account at once and logs the user out.
            if (userId <= 0) {
                AppUtil.showToast("用户失效，请重新注销");
            } else {
                if (TextUtils.isEmpty(reason)) {
                    AppUtil.showToast("请至少选择一个注销理由");
                } else {
                    Logger.infoTagged(logTag, "注销账号_sureToResetAccount：" + userId + "注销理由：" + reason);
                    resetAccount(userId, reason);
                }
            }
        }

        /**
         * 打开指定页面
         */
        @JavascriptInterface
        public void launchPage(int type, String link, String title, int showType, String extra) {
            // The page's link, title and showType arrive in startPurchase as summary, alias and
            // payMode, and it dispatches on the main thread.
            RxScheduler.INSTANCE.runOnMainThread(() -> startPurchase(type, link, title, showType, extra));
        }

        /**
         * 重新匹配
         */
        @JavascriptInterface
        public void mostCompatibleMatchingAgain() {
            // Posted on the default EventBus for any subscriber.
            EventBus.getDefault().post(new MatchAgainEvent());
        }

        /**
         * 保存导出的文件并上传
         */
        @JavascriptInterface
        public void toReportExcelFile(String fileBase64) {
            FileUtils2 instance = FileUtils2.INSTANCE;
            // The base64 text is saved as a file with the ".xlsx" extension, and the saved file is
            // passed to uploadFile, which uploads it and later sends its address to the page.
            instance.saveBase64File(fileBase64, ".xlsx", this::uploadFile);
        }

        private Unit startPurchase(int type, String summary, String alias, int payMode, String extra) {
            // Adds the fixed values null, 0L and false to the page's five values.
            ActivityRouter.dispatchAction(type, summary, alias, payMode, extra, null, 0L, false);
            return null;
        }

        private Unit uploadFile(File file) {
            uploadInviteFile(file);
            return null;
        }
        
        /**
         * 设置视频聊天的价格
         */
        @JavascriptInterface
        public void setVisualConfig(String info) {
            Logger.d("优质女神 H5 设置价格--" + info);
            // Gson returns null for blank JSON, so the second check covers input that is not empty
            // but whitespace only.
            if (TextUtils.isEmpty(info)) {
                AppUtil.showToast("参数为空");
                return;
            }
            TLDCVideoConfig tldcVideoConfig = new Gson().fromJson(info, TLDCVideoConfig.class);
            if (tldcVideoConfig == null) {
                AppUtil.showToast("参数为空");
                return;
            }
            Logger.d("收到的参数：info= " + info + "--最终结果= " + tldcVideoConfig);
            ApiRequests.setVideoConfig2(ActivityHolder.getFragmentActivity(), tldcVideoConfig, new CallbackAdapter() {
                @Override
                public void onFail(String msg, int errorCode, int statusCode) {
                    super.onFail(msg, errorCode, statusCode);
                    SettingUtil.INSTANCE.dealWithError(errorCode, errorCode,getActivity(), msg);
                    Logger.d("设置价格失败--code= " + errorCode + "--msg= " + msg);
                }

                @Override
                public void onSuccess(Object object, String msg, int errorCode, int statusCode) {
                    super.onSuccess(object, msg, errorCode, statusCode);
                    Logger.d("设置价格成功--code= " + errorCode + "--msg= " + msg);
                    // The toast is posted to the main handler, while the page's successSetUp() is
                    // called straight from the callback.
                    ActivityHolder.mainHandler.post(() -> {
                        AppUtil.showToast(msg);
                    });
                    if (webView != null) {
                        webView.loadUrl("javascript:successSetUp()");
                    }
                }
            });
        }
    }


    /**
     * On success, shared logout cleanup runs, then the cached user id, age and saved nickname are
     * cleared. NEW_TASK with CLEAR_TASK then starts login on a new task and removes the old back
     * stack. On failure, dealWithError receives 0 as its second code and the message with a prefix
     * added.
     */
    private void resetAccount(long user_id, String reason) {
        TLDCResetAccountRequest resetAccountRequest = new TLDCResetAccountRequest(user_id, reason);

        FindPresenter findPresenter = new FindPresenter();
        findPresenter.resetAccount(resetAccountRequest, new RequestCallback() {
            @Override
            public void onSuccess(Object object, String msg, int errorCode, int statusCode) {
                AppUtil.showToast("账号注销成功");
                LogoutUtil.logoutCleanup(getActivity());
                CacheData.INSTANCE.setMUserId(0);
                CacheData.INSTANCE.setMAge("");
                PreferenceCache.getInstance().putString("myNickName", "");
                Intent intent = new Intent(getContext(), LoginActivityNew.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                AppUtil.startLoginActivity(getActivity(), intent, true, 7);
            }

            @Override
            public void onFail(String msg, int errorCode, int statusCode) {
                SettingUtil.INSTANCE.dealWithError(errorCode, 0, getActivity(),
                        "注销异常：" + msg);
            }
        });
    }

    /**
     * Success calls the page's successRevoke() so it can update itself; failure is logged and
     * handed to dealWithError.
     */
    private void applyResetAccount(long user_id, String reason) {
        TLDCResetAccountRequest resetAccountRequest = new TLDCResetAccountRequest(user_id, reason);
        ApiRequests.applyLogoutAccount(getActivity(), resetAccountRequest, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int errorCode, int statusCode) {
                Logger.infoTagged("申请注销失败--code= ", errorCode + "--msg= " + msg);
                SettingUtil.INSTANCE.dealWithError(errorCode, errorCode, getActivity(), msg);
            }

            @Override
            public void onSuccess(Object object, String msg, int errorCode, int statusCode) {
                if (webView != null) {
                    webView.loadUrl("javascript:successRevoke()");
                }
            }
        });
    }

    /**
     * The user id is wrapped in a TLDCTest body. Success shows a toast and finishes the host
     * activity, while failure is handed to dealWithError.
     */
    private void revokeResetAccount(long user_id) {
        TLDCTest tldcTest = new TLDCTest(user_id);
        ApiRequests.recallLogout(getActivity(), tldcTest, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int errorCode, int statusCode) {
                Logger.infoTagged("撤回注销失败--code= ", errorCode + "--msg= " + msg);
                SettingUtil.INSTANCE.dealWithError(errorCode, errorCode, getActivity(), msg);
            }

            @Override
            public void onSuccess(Object object, String msg, int errorCode, int statusCode) {
                AppUtil.showToast("已撤销成功");
                finishActivity();
            }
        });
    }

    private void payDailyGiftPack(int proId, int payType) {
        // startPayNoDelay receives refreshPage as the callback for the payment status.
        PayDispatcher.startPayNoDelay(getActivity(), proId, payType, this::refreshPage);
    }

    private void refreshPage(int payStatus) {
        // Posted to the main handler so the WebView is touched on the main thread, whichever
        // thread delivers the result.
        ActivityHolder.mainHandler.post(() -> refreshAfterPurchase(payStatus));
    }

    private void refreshAfterPurchase(int payStatus) {
        // Only status 1 reloads. The reload goes to the initial url rather than the current page,
        // after the back history is cleared.
        if (payStatus == 1) {
            if (webView != null) {
                Logger.infoTagged(logTag, "购买成功后刷新页面数据---22" + url);
                webView.clearHistory();
                webView.loadUrl(url);
            }
        }
    }

    private void hideLoadingView() {
        // Also tolerates a missing placeholder, such as when initViews stopped because no activity
        // was attached.
        if (placeholderView != null && errorCode >= 0) {
            placeholderView.hide();
        }
    }

    /**
     * For user 1001 and file a.xlsx, the upload directory is client/export/invite/1001/. Progress
     * and failure callbacks are empty, so the page hears nothing when an upload fails.
     */
    private void uploadInviteFile(File file) {
        if (file == null) return;
        long userId = CacheData.INSTANCE.getMUserId();
        String fileName = file.getName();
        String uploadDir = "client/export/invite/" + userId + "/";
        UploadUtils.INSTANCE.upload(uploadDir, fileName,
                file.getAbsolutePath(), 3, new ImageUploadCallback() {
                    @Override
                    public void uploadProgress(long progress, long total) {
                    }

                    @Override
                    public void uploadSuccess(String url, int type) {
                        // The page address is the source domain plus the upload directory, the
                        // user id and "_", then the value passed to uploadSuccess. For example, D
                        // + client/export/invite/1001/ + 1001_ + that value.
                        String onlineUrl = DataUtil.getSourceDomain(getActivity()) + uploadDir + userId + "_" + url;
                        Logger.errorTagged(logTag, "上传成功url：" + onlineUrl);
                        RxScheduler.INSTANCE.runOnMainThread(() -> notifyUrl(onlineUrl));
                    }

                    private Unit notifyUrl(String url) {
                        // Uses the fragment's current webView. The address sits inside single
                        // quotes in the script, so it must not contain one.
                        webView.loadUrl("javascript:acceptUrl('" + url + "')");
                        return null;
                    }

                    @Override
                    public void uploadFail(String error) {
                    }
                }, getActivity(), userId);
    }

    private void finishActivity() {
        // If the fragment is already detached there is no activity, and nothing happens.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
