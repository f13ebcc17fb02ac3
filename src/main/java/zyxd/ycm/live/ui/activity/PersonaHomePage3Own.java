/*
 * Activity that shows a persona home page for the user id passed in the intent, with the chat
 * entry hidden. On each resume it asks PersonaInfoLoader for the profile, with this activity as
 * the RequestCallback, and separately fetches a report result. onSuccess keeps the response and
 * hands it to initUserInfoValue, which makes PersonaHomeHelper bind each page section in turn.
 * @Subscribe handlers change the shared state: a like event rebinds the follow button, an update
 * event schedules refreshTask, and a gift event sets showDialog for the next onResume. onDestroy
 * cancels pending refreshes and releases the helper's gift, page and animation state.
 */
package zyxd.ycm.live.ui.activity;

import app.request.TopicSquareRequest;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCIntroduceState;
import com.jaltavel.baselibrary.bean.TLDCPersonaRespond;
import com.jaltavel.baselibrary.bean.TLDCUserCoReportReq;
import com.jaltavel.baselibrary.bean.TLDCUserCoReportRes;
import com.jaltavel.baselibrary.callback.RequestCallback;
import com.jaltavel.baselibrary.event.TLCFLikeEvent;
import com.jaltavel.baselibrary.event.TLCFUpdatePersonalEve;

import org.greenrobot.eventbus.Subscribe;

import java.util.LinkedHashMap;

import event.OpenGiftEvent;

import app.media.ActivityHolder;
import app.media.AppConfig;
import app.media.AppConstants;
import app.media.DebugLog;
import app.media.SvgaHelper;

import app.home.VoiceMessagePlayer;

import org.greenrobot.eventbus.ThreadMode;

import app.chat3.PersonaHomeHelper;
import app.chat3.PageHolder;

import app.request.ApiRequests;
import app.request.CallbackAdapter;
import app.request.PersonaInfoLoader;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.family.giftwall.FamilyGiftWallViewModel;
import zyxd.ycm.live.ui.view.IntroduceView;
import zyxd.ycm.live.ui.view.BaseDialog;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.DialogHelper;

public class PersonaHomePage3Own extends BasePage implements RequestCallback {
    private static String TAG = "pageHome----";

    /**
     * Signed-in user id, resolved in initBaseData from CacheData or preferences; 0 means no
     * session was found.
     */
    private long myId;
    /**
     * Profile being shown, read from the "userId" intent extra, which defaults to 0; resetRes sets
     * it back to 0 before finishing.
     */
    private long userId;
    private FamilyGiftWallViewModel modelProvider;
    /**
     * Set by Opengift_ and consumed once by onResume, which shows the refuse dialog and clears it.
     */
    private boolean showDialog;
    /**
     * Latest profile response, null until the first onSuccess; like events are ignored while it is
     * null.
     */
    private TLDCPersonaRespond personaRespond;
    private LinearLayout personEditTip;

    /**
     * resetRes clears this and sets it to null, so onDestroy checks for null before clearing.
     */
    private LinkedHashMap<String, String> detailList = new LinkedHashMap<>();

