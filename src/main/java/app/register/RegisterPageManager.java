/*
 * Drives the register-profile page. Each init method looks up its views in the given Activity,
 * fills them from the static RegisterFormState (falling back to defaults), and wires listeners
 * that write user edits back into that shared state. The Next button checks the fields, uploads
 * the avatar, and submits the profile through uploadBaseInfo once the upload reports 1. The back
 * button opens a retain dialog instead; its choice either continues the same upload-and-submit
 * path or finishes the activity. On a successful submit, the nick, sex and avatar go into
 * AppConfig, and the flow moves to MainActivity for gender 1 or to login verification otherwise.
 */
package app.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCPerfectNew;
import com.jaltavel.baselibrary.bean.TLDCPerfectRespond;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.track.TrackAgent;

import app.sync.ConversationSyncManager;

import upload.ImageUploadCallback;

import app.helper.AntiCheatManager;

import java.io.File;
import java.util.HashMap;

import event.TrackEventEnum;

import app.media.AppConfig;
import app.media.AppConfig2;
import app.media.AppContext;
import app.media.AnalyticsHelper;
import app.media.ActivityUtils;
import app.media.BorderPosition;
import app.media.ChannelConfig2;
import app.media.DebugLog;
import app.media.ImageLoader;
import app.media.ToastUtil;
import app.media.UploadIconManager;
import app.media.UserStore;

import app.home.LoginVerifyRouter;
import app.home.ImInitHelper;
import app.home.SdkConfig;

import app.request.ApiRequests;
import app.request.BannerConfigLoader;
import app.request.CallbackAdapter;

import app.ui.login.LoginStyleResolver;

import theme.ThemeUtil;
import theme.UiStyle;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.ui.view.BirthdayPicker;
import zyxd.ycm.live.utils.AppInit;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.OaidUtil;
import zyxd.ycm.live.utils.UploadUtils;

/**
 * 注册资料填写页的界面与提交逻辑
 */
public class RegisterPageManager {

    /**
     * Prefix for the flow logs written by this page.
     */
    private final String logTag = "RegisterPageManager2_";

    /**
     * Anti-cheat token set only by setSourceId from the fetchSourceId callback. It is an instance
     * field, so each manager holds its own value.
     */
    private String sourceId;

    /**
     * Runs once when the page is built: the register session starts, and the nickname field is
     * filled (the other fields are refreshed on every resume).
     */
    public void initPage(Activity activity) {
        SessionManager.setActive(true);
        initNickname(activity);
    }


    /**
     * Picker callback. An empty date falls back to AppInit's birthdayDefault instead of leaving
     * the field blank, so the birthday check in onNextClick can still pass.
     */
    private void setBirthday(TextView birthdayText, String birthday) {
        RegisterFormState.birthday = birthday;
        if (TextUtils.isEmpty(birthday)) {
            RegisterFormState.birthday = AppInit.getInstance().birthdayDefault();
        }
        birthdayText.setText(RegisterFormState.birthday);
        DebugLog.flowError(logTag + "选中生日：" + RegisterFormState.birthday);
    }

    /**
     * The picker opens at the current RegisterFormState.birthday, and the chosen date flows back
     * through setBirthday into both state and the text view.
     */
    private void showBirthdayPicker(Activity activity, TextView birthdayText, View birth) {
        AppUtil.trackEvent(activity, "click_BirthdayInputBox_inRegisterPage_Style2_UI4");
        BirthdayPicker v = (new BirthdayPicker());
        DebugLog.flowError(logTag + "选中生日：" + RegisterFormState.birthday);
        v.show(activity, RegisterFormState.birthday, dateString ->
                setBirthday(birthdayText, dateString));
    }


    /**
     * Gender 0 is the female choice. It is written first because resetBirthdayForGender and
     * refreshGenderView both read RegisterFormState.gender.
     */
    private void onFemaleSelected(Activity activity, View boy, View girl, View v) {
        AppUtil.trackEvent(activity, "click_FemaleBT_inRegisterPage_Style2_UI4");
        RegisterFormState.gender = 0;
        // 切换到女生默认日期
        resetBirthdayForGender(activity);
        // 刷新女生选中样式
        refreshGenderView(activity, boy, girl);

        // Replaces the nickname only if the user has not typed their own. The nickname watcher
        // clears typedNickname when the text equals the random name, so a random "Moon" still in
        // the field refetches, while a typed "Bob" is kept.
        if (TextUtils.equals(RegisterFormState.randomNickname, RegisterFormState.typedNickname) || TextUtils.isEmpty(RegisterFormState.typedNickname)) {
            fetchRandomNickname(activity);
        }
    }

