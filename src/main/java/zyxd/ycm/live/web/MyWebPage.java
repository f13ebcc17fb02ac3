/*
 * Hosts one WebView screen that loads the URL passed in the launching intent and, for pages
 * JsBridgeInjector accepts as its own, exposes JsBridge to scripts under the name "android".
 * Script calls go through JsBridge into account cancellation, payment, sharing, gift panel and
 * navigation flows. Results go back to the page by calling page functions such as successSetUp,
 * paySuccess or sendGiftSuccess through loadUrl("javascript:..."). initView builds the views,
 * creates and configures the WebView, installs both clients and loads last; the clients share
 * errorCode to decide when the placeholder and progress bar hide. A dead render process leads to
 * the WebView being destroyed and rebuilt with the same setup.
 */
package zyxd.ycm.live.web;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

import app.auction.AuctionRelationHelper;
import app.chat.im.ChatCallbackHub;
import app.chat.im.ImCallback;
import app.chat.im.UserIdListCallback;
import app.chat.message.MessageSender2;
import app.chat2.ActivityRouter;
import event.PayFailEvent;
import app.event.StoryEditSuccessEvent;
import app.home.LogoutUtil;
import app.home.LoginVerifyRouter;
import app.home.PayDispatcher;
import app.home.TaskSignHelper;
import app.home.WxApiHelper;
import app.media.ActivityHolder;
import app.media.AppConstants;
import app.media.ChannelConfig2;
import app.media.ConnectivityHelper;
import app.media.DebugLog;
import app.media.DrawableHelper;
import app.media.FileUtils2;
import app.media.GsonHelper;
import app.media.PreferenceCache;
import app.media.StatusBarUtils;
import app.media.ToastUtil;
import app.request.ApiRequests;
import app.request.CallbackAdapter;
import app.support.FamilyJoinManager;
import upload.ImageUploadCallback;
import app.util.RxScheduler;
import bridge.JsBridgeInjector;
import bridge.ReportClickListener;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.laiyue.hu.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.jaltavel.baselibrary.bean.DynamicSendData;
import com.jaltavel.baselibrary.bean.TLDCAuctionRelation;
import com.jaltavel.baselibrary.bean.TLDCGift;
import com.jaltavel.baselibrary.bean.TLDCGiftWithTab;
import com.jaltavel.baselibrary.bean.TLDCGold;
import com.jaltavel.baselibrary.bean.TLDCRecommendListRequest;
import com.jaltavel.baselibrary.bean.TLDCResetAccountRequest;
import com.jaltavel.baselibrary.bean.TLDCTest;
import com.jaltavel.baselibrary.bean.TLDCVideoConfig;
import com.jaltavel.baselibrary.callback.RequestCallback;
import com.jaltavel.baselibrary.event.DismissDialogEvent;
import com.jaltavel.baselibrary.event.TLCFChatPageEventRsp;
import com.jaltavel.baselibrary.widget.PlaceholderView;
import com.jaltavel.baselibrary.widget.SmoothProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import me.jessyan.autosize.utils.LogUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import kotlin.Unit;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zyxd.fish.chat.data.bean.TLDCMsgSendDealErrorEvent;
import zyxd.fish.chat.gift.GiftPanel;
import zyxd.fish.chat.widget.GiftDisplayView;
import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FindPresenter;
import zyxd.ycm.live.ui.activity.DailyRewardActivity;
import zyxd.ycm.live.ui.activity.FateAngelSetActivity;
import zyxd.ycm.live.ui.activity.LoginActivityNew;
import zyxd.ycm.live.ui.activity.VerifyCentreActivity;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.ui.story.StoryLoveEditActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.SettingUtil;
import zyxd.ycm.live.utils.UploadUtils;
import zyxd.ycm.live.utils.XUtils;

public class MyWebPage extends BaseActivity implements GiftPanel.OnGiftSendListener, UserIdListCallback {
    /**
     * Looked up in initView; while it is null, the gift entry points do nothing.
     */
    private GiftPanel giftPanel;
    private GiftDisplayView giftDisplayView;
    /**
     * Starts as AppConstants.GIFT_SOURCE and is overwritten by each script gift call;
     * requestGiftPanel parses it as the target user id and onGiftSendSuccess sends the gift
     * message to it.
     */
    private String giftSource;
    /**
     * Created the first time setupTitleBar inflates the top bar; later titles only replace its
     * text, so the bar is inflated at most once per WebView screen.
     */
    private TextView titleView;
    /**
     * Only onReceivedTitle reads this, and it finishes the screen on an about:blank title only
     * while the flag is true.
     */
    private boolean closeOnBlankTitle = false;//当标题是about：blank的时候处理关闭webview的标记
    /**
     * When non-empty, handleBackPress redirects to this target instead of finishing.
     */
    private String jumpTarget = ""; //闪屏启动的页面 例如：Home  Login
    private SmartRefreshLayout refreshLayout;
    private LinearLayout contentLayout;
    private WebView webView;
    /**
     * Holds the raw intent extra until initView replaces it with AppUtil.getWebUrl's result;
     * reloads, recreation and the story event all read the replaced value.
     */
    private String url = "";
    private String logTag = "通用 WebView：";
    private PlaceholderView placeholderView;
    private SmoothProgressBar progressBar;
    /**
     * Used only by familyGroupAdd, which sends a join request after the permission check calls
     * back.
     */
    private FamilyJoinManager presenter;
    /**
     * Shared by openFateAngelSet and onActivityResult; any result with this code makes the page
     * receive successSetUp, whatever the result code.
     */
    private final int requestCode = 10001;
    /**
     * Reset to 0 when a page starts and set from WebResourceError on a load failure. WebView error
     * constants are negative, so after a host lookup failure (-2) reaching 100% progress does not
     * hide the placeholder.
     */
    private int errorCode = 0;

    /**
     * 供同包回调访问 WebView
     */
    static WebView webViewOf(MyWebPage page) {
        // Lets SetSuccessCallback in the same package reach the field; it returns the WebView
        // current at call time, so after recreateWebView it is the new instance.
        return page.webView;
    }