    // ----- Helpers -----
    private final PersonaHomeHelper helper   = new PersonaHomeHelper();
    private final PersonaInfoLoader personHome = new PersonaInfoLoader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from the helper, so it must be set before any findViewById call below.
        setContentView(helper.getLayoutRes());
        ActivityHolder.setFragmentActivity(this);
        modelProvider = new ViewModelProvider(this).get(FamilyGiftWallViewModel.class);
        // Registers the helper in the PageHolder singleton; onDestroy releases it.
        PageHolder.getInstance().setPage(helper);
        findViewById(R.id.personaBanner).setBackgroundResource(R.drawable.laiyuecom_bg_personal_default);
        back();
        initBaseData();
        personalSvListener();
    }

    /**
     * 本地保存的用户ID
     */
    private long getSavedUserId() {
        // Returns 0 when nothing was stored, which initBaseData treats as having no signed-in
        // user.
        return getSharedPreferences("kotlin_demo_file", MODE_PRIVATE).getLong("user_id", 0L);
    }

    /**
     * 初始化用户资料
     */
    private void initBaseData() {
        myId = CacheData.INSTANCE.getMUserId();
        // Falls back to preferences only when the cache holds 0; if both are 0 the early return
        // skips reading the intent, so userId stays 0.
        if (myId == 0) {
            myId = getSavedUserId();
            if (myId == 0) {
                AppUtil.showToast("应用异常，请退出重新登录！");
                return;
            }
            // Stores the id recovered from preferences back through DataUtil.
            DataUtil.cacheUserId(this, this.myId);
        }
        if (getIntent() != null) {
            // A missing extra gives 0, and the helper is then bound to user 0.
            userId = getIntent().getLongExtra("userId", 0L);
            helper.setCurrentUserId(userId);
            helper.initGift(PersonaHomePage3Own.this);
        }

        findViewById(R.id.personChatView).setVisibility(View.GONE);
        helper.bindUpDownButtons(this, userId, 1);
    }

    /**
     * 返回事件
     */
    private void back() {
        // The back button and the system back both go through resetRes, which clears state and
        // finishes.
        findViewById(R.id.personaBack).setOnClickListener(v -> resetRes());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        resetRes();
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfoValue(TLDCPersonaRespond personaRespond) {
        // 封号
        if (personaRespond.getBan() == 1) {
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.showForbidView(this, "对方违反平台相关规定，已被封号。谨防受骗！");
            return;
        }
        // 家族礼物墙
        loadFamilyGiftWall(personaRespond.getA());
        // Copies getY() into a static field of AppConstants, where other code can read it after
        // this page binds.
        AppConstants.personaY = personaRespond.getY();

        helper.bindTitleBar(this, personaRespond, userId, 1);
        helper.bindVideoPhoto(this, personaRespond, userId, 1);
        helper.bindDynamics(this, personaRespond, userId, 1);
        helper.bindAlbum(this, personaRespond, userId, 1);
        helper.bindCoverMedia(this, personaRespond, userId, 1);
        helper.bindLove(this, personaRespond, userId, 1);
        helper.bindVoice(this, personaRespond, userId, 1);
        // Kept for onPause; it stays 0 until a response arrives, so pausing before then does
        // nothing to the voice.
        voiceTime = personaRespond.getVoiceTime();
        helper.bindUserInfo(this, personaRespond, userId, 1);
        helper.bindFamily(this, personaRespond);
        helper.bindIntroduce(this, personaRespond, userId, 1);
        helper.bindLikeButton(this, personaRespond, userId, 1);
        helper.bindMedalAndTags(this, personaRespond, userId, 1);
        // 个人资料完善引导
        showEditTip(personaRespond);
        // 混流开关
        DebugLog.infoTagged("混流开关：", personaRespond.getMixedFlow() + "");
        // Copies the mixed-flow value from the response into the global AppConfig on every
        // successful load.
        AppConfig.INSTANCE.setMixVideo(personaRespond.getMixedFlow());
        helper.bindCertifications(this, personaRespond, userId);
        helper.bindOfficialTip(this, personaRespond, userId, 1);
    }

    /**
     * 加载家族礼物墙
     */
    private void loadFamilyGiftWall(String userName) {
        if (modelProvider != null) {
            // Observed with this activity as lifecycle owner; results that are not successful are
            // dropped without feedback.
            modelProvider.loadGiftWall(userId).observe(this, result -> {
                if (result.isSuccess()) {
                    // 显示礼物墙
                    helper.showGiftWall(this, userId, userName, result.getData());
                }
            });
        }
    }

    /**
     * 请求网络数据
     */
    private void requestData() {
        // Skips the whole refresh, including the report request, while the helper's animation
        // runs; onDestroy resets the flag.
        if (helper.nextAnimRunning) {
            DebugLog.info("个人主页--不刷新--自己");
            return;
        }
        // The result returns through this activity's onSuccess or onFail.
        personHome.loadPersonaInfo(myId, userId, this);

        // Uses the id held in CacheData, not the myId field; the result only binds when the data
        // is a TLDCUserCoReportRes.
        addDisposable(ApiRequests.getUserReport2(new TLDCUserCoReportReq(CacheData.INSTANCE.getMUserId(), userId), new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int errCode, int extra) {
                super.onSuccess(data, msg, errCode, extra);
                if (data instanceof TLDCUserCoReportRes) {
                    TLDCUserCoReportRes model = (TLDCUserCoReportRes) data;
                    helper.bindPersonalityTest(PersonaHomePage3Own.this, model);
                }
            }
        }));
    }

    /**
     * 重置资源
     */
    private void resetRes() {
        if (detailList != null) {
            detailList.clear();
            detailList = null;
        }
        userId = 0L;
        finish();
    }

    private void showEditTip(TLDCPersonaRespond personaRespond) {
        // 资料奖励未完成时显示编辑提示
        personEditTip = findViewById(R.id.personEditTip);
        DebugLog.infoTagged(TAG, "资料奖励未完成：" + AppConstants.editRewardUnfinished);
        // Visibility depends only on the static editRewardUnfinished flag, not on the response
        // passed in.
        if (AppConstants.editRewardUnfinished)
            personEditTip.setVisibility(View.VISIBLE);
        else
            personEditTip.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes any refresh still queued by UpdatePersonalEve, so requestData cannot run after
        // the page is gone.
        ActivityHolder.mainHandler.removeCallbacks(refreshTask);
        helper.nextAnimRunning = false;
        PageHolder.getInstance().release();
        if (detailList != null) detailList.clear();
        helper.releaseGift();

        SvgaHelper.clearCurrent();
        personEditTip = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEventChange(TLCFLikeEvent likeEvent) {
        if (personaRespond != null) {
            // Writes the new like value into the cached response, then rebinds the follow button
            // from it.
            personaRespond.setZ(likeEvent.getLike());
            helper.bindFollowButton(this, userId, personaRespond);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Opengift_(OpenGiftEvent event) {
        // The dialog is deferred to onResume rather than shown here.
        showDialog = true;
        DebugLog.info("pageHome Opengift_");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdatePersonalEve(TLCFUpdatePersonalEve eve) {
        DebugLog.info("pageHome 刷新页面数据 UpdatePersonalEve--own");
        // Only updateType 1 refreshes, after 1000 ms; each event posts another run of the same
        // task, and removeCallbacks in onDestroy removes all of them.
        if (eve.getUpdateType() == 1) {
            ActivityHolder.mainHandler.postDelayed(refreshTask, 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.info("pageHome onPause");
        // Only when the profile has a voice clip: if one is playing, the icons are switched back
        // and the player is stopped with the clip length.
        if (voiceTime > 0) {
            if (AppConstants.voicePlaying) {
                ImageView pauseView = findViewById(R.id.personaVoicePause);
                ImageView playView = findViewById(R.id.personaVoicePlay);
                pauseView.setVisibility(View.VISIBLE);
                playView.setVisibility(View.GONE);
                VoiceMessagePlayer.getInstance().stopVoice((TextView) findViewById(R.id.personaVoiceLength), voiceTime, playView);
            }
            if (helper.isVoicePlaying()) helper.releaseVoice();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.info("pageHome onResume");
        ActivityHolder.setFragmentActivity(this);
        // Every resume re-checks the introduce state and reloads the page, so returning from
        // another screen shows fresh data.
        introduceCheck();
        if (showDialog) {
            showDialog = false;
            DebugLog.info("禁止弹窗 personHome");
            BaseDialog dialog = new BaseDialog(this, R.layout.laiyuecom_dialg_refuse_view);
            dialog.setOnClick(R.id.btn_surec, v -> dialog.dismiss());
            dialog.show();
        }
        requestData();
    }


    @Override
    public void onSuccess(Object data, String msg, int errCode, int tag) {
        // Assumes the loader delivers a TLDCPersonaRespond; the tag is not checked.
        personaRespond = (TLDCPersonaRespond) data;
        initUserInfoValue(personaRespond);
    }

    @Override
    public void onFail(String msg, int errCode, int tag) {
        // The toast shows the server message followed by the error code.
        AppUtil.showToast("网络异常：" + msg + " " + errCode);
    }

    private void introduceCheck() {
        addDisposable(TopicSquareRequest.requestIntroduceCheck(new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int errCode, int extra) {
                super.onSuccess(data, msg, errCode, extra);
                if (data instanceof TLDCIntroduceState) {
                    updateIntroduceCheckCode((TLDCIntroduceState) data);
                }
            }
        }));
    }

    private int voiceTime;//语音长度

    /**
     * Kept as a single instance so that removeCallbacks in onDestroy matches every posted copy.
     */
    private final Runnable refreshTask = () -> {
        DebugLog.info("刷新页面数据--编辑宣言入库需要时间，延迟1秒刷新");
        requestData();
    };

    private void updateIntroduceCheckCode(TLDCIntroduceState checkEntity) {
        IntroduceView introduceView = findViewById(R.id.mIntroduceView);
        if (introduceView != null) {
            // The last argument is true only when the shown profile is the user id held in
            // CacheData.
            introduceView.updateIntroduce(checkEntity, false, userId == CacheData.INSTANCE.getMUserId());
        }
    }

    private void personalSvListener() {
        findViewById(R.id.personalSv).setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 纵向偏移最大按255计
                int offset = scrollY;
                // Caps the offset at 255; for example scrollY 400 gives 255 and 120 stays 120,
                // while negative overscroll values skip the update.
                if (offset > 255) offset = 255;
                if (offset >= 0) {
                    helper.updateTopBar(PersonaHomePage3Own.this, offset);
                }
            }
        });
    }
}
