/*
 * Shows another user's profile page, filling its views through PersonaHomeHelper once
 * PersonaHomePageData returns a TLDCPersonaRespond. onCreate sets up the layout, presenter,
 * gift-wall view model and listeners, and reads the target userId from the intent. onResume then
 * calls requestData unless the last action was a video click. requestData always fetches the
 * personality report but reloads the profile only while helper.nextAnimRunning is false.
 * initUserInfoValue either shows a block dialog for banned or deregistered accounts or binds every
 * section. The @Subscribe handlers patch the held personaRespond or reset flags, and backOut and
 * resetRes clear the next-user values in CacheData before finishing.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import app.chat3.PageHolder;
import app.chat3.PersonaHomeHelper;
import event.DynamicLikeChangedEvent;
import app.event.GuardOpenEvent;
import event.OpenGiftEvent;
import app.event.RenameEvent;
import app.home.GuardManager;
import app.home.VoiceMessagePlayer;
import app.media.ActivityHolder;
import app.media.AnalyticsHelper;
import app.media.AppConfig;
import app.media.AppConstants;
import app.media.ActivityUtils;
import app.media.DebugLog;
import app.media.SvgaHelper;
import app.request.ApiRequests;
import app.request.CallbackAdapter;
import app.util.RemarkNameCache;
import app.view.NextUserView;

import com.google.gson.Gson;
import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCHttpResult;
import com.jaltavel.baselibrary.bean.TLDCLaunchPersonHomeEvent;
import com.jaltavel.baselibrary.bean.TLDCMapLocation;
import com.jaltavel.baselibrary.bean.TLDCNextUserList;
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicSimpleRespond;
import com.jaltavel.baselibrary.bean.TLDCPersonaRespond;
import com.jaltavel.baselibrary.bean.TLDCTest;
import com.jaltavel.baselibrary.bean.TLDCUserCoReportReq;
import com.jaltavel.baselibrary.bean.TLDCUserCoReportRes;
import com.jaltavel.baselibrary.event.TLCFLikeEvent;
import com.jaltavel.baselibrary.event.TLCFPageEvent;
import com.jaltavel.baselibrary.event.TLCFUpdatePersonalEve;
import com.jaltavel.baselibrary.event.UserInfoCallClick;
import com.jaltavel.baselibrary.event.task.EventMsg;
import com.jaltavel.baselibrary.event.task.EventReceiver;
import com.jaltavel.baselibrary.event.task.EventTask;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FindPresenter;
import zyxd.ycm.live.ui.family.giftwall.FamilyGiftWallViewModel;
import zyxd.ycm.live.ui.view.BaseDialog;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.DialogUtil;
import zyxd.ycm.live.utils.SoundPoolUtils;

/**
 * 个人主页
 */
public class PersonaHomeActivity extends BasePage implements NextUserView, EventReceiver {

    /**
     * Latest profile from initUserInfoValue; it stays null until the first load, so the like
     * handlers check it before patching.
     */
    private TLDCPersonaRespond personaRespond;
    /**
     * Target user from the "userId" intent extra, 0 when absent; resetRes sets it back to 0.
     */
    private long userId;
    private final FindPresenter findPresenter = new FindPresenter();
    private final PersonaHomeHelper helper = new PersonaHomeHelper();
    /**
     * Voice length from the last bound profile; onPause only stops playback when it is positive.
     */
    private int voiceTime;
    /**
     * Logged-in user's id, taken from CacheData or else from shared preferences.
     */
    private long myId;
    /**
     * Set by Opengift_ and consumed once by onResume, which shows the restriction dialog and
     * clears it.
     */
    private boolean showDialog;     // 禁止弹窗
    private FamilyGiftWallViewModel modelProvider; // 新礼物墙

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(helper.getLayoutRes());
        // Reset on entry; initUserInfoValue sets it again from the profile, but only for sex 1
        // viewers.
        AppConstants.personaMediaId = "0";
        modelProvider = new ViewModelProvider(this).get(FamilyGiftWallViewModel.class);
        PageHolder.getInstance().setPage(helper);
        findPresenter.attachView(this);
        ActivityHolder.setFragmentActivity(this);
        AnalyticsHelper.trackEvent("load_Personal_Page");
        findViewById(R.id.personaBanner).setBackgroundResource(R.drawable.laiyuecom_bg_personal_default);
        // 获取下一个用户信息
        CacheData cacheData = CacheData.INSTANCE;
        // The next-user list is requested only for sex 1 viewers with no cached list; "" is the
        // value resetRes stores.
        if (cacheData.getMSex() == 1) {
            if ("".equals(cacheData.getUseranim_msg())) {
                findPresenter.getNextUserList(new TLDCTest(getSavedUserId()));
            }
        }

