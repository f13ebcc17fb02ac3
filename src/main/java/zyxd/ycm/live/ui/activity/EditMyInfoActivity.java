/*
 * Drives the screen where the signed-in user edits their own profile, and keeps it in sync with
 * the server. onCreate and onResume call requestEditInfo. That call fetches which fields were
 * edited, then requestUserInfo loads the persona page and the completion progress, and the
 * ProfileEditManager singleton renders the sections. Avatar changes pick or receive an image,
 * upload it through UploadUtils, save the resulting URL as a profile field, then start the same
 * refresh chain again. The shared flags in AppConstants and the initIntroduce field decide when
 * data is refetched and whether the introduction block is rebound from the persona data.
 */
package zyxd.ycm.live.ui.activity;

import app.request.TopicSquareRequest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCEditUserDetailInfo;
import com.jaltavel.baselibrary.bean.TLDCEditUserDetailRequest;
import com.jaltavel.baselibrary.bean.TLDCIntroduceState;
import com.jaltavel.baselibrary.bean.TLDCPersonInfoCompletion;
import com.jaltavel.baselibrary.bean.TLDCPersonaInfoProgressRequest;
import com.jaltavel.baselibrary.bean.TLDCPersonaRequest;
import com.jaltavel.baselibrary.bean.TLDCPersonaRespond;
import com.jaltavel.baselibrary.callback.CallbackString;
import com.jaltavel.baselibrary.event.TLCFUpdatePersonalEve;

import upload.ImageUploadCallback;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import app.media.ActivityHolder;
import app.media.AppConstants;
import app.media.ActivityUtils;
import app.media.ImageLoader;
import app.media.Logger;
import app.media.ToastUtil;
import app.media.UploadIconManager;

import app.home.ProfileEditManager;
import app.home.UserInfoRequester;
import app.home.VoiceMessagePlayer;

import org.greenrobot.eventbus.ThreadMode;

import com.luck.picture.lib.basic.PictureSelector;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import com.luck.picture.lib.entity.LocalMedia;

import zyxd.fish.chat.widget.TreasureProgressBar;
import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FindPresenter;
import zyxd.ycm.live.ui.view.IntroduceView;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.SettingUtil;
import zyxd.ycm.live.utils.UploadUtils;

/**
 * Holds the signed-in user id and the voice-sign length between callbacks; both are reset to zero
 * in onDestroy.
 */
public class EditMyInfoActivity extends MyBaseActivity {

    /**
     * Request code checked in onActivityResult to route a picture-selector result to loadIcon.
     */
    private final int ICON_CODE = 10000;// 相册
    private long myId;
    private int voiceTime;

    /**
     * Issues the persona-page and completion-progress requests; one instance serves the whole
     * activity lifetime.
     */
    FindPresenter presenter = new FindPresenter();

    /**
     * Becomes true once the introduction check returns both text and an image, so later persona
     * loads do not overwrite that richer data.
     */
    private boolean initIntroduce = false;

