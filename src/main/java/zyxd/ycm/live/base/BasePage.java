/*
 * Base activity that wraps each page layout in a shared shell and ties the page to app-wide state.
 * setContentView inflates the page layout into the shell's baseContentView, sizes the status-bar
 * placeholders and shows the offline tip; checkNetwork then toggles that tip from onResume and
 * from EventBus network events. EventBus events also drive a quick-match banner, added as an
 * overlay window through WindowManager and taken down by a tap or a 5-second timer. Dialogs,
 * animators and Rx disposables registered through the PageHost methods are cached here and
 * released in onDestroy.
 */
package zyxd.ycm.live.base;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.laiyue.hu.R;
import com.jaltavel.baselibrary.base.PageHost;
import com.jaltavel.baselibrary.bean.TLDCMatchMsg;
import com.jaltavel.baselibrary.event.Baseevent;
import com.jaltavel.baselibrary.event.OnResumeEvent;
import com.jaltavel.baselibrary.event.TLCFNetWorkErrorEve;
import com.jaltavel.baselibrary.event.TLCFNetworkChangeEvent;

import app.helper.ActivityTracker;
import app.helper.CallPageManager;
import app.helper.SoftKeyboardManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import app.media.ActivityHolder;
import app.media.ActivityUtils;
import app.media.AppConstants;
import app.media.AppContext;
import app.media.AvatarBackgroundRes;
import app.media.ConnectivityHelper;
import app.media.Logger;
import app.media.PermissionHelper;
import app.media.ToastUtil;
import app.media.UiHelper;
import app.media.ViewTouchTracker;

import app.home.AppState;
import app.home.PushNotifier;

import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.NetUtil;
import zyxd.ycm.live.utils.XSystemUtil;

/**
 * Subclasses change behaviour by overriding enableNetworkTip, useEventBus, onNetChange and
 * showError; the base versions enable the tip and EventBus and do nothing on a network change or
 * an error.
 */
public class BasePage extends AppCompatActivity implements PageHost {

    /**
     * Filled by addDialog and pruned by removeDialog; clearDialog dismisses and empties it in
     * onDestroy. Nulls are never added.
     */
    private final List<Dialog> pageDialog = new ArrayList<>();//缓存界面上的dialog
    //使用CompositeDisposable来统一处理Disposable
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Public so subclasses can reach it; dispatchTouchEvent consults it on each ACTION_DOWN to
     * decide whether to hide the soft keyboard.
     */
    public ViewTouchTracker inputHelper = new ViewTouchTracker();
    /**
     * windowManager, quickMatchView and windowParams are set while a quick-match banner is
     * attached, and all three are reset to null when it is removed or fails to attach. A null or
     * hidden quickMatchView is what lets quickMatchVideoMsg show a new banner.
     */
    private WindowManager windowManager;
    private View quickMatchView;
    private WindowManager.LayoutParams windowParams;
    /**
     * Cancelled and emptied by clearAnimator in onDestroy.
     */
    private List<Animator> animatorList = new ArrayList<>();    //全局动画列表

    //添加网络错误提示
    private void addNetErrorTipView() {
        Logger.printError("网络变化通知 无网络，添加提示:" + getClass().getSimpleName());
        // The view is looked up again on each call rather than cached; a layout without
        // netWorkTipsParent simply gets no tip.
        View netWorkTipsParent = findViewById(R.id.netWorkTipsParent);
        if (netWorkTipsParent != null) {
            Logger.printError("网络变化通知 无网络，添加提示 VISIBLE");
            netWorkTipsParent.setVisibility(View.VISIBLE);
        }
    }

    //检查网络
    private void checkNetwork(Boolean isConnected) {
        // Both onResume and network-change events land here; when enableNetworkTip returns false,
        // the tip is neither shown nor hidden.
        Logger.printError("网络变化通知= $isConnected:" + isConnected);
        //启用网络提示
        if (enableNetworkTip()) {
            //是否链接
            if (isConnected) {
                //移除网络提示
                removeNetErrorTipView(0);
            } else {
                //添加网络错误提示
                addNetErrorTipView();
            }
        }
    }