    /**
     * Mirror of onFemaleSelected with gender 1: the same order of state change, birthday reset,
     * view refresh and conditional nickname refetch.
     */
    private void onMaleSelected(Activity activity, View boy, View girl, View v) {
        AppUtil.trackEvent(activity, "click_MaleBT_inRegisterPage_Style2_UI4");
        RegisterFormState.gender = 1;
        // 切换到男生默认日期
        resetBirthdayForGender(activity);

        refreshGenderView(activity, boy, girl);


        if (TextUtils.equals(RegisterFormState.randomNickname, RegisterFormState.typedNickname) || TextUtils.isEmpty(RegisterFormState.typedNickname)) {
            fetchRandomNickname(activity);

        }
    }

    /**
     * The picker result arrives later through setLocalAvatar; only the tracking events fire here.
     */
    private void onUploadAvatarClick(Activity activity, ImageView reg_icon, View v) {
        AppUtil.trackEvent(activity, "click_UploadAvatarBT_inRegisterPage_Style2_UI4");
        pickAvatar(activity, reg_icon);
        AppUtil.trackEvent(activity, "click_UploadAvatarBT_inRegisterPage_Style2_UI1zyq_np");
    }

    /**
     * Shows the press overlay from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. Returning false
     * leaves the touch unconsumed, so the parent's click listener still runs.
     */
    private static boolean showOnPress(View press, View reg_btn_parent, MotionEvent event) {//按下效果

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            press.setVisibility(View.VISIBLE);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            press.setVisibility(View.GONE);
        }