    /**
     * Delivered on the main thread because it touches views; it refreshes only the completion
     * progress, not the whole profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdatePersonalEve(TLCFUpdatePersonalEve event) {
        Logger.info("pageHome 刷新页面数据 UpdatePersonalEve EditMyInfoActivity");
        requestCompleteInfo();
    }

    /**
     * Returning true asks the base activity to register this instance, which is what makes
     * UpdatePersonalEve receive events.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so no upload starts without a selection.
        if (resultCode == RESULT_OK) {
            if (requestCode == ICON_CODE) {
                loadIcon(data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laiyuecom_activity_eidt_user_base_info_layout);
        // Cleared on entry and set back to true in backClearData, so onResume does not refetch on
        // the first resume.
        AppConstants.needRefresh = false;
        ActivityHolder.setFragmentActivity(this);
        initTopView();
        initAvatarView();
        // Must be read before requestEditInfo, because every request and the avatar URL embed this
        // id.
        myId = CacheData.INSTANCE.getMUserId();
        requestEditInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Zeroing voiceTime also makes onPause a no-op for any late call.
        myId = 0;
        voiceTime = 0;
        // Drops the callbacks held by the singletons so they stop calling into this finished
        // activity.
        UserInfoRequester.getInstance().clearCallback();
        VoiceMessagePlayer.getInstance().clearListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only acts when a voice sign exists (voiceTime > 0) and playback is running; otherwise
        // nothing is stopped.
        if (voiceTime <= 0 || !AppConstants.voicePlaying) {
            return;
        }
        // Swaps the play icon for the pause layout before stopping, so the controls show the
        // stopped state when the user returns.
        ImageView play_iv = findViewById(R.id.editVoidPlay);
        RelativeLayout pause_rl = findViewById(R.id.editVoidPause);
        play_iv.setVisibility(View.GONE);
        pause_rl.setVisibility(View.VISIBLE);
        VoiceMessagePlayer.getInstance().stopVoice(findViewById(R.id.editVoiceLength), voiceTime, play_iv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityHolder.setFragmentActivity(this);
        ProfileEditManager.getInstance().release();

        // Any of the three flags triggers a refetch. If only pendingRefresh is set, it is cleared
        // and the else branch below refreshes immediately.
        if (AppConstants.pendingRefresh || AppConstants.taskRewardPending || AppConstants.needRefresh) {
            if (AppConstants.pendingRefresh) {
                //刷新资料
                AppConstants.pendingRefresh = false;
            }
            // A pending task reward refreshes after a 1000 ms delay instead of immediately. The
            // flag is cleared first so a second resume within that second does not queue another
            // refresh.
            if (AppConstants.taskRewardPending) {
                AppConstants.taskRewardPending = false;
                ActivityHolder.mainHandler.postDelayed(() -> {
                    Logger.info("任务奖励--编辑用户成功后更新资料--" + AppConstants.taskRewardPending);
                    UserInfoRequester.getInstance().clearCache();
                    requestEditInfo();
                }, 1000);
            }else {
                // Reached when pendingRefresh or needRefresh is set without a task reward;
                // needRefresh itself is left unchanged here.
                Logger.info("任务奖励--编辑用户成功后更新资料--进入2--" + AppConstants.needRefresh);
                UserInfoRequester.getInstance().clearCache();
                requestEditInfo();
            }
        }
        // The album and introduction state are reloaded on every resume, whether or not a refresh
        // flag was set.
        initAlbum();
        introduceCheck();
    }

    @Override
    public void onBackPressed() {
        backShowNoGetDialog();
    }

    //顶部UI
    private void initTopView() {
        ActivityUtils.setTransparentStatusBar(this);
        LinearLayout topStatuesBar = findViewById(R.id.topStatuesBar);
        LinearLayout.LayoutParams topStatuesBarParams = (LinearLayout.LayoutParams) topStatuesBar.getLayoutParams();
        topStatuesBarParams.height = ActivityUtils.getStatusBarHeightCached(this);
        topStatuesBar.setLayoutParams(topStatuesBarParams);
        AppUtil.initBackView(this, "编辑资料", null, 0, false, backEvent -> {
            backShowNoGetDialog();
        });
    }

    /**
     * With no incomplete info the screen closes at once. Otherwise a dialog is shown, and any
     * choice in it still closes the screen.
     */
    private void backShowNoGetDialog() {
        if (!ProfileEditManager.getInstance().hasIncompleteInfo) {
            backClearData();
            return;
        }
        DialogHelper mDialogHelper = new DialogHelper();
        mDialogHelper.showPersonalNoGetDialog(this, (choice) -> {
            backClearData();
        });
    }

    private void backClearData() {
        // The base back handling runs first, then needRefresh is raised and the album URLs are
        // cleared before finish.
        super.onBackPressed();
        AppConstants.needRefresh = true;
        ProfileEditManager.getInstance().clearAlbumUrls();
        finish();
    }

