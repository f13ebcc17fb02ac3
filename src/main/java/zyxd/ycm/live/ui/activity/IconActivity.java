/*
 * Avatar step of profile setup: the user may pick a photo from the album, which is previewed and
 * kept as a local path until Next is pressed. On Next, the photo is uploaded, a public URL is
 * built from the returned name, and the profile (id, avatar, nickname, sex, birth date, inviter)
 * is submitted. On success the avatar is cached and the user is routed onward. The cached sex
 * decides the rules: sex 0 must pick a photo, cannot skip, and the back key does nothing. Sex 1
 * sees a server default image, can skip, and goes straight to home. While a sex 0 user is on the
 * page, the AppConfig2 icon-girl-page flag is set, and it is cleared on every exit path.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCAppInitResult;
import com.jaltavel.baselibrary.bean.TLDCPerfect;
import com.jaltavel.baselibrary.callback.CallbackString;
import com.jaltavel.baselibrary.trakerpoint.TrackerPoint;

import upload.ImageUploadCallback;

import app.view.PlainView;

import app.callback.BackCallback;
import app.callback.PageView;
import app.callback.ScrollCallback;

import app.media.ActivityHolder;
import app.media.AppConfig2;
import app.media.AppConstants;
import app.media.ActivityUtils;
import app.media.DebugLog;
import app.media.ImageLoader;
import app.media.PreferenceCache;
import app.media.UploadIconManager;

import app.home.LoginVerifyRouter;

import app.request.BannerConfigLoader;
import app.request.UserInfoUploader;

import ui.dialog.SvgaLoadingDialog;

import analytics.Analytics;
import analytics.EventType;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.PerfectInfoPresenter;
import zyxd.ycm.live.utils.AppInit;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.UploadUtils;

/**
 * 头像页面-本人上传的，或者是系统默认
 */
public class IconActivity extends BaseActivity implements ImageUploadCallback, PlainView, View.OnClickListener, PageView {

    /**
     * Attached to this activity in initView, so the presenter's callbacks land in the PlainView
     * methods below.
     */
    private final PerfectInfoPresenter mPresenter = new PerfectInfoPresenter();
    private TextView next;
    private ImageView iconIv;
    private LinearLayout uploadIcon;
    /**
     * Set only by the album callback in openAlbum; a non-empty value is what makes submit upload a
     * photo.
     */
    private String iconLocalPath;
    /**
     * Stays null until uploadSuccess composes it, so skipping or submitting without a photo sends
     * no uploaded URL.
     */
    private String iconUrlPath;
    /**
     * Held so closeDialog can dismiss it later; showDialog replaces any previous instance rather
     * than stacking them.
     */
    private SvgaLoadingDialog loadDialog;

    @Override
    protected int attachLayoutRes() {
        return R.layout.laiyuecom_activity_icon_page_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers under a name with ActivityHolder; LoginActivityNew calls
        // ActivityHolder.finishRegisteredActivities on resume and on FINISH_LOGIN_PAGE.
        ActivityHolder.registerActivity(this, "IconActivity");
    }


