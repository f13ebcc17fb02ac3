/*
 * Runs the login screen of one FragmentActivity. It picks a layout for the current UI style, wires
 * the click, touch and checkbox listeners, and sends each login path through the agreement dialog
 * first: cached-user quick login, carrier one-key login, the phone login page and WxApiHelper
 * login. One-key login runs prefetchNumber → onPrefetchResult → showOperatorPhone →
 * setupOneKeyLogin → requestToken → onTokenResult → startTokenLogin. Cached-user and token logins
 * both reach requestLogin, which waits for an anti-cheat token, builds a TLDCLoginRequest and
 * hands it back to doLogin. Shared state lives mostly in singletons such as CacheData and
 * AppConfig2, plus a few instance flags. Views are looked up by id on every call, so
 * applyLoginLayout must run before any bind or setup method.
 */
package app.chat3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.common.ViewUtils;

import app.util.RxScheduler;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.laiyue.hu.R;
import com.tencent.imsdk.conversation.IMAgent;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.jaltavel.baselibrary.bean.TLDCLoginRequest;
import com.jaltavel.baselibrary.bean.TLDCOperatorInfoRep;
import com.jaltavel.baselibrary.bean.TLDCTxPhoneTokenTrueRsp;
import com.jaltavel.baselibrary.bean.TLDCTxPhoneTrueRsp;
import com.jaltavel.baselibrary.bean.VersionInfo;
import com.jaltavel.baselibrary.callback.CallbackBoolean;
import com.jaltavel.baselibrary.track.TrackAgent;

import app.helper.AntiCheatManager;

import store.SharedStore;

import java.util.concurrent.TimeUnit;

import app.callback.AuditFailed;

import analytics.Analytics;
import tracker.ErrorReporter;
import analytics.EventType;
import event.TrackEventEnum;

import mf.VersionUpdateDialog;

import theme.ThemeUtil;
import theme.UiStyle;

import app.media.AnalyticsHelper;
import app.media.AppConfig2;
import app.media.AppConstants;
import app.media.BorderPosition;
import app.media.ChannelConfig2;
import app.media.DebugLog;
import app.media.DeviceInfo;
import app.media.DrawableHelper;
import app.media.GsonHelper;
import app.media.ImageLoader;
import app.media.PreferenceCache;
import app.media.ToastUtil;
import app.media.UserStore;

import app.home.AppConfig;
import app.home.LoginAgreementDialog;
import app.home.WxApiHelper;

import org.json.JSONObject;

import app.chat2.ChatUiHelper;

import sk.NavigationRouter;

import app.register.RegisterGuard;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import app.ui.login.LoginStyleResolver;

import zyxd.ycm.live.App;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.LoginPresenter;
import zyxd.ycm.live.page.YoungModeClosePage;
import zyxd.ycm.live.ui.activity.ChangeNetPage;
import zyxd.ycm.live.ui.activity.LoginActivityNew;
import zyxd.ycm.live.ui.activity.LoginByPhoneActivity;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.HuaWeiTrackUtils;
import zyxd.ycm.live.utils.IMFunc;
import zyxd.ycm.live.utils.OaidUtil;
import zyxd.ycm.live.web.MyWebPageTwo;
import com.blankj.utilcode.util.DeviceUtils;

/**
 * Holds one activity for its whole life and keeps only three flags of its own. Everything else it
 * reads or writes goes through CacheData, AppConfig2, AppConstants or SharedStore, so two
 * instances would share that state.
 */
public class LoginPageManager {

    /**
     * Every view lookup and page launch uses this activity. It is final, so the null guards at the
     * top of several public methods only matter when null was passed to the constructor.
     */
    private final FragmentActivity activity;
    /**
     * Set to true only in showOperatorPhone, once a carrier number is on screen. resetOperatorView
     * does not clear it. It is passed to LoginAgreementDialog so the dialog knows whether the
     * one-key UI was shown.
     */
    private boolean operatorLoginShown = false;
    /**
     * Raised by doLogin and lowered in both of its callbacks. While it is true,
     * onPhoneLoginButtonClick ignores one-key taps, so a second request cannot start before the
     * first one answers.
     */
    private boolean loginInProgress = false;
    /**
     * Created together with the manager and used for every login request; onDestroyPage detaches
     * it.
     */
    private final LoginPresenter presenter = new LoginPresenter();