    private void initAvatarView() {
        ImageLoader.loadPlaceholderRes(findViewById(R.id.editIcon), R.mipmap.laiyuecom_lib_iv_bg_loading_avatar);
    }


    //初始化当前资料完善信息
    private void initCompleteInfo(TLDCPersonInfoCompletion personInfoCompletion) {
        TreasureProgressBar treasureView_progress = findViewById(R.id.treasureView_progress);
        treasureView_progress.setProgress(personInfoCompletion.getProgress());

        LinearLayout reward_container = findViewById(R.id.reward_container);
        ImageView medal_iv = findViewById(R.id.medal_iv);
        // Progress exactly 100 hides the reward row; any other value, including partial values
        // such as 80, shows it and loads the medal image.
        if (personInfoCompletion.getProgress() == 100) {
            reward_container.setVisibility(View.GONE);
        } else {
            reward_container.setVisibility(View.VISIBLE);
            ImageLoader.loadUrl(medal_iv, "https://cdn.example/server/public/media/个人勋章-小有名气-点亮.png");
        }
    }

    /**
     * Binds the avatar click each time the persona loads, capturing that snapshot of baseInfo. A
     * non-empty getX marks an avatar still under review, and further uploads are refused.
     */
    private void iconClick(TLDCPersonaRespond baseInfo) {

        Logger.info("编辑资料--性别--" + baseInfo.getB() + "--审核中头像--" + baseInfo.getX() + "--当前头像--" + baseInfo.getL());

        LinearLayout editIconLayout = findViewById(R.id.editIconLayout);

        editIconLayout.setOnClickListener(v -> {

            // 有审核中的头像时不允许再上传
            if (TextUtils.isEmpty(baseInfo.getX())) {
                // An empty path from the picker is ignored, so cancelling the pick does nothing.
                CallbackString callbackString = filePath -> {
                    if (!TextUtils.isEmpty(filePath)) {
                        loadIcon2(filePath);
                    }
                };
                UploadIconManager manager = new UploadIconManager();
                manager.pickUploadIcon(this,callbackString,true);

            } else {
                ToastUtil.showMessage("当前头像正在审核中，请耐心等待");
                return;
            }
        });
    }



    /**
     * Uploads a picked file under a millisecond-timestamp .png name. Nothing is done on failure,
     * and progress callbacks are ignored.
     */
    private void loadIcon2(String filePath) {
        ImageView editIcon = findViewById(R.id.editIcon);
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        editIcon.setAdjustViewBounds(true);
        ImageUploadCallback callback = new ImageUploadCallback() {
            @Override
            public void uploadSuccess(String newIcon, int seqNo) {
                Logger.info("头像上传成功:" + newIcon);
                //拼成全url地址
                String icUrl = DataUtil.getSourceDomain(EditMyInfoActivity.this) + "client/head/img/" + myId + "_" + newIcon;
                // The URL joins the source domain, the "client/head/img/" folder, the user id and
                // the server name. For example, myId 123 and newIcon "x.png" give domain +
                // "client/head/img/123_x.png". After field "c" is saved, the icon is cached and
                // shown, and the whole profile is refetched.
                ProfileEditManager.getInstance().saveFieldWithCallback(
                        EditMyInfoActivity.this, "c", icUrl, -1,
                        () -> {
                            Logger.info("请求用户信息--头像上传服务器成功--更新信息--");
                            ImageView editIcon2 = findViewById(R.id.editIcon);
                            DataUtil.cacheIcon(EditMyInfoActivity.this, icUrl);
                            int msex = CacheData.INSTANCE.getMSex();
                            // Sex 0 uses the girl circle as the fallback image and any other value
                            // uses the boy circle; this only matters if the URL fails to load.
                            if (msex == 0) {
                                ImageLoader.loadUrlWithError(editIcon2, icUrl, R.mipmap.laiyuecom_lib_iv_bg_circle_girl);
                            } else {
                                ImageLoader.loadUrlWithError(editIcon2, icUrl, R.mipmap.laiyuecom_lib_iv_bg_circle_boy);
                            }
                            UserInfoRequester.getInstance().clearCache();
                            requestEditInfo();
                        });
            }

            @Override
            public void uploadFail(String errorMsg) {

            }

            @Override
            public void uploadProgress(long progress, long total) {

            }
        };


        // The id and this activity are passed along so the upload can name and report against the
        // current user.
        UploadUtils.INSTANCE.upload("client/head/img/",System.currentTimeMillis()+".png", filePath, 1,callback,EditMyInfoActivity.this, myId);
    }


