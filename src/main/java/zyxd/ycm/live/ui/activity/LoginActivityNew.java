/*
 * Login entry screen. onCreate builds the layout through LoginPageManager and resets account and
 * login state, then runs steps that can end setup early: the young-model check, a nonzero
 * registration status, and the logon-home state. If setup runs to the end, it dispatches the
 * launch intent, checks for updates, and sends the one-time activation report. Each onResume
 * closes registered activities, rebuilds the login views and agreement links, starts the
 * background scroll for some styles, and starts the domain check worker. EventBus subscriber
 * methods handle finishing the page, network loss and domain state. Back press exits the process
 * after half a second.
 */
package zyxd.ycm.live.ui.activity;

import ui.dialog.NetworkErrorDialogHelper;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;

import app.util.RxScheduler;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.laiyue.hu.R;
import com.reyun.tracking.sdk.Tracking;
import com.jaltavel.baselibrary.bean.TLDCActivationReportReq;
import com.jaltavel.baselibrary.event.EventDomainState;
import com.jaltavel.baselibrary.event.TLCFPageEvent;
import com.jaltavel.baselibrary.event.TLCFPageEventType;
import com.jaltavel.baselibrary.utils.http.RequestManagerNew;
import com.jaltavel.baselibrary.utils.http.XRequestBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import store.SharedStore;

import event.NetChangeEvent;

import app.support.DomainSwitcher;

import theme.UiStyle;
import theme.ThemeUtil;

import app.media.ActivityHolder;
import app.media.AnalyticsHelper;
import app.media.AppConfig2;
import app.media.AppContext;
import app.media.ChannelConfig2;
import app.media.DebugLog;
import app.media.StatusBarUtils;

import app.home.AppConfig;
import app.home.LoginBackgroundScroller;

import app.chat3.LoginPageManager;

import event.TrackEventEnum;

import org.greenrobot.eventbus.ThreadMode;

import zyxd.ycm.live.App;
import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUpdateInit;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.NetUtil;
import zyxd.ycm.live.view.VerticalMarqueeImageView;

public class LoginActivityNew extends BasePage {

    private final DialogHelper dialogHelper = new DialogHelper();
    /**
     * Started in onResume and stopped both in finishLoginPage and in onDestroy.
     */
    private final DomainSwitcher changeNetHelper = new DomainSwitcher();

    private LoginPageManager pageManager;
    private NetworkErrorDialogHelper netWorkNullDialog;
    /**
     * Ensures a single network dialog per outage; it is reset only when the dialog is dismissed on
     * reconnect.
     */
    private boolean isShowNetDialog = false; //是否已显示

    @Override
    public boolean enableNetworkTip() {
        // Returns false; connectivity on this page is handled by onNetworkChangeEvent instead.
        return false;
    }

    @Override
    @SuppressLint("UnsafeIntentLaunch")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageManager = new LoginPageManager(this);
        pageManager.applyLoginLayout();
        StatusBarUtils.applyStatusBarHeight(findViewById(R.id.stateBar));
        // Status bar text turns light only for the five listed styles.
        if (ThemeUtil.isStyle(UiStyle.UI_LXLLA, UiStyle.UI_FJZNYA, UiStyle.UI_BDXY, UiStyle.UI_SPYL, UiStyle.UI_FJJY)) {
            StatusBarUtils.setDarkMode(this, false);
        }
        AppUpdateInit.getInstance().clearInfo();
        NetUtil.init(AppContext.Companion.getContextDelegate());
        AppConfig.resetAccount(this, CacheData.INSTANCE.isLogin());
        pageManager.clearLoginState();

        // Order matters: each early return below skips everything after it, including quick login,
        // the update check and the activation report.
        if (pageManager.checkYoungModel()) return;
        pageManager.startMainPage(getIntent());

        if (pageManager.handleRegisterStatus() != 0) return;

        initChangeService();
        pageManager.showQuickLogin();

        // In the logon-home state, only the status is logged; intent dispatch, the update check,
        // the Load_LoginPage event and the activation report are all skipped.
        if (AppConfig2.INSTANCE.isLogonHome()) {
            DebugLog.info("登录首页状态--进入= " + AppConfig2.INSTANCE.isLogonHome() + "是否登录= " + CacheData.INSTANCE.isLogin());
            pageManager.logHomeStatus();
            return;
        }
        pageManager.dispatchIntent(getIntent());
        pageManager.checkVersionUpdate();