    public LoginPageManager(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Becomes true only when a prefetch returns code 1022. After that registerPrefetchCallback
     * returns at once, so a successful prefetch is never repeated, while a failed one leaves the
     * flag false and a later call retries.
     */
    private boolean numberPrefetched = false;

    /**
     * The null check lets layouts that lack loginLogLl go through the hide-quick-login branches of
     * showQuickLogin without a crash.
     */
    private void showLoginLogLayout() {
        View loginLogLl = activity.findViewById(R.id.loginLogLl);
        if (loginLogLl != null) {
            loginLogLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static so buildAndSendLoginRequest can call it. It returns null when the store is missing,
     * when nothing was saved, or when parsing throws; callers must treat the operator as unknown
     * in each of these cases.
     */
    public static TLDCOperatorInfoRep getCachedOperatorInfo() {
        try {
            SharedStore helper = App.getOrCreateStore();
            if (helper != null) {
                String saveOperatorInfo = helper.getSavedOperatorInfo();
                if (saveOperatorInfo != null)
                    return GsonHelper.INSTANCE.fromJson3(saveOperatorInfo, TLDCOperatorInfoRep.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Raises loginInProgress before the presenter call, and each callback lowers it again. Request
     * code 0 is passed on every call, so both callbacks ignore requestCode.
     */
    private void doLogin(Activity activity, TLDCLoginRequest request) {
        loginInProgress = true;
        presenter.login(activity, request, 0, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int requestCode) {
                super.onFail(msg, code, requestCode);
                ToastUtil.showMessage(msg);
                // When the request's B field is 0 and the server answers code 11, the cached token
                // is cleared before showQuickLogin runs. That makes showQuickLogin take its
                // empty-token branch, which hides the quick-login panel and shows loginLogLl
                // instead.
                if (request.getB() == 0 && code == 11) {
                    CacheData.INSTANCE.setMToken("");
                    showQuickLogin();
                }
                loginInProgress = false;
            }

            @Override
            public void onSuccess(Object infoRep, String msg, int code, int requestCode) {
                super.onSuccess(infoRep, msg, code, requestCode);
                loginInProgress = false;
                // Only the success path writes login state 0; a failure leaves the previous value
                // untouched.
                CacheData.INSTANCE.setLoginstate(0);
                ToastUtil.showMessage("登录成功");
            }
        });
    }

    /**
     * Builds a fresh Gson per call and turns malformed JSON into null. onTokenResult then skips
     * startTokenLogin, so a bad token payload ends the flow silently apart from the debug log.
     */
    private TLDCTxPhoneTokenTrueRsp parseTokenResponse(String result) {
        try {
            return new Gson().fromJson(result, TLDCTxPhoneTokenTrueRsp.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            DebugLog.info("腾讯--获取token成功后--数据格式化失败--原因= " + e.getMessage());
            return null;
        }
    }

    /**
     * Works like parseTokenResponse: a malformed phone payload yields null, and showOperatorPhone
     * then falls back to resetOperatorView.
     */
    private TLDCTxPhoneTrueRsp parsePhoneResponse(String reason) {
        try {
            return new Gson().fromJson(reason, TLDCTxPhoneTrueRsp.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            DebugLog.info("腾讯--获取手机号成功后--数据格式化失败--原因= " + e.getMessage());
            return null;
        }
    }

    public void onPrefetchFailed(String code, String result) {
    }

    /**
     * Tag 1 comes only from the one-key button and reruns setupOneKeyLogin. Any other tag opens
     * LoginByPhoneActivity through startActivityFinish.
     */
    private void onPhoneLoginClick(int tag) {
        DebugLog.info("腾讯--手机号登录点击事件--tag= " + tag);
        if (tag == 1) {// 一键登录
            DebugLog.flowError("LoginPageManager_手机登录 快捷登录");
            retryOneKeyLogin();
        } else {
            DebugLog.flowError("LoginPageManager_手机登录 登录界面");
            app.media.ActivityUtils.startActivityFinish(activity, LoginByPhoneActivity.class, false);
        }
    }

    /**
     * The icon follows the AppConfig2 agreement flag: hideImage when it is set and showImage when
     * it is not. It must be called again after each toggle, because nothing here observes the
     * flag.
     */
    private void updateCheckIcon(ImageView imageView) {
        if (isAgreementChecked()) {
            LoginStyleResolver.INSTANCE.hideImage(imageView);
        } else {
            LoginStyleResolver.INSTANCE.showImage(imageView);
        }
    }

    /**
     * Needs three things before it does anything: the agreement is checked, the top activity is a
     * LoginActivityNew, and the store exists. The check uses ActivityUtils.getTopActivity rather
     * than the field, so it does nothing while another page is on top. The listeners are set
     * before registerTokenCallback so they are in place when the token request starts.
     */
    private void setupOneKeyLogin() {
        if (!isAgreementChecked()) return;
        Activity activity = ActivityUtils.getTopActivity();
        SharedStore helper = App.getOrCreateStore();
        if (activity instanceof LoginActivityNew && helper != null) {
            helper.setLoginStateListener(new LoginStateListener(this));
            helper.setComponentBinding(new ComponentBinding(this, helper));
            registerTokenCallback();
        }
    }

    @SuppressLint("SetTextI18n")
    private void showOperatorPhone(String reason) {
        // In UI3 test mode it returns before parsing, so neither the number nor resetOperatorView
        // touches the views.
        if (AppConfig.channel == UiStyle.UI3 && AppConfig.isTestMode())
            return;

        TLDCTxPhoneTrueRsp res = parsePhoneResponse(reason);
        if (res == null) {
            resetOperatorView();
            return;
        }

        // An empty or missing number is handled like a parse failure.
        if (TextUtils.isEmpty(res.getNumber())) {
            resetOperatorView();
        } else {
            operatorLoginShown = true;
            DebugLog.info("腾讯--获取手机号成功--显示成功UI");
            activity.findViewById(R.id.login_operator_ll).setVisibility(View.VISIBLE);

            TextView tvLoginTxt = activity.findViewById(R.id.login_txt);
            View llLoginByPhone2 = activity.findViewById(R.id.loginByPhone2);
            DrawableHelper.INSTANCE.setVisible(llLoginByPhone2, true);
            // For a number N the button reads "N 一键登录". onPhoneLoginButtonClick looks for the
            // substring 一键登录 in this text to choose the one-key path over the plain phone path.
            tvLoginTxt.setText(res.getNumber() + " 一键登录");

            TextView oprTx = activity.findViewById(R.id.login_operator_phone);
            if (oprTx != null) {
                oprTx.setText(res.getNumber());
            }
            DrawableHelper.INSTANCE.show(activity.findViewById(R.id.loginPhoneParent));

            String privaryName = res.getProtocolName();
            TextView tvPrivaryName = activity.findViewById(R.id.login_operator_agree);
            if (tvPrivaryName != null) {
                tvPrivaryName.setText(privaryName);
            }

            TextView tvProtocol = activity.findViewById(R.id.login_operator_private);
            if (tvProtocol != null) {
                tvProtocol.setText("《" + privaryName + "》");
                // The bracketed protocol label is hidden when the name is empty. It becomes
                // clickable only when a protocol URL exists, so a name without a URL shows as
                // plain text.
                DrawableHelper.INSTANCE.setVisible(tvProtocol, !TextUtils.isEmpty(privaryName));
                if (!TextUtils.isEmpty(res.getProtocolUrl())) {
                    tvProtocol.setOnClickListener(view -> openProtocolPage(res, view));
                }
            }
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the operator row keeps its space in the layout. Setting
     * the text back to 手机号登录 is what sends later taps on loginByPhone down the plain phone path.
     */
    private void resetOperatorView() {
        View oprTv = activity.findViewById(R.id.login_operator_tip);
        View oprLl = activity.findViewById(R.id.login_operator_ll);
        if (oprTv != null) oprTv.setVisibility(View.INVISIBLE);
        if (oprLl != null) oprLl.setVisibility(View.INVISIBLE);
        TextView tvLoginTxt = activity.findViewById(R.id.login_txt);
        tvLoginTxt.setText("手机号登录");
    }

    /**
     * Flips the shared agreement flag. Click_AgreementBT_InLoginPage is uploaded only when the box
     * goes from unchecked to checked, while the checkbox event is logged on every tap in either
     * direction.
     */
    private void onAgreementCheckClick(ImageView imagePrivateView, View view) {
        if (AppConfig2.INSTANCE.isCheckAgreement()) {
            AppConfig2.INSTANCE.setCheckAgreement(false);
        } else {
            AppConfig2.INSTANCE.setCheckAgreement(true);
            AnalyticsHelper.uploadEvent(TrackEventEnum.Click_AgreementBT_InLoginPage);
        }
        updateCheckIcon(imagePrivateView);
        Analytics.getInstance().onEvent(EventType.click_checkbox_Register.getEventName());
    }

    @SuppressLint("ClickableViewAccessibility")
    public void onOneKeyLoginShown() {
    }

    public void checkUiType() {
        UiStyle channel = AppConfig.channel;
        UiStyle style = UiStyle.UI_LL;
    }

    /**
     * In UI3 test mode it returns early after onOneKeyLoginShown, so loginByWx gets no click
     * listener in that case.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initLoginPage() {
        if (activity == null) return;
        DebugLog.flowError("登录初始化 0");
        if (AppConfig.channel == UiStyle.UI3) {
            DebugLog.flowError("登录初始化 1");
            if (AppConfig.isTestMode()) {
                DebugLog.flowError("登录初始化 2");
                onOneKeyLoginShown();
                return;
            }
        }
        activity.findViewById(R.id.loginByWx).setOnClickListener(view -> onWechatLoginClick(view));
    }

    /**
     * A refusal does nothing. Agreeing refreshes the checkbox icon, because the dialog may have
     * set the agreement flag, and then starts the cached-user login.
     */
    private void onAgreementDialogResult(boolean isAgree) {
        DebugLog.flowError("是否同意用户协议：" + isAgree);
        if (isAgree) {
            ImageView imagePrivateView = activity.findViewById(R.id.login_check_icon_click);
            updateCheckIcon(imagePrivateView);
            AppUtil.trackEvent(activity, "click_LogInImmediatelye_InLoginPage");
            startAutoLogin(activity);
        }
    }

    /**
     * loginByPhone and phonePress are used without null checks, so every layout that reaches this
     * method must contain them; loginByPhone2 is optional.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void bindPhoneLoginViews() {
        if (activity == null) return;
        ImageView ivLoginByPhone = activity.findViewById(R.id.loginByPhone);
        ivLoginByPhone.setOnClickListener(view11 -> onPhoneLoginButtonClick(view11));
        View loginByPhone2 = activity.findViewById(R.id.loginByPhone2);
        if (loginByPhone2 != null) {
            loginByPhone2.setOnClickListener(view12 -> onPhoneRegisterClick(view12));
        }
        View llPhonePress = activity.findViewById(R.id.phonePress);
        // The touch handler returns false, so the press overlay toggles while the click listener
        // above still receives the tap.
        ivLoginByPhone.setOnTouchListener((view1, motionEvent) ->
                onPhonePressTouch(llPhonePress, view1, motionEvent)
        );
    }

    public void setupPrivacyLink() {
        if (activity == null) return;
        TextView loginUserPrivacy = activity.findViewById(R.id.login_user_private);
        loginUserPrivacy.setOnClickListener(view -> openPrivacyPage(view));
    }

    /**
     * The privacy and agreement links open the same MyWebPageTwo page and differ only in
     * myWebType, 1 here and 2 in openAgreementPage.
     */
    private void openPrivacyPage(View view) {
        Intent intent = new Intent(activity, MyWebPageTwo.class);
        intent.putExtra("myWebType", 1);
        activity.startActivity(intent);
    }

    public void setupAgreementLink() {
        if (activity == null) return;
        TextView loginUserAgreement = activity.findViewById(R.id.login_user_agreement);
        loginUserAgreement.setOnClickListener(view -> openAgreementPage(view));
    }

    private void openAgreementPage(View view) {
        Intent intent = new Intent(activity, MyWebPageTwo.class);
        intent.putExtra("myWebType", 2);
        activity.startActivity(intent);
        // Only the agreement link records a tracking event.
        AppUtil.trackEvent(activity, "pop_tyyhxytk_Register_Style2_UI1zyq_np");
    }

    /**
     * 清除登录相关的用户数据和缓存
     */
    public void clearLoginState() {
        // Releases the IM side and the ActivityUtils cache first, then marks IM as logged out, so
        // later code does not treat the old IM session as live.
        IMAgent.recycle();
        app.media.ActivityUtils.resetCache();
        AppConstants.imLoggedIn = false;
        // Clears the invite id, the WeChat login marker and the cached nickname. The seven
        // AppConfig2 flags below are then each set to false.
        CacheData cacheData = CacheData.INSTANCE;
        cacheData.setMInviteUserId("");
        cacheData.setWxlogin(0);
        PreferenceCache.getInstance().putString("myNickName", "");
        AppConfig2.INSTANCE.setLoginByWeChat(false);
        AppUtil.recycleOnLoginPage();
        AppConfig2.INSTANCE.setShowVerifyDialog(false);
        AppConfig2.INSTANCE.setShowDailyHello(false);
        AppConfig2.INSTANCE.setShowDailySign(false);
        AppConfig2.INSTANCE.setShowReComebackGift(false);
        AppConfig2.INSTANCE.setShowNewComerGift(false);
        AppConfig2.INSTANCE.setShowUpdateApp(false);
        AppConfig2.INSTANCE.setVerifyRealSuccessOld(false);
    }

    /**
     * 应用登录页布局
     */
    public void applyLoginLayout() {
        // Styles with no case of their own fall to default, which shares the ui7 layout with
        // UI_YDD. This must run before any findViewById in this class, since every lookup depends
        // on the layout set here.
        switch (AppConfig.channel) {
            case UI_YDD:
                activity.setContentView(R.layout.laiyuecom_login_page_layout_ui7);
                break;
            case UI_SPYL:
                activity.setContentView(R.layout.laiyuecom_login_page_layout_uispyl);
                break;
            case UI_AY:
                activity.setContentView(R.layout.laiyuecom_login_page_layout_ui8);
                break;
            case UI_TCCL:
                activity.setContentView(R.layout.laiyuecom_login_page_layout_ui9);
                break;
            case UI_FJSL:
                activity.setContentView(R.layout.laiyuecom_login_page_layout_ui10);
                break;
            case UI_MY:
                activity.setContentView(R.layout.laiyuecom_login_page_layout_ui11);
                break;
            case UI_HXL:
                activity.setContentView(R.layout.laiyuecom_login_page_layout_ui12);
                break;
            case UI_BDXY:
                activity.setContentView(R.layout.laiyuecom_login_page_layout_ui14);
                break;
            case UI_FJCL:
                activity.setContentView(R.layout.laiyuecom_login_page_layout_uifjcl);
                break;
            case UI_FJZNYA:
                activity.setContentView(R.layout.laiyuecom_login_page_layout_uifjznya);
                break;
            case UI_LXYH:
                activity.setContentView(R.layout.laiyuecom_login_page_layout_uilxyh);
                break;
            case UI_AXY:
                activity.setContentView(R.layout.laiyuecom_login_page_layout_uiaxy);
                break;
            case UI_LELE:
                activity.setContentView(R.layout.laiyuecom_login_page_layout_uilele);
                break;
            case UI_LXLLA:
                activity.setContentView(R.layout.laiyuecom_login_page_layout_uilxlla);
                break;
            case UI_FJJY:
                activity.setContentView(R.layout.laiyuecom_login_page_layout_uifjjy);
                break;
            case UI_MEIAI:
                activity.setContentView(R.layout.laiyuecom_login_page_layout_uima);
                break;
            case UI_FJMNYL:
                activity.setContentView(R.layout.laiyuecom_login_page_layout_uifjmnyl);
                break;

            default:
                activity.setContentView(R.layout.laiyuecom_login_page_layout_ui7);
                break;
        }

        // 匹配语显隐
        TextView pairTv = activity.findViewById(R.id.pairTv);
        // With an initial delay of 0 and a period of 4000 ms, the first update is immediate and
        // the next come at 4 s, 8 s and so on. The disposable is tied to the activity, so the
        // ticks stop with it. Without the loop the text is set just once.
        if (ThemeUtil.isPairTextLoopEnabled()) {
            ChatUiHelper.addDisposableToActivity(RxScheduler.INSTANCE.startInterval(
                    0L, 4000L, TimeUnit.MILLISECONDS,
                    (aLong) -> onPairTimerTick(pairTv, aLong),
                    new RxScheduler.SimpleErrorConsumer()
            ), activity);

        } else
            ViewUtils.updatePairText(pairTv);
    }

    /**
     * The tick count is ignored; each tick simply refreshes the pair text.
     */
    private static void onPairTimerTick(TextView pairTv, Long i) throws Exception {
        ViewUtils.updatePairText(pairTv);
    }

    /** The page is gone: its pending login requests are dropped. */
    public void onDestroyPage() {
        presenter.detachView();
    }

    /**
     * The isFinishing check makes a repeated call a no-op, so the hooks and finish run at most
     * once per page.
     */
    public void destroyLoginPage() {
        if (activity != null && !activity.isFinishing()) {
            hookAfterDestroy();
            hookBeforeDestroy();
            activity.finish();
            DebugLog.flowError("LoginPageManager_销毁登录页面");
        }
    }

    /**
     * 显示用户协议弹框
     *
     * @param b 回调
     */
    public void showAgreementDialog(CallbackBoolean b) {
        DebugLog.flowError("LoginPageManager_showAgreementDialog");
        // When the agreement is already checked, the callback gets true synchronously and no
        // dialog appears. Otherwise LoginAgreementDialog decides what value reaches the callback.
        if (isAgreementChecked()) {
            DebugLog.flowError("LoginPageManager_isCheckAgreement,has show");
            b.onBack(true);
            return;
        }
        DebugLog.flowError("LoginPageManager_start show agreement dialog");
        new LoginAgreementDialog().showStartAgreementDialog(activity, operatorLoginShown, b);
    }

    /**
     * 注册预取号回调
     */
    public void registerPrefetchCallback() {
        // Skips a second prefetch after a success and also when the store is unavailable.
        if (activity == null || numberPrefetched) return;
        SharedStore helper = App.getOrCreateStore();
        if (helper == null) return;
        helper.prefetchNumber((code, reason) -> onPrefetchResult(code, reason));
    }

    /**
     * Package-private and called from the prefetch lambda. Only code 1022 counts as success; any
     * other code resets the operator views and hands the reason to onPrefetchFailed.
     */
    void onPrefetchResult(int code, String reason) {
        DebugLog.flowError("腾讯--预取号结果--code= " + code + "--内容= " + reason);
        if (code == 1022) {// 可以取号，弹出一键登录按钮
            numberPrefetched = true;
            DebugLog.flowError("腾讯--预取号成功= " + reason);
            showOperatorPhone(reason);
            // With any other oneKeyLoginMode, the number is shown but the token listeners are not
            // registered here.
            if (ChannelConfig2.oneKeyLoginMode == 0) {// 用原来的一键登录
                setupOneKeyLogin();
            }
        } else {
            DebugLog.flowError("腾讯--预取号失败= " + reason);
            resetOperatorView();
            onPrefetchFailed("预取号失败：", reason);
        }
    }

    /**
     * 配置换网/网络切换按钮
     *
     * @param activity       当前Activity
     * @param hide           是否隐藏
     */
    public void setupChangeNet(Activity activity, boolean hide) {
        // A layout without the container makes this a no-op. loginChangeNet is then used without a
        // null check, so it must exist whenever the container does and hide is false.
        View linearLayout = activity.findViewById(R.id.loginChangeNetParentContainer);
        if (linearLayout == null) return;

        if (hide) {
            linearLayout.setVisibility(View.GONE);
            return;
        }

        linearLayout.setVisibility(View.VISIBLE);
        LinearLayout llChangeNet = activity.findViewById(R.id.loginChangeNet);
        llChangeNet.setOnClickListener(view -> onChangeNetClick(activity, view));
    }

    /**
     * 处理注册状态
     */
    public int handleRegisterStatus() {
        // Returns 0 when the state is -1 or no action is taken, 6 after opening real-name
        // verification, and 1 after opening registration. State 6 is checked first, so it goes to
        // verification even when RegisterGuard.needRegister() would also be true.
        int state = AppConfig2.INSTANCE.getRegisterState();
        int result = 0;

        if (state == -1) return result;

        if (state == 6) {
            DebugLog.info("LoginPageManager_注册状态为6时，不跳过实名");
            AppUtil.goToRealNameVerifyWoman(activity, "");
            result = 6;
        } else if (RegisterGuard.needRegister()) {
            DebugLog.flowError("跳转注册页面");
            AppUtil.startRegisterActivity(activity, false, 10);
            result = 1;
        }

        return result;
    }

    /**
     * 分发Intent及启动主页逻辑
     *
     * @param pendingIntent 待处理的Intent
     */
    public void dispatchIntent(Intent pendingIntent) {
        // Outside the share channel the intent is ignored.
        if (AppConfig.isShareChannel()) {
            NavigationRouter.handleIntent(activity, pendingIntent);
        }
    }

    /**
     * 检查青少年模式，已开启时跳转到关闭页面
     *
     * @return 是否已跳转
     */
    public boolean checkYoungModel() {
        String youngModeInfo = AppConfig2.INSTANCE.getYoungModelKey();
        DebugLog.flowError("点击确认密码 checkYoungModel:" + youngModeInfo);
        // Any non-empty young-mode key opens YoungModeClosePage. The true result tells the caller
        // a page was started; this method does not finish the current one.
        if (!TextUtils.isEmpty(youngModeInfo)) {
            Intent intent = new Intent(activity, YoungModeClosePage.class);
            DebugLog.flowError("点击确认密码 checkYoungModel 启动");
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 检查是否已勾选用户协议
     *
     * @return 是否同意协议
     */
    public boolean isAgreementChecked() {
        return AppConfig2.INSTANCE.isCheckAgreement();
    }

    /**
     * 已登录时启动首页
     *
     * @param intent 当前页面收到的Intent
     */
    public void startMainPage(Intent intent) {
        // Does nothing unless CacheData says the user is logged in. With no extras the main page
        // is started with a null intent; otherwise the extKey content is forwarded.
        CacheData cacheData = CacheData.INSTANCE;
        if (!cacheData.isLogin()) return;
        DebugLog.info("登录首页---isLogin= " + cacheData.isLogin() + "--账号= " + cacheData.getAccount());
        Bundle extras = intent.getExtras();
        DebugLog.info("登录首页---bundle= " + extras + "--账号= " + cacheData.getAccount());
        if (extras == null) {
            AppUtil.startPage(activity, null, Boolean.TRUE);
            return;
        }
        String content = extras.getString("extKey");
        DebugLog.info("登录首页---bundle= " + extras + "--content= " + content);
        // An empty extKey also starts with a null intent, except on the brand matched by
        // isBrandVivo, where content becomes the literal brand string and is passed on as the
        // push content.
        if (TextUtils.isEmpty(content)) {
            if (!IMFunc.isBrandVivo()) {
                AppUtil.startPage(activity, null, Boolean.TRUE);
                return;
            }
            content = "vivo";
        }
        DebugLog.info("登录首页---bundle= " + extras + "--content= " + content + "--账号= "
                + cacheData.getAccount());
        // The content travels to MainActivity under the extra key tuisong.
        Intent mainIntent = new Intent(activity, MainActivity.class).putExtra("tuisong", content);
        AppUtil.startPage(activity, mainIntent, Boolean.TRUE);
    }

    /**
     * 显示快捷登录入口
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showQuickLogin() {
        // The quick-login panel needs all four of these: a cached avatar URL, a cached token,
        // loginVerifyState equal to 5 and a non-zero user id. The first one missing hides the
        // panel and shows loginLogLl. For example, an avatar and a token with state 4 stop at the
        // third check.
        if (activity == null) return;
        ImageView ivLoginQuickLeft = activity.findViewById(R.id.loginQuickIcon);
        LinearLayout llLoginQuick = activity.findViewById(R.id.loginQuickParent);
        TextView tvLoginQuickOk = activity.findViewById(R.id.loginQuickButton);
        View llLoginQuickPress = activity.findViewById(R.id.loginQuickButtonPress);

        // Layouts without the quick-login icon or panel skip this feature silently.
        if (ivLoginQuickLeft == null || llLoginQuick == null) return;

        CacheData cacheData = CacheData.INSTANCE;
        int genderDefaultResourceId;
        DebugLog.flowError("login_lg  " + cacheData.getMUserId());

        String headUrl = cacheData.getMAvatar();
        if (TextUtils.isEmpty(headUrl)) {
            llLoginQuick.setVisibility(View.GONE);
            showLoginLogLayout();
            return;
        } else {
            if (TextUtils.isEmpty(cacheData.getMToken())) {
                llLoginQuick.setVisibility(View.GONE);
                showLoginLogLayout();
                return;
            } else {
                if (cacheData.getLoginVerifyState() != 5) {
                    llLoginQuick.setVisibility(View.GONE);
                    showLoginLogLayout();
                    return;
                } else {
                    if (cacheData.getMUserId() == 0) {
                        llLoginQuick.setVisibility(View.GONE);
                        showLoginLogLayout();
                        return;
                    } else {
                        llLoginQuick.setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.loginLogLl).setVisibility(View.GONE);
                    }
                }
            }
        }

        // Gender code 0 picks the girl placeholder and any other code the boy one. The placeholder
        // is used only by the default loadUrlWithError branch, because the rounded branches, with
        // radius 24, 12 or 16 by style, pass none.
        int userGender = app.media.ActivityUtils.getGenderCode();
        genderDefaultResourceId = (userGender == 0)
                ? R.mipmap.laiyuecom_lib_iv_bg_circle_girl
                : R.mipmap.laiyuecom_lib_iv_bg_circle_boy;

        if (ThemeUtil.isStyle(UiStyle.UI_BDXY)) {
            ImageLoader.loadRounded(ivLoginQuickLeft, headUrl, BorderPosition.ALL, 24);
        } else if (ThemeUtil.isStyle(UiStyle.UI_AXY, UiStyle.UI_FJZNYA, UiStyle.UI_LELE)) {
            ImageLoader.loadRounded(ivLoginQuickLeft, headUrl, BorderPosition.ALL, 12);
        } else if (ThemeUtil.isStyle(UiStyle.UI_FJJY)) {
            ImageLoader.loadRounded(ivLoginQuickLeft, headUrl, BorderPosition.ALL, 16);
        } else {
            ImageLoader.loadUrlWithError(ivLoginQuickLeft, headUrl, genderDefaultResourceId);
        }

        // A tap runs the agreement check and then the cached-user login. The touch handler only
        // toggles the press overlay and returns false, so the click still fires.
        tvLoginQuickOk.setOnClickListener(view -> onQuickLoginClick(view));
        tvLoginQuickOk.setOnTouchListener((view, motionEvent) ->
                onQuickPressTouch(llLoginQuickPress, view, motionEvent)
        );
    }

    /**
     * 设置客服链接
     */
    public void setupServiceLink(Activity activity) {
        if (activity == null) return;
        TextView linkServiceTv = activity.findViewById(R.id.linkServiceTv);
        if (linkServiceTv != null) {
            linkServiceTv.setOnClickListener(view -> onServiceClick(activity, view));
        }
    }

    /**
     * Static because it needs only the activity passed in, not the manager's own state.
     */
    private static void onServiceClick(Activity activity, View view) {
        AppUtil.startCustomerWeb(activity);
    }

    /**
     * 使用已缓存的用户ID登录
     */
    public void startAutoLogin(Activity activity) {
        // Sends login type 0 with an empty token, empty user info, the cached user id and an empty
        // client id. The request built later is routed to doLogin.
        AuditFailed callback = (request) -> onUserIdLoginRequest(activity, request);
        requestLogin(activity, 0, "", "", CacheData.INSTANCE.getMUserId(), "", callback);
    }

    /**
     * 启动Token登录
     */
    public void startTokenLogin(Activity activity, String token) {
        // The chosen type, 4 for the original one-key mode and 5 otherwise, is stored globally in
        // AppConstants.loginType before the request goes out. The client id comes from AppConfig.
        AuditFailed callback = (request) -> onTokenLoginRequest(activity, request);
        if (ChannelConfig2.oneKeyLoginMode == 0) {// 用原来的一键登录
            AppConstants.loginType = 4;
        } else {
            AppConstants.loginType = 5;
        }
        requestLogin(activity, AppConstants.loginType, token, "", 0L, AppConfig.getClientId(), callback);
    }

    private static void onChangeNetClick(Activity activity, View view) {
        app.media.ActivityUtils.startActivityFinish(activity, ChangeNetPage.class, false);
    }

    /**
     * 设置同意协议的勾选框点击
     */
    public void setupAgreementCheck() {
        // Syncs the icon with the stored flag before the first tap, so a page reopened after
        // agreeing already shows the checked state.
        if (activity == null) return;

        FrameLayout llCheckLayout = activity.findViewById(R.id.loginAgreeCheckClick);
        ImageView ivPrivateCheckIcon = activity.findViewById(R.id.login_check_icon_click);
        updateCheckIcon(ivPrivateCheckIcon);
        llCheckLayout.setOnClickListener(view -> onAgreementCheckClick(ivPrivateCheckIcon, view));
    }

    /**
     * 记录首页登录状态
     */
    public void logHomeStatus() {
        // Only logs the account and user id for a logged-in user; it changes no state.
        CacheData cacheData = CacheData.INSTANCE;
        if (!cacheData.isLogin()) return;

        long meId = cacheData.getMUserId();
        String account = cacheData.getAccount();
        DebugLog.info("登录首页状态--请求首页tag--账号= " + account + "--用户ID= " + meId);
        TextUtils.isEmpty(account);
    }

    /**
     * 检查版本更新
     */
    public void checkVersionUpdate() {
        if (activity == null) return;
        // Runs only while nobody is logged in, and only a VersionInfo result is handled.
        if (CacheData.INSTANCE.isLogin()) return;
        ApiRequests.checkVersion(new CallbackAdapter() {
            @Override
            public void onSuccess(Object infoRep, String msg, int code, int requestCode) {
                super.onSuccess(infoRep, msg, code, requestCode);
                if (infoRep != null && infoRep instanceof VersionInfo) {
                    DebugLog.info("版本更新--登录页= " + infoRep);
                    VersionInfo info = (VersionInfo) infoRep;
                    int updateType = info.getA();
                    String title = info.getD();
                    String updateUrl = info.getC();
                    String description = info.getB();
                    // Update type 0 shows nothing, and neither does an empty URL. Type 2 passes 1
                    // to the dialog as a forced update; any other non-zero type passes 0. For
                    // example, A=2 with a URL shows a forced dialog, and A=1 shows an optional
                    // one.
                    if (updateType == 0) {

                    } else {
                        if (!TextUtils.isEmpty(updateUrl)) {
                            boolean forceUpdate = updateType == 2;
                            VersionUpdateDialog.show(activity, updateUrl, title, forceUpdate ? 1 : 0, description);
                        }
                    }
                }
            }
        });
    }

    /**
     * Cached-user login, the quick-login button's path, starts only when the dialog or the stored
     * flag returns true.
     */
    private void startLoginAfterAgreement() {
        showAgreementDialog((b) ->
                onAgreementDialogResult(b)
        );
    }

    private void onQuickLoginClick(View view) {

        // Guards against taps that arrive while the activity is already finishing.
        if (activity != null && !activity.isFinishing()) {
            AnalyticsHelper.uploadEvent(TrackEventEnum.Click_LogInImmediatelyeBT_InLoginPage);
            startLoginAfterAgreement();
        }
    }

    /**
     * Shows the press overlay on ACTION_DOWN and hides it on ACTION_UP. Returning false lets the
     * click listener still run.
     */
    private static boolean onQuickPressTouch(View llPress, View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            llPress.setVisibility(View.VISIBLE);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            llPress.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Agreeing refreshes the icon and then starts WxApiHelper login only when the client is
     * installed; otherwise it shows a toast. Refusing only records a tracking event.
     */
    private void onWechatAgreementResult(boolean b) {
        if (b) {
            ImageView imageView = activity.findViewById(R.id.login_check_icon_click);
            updateCheckIcon(imageView);
            if (WxApiHelper.isWxInstalled(activity)) {
                WxApiHelper.loginWx(activity);
            } else {
                ToastUtil.showMessage("您还未安装微信客户端！");
            }
        } else {
            AppUtil.trackEvent(activity, "click_yjdl_Register_Style2_UI1zyq_np");
        }
    }

    /**
     * The WeChat button event is logged on every tap, before and whatever the agreement outcome
     * turns out to be.
     */
    private void onWechatLoginClick(View view) {
        showAgreementDialog((eb) ->
                onWechatAgreementResult(eb)
        );
        Analytics.getInstance().onEvent(EventType.click_WechatBT_inLoginPage.getEventName());

    }

    /**
     * loginByPhone2 always takes the plain phone path (tag 0), even while it shows the carrier
     * number.
     */
    private void onPhoneRegisterClick(View view) {
        AnalyticsHelper.uploadEvent(TrackEventEnum.Click_Sjhdl_RegisterBT_InLoginPage);
        onPhoneLoginFallback();
    }

    private static boolean onPhonePressTouch(View llPress, View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            llPress.setVisibility(View.VISIBLE);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            llPress.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * The label decides the path. The one-key path runs only when canRunAction18(1000) is true and
     * no login is in progress; the plain path has no such gate. The final tracking event fires on
     * every tap, including ignored ones.
     */
    private void onPhoneLoginButtonClick(View view) {
        TextView tvLoginTxt = activity.findViewById(R.id.login_txt);
        if (tvLoginTxt.getText().toString().contains("一键登录")) {
            if (app.media.ActivityUtils.canRunAction18(1000) && !loginInProgress) {
                DebugLog.info("腾讯--一键登录点击事件--");
                startPhoneLogin(1);
                AnalyticsHelper.uploadEvent(TrackEventEnum.Click_Bjhmyjdl_RegisterBT_InLoginPage);
            }
        } else {
            DebugLog.info("普通--手机号登录点击事件--");
            startPhoneLogin(0);
            Analytics.getInstance().onEvent(EventType.click_sjhdl_Register.getEventName());
        }
        AppUtil.trackEvent(activity, "click_sjhdl_Register_Style2_UI1zyq_np");
    }

    /**
     * Token logins and cached-user logins end in the same doLogin; the two handlers differ only in
     * which start method built the request.
     */
    private void onTokenLoginRequest(Activity activity, TLDCLoginRequest request) {
        doLogin(activity, request);
    }

    private void onUserIdLoginRequest(Activity activity, TLDCLoginRequest request) {
        doLogin(activity, request);
    }

    /**
     * Declining the agreement here finishes the whole activity, unlike the quick-login and WeChat
     * paths, which stay on the page. Agreeing clears the WeChat login flag before the phone flow
     * starts.
     */
    private void onAgreementDialogConfirm(int tag, boolean isAgree) {
        DebugLog.flowError("LoginPageManager_手机登录 click,状态：" + isAgree);
        if (isAgree) {
            ImageView imageView = activity.findViewById(R.id.login_check_icon_click);
            updateCheckIcon(imageView);
            DebugLog.flowError("LoginPageManager_手机登录 提审");
            AppConfig2.INSTANCE.setLoginByWeChat(false);
            onPhoneLoginClick(tag);
        } else {
            activity.finish();
        }
    }

    private void startPhoneLogin(int tag) {
        showAgreementDialog((bool) -> onAgreementDialogConfirm(tag, bool));
    }

    /**
     * Rerunning setupOneKeyLogin registers fresh listeners and requests a new token.
     */
    private void retryOneKeyLogin() {
        setupOneKeyLogin();
    }

    private void onPhoneLoginFallback() {
        DebugLog.flowError("LoginPageManager_手机登录 click");
        startPhoneLogin(0);
    }

    /**
     * Without the store no token is requested and no callback ever runs.
     */
    private void registerTokenCallback() {
        SharedStore helper = App.getOrCreateStore();
        if (helper == null) return;
        helper.requestToken(
                DefaultCallback.INSTANCE,
                (at, an) -> onTokenResult(helper, at, an)
        );
    }

    /**
     * The auth page is closed first, whatever the outcome. Codes 1000 and 2000 are treated as
     * success and their payload is parsed for the token. Any other code shows the payload's
     * message field; a payload that is not JSON or lacks that field throws, and the catch below
     * swallows it.
     */
    private void onTokenResult(SharedStore helper, int at, String an) {
        try {
            helper.finishAuthPage();
            if (at == 1000 || at == 2000) {
                AnalyticsHelper.uploadEvent(TrackEventEnum.Click_BjhmyjdlBT_InYjdlPage);
                DebugLog.error("获取token：code" + at);
                TLDCTxPhoneTokenTrueRsp aaa = parseTokenResponse(an);
                if (aaa != null) {
                    startTokenLogin(activity, aaa.getToken());
                }
            } else {
                // A failure with no payload shows nothing.
                if (an == null) return;
                JSONObject jsonObject = new JSONObject(an);
                String message = jsonObject.getString("message");
                ToastUtil.showMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hookBeforeDestroy() {
    }

    public void hookAfterDestroy() {
    }

    /**
     * Nothing is built or sent until the anti-cheat token arrives, and the request is built inside
     * that callback. The userInfo argument ends up in the request's user-info slot.
     */
    public void requestLogin(Activity activity, int loginType, String token, String userInfo, Long userId, String packageNic, AuditFailed callback) {
        // The method returns at once and the request is built only when getToken calls back. The
        // lambda reorders the arguments: userId moves ahead of token, and packageNic arrives in
        // the clientId parameter.
        AntiCheatManager.getInstance().getToken(
                (string) -> buildAndSendLoginRequest(activity, loginType, userId, token, userInfo, packageNic, callback, string),
                "YOUR_ANTI_CHEAT_APP_KEY"
        );


    }

    /**
     * Static and side-effecting: it stores loginType in CacheData before building the request.
     * With a null callback the request is built and then dropped.
     */
    private static void buildAndSendLoginRequest(Activity activity, int loginType, Long userId, String token, String userInfo, String clientId, AuditFailed callback, String antiCheatToken) {
        String equipmentLab = OaidUtil.getId();
        String spref = UserStore.INSTANCE.getInviteInfo();
        DebugLog.printError("初始化要情报参数 initParams:" + spref);
        String manufacturerLab = DeviceInfo.getManufacturer();
        String fectType = DeviceInfo.getDeviceType(activity);
        DebugLog.printError("我的马甲：" + equipmentLab);
        TLDCOperatorInfoRep aa = getCachedOperatorInfo();
        String bbb = null;
        // 拿不到运营商的时候，直接传空即可
        if (aa != null) bbb = aa.getTelecom();
        // The device id comes from DeviceConfig.getImei, using the application context rather than
        // the activity.
        String deviceNo = DeviceConfig.getImei(ViewUtils.getContext());

        String idTrack = TrackAgent.getId();
        CacheData.INSTANCE.setLoginType(loginType);
        String iShopId = CacheData.INSTANCE.getClickId();

        // The constructor takes its arguments by position, so their order must match
        // TLDCLoginRequest exactly. The cached mToken is included, which means clearing it in
        // doLogin changes what the next request sends.
        TLDCLoginRequest request = new TLDCLoginRequest(userId, loginType, token, "uil_layhui_xiaomi", userInfo, fectType, spref, manufacturerLab, equipmentLab, "com.laiyue.hu", CacheData.INSTANCE.getMToken(), antiCheatToken, clientId, "4.0.0", 1, bbb, ErrorReporter.INSTANCE.getReportInfo(App.Companion2.getContext()), deviceNo, idTrack, DeviceUtils.getAndroidID(), HuaWeiTrackUtils.getTrackId(), iShopId);
        DebugLog.error(">>>>>>>Login");

        if (callback != null) {
            callback.onLoginRequest(request);
        }
    }

    /**
     * The label is fixed and only the URL comes from the carrier response.
     */
    private void openProtocolPage(TLDCTxPhoneTrueRsp rsp, View view) {
        DebugLog.info("腾讯--登录--手机号协议跳转= " + rsp.getProtocolUrl());
        AppUtil.jumpToMyWebPage(activity, rsp.getProtocolUrl(), "协议", false);

    }
}