    //加载图片
    private void loadIcon(Intent data) {
        ImageView editIcon = findViewById(R.id.editIcon);
        // Same flow as loadIcon2, but the path comes from the picture-selector result, and only
        // the first selected image is uploaded.
        ArrayList<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
        List<String> pathList = SettingUtil.INSTANCE.getPicPath(selectList);
        // An empty selection returns before any upload or view change.
        if (pathList.size() == 0) {
            return;
        }
        editIcon.setAdjustViewBounds(true);
        ImageUploadCallback callback = new ImageUploadCallback() {
            @Override
            public void uploadSuccess(String newIcon, int seqNo) {
                Logger.info("头像上传成功:" + newIcon);
                //拼成全url地址
                String icUrl = DataUtil.getSourceDomain(EditMyInfoActivity.this) + "client/head/img/" + myId + "_" + newIcon;
                ProfileEditManager.getInstance().saveFieldWithCallback(
                        EditMyInfoActivity.this, "c", icUrl, -1,
                        () -> {
                            Logger.info("请求用户信息--头像上传服务器成功--更新信息--");
                            ImageView editIcon2 = findViewById(R.id.editIcon);
                            DataUtil.cacheIcon(EditMyInfoActivity.this, icUrl);
                            int msex = CacheData.INSTANCE.getMSex();
                            if (msex == 0) {
                                ImageLoader.loadUrlWithError(editIcon2, icUrl, R.mipmap.laiyuecom_lib_iv_bg_circle_girl);
                            } else {
                                ImageLoader.loadUrlWithError(editIcon2, icUrl, R.mipmap.laiyuecom_lib_iv_bg_circle_boy);
                            }
                            UserInfoRequester.getInstance().clearCache();
                            requestEditInfo();
                        });
            }

            @Override
            public void uploadFail(String errorMsg) {

            }

            @Override
            public void uploadProgress(long progress, long total) {

            }
        };

        UploadUtils.INSTANCE.upload("client/head/img/",System.currentTimeMillis()+".png", pathList.get(0), 1,callback,EditMyInfoActivity.this, myId);
    }

    //初始化下头像
    private void initIcon(TLDCPersonaRespond baseInfo) {
        if (baseInfo == null) {
            return;
        }
        // The approved avatar (getL) is always cached, even when a pending one is displayed
        // instead.
        DataUtil.cacheIcon(this, baseInfo.getL());
        ImageView editReviewImg = findViewById(R.id.editReviewImg);
        // If the review badge view is absent from the layout, the avatar is not rendered either.
        if (editReviewImg == null) {
            return;
        }
        //加载审核中头像图片
        if (!TextUtils.isEmpty(baseInfo.getX())) {
            // A pending avatar takes priority over the approved one, and the review badge is shown
            // alongside it.
            ProfileEditManager.getInstance().renderAvatar(this,baseInfo.getX());
            editReviewImg.setVisibility(View.VISIBLE);
        } else {
            ProfileEditManager.getInstance().renderAvatar(this,baseInfo.getL());
            editReviewImg.setVisibility(View.GONE);
        }
    }