        return false;
    }


    private void onNextClick(Activity activity, View view) {
        // When this gate, called with 1000, returns false, the tap is dropped before any tracking
        // or validation.
        if (!ActivityUtils.canRunAction18(1000)) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("loginType", CacheData.INSTANCE.getLoginType());
        params.put("gender", RegisterFormState.gender);
        AnalyticsHelper.uploadEventWithProps(TrackEventEnum.Click_LoginBT_InInformationPage, params);
        // Checks run in order: nickname, birthday, invite code (only when AppInit requires one),
        // then avatar. The first failure shows a toast and stops the submit.
        if (TextUtils.isEmpty(RegisterFormState.nickname)) {
            AppUtil.trackEvent(activity, "Enternamef_inRegisterPage_Style2_UI1zyq_np");
            ToastUtil.showMessage("请填写昵称");
            return;
        }
        if (TextUtils.isEmpty(RegisterFormState.birthday)) {
            AppUtil.trackEvent(activity, "Enterbrithdayf_inRegisterPage_Style2_UI1zyq_np");
            ToastUtil.showMessage("请填写生日");
            return;
        }
        if (AppInit.getInstance().isNeedInviteCode()) {
            if (TextUtils.isEmpty(RegisterFormState.inviteCode)) {
                AppUtil.trackEvent(activity, "Enteryaoqingmf_inRegisterPage_Style2_UI1zyq_np");
                ToastUtil.showMessage("请填写邀请码");
                return;
            }
        }

        //女头像必填
        if (RegisterFormState.gender == 0 && !SdkConfig.isSdkReady()) {
            // For gender 0 without the SDK ready, an empty path or one containing "http" is
            // rejected. Only a path without "http", such as a picked local file, lets the flow
            // continue.
            if (TextUtils.isEmpty(RegisterFormState.avatarPath) || RegisterFormState.avatarPath.contains("http")) {
                AppUtil.trackEvent(activity, "portraitf_inRegisterPage_Style2_UI1zyq_np");
                ToastUtil.showMessage("请上传头像");
                return;
            }
        }

        HashMap<String, Object> map = AnalyticsHelper.getUserParams();
        map.put("sex", RegisterFormState.gender);
        map.put("avatar", !TextUtils.isEmpty(RegisterFormState.avatarPath));
        map.put("altarSex", RegisterFormState.gender != -1);


        // The ConversationSyncManager shown here is dismissed on each failure branch in
        // uploadAvatar and submitRegister, and on submit success.
        ConversationSyncManager.getInstance().show(activity);
        // submitRegister runs only when the upload reports 1. Any other value leaves the flow
        // stopped at this step.
        uploadAvatar(activity, flag -> {
            if (flag == 1) {
                submitRegister(activity);
            }
        });
    }

    /**
     * Choice 0 continues registration only for gender 1; gender 0 just records the event and stays
     * on the page. Choice 1 finishes the activity, clearing the form state first only for gender
     * 1. Any other value does nothing.
     */
    private void handleRetainDialogChoice(Activity activity, int dialog) {
        DebugLog.flowError("二次挽留页面：" + dialog);
        if (dialog == 0) {
            AnalyticsHelper.uploadEvent(TrackEventEnum.Click_RefuseBT_InRetrieveDialog);
            if (RegisterFormState.gender == 1) {
                AppUtil.trackEvent(activity, "click_GetBT_Male_inRegisterPage_Style2_UI4");
                ConversationSyncManager.getInstance().show(activity);
                // This path goes straight to upload and submit, without the field checks that
                // onNextClick applies.
                uploadAvatar(activity, flag -> {
                    if (flag == 1) {
                        submitRegister(activity);
                    }
                });
            } else {
                AppUtil.trackEvent(activity, "click_GetBT_Female_inRegisterPage_Style2_UI4");
            }
        } else if (dialog == 1) {

            AnalyticsHelper.uploadEvent(TrackEventEnum.Click_StayBT_InRetrieveDialog);
            if (RegisterFormState.gender == 1) {
                RegisterFormState.reset();
                AppUtil.trackEvent(activity, "click_GiveUpBT_Male_inRegisterPage_Style2_UI4");
            } else {
                AppUtil.trackEvent(activity, "click_GiveUpBT_Female_inRegisterPage_Style2_UI4");
            }
            activity.finish();
        }
    }

    /**
     * Only gaining focus is tracked; losing focus does nothing.
     */
    private void onNicknameFocusChanged(Activity activity, View nike_name, boolean b1) {
        if (b1) {
            AppUtil.trackEvent(activity, "click_NicknameInputBox_inRegisterPage_Style2_UI4");
            DebugLog.flowError(logTag + "点击编辑昵称");
        }
    }

    private void onReturnClick(Activity activity, View top_back_left) {

        AppUtil.trackEvent(activity, "click_ReturnBT_inRegisterPage_Style2_UI1zyq_np");
        AppUtil.trackEvent(activity, "click_ReturnBT_inRegisterPage_Style2_UI4");
        // Nothing is finished here. The retain dialog decides whether the activity closes, and it
        // is not shown for an activity that is already finishing.
        if (activity != null && !activity.isFinishing()) {
            showRetainDialog(activity);
        }
    }

    /**
     * Stores the picked file path so that uploadAvatar uploads it, replacing any default avatar.
     * Corner type 12 on all borders matches the non-special style in refreshGenderView.
     */
    private void setLocalAvatar(ImageView headLogo, String path) {//本地头像有数据
        RegisterFormState.avatarPath = path;
        DebugLog.flowError(logTag + "本地头像路径：" + RegisterFormState.avatarPath);
        BorderPosition position = BorderPosition.ALL;
        int type = 12;

        ImageLoader.loadByCornerType(headLogo, RegisterFormState.avatarPath, position, type);
    }


    private void onRandomNicknameClick(Activity activity, View v1) {
        AppUtil.trackEvent(activity, "click_RandomNicknameBT_inRegisterPage_Style2_UI4");
        fetchRandomNickname(activity);
    }


    /**
     * Empty results are ignored, so the field keeps its content.
     */
    private static void applyRandomNickname(Activity activity, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // randomNickname must be set before setText. The watcher then sees text equal to
        // randomNickname and clears typedNickname, so the name stays marked as generated. Set in
        // the other order, the watcher would clear randomNickname instead.
        RegisterFormState.typedNickname = "";
        RegisterFormState.randomNickname = name;
        RegisterFormState.nickname = name;
        EditText editText = activity.findViewById(R.id.registerEtName2);
        editText.setText(RegisterFormState.randomNickname);
    }

    /**
     * 性别切换时，重置生日为对应性别的默认日期并刷新UI
     * <p>
     * 女生默认：1995-01-01
     * 男生默认：1990-01-01
     */
    private void resetBirthdayForGender(Activity activity) {
        // Each gender switch overrides any birthday the user picked with the gender's fixed
        // default.
        TextView mRegister_birth_detail = activity.findViewById(R.id.registerBirthDetail2);
        if (RegisterFormState.gender == 1) {
            RegisterFormState.birthday = "1990-01-01";
        } else {
            RegisterFormState.birthday = "1995-01-01";
        }
        mRegister_birth_detail.setText(RegisterFormState.birthday);

    }

    /**
     * The selected side gets white text and the filled icon, and the other side gets the selection
     * text color and the unchecked icon. Both backgrounds are resolved from the current gender and
     * then crossed between the two views depending on which gender is chosen.
     */
    private void refreshGenderView(Activity activity, View mRegisterGenderBoy, View mRegisterGenderGirl) {
        ImageView mRegisterIcon = activity.findViewById(R.id.registerIcon2);
        TextView mRegisterGenderBoyName = activity.findViewById(R.id.registerGenderBoyName2);
        ImageView mRegisterGenderBoyIcon = activity.findViewById(R.id.registerGenderBoyIcon2);
        TextView mRegisterGenderGirlName = activity.findViewById(R.id.registerGenderGirlName2);
        ImageView mRegisterGenderGirlIcon = activity.findViewById(R.id.registerGenderGirlIcon2);

        int mRegisterGenderBoyBg = LoginStyleResolver.getPhoneLoginButtonBackground(RegisterFormState.gender);
        int mRegisterGenderGirlBg = LoginStyleResolver.getGirlGenderBackground(RegisterFormState.gender);


        if (RegisterFormState.gender == 0) {
            mRegisterGenderBoyName.setTextColor(LoginStyleResolver.getSelectionTextColor());
            mRegisterGenderBoyIcon.setBackgroundResource(LoginStyleResolver.getMaleUncheckIcon());
            mRegisterGenderBoy.setBackgroundResource(mRegisterGenderGirlBg);
            mRegisterGenderGirlName.setTextColor(activity.getColor(R.color.white));
            mRegisterGenderGirlIcon.setBackgroundResource(LoginStyleResolver.getFemaleIcon());
            mRegisterGenderGirl.setBackgroundResource(mRegisterGenderBoyBg);


            // An empty or "http" avatar is replaced with the gender's default icon, so the default
            // follows the gender while a locally picked file is kept.
            if (TextUtils.isEmpty(RegisterFormState.avatarPath) || RegisterFormState.avatarPath.contains("http")) {
                RegisterFormState.avatarPath = AppInit.getInstance().defaultIconGirl();
            }
        } else {
            mRegisterGenderBoyName.setTextColor(activity.getColor(R.color.white));
            mRegisterGenderBoyIcon.setBackgroundResource(LoginStyleResolver.getMaleIcon());
            mRegisterGenderBoy.setBackgroundResource(mRegisterGenderBoyBg);
            mRegisterGenderGirlName.setTextColor(LoginStyleResolver.getSelectionTextColor());
            mRegisterGenderGirlIcon.setBackgroundResource(LoginStyleResolver.getFemaleUncheckIcon());
            mRegisterGenderGirl.setBackgroundResource(mRegisterGenderGirlBg);


            if (TextUtils.isEmpty(RegisterFormState.avatarPath) || RegisterFormState.avatarPath.contains("http")) {
                RegisterFormState.avatarPath = AppInit.getInstance().defaultIconBoy();
            }
        }

        // Listed UI styles load the avatar with loadUrlRectAlt; the others use corner type 12 on
        // all borders.
        if (isSpecialUiStyle()) {
            ImageLoader.loadUrlRectAlt(mRegisterIcon, RegisterFormState.avatarPath);
        } else {
            ImageLoader.loadByCornerType(mRegisterIcon, RegisterFormState.avatarPath, BorderPosition.ALL, 12);
        }
    }

    /**
     * The chosen path comes back through the callback and goes to setLocalAvatar, which updates
     * both the state and reg_icon.
     */
    public void pickAvatar(Activity activity, ImageView reg_icon) { //获取用户头像
        new UploadIconManager().pickUploadIcon(activity, path -> setLocalAvatar(reg_icon, path), true);
    }

    /**
     * Each tap fetches a new random nickname, whatever the user has typed.
     */
    public void initRandomNameButton(Activity activity) {
        View mRegisterRandomName = activity.findViewById(R.id.registerRandomName2);
        mRegisterRandomName.setOnClickListener(v -> onRandomNicknameClick(activity, v));
    }


    /**
     * An empty path stops gender 0 with a toast and never calls back, while other genders call
     * back 1 with nothing uploaded. A non-empty path is uploaded, except that for gender 1 or a
     * ready SDK an "http" path skips the upload and calls submitRegister directly. Back is not
     * called in that case, so the caller does not submit twice.
     */
    public void uploadAvatar(Activity activity, CallbackInt back) {
        if (TextUtils.isEmpty(RegisterFormState.avatarPath)) {
            if (RegisterFormState.gender == 0) {
                ToastUtil.showMessage("请上传头像");
                ConversationSyncManager.getInstance().dismiss();
            } else {
                if (back != null) {
                    back.onBack(1);
                }
            }
        } else {

            if (RegisterFormState.gender == 1 || SdkConfig.isSdkReady()) {
                if (RegisterFormState.avatarPath.contains("http")) {
                    submitRegister(activity);
                    return;
                }
            }

            AppUtil.trackEvent(activity, "oss_portrait_inRegisterPage_Style2_UI1zyq_np");


            // The callback's paths end in exactly one outcome: back.onBack(1), or a toast plus
            // dismiss.
            ImageUploadCallback mc = new ImageUploadCallback() {

                // An empty domain counts as a failure: a toast, a dismiss, and back is never
                // called.
                private void onUploaded(Activity activity, String fileName, CallbackInt back, String sourceDomain) {
                    if (TextUtils.isEmpty(sourceDomain)) {
                        AppUtil.trackEvent(activity, "ossf_portrait_inRegisterPage_Style2_UI1zyq_np");
                        ToastUtil.showMessage("图片上传异常");
                        ConversationSyncManager.getInstance().dismiss();
                        return;
                    }
                    // Example: domain "D", user id 42 and file "1700000000000.png" give
                    // "Dclient/head/img/42_1700000000000.png", the same folder and file name
                    // passed to upload below.
                    RegisterFormState.uploadedAvatarUrl = sourceDomain + "client/head/img/" + AppConfig.INSTANCE.getMUserId2() + "_" + fileName;
                    DebugLog.flowError(logTag + "头像上传链接：" + RegisterFormState.uploadedAvatarUrl);
                    AppUtil.trackEvent(activity, "osss_portrait_inRegisterPage_Style2_UI1zyq_np");
                    back.onBack(1);
                }

                // The upload result alone does not yield a URL, so the domain is loaded first and
                // the URL is built in onUploaded.
                @Override
                public void uploadSuccess(String fileName, int type) {
                    //获取oss 域名
                    BannerConfigLoader.getInstance().loadSourceDomain(activity, ActivityUtils.getUserIdCached(), domain -> onUploaded(activity, fileName, back, domain));
                }

                // Back is not called, so no submit follows a failed upload. The form stays as it
                // is for a retry.
                @Override
                public void uploadFail(String result) {
                    AppUtil.trackEvent(activity, "ossf_portrait_inRegisterPage_Style2_UI1zyq_np");
                    ToastUtil.showMessage("头像上传失败：" + result);
                    ConversationSyncManager.getInstance().dismiss();
                }

                // Progress is ignored; the dialog shown by the caller stays up until the upload or
                // submit ends.
                @Override
                public void uploadProgress(long currentSize, long totleSize) {
                }
            };


            // A millisecond timestamp names the file, and the same string ends up in
            // uploadedAvatarUrl.
            String fileName = System.currentTimeMillis() + ".png";
            DebugLog.flowError(logTag + "开始上传头像");
            UploadUtils.INSTANCE.
                    upload("client/head/img/", fileName, RegisterFormState.avatarPath, 1, mc, activity, ActivityUtils.getUserIdCached());
        }

    }

    public void submitRegister(Activity activity) {
        // Slashes become dashes, so "1995/01/01" is sent as "1995-01-01". An empty birthday is
        // sent as "".
        String birthday = "";
        if (!TextUtils.isEmpty(RegisterFormState.birthday)) {
            birthday = RegisterFormState.birthday.replace("/", "-");
        }

        int gender = RegisterFormState.gender;
        boolean isAlterSex = true;
        // An unchosen gender (-1) is sent as 1 and also written back to the shared state.
        // isAlterSex false records that it was not chosen.
        if (RegisterFormState.gender == -1) {
            RegisterFormState.gender = 1;
            gender = RegisterFormState.gender;
            isAlterSex = false;
        }
        HashMap<String, Object> map = AnalyticsHelper.getUserParams();
        map.put("sex", gender);
        map.put("isAlterAvatar", !TextUtils.isEmpty(RegisterFormState.uploadedAvatarUrl));
        map.put("isAlterSex", isAlterSex);
        AnalyticsHelper.trackEventWithMap("click_App_Information_CompleteBT", map);
        // Effectively final copy so the async callback sees the gender that was submitted.
        int finalGender = gender;
        // sourceId is null until the token from fetchSourceId arrives, and is sent as it is.
        // The name sent is the one kept: a random name that answers later doesn't replace it.
        String nickname = RegisterFormState.nickname;
        // The avatar sent is uploadedAvatarUrl, which only a successful upload in uploadAvatar
        // sets. The local avatarPath itself is never sent, and on the direct "http" path the URL
        // keeps whatever value it already had.
        TLDCPerfectNew perfect = new TLDCPerfectNew(AppConfig.INSTANCE.getMUserId2(), RegisterFormState.uploadedAvatarUrl, nickname, finalGender, birthday, RegisterFormState.inviteCode, 0, sourceId,
                OaidUtil.getId());
        DebugLog.flowError(logTag + "上传用户信息：" + perfect.toString());

        AppUtil.trackEvent(activity, "request_inRegisterPage_Style2_UI1zyq_np");
        ApiRequests.uploadBaseInfo(perfect, new CallbackAdapter() {

            // Shows the server message and dismisses. The form state is left as is, so the user
            // can submit again.
            @Override
            public void onFail(String msg, int code, int status) {
                super.onFail(msg, code, status);
                AppUtil.trackEvent(activity, "requestf_inRegisterPage_Style2_UI1zyq_np");
                ToastUtil.showMessage(msg);
                ConversationSyncManager.getInstance().dismiss();
            }

            @Override
            public void onSuccess(Object tag, String msg, int code, int status) {
                super.onSuccess(tag, msg, code, status);
                AppUtil.trackEvent(activity, "requests_inRegisterPage_Style2_UI1zyq_np");
                // Stores the nickname captured when the request was built, not any later edit.
                AppConfig.INSTANCE.setMNick(nickname);
                AppConfig.INSTANCE.setMSex(finalGender);
                // For sex 0, the profile avatar is set to the girl default, and the uploaded URL
                // is kept only as the review avatar stored on the next line.
                if (AppConfig.INSTANCE.getMSex2() == 0) {
                    AppConfig.INSTANCE.setMAvatar(AppInit.getInstance().defaultIconGirl());
                } else {
                    AppConfig.INSTANCE.setMAvatar(RegisterFormState.uploadedAvatarUrl);
                }
                CacheData.INSTANCE.setMAvatarReview(RegisterFormState.uploadedAvatarUrl);

                // IM login starts only after the profile has been accepted.
                ImInitHelper.loginIm();
                DebugLog.debugInfo("头像--注册头像= " + RegisterFormState.uploadedAvatarUrl);
                ConversationSyncManager.getInstance().dismiss();
                DebugLog.flowError("上传用户信息--成功参数= " + tag);
                // Navigation happens only when the tag is a TLDCPerfectRespond. Otherwise the
                // dialog is dismissed and the page stays open.
                if(tag != null && tag instanceof TLDCPerfectRespond){
                    TLDCPerfectRespond bean = (TLDCPerfectRespond) tag;
                    AppConfig.INSTANCE.setVerifyType( bean.getAuthTag());
                    // Gender 1 clears the form and opens MainActivity, finishing this activity.
                    // Any other gender sets the register state to -1 and goes on to login
                    // verification, leaving the form state in place.
                    if (finalGender == 1) {
                        RegisterFormState.reset();
                        ActivityUtils.startActivityFinish(activity, MainActivity.class,true);
                    } else {
                        AppConfig2.INSTANCE.setRegisterState(-1);
                        DebugLog.flowError("上传用户信息--认证状态信息：" + bean.toString());
                        DebugLog.flowError("热云统计 注册");
                        // For this channel only, the new-register flag is set and TrackAgent is
                        // initialized with the app secret.
                        if(ChannelConfig2.isBaiduChannel()){
                            DebugLog.flowError("热云统计 注册1");
                            AppConfig2.INSTANCE.setNewRegister(true);
                            TrackAgent.init(AppContext.Companion.getApplicationDelegate(), SdkConfig.getAppSecret(), "uil_layhui_xiaomi");
                        }

                        if(ChannelConfig2.isBaiduChannel()){
                            AppConfig2.INSTANCE.setNewRegister(true);
                        }
                    LoginVerifyRouter.checkLoginVerifyStateWithFlag(activity,6,true,66);
                        DebugLog.printError("哈哈哈--进来啦：1");
                    }
                }
            }
        });
    }

    /**
     * Birthday precedence: the current state, then defaultBirthday, then the fixed gender date
     * (gender 1 gives 1990-01-01, any other value 1995-01-01).
     */
    public void initBirthday(Activity activity) {
        if (TextUtils.isEmpty(RegisterFormState.birthday)) {
            RegisterFormState.birthday = RegisterFormState.defaultBirthday();
        }
        LinearLayout mRegisterBirth = activity.findViewById(R.id.registerBirth2);
        TextView mRegisterBirthDetail = activity.findViewById(R.id.registerBirthDetail2);

        if (!TextUtils.isEmpty(RegisterFormState.birthday)) {
            mRegisterBirthDetail.setText(RegisterFormState.birthday);
        } else {
            if (RegisterFormState.gender == 1) {
                RegisterFormState.birthday = "1990-01-01";
            } else {
                RegisterFormState.birthday = "1995-01-01";
            }
            mRegisterBirthDetail.setText(RegisterFormState.birthday);
        }
        mRegisterBirth.setOnClickListener(v -> showBirthdayPicker(activity, mRegisterBirthDetail, v));
    }


    /**
     * A gender of -1 means none chosen yet. defaultGender is tried first, then fallbackGender.
     * refreshGenderView also fills in a default avatar for the resulting gender.
     */
    public void initGender(Activity activity) {
        //初始化性别
        DebugLog.flowError(logTag + "choiceGender :" + RegisterFormState.gender);
        if (RegisterFormState.gender == -1) {
            RegisterFormState.gender = RegisterFormState.defaultGender();
            if (RegisterFormState.gender == -1) {
                RegisterFormState.gender = RegisterFormState.fallbackGender();
            }
        }
        DebugLog.flowError("choiceGender onResume:" + RegisterFormState.gender);

        View mRegisterGenderBoy = activity.findViewById(R.id.registerGenderBoy2);
        View mRegisterGenderGirl = activity.findViewById(R.id.registerGenderGirl2);
        refreshGenderView(activity, mRegisterGenderBoy, mRegisterGenderGirl);
        // setOnClickListener replaces the previous listener, so calling this again on resume does
        // not stack handlers.
        mRegisterGenderBoy.setOnClickListener(v -> onMaleSelected(activity, mRegisterGenderBoy, mRegisterGenderGirl, v));
        mRegisterGenderGirl.setOnClickListener(v -> onFemaleSelected(activity, mRegisterGenderBoy, mRegisterGenderGirl, v));
    }


    /**
     * True when the current theme is any of the listed styles; it selects the avatar loader in
     * refreshGenderView.
     */
    private boolean isSpecialUiStyle() {
        return ThemeUtil.isStyle(
                UiStyle.UI_HXL,
                UiStyle.UI_MY,
                UiStyle.UI_FJCL,
                UiStyle.UI_LXYH,
                UiStyle.UI_LELE,
                UiStyle.UI_LXLLA,
                UiStyle.UI_SPYL,
                UiStyle.UI_MEIAI,
                UiStyle.UI_FJMNYL
        );
    }

    /**
     * Tablets and foldables both count as large screens.
     */
    private boolean isLargeScreen() {
        return ThemeUtil.isTablet() || ThemeUtil.isFoldable();
    }

    /**
     * Corner type is 50 on large screens and 12 otherwise. An empty path takes defaultAvatar, and
     * if that is empty, the gender's default icon. Gender -1 leaves it empty.
     */
    public void initAvatar(Activity activity) {
        ImageView mRegisterIcon = activity.findViewById(R.id.registerIcon2);
        BorderPosition position = BorderPosition.ALL;
        int type = isLargeScreen() ? 50 : 12;
        if (TextUtils.isEmpty(RegisterFormState.avatarPath)) {
            RegisterFormState.avatarPath = RegisterFormState.defaultAvatar();
            if (RegisterFormState.gender == 1 && TextUtils.isEmpty(RegisterFormState.avatarPath)) {
                RegisterFormState.avatarPath = AppInit.getInstance().defaultIconBoy();
                ImageLoader.loadByCornerType(mRegisterIcon, RegisterFormState.avatarPath, position, type);
            }
            if (RegisterFormState.gender == 0 && TextUtils.isEmpty(RegisterFormState.avatarPath)) {
                RegisterFormState.avatarPath = AppInit.getInstance().defaultIconGirl();
                ImageLoader.loadByCornerType(mRegisterIcon, RegisterFormState.avatarPath, position, type);
            }
        }
        // A local path is loaded only if the file still exists. A path containing "http" is not
        // loaded by this step.
        if (!TextUtils.isEmpty(RegisterFormState.avatarPath) && !RegisterFormState.avatarPath.contains("http")) {
            File file = new File(RegisterFormState.avatarPath);
            if (file.exists()) {
                ImageLoader.loadByCornerType(mRegisterIcon, RegisterFormState.avatarPath, position, type);
            }
        }

        mRegisterIcon.setOnClickListener(vv -> onUploadAvatarClick(activity, mRegisterIcon, vv));
    }


    @SuppressLint("ClickableViewAccessibility")
    public void initNextButton(Activity activity) {
        View mRegisterNextPress = activity.findViewById(R.id.registerNextPress);
        FrameLayout mRegisterNextParent = activity.findViewById(R.id.registerNextParent);
        // The touch listener returns false, so the overlay shows while the click listener below
        // still receives the tap.
        mRegisterNextParent.setOnTouchListener((v, event) -> showOnPress(mRegisterNextPress, v, event));
        mRegisterNextParent.setOnClickListener(view -> onNextClick(activity, view));
    }

    public void showRetainDialog(Activity activity) {
        try {
            // An unchosen gender becomes 0 in the shared state before the dialog opens, so a later
            // submit from the dialog sends 0 rather than the 1 submitRegister would pick.
            if (RegisterFormState.gender == -1) {
                RegisterFormState.gender = 0;
            }
            AppUtil.isShowSecondStay(activity, RegisterFormState.gender, dialog -> handleRetainDialogChoice(activity, dialog));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initInviteCode(Activity activity) {
        //初始化邀请码
        EditText mRegisterInviteContent = activity.findViewById(R.id.registerInviteContent2);
        // Invite-code precedence: the current state, then defaultInviteCode. A non-empty UserStore
        // inviteInfo below overrides both.
        if (TextUtils.isEmpty(RegisterFormState.inviteCode)) {
            RegisterFormState.inviteCode = RegisterFormState.defaultInviteCode();
        }
        if (!TextUtils.isEmpty(RegisterFormState.inviteCode)) {
            mRegisterInviteContent.setText(RegisterFormState.inviteCode);
        }

        // The hint only labels the field; onNextClick enforces the requirement.
        if (AppInit.getInstance().isNeedInviteCode()) {
            mRegisterInviteContent.setHint("邀请码(必填)");
        } else {
            mRegisterInviteContent.setHint("邀请码(选填)");
        }
        String inviteInfo = UserStore.INSTANCE.getInviteInfo();
        DebugLog.printError("初始化要情报参数,name:" + RegisterFormState.inviteCode);
        if (!TextUtils.isEmpty(inviteInfo)) {
            mRegisterInviteContent.setText(inviteInfo);
            RegisterFormState.inviteCode = inviteInfo;
        }
        mRegisterInviteContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    RegisterFormState.inviteCode = editable.toString();
                }
            }
        });
        mRegisterInviteContent.setOnFocusChangeListener((view, hasFocus) -> onInviteCodeFocusChanged(activity, view, hasFocus));
    }

    public void initNickname(Activity activity) {
        //初始化昵称
        EditText mRegisterEtName = activity.findViewById(R.id.registerEtName2);
        // Nickname precedence: the current state, then defaultNickname, then an async random name
        // that fills the field later through applyRandomNickname.
        if (TextUtils.isEmpty(RegisterFormState.nickname)) {
            RegisterFormState.nickname = RegisterFormState.defaultNickname();
        }

        if (TextUtils.isEmpty(RegisterFormState.nickname)) {
            fetchRandomNickname(activity);
        } else {
            mRegisterEtName.setText(RegisterFormState.nickname);
        }

        mRegisterEtName.setOnFocusChangeListener((view, hasFocus) -> onNicknameFocusChanged(activity, view, hasFocus));

        mRegisterEtName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    // Classifies the text. For example, with random "Moon", editing to "Moon1"
                    // keeps typedNickname "Moon1" and clears randomNickname, so gender switches
                    // stop replacing it.
                    RegisterFormState.nickname = RegisterFormState.typedNickname = editable.toString();
                    if (TextUtils.equals(RegisterFormState.typedNickname, RegisterFormState.randomNickname)) {
                        RegisterFormState.typedNickname = "";
                    } else {
                        RegisterFormState.randomNickname = "";
                    }
                }
            }
        });
    }

    /**
     * A token is requested only while sourceId is null. Calls made before the callback arrives
     * each request again.
     */
    public void fetchSourceId() {
        if (sourceId == null) {
            AntiCheatManager.getInstance().getToken(this::setSourceId, "YOUR_ANTI_CHEAT_BUSINESS_ID");
        }
    }

    /**
     * The back arrow opens the retain dialog through onReturnClick rather than closing the page.
     */
    public void initBackButton(Activity activity) {
        LinearLayout mTopBackLeftClick = activity.findViewById(R.id.topBackLeftClick);
        mTopBackLeftClick.setOnClickListener(view -> onReturnClick(activity, view));
    }

    /**
     * Only gaining focus is tracked.
     */
    private static void onInviteCodeFocusChanged(Activity activity, View view, boolean hasFocus) {
        if (hasFocus) {
            AppUtil.trackEvent(activity, "click_InvitationCode_inRegisterPage_Style2_UI4");
        }
    }

    /**
     * Callback target for the anti-cheat token; submitRegister reads the value when it builds the
     * request.
     */
    private void setSourceId(String token) {
        sourceId = token;
    }


    /**
     * The result goes through applyRandomNickname, which ignores empty names and updates the
     * shared state and the field.
     */
    private void fetchRandomNickname(Activity activity) {
        RegisterFormState.requestRandomNickname(name -> applyRandomNickname(activity, name));
    }

}