    /**
     * 注销账号
     */
    private void cancelAccount(long cancelUserId, String cancellationReason) {
        // Sends the reset request; on success the session is cleared (user id 0, empty age, stored
        // nickname emptied) before the login screen opens, and on failure SettingUtil handles the
        // code with a prefixed message.
        new FindPresenter().resetAccount(new TLDCResetAccountRequest(cancelUserId, cancellationReason), new RequestCallback() {
            @Override
            public void onSuccess(Object responseData, String msg, int code, int currentCallId) {
                AppUtil.showToast("账号注销成功");
                LogoutUtil.logoutCleanup(MyWebPage.this);
                CacheData cacheData = CacheData.INSTANCE;
                cacheData.setMUserId(0);
                cacheData.setMAge("");
                PreferenceCache.getInstance().putString("myNickName", "");
                Intent loginIntent = new Intent(MyWebPage.this, LoginActivityNew.class);
                // Clearing the task removes every screen of the cancelled account from the back
                // stack, so back cannot return to them.
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                AppUtil.startLoginActivity(MyWebPage.this, loginIntent, true, 7);
            }

            @Override
            public void onFail(String failMsg, int errorCode, int currentCallId) {
                SettingUtil settingUtil = SettingUtil.INSTANCE;
                settingUtil.dealWithError(errorCode, 0, MyWebPage.this, "注销异常：" + failMsg);
            }
        });
    }

    /**
     * 上传文件，返回地址（一个）
     */
    private void uploadInviteFile(File file) {
        // A null file ends the upload silently, with no call back to the page.
        if (file == null) {
            return;
        }
        long uploadUserId = CacheData.INSTANCE.getMUserId();
        String originalFileName = file.getName();
        // Files go under a per-user folder; for user 42 and returned name a.xlsx, the URL is the
        // source domain plus "client/export/invite/42/42_a.xlsx".
        String uploadDir = "client/export/invite/" + uploadUserId + "/";
        UploadUtils.INSTANCE.upload(uploadDir, originalFileName, file.getAbsolutePath(), 3, new ImageUploadCallback() {
            @Override
            public void uploadSuccess(String uploadedFileName, int uploadId) {
                String fullUrl = DataUtil.getSourceDomain(getBaseContext()) + uploadDir + uploadUserId + "_" + uploadedFileName;
                DebugLog.errorTagged(logTag, "上传成功url：" + fullUrl);
                // The page is called on the main thread because WebView methods must run on the
                // thread that owns the view.
                RxScheduler.INSTANCE.runOnMainThread(() -> {
                    acceptUrl(fullUrl);
                    return null;
                });
            }

            private Unit acceptUrl(String fullUrl) {
                webView.loadUrl("javascript:acceptUrl('" + fullUrl + "')");
                return null;
            }

            @Override
            public void uploadFail(String errorMessage) {

            }

            @Override
            public void uploadProgress(long currentProgress, long totalProgress) {

            }
        }, MyWebPage.this, uploadUserId);
    }

    /**
     * 处理返回键，判断是否拦截
     */
    private boolean handleBackPress() {
        // 如果正在显示，先隐藏，并终止返回逻辑
        if (giftPanel != null && giftPanel.isShowing()) {
            giftPanel.hide();
            return false;
        }

        // 如果有跳转目标，优先处理目标跳转
        if (!TextUtils.isEmpty(jumpTarget)) {
            // "Home" opens MainActivity and "Login" opens login; any other non-empty target only
            // logs and returns false, so the screen stays open.
            if ("Home".equals(jumpTarget)) {
                app.media.ActivityUtils.startActivityFinish(this, MainActivity.class, true);
            } else if ("Login".equals(jumpTarget)) {
                AppUtil.startLoginActivity(this, null, true, 0);
            }
            DebugLog.infoTagged(logTag, "闪屏回到指定页面");
            return false; // 有跳转目标，不执行 finish
        }

        DebugLog.infoTagged(logTag, "-finish");
        finish();
        return true; // 普通返回，需要 finish
    }

    /**
     * 切换 WebView 页面
     */
    private void changeTab(int index) {
        // Asks the page to switch tabs through its changePageTab function; onStoryEditSuccessEvent
        // passes 2.
        if (webView != null) {
            webView.loadUrl("javascript:changePageTab(" + index + ")");
        }
    }

    /**
     * 请求礼物面板数据
     */
    private void requestGiftPanel(long index) {
        // The source string is parsed into the room id. Message type 1 with the source is sent
        // through ChatCallbackHub, and the reply goes to onGiftListLoaded with index as its
        // giftSource argument; openGiftPanelById passes the target user id here and openGiftPanel
        // passes 0.
        long targetUserId = app.media.ActivityUtils.toLongSafe(giftSource);
        ChatCallbackHub.INSTANCE.sendMessageWithCallback(1, giftSource, (test, msg, code, id) -> {
            onGiftListLoaded(targetUserId, index, test, msg, code, id);
        });
    }


    /**
     * 当没有链接时
     */
    private void finishIfNoUrl() {
        // Only null triggers this; an empty string passes.
        if (url == null) {
            finish();
        }
    }

    /**
     * 加载标题栏
     */
    private void setupTitleBar(String pageTitle) {
        // The web_show_state_bar extra, when true, skips making the status bar transparent and
        // dark; web_show_title defaults to true.
        boolean hideStatusBar = getIntent().getBooleanExtra("web_show_state_bar", false);
        boolean showTitle = getIntent().getBooleanExtra("web_show_title", true);

        if (!hideStatusBar) {
            StatusBarUtils.makeStatusBarTransparent(this);
            StatusBarUtils.setDarkMode(this, true);
        }

        // The bar appears only for a non-empty title while titles are allowed; a later call with
        // titleView already set only updates its text.
        if (!TextUtils.isEmpty(pageTitle) && showTitle) {
            if (titleView != null) {
                titleView.setText(pageTitle);
                titleView.setSelected(true);
                return;
            }

            View topView = View.inflate(this, R.layout.laiyuecom_view_top_layout, null);

            StatusBarUtils.applyStatusBarHeight(topView.findViewById(R.id.stateBar));
            topView.findViewById(R.id.topViewRight).setVisibility(View.VISIBLE);

            TextView rightText = topView.findViewById(R.id.topViewBackRightText);
            String rightTitle = getIntent().getStringExtra("myWebRightText");
            // The right-hand text is shown only when the intent supplies myWebRightText.
            if (!TextUtils.isEmpty(rightTitle)) {
                rightText.setTextColor(getColor(R.color.main_color2));
                rightText.setVisibility(View.VISIBLE);
                rightText.setText(rightTitle);
            }
            titleView = topView.findViewById(R.id.topViewTitle);
            titleView.setText(pageTitle);
            titleView.setSelected(true);

            topView.findViewById(R.id.topViewBack).setOnClickListener(v -> onBackButton(v));
            // Index 0 keeps the bar above the WebView, including when a page title creates it
            // after the WebView was added.
            contentLayout.addView(topView, 0);
        }
    }