        back();
        // This must run before the bind calls below, because it reads the userId they receive.
        initBaseData();
        helper.bindUpDownClicks(this, userId, 0);
        helper.bindUpDownButtons(this, userId, 0);
        personalSvListener();
    }

    // 关注状态刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEventChange(TLCFLikeEvent event) {
        // Updates the follow flag in place and rebinds the button; events before the first load
        // are ignored.
        if(personaRespond != null) {
            personaRespond.setZ(event.getLike());
            helper.bindFollowButton(PersonaHomeActivity.this, userId, personaRespond);
        }
    }

    // 动态点赞刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicLikeEvent(DynamicLikeChangedEvent event) {
        // Runs only while helper.nextAnimRunning is true; each dynamic whose id matches the event
        // gets the new count and liked state before the helper refreshes its views.
        if(personaRespond != null && helper.nextAnimRunning) {
            List<TLDCPersonaDynamicSimpleRespond> dynamicList = personaRespond.getQ3();
            if(dynamicList != null) {
                dynamicList.forEach(result -> {
                    String dynamicId = result.getA();
                    if(!TextUtils.isEmpty(dynamicId) && dynamicId.equals(event.getDynamicId())) {
                        // 点赞状态
                        boolean hasLike = event.isLiked();
                        result.setH(event.getLikeCount());
                        result.setI(hasLike);
                    }
                });
            }
            helper.refreshDynamicLikes(event);
        }
    }

    // 监听礼物
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Opengift_(OpenGiftEvent event) {
        // 禁止弹窗
        showDialog = true;
        DebugLog.info("pageHome Opengift_");
    }

    // 刷新页面数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdatePersonalEve(TLCFUpdatePersonalEve event) {
        DebugLog.info("pageHome 刷新页面数据 UpdatePersonalEve");
        // Only update type 0 reloads; a forced event first clears nextAnimRunning so requestData
        // does not skip the profile reload.
        if (event.getUpdateType() == 0) {
            if (event.getForce()) {
                helper.nextAnimRunning = false;
            }
            requestData();
        }
    }

    // 监听守护
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GuardOpenEvent(GuardOpenEvent event) {
        DebugLog.info("pageHome 刷新守护数据 GuardOpenEvent");
        // Status 0 re-runs the onResume path, which reloads the page unless the video-click flag
        // is set.
        if (event.getStatus() == 0) {
            onResume();
        }
    }

    private void initBaseData() {
        //获取当前登陆的MUserId
        myId = CacheData.INSTANCE.getMUserId();
        // Fallback order is CacheData, then preferences; an id found in preferences is cached
        // again. If both give 0 the method toasts and returns, so userId stays 0 and the gift
        // setup is skipped.
        if (myId == 0) {
            myId = getSavedUserId();
            if (myId == 0) {
                AppUtil.showToast("应用异常，请退出重新登录！");
                return;
            } else {
                DataUtil.cacheUserId(this, myId);
            }
        }

        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getLongExtra("userId", 0);
            // 新礼物墙
            helper.setCurrentUserId(userId);
            helper.initGift(this);
        }
    }

    private long getSavedUserId() {
        // Returns the "user_id" long stored in the "kotlin_demo_file" preferences, or 0 when it is
        // missing.
        SharedPreferences preferences = getSharedPreferences("kotlin_demo_file", MODE_PRIVATE);
        return preferences.getLong("user_id", 0);
    }

    @Override
    public void getNextUserListSuccess(TLDCNextUserList respond) {
        DebugLog.infoTagged("nextuserid", "1111111111" + "   " + respond.getA().size());
        // 相关缓存数据
        CacheData cacheData = CacheData.INSTANCE;
        // The index starts at -1 and the page count is the list size. For 3 users, -1 >= 2 is
        // false and the button is shown; for an empty list, -1 >= -1 is true and it is hidden.
        cacheData.setUseranim_num(-1);
        Gson gson = new Gson();
        String mmm = gson.toJson(respond);
        cacheData.setUseranim_msg(mmm);
        cacheData.setUseranim_page(respond.getA().size());
        DebugLog.infoTagged("getNextUserList", cacheData.getUseranim_msg());

        // 判断是否显示按钮
        if (cacheData.getUseranim_num() >= cacheData.getUseranim_page() - 1) {
            DebugLog.infoTagged("acaca", "隐藏" + cacheData.getUseranim_num());
            findViewById(R.id.next_user).setVisibility(View.GONE);
        } else {
            DebugLog.infoTagged("acaca", "显示" + cacheData.getUseranim_num());
            // On the viewer's own profile the button stays hidden even when more users remain.
            if (!RemarkNameCache.isCurrentUser(userId)) {
                findViewById(R.id.next_user).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.next_user).setVisibility(View.GONE);
            }
        }
    }


    private void requestData() {
        // The report for the pair (my CacheData id, userId) is requested on every call, even when
        // the profile reload below is skipped.
        addDisposable(ApiRequests.getUserReport2(new TLDCUserCoReportReq(CacheData.INSTANCE.getMUserId(),userId), new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int sequence) {
                super.onSuccess(data, msg, code, sequence);
                if (data instanceof TLDCUserCoReportRes) {
                    TLDCUserCoReportRes result = (TLDCUserCoReportRes) data;
                    helper.bindPersonalityTest(PersonaHomeActivity.this, result);
                }
            }
        }));
        // While the next-user animation runs, the profile is not reloaded and the current bindings
        // stay.
        if (helper.nextAnimRunning) {
            DebugLog.info("个人主页--不刷新--他人");
            return;
        }
        PersonaHomePageData.getInstance().getPersonaHomeData(userId, result -> {
            // A null result is ignored, leaving the earlier bindings on screen.
            if (result != null) {
                initUserInfoValue(result);
            }
        });
    }

    private void back() {
        findViewById(R.id.personaBack).setOnClickListener((v) -> {
            backOut();
        });
    }

    /**
     * Releases the page's shared state and event registration, opens the home screen first when
     * the page came from a notification, then finishes through resetRes.
     */
    public void backOut() {
        DebugLog.info("销毁页面");
        AppConstants.personaMediaId = "0";
        PageHolder.getInstance().release();
        PersonaHomePageData.getInstance().onDestroy();
        EventTask.getInstance().unregister(this);
        boolean fromNotify = ActivityUtils.checkFromNotify(getIntent());
        if (fromNotify) {
            AppUtil.startHomeFromNotify(this, false);
            resetRes();
        } else {
            resetRes();
        }
    }
    /**
     * Restores the next-user cache to the values onCreate checks, so the next profile page fetches
     * a fresh list.
     */
    private void resetRes() {
        CacheData cacheData = CacheData.INSTANCE;
        cacheData.setUseranim_msg("");
        cacheData.setUseranim_num(0);
        cacheData.setUseranim_page(0);
        userId = 0;
        finish();
    }

    private void initUserInfoValue(TLDCPersonaRespond result) {
        // Stored before the ban and logout checks, so the like handlers can still patch a blocked
        // profile.
        this.personaRespond = result;
        CacheData cacheData = CacheData.INSTANCE;
        if (cacheData.getMSex() == 1) {
            AppConstants.personaMediaId = String.valueOf(result.getM());
        }

        // A ban is checked before deregistration; either one shows only the dialog and binds no
        // section.
        if (result.getBan() == 1) {
            // 被封号
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.showForbidView(this, "对方违反平台相关规定，已被封号。谨防受骗！");
        } else if (result.getLogout() == 2) {
            // 账号已注销
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.showForbidView(this, "对方已注销账号。");
        } else {
            // The gift wall is fetched by userId, and the profile's getA() value is passed through
            // as the family name.
            loadFamilyGiftWall(result.getA());
            AppConstants.personaFlagY = result.getY();
            helper.bindTitleBar(this, result, userId, 0 );
            helper.bindActionButtons(this, result, userId);
            helper.bindFollowButton(this, userId, result);
            helper.bindDynamics(this, result, userId, 0);
            helper.bindAlbum(this, result, userId, 0);
            helper.bindCoverMedia(this, result, userId, 0);
            helper.bindLove(this, result, userId, 0);
            helper.bindVoice(this, result, userId, 0);
            // Kept so onPause knows whether a voice clip can be playing.
            voiceTime = result.getVoiceTime();
            helper.bindUserInfo(this, result, userId, 0);
            helper.bindFamily(this, result);
            helper.bindIntroduce(this, result, userId, 0);
            helper.bindLikeButton(this, result, userId, 0);
            //是否显示守护
            GuardManager guard = new GuardManager();
            guard.showPersonGuardEntrance(PersonaHomeActivity.this, result, (int)userId);
            helper.bindMedalAndTags(this, result, userId, 0);
            DialogUtil.showVideoTips(PersonaHomeActivity.this, result.getCallGiveGold(), result.getM());
            DebugLog.infoTagged("混流开关：", "" + result.getMixedFlow());
            // 设置混流开关
            AppConfig.INSTANCE.setMixVideo(result.getMixedFlow());
            helper.bindCertifications(this, result, userId);
            helper.bindOfficialTip(this, result, userId, 0);
        }
    }

    private void loadFamilyGiftWall(String familyName) {
        if (modelProvider != null) {
            // Observed with this activity as lifecycle owner; results that are not successful are
            // not shown.
            modelProvider.getGiftWall(userId).observe(this, result -> {
                if (result.isSuccess()) {
                    helper.showGiftWall(this, userId, familyName, (List) result.getData());
                }
            });
        }
    }

    private void personalSvListener() {
        // 滚动监听
        findViewById(R.id.personalSv).setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Scroll is clamped to the range 0..255 before updateTopBar: 400 becomes 255, and
            // negative values are not passed on.
            if (scrollY > 255)
                scrollY = 255;
            if (scrollY >= 0) {
                helper.updateTopBar(PersonaHomeActivity.this, scrollY);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so the cache and holder cleanup also happens on the system back key.
        backOut();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the releases done in backOut, so they also happen when the page is destroyed
        // without it.
        SoundPoolUtils.getInstance(this, false, true).release();
        helper.nextAnimRunning = false;
        helper.stop();
        SvgaHelper.release();
        PersonaHomePageData.getInstance().onDestroy();
        VoiceMessagePlayer.getInstance().clearListener();
        PageHolder.getInstance().release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.info("pageHome onPause");
        // 停止语音播放
        if (voiceTime > 0) {
            if (AppConstants.isVoiceActive) {
                ImageView pauseView = findViewById(R.id.personaVoicePause);
                ImageView playView = findViewById(R.id.personaVoicePlay);
                pauseView.setVisibility(View.VISIBLE);
                playView.setVisibility(View.GONE);
                VoiceMessagePlayer.getInstance().stopVoice(findViewById(R.id.personaVoiceLength), voiceTime, playView);
            }
            if (helper.isVoicePlaying()) {
                helper.releaseVoice();
            }
        }
        SoundPoolUtils.getInstance(this, false, true).release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.info("pageHome onResume");
        ActivityHolder.setFragmentActivity(this);
        helper.refreshStrike(this);
        // Shown once per gift event and cleared at once, so later resumes do not show it again.
        if (showDialog) {
            showDialog = false;
            DebugLog.info("禁止弹窗 personHome");
            BaseDialog baseDialogRestrict = new BaseDialog(this, R.layout.laiyuecom_dialg_refuse_view);
            baseDialogRestrict.setOnClick(R.id.btn_surec, view1 -> baseDialogRestrict.dismiss());
            baseDialogRestrict.show();
        }
        // A video click skips one reload and clears the flag, so the following resume reloads
        // again.
        if (PersonaHomePageData.getInstance().isClickVideo()) {
            PersonaHomePageData.getInstance().setClickVideo(false);
        } else {
            requestData();
        }
    }

    // 定位成功
    public void getLocationSuccess(TLDCMapLocation respond) {

    }

    @Override
    public void showError(int errorResId, int errorType, String msg) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onReceiver(EventMsg eventMsg) {

    }

    /*-----------------直接打开页面--------------------*/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLaunchPersonHomeEvent(TLDCLaunchPersonHomeEvent event) {
        // Opening a profile directly resets the next-user cache and finishes this page.
        resetRes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRename(RenameEvent event) {
        // Clearing the flag lets the next requestData reload the profile.
        helper.nextAnimRunning = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoCallClick(UserInfoCallClick event) {
        // The call is opened on whatever activity is on top, for this page's userId.
        android.app.Activity top = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        // A chat opened from this page offers its own call choice for the same event.
        if (top instanceof zyxd.fish.chat.ui.SingleChatActivity) return;
        helper.openVideoCall(top, userId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void personaEvent(TLCFPageEvent pageEventBean) {
    }

    public void startFilter(int errorResId, int errorType){

    }
}