    //加载相册
    private void initAlbum() {
        // Only state 1 updates the views; any other state is just logged. An empty or null album
        // shows the add button instead of the thumbnails.
        ProfileEditManager.getInstance().loadAlbum(this,state -> {
            Logger.info("我的相册数据回调--" + state);
            if (state==1){
                List<String> albumList = ProfileEditManager.getInstance().getAlbumUrls();
                Logger.info("我的相册数据赋值--" + albumList);

                ImageView alumAdd = findViewById(R.id.editUserAlbumAdd);
                LinearLayout alumContainer = findViewById(R.id.editUserAlbumContainer);

                if (albumList != null && albumList.size() > 0) {
                    Logger.info("相册图片：" + albumList.size());
                    alumAdd.setVisibility(View.GONE);
                    alumContainer.setVisibility(View.VISIBLE);
                    ProfileEditManager.getInstance().renderAlbum(this,albumList);
                } else {
                    alumAdd.setVisibility(View.VISIBLE);
                    alumContainer.setVisibility(View.GONE);
                }
                //处理相册点击事件
                albumClick();
            }
        });
    }


    private void jumpToAlbumOwnPage() {
        Logger.info("编辑页面跳转编辑相册页面--");
        // Opens the album editor and finishes this screen, so returning goes through a fresh
        // onCreate.
        ActivityUtils.startActivityFinish(EditMyInfoActivity.this, AlbumOwnActivity.class, false);
    }

    //相册点击事件--跳转到相册页面
    private void albumClick() {
        // All four album views lead to the same page; the listeners are rebound after each
        // successful album load.
        findViewById(R.id.editAlbumTitle).setOnClickListener(view -> {
            jumpToAlbumOwnPage();
        });
        findViewById(R.id.editUserAlbumAdd).setOnClickListener(view -> {
            jumpToAlbumOwnPage();
        });
        findViewById(R.id.editUserAlbumContainer).setOnClickListener(view -> {
            jumpToAlbumOwnPage();
        });
        findViewById(R.id.editUserAlbumRight).setOnClickListener(view -> {
            jumpToAlbumOwnPage();
        });
    }

    //请求编辑了那些信息
    private void requestEditInfo() {
        Logger.info("请求用户编辑信息 requestEditInfo");
        // First step of the refresh chain; the persona request is only made once this call
        // succeeds with edit-detail data.
        ApiRequests.fetchEditUserDetail(
                new TLDCEditUserDetailRequest(myId),
                null,
                new CallbackAdapter() {
                    @Override
                    public void onSuccess(Object data, String toastMsg, int errorCode, int responseStatus) {
                        super.onSuccess(data, toastMsg, errorCode, responseStatus);
                        // Any other payload type stops the chain, leaving the screen as it was.
                        if (data instanceof TLDCEditUserDetailInfo) {
                            requestUserInfo((TLDCEditUserDetailInfo) data);
                        }
                    }
                }

        );
    }