    @Override
    public void start() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        this.mPresenter.attachView(this);
        initBaseView();
        initBackView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag that onResume sets for sex 0, so it does not outlive the page.
        AppConfig2.INSTANCE.setIconGirlPage(false);
        DebugLog.debugInfo("当前上传页面销毁");
    }

    @Override
    public void onBackPressed() {
        int gender = CacheData.INSTANCE.getMSex();
        DebugLog.debugInfo("头像返回 1,gender:" + gender);
        // Only sex 1 leaves by the back key; for any other value the press is consumed and nothing
        // happens.
        if (gender == 1) {
            super.onBackPressed();
            AppConfig2.INSTANCE.setIconGirlPage(false);
            DebugLog.debugInfo("头像返回 2");
            back();
        }
    }

    private void back() {
        AppConfig2.INSTANCE.setIconGirlPage(false);
        // Clears the flag and tracks the return click before finishing, so every back route
        // reports the same event.
        AppUtil.trackEvent(this,"click_ReturnBT_InAvatarPage");
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onSuccess(int resultCode, String resultMsg) {

    }

    public void perfectInfoSuccess() {

    }

    @Override
    public void onFail(int resultCode, String errorMsg) {
        // Closes both the base loading dialog and this page's own upload dialog before showing the
        // server message.
        hideLoadingDialog();
        closeDialog();
        AppUtil.showToast(errorMsg);
    }

    @Override
    public void showError(int errorCode, int resultCode, String errorMsg) {
        hideLoadingDialog();
    }

    @Override
    public void uploadSuccess(String tsUrl, int resultCode) {
        // The uploaded file name alone is not a full URL; the source domain is fetched first and
        // the address is built in the callback.
        BannerConfigLoader.getInstance().loadSourceDomain(this, CacheData.INSTANCE.getMUserId(), (domain) -> {
            // An empty domain means no URL can be built, so the upload is treated as failed and
            // the profile is not submitted.
            if (TextUtils.isEmpty(domain)){
                closeDialog();
                AppUtil.showToast("上传头像失败，请重试");
            }else {
                DebugLog.info("头像上传成功:" + iconUrlPath);
                // Example: domain "D/", user id 42 and name "T.png" give
                // "D/client/head/img/42_T.png", the same folder uploadIcon uploaded into.
                iconUrlPath = domain + "client/head/img/" + CacheData.INSTANCE.getMUserId() + "_" + tsUrl;
                uploadUserInfo();
            }
        });
    }

    @Override
    public void uploadProgress(long progress, long total) {

    }

    @Override
    public void uploadFail(String error) {
        // Closes the dialogs without a toast, so a failed upload leaves the page silently ready
        // for another try.
        hideLoadingDialog();
        closeDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadIcon(String iconPath) {
        int res;
        // Fallback image by sex: 0 uses the girl circle, and any other value uses the boy circle.
        if (CacheData.INSTANCE.getMSex() == 0) {
            res = R.mipmap.laiyuecom_lib_iv_bg_circle_girl;
        } else {
            res = R.mipmap.laiyuecom_lib_iv_bg_circle_boy;
        }
        ImageLoader.loadUrlWithError(iconIv, iconPath, res);
    }


    private void initBoyBackView() {
        // For sex 1 the top bar shows a right-hand skip text; the callback tells skip from back by
        // the BackCallback type.
        AppUtil.initBackView(this, "本人头像", 0, false, "跳过", new ScrollCallback() {
            @Override
            public void callback(BackCallback type) {
                // Set before branching, so both skip and back mark that the user has left the
                // avatar page.
                AppConstants.leftIconPage = true;
                PreferenceCache.getInstance().putBoolean("outLoginPage", true);
                //点击了跳过
                if (type == BackCallback.TOP_VIEW_RIGHT_ICON) {
                    // Skipping submits the profile with whatever iconUrlPath holds, which is null
                    // unless an upload has already finished.
                    uploadUserInfo();
                    AppUtil.trackEvent(IconActivity.this,"click_JumpOverBT_InAvatarPage");
                    TrackerPoint.Companion.getInstance().track("UPLOAD_AVATAR_AND_JUMP","上传头像处点击跳过点位",false);
                    Analytics.getInstance().report(EventType.click_JumpOverBT_InAvatarPage.getValue());
                } else {
                    //点击了返回
                    back();
                }
            }
        });
    }

    private void initGirlBackView() {
        // With verify type 1, no callback is passed, so the top-bar back does nothing on this page
        // and a local flag is recorded instead.
        if (CacheData.INSTANCE.getVerifyType() == 1) {
            CacheData.INSTANCE.setNewVerifyGirlHeadLocal(true);
            AppUtil.initBackView(this, "本人头像", 0, false, true, "", "", null);
        } else {
            AppUtil.initBackView(this, "本人头像", 0, false, true, "", "", new ScrollCallback() {
                @Override
                public void callback(BackCallback type) {
                    back();
                }
            });
        }
    }

    private void initBackView() {
        // Reset to false on every setup; only the sex 1 bar callback sets it back to true.
        PreferenceCache.getInstance().putBoolean("outLoginPage", false);
        int gender = CacheData.INSTANCE.getMSex();
        // Sex values other than 0 or 1 get no top bar setup at all.
        switch (gender) {
            case 1:
                initBoyBackView();
                break;
            case 0:
                initGirlBackView();
                break;
        }
    }

    private void initBaseView() {
        next = findViewById(R.id.icon_page_next);
        iconIv = findViewById(R.id.icon_page_icon);
        int gender = CacheData.INSTANCE.getMSex();
        if (gender == 1) {
            //若是男生，加载云端的默认头像
            TLDCAppInitResult config = AppInit.getInstance().getInitInfo();
            // When the init config is not available yet, the image view keeps whatever the layout
            // shows.
            if (config != null) {
                DebugLog.debugInfo("加载后端男号默认图= " + config.getE());
                loadIcon(config.getE());
            }
        } else {
            //取本地女号默认头像
            int res = R.mipmap.laiyuecom_lib_iv_bg_circle_girl;
            iconIv.setImageResource(res);
        }
        uploadIcon = findViewById(R.id.icon_page_upload);
        next.setOnClickListener(this);
        uploadIcon.setOnClickListener(this);
        TextView iconTip = findViewById(R.id.icon_remind);
        // Html.fromHtml colors the second half of the tip red.
        iconTip.setText(Html.fromHtml("上传清晰露脸头像，<font color='#FF2828'>交友成功率提高200%</font>"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_page_next:
                // 3 秒内防止重复提交
                if (ActivityUtils.isClickAllowed(3000)) {
                    submit();
                }
                //下一步
                AppUtil.trackEvent(IconActivity.this,"click_NextStepBT_InAvatarPage");
                TrackerPoint.Companion.getInstance().track("UPLOAD_AVATAR_AND_JUMP", "上传头像处点击下一步点位",false);
                Analytics.getInstance().report(EventType.click_NextStepBT_InAvatarPage.getValue());
                break;
            case R.id.icon_page_upload:
                openAlbum();
                //上传头像
                AppUtil.trackEvent(IconActivity.this,"click_UploadAvatar_InAvatarPage");
                Analytics.getInstance().report(EventType.click_UploadAvatar_InAvatarPage.getValue());
                break;
        }
    }

    private void submit() {
        // Sex 0 must have picked a photo; sex 1 may submit without one.
        if (CacheData.INSTANCE.getMSex() == 0 && TextUtils.isEmpty(iconLocalPath)) {
            AppUtil.showToast("请上传你的头像");
        } else {
            // 如果选择了照片，则上传照片并更新昵称，头像 // 否则 只更新昵称
            if (!TextUtils.isEmpty(iconLocalPath)) {
                // The dialog stays up through the upload, the domain lookup and the profile
                // submit, and is closed in their callbacks.
                showDialog();
                uploadIcon();
            } else {
                uploadUserInfo();
            }
        }
    }

    private void openAlbum() {
        // Only stores and previews the path; nothing is uploaded until Next is pressed.
        CallbackString callback = path -> {
            iconLocalPath = path;
            loadIcon(path);
        };
        new UploadIconManager().pickUploadIcon(this, callback, true);
    }

    private void uploadIcon() {
        // 头像上传成功之后，拿到头像地址，然后更新用户信息
        String imgName = System.currentTimeMillis() + ".png";
        // The activity implements ImageUploadCallback, and its uploadSuccess method continues the
        // chain to the profile submit.
        UploadUtils.INSTANCE.upload("client/head/img/", imgName, iconLocalPath, 1, this, this, CacheData.INSTANCE.getMUserId());
    }

    private void showDialog() {
        // Showing can throw once the window is gone, so failures are printed and swallowed rather
        // than crashing the page.
        try {
            closeDialog();
            loadDialog = new SvgaLoadingDialog(this);
            loadDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeDialog() {
        try {
            if (loadDialog != null) {
                loadDialog.dismiss();
                // Nulled after dismissing, so repeated calls from several failure paths are
                // harmless.
                loadDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadUserInfo() {
        if (!TextUtils.isEmpty(iconUrlPath)) {
            // Caches the avatar locally only when an uploaded URL exists.
            DataUtil.cacheIcon(this, iconUrlPath);
        }
        // Concatenating with an empty string turns a null iconUrlPath into the text "null" rather
        // than passing null.
        TLDCPerfect perfect = new TLDCPerfect(CacheData.INSTANCE.getMUserId(), iconUrlPath + "",
                CacheData.INSTANCE.getMNick(), CacheData.INSTANCE.getMSex(),
                ActivityUtils.getBirthDateFromAge(CacheData.INSTANCE.getMAge()),
                CacheData.INSTANCE.getMInviteUserId());
        UserInfoUploader.getInstance().upload(perfect, (result, msg, code, status) -> {
            // Closed on every result, before branching on the code.
            closeDialog();
            if (code == 0) {
                doUploadBaseInfoLogic();
            } else if (code != 2 && code != 7) {
                AppUtil.showToast(msg);
            }
        });
    }

    private void doUploadBaseInfoLogic() {
        DebugLog.info("上报用户基础信息成功");
        hideLoadingDialog();

        //作用就是当不传头像的时候,默认头像也是服务器的图片。
        if (CacheData.INSTANCE.getMSex() == 0) {
            CacheData.INSTANCE.setMAvatar(AppInit.getInstance().defaultIconGirl());
        } else {
            if (!TextUtils.isEmpty(iconUrlPath)) {
                CacheData.INSTANCE.setMAvatar(iconUrlPath);
            }
        }
        // Set for both sexes and may be null when no photo was uploaded.
        CacheData.INSTANCE.setMAvatarReview(iconUrlPath);

        // 设置基本信息状态为 已设置
        ActivityUtils.setBaseInfoState(this, 1);

        int sex = CacheData.INSTANCE.getMSex();
        DebugLog.debugInfo("本人头像--认证状态= " + CacheData.INSTANCE.getVerifyType() + "--登录认证状态--" + CacheData.INSTANCE.getLoginVerifyState());
        // Routing for any sex other than 1 depends on verify type and login verify state; sex 1
        // goes home and closes this page.
        if (sex != 1) {
            if (CacheData.INSTANCE.getVerifyType() == 1) {
                int loginVerifyState = CacheData.INSTANCE.getLoginVerifyState();
                // 已绑定手机号时按状态 6 处理
                if (!TextUtils.isEmpty(CacheData.INSTANCE.getUserPhoneNumber()) && (loginVerifyState == 1 || loginVerifyState == 0)) {
                    loginVerifyState = 6;
                }
                if (loginVerifyState == 1 || loginVerifyState == 0) {
                    LoginVerifyRouter.checkLoginVerifyStateWithExtras(this, 1, false, false, "IconActivity");
                } else if (loginVerifyState == 6) {
                    AppUtil.goToRealNameVerifyWoman(this, "");
                } else {
                    // Any state other than 0, 1 or 6 goes to the verify router with 6 and the
                    // extra flags.
                    LoginVerifyRouter.checkLoginVerifyStateWithFlag(this, 6, true, 1);
                }
            } else {
                // Login state 1 passes 1 to the router; any other state passes 2.
                if (CacheData.INSTANCE.getLoginstate() == 1) {
                    LoginVerifyRouter.checkLoginVerifyState(this, 1, true);
                } else {
                    LoginVerifyRouter.checkLoginVerifyState(this, 2, true);
                }
            }
        } else {
            MFGT.INSTANCE.gotoHomeActivity(this);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only sex 0 sets the flag; it is cleared in onDestroy, back and onBackPressed.
        if (CacheData.INSTANCE.getMSex() == 0) {
            AppConfig2.INSTANCE.setIconGirlPage(true);
        }
    }
}