        AnalyticsHelper.uploadEvent(TrackEventEnum.Load_LoginPage);
        activationReport();
    }

    private void activationReport() {
        // The flag is set only inside onSuccess, so a failed report is tried again on the next
        // onCreate.
        if (!CacheData.INSTANCE.getActivationReport()) {//埋点：激活上报
            addDisposable(RequestManagerNew.activationReport(new TLDCActivationReportReq(
                            Tracking.getOaid(this), DeviceUtils.getAndroidID(), ChannelConfig2.getChannel(), AppUtils.getAppVersionName(), DeviceUtils.getManufacturer(), DeviceUtils.getModel()),
                    new XRequestBack() {
                        @Override
                        public void onSuccess(Object t, String m, int code, int status) {
                            super.onSuccess(t, m, code, status);
                            CacheData.INSTANCE.setActivationReport(true);
                        }
                    }));
        }
    }

    private void initChangeService() {
        View view = findViewById(R.id.changeServiceTv);
        if (view == null) return;
        // 正式版本隐藏该点位
        boolean isTest = ChannelConfig2.testMode;
        // The service switch entry is shown only in test mode; its click listener is attached
        // either way.
        if (isTest) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        view.setOnClickListener(v -> dialogHelper.showServiceTypeChangeDialog(this));
    }

    public void finishLoginPage() {
        SharedStore manager = App.getOrCreateStore();
        // Null checks let this run even when the store or manager was never created.
        if (manager != null) {
            manager.release();
        }
        changeNetHelper.stopWorker();
        if (pageManager != null) {
            pageManager.destroyLoginPage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishPage(TLCFPageEvent event) {
        if (event == null) return;
        // Cleanup and finishing the page and registered activities run only for
        // FINISH_LOGIN_PAGE.
        if (event.getEventType() == TLCFPageEventType.FINISH_LOGIN_PAGE) {
            finishLoginPage();
            finish();
            DebugLog.printError("销毁登录页面");
            // After this page finishes, any activities registered with ActivityHolder, such as
            // IconActivity, are closed too.
            ActivityHolder.finishRegisteredActivities();
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling and stops the animations, then schedules System.exit(0),
        // which ends the whole process 500 ms later.
        super.onBackPressed();
        pageManager.hookAfterDestroy();
        LoginBackgroundScroller.stopBackgroundScroll();
        RxScheduler.INSTANCE.postDelayed(500L, () -> {
            System.exit(0);
            // The null return only satisfies the callback's return type.
            return null;
        });
    }

    private boolean isLeLiao() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLog.debugInfo("销毁登录页面 onDestroy");
        DebugLog.debugInfo("MyRealPersonVerifyWebView_ MyRealPersonVerify onDestroy");
        LoginBackgroundScroller.stopBackgroundScroll();
        changeNetHelper.stopWorker();
        // On destroy, the hook runs only for UI1, while onBackPressed and stopAnimationBg run it
        // for every style.
        if (AppConfig.channel == UiStyle.UI1) {
            pageManager.hookAfterDestroy();
        }
        pageManager.onDestroyPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time this page comes to the foreground, registered activities are closed and this
        // page becomes the holder's current activity.
        ActivityHolder.finishRegisteredActivities();
        ActivityHolder.setAppCompatActivity(this);
        pageManager.checkUiType();
        pageManager.registerPrefetchCallback();
        pageManager.initLoginPage();
        pageManager.bindPhoneLoginViews();
        pageManager.setupAgreementCheck();
        pageManager.setupServiceLink(this);
        pageManager.setupAgreementLink();
        pageManager.setupPrivacyLink();
        // Only the listed styles start the vertical background scroll, which onBackPressed and
        // onDestroy stop.
        switch (AppConfig.channel) {
            case UI3:
            case UI4:
            case UI5:
            case UI_SPYL:
            case UI_FJJY:
            case UI_YDD: // 文字滚动
                if (!isLeLiao()) {
                    LoginBackgroundScroller.startBackgroundScroll((ScrollView) findViewById(R.id.scroll_layout), (ImageView) findViewById(R.id.login_img_bg));
                }
                break;
            case UI_BDXY: // 图片横向滚动
                VerticalMarqueeImageView bgImgView = findViewById(R.id.login_img_bg);
                break;
        }
        // Runs on every resume; the worker is stopped in onDestroy and finishLoginPage.
        changeNetHelper.startCheck();
    }

    public void stopAnimationBg() {
        if (pageManager != null) {
            pageManager.hookAfterDestroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetChangeEvent changeEvent) {
        DebugLog.debugInfo("Login--检测网络= " + changeEvent.isConnected());
        if (!changeEvent.isConnected()) {
            FragmentActivity activity = ActivityHolder.getFragmentActivity();
            // The dialog is shown only when the holder's current activity is this login page and
            // none is already showing.
            if (!isShowNetDialog && activity != null && activity instanceof LoginActivityNew) {
                netWorkNullDialog = new NetworkErrorDialogHelper();
                netWorkNullDialog.showNetworkDialog();
                isShowNetDialog = true;
            }
            // Posted on every disconnect, even when no dialog is shown, and received by
            // onEventDomain below.
            EventBus.getDefault().post(new EventDomainState(false));
        } else {
            // On reconnect, the dialog is closed only if it is still showing, which also allows a
            // later outage to show it again.
            if (netWorkNullDialog != null && netWorkNullDialog.getDialog().isShowing()) {
                netWorkNullDialog.dismissDialog();
                isShowNetDialog = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDomain(EventDomainState event) {
        if (pageManager != null) {
            // In the default environment, domain state changes are ignored.
            if (!AppConfig.isDefaultEnvironment()) {
                pageManager.setupChangeNet(this, event.isUseful());
            }
        }
    }

}