    //接口请求资料
    private void requestUserInfo(TLDCEditUserDetailInfo editInfo) {
        Logger.info("请求用户信息");
        TLDCPersonaRequest personaRequest = new TLDCPersonaRequest(myId, myId);

        // Completion progress is requested in parallel with the persona page, not after it.
        requestCompleteInfo();
        presenter.getPersonaPage(personaRequest, new CallbackAdapter() {
            @Override
            public void onFail(String toastMsg, int errorCode, int responseStatus) {
                super.onFail(toastMsg, errorCode, responseStatus);
                AppUtil.showToast(toastMsg);
            }
            @Override
            public void onSuccess(Object data, String toastMsg, int errorCode, int responseStatus) {
                super.onSuccess(data, toastMsg, errorCode, responseStatus);
                try {
                    TLDCPersonaRespond baseInfo = null;
                    if (data != null) {
                        baseInfo = (TLDCPersonaRespond) data;
                    }

                    // Error code 1 with no data falls back to the cached persona, so the screen
                    // can still render.
                    if (errorCode == 1 && baseInfo == null) {
                        baseInfo = UserInfoRequester.getInstance().parseCachedPersona(EditMyInfoActivity.this, null);
                    }

                    // No data and no cache means nothing is rendered, and a network error toast is
                    // shown.
                    if (baseInfo == null) {
                        AppUtil.showToast("网络异常，请重试4！");
                        return;
                    }

                    Logger.info("请求用户信息成功赋值---" + baseInfo);

                    // The order matters: the click handler and avatar are bound before the profile
                    // sections, and voiceTime is stored for onPause. The try block prints any
                    // exception from the cast or rendering rather than letting it escape the
                    // callback.
                    iconClick(baseInfo);
                    initIcon(baseInfo);
                    initAlbum();
                    ProfileEditManager.getInstance().renderProfile(EditMyInfoActivity.this,baseInfo,editInfo);
                    ProfileEditManager.getInstance().renderCharacterAndHobby(EditMyInfoActivity.this,baseInfo, editInfo);
                    ProfileEditManager.getInstance().renderTrueLove(EditMyInfoActivity.this,baseInfo);

                    ProfileEditManager.getInstance().showTipBanners(EditMyInfoActivity.this,editInfo);
                    ProfileEditManager.getInstance().updateIncompleteFlag(editInfo);

                    ProfileEditManager.getInstance().renderVoiceSign(EditMyInfoActivity.this,baseInfo);
                    voiceTime = baseInfo.getVoiceTime();
                    // Skipped once the introduction check has filled in both text and image, so
                    // this older persona data does not replace it.
                    if (!initIntroduce) {
                        IntroduceView introduceView = findViewById(R.id.mIntroduceView);
                        introduceView.bindData(baseInfo.getIc(), baseInfo.getIm(), true, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    private void requestCompleteInfo() {
        TLDCPersonaInfoProgressRequest request = new TLDCPersonaInfoProgressRequest(myId);
        presenter.getPersonaInfoProgress(request, new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String toastMsg, int errorCode, int responseStatus) {
                super.onSuccess(data, toastMsg, errorCode, responseStatus);
                // A null payload leaves the progress bar unchanged; failures are passed to the
                // base adapter without any extra handling.
                if (data==null){
                    return;
                }
                TLDCPersonInfoCompletion personInfoCompletion = (TLDCPersonInfoCompletion) data;
                initCompleteInfo(personInfoCompletion);
            }
            @Override
            public void onFail(String toastMsg, int errorCode, int responseStatus) {
                super.onFail(toastMsg, errorCode, responseStatus);
            }
        });
    }

    private void introduceCheck() {
        CallbackAdapter callbackNetwork = new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String toastMsg, int errorCode, int responseStatus) {
                super.onSuccess(data, toastMsg, errorCode, responseStatus);
                if (data instanceof TLDCIntroduceState) {
                    TLDCIntroduceState introduceState = (TLDCIntroduceState) data;
                    updateIntroduceCheckCode(introduceState);
                }
            }
        };
        // The request is handed to the base activity's addDisposable, tying it to this activity.
        addDisposable(TopicSquareRequest.requestIntroduceCheck(callbackNetwork));
    }


    private void updateIntroduceCheckCode(TLDCIntroduceState introduceState) {
        IntroduceView mIntroduceView = findViewById(R.id.mIntroduceView);
        if (mIntroduceView != null) {
            String content = introduceState.getContent();
            String imagePath = introduceState.getImagePath();
            // True only when both content and image path are non-empty; for example, text without
            // an image leaves it false, so the next persona load rebinds the introduction.
            initIntroduce = !TextUtils.isEmpty(content) && !TextUtils.isEmpty(imagePath);
            mIntroduceView.updateIntroduce(introduceState, true,true);
            // Binds the checked text and image right after updating the view state, so this view
            // always shows the latest check result.
            mIntroduceView.bindData(content, imagePath, true, true);
        }
    }

}