    /**
     * 返回按钮点击
     */
    private void onBackButton(View view) {
        // The return value is ignored here; finish, when due, has already happened inside
        // handleBackPress.
        handleBackPress();
    }

    /**
     * 下拉刷新
     */
    private void setupRefresh() {
        // Pull-to-refresh is on only when the myWebRefresh extra is true; load-more is always off.
        boolean canRefresh = getIntent().getBooleanExtra("myWebRefresh", false);
        refreshLayout = findViewById(R.id.mSmartRefreshLayout);
        refreshLayout.setEnableRefresh(canRefresh);
        refreshLayout.setOnRefreshListener(refreshLayout-> scheduleRefresh(refreshLayout));
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setEnableLoadMore(false);
    }
    private void scheduleRefresh(RefreshLayout view){
        // After 500 ms, refreshPage closes the header and asks the page to reload its list through
        // loadingList, without reloading the URL.
        RxScheduler.INSTANCE.postDelayed(500L, () -> {
            refreshPage();
            return null;
        });
    }

    /**
     * Returns Unit because it backs a Kotlin function-type lambda; the same holds for the other
     * Unit helpers here.
     */
    private Unit refreshPage() {
        refreshLayout.finishRefresh();
        notifyLoadingList();
        return null;
    }

    /**
     * 重新加载当前页面
     */
    private Unit reloadPage() {
        // Retry from the placeholder reloads the stored URL, not the WebView's current page.
        webView.loadUrl(url);
        return null;
    }

