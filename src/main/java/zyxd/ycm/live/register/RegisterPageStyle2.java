/*
 * Runs a registration page whose layout is picked from the active theme and whose form setup is
 * handed to a RegisterPageManager created in initViews. onResume uses that manager without a null
 * check, so it relies on initViews having run first. Each resume re-registers the activity with
 * ActivityHolder, restarts the background animation and re-runs every form initialiser. On destroy
 * the shared session in SessionManager is reset and marked inactive, and the activities registered
 * with ActivityHolder are finished.
 */
package zyxd.ycm.live.register;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.laiyue.hu.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.jaltavel.baselibrary.base.BaseSimpleActivity;

import event.TrackEventEnum;

import theme.ThemeUtil;
import theme.UiStyle;

import app.media.ActivityHolder;
import app.media.AnalyticsHelper;
import app.media.StatusBarUtils;

import app.register.RegisterPageManager;
import app.register.SessionManager;

import com.jaltavel.baselibrary.view.round.RoundViewHost;

import zyxd.ycm.live.utils.AppUtil;

public class RegisterPageStyle2 extends BaseSimpleActivity {
    private RegisterPageManager registerManager;

    /**
     * The theme checks run in a fixed order and the first match wins, so a theme matching several
     * predicates gets the earliest layout. UI_SPYL and UI_FJJY share one layout, and a theme
     * matching none of the checks falls back to the default register layout.
     */
    @Override
    public int attachLayoutRes() {
        if (ThemeUtil.isBrightGradientSkin()) {
            return R.layout.laiyuecom_register_page_layout_ui10;
        }
        if (ThemeUtil.isUi11()) {
            return R.layout.laiyuecom_register_page_layout_ui11;
        }
        if (ThemeUtil.isStyle(UiStyle.UI_MEIAI)) {
            return R.layout.laiyuecom_register_page_layout_uimeiai;
        }
        if (ThemeUtil.isUi12Style()) {
            return R.layout.laiyuecom_register_page_layout_ui12;
        }
        if (ThemeUtil.isUi14()) {
            return R.layout.laiyuecom_register_page_layout_ui14;
        }
        if (ThemeUtil.isFjcl()) {
            return R.layout.laiyuecom_register_page_layout_fjcl;
        }
        if (ThemeUtil.isPurpleTheme()) {
            return R.layout.laiyuecom_register_page_layout_fjznya;
        }
        if (ThemeUtil.isLxyh()) {
            return R.layout.laiyuecom_register_page_layout_lxyh;
        }
        if (ThemeUtil.isAxy()) {
            return R.layout.laiyuecom_register_page_layout_axy;
        }
        if (ThemeUtil.isLeleStyle()) {
            return R.layout.laiyuecom_register_page_layout_lele;
        }
        if (ThemeUtil.isStyle(UiStyle.UI_LXLLA)) {
            return R.layout.laiyuecom_register_page_layout_lxlla;
        }
        if (ThemeUtil.isStyle(UiStyle.UI_SPYL, UiStyle.UI_FJJY)) {
            return R.layout.laiyuecom_register_page_layout_spyl;
        }
        if (ThemeUtil.isStyle(UiStyle.UI_FJMNYL)) {
            return R.layout.laiyuecom_register_page_layout_uifjmnyl;
        }
        return R.layout.laiyuecom_register_page_layout;
    }

    @Override
    public void initViews() {
        ActivityHolder.setFragmentActivity(this);
        AnalyticsHelper.trackEvent("load_App_Information");
        StatusBarUtils.applyStatusBarHeight(findViewById(R.id.stateBar));
        registerManager = new RegisterPageManager();
        registerManager.initPage(this);
        // A tap on the page's root container hides the soft keyboard, so tapping outside an input
        // field dismisses it.
        findViewById(R.id.register_page_lin).setOnClickListener(v -> hideKeyboardOnClick(v));
        AnalyticsHelper.uploadEvent(TrackEventEnum.Load_InformationPage);
        if (ThemeUtil.shouldHideTopBackground()) {
            findViewById(R.id.topBackgroundIv).setVisibility(View.GONE);
        }
        // Under UI_FJJY the gender block's corner radius is set to 12 only when that view is a
        // RoundViewHost; any other view type is left as the layout defines it.
        if (ThemeUtil.isStyle(UiStyle.UI_FJJY)) {
            View selectGender = findViewById(R.id.sexLayout);
            if (selectGender instanceof RoundViewHost) {
                ((RoundViewHost) selectGender).getDelegate().setCornerRadius(12);
            }
        }
    }

    /**
     * super.onBackPressed is not called, so back never closes the page here; it only shows the
     * manager's retain dialog, and does nothing if the manager was never created.
     */
    @Override
    public void onBackPressed() {
        if(registerManager != null){
            registerManager.showRetainDialog(RegisterPageStyle2.this);
        }
    }

    @Override
    protected void onDestroy() {
        // The session is reset before the registered activities are finished, and only then is it
        // marked inactive.
        super.onDestroy();
        SessionManager.reset();
        ActivityHolder.finishRegisteredActivities();
        SessionManager.setActive(false);
        AppUtil.stopAnimation(findViewById(R.id.registerBgAnimation));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityHolder.setFragmentActivity(this);
        ActivityHolder.registerActivity(this, "RegisterPageStyle2");
        // The animation is set to loop and restarted on every resume, and onDestroy stops it.
        SVGAImageView animationView = findViewById(R.id.registerBgAnimation);
        animationView.setLoops(-1);
        AppUtil.playAnimation(animationView);
        // Every init call runs again on each resume, so whatever they set up is rebuilt each time
        // the page returns to the foreground.
        registerManager.fetchSourceId();
        registerManager.initAvatar(this);
        registerManager.initGender(this);
        registerManager.initBirthday(this);
        registerManager.initRandomNameButton(this);
        registerManager.initInviteCode(this);
        registerManager.initNextButton(this);
        registerManager.initBackButton(this);
    }

    /**
     * getCurrentFocus returns null when no view has focus, and the catch swallows the resulting
     * exception along with any other, so the tap then simply does nothing.
     */
    private void hideKeyboardOnClick(View v) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//收起键盘
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }
}