    /**
     * Gives the placeholder statusBarViewEmpty the status bar's height, so page content starts
     * below the status bar that setContentView makes transparent and draws under. Only views whose
     * params are MarginLayoutParams are resized, and setLayoutParams is what makes the view lay
     * out again with the new height.
     */
    private void initStatueBarView() {
        LinearLayout statusBarViewEmpty = findViewById(R.id.statusBarViewEmpty);
        if (statusBarViewEmpty != null) {
            // 1.定义参数对象
            ViewGroup.LayoutParams layoutParams = statusBarViewEmpty.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                // 修改height
                ViewGroup.MarginLayoutParams vl = (ViewGroup.MarginLayoutParams) layoutParams;
                vl.height = ActivityUtils.getStatusBarHeightCached(this);
                // 2.设置
                statusBarViewEmpty.setLayoutParams(vl);
                Logger.flowError("设置状态栏的高度：");
            }
        }
    }

    //设置状态栏的高度（有的页面设置了）
    private void initStatueBarView2() {
        // Does the same sizing for a second placeholder id, so a layout may use either placeholder
        // or both.
        LinearLayout statusBarViewEmpty = findViewById(R.id.statusBarViewEmpty2);
        if (statusBarViewEmpty != null) {
            // 1.定义参数对象
            ViewGroup.LayoutParams layoutParams = statusBarViewEmpty.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                // 修改height
                ViewGroup.MarginLayoutParams vl = (ViewGroup.MarginLayoutParams) layoutParams;
                vl.height = ActivityUtils.getStatusBarHeightCached(this);
                // 2.设置
                statusBarViewEmpty.setLayoutParams(vl);
                Logger.flowError("设置状态栏的高度：");
            }
        }
    }

    private void initTipView() {
        View netWorkTipsParent = findViewById(R.id.netWorkTipsParent);
        if (netWorkTipsParent != null) {
            // Tapping the offline tip opens the system airplane-mode settings. The listener is
            // attached on every setContentView, whether or not the tip is visible at the time.
            netWorkTipsParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
                }
            });
        }
    }

    private void initWindowParams() {
        // Params are built once and reused until removeQuickMatchVideoView nulls them, so each new
        // banner after a removal gets fresh params.
        if (windowParams != null) {
            return;
        }
        windowParams = new WindowManager.LayoutParams();
        // 对于新版本的Android系统，使用TYPE_APPLICATION_OVERLAY类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 on, apps must use TYPE_APPLICATION_OVERLAY for overlay windows
            // instead of TYPE_SYSTEM_ALERT.
            windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // The banner never takes focus, and touches outside it go to whatever is underneath, so
        // the page stays usable while the banner shows.
        windowParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        windowParams.format = PixelFormat.TRANSLUCENT;
        // Width is the screen width minus 92dp. For example, on a 1080px-wide screen where 92dp
        // converts to 276px, the banner is 804px wide; its height is a fixed 70dp.
        windowParams.width = XSystemUtil.getWidthPx(this) - AppUtil.dip2px(this,
                92.0f);

        windowParams.height = AppUtil.dip2px(this, 70.0f);
        windowParams.gravity = Gravity.LEFT;
        // A negative y moves the banner 200px up from where gravity places it.
        windowParams.y = -200;
    }

    //移除网络错误提示
    private void removeNetErrorTipView(int type) {
        Logger.printError("网络，检测");
        View netWorkTipsParent = findViewById(R.id.netWorkTipsParent);
        if (netWorkTipsParent != null) {
            // GONE makes the tip take no layout space. This method is also called from finish,
            // onBackPressed and onDestroy, and it does nothing when the layout lacks the tip.
            netWorkTipsParent.setVisibility(View.GONE);
        }
    }

    private void removeQuickMatchVideoView() {
        // The null check means later calls do nothing once the banner is gone, for example when
        // the timer fires after a tap has already removed it. Nulling all three fields makes the
        // next banner inflate a fresh view and rebuild its params.
        if (windowManager != null && quickMatchView != null) {
            quickMatchView.setVisibility(View.GONE);
            windowManager.removeView(quickMatchView);
            quickMatchView = null;
            windowManager = null;
            windowParams = null;
        }
    }

    private static void setAndroidNativeLightStatusBar(Activity activity) {
        // setSystemUiVisibility replaces any flags already on the decor view rather than adding to
        // them. The result is dark status-bar icons for a light background, with content laid out
        // under the status bar.
        View decorView = activity.getWindow().getDecorView();
        // 状态栏使用深色字体
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
    }

    private void showQuickMatchVideo(TLDCMatchMsg tLDCMatchMsg) {
        // Inflating with a null root ignores the layout root's own size params, so the window
        // params alone decide the banner size.
        quickMatchView = LayoutInflater.from(this).inflate(R.layout.laiyuecom_call_mach, null);
        TextView match_base_text = quickMatchView.findViewById(R.id.match_base_text);
        match_base_text.setText("用户发来视频速配");
        TextView match_base_text2 = quickMatchView.findViewById(R.id.match_base_text2);
        // For example, a price of 20 shows as "20金币/分钟".
        match_base_text2.setText(tLDCMatchMsg.getPrice() + "金币/分钟");
        ImageView call_match_accept = quickMatchView.findViewById(R.id.call_match_accept);
        // On accept, the app requests camera and microphone permissions. Only when the callback
        // reports 1 does it open the call screen, passing the offer's avatar, nickname, user id
        // and order id plus fixed values. The banner is removed right after the request, without
        // waiting for the callback.
        call_match_accept.setOnClickListener(view -> {
            AppUtil.trackEvent(this, "click_VideoDate_SnatchBT");
            //申请摄像头和录音权限
            PermissionHelper.requestPermissionsIfNeeded(this, result -> {
                if (result == 1) {
                    MFGT.INSTANCE.gotoCallActivity(this,
                            tLDCMatchMsg.getHeadImage(),
                            tLDCMatchMsg.getNickname(), tLDCMatchMsg.getUserId(),
                            4,
                            30L, 1,
                            tLDCMatchMsg.getOrderId(),
                            0);
                }
            }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            removeQuickMatchVideoView();
        });
        ImageView call_match_reject = quickMatchView.findViewById(R.id.call_match_reject);
        // Rejecting removes the banner before recording the tap.
        call_match_reject.setOnClickListener(view -> {
            removeQuickMatchVideoView();
            //统计拒绝视频速配
            AppUtil.trackEvent(this, "click_VideoDate_RefuseBT");
        });
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        initWindowParams();
        // If the window cannot be added, for example without overlay permission, the fields are
        // reset so that a later offer can be shown, and no timer is scheduled.
        try {
            windowManager.addView(quickMatchView, windowParams);
        } catch (RuntimeException e) {
            e.printStackTrace();
            quickMatchView = null;
            windowManager = null;
            windowParams = null;
            return;
        }
        // The timer compares against this captured reference rather than reading the field later.
        // By then the field may point to a newer banner, which must get its own full 5 seconds.
        final View shownView = quickMatchView;
        // Auto-dismiss after 5000ms. If this banner was already removed or replaced, nothing
        // happens.
        ActivityHolder.mainHandler.postDelayed(() -> {
            if (windowManager != null && quickMatchView == shownView) {
                removeQuickMatchVideoView();
            }
        }, 5000);
    }

    //网络请求错误
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NetWorkErrorEve(TLCFNetWorkErrorEve eve) {
        // Toasts appear only when envType is 0 or 4. For example, with envType 0 and code 502, the
        // "服务器重启" toast is shown and the method returns before showError. With envType 1 and code
        // 502, nothing is toasted and showError still runs.
        if (AppState.envType == 0 || AppState.envType == 4) {
            Logger.flowError("网络请求异常= " + eve.getCode() + ":" + eve.getErrorMsg());
            if (eve.getCode() == 502) {
                ToastUtil.showMessage(eve.getCode() + ":服务器重启");
                return;
            } else {
                if (eve.getCode() != 200) {
                    ToastUtil.showMessage(eve.getCode() + ":" + eve.getErrorMsg());
                }
            }
        }
        // Reached for every error event except a 502 that was toasted above.
        showError("");
    }

    //添加订阅
    @Override
    public void addDisposable(Disposable disposable) {
        // Null disposables are ignored. After clearDisposable has run, RxJava's
        // CompositeDisposable disposes anything added at once instead of holding it.
        if (compositeDisposable != null && disposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    //清除缓存的全部动画
    public void clearAnimator() {
        // Null entries are skipped. The list is emptied afterwards, so later addAnimator calls
        // start from an empty list.
        animatorList.forEach(animator -> {
            if (animator != null) {
                animator.cancel();
            }
        });
        animatorList.clear();
    }

    //清除缓存的全部Dialog
    public void clearDialog() {
        // Only dialogs still showing are dismissed. Any exception is logged and swallowed, so
        // onDestroy goes on to its remaining cleanup steps.
        try {
            for (int i = 0; i < pageDialog.size(); i++) {
                Dialog dialog = pageDialog.get(i);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            pageDialog.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch sets the same shared flag that onResume sets.
        AvatarBackgroundRes.hasLoadedConfig = true;
        try {
            if (ev != null &&
                    ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (inputHelper.isTouchInside(ev)) {
                    inputHelper.hideKeyboard(this);
                }
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void finish() {
        super.finish();
        removeNetErrorTipView(0);
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the activity may already be finishing. The tip is then hidden and
        // any pending tap is cancelled, as in onDestroy.
        super.onBackPressed();
        removeNetErrorTipView(2);
        ActivityUtils.cancelPendingTap();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers this page as the current activity and subscribes it to EventBus before
        // subclasses build their views. EventBus rejects a class with no @Subscribe methods, but
        // this class declares three, so every subclass can register.
        super.onCreate(savedInstanceState);
        ActivityHolder.setFragmentActivity(this);
        ActivityTracker.setIntCallback(null);
        ActivityTracker.onAppStart(this);
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        UiHelper.showLogButton(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // useEventBus must return the same value here as in onCreate; otherwise a registered page
        // would stay subscribed after it is destroyed.
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        clearAnimator();
        clearDialog();
        clearDisposable();
        removeNetErrorTipView(1);
        ActivityUtils.cancelPendingTap();
    }

    //网络连接通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(TLCFNetworkChangeEvent event) {
        // The subclass hook runs before the tip is updated.
        onNetChange(event.isConnected());
        checkNetwork(event.isConnected());
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppConstants.inForeground = false;
        SoftKeyboardManager.stopMonitoring();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this page as current and in the foreground and clears pending message
        // notifications. It then refreshes the tip from a live connectivity check, which only
        // finds the tip once setContentView has run, and finally posts OnResumeEvent to its
        // subscribers.
        AvatarBackgroundRes.hasLoadedConfig = true;
        // 取消待显示的来消息通知
        PushNotifier.getInstance().cancelAllNotifications();
        ActivityTracker.onPageResume(this);
        AppConstants.inForeground = true;
        ActivityHolder.setFragmentActivity(this);
        CallPageManager.cacheActivity(this);
        checkNetwork(ConnectivityHelper.checkNetworkConnected(this));
        // The top activity passed here comes from the utilcode library's tracking, which is not
        // necessarily this page.
        AppUtil.restartAnswerActivity(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
        EventBus.getDefault().post(new OnResumeEvent());
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityTracker.onPagePause(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quickMatchVideoMsg(Baseevent baseevent) {
        // Every posted Baseevent reaches this handler. A banner appears only when getIscall and
        // getIsanswer are both false, no banner is visible, and the event string parses as a
        // TLDCMatchMsg; malformed JSON is logged and dropped.
        if (CacheData.INSTANCE.getIscall()) {
            return;
        }
        if (CacheData.INSTANCE.getIsanswer()) {
            return;
        }
        if (quickMatchView != null && quickMatchView.getVisibility() == View.VISIBLE) {
            return;
        }
        String str = baseevent.getString();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        TLDCMatchMsg tLDCMatchMsg = null;
        try {
            tLDCMatchMsg = new Gson().fromJson(str, TLDCMatchMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tLDCMatchMsg != null) {
            showQuickMatchVideo(tLDCMatchMsg);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Swaps in the shared shell layout and inflates the requested layout into its
        // baseContentView, so the page layout is never the window's direct content. The status bar
        // is made transparent (colour 0) and content is drawn beneath it, which is why the
        // placeholders are sized afterwards.
        super.setContentView(R.layout.laiyuecom_base_page_layout);
        FrameLayout content = findViewById(R.id.root_layout);
        final Window window = getWindow();
        window.setStatusBarColor(0);
        content.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        View.inflate(this, layoutResID, findViewById(R.id.baseContentView));
        setAndroidNativeLightStatusBar(this);
        initStatueBarView();
        initStatueBarView2();
        initTipView();
        // The connectivity check uses the application context, and the offline tip is shown at
        // setup when there is no connection.
        if (!NetUtil.isConnect(AppContext.Companion.getContextDelegate())) {
            //无网络且启用网络提示
            if (enableNetworkTip()) {
                //添加网络错误提示
                addNetErrorTipView();
            }
        }
    }

    //有的界面不支持沉浸式
    public void setMarginTopBar() {
        // Requires setContentView to have run, because baseContentView comes from the shell
        // layout. It sets the top margin to the status bar height so the page starts below the
        // transparent status bar.
        int statusBarHeight = AppUtil.getStatusBarHeight(this);
        FrameLayout baseFrameLayout = findViewById(R.id.baseContentView);
        FrameLayout.LayoutParams baseFrameLayoutParams = (FrameLayout.LayoutParams) baseFrameLayout.getLayoutParams();
        baseFrameLayoutParams.topMargin = statusBarHeight;
    }

    //是否启用网络提示，默认启用
    public boolean enableNetworkTip() {
        // Override to return false to keep the offline tip from ever being shown; both
        // setContentView and checkNetwork consult this.
        return true;
    }

    //是否启用事件总线，默认启用
    public boolean useEventBus() {
        // Read in both onCreate and onDestroy, so an override must always return the same value.
        return true;
    }

    /**
     * 添加全局动画（如果有需要特殊处理的地方）
     *
     * @param animator 动画
     */
    @Override
    public void addAnimator(Animator animator) {
        // Null entries are accepted here and skipped later by clearAnimator.
        animatorList.add(animator);
    }

    @Override
    public void addDialog(Dialog dialog) {
        if (dialog != null) {
            pageDialog.add(dialog);
        }
    }

    public void clearDisposable() {
        // After this call the container stays disposed for the rest of the page's life.
        compositeDisposable.dispose();
    }


    /**
     * Empty hook called with each network-change event.
     */
    public void onNetChange(Boolean isConnected) {

    }

    @Override
    public void removeDialog(Dialog dialog) {
        // Call this when a dialog is dismissed on its own, so that clearDialog no longer holds it.
        if (dialog != null) {
            pageDialog.remove(dialog);
        }
    }

    /**
     * Empty hook; NetWorkErrorEve calls it with an empty string.
     */
    public void showError(String text) {

    }

}