    /**
     * 加载WebView
     */
    private void attachWebView(WebView webView) {
        // The title bar is set up before the WebView is added. The -1, -1 layout values mean
        // MATCH_PARENT in both directions.
        setupTitleBar(getIntent().getStringExtra("myWebTitle"));
        contentLayout.addView(webView, new RelativeLayout.LayoutParams(-1, -1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Covers FateAngelSetActivity started by openFateAngelSet; a cancelled result also
        // notifies the page.
        if (requestCode == this.requestCode) {
            notifySetupSuccess(); //通知H5设置成功
        }
    }

    /**
     * 提供给 H5 调用的接口
     */
    public class JsBridge {
        @JavascriptInterface
        public void bindPhone() {
            DebugLog.info("bindPhone");
            if (CacheData.INSTANCE.getVerifyType() == 1) {
                LoginVerifyRouter.checkLoginVerifyStateWithExtras(
                        MyWebPage.this,
                        1,
                        true,
                        false,
                        "VerifyCentreActivity"
                );
            } else {
                LoginVerifyRouter.checkLoginVerifyStateWithExtras(
                        MyWebPage.this,
                        1,
                        true,
                        false,
                        "VerifyCentreActivity"
                );
            }
        }

        @JavascriptInterface
        public void certerVideo() {
            DebugLog.info("certerVideo");
            app.media.ActivityUtils.startActivityFinish(MyWebPage.this, VerifyCentreActivity.class, true);
        }

        @JavascriptInterface
        public void jumpToRealPersonVerifyPage() {
            DebugLog.info("跳转真人认证页面 jumpToRealPersonVerifyPage ");
            LoginVerifyRouter.checkLoginVerifyStateWithExtras(
                    MyWebPage.this,
                    15,
                    false,
                    false,
                    "MyInComeActivity"
            );
        }

        @JavascriptInterface
        public void jumpToLoginPage() {
            DebugLog.info("跳转登录注册页 jumpToLoginPage");
            LoginVerifyRouter.checkLoginVerifyState(
                    MyWebPage.this,
                    9,
                    true
            );
        }

        //跳转我要认证页面
        @JavascriptInterface
        public void jumpToVerifyInAppPage() {
            DebugLog.info("跳转我要认证页面 jumpToVerifyInAppPage");
            app.media.ActivityUtils.startActivityFinish(MyWebPage.this, VerifyCentreActivity.class, true);
        }

        @JavascriptInterface
        public void closeTestTo() {
            DebugLog.info(logTag + "防诈--关闭防诈小测试");
            runOnUiThread(() -> {
                MyWebPage.this.finish();
            });
        }

        @JavascriptInterface
        public void familyGroupAdd(long groupId) {
            // An id of 0 is ignored; otherwise a one-element list is joined only after the
            // presenter's permission check invokes the callback.
            if (groupId == 0L) {
                return;
            }
            List<Long> groupIds = new ArrayList<>();
            groupIds.add(groupId);
            presenter.checkJoinPermission(groupId, () -> joinFamilyGroup(groupIds));
        }

        private Unit joinFamilyGroup(List<Long> groupIds) {
            presenter.sendJoinRequest(groupIds, "", null);
            return null;
        }

        @JavascriptInterface
        public void jumpReturnAppPage() {
            // Uses the same rules as the back key, so a splash target or an open gift panel still
            // changes the outcome.
            runOnUiThread(() -> MyWebPage.this.handleBackPress());
        }

        /**
         * 防诈
         */
        @JavascriptInterface
        public void gotItTo() {
            DebugLog.info(logTag + "防诈--知道了刷新个人主页数据");
            runOnUiThread(() -> MyWebPage.this.finish());
        }

        @JavascriptInterface
        public void finishDialog() {
            // Posts a DismissDialogEvent on EventBus for any subscriber that closes a dialog.
            EventBus.getDefault().post(new DismissDialogEvent());
        }


        @JavascriptInterface
        public void shareImgBase64(String base64String, String shareType) {
            DebugLog.infoTagged(logTag, "分享_shareImgBase64：" + base64String + "\n类型：" + shareType);
            ReportClickListener.shareBase64Image(MyWebPage.this, shareType, base64String);
        }

        @JavascriptInterface
        public void dynamicSendData(String text, int userId, String sendTime, String shareImagePaths) {
            // Argument order shifts here: sendTime becomes sendDynamic's fourth parameter and
            // lands in the third DynamicSendData slot.
            runOnUiThread(() -> {
                sendDynamic(shareImagePaths, text, userId, sendTime);
            });
        }

        private void sendDynamic(String shareImagePaths, String text, int userId, String avatarUrl) {
            // Paths are semicolon-separated, so "a.jpg;b.jpg" gives two entries; an empty string
            // gives a null list rather than an empty one.
            List<String> imagePathList = !TextUtils.isEmpty(shareImagePaths)
                    ? XUtils.splitBySemicolon(shareImagePaths)
                    : null;
            DynamicSendData data = new DynamicSendData(text, userId, avatarUrl, imagePathList);
            runOnUiThread(() -> sendDynamicData(data));
        }

        private void sendDynamicData(DynamicSendData data) {
            ActivityRouter.INSTANCE.openSendDynamic(MyWebPage.this, data);
        }

        @JavascriptInterface
        public void dealErrorHandler(int errorId, String errorMsg) {
            EventBus.getDefault().post(new TLDCMsgSendDealErrorEvent(errorId, errorMsg));
        }

        //关闭页面
        @JavascriptInterface
        public void h5Back() {
            runOnUiThread(() -> goBack(MyWebPage.this));
        }

        private static void goBack(MyWebPage myWebPage) {
            myWebPage.handleBackPress();
        }

        @JavascriptInterface
        public void toReportExcelFile(String base64Content) {
            // The base64 content is saved as a .xlsx file and then uploaded; the page learns the
            // final URL through acceptUrl.
            FileUtils2.INSTANCE.saveBase64File(base64Content, ".xlsx", file -> uploadExcel(file));
        }

        private Unit uploadExcel(File file) {
            uploadInviteFile(file);
            return null;
        }

        @JavascriptInterface
        public void launchWebPage(String urlAddress, String hideStateBar, boolean showTitle) {
            runOnUiThread(() -> launchWeb(hideStateBar, urlAddress, showTitle));
        }

        private static void launchWeb(String hideStateBar, String urlAddress, boolean showTitle) {
            // hideStateBar goes in the second argument slot, the slot launchPage uses for its
            // title, with category 0 and the URL in the sixth slot.
            ActivityRouter.dispatchAction(0, hideStateBar, "", 0, "", urlAddress, 0, showTitle);
        }

        @JavascriptInterface
        public void launchStoryEditActivity(long targetUserId, int type, long storyId) {
            runOnUiThread(() -> launchStoryEdit(targetUserId, storyId, type));
        }

        private static void launchStoryEdit(long targetUserId, long storyId, int type) {
            // StoryLoveEditActivity reads these three keys; after a successful edit,
            // StoryEditSuccessEvent comes back to this screen.
            Bundle bundle = new Bundle();
            bundle.putLong("key_user_id", targetUserId);
            bundle.putLong("key_story_id", storyId);
            bundle.putInt("key_type", type);
            ActivityUtils.startActivity(bundle, StoryLoveEditActivity.class);
        }

        @JavascriptInterface
        public void launchPage(int category, String title, String paramString, int loginType, String type) {
            runOnUiThread(() -> startPage(category, title, paramString, loginType, type));
        }

        private static void startPage(int category, String title, String paramString, int loginType, String type) {
            ActivityRouter.dispatchAction(category, title, paramString, loginType, type, null, 0, false);
        }

        @JavascriptInterface
        public void launchFamilyChat(int category, String title, int loginType, String type, long id) {
            runOnUiThread(() -> startFamilyChat(category, title, loginType, type, id));
        }

        private static void startFamilyChat(int category, String title, int loginType, String type, long id) {
            // Unlike launchPage, the second slot is empty, the title moves to the third slot and
            // the family id fills the seventh.
            ActivityRouter.dispatchAction(category, "", title, loginType, type, null, id, false);
        }

        @JavascriptInterface
        public void showGiftPanelById(String sourceId, long targetUserId) {
            runOnUiThread(() -> openGiftPanelById(sourceId, targetUserId));
        }

        private void openGiftPanelById(String sourceId, long targetUserId) {
            // Clearing the init flag forces a fresh load, since onGiftListLoaded skips panels
            // already marked initialised.
            if (giftPanel != null) {
                giftPanel.setInit(false);
                giftSource = sourceId;
                requestGiftPanel(targetUserId);
            }
        }

        @JavascriptInterface
        public void showGiftPanel(String sourceId) {
            runOnUiThread(() -> openGiftPanel(sourceId));
        }

        private void openGiftPanel(String sourceId) {
            giftSource = sourceId;
            // An already loaded panel is shown again; otherwise data is requested with 0 as its
            // index.
            if (giftPanel != null && giftPanel.isInit()) {
                giftPanel.show();
            } else {
                requestGiftPanel(0);
            }
        }

        @JavascriptInterface
        public void jumpFateAngelSetPage() {
            runOnUiThread(() -> openFateAngelSet());
        }

        private void openFateAngelSet() {
            Intent fateAngelSetIntent = new Intent(MyWebPage.this, FateAngelSetActivity.class);
            // The shared requestCode makes onActivityResult call successSetUp when this screen
            // returns.
            startActivityForResult(fateAngelSetIntent, requestCode);
        }

        @JavascriptInterface
        public void shareUrl(String shareImageUrl, String shareInfo, String shareTitle, String copyContent, String bgCopy) {
            DebugLog.flowError("分享_shareUrl：" + shareImageUrl + "\n类型：" + shareInfo + "标题" + shareTitle + copyContent + bgCopy);
            // Both share calls pass the current user's id and nickname along with the page's
            // values.
            ReportClickListener.shareUrl(MyWebPage.this, shareImageUrl, shareInfo, shareTitle, copyContent, bgCopy, CacheData.INSTANCE.getMUserId(), CacheData.INSTANCE.getMNick());
        }

        @JavascriptInterface
        public void shareUrlAdvertise(String shareImageUrl, String name, String userId, String avatarUrl, String shareInfo) {
            DebugLog.infoTagged(logTag, "分享_shareUrlAdvertise：" + shareImageUrl + "\n类型：" + name + "标题_" + userId + avatarUrl + shareInfo);
            ReportClickListener.shareUrl(MyWebPage.this, shareImageUrl, name, userId, avatarUrl, shareInfo, CacheData.INSTANCE.getMUserId(), CacheData.INSTANCE.getMNick());
        }

        /**
         * 设置价格
         *
         * @param info 价格配置 JSON
         */
        @JavascriptInterface
        public void setVisualConfig(String info) {
            DebugLog.debugInfo("优质女神 H5 设置价格--" + info);
            // An empty string or a null parse result only shows a toast. Otherwise the parsed
            // config is sent to the server.
            if (TextUtils.isEmpty(info)) {
                AppUtil.showToast("参数为空");
                return;
            }
            TLDCVideoConfig visualConfigTLDC = new Gson().fromJson(info, TLDCVideoConfig.class);
            if (visualConfigTLDC == null) {
                AppUtil.showToast("参数为空");
                return;
            }

            DebugLog.debugInfo("收到的参数：info= " + info + "--最终结果= " + visualConfigTLDC);
            ApiRequests.setVideoConfig2(ActivityHolder.getFragmentActivity(), visualConfigTLDC, new CallbackAdapter() {
                @Override
                public void onFail(String failMsg, int errorCode, int currentOperationId) {
                    super.onFail(failMsg, errorCode, currentOperationId);
                    SettingUtil settingUtil = SettingUtil.INSTANCE;
                    // The failure code is passed as both numeric arguments of dealWithError.
                    settingUtil.dealWithError(errorCode, errorCode, MyWebPage.this, failMsg);
                    DebugLog.debugInfo("设置价格失败--code= " + errorCode + "--msg= " + failMsg);
                }

                @Override
                public void onSuccess(Object responseData, String successMsg, int successCode, int currentOperationId) {
                    super.onSuccess(responseData, successMsg, successCode, currentOperationId);
                    DebugLog.debugInfo("设置价格成功--code= " + successCode + "--msg= " + successMsg);
                    // The toast is posted to the main handler; successSetUp is then called on the
                    // page.
                    ActivityHolder.mainHandler.post(() -> showPriceToast(successMsg));
                    notifySetupSuccess(); //通知H5设置成功
                }

                private static void showPriceToast(String successMsg) {
                    AppUtil.showToast(successMsg);
                }
            });

        }

        @JavascriptInterface
        public void toPayDailyGiftPack(int goodsId, int rechargeMode) {
            DebugLog.info("跳转支付 toPayDailyGiftPack--购买商品ID--" + goodsId + "--支付类型--" + rechargeMode);
            // goodsId and rechargeMode go by position into startPay's payType and priceIndex.
            startPay(goodsId, rechargeMode);
        }

        @JavascriptInterface
        public void applyRewardsPoints() {
            // TaskSignHelper's callback value decides the outcome: only 1 opens
            // DailyRewardActivity, and any other value does nothing.
            TaskSignHelper.loadTaskInfo(pointsToAdd -> {
                onRewardsResult(pointsToAdd);
            });
        }

        private void onRewardsResult(int dayCount) {
            if (dayCount == 1) {
                app.media.ActivityUtils.startActivityFinish(MyWebPage.this, DailyRewardActivity.class, false);
            }
        }

        @JavascriptInterface
        public String getAppData() {
            // Returns the session to script as a JSON string; if a put throws, the fields added
            // before it are still returned.
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("token", CacheData.INSTANCE.getMToken());
                jSONObject.put("userId", CacheData.INSTANCE.getMUserId());
                jSONObject.put("avatar", CacheData.INSTANCE.getMAvatar());
                jSONObject.put("nickname", CacheData.INSTANCE.getMNick());
                jSONObject.put("channel", ChannelConfig2.getChannel());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jSONObject.toString();
        }

        @JavascriptInterface
        public void applyLogout(int targetUserId, String cancellationReason) {
            DebugLog.infoTagged(logTag, "注销的用户——" + targetUserId + "--理由--" + cancellationReason);
            // Both checks mirror sureToResetAccount; this path only submits an application and, on
            // success, calls successRevoke on the page.
            if (targetUserId <= 0) {
                AppUtil.showToast("用户失效，请退出页面重新走注销流程");
                return;
            }
            if (TextUtils.isEmpty(cancellationReason)) {
                AppUtil.showToast("请至少选择一个注销理由");
                return;
            }
            DebugLog.infoTagged(logTag, "注销账号_applyLogout：" + targetUserId + "注销理由：" + cancellationReason);
            submitResetAccount(targetUserId, cancellationReason);
        }

        @JavascriptInterface
        public void cancelResetAccount() {
            DebugLog.infoTagged(logTag, "取消注销");
            // Ends the cancellation flow by closing the screen.
            MyWebPage.this.finish();
        }

        @JavascriptInterface
        public void sureToResetAccount(int targetUserId, String cancellationReason) {
            DebugLog.infoTagged(logTag, "注销的用户——" + targetUserId + "--理由--" + cancellationReason);
            // This path cancels the account at once through cancelAccount, which also logs the
            // user out.
            if (targetUserId <= 0) {
                AppUtil.showToast("用户失效，请重新注销");
                return;
            }
            if (TextUtils.isEmpty(cancellationReason)) {
                AppUtil.showToast("请至少选择一个注销理由");
                return;
            }
            DebugLog.infoTagged(logTag, "注销账号_sureToResetAccount：" + targetUserId + "注销理由：" + cancellationReason);
            cancelAccount(targetUserId, cancellationReason);
        }

        @JavascriptInterface
        public void recalledLogout(int targetUserId) {
            DebugLog.infoTagged(logTag, "撤回注销的用户——" + targetUserId);
            // A valid id goes to revokeAccount, which closes the screen once the server confirms.
            if (targetUserId <= 0) {
                AppUtil.showToast("用户失效，请退出页面重新走注销流程");
                return;
            }

            DebugLog.infoTagged(logTag, "撤回注销账号_recalledLogout：" + targetUserId);
            revokeAccount(targetUserId);
        }

        //跳转个人主页
        @JavascriptInterface
        public void toUserInfoPage(int targetUserId) {
            DebugLog.info("toUserInfoPage:" + targetUserId);
            MFGT.INSTANCE.gotoUserInfoActivity(MyWebPage.this, targetUserId);
        }

        @JavascriptInterface
        public void toUserInfoPage(int targetUserId, int gender) {
            // The profile opens only when the given gender differs from the current user's;
            // otherwise the call only logs.
            if (gender != CacheData.INSTANCE.getMSex()) {
                MFGT.INSTANCE.gotoUserInfoActivity(MyWebPage.this, targetUserId);
            }
            DebugLog.infoTagged("mywebpageinfo", "数据:" + targetUserId + "   " + targetUserId);
        }

        //微信授权
        @JavascriptInterface
        public void wechatAuthor() {
            DebugLog.info("wechatAuthor");
            // Without the client installed only a toast appears; otherwise the Wxlogin flag is set
            // to 1 before the auth request with the snsapi_userinfo scope is sent.
            if (!WxApiHelper.isWxInstalled(MyWebPage.this)) {
                ToastUtil.showMessage("您还未安装微信客户端！");
            } else {
                CacheData.INSTANCE.setWxlogin(1);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                WxApiHelper.sendReq(MyWebPage.this, req);
            }
        }

        /**
         * 微信兑现
         *
         * @param goodsId 商品ID
         */
        @JavascriptInterface
        public void wechatCash(int goodsId) {
            DebugLog.info("weChatCash goodsId:" + goodsId);
            // The request carries the current user id and goods id; the server message is shown as
            // a toast on both success and failure.
            TLDCRecommendListRequest tLDCRecommendListRequest = new TLDCRecommendListRequest(CacheData.INSTANCE.getMUserId(), goodsId);
            new FindPresenter().getRecommendList(MyWebPage.this, tLDCRecommendListRequest, new RequestCallback() {
                @Override
                public void onSuccess(Object responseData, String msg, int code, int currentCallId) {
                    DebugLog.info("weChatCash onSuccess");
                    AppUtil.showToast(msg);
                }

                @Override
                public void onFail(String failMsg, int errorCode, int currentCallId) {
                    DebugLog.info("weChatCash fail");
                    AppUtil.showToast(failMsg);
                }
            });
        }

        @JavascriptInterface
        public void DownloadLink(String downloadLink) {//下载链接
            // Hands the link to an external app through ACTION_VIEW limited to browsable handlers.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(downloadLink));
            startActivity(intent);
        }

        @JavascriptInterface
        public void openPhoto(String uriListJson, int loginType) {
            // Expects a JSON array of URI strings such as ["a.jpg","b.jpg"]; an empty argument is
            // ignored.
            if (TextUtils.isEmpty(uriListJson)) {
                return;
            }

            runOnUiThread(() -> loadPhotos(uriListJson, loginType));
        }

        private void loadPhotos(String stringList, int sex) {
            try {
                // Parse or display errors are printed and dropped, so bad JSON shows nothing;
                // loginType is passed on as the sex argument.
                List<String> uriStringList = (List<String>)
                        GsonHelper.INSTANCE.fromJson2(stringList, new TypeToken<List<String>>() {}.getType());
                app.media.ActivityUtils.showImages(uriStringList, sex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showAuctionRelation(String jsonString) {
            DebugLog.info("showAuctionRelation json:" + jsonString);
            // Empty input or a null parse only shows a toast; a parse exception is swallowed with
            // no message.
            if (TextUtils.isEmpty(jsonString)) {
                AppUtil.showToast("参数为空");
                return;
            }
            try {
                TLDCAuctionRelation TLDCAuctionRelation = new Gson().fromJson(jsonString, TLDCAuctionRelation.class);
                if (TLDCAuctionRelation == null) {
                    AppUtil.showToast("参数为空");
                    return;
                }
                // Source 1 is set before the dialog opens; after the dialog, SetSuccessCallback
                // calls setSuccess on the page when the code is 0.
                TLDCAuctionRelation.setSource(1); //标记来源
                runOnUiThread(() -> showAuction(TLDCAuctionRelation));
            } catch (Exception ignored) {

            }
        }

        private void showAuction(TLDCAuctionRelation TLDCAuctionRelation) {
            new AuctionRelationHelper(
                    MyWebPage.this,
                    new SetSuccessCallback(this, MyWebPage.this)
            ).showDialog(TLDCAuctionRelation);
        }
    }

    @Override
    public void start() {

    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.laiyuecom_activity_nothing_layout;
    }

    @Override
    public void initView() {
        // Order matters: every view is in place before the WebView is created, configured and
        // loaded, and the URL is loaded only after the clients and bridge are installed.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("splashAdvertise"))) {
            jumpTarget = getIntent().getStringExtra("splashAdvertise");
        }

        presenter = new FamilyJoinManager(this, this, null);
        giftSource = AppConstants.GIFT_SOURCE;
        giftPanel = findViewById(R.id.mGiftPanel);
        contentLayout = findViewById(R.id.contentLayout);
        placeholderView = findViewById(R.id.mPlaceholderView);
        progressBar = findViewById(R.id.mProgressBar);
        placeholderView.setOnPlaceholderListener(this::reloadPage);
        giftDisplayView = findViewById(R.id.mGiftDisplayView);
        giftDisplayView.attachViews();
        closeOnBlankTitle = false;
        // If the WebView constructor throws, it is retried with a context built from an empty
        // Configuration.
        try {
            webView = new WebView(this);
        } catch (Exception e) {
            DebugLog.info("MyWebPage 异常：" + e);
            Configuration configuration = new Configuration();
            Context configurationContext = this.createConfigurationContext(configuration);
            webView = new WebView(configurationContext);
        }
        url = getIntent().getStringExtra("myWebUrl");
        attachWebView(webView);
        // The cache flag comes from the raw intent URL, before AppUtil.getWebUrl rewrites it; any
        // URL containing openCache=true enables it.
        boolean openCache = url != null && url.contains("openCache=true");
        JsBridgeInjector.getInstance().inject(webView, openCache);
        setupWebClient(webView);
        setupChromeClient(webView);
        setupRefresh();
        url = AppUtil.getWebUrl(url);
        // The bridge is checked against the rewritten URL and appears to script as the global
        // object android.
        if (JsBridgeInjector.isOwnPage(url)) webView.addJavascriptInterface(new JsBridge(), "android");
        finishIfNoUrl();
        webView.loadUrl(url);
    }

    private void setupChromeClient(WebView webView) {

        // Drives the progress bar and the title bar; recreateWebView installs it again on the new
        // view.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.d("网页加载进度：" + newProgress + "%");
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                }
                // At 100% the placeholder and bar hide only when errorCode is non-negative, that
                // is, when no load error has been recorded since the page started.
                if (newProgress == 100 && errorCode >= 0) {
                    showContent();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String newTitle) {
                super.onReceivedTitle(view, newTitle);
                // Titles containing "http" or longer than 20 characters are dropped, so the bar
                // keeps the intent title or the last short one.
                if (newTitle.contains("http") || newTitle.length() > 20 || newTitle.contains("http")) {
                    return;
                }
                DebugLog.infoTagged(logTag, "标题：" + newTitle);
                // An about:blank title finishes the screen only while closeOnBlankTitle is true.
                if (closeOnBlankTitle && "about:blank".equals(newTitle)) {
                    MyWebPage.this.finish();
                    return;
                }

                if (!TextUtils.isEmpty(newTitle)) {
                    setupTitleBar(newTitle);
                }
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }

    private void setupWebClient(WebView webView) {
        // Shared by initView and recreateWebView so both WebViews report progress and errors the
        // same way.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clearing the error at each page start keeps a failure on an earlier page from
                // blocking showContent.
                errorCode = 0;
                if (progressBar != null) {
                    progressBar.setProgress(0);
                    DrawableHelper.INSTANCE.show(progressBar);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                String description = null;
                if (error != null) {
                    errorCode = error.getErrorCode();
                    if (error.getDescription() != null) {
                        description = error.getDescription().toString();
                    }
                }

                DebugLog.infoTagged(logTag, "-onReceivedError 网络加载异常:" + errorCode + " msg:" + description);
                if (placeholderView != null) {
                    // While the network is online the error is hidden and the WebView content
                    // shown; only offline shows the placeholder error with the description.
                    if (ConnectivityHelper.isNetworkOnline()) {
                        showContent();
                    } else {
                        placeholderView.showError(description, false);
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
                // This local shadows the field, so SSL failures never change the value that
                // onProgressChanged checks.
                int errorCode = 0;
                String description = "";
                if (error != null) {
                    errorCode = error.getPrimaryError();
                    description = error.toString();
                }

                DebugLog.infoTagged(logTag, "-onReceivedSslError 网络加载异常:" + errorCode + " msg:" + description);
                if (placeholderView != null) {
                    if (ConnectivityHelper.isNetworkOnline()) {
                        showContent();
                    } else {
                        placeholderView.showError(description, false);
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The check receives the activity's url field, since this overload has no url
                // parameter; true from it stops the WebView from loading the request itself.
                return JsBridgeInjector.openOtherSiteOutside(url, view, request)
                        || super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (detail.didCrash()) { // Render Process因为crash而终止
                        DebugLog.errorTagged("MyWebView", "渲染进程崩溃了！退出优先级: " + detail.rendererPriorityAtExit());
                        // 在这里可以加载一个你自己的"页面崩溃"提示页
                        recreateWebView(view, true);
                    } else { // Render Process因为系统资源不足而被终止
                        DebugLog.errorTagged("MyWebView", "渲染进程因内存不足被终止");
                        recreateWebView(view, false);
                    }
                }
                // "return true" 阻止了应用自身的崩溃
                return true;
            }
        });
    }

    /**
     * 渲染进程终止后销毁旧 WebView 并重建
     */
    private void recreateWebView(WebView deadView, boolean crashed) {
        // The dead view is removed and destroyed before replacement; the title bar stays, and the
        // new view is added after it.
        contentLayout.removeView(deadView);
        deadView.destroy();
        // Replacing the field sends every later notify call and webViewOf lookup to the new
        // instance.
        webView = new WebView(this);
        contentLayout.addView(webView, new RelativeLayout.LayoutParams(-1, -1));
        boolean openCache = url != null && url.contains("openCache=true");
        JsBridgeInjector.getInstance().inject(webView, openCache);
        setupWebClient(webView);
        setupChromeClient(webView);
        // Repeats initView's setup, but the cache flag here comes from the rewritten URL.
        if (JsBridgeInjector.isOwnPage(url)) webView.addJavascriptInterface(new JsBridge(), "android");
        if (crashed) {
            // A crash shows a fixed HTML message instead of reloading; a memory kill reloads the
            // stored URL.
            webView.loadData("<h1>页面崩溃了</h1><p>我们正在努力修复，请稍后再试。</p>", "text/html", "UTF-8");
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * 设置礼物面板
     */
    private void onGiftListLoaded(long targetUserId, long giftSource, Object responseData, String msg, int code, int currentCoinCount) {
        // Three guards: no panel, a destroyed activity, or an already initialised panel, where the
        // last stops a second reply from refilling and reshowing the panel.
        if (giftPanel==null){
            return;
        }
        if (app.media.ActivityUtils.isActivityDestroyed(this)) {
            return;
        }
        if (giftPanel.isInit()) {
            return;
        }

        // Only a TLDCGiftWithTab reply fills the panel; any other type is ignored. The parsed
        // target becomes the room id, and this activity receives the send and hide events.
        if (responseData instanceof TLDCGiftWithTab) {
            giftPanel.setPageType(2);
            giftPanel.setGiftData((TLDCGiftWithTab) responseData);
            giftPanel.setRoomId(targetUserId);
            giftPanel.initGift(null, giftSource);
            giftPanel.setOnGiftSendListener(this);
            giftPanel.show();
        }
    }

    /**
     * 支付成功
     */
    public void onPaySuccess() {
        // Called from onPurchaseDone when the result is 1; the page receives paySuccess.
        runOnUiThread(this::notifyPaySuccess);
    }

    /**
     * 支付失败
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayFail(PayFailEvent payFailEvent) {
        // Failures arrive as a PayFailEvent on the main thread rather than through startPay's
        // result.
        runOnUiThread(this::notifyPayFail);
    }

    /**
     * 故事编辑成功后
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoryEditSuccessEvent(StoryEditSuccessEvent storyEditSuccessEvent) {
        // A null URL ignores the event; a URL containing index.html switches the page to tab 2,
        // and any other URL closes the screen.
        if (url != null) {
            if (url.contains("index.html")) {
                changeTab(2);
            } else {
                this.finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PayDispatcher's counter restarts with each new screen; its state is cleared again in
        // onDestroy.
        PayDispatcher.resetPayCounter();
    }

    /**
     * 发起支付
     */
    private void startPay(int payType, int priceIndex) {
        // The result is posted to the main handler, and only a result of 1 has an effect.
        PayDispatcher.startPayNoDelay(this, payType, priceIndex, result -> postPurchaseResult(result));
    }

    private void postPurchaseResult(int result){
        ActivityHolder.mainHandler.post(() -> onPurchaseDone(result));
    }

    private void onPurchaseDone(int result){
        if (result == 1) {
            onPaySuccess();
            DebugLog.infoTagged(logTag, "购买成功后刷新页面数据---22" + url);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveChatPageEvent(TLCFChatPageEventRsp messageEventRsq) {
        // Chat page events go to ChatCallbackHub, the same hub requestGiftPanel sends through.
        ChatCallbackHub.INSTANCE.dispatchEvent(messageEventRsq);
    }

    @Override
    public void initData() {
    }



    /**
     * 撤回注销
     */
    private void revokeAccount(long userId) {
        // On success the screen closes after a toast; on failure SettingUtil handles the code.
        ApiRequests.recallLogout(this, new TLDCTest(userId), new CallbackAdapter() {
            @Override
            public void onFail(String failMessage, int errorCode, int requestId) {
                DebugLog.infoTagged("撤回注销失败--code= ", errorCode + "--msg= " + failMessage);
                SettingUtil settingUtil = SettingUtil.INSTANCE;
                settingUtil.dealWithError(errorCode, errorCode, MyWebPage.this, failMessage);
            }

            @Override
            public void onSuccess(Object responseData, String successMessage, int status, int requestId) {
                AppUtil.showToast("已撤销成功");
                MyWebPage.this.finish();
            }
        });
    }


    /**
     * 注销操作----申请注销 提交
     */
    private void submitResetAccount(long userId, String reason) {
        ApiRequests.applyLogoutAccount(this, new TLDCResetAccountRequest(userId, reason), new CallbackAdapter() {
            @Override
            public void onFail(String failMessage, int errorCode, int requestId) {
                DebugLog.infoTagged("申请注销失败--code= ", errorCode + "--msg= " + failMessage);
                SettingUtil.INSTANCE.dealWithError(errorCode, errorCode, MyWebPage.this, failMessage);
            }

            @Override
            public void onSuccess(Object responseData, String successMessage, int requestId, int resultCode) {
                // Success is reported to the page through successRevoke; the screen stays open.
                if (webView != null) {
                    webView.loadUrl("javascript:successRevoke()");
                }
            }
        });
    }

    @Override
    public void onGiftSendSuccess(TLDCGold newCoinData, TLDCGift sentGiftData, int totalCostGold) {
        // The gift goes to giftSource. On success the display view shows the message, the message
        // is posted on EventBus and the page gets sendGiftSuccess, all only while giftDisplayView
        // exists; failures are ignored.
        MessageSender2.INSTANCE.sendGift(newCoinData, sentGiftData, totalCostGold, giftSource, "", "", new ImCallback() {
            @Override
            public void onSuccess(V2TIMMessage response) {
                if (giftDisplayView != null) {
                    giftDisplayView.handleImMessage(response);
                    EventBus.getDefault().post(response);
                    notifyGiftSent();
                }

            }

            @Override
            public void onFail(int errorCode, String errorMessage) {

            }
        });
    }

    @Override
    public void onGiftPanelHide() {
        // Hiding the gift panel sends the page the same successSetUp call as a completed setting.
        notifySetupSuccess();
    }

    /**
     * 通知设置成功
     */
    private void notifySetupSuccess() {
        // Each notify method guards on the current WebView and calls a fixed page function with no
        // arguments.
        if (webView != null) {
            webView.loadUrl("javascript:successSetUp()");
        }
    }

    /**
     * 通知礼物赠送成功
     */
    private void notifyGiftSent() {
        if (webView != null) {
            webView.loadUrl("javascript:sendGiftSuccess()");
        }
    }

    /**
     * 通知加载列表数据
     */
    private void notifyLoadingList() {
        if (webView != null) {
            webView.loadUrl("javascript:loadingList()");
        }
    }

    /**
     * 通知支付成功
     */
    private void notifyPaySuccess() {
        if (webView != null) {
            webView.loadUrl("javascript:paySuccess()");
        }
    }

    /**
     * 通知支付失败
     */
    private void notifyPayFail() {
        if (webView != null) {
            webView.loadUrl("javascript:payFail()");
        }
    }

    private void showContent() {
        // Called when a load completes cleanly or after an error while online.
        if (placeholderView != null) {
            placeholderView.hide();
        }
        if (progressBar != null) {
            DrawableHelper.INSTANCE.hide(progressBar);
        }
    }

    @Override
    public void onBackPressed() {
        // handleBackPress has already finished the screen when it returns true; for false, super
        // is skipped so the redirect or panel close stands.
        boolean bol = handleBackPress();
        if (!bol) return;
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PayDispatcher is told each time the screen resumes.
        PayDispatcher.onResume();
    }

    @Override
    public void onIdsReceived(List<Long> userIds) {
        // Received user ids are forwarded to ChatCallbackHub as message type 72.
        ChatCallbackHub.INSTANCE.sendMessageWithData(72, "", userIds);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed first, then the container is emptied, the gift panel handle
        // released and the pay state cleared.
        if (webView != null) {
            webView.destroy();
        }
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }
        if (giftPanel != null) {
            giftPanel.releaseOIChatHandle();
        }

        PayDispatcher.clearPayState();
    }
}
