/*
 * Binds the persona home page of one user into views found on a host Activity, from a
 * TLDCPersonaRespond profile response: banner and thumbnails, album, dynamics, tags,
 * certifications, levels, the follow, like, chat, video and strike buttons, the voice signature
 * and the gift panel. A host calls the public bind methods with the activity, the response, the
 * viewed userId and a type flag. Most of them look up views by id, set visibility and text, and
 * wire click lambdas to private handlers, which start activities, send requests through
 * ApiRequests and other requesters, or post EventBus events. State kept between calls is the
 * dynamics map read by refreshDynamicLikes, the voice flag and view, the gift views found by
 * initGift, the familyId set through setCurrentUserId, and the nick name that bindActionButtons
 * stores for gift messages. Many methods compare the viewed userId with CacheData's own user id to
 * choose between own-page and other-user behaviour.
 */
package app.chat3;

import app.request.TopicSquareRequest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MedalAdapter;
import app.adapter.PersonaBannerAdapter;
import app.adapter.PersonalBasicAdapter;
import app.callback.DeleteCallback;
import app.chat.im.ChatPanelListenerAdapter;
import app.chat.im.ImCallback;
import app.chat.message.MessageSender2;
import app.chat2.ActivityRouter;
import app.chat2.ChatUiHelper;
import app.chat2.ImageUtils;
import app.chat2.AudioPlayer;
import event.DynamicLikeChangedEvent;
import app.event.ProfileRefreshEvent;
import app.helper.LayoutManagers;
import app.home.AccostHelper;
import app.home.AppConfig;
import app.home.LoginVerifyRouter;
import app.home.ProfileEditManager;
import app.home.UserInfoRequester;
import app.home.VideoCallDialer;
import app.media.ActivityHolder;
import app.media.AnalyticsHelper;
import app.media.AnimationCallback;
import app.media.AppConstants;
import app.media.ActivityUtils;
import app.media.BorderPosition;
import app.media.DebugLog;
import app.media.DrawableHelper;
import app.media.ImageLoader;
import app.media.LikeRequester;
import app.media.ToastUtil;
import app.media.UiHelper;
import app.request.ApiRequests;
import app.request.CallbackAdapter;
import theme.ThemeUtil;
import app.util.RemarkNameCache;
import com.jaltavel.baselibrary.view.round.RoundViewHost;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.laiyue.hu.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.to.aboomy.pager2banner.Banner;
import com.jaltavel.baselibrary.bean.TLDCCancelFollow;
import com.jaltavel.baselibrary.bean.TLDCColorData;
import com.jaltavel.baselibrary.bean.TLDCDynamicInfo;
import com.jaltavel.baselibrary.bean.TLDCEditInfoOne;
import com.jaltavel.baselibrary.bean.TLDCEditUserBaseInfo;
import com.jaltavel.baselibrary.bean.TLDCEditUserDetailInfo;
import com.jaltavel.baselibrary.bean.TLDCEditUserDetailRequest;
import com.jaltavel.baselibrary.bean.TLDCFollow;
import com.jaltavel.baselibrary.bean.TLDCGift;
import com.jaltavel.baselibrary.bean.TLDCGiftWallVOList;
import com.jaltavel.baselibrary.bean.TLDCGiftWithTab;
import com.jaltavel.baselibrary.bean.TLDCGold;
import com.jaltavel.baselibrary.bean.TLDCMedalBean;
import com.jaltavel.baselibrary.bean.TLDCNextUserList;
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespond;
import com.jaltavel.baselibrary.bean.TLDCPersonaRespond;
import com.jaltavel.baselibrary.bean.TLDCUserCoReportReq;
import com.jaltavel.baselibrary.bean.TLDCUserCoReportRes;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.event.TLCFLikeEvent;
import com.jaltavel.baselibrary.event.TLCFUpdatePersonalEve;
import com.jaltavel.baselibrary.utils.http.RequestManagerNew;
import com.jaltavel.baselibrary.view.VoicePlayView;
import com.jaltavel.baselibrary.view.round.RoundLinearLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import zyxd.fish.chat.gift.GiftPanel;
import zyxd.fish.chat.widget.GiftDisplayView;
import zyxd.fish.chat.widget.LevelView;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.ActivitySignTrueLove;
import zyxd.ycm.live.ui.activity.AlbumActivity;
import zyxd.ycm.live.ui.activity.AlbumOwnActivity;
import zyxd.ycm.live.ui.activity.DynamicOtherActivity;
import zyxd.ycm.live.ui.activity.DynamicSelfActivity;
import zyxd.ycm.live.ui.activity.PersonaHomePageData;
import zyxd.ycm.live.ui.activity.VerifyCentreActivity;
import zyxd.ycm.live.ui.medal.MedalListActivity;
import zyxd.ycm.live.ui.view.FamilyGiftWallPanel;
import zyxd.ycm.live.ui.view.IntroduceView;
import zyxd.ycm.live.ui.view.MyIndicatorView;
import zyxd.ycm.live.ui.view.MyLoveCharacterView;
import zyxd.ycm.live.ui.view.PersonFamilyView;
import zyxd.ycm.live.utils.AppLaunchHelper;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.SoundPoolUtils;
import zyxd.ycm.live.web.MyWebPageTransparent;

public class PersonaHomeHelper extends ChatPanelListenerAdapter {
    /**
     * Pixel sizes converted from dp once per instance. smallMargin is the right margin after each
     * album or dynamic thumbnail and imageSize is the thumbnail edge. imageSpacing is passed to
     * addDynamicThumb as the edge of the video play overlay, not as a gap.
     */
    private final int smallMargin = ActivityUtils.dpToPx(9f);
    private final int imageSize = ActivityUtils.dpToPx(60f);
    private final int imageSpacing = ActivityUtils.dpToPx(30f);
    /**
     * Dynamics of the last bound profile, set by bindDynamicsNormal or bindDynamicsPreview.
     * refreshDynamicLikes walks it to apply like changes in place. It stays null until one of
     * those runs, and refreshDynamicLikes checks for that.
     */
    private LinkedHashMap<TLDCDynamicInfo, TLDCPersonaDynamicRespond> dynamicInfoMap;
    /**
     * Public so the host can read and set it; resetState and the next and previous user handlers
     * put it back to FALSE before they leave the page.
     */
    public Boolean nextAnimRunning = Boolean.FALSE;
    /**
     * True from playVoice until the AudioPlayer completion callback (stopVoicePlay), releaseVoice
     * or resetState clears it; isVoicePlaying exposes it to the host.
     */
    private boolean voicePlaying;
    /**
     * Set by bindVoice. releaseVoice and onVoiceToggle work on this last bound view, so bindVoice
     * has to run before playback can be toggled or released with a view update.
     */
    private VoicePlayView voicePlayView;
    /**
     * Both are found by initGift and stay null when the layout lacks them; releaseGift,
     * loadGiftList and onGiftSendSuccess check for null before use.
     */
    private GiftPanel giftPanel;
    private GiftDisplayView giftDisplayView;
    /**
     * Set through setCurrentUserId. It is used as the room id of the gift panel and the gift list
     * request, as the receiver id string of sent gifts, and as the second argument of the
     * personality test request.
     */
    private long familyId = 0L;
    /**
     * Value of getA stored by bindActionButtons and sent with every gift message in
     * onGiftSendSuccess; it stays null until bindActionButtons has run.
     */
    private String nickName;

    /**
     * Completion callback of AudioPlayer.play. It clears the playing flag so isVoicePlaying turns
     * false and resets the view's animation.
     */
    private void stopVoicePlay(VoicePlayView voicePlayView, boolean stopped) {
        this.voicePlaying = false;
        if (voicePlayView != null) {
            voicePlayView.stopPlaying();
        }
    }

    /**
     * Tapping the love certificate area opens the same signature editor as tapping the love text
     * itself.
     */
    private void onLoveCertClick(Activity activity, TLDCPersonaRespond respond, View view) {
        gotoSignEdit(activity, respond);
    }

    /**
     * Id picked from the cached next-user list by the next and previous handlers and passed to the
     * user page; resetState sets it back to 0.
     */
    private long nextUserId;

    /**
     * Applies one like change to a dynamic. Only an entry whose getA value equals the event's
     * target id takes the new like count (setH) and liked flag (setN). An empty getA returns at
     * once, so it can never match an event.
     */
    private static void applyDynamicState(DynamicLikeChangedEvent event, TLDCDynamicInfo
            info, TLDCPersonaDynamicRespond respond) {
        String targetId = respond.getA();
        if (TextUtils.isEmpty(targetId)) return;
        if (targetId.equals(event.getTargetId())) {
            boolean liked = event.isLiked();
            respond.setH(event.getLikeCount());
            respond.setN(liked);
        }
    }

    /**
     * Opens the getQ1 URL in the transparent web activity under the extra key myWebUrl. The view's
     * clickability is delayed by 1000 ms first. The analytics event is counted even when the URL
     * is empty or the activity is null and nothing opens.
     */
    private static void onAntiFraudStarClick(TLDCPersonaRespond respond, ImageView
            imageView, Activity activity, View v) {
        DebugLog.info("个人主页--防诈之星点击跳转H5" + respond.getQ1());
        ActivityUtils.setClickableDelayed(imageView, 1000);
        if (activity != null && !TextUtils.isEmpty(respond.getQ1())) {
            Intent intent = new Intent(activity, MyWebPageTransparent.class);
            intent.putExtra("myWebUrl", respond.getQ1());
            activity.startActivity(intent);
        }
        ActivityUtils.umengCountEvent(activity, "click_TheAntifraudStar_InMainStateHP");
    }

    /**
     * Opens the getO1 URL titled 财富等级. An empty URL only logs and returns, so the tap does nothing
     * visible.
     */
    private static void onTreasureClick(TLDCPersonaRespond respond, Activity activity, View v) {
        if (TextUtils.isEmpty(respond.getO1())) {
            DebugLog.info("个人主页--财富等级下发跳转的链接为空");
            return;
        }
        DebugLog.info("个人主页--财富等级点击事件");
        AppUtil.jumpToMyWebPage(activity, respond.getO1(), "财富等级", false);
    }

    /**
     * Same flow as onTreasureClick for the charm level, reading its URL from getP1 and titling the
     * page 魅力等级.
     */
    private static void onCharmClick(TLDCPersonaRespond respond, Activity activity, View v) {
        if (TextUtils.isEmpty(respond.getP1())) {
            DebugLog.info("个人主页--魅力等级下发跳转的链接为空");
            return;
        }
        DebugLog.info("个人主页--魅力等级点击事件");
        AppUtil.jumpToMyWebPage(activity, respond.getP1(), "魅力等级", false);
    }



    /**
     * Result handler for the accost sent by onPaiClickMale. It clears paiPending, and for result
     * type 1 also zeroes paiCount and dasanCount. It then notifies the home callback, writes the
     * badge from AppConstants.strikeCount, hides the badge row at zero or below and posts
     * TLCFUpdatePersonalEve. Example: strikeCount 3 shows x3; strikeCount 0 shows x0 and hides
     * personaStrikeLl.
     */
    private static void refreshStrikeAfterPai(Activity activity, int type) {
        AppConstants.paiPending = false;
        if (type == 1) {
            AppConstants.paiCount = 0;
            AppConstants.dasanCount = 0;
        }
        CallbackInt cb = PersonaHomePageData.getInstance().getHomeCallback();
        if (cb != null) cb.onBack(0);
        long count = AppConstants.strikeCount;
        TextView numTv = activity.findViewById(R.id.personaStrikeNum);
        if (numTv != null) numTv.setText("x" + count);
        if (count <= 0) {
            View ll = activity.findViewById(R.id.personaStrikeLl);
            if (ll != null) ll.setVisibility(View.GONE);
        }
        EventBus.getDefault().post(new TLCFUpdatePersonalEve(0, false));
    }

    /**
     * Strike handler bound when the own cached sex is not 0 (see bindActionButtons). A same-gender
     * target is refused with a toast before anything is tracked. Otherwise AccostHelper.sendAccost
     * runs with arguments 1 and 6, and its result type goes to refreshStrikeAfterPai.
     */
    private static void onPaiClickMale(TLDCPersonaRespond respond, Activity activity, long userId, View v) {
        if (RemarkNameCache.isGenderMatch(respond.getB())) {
            AppUtil.showToast("暂不支持对同性别用户操作");
            return;
        }
        AppUtil.trackEvent(activity, "click_SayHiBT_InHP_Male");
        AccostHelper helper = new AccostHelper();
        helper.sendAccost(activity, userId, 1, 6, type -> refreshStrikeAfterPai(activity, type));
    }

    /**
     * Result handler for onPatClickFemale's accost. It clears dasanPending and vibrates for result
     * type 1, then refreshes the badge like refreshStrikeAfterPai, but it resets no counters and
     * posts no event.
     */
    private static void refreshStrikeAfterDasan(Activity activity, int type) {
        AppConstants.dasanPending = false;
        if (type == 1) {
            SoundPoolUtils.getInstance(activity, false, true).startVibratorWave();
        }
        CallbackInt cb = PersonaHomePageData.getInstance().getHomeCallback();
        if (cb != null) cb.onBack(0);
        long count = AppConstants.strikeCount;
        TextView numTv = activity.findViewById(R.id.personaStrikeNum);
        if (numTv != null) numTv.setText("x" + count);
        if (count <= 0) {
            View ll = activity.findViewById(R.id.personaStrikeLl);
            if (ll != null) ll.setVisibility(View.GONE);
        }
    }

    /**
     * Strike handler bound when the own cached sex is 0. It runs the same gender check and accost
     * call as onPaiClickMale, but routes the result to refreshStrikeAfterDasan.
     */
    private static void onPatClickFemale(TLDCPersonaRespond respond, Activity activity, long userId, View v) {
        if (RemarkNameCache.isGenderMatch(respond.getB())) {
            AppUtil.showToast("暂不支持对同性别用户操作");
            return;
        }
        AppUtil.trackEvent(activity, "click_PatBT_InHP_Female");
        AccostHelper helper = new AccostHelper();
        helper.sendAccost(activity, userId, 1, 6, type -> refreshStrikeAfterDasan(activity, type));
    }

    /**
     * Opens a one-to-one chat with the viewed user, passing getL as the second argument. The id
     * goes through String.valueOf and back through AppUtil.toLong before it is used.
     */
    private static void onChatClick(TLDCPersonaRespond respond, long userId, View v) {
        if (RemarkNameCache.isGenderMatch(respond.getB())) {
            AppUtil.showToast("暂不支持对同性别用户操作");
            return;
        }
        String userIdStr = String.valueOf(userId);
        ChatUiHelper.INSTANCE.openSingleChat(AppUtil.toLong(userIdStr), respond.getL());
        AnalyticsHelper.trackEvent("click_SingleChatBT_InPersonaHome");
    }

    /**
     * Video button handler. After the same-gender check it calls openVideoCall, which applies its
     * own 1000 ms click gate.
     */
    private void onVideoClick(TLDCPersonaRespond respond, Activity activity, long userId, View v) {
        if (RemarkNameCache.isGenderMatch(respond.getB())) {
            AppUtil.showToast("暂不支持对同性别用户操作");
            return;
        }
        openVideoCall(activity, userId);
    }

    /**
     * Adds only the value of each map entry and ignores the key. It is called once per entry, so
     * the list follows the map's iteration order, which is insertion order for the LinkedHashMap
     * that bindDynamicsNormal walks.
     */
    private static void collectDynamicRespond(ArrayList list, TLDCDynamicInfo info,
            TLDCPersonaDynamicRespond respond) {
        list.add(respond);
    }

    /**
     * Builds one dynamic thumbnail. A square FrameLayout of imgSize with the given right margin
     * goes into parent. The rounded image layout is inflated without a root and resized to
     * imgSize. A tap opens the detail with the whole dynamicList and this entry. The image URL is
     * resolved from info.getB().
     */
    private void addDynamicThumb(Activity activity, long userId, TLDCPersonaRespond respond,
            LinearLayout parent, TLDCDynamicInfo info, int rightMargin,
            int imgSize, int pauseSize, ArrayList dynamicList, TLDCPersonaDynamicRespond dynamic) {
        FrameLayout frameLayout = new FrameLayout(activity);
        LinearLayout.LayoutParams sizeParams = new LinearLayout.LayoutParams(imgSize, imgSize);
        sizeParams.rightMargin = rightMargin;
        frameLayout.setLayoutParams(sizeParams);
        parent.addView(frameLayout);
        // Inflated with a null root, so roundImageView keeps the params from the layout file. The
        // cast below to LinearLayout.LayoutParams needs its parent in that file to be a
        // LinearLayout, or it throws ClassCastException.
        @SuppressLint("InflateParams") View view = activity.getLayoutInflater().inflate(R.layout.laiyuecom_round_image_view, null, false);
        ImageView roundImg = view.findViewById(R.id.roundImageView);
        LinearLayout.LayoutParams imgSizeParams = (LinearLayout.LayoutParams) roundImg.getLayoutParams();
        imgSizeParams.width = imgSize;
        imgSizeParams.height = imgSize;
        roundImg.setLayoutParams(imgSizeParams);
        frameLayout.addView(view);
        view.setOnClickListener(v -> openDynamicDetail(respond, userId, dynamicList, dynamic, v));
        String url = AppUtil.getUrlPath(activity, info.getB());
        // Own gender code 1 uses the corner-type loader and any other value the rounded loader,
        // both with radius 5 on all corners.
        if (ActivityUtils.getGenderCode() == 1) {
            ImageLoader.loadByCornerType(roundImg, url, BorderPosition.ALL, 5);
        } else {
            ImageLoader.loadRounded(roundImg, url, BorderPosition.ALL, 5);
        }
        // type 3 is a video dynamic: overlay a play icon
        if (info.getA() == 3) {
            ImageView pauseImg = new ImageView(activity);
            pauseImg.setImageResource(R.mipmap.laiyuecom_app_ic_video_pause);
            FrameLayout.LayoutParams pauseParams = new FrameLayout.LayoutParams(pauseSize, pauseSize);
            pauseParams.gravity = Gravity.CENTER;
            pauseImg.setLayoutParams(pauseParams);
            frameLayout.addView(pauseImg);
        }
    }

    /**
     * Opens the own dynamics page. gotoDynamicSelf(0) records its add-moment event as well, so
     * this tap records two analytics events.
     */
    private void onMomentsClick(Activity activity, View v) {
        gotoDynamicSelf(0);
        AppUtil.trackEvent(activity, "click_Moments_InPersonalHomepage");
    }

    /**
     * The basic-info row opens the profile editor with type 1, which records the more-info event
     * in gotoEditProfile.
     */
    private void onBasicEditClick(Activity activity, View view) {
        DebugLog.info("PersonaCentreHelper_基本资料跳转编辑资料页--定位到指定位置");
        gotoEditProfile(activity, 1);
    }

    /**
     * Every tag item leads to the same editor whatever its position, with the same type 1 event as
     * the row.
     */
    private void onBasicItemClick(Activity activity, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        DebugLog.info("PersonaCentreHelper_基本资料跳转编辑资料页--定位到指定位置");
        gotoEditProfile(activity, 1);
    }

    /**
     * In type 1 the method returns without touching personaLocationBg, so the row keeps its
     * visibility from the layout. Otherwise an empty getI hides the row and any other value is
     * shown as the location text.
     */
    private void showLocation(Activity activity, TLDCPersonaRespond respond, long userId, int type) {
        if (activity == null || respond == null || type == 1) {
            return;
        }
        String location = respond.getI();
        DebugLog.info("用户的地理位置：" + location);
        LinearLayout personaLocationBg = activity.findViewById(R.id.personaLocationBg);
        if (TextUtils.isEmpty(location)) {
            personaLocationBg.setVisibility(View.GONE);
            return;
        }
        personaLocationBg.setVisibility(View.VISIBLE);
        TextView personaLocation = activity.findViewById(R.id.personaLocation);
        personaLocation.setText(location);
    }

    /**
     * Opens the verification centre through startActivityFinish with false as its last argument.
     */
    private static void onVerifyCenterClick(Activity activity, View view) {
        DebugLog.info("PersonaCentreHelper_跳转认证中心");
        ActivityUtils.startActivityFinish(activity, VerifyCentreActivity.class, false);
    }

    /**
     * Called by bindLevels only in type 1, so the treasure and charm levels open their web pages
     * only on that page.
     */
    private void bindLevelClicks(Activity activity, TLDCPersonaRespond respond) {
        View treasureView = activity.findViewById(R.id.treasureView);
        treasureView.setOnClickListener(v -> onTreasureClick(respond, activity, v));
        View charmView = activity.findViewById(R.id.charmView);
        charmView.setOnClickListener(v -> onCharmClick(respond, activity, v));
    }

    /**
     * Opens the dynamic detail pager at dynamicInfo within the full list. A same-gender target is
     * refused unless the viewed user is the current user, so the own dynamics open whatever the
     * gender check says.
     */
    private static void openDynamicDetail(TLDCPersonaRespond respond, long userId, ArrayList dynamicInfoList,
            TLDCPersonaDynamicRespond dynamicInfo, View view) {
        if (RemarkNameCache.isGenderMatch(respond.getB()) && !RemarkNameCache.isCurrentUser(userId)) {
            AppUtil.showToast("暂不支持对同性别用户操作");
            return;
        }
        AppLaunchHelper.launchDynamicDetails(dynamicInfoList, dynamicInfo, userId, 0, false);
    }

    /**
     * Home page like. It acts only when type is 0 and the 1000 ms gate passes. It requests a like
     * from the own id to the viewed id with kind 1 and passes the response, the count text and the
     * animation view to LikeRequestCallback.
     */
    private void onHomepageLikeClick(int type, long userId, TLDCPersonaRespond respond, TextView likeCount, SVGAImageView imageView, View v) {
        if (type != 0) return;
        if (!ActivityUtils.canClick(1000)) return;
        long myUserId = CacheData.INSTANCE.getMUserId();
        LikeRequester.INSTANCE.requestLike(myUserId, userId, 1, null, new LikeRequestCallback(this, respond, likeCount, imageView));
    }

    private void bindVideoButton(Activity activity, TLDCPersonaRespond respond, long userId) {
        if (activity == null) return;
        FrameLayout videoButton = activity.findViewById(R.id.personaVideoButton);
        videoButton.setOnClickListener(v -> onVideoClick(respond, activity, userId, v));
    }

    private static void onEditLabelClick(View view) {
        DebugLog.info("PersonaCentreHelper_标签--点击--弹出");
        AppLaunchHelper.launchEditLabelActivity();
    }

    /**
     * Follow button handler. It refuses same-gender targets, calls setClickableDelayed on the
     * button with 1000 ms, then toggles the follow state.
     */
    private void onLikeBgClick(TLDCPersonaRespond respond, FrameLayout likeBg, Activity activity, long userId, View v) {
        if (RemarkNameCache.isGenderMatch(respond.getB())) {
            AppUtil.showToast("暂不支持对同性别用户操作");
            return;
        }
        ActivityUtils.setClickableDelayed(likeBg, 1000);
        toggleFollow(activity, userId, respond);
    }

    /**
     * Moves to the next user in the cached list. After the 1000 ms gate it releases the page
     * holder and page data, increments useranim_num and parses the useranim_msg JSON. It then
     * finishes this activity and opens the user page for the picked id with the upward slide. A
     * null list leaves the counter raised and stays on this page. The analytics event is recorded
     * even when the gate rejects the tap.
     */
    private void onNextUserClick(Activity activity, View view) {
        if (ActivityUtils.canClick(1000)) {
            PageHolder.getInstance().release();
            PersonaHomePageData.getInstance().onDestroy();
            nextAnimRunning = Boolean.FALSE;
            CacheData cacheData = CacheData.INSTANCE;
            cacheData.setUseranim_num(cacheData.getUseranim_num() + 1);
            TLDCNextUserList userList = new Gson().fromJson(cacheData.getUseranim_msg(), TLDCNextUserList.class);
            if (userList != null) {
                // The index comes from getUserAnimIndex, which reads the preference file rather
                // than CacheData. The list element is cast to Long.
                nextUserId = (Long) userList.getA().get(getUserAnimIndex(activity));
                DebugLog.infoTagged("PersonaCentreHelper_cacacac", "" + cacheData.getUseranim_num());
                activity.finish();
                MFGT.INSTANCE.gotoUserInfoActivity(activity, nextUserId);
                activity.finish();
                activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        }
        AppUtil.trackEvent(activity, "click_NextBT_InHP");
    }

    /**
     * Mirror of onNextUserClick going back one: it decrements useranim_num and uses the reverse
     * slide animations. The counter log and analytics run whether or not the gate passed.
     */
    private void onPreviousUserClick(Activity activity, View view) {
        if (ActivityUtils.canClick(1000)) {
            PageHolder.getInstance().release();
            PersonaHomePageData.getInstance().onDestroy();
            nextAnimRunning = Boolean.FALSE;
            CacheData cacheData = CacheData.INSTANCE;
            cacheData.setUseranim_num(cacheData.getUseranim_num() - 1);
            TLDCNextUserList userList = new Gson().fromJson(cacheData.getUseranim_msg(), TLDCNextUserList.class);
            if (userList != null) {
                nextUserId = (Long) userList.getA().get(getUserAnimIndex(activity));
                activity.finish();
                MFGT.INSTANCE.gotoUserInfoActivity(activity, nextUserId);
                activity.finish();
                activity.overridePendingTransition(R.anim.push_up_in2, R.anim.push_up_out2);
            }
        }
        DebugLog.infoTagged("PersonaCentreHelper_cacacac", "" + CacheData.INSTANCE.getUseranim_num());
        AppUtil.trackEvent(activity, "click_PreviousBT_InHP");
    }

    /**
     * Callback of AppUtil.getRemarkName. For the own id, remark is replaced by getA. The shown
     * remark comes from getRemark first, else from remark's string. With none, getA becomes the
     * nick name and the remark view is hidden. Otherwise the remark becomes the nick name and getA
     * shows in parentheses, so remark X with getA Y gives nick X and (Y). The extra argument 7 is
     * passed only for super users or when both vip and svip are true.
     */
    private static void fillRemarkName(long userId, TLDCPersonaRespond respond, TextView nickName,
            TextView remarkName, Object remark) {
        String remarkValue;
        if (userId == CacheData.INSTANCE.getMUserId())
            remark = respond.getA();
        remarkValue = respond.getRemark();
        if (TextUtils.isEmpty(remarkValue) && remark != null) {
            remarkValue = remark.toString();
        }
        if (TextUtils.isEmpty(remarkValue)) {
            DebugLog.infoTagged("个人主页无备注昵称--昵称= ", respond.getA());
            AppUtil.setNickName(respond.getA(), nickName, respond.isVip(), respond.isSvip());
            remarkName.setVisibility(View.GONE);
        } else {
            remarkName.setVisibility(View.VISIBLE);
            remarkName.setText("(" + respond.getA() + ")");
            DebugLog.infoTagged("个人主页有备注昵称--昵称= ", respond.getA() + "--备注昵称= " + remarkValue);
            if ((!respond.isSvip() || !respond.isVip()) && !respond.isSuperUser())
                AppUtil.setNickName(remarkValue, nickName, respond.isVip(), respond.isSvip());
            else
                AppUtil.setNickName(remarkValue, nickName, respond.isVip(), respond.isSvip(), 7);
        }
    }

    /**
     * Shows the viewed id as ID: plus userId; tapping it copies the id string.
     */
    private void showPersonalId(Activity activity, TLDCPersonaRespond respond, long userId) {
        if (activity == null || respond == null) {
            return;
        }
        TextView personaId = activity.findViewById(R.id.personalId);
        personaId.setText("ID:" + userId);
        personaId.setOnClickListener(v -> copyUserId(activity, userId, v));
    }

    /**
     * Reads useranim_num from the private preference file, or 0 when it is not set.
     */
    private int getUserAnimIndex(Activity activity) {
        return activity.getSharedPreferences("kotlin_demo_file", Context.MODE_PRIVATE)
                .getInt("useranim_num", 0);
    }

    /**
     * All three certification click handlers log their flag and pass on to the matching verify
     * method, which decides between toast, own verification and invite.
     */
    private void onRealPersonClick(TLDCPersonaRespond respond, Activity activity, long userId, View v) {
        DebugLog.info("真人认证点击事件--" + respond.getL1());
        onRealPersonVerify(activity, respond, userId);
    }

    private void onRealNameClick(TLDCPersonaRespond respond, Activity activity, long userId, View v) {
        DebugLog.info("实名认证点击事件--" + respond.getM1());
        onRealNameVerify(activity, respond, userId);
    }

    private void onPhoneCertClick(TLDCPersonaRespond respond, Activity activity, long userId, View v) {
        DebugLog.info("手机认证点击事件--" + respond.getI1());
        onPhoneVerify(activity, respond, userId);
    }

    /**
     * Only the own page gets the edit arrow and the click targets. For other users
     * personaBasicRight is hidden and no listener is set here.
     */
    private void bindBasicInfoTags(Activity activity, long userId, PersonalBasicAdapter adapter) {
        if (activity == null || adapter == null) {
            return;
        }
        if (CacheData.INSTANCE.getMUserId() != userId) {
            activity.findViewById(R.id.personaBasicRight).setVisibility(View.GONE);
            return;
        }
        activity.findViewById(R.id.personaBasicRight).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.personaBasicLl).setOnClickListener(v -> onBasicEditClick(activity, v));
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) ->
                onBasicItemClick(activity, baseQuickAdapter, view, position));
    }

    /**
     * More button handler. The analytics name depends on getY: 0 records the add-to-blacklist
     * event and any other value the remove event. AccostHelper.toggleBlacklist then makes the
     * change.
     */
    private static void onBlacklistClick(TLDCPersonaRespond respond, Activity view,
            long userId, View blacklistView) {
        if (respond.getY() == 0) {
            AppUtil.trackEvent(view, "click_AddToBlacklist_InMsgPage");
        } else {
            AppUtil.trackEvent(view, "click_RemoveBlacklist_InPersonalHomepage");
        }
        AccostHelper helper = new AccostHelper();
        helper.toggleBlacklist(view, userId, respond);
    }

    /**
     * Copies the id as plain text and passes 已复制 as the toast text.
     */
    private static void copyUserId(Activity activity, long userId, View v) {
        DebugLog.info("PersonaCentreHelper_复制昵称");
        String userIdStr = String.valueOf(userId);
        AppUtil.copyData(activity, userIdStr, "已复制");
    }

    private static void onVerifyIconClick(Activity view, View verifyIcon) {
        DebugLog.info("个人主页--认证图标点击事件--跳转我要认证页面");
        ActivityUtils.startActivityFinish(view, VerifyCentreActivity.class, false);
    }

    /**
     * Sets the flag before starting, so AudioPlayer.play receives true. The completion lambda
     * resets the flag and the given view through stopVoicePlay.
     */
    private void playVoice(String voiceUrl, VoicePlayView voicePlayView) {
        voicePlaying = true;
        String urlPath = AppUtil.getUrlPath(voiceUrl);
        AudioPlayer.INSTANCE.play(urlPath, voicePlaying, isStop -> stopVoicePlay(voicePlayView, isStop));
    }

    private static void onRecordVoiceClick(Activity view, View it) {
        ActivityRouter.openVoiceRecord(true);
        AppUtil.trackEvent(view, "click_RecordVoiceSignatureBT_InMainStateHP");
    }

    /**
     * Real-person badge tap. When getL1 is 1, the own page does nothing and another page gets a
     * reassurance toast. Otherwise the own user goes to login verification with code 15 when
     * CacheData's verify type is 1 and code 3 for other types. Another user is sent an invite of
     * kind 1 with its success text.
     */
    private void onRealPersonVerify(Activity activity, TLDCPersonaRespond respond, long userId) {
        if (activity == null || respond == null) {
            return;
        }
        int realPerson = respond.getL1();
        if (realPerson == 1) {
            if (CacheData.INSTANCE.getMUserId() == userId) return;
            String text = "对方已通过真人认证，请放心交友";
            ToastUtil.showMessage(text);
            return;
        }
        long myUserId = CacheData.INSTANCE.getMUserId();
        if (myUserId == userId) {
            int type = CacheData.INSTANCE.getVerifyType();
            if (type == 1) {
                LoginVerifyRouter.checkLoginVerifyState(activity, 15, false);
            } else {
                LoginVerifyRouter.checkLoginVerifyState(activity, 3, false);
            }
        } else {
            String text = "已成功邀请ta去真人认证";
            sendFollowInvite(userId, 1, text);
        }
    }

    /**
     * Same structure as onRealPersonVerify for getM1. On the own page, verify type 1 goes to the
     * woman real-name flow and other types to login verification code 2. Another user is sent an
     * invite of kind 3.
     */
    private void onRealNameVerify(Activity activity, TLDCPersonaRespond respond, long userId) {
        if (activity == null || respond == null) {
            return;
        }
        int realName = respond.getM1();
        if (realName == 1) {
            if (CacheData.INSTANCE.getMUserId() == userId) return;
            String text = "对方已通过实名认证，请放心交友";
            ToastUtil.showMessage(text);
            return;
        }
        long myUserId = CacheData.INSTANCE.getMUserId();
        if (myUserId == userId) {
            int type = CacheData.INSTANCE.getVerifyType();
            if (type == 1) {
                AppUtil.goToRealNameVerifyWoman(activity, "VerifyCentreActivity");
            } else {
                LoginVerifyRouter.checkLoginVerifyState(activity, 2, false);
            }
        } else {
            String text = "已成功邀请ta去实名认证";
            sendFollowInvite(userId, 3, text);
        }
    }

    private void onLoveEditClick(Activity activity, TLDCPersonaRespond respond, View view) {
        DebugLog.info("PersonaCentreHelper_真爱编辑点击事件");
        gotoSignEdit(activity, respond);
    }

    /**
     * Same structure for getI1 without a verify-type branch: the own page uses login verification
     * code 1, and another user is sent an invite of kind 2.
     */
    private void onPhoneVerify(Activity activity, TLDCPersonaRespond respond, long userId) {
        if (activity == null || respond == null) {
            return;
        }
        int phone = respond.getI1();
        if (phone == 1) {
            if (CacheData.INSTANCE.getMUserId() == userId) return;
            String text = "对方已通过手机认证，请放心交友";
            ToastUtil.showMessage(text);
            return;
        }
        long myUserId = CacheData.INSTANCE.getMUserId();
        if (myUserId == userId) {
            LoginVerifyRouter.checkLoginVerifyState(activity, 1, false);
        } else {
            String text = "已成功邀请ta去手机认证";
            sendFollowInvite(userId, 2, text);
        }
    }


    /**
     * Opens the other user's dynamics list after the same-gender check. A ProfileRefreshEvent is
     * posted first. DynamicOtherActivity gets userId and getA as the nickName extra, and it starts
     * from ActivityHolder's activity, not from a parameter.
     */
    public void openDynamicList(TLDCPersonaRespond respond, long userId) {
        if (RemarkNameCache.isGenderMatch(respond.getB())) {
            AppUtil.showToast("暂不支持对同性别用户操作");
            return;
        }
        EventBus.getDefault().post(new ProfileRefreshEvent());
        Map<String, Object> extras = new HashMap<>();
        extras.put("userId", userId);
        extras.put("nickName", respond.getA());
        ActivityUtils.startActivityWithExtrasFinish(ActivityHolder.getFragmentActivity(), DynamicOtherActivity.class, extras, false);
    }

    /**
     * Resets the page state for reuse. It clears nextUserId, the voice flag and the anim flag,
     * stops the shared player and destroys the persona data holder. Gift views, dynamicInfoMap and
     * familyId keep their values.
     */
    public void resetState() {
        nextUserId = 0;
        voicePlaying = false;
        nextAnimRunning = Boolean.FALSE;
        AudioPlayer.INSTANCE.stop();
        clearUserData();
        PersonaHomePageData.getInstance().onDestroy();
    }

    /**
     * Clears the UserInfoRequester cache before opening the editor. The type picks the analytics
     * name: 0 the edit button, 1 more-info, 2 add-album. Any other type records nothing.
     */
    public void gotoEditProfile(Activity activity, int type) {
        if (activity == null) {
            return;
        }
        DebugLog.infoTagged("个人预览", "跳转编辑资料页面");
        UserInfoRequester.getInstance().clearCache();
        MFGT.INSTANCE.gotoEditActivity(activity, false);
        if (type == 0) {
            AppUtil.trackEvent(activity, "click_EditBT_InMainStateHP");
        } else if (type == 1) {
            AppUtil.trackEvent(activity, "click_MoreInfoBT_InMainStateHP");
        } else if (type == 2) {
            AppUtil.trackEvent(activity, "click_AddPhotoAlbumBT_InMainStateHP");
        }
    }

    /**
     * Passes getT1 as editSign, or an empty string when getT1 is null or empty, so the extra is
     * never null.
     */
    public void gotoSignEdit(Activity activity, TLDCPersonaRespond respond) {
        String signature = "";
        if (!TextUtils.isEmpty(respond.getT1())) {
            signature = respond.getT1();
        }
        Map<String, Object> extras = new HashMap<>();
        extras.put("editSign", signature);
        DebugLog.info("PersonaCentreHelper_跳转签名编辑页");
        ActivityUtils.startActivityWithExtrasFinish(activity, ActivitySignTrueLove.class, extras, false);
    }

    /**
     * Builds the top banner. The thumbnail strip shows only with two or more covers. For each
     * photo it looks up views by the resource names smallBannerBg, smallBannerParent and
     * smallBannerPic with an index from 1, so the layout needs one set per photo. A thumbnail tap
     * rebuilds the adapter at that position, while the indicator callback only moves the
     * highlight. Video banners do not autoplay; photo banners turn every 3000 ms.
     */
    public void bindBanner(Activity activity, TLDCPersonaRespond respond, boolean isVideo,
            List<String> photos, List<String> videoCovers) {
        if (activity == null) return;
        View smallBannerLayout = activity.findViewById(R.id.personalSmallLl);
        if (videoCovers.size() <= 1) {
            smallBannerLayout.setVisibility(View.GONE);
        } else {
            smallBannerLayout.setVisibility(View.VISIBLE);
        }
        int count = photos.size();
        List<View> bgViews = new ArrayList<>(count);
        List<FrameLayout> frameLayouts = new ArrayList<>(count);
        List<ImageView> imageViews = new ArrayList<>(count);
        LinearLayout smallBannerParent = activity.findViewById(R.id.smallBannerParent);
        Banner banner = activity.findViewById(R.id.personaBanner);
        // Example: three photos look up smallBannerBg1 to smallBannerBg3, so list index 0 holds
        // the view with suffix 1. A name the layout lacks can put null into a list.
        for (int i = 1; i < count + 1; i++) {
            bgViews.add(smallBannerParent.findViewById(AppUtil.getResourceId(activity, "smallBannerBg" + i)));
            frameLayouts.add(smallBannerParent.findViewById(AppUtil.getResourceId(activity, "smallBannerParent" + i)));
            imageViews.add(smallBannerParent.findViewById(AppUtil.getResourceId(activity, "smallBannerPic" + i)));
        }
        View.OnClickListener smallBannerClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the thumbnail index set by updateBannerItems on its first pass.
                int position = (int) v.getTag();
                // A new adapter is built on each tap instead of scrolling the current one. Inside
                // the anonymous listener this is the listener, so the helper is passed as
                // PersonaHomeHelper.this.
                PersonaBannerAdapter adapter = new PersonaBannerAdapter(R.layout.laiyuecom_persona_home_banner_view,
                        photos, isVideo, CacheData.INSTANCE.getMSex(), PersonaHomeHelper.this, respond);
                banner.setAdapter(adapter, position);
                updateBannerItems(bgViews, frameLayouts, imageViews, isVideo, videoCovers, position, this, false);
            }
        };
        DeleteCallback callback = position ->
                bindBannerWrapper(bgViews, frameLayouts, imageViews, isVideo, videoCovers, smallBannerClick, position);
        // Both indicator colours are 0, which is fully transparent in ARGB, so the thumbnails
        // carry the position display.
        MyIndicatorView myIndicatorView = (MyIndicatorView) new MyIndicatorView(activity, callback)
                .setIndicatorColor(0).setIndicatorSelectorColor(0);
        if (isVideo) {
            banner.setAutoPlay(false);
        } else {
            banner.setAutoPlay(true);
            banner.setAutoTurningTime(3000L);
        }
        banner.setIndicator(myIndicatorView);
        PersonaBannerAdapter adapter = new PersonaBannerAdapter(R.layout.laiyuecom_persona_home_banner_view,
                photos, isVideo, CacheData.INSTANCE.getMSex(), this, respond);
        banner.setAdapter(adapter, 0);
        // The first pass, with firstShowVideoCover true, loads each thumbnail and sets its tag and
        // listener. Later passes only move the highlight.
        updateBannerItems(bgViews, frameLayouts, imageViews, isVideo,
                videoCovers, 0, smallBannerClick, true);
    }

    /**
     * Type 1 binds the own editable album; any other type binds the read-only album with gallery
     * links.
     */
    public void bindAlbum(Activity activity, TLDCPersonaRespond respond, long userId, int type) {
        if (activity == null || respond == null) {
            return;
        }
        if (type == 1) {
            bindPreviewAlbum(activity, respond);
        } else {
            bindAlbumSection(activity, respond, userId);
        }
    }

    /** The page is going away: stops the voice signature that plays. */
    public void stop() {
        releaseVoice();
    }

    /**
     * Stops playback whatever the state: it clears the flag, stops the shared player and stops the
     * animation of the last bound view.
     */
    public void releaseVoice() {
        voicePlaying = false;
        AudioPlayer.INSTANCE.stop();
        if (voicePlayView != null) {
            voicePlayView.stopPlaying();
        }
    }

    /**
     * Fills the album strip only once. When the container already has children it returns, so
     * later calls keep the earlier thumbnails. Empty entries are skipped. Each thumbnail is
     * imageSize square with smallMargin to its right, and gender code 1 uses the corner-type
     * loader with radius 6.
     */
    public void fillAlbumThumbs(Activity activity, List<String> pics) {
        LinearLayout parent = activity.findViewById(R.id.dynamicAlbumContainer);
        if (parent.getChildCount() > 0) {
            return;
        }
        parent.removeAllViews();
        for (String pic : pics) {
            if (TextUtils.isEmpty(pic)) continue;
            @SuppressLint("InflateParams") View view = activity.getLayoutInflater().inflate(R.layout.laiyuecom_round_image_view, null, false);
            ImageView imageView = view.findViewById(R.id.roundImageView);
            String url = AppUtil.getUrlPath(activity, pic);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.rightMargin = smallMargin;
            layoutParams.width = imageSize;
            layoutParams.height = imageSize;
            imageView.setLayoutParams(layoutParams);
            parent.addView(view);
            DebugLog.info("相册的url：" + url);
            if (ActivityUtils.getGenderCode() == 1) {
                ImageLoader.loadByCornerType(imageView, url, BorderPosition.ALL, 6);
            } else {
                ImageLoader.loadRounded(imageView, url, BorderPosition.ALL, 6);
            }
        }
    }

    /**
     * The canClickAgain(1000) gate runs before the null check. AppConstants.callType is set to 2
     * before dialling. The activity must be an AppCompatActivity, or the cast throws
     * ClassCastException.
     */
    public void openVideoCall(Activity activity, long userId) {
        if (!ActivityUtils.canClickAgain(1000)) {
            return;
        }
        if (activity == null) {
            return;
        }
        AppConstants.callType = 2;
        new VideoCallDialer().callNormalVideo((AppCompatActivity) activity, userId);
    }

    /**
     * Type 1 keeps the icon visible. When getR1 is false it shows the normal icon and is
     * clickable, opening the web page; when true it shows the earned icon and is not clickable.
     * Other types are never clickable and show the icon only when getR1 is true.
     */
    public void bindAntiFraud(Activity activity, TLDCPersonaRespond respond, long userId, int type) {
        ImageView antiV = activity.findViewById(R.id.personalAntiFraudImg);
        if (type == 1) {
            antiV.setVisibility(View.VISIBLE);
            if (!respond.getR1()) {
                DebugLog.info("个人主页--防诈骗之星--自己--显示");
                antiV.setImageResource(R.mipmap.laiyuecom_lib_person_antifraud_icon_normal);
                antiV.setClickable(true);
                bindAntiFraudClick(activity, respond, antiV);
            } else {
                antiV.setImageResource(R.mipmap.laiyuecom_lib_person_antifraud_icon);
                antiV.setClickable(false);
            }
        } else {
            antiV.setClickable(false);
            if (respond.getR1()) {
                DebugLog.info("个人主页--防诈骗之星--他人--显示");
                antiV.setVisibility(View.VISIBLE);
                antiV.setImageResource(R.mipmap.laiyuecom_lib_person_antifraud_icon);
            } else {
                antiV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Syncs the strike badge with AppConstants.strikeCount: the row is hidden at 0 or below and
     * the text reads, for example, x2. Nothing happens when either view is missing from the
     * layout.
     */
    public void refreshStrike(Activity activity) {
        if (activity == null) return;
        View ll = activity.findViewById(R.id.personaStrikeLl);
        TextView tv = activity.findViewById(R.id.personaStrikeNum);
        if (ll != null && tv != null) {
            boolean hasStrike = AppConstants.strikeCount > 0;
            DrawableHelper.INSTANCE.setVisible(ll, hasStrike);
            tv.setText("x" + AppConstants.strikeCount);
        }
    }

    /**
     * Builds the banner media lists. The order is the video cover if present, then getL, then at
     * most 5 entries of getP resolved to full URLs. The thumbnail list follows the same order but
     * uses getVideoCoverThumb for the video slot. Example: a video, getL and 7 album photos give 7
     * items (1 + 1 + 5). UiHelper's shown avatar URL and user id are updated as a side effect.
     */
    public void bindCoverMedia(Activity activity, TLDCPersonaRespond respond, long userId, int type) {
        if (activity == null || respond == null) {
            return;
        }
        ImageView coverIcon = activity.findViewById(R.id.coverMedalIv);
        ImageLoader.loadUrl(coverIcon, respond.getUserCoverIcon());
        DrawableHelper.INSTANCE.setVisible(coverIcon, !TextUtils.isEmpty(respond.getUserCoverIcon()));
        List<String> list = new ArrayList<>();
        List<String> listThumbImages = new ArrayList<>();
        boolean hasVideo = false;
        UiHelper.shownAvatarUrl = respond.getL();
        UiHelper.shownUserId = userId;
        if (!TextUtils.isEmpty(respond.getVideoCover())) {
            hasVideo = true;
            list.add(respond.getVideoCover());
            String videoCover = ActivityUtils.resolveUrl(respond.getVideoCoverThumb());
            DebugLog.flowError("个人主页视频封面：" + videoCover);
            listThumbImages.add(videoCover);
        }
        if (!TextUtils.isEmpty(respond.getL())) {
            list.add(respond.getL());
            listThumbImages.add(respond.getL());
        }
        int count = 0;
        // count rises on every element, so entries after the fifth are still iterated but skipped.
        // getP must be non-null here, since size() is called on it.
        if (respond.getP().size() > 0) {
            for (String str : respond.getP()) {
                if (++count <= 5) {
                    str = AppUtil.getUrlPath(activity, str);
                    list.add(str);
                    listThumbImages.add(str);
                }
            }
        }
        bindBanner(activity, respond, hasVideo, list, listThumbImages);
    }

    /**
     * Updates the stored dynamics with a like change in place. It does nothing until a dynamics
     * bind has set the map.
     */
    public void refreshDynamicLikes(DynamicLikeChangedEvent event) {
        LinkedHashMap<TLDCDynamicInfo, TLDCPersonaDynamicRespond> map = dynamicInfoMap;
        if (map == null) return;
        map.forEach((dynamicInfo, respond) -> {
            applyDynamicState(event, dynamicInfo, respond);
        });
    }

    /**
     * With a non-empty getS1 list, a same-gender other user's love-character view is hidden and
     * the basic-info tags show in a flex layout. The medal row gets at most 8 medals and a count
     * of owned ones; in type 0 it shows only when the adapter has data. With an empty list, type 0
     * hides the whole section, and other types keep the title but hide the list.
     */
    public void bindMedalAndTags(Activity activity, TLDCPersonaRespond userInfo, long userId, int type) {
        if (activity == null || userInfo == null) {
            return;
        }
        LinearLayout personaBasicLl = activity.findViewById(R.id.personaBasicLl);
        TextView personaBasicTitle = activity.findViewById(R.id.personaBasicTitle);
        RecyclerView personaBasicRl = activity.findViewById(R.id.personaBasicRl);
        if (userInfo.getS1() != null && userInfo.getS1().size() > 0) {
            if (RemarkNameCache.isGenderMatch(userInfo.getB())) {
                if (!RemarkNameCache.isCurrentUser(userId)) {
                    MyLoveCharacterView love = activity.findViewById(R.id.myLoveCharacterView);
                    DrawableHelper.INSTANCE.hide(love);
                }
            }
            personaBasicLl.setVisibility(View.VISIBLE);
            personaBasicRl.setVisibility(View.VISIBLE);
            personaBasicTitle.setText(R.string.personal_info_title);
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(activity);
            PersonalBasicAdapter adapter = new PersonalBasicAdapter(userInfo.getS1());
            personaBasicRl.setAdapter(adapter);
            personaBasicRl.setNestedScrollingEnabled(true);
            personaBasicRl.setLayoutManager(flexboxLayoutManager);
            personaBasicRl.setHasFixedSize(true);
            bindBasicInfoTags(activity, userId, adapter);
            View medalNode = activity.findViewById(R.id.personaMedalLl);
            RecyclerView recyclerView = activity.findViewById(R.id.personaMedalRl);
            TextView medalNum = activity.findViewById(R.id.medalCountTv);
            Bundle bundle = new Bundle();
            bundle.putLong("key_user_id", userId);
            medalNum.setOnClickListener(v -> onMedalTitleClick(bundle, v));
            MedalAdapter medalAdapter = new MedalAdapter();
            recyclerView.setLayoutManager(LayoutManagers.horizontal(activity));
            recyclerView.setAdapter(medalAdapter);
            medalAdapter.setOnItemClickListener((baseQuickAdapter, view, position) ->
                    onMedalItemClick(bundle, baseQuickAdapter, view, position));
            List<TLDCMedalBean> medalList = userInfo.getMedalList();
            if (medalList != null) {
                // Example: 12 medals with 5 of status 1 show the first 8 and the label 5枚; the
                // count covers all 12, not only the 8 shown.
                if (medalList.size() > 8) {
                    medalAdapter.setList(medalList.subList(0, 8));
                } else {
                    medalAdapter.setList(medalList);
                }
                long count = medalList.stream().filter(bean -> isMedalOwned(bean)).count();
                medalNum.setText(count + "枚");
            }
            if (type == 0) {
                DrawableHelper.INSTANCE.setVisible(medalNode, !medalAdapter.getData().isEmpty());
            }
        } else {
            if (type == 0) {
                personaBasicLl.setVisibility(View.GONE);
            } else {
                personaBasicLl.setVisibility(View.VISIBLE);
                personaBasicRl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Follow toggle driven by getZ: 1 or 2 sends a cancel, 0 sends a follow, and other values do
     * nothing. On success the local state becomes 0 or 1, the button is rebound, and TLCFLikeEvent
     * carries the new state and the id. Failures only log, so the state and the button stay as
     * they were.
     */
    public void toggleFollow(Activity activity, long userId, TLDCPersonaRespond userInfo) {
        if (activity == null) return;
        DebugLog.info("关注状态,之前:" + userInfo.getZ());
        int state = userInfo.getZ();
        if (state == 1 || state == 2) {
            TLDCCancelFollow cancel = new TLDCCancelFollow(CacheData.INSTANCE.getMUserId(), userId);
            ApiRequests.cancelFollow(activity, cancel, 0, new CallbackAdapter() {
                @Override
                public void onFail(String msg, int code, int requestCode) {
                    super.onFail(msg, code, requestCode);
                    DebugLog.info("关注状态,之前 onFail:" + msg + code + requestCode);
                }

                @Override
                public void onSuccess(Object data, String successMsg, int successCode, int requestCode) {
                    super.onSuccess(data, successMsg, successCode, requestCode);
                    DebugLog.info("关注状态,之前 onSuccess:" + successMsg + successCode + requestCode + data);
                    userInfo.setZ(0);
                    bindFollowButton(activity, userId, userInfo);
                    EventBus.getDefault().post(new TLCFLikeEvent(0, userId));
                }
            });

        }

        // A separate if, not else. state is the value captured before the request and setZ runs
        // only in the callback, so each tap runs only one of the two branches.
        if (state == 0) {
            List<Long> ids = new ArrayList<>();
            ids.add(userId);
            TLDCFollow follow = new TLDCFollow(CacheData.INSTANCE.getMUserId(), ids, "");
            ApiRequests.followUser(activity, follow, 0, new CallbackAdapter() {
                @Override
                public void onFail(String msg, int code, int requestCode) {
                    super.onFail(msg, code, requestCode);
                    DebugLog.info("关注状态,之前 onFail1:" + msg + code + requestCode);
                }

                @Override
                public void onSuccess(Object data, String successMsg, int successCode, int requestCode) {
                    super.onSuccess(data, successMsg, successCode, requestCode);
                    DebugLog.info("关注状态,之前 onSuccess1:" + successMsg + successCode + requestCode + data);
                    userInfo.setZ(1);
                    bindFollowButton(activity, userId, userInfo);
                    EventBus.getDefault().post(new TLCFLikeEvent(1, userId));
                }
            });
        }
    }

    /**
     * Stores getA for gift messages, then on the own page hides the bottom bar and returns. For
     * others it wires video, chat and the strike button by own cached sex. Sex 0 shows the pai
     * text and image; other sexes show the dasan text and animation and hide the strike row. A
     * positive getH1 then shows the row, stores the count in AppConstants.strikeCount and writes,
     * for example, x4.
     */
    public void bindActionButtons(Activity activity, TLDCPersonaRespond userInfo, long userId) {
        if (activity == null || userInfo == null) {
            return;
        }
        nickName = userInfo.getA();
        View chatView = activity.findViewById(R.id.personChatView);
        if (CacheData.INSTANCE.getMUserId() == userId) {
            chatView.setVisibility(View.GONE);
            DebugLog.flowError("PersonaCentreHelper_当前用户为自己，不显示底部按钮View");
            return;
        }
        bindVideoButton(activity, userInfo, userId);
        bindChatClick(activity, userInfo, userId);
        if (CacheData.INSTANCE.getMSex() == 0) {
            bindStrikeClickFemale(activity, userInfo, userId);
        } else {
            bindStrikeClickMale(activity, userInfo, userId);
        }
        chatView.setVisibility(View.VISIBLE);
        TextView strikeTxt = activity.findViewById(R.id.personaStrikeTxt);
        ImageView paiImg = activity.findViewById(R.id.personaPaiImg);
        ImageView danSvg = activity.findViewById(R.id.personaDanSvg);
        if (CacheData.INSTANCE.getMSex() == 0) {
            strikeTxt.setText(R.string.personal_btn_pai);
            paiImg.setVisibility(View.VISIBLE);
            danSvg.setVisibility(View.GONE);
        } else {
            strikeTxt.setText(R.string.personal_btn_dasan);
            paiImg.setVisibility(View.GONE);
            danSvg.setVisibility(View.VISIBLE);
            // The getH1 check below runs after this and can show the row again, so this hide holds
            // only when getH1 is 0 or less.
            activity.findViewById(R.id.personaStrikeLl).setVisibility(View.GONE);
        }
        if (userInfo.getH1() > 0) {
            activity.findViewById(R.id.personaStrikeLl).setVisibility(View.VISIBLE);
            TextView strikeNum = activity.findViewById(R.id.personaStrikeNum);
            AppConstants.strikeCount = userInfo.getH1();
            strikeNum.setText("x" + userInfo.getH1());
        }
    }

    /**
     * Walks only the videoCovers indices. The background at position is VISIBLE and the others
     * INVISIBLE, so they keep their space. With firstShowVideoCover it also tags, shows and loads
     * each thumbnail, and marks index 0 with the small video icon when isVideo. Any exception,
     * such as fewer views than covers, is caught and printed, which stops the loop at that index.
     */
    public void updateBannerItems(List<View> bgViews, List<FrameLayout> frameLayouts,
            List<ImageView> imageViews, boolean isVideo, List<String> videoCovers, int position,
            View.OnClickListener smallBannerClick, boolean firstShowVideoCover) {
        try {
            for (int i = 0; i < videoCovers.size(); i++) {
                View bgView = bgViews.get(i);
                if (bgView != null) {
                    if (position == i) {
                        bgView.setVisibility(View.VISIBLE);
                    } else {
                        bgView.setVisibility(View.INVISIBLE);
                    }
                }
                if (firstShowVideoCover) {
                    String videoCover = videoCovers.get(i);
                    FrameLayout frameLayout = frameLayouts.get(i);
                    frameLayout.setTag(i);
                    frameLayout.setVisibility(View.VISIBLE);
                    frameLayout.setOnClickListener(smallBannerClick);
                    DebugLog.flowError("加载的小图标：" + videoCover);
                    ImageLoader.loadRounded(imageViews.get(i), videoCover, BorderPosition.ALL, 4);
                    if (i == 0 && isVideo) {
                        frameLayout.findViewById(R.id.smallVideo).setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header in this order: nick name, the online and new tags with badges, then gender,
     * age, star, location and id.
     */
    public void bindUserInfo(Activity activity, TLDCPersonaRespond userInfo, long userId, int type) {
        if (activity == null || userInfo == null) {
            return;
        }
        DebugLog.info("个人主页信息用户ID：" + userId + "--myid--" + CacheData.INSTANCE.getMUserId() + "--用户信息--" + userInfo);
        bindNickName(activity, userInfo, userId, type);
        bindOnlineAndNew(activity, userInfo, userId, type);
        bindGenderAgeStar(activity, userInfo, userId, type);
    }

    /**
     * Title bar that follows scrolling. Above 100 it uses a white background with dark icons and
     * shows the name; at 100 or below it uses the gradient background with light icons. The alpha,
     * which Drawable.setAlpha takes in 0..255, is then applied to whichever background was set.
     */
    public void updateTopBar(Activity activity, int alpha) {
        if (activity == null) return;
        LinearLayout topView = activity.findViewById(R.id.personaTopView);
        ImageView personaBack = activity.findViewById(R.id.personaBackImg);
        TextView personaName = activity.findViewById(R.id.personaName);
        ImageView personaMore = activity.findViewById(R.id.personaMore);
        ImageView personaEdit = activity.findViewById(R.id.personaEdit);
        if (alpha > 100) {
            topView.setBackgroundResource(R.color.white);
            personaBack.setBackgroundResource(R.mipmap.laiyuecom_lib_persona_home_back_black);
            personaMore.setBackgroundResource(R.mipmap.laiyuecom_lib_persona_home_more_black);
            personaEdit.setBackgroundResource(R.mipmap.laiyuecom_lib_person_home_edit_black);
            personaName.setVisibility(View.VISIBLE);
        } else {
            topView.setBackgroundResource(R.drawable.laiyuecom_bg_personal_top);
            personaBack.setBackgroundResource(R.mipmap.laiyuecom_lib_persona_home_back);
            personaMore.setBackgroundResource(R.mipmap.laiyuecom_lib_persona_home_more);
            personaEdit.setBackgroundResource(R.mipmap.laiyuecom_lib_person_home_edit);
            personaName.setVisibility(View.GONE);
        }
        DebugLog.flowError("个人主页ScrollView滑动 透明度：" + alpha);
        topView.getBackground().setAlpha(alpha);
    }

    /**
     * Example: getC of -1 hides the age and 25 shows 25岁. getBase must be non-null, since its getH
     * is read directly for the star text; an empty star hides the star row.
     */
    public void bindGenderAgeStar(Activity activity, TLDCPersonaRespond userInfo, long userId, int type) {
        if (activity == null || userInfo == null) {
            return;
        }
        TextView personaGender = activity.findViewById(R.id.personaGender);
        if (userInfo.getB() == 0) {
            personaGender.setText("女");
        } else {
            personaGender.setText("男");
        }
        TextView persnaAge = activity.findViewById(R.id.personaAge);
        if (userInfo.getC() < 0) {
            persnaAge.setVisibility(View.GONE);
        } else {
            persnaAge.setVisibility(View.VISIBLE);
            persnaAge.setText(userInfo.getC() + "岁");
        }
        String star = userInfo.getBase().getH();
        LinearLayout starView = activity.findViewById(R.id.personaStarBg);
        if (!TextUtils.isEmpty(star)) {
            starView.setVisibility(View.VISIBLE);
            TextView starName = activity.findViewById(R.id.personaStar);
            starName.setText(star);
        } else starView.setVisibility(View.GONE);
        showLocation(activity, userInfo, userId, type);
        showPersonalId(activity, userInfo, userId);
    }

    /**
     * Binds the three certification rows and the edit entry; each checks for a null activity
     * itself.
     */
    public void bindCertifications(Activity activity, TLDCPersonaRespond userInfo, long userId) {
        bindPhone(activity, userInfo, userId);
        bindRealMan(activity, userInfo, userId);
        bindRealName(activity, userInfo, userId);
        bindCertifyEdit(activity, userInfo, userId);
    }

    /**
     * Only the own page gets a clickable edit area, which opens the verification centre; for
     * others it is made unclickable and its icon hidden.
     */
    public void bindCertifyEdit(Activity activity, TLDCPersonaRespond userInfo, long userId) {
        if (activity == null) {
            return;
        }
        FrameLayout edit = activity.findViewById(R.id.personaCertifyEditLl);
        ImageView personaCertifyEdit = activity.findViewById(R.id.personaCertifyEdit);
        if (CacheData.INSTANCE.getMUserId() != userId) {
            edit.setClickable(false);
            personaCertifyEdit.setVisibility(View.GONE);
        } else {
            edit.setClickable(true);
            personaCertifyEdit.setVisibility(View.VISIBLE);
            edit.setOnClickListener(v -> onVerifyCenterClick(activity, v));
        }
    }

    /**
     * Binds the co-report. The view's invite callback sends a personality test invite for the uid
     * it passes.
     */
    public void bindPersonalityTest(Activity activity, TLDCUserCoReportRes coReport) {
        MyLoveCharacterView view = activity.findViewById(R.id.myLoveCharacterView);
        view.bind(coReport);
        view.setOnTestInviteListener(uid -> requestPersonalityTest(activity, uid));
    }

    public void bindDynamics(Activity activity, TLDCPersonaRespond userInfo, long userId, int type) {
        if (type == 1) {
            bindDynamicsPreview(activity, userInfo, userId, type);
        } else {
            bindDynamicsNormal(activity, userInfo, userId, type);
        }
    }

    /**
     * Clears the container and rebuilds the thumbnails in two passes. The first collects all
     * values, so each thumbnail's tap can open the detail with the full list. The second adds one
     * thumbnail per entry. Both passes walk the same map, so their orders match.
     */
    public void fillDynamicPics(Activity activity, long userId, TLDCPersonaRespond userInfo,
            HashMap<TLDCDynamicInfo, TLDCPersonaDynamicRespond> dynamicInfo) {
        LinearLayout imagesLayout = activity.findViewById(R.id.dynamicPicContainer);
        imagesLayout.removeAllViews();
        ArrayList<TLDCPersonaDynamicRespond> dynamicInfoList = new ArrayList<>();
        dynamicInfo.forEach((key, value) -> {
            collectDynamicInfo(dynamicInfoList, key, value);
        });
        dynamicInfo.forEach((key, value) -> {
            fillDynamicItem(activity, userId, userInfo, imagesLayout, dynamicInfoList, key, value);
        });
    }

    /**
     * Passes familyId from setCurrentUserId with getMyFamilyGroup; it is skipped when the layout
     * has no familyLayout.
     */
    public void bindFamily(Activity activity, TLDCPersonaRespond userInfo) {
        PersonFamilyView familyLayout = activity.findViewById(R.id.familyLayout);
        if (familyLayout != null) {
            familyLayout.bindFamily(familyId, userInfo.getMyFamilyGroup());
        }
    }

    public void showGiftWall(Activity activity, long userId, String nickName, List<TLDCGiftWallVOList> giftWalls) {
        FamilyGiftWallPanel panel = activity.findViewById(R.id.giftWallPanel);
        panel.showGifts(giftWalls, userId, nickName);
    }

    /**
     * In type 0 a same-gender target gets no like button. The reward badge shows only when the
     * page can be liked and a reward text exists. The unit word is stripped by own sex: 10钻石 shows
     * +10 with the diamond icon for sex 0, and 10金币 shows +10 with the coin icon for other sexes.
     * getLikeReward must be non-null, since replaceAll is called on it. The count text is selected
     * when the page can no longer be liked.
     */
    @SuppressLint("SetTextI18n")
    public void bindLikeButton(Activity activity, TLDCPersonaRespond userInfo, long userId, int type) {
        if (activity == null) {
            return;
        }
        if (type == 0 && RemarkNameCache.isGenderMatch(userInfo.getB())) {
            return;
        }
        View personLike = activity.findViewById(R.id.personLike);
        TextView diamond = activity.findViewById(R.id.rtv_like_diamond);
        Group groupBg = activity.findViewById(R.id.group_like_bg);
        TextView likeCount = activity.findViewById(R.id.rtv_like_count);
        groupBg.setVisibility(userInfo.getHomepageCanLike() && !TextUtils.isEmpty(userInfo.getLikeReward()) ?
                View.VISIBLE : View.INVISIBLE);
        if (CacheData.INSTANCE.getMSex() == 0) {
            diamond.setText("+" + userInfo.getLikeReward().replaceAll("钻石", ""));
            DrawableHelper.INSTANCE.setDrawable(diamond, R.mipmap.laiyuecom_app_ic_like_diamond, 1);
        } else {
            diamond.setText("+" + userInfo.getLikeReward().replaceAll("金币", ""));
            DrawableHelper.INSTANCE.setDrawable(diamond, R.mipmap.laiyuecom_app_ic_like_coin, 1);
        }
        likeCount.setText(userInfo.getLikeCount());
        likeCount.setSelected(!userInfo.getHomepageCanLike());
        SVGAImageView svgImageView = activity.findViewById(R.id.like_svg);
        // When the like animation ends it hides itself and recomputes the reward badge from
        // userInfo's current values.
        svgImageView.setCallback(new AnimationCallback() {
            @Override
            public void onFinished() {
                svgImageView.setVisibility(View.INVISIBLE);
                groupBg.setVisibility(userInfo.getHomepageCanLike() && !TextUtils.isEmpty(userInfo.getLikeReward()) ?
                        View.VISIBLE : View.INVISIBLE);
            }
        });
        personLike.setVisibility(View.VISIBLE);
        personLike.setOnClickListener(v -> onHomepageLikeClick(type, userId, userInfo, likeCount, svgImageView, v));
    }

    /**
     * Wraps one background and text colour pair in a one-element list; the tag binders read it
     * back at index 0.
     */
    public List<TLDCColorData> buildColorList(String color1, String color2) {
        List<TLDCColorData> colorList = new ArrayList<>();
        TLDCColorData item = new TLDCColorData(color1, color2);
        colorList.add(item);
        return colorList;
    }

    /**
     * Adds each value whatever its key; fillDynamicPics uses it to build the list passed to every
     * thumbnail.
     */
    private static void collectDynamicInfo(ArrayList list, TLDCDynamicInfo info,
            TLDCPersonaDynamicRespond respond) {
        list.add(respond);
    }

    /**
     * Passes the instance sizes on to addDynamicThumb, like bindDynamicItem does.
     */
    private void fillDynamicItem(Activity activity, long userId, TLDCPersonaRespond userInfo,
            LinearLayout imagesLayout, ArrayList<TLDCPersonaDynamicRespond> dynamicInfoList,
            TLDCDynamicInfo dynamicInfo, TLDCPersonaDynamicRespond dynamicInfoRespond) {
        addDynamicThumb(activity, userId, userInfo, imagesLayout, dynamicInfo, smallMargin,
                imageSize, imageSpacing, dynamicInfoList, dynamicInfoRespond);
    }

    /**
     * Read-only tag chips. An empty string or a null activity hides both containers. Text without
     * # becomes one chip; otherwise splitString on # gives one chip per piece, so a#b#c gives
     * three chips. The colours go through Color.parseColor, so they must be valid colour strings
     * such as #FFE5EF.
     */
    public void bindTags(Activity activity, String editData, FlexboxLayout layout,
            LinearLayout outerLl, String backgroundColor, String textColor) {
        DebugLog.info("PersonaCentreHelper_标签--参数= " + editData);
        layout.removeAllViews();
        if (activity == null || TextUtils.isEmpty(editData)) {
            layout.setVisibility(View.GONE);
            outerLl.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        outerLl.setVisibility(View.VISIBLE);
        List<TLDCColorData> tldcColorData = buildColorList(backgroundColor, textColor);
        List<String> mList = new ArrayList<>();
        if (!editData.contains("#")) {
            mList.add(editData);
        } else {
            String[] mStringList = ActivityUtils.splitString(editData, "#");
            if (mStringList.length > 0) {
                mList.addAll(Arrays.asList(mStringList));
            }
        }
        String chipBackgroundColor = tldcColorData.get(0).getColor1();
        String chipTextColor = tldcColorData.get(0).getColor2();
        if (mList.size() > 0) {
            for (String data : mList) {
                @SuppressLint("InflateParams") View view = View.inflate(activity, R.layout.laiyuecom_tag_view, null);
                TextView tv = view.findViewById(R.id.tagTv);
                tv.setText(data);
                tv.setTextColor(Color.parseColor(chipTextColor));
                ActivityUtils.setRoundedBackground(tv, chipBackgroundColor, chipBackgroundColor, AppUtil.dip2px(activity, 10));
                layout.addView(view);
            }
        }
    }
    /**
     * Editable tags, bound from loadEditInfo's callback. Text with no # gives one chip; otherwise,
     * including empty text, it is split on # and empty pieces are dropped. With chips the edit
     * hint is cleared; with none it shows the complete-profile string. The list chosen by type (1
     * reads getG, others getF) is passed to ProfileEditManager.collectTagNames. The whole section
     * opens the label editor.
     */
    public void bindEditTags(Activity activity, String editData, FlexboxLayout layout,
            LinearLayout outerLl, TextView editTv, TLDCEditUserDetailInfo userDetailInfo, int type,
            String backgroundColor, String textColor) {
        DebugLog.info("PersonaCentreHelper_标签--参数= " + editData);
        layout.removeAllViews();
        List<TLDCEditInfoOne> list = type == 1 ? userDetailInfo.getG() : userDetailInfo.getF();
        layout.setVisibility(View.VISIBLE);
        outerLl.setVisibility(View.VISIBLE);
        List<TLDCColorData> tldcColorData = buildColorList(backgroundColor, textColor);
        List<String> mList = new ArrayList<>();
        if (!TextUtils.isEmpty(editData) && !editData.contains("#")) {
            mList.add(editData);
        } else {
            List<String> asList = Arrays.asList(ActivityUtils.splitString(editData, "#"));
            if (asList != null && asList.size() > 0) {
                DebugLog.info("得到的标签个数= 添加前2= 标签_data为空_" + asList + "_List_" + asList.size());
                for (int i = 0; i < asList.size(); i++) {
                    if (!TextUtils.isEmpty(asList.get(i))) {
                        mList.add(asList.get(i));
                    }
                }
            }
        }
        DebugLog.info("PersonaCentreHelper_得到的标签个数= " + mList.size() + "--列表= " + mList);
        List<String> tagNameList = new ArrayList<>(9);
        ProfileEditManager.getInstance().collectTagNames(list);
        String chipBackgroundColor = tldcColorData.get(0).getColor1();
        String chipTextColor = tldcColorData.get(0).getColor2();
        if (mList.size() > 0) {
            editTv.setText("");
            for (String data : mList) {
                tagNameList.add(data);
                @SuppressLint("InflateParams") View view = View.inflate(activity, R.layout.laiyuecom_tag_view, null);
                TextView tv = view.findViewById(R.id.tagTv);
                tv.setText(data);
                tv.setTextColor(Color.parseColor(chipTextColor));
                ActivityUtils.setRoundedBackground(tv, chipBackgroundColor, chipBackgroundColor, AppUtil.dip2px(activity, 10));
                layout.addView(view);
            }
        } else {
            editTv.setText(activity.getString(R.string.personal_complete));
        }
        outerLl.setOnClickListener(v -> onEditLabelClick(v));
    }

    /**
     * Type 1 fetches the edit details and binds editable tags; other types bind read-only tags
     * from getBase.
     */
    public void bindIntroduce(Activity activity, TLDCPersonaRespond userInfo, long userId, int type) {
        if (activity == null) {
            return;
        }
        IntroduceView mIntroduceView = activity.findViewById(R.id.mIntroduceView);
        if (mIntroduceView != null) {
            mIntroduceView.bindData(userInfo.getIc(), userInfo.getIm(), false, type == 1);
        }
        if (type == 1) {
            loadEditInfo(activity, userInfo);
        } else {
            bindTagsAll(activity, userInfo);
        }
    }

    /**
     * getZ of 1 or 2 shows the followed icon and text, coloured main_color under the dynamic theme
     * and dynamic_main_color otherwise. Other values show the follow icon in grey. The click
     * listener is set again on every call and captures this userInfo.
     */
    public void bindFollowButton(Activity activity, long userId, TLDCPersonaRespond userInfo) {
        int followStatus = userInfo.getZ();
        TextView rtvLikeName = activity.findViewById(R.id.personaLikeButton);
        if (followStatus == 1 || followStatus == 2) {
            rtvLikeName.setCompoundDrawablesWithIntrinsicBounds(null,
                    activity.getDrawable(R.mipmap.laiyuecom_personal_button_liked), null,
                    null);
            rtvLikeName.setText(R.string.personal_btn_liked);
            if (ThemeUtil.isDynamicTheme()) {
                rtvLikeName.setTextColor(activity.getColor(R.color.main_color));
            } else {
                rtvLikeName.setTextColor(activity.getColor(R.color.dynamic_main_color));
            }
        } else {
            rtvLikeName.setCompoundDrawablesWithIntrinsicBounds(null,
                    activity.getDrawable(R.mipmap.laiyuecom_lib_personal_button_like), null,
                    null);
            rtvLikeName.setText(R.string.personal_btn_like);
            rtvLikeName.setTextColor(activity.getColor(R.color.color_4A4A4D));
        }
        FrameLayout likeBg = activity.findViewById(R.id.personaLikeBg);
        likeBg.setOnClickListener(v -> onLikeBgClick(userInfo, likeBg, activity, userId, v));
    }

    /**
     * Type 1 shows the editable love section; any other type the read-only text.
     */
    public void bindLove(Activity activity, TLDCPersonaRespond userInfo, long userId, int type) {
        if (activity == null || userInfo == null) {
            return;
        }
        if (type == 1) {
            bindLoveEditable(activity, userInfo);
        } else {
            bindLoveText(activity, userInfo);
        }
    }

    /**
     * The online row shows only when getF equals 在线 exactly, and the new badge only when getNewTag
     * is 1. It then binds the verify icon, levels and anti-fraud star. The guard and intimacy
     * icons are bound only on other users' pages.
     */
    public void bindOnlineAndNew(Activity activity, TLDCPersonaRespond userInfo, long userId, int type) {
        String online = userInfo.getF();
        LinearLayout onlineBg = activity.findViewById(R.id.personaOnlineBg);
        TextView onlineDesc = activity.findViewById(R.id.personaOnlineDesc);
        if (!TextUtils.isEmpty(online) && "在线".equals(online)) {
            onlineBg.setVisibility(View.VISIBLE);
            onlineBg.setBackgroundResource(R.drawable.laiyuecom_bg_personal_online);
            String text = activity.getString(R.string.personal_online);
            onlineDesc.setText(text);
        } else {
            onlineBg.setVisibility(View.GONE);
        }
        ImageView personaNewPerson = activity.findViewById(R.id.personaNewPersonIcon);

        if (userInfo.getNewTag() == 1) {
            personaNewPerson.setVisibility(View.VISIBLE);
            personaNewPerson.setImageResource(R.mipmap.laiyuecom_app_new_person_icon);
        } else
            personaNewPerson.setVisibility(View.GONE);
        bindVerifyIcon(activity, userInfo, userId, type);
        bindLevels(activity, userInfo, userId, type);
        bindAntiFraud(activity, userInfo, userId, type);
        if (CacheData.INSTANCE.getMUserId() != userId) {
            bindGuardIcon(activity, userInfo);
            bindIntimacyIcon(activity, userInfo);
        }
    }

    /**
     * Other-user album. With no photos it is hidden. Otherwise the title shows the count, for
     * example 个人相册(4), the thumbnails fill once, and both the section and the strip open the full
     * album with the user's getB.
     */
    public void bindAlbumSection(Activity activity, TLDCPersonaRespond userInfo, long userId) {
        if (activity == null || userInfo == null) {
            return;
        }

        LinearLayout albumParent = activity.findViewById(R.id.personaAlbumContainer);
        ImageView dynamicAlbumAdd = activity.findViewById(R.id.dynamicAlbumAdd);
        dynamicAlbumAdd.setVisibility(View.GONE);
        List<String> pics = userInfo.getP();
        if (pics == null || pics.size() <= 0) {
            albumParent.setVisibility(View.GONE);
        } else {
            albumParent.setVisibility(View.VISIBLE);
            DebugLog.info("相册图片：" + pics.size());
            TextView albumTitle = activity.findViewById(R.id.personaAlbumTitle);
            albumTitle.setText("个人相册" + "(" + pics.size() + ")");
            fillAlbumThumbs(activity, pics);
            albumParent.setOnClickListener(v -> onAlbumPreviewClick(userId, userInfo, v));
            View dynamicAlbumContainer = activity.findViewById(R.id.dynamicAlbumContainer);
            dynamicAlbumContainer.setOnClickListener(v -> onAlbumContainerClick(userId, userInfo, v));
        }
    }

    /**
     * Only shows the guard icon and never hides it, so a later bind with 0 leaves an earlier
     * VISIBLE state.
     */
    public void bindGuardIcon(Activity activity, TLDCPersonaRespond userInfo) {
        if (userInfo.getGuardNum() > 0) {
            ImageView guardIcon = activity.findViewById(R.id.personaMedalIconGuard);
            guardIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Own album: the section and the add button are always visible and the strip only with photos.
     * All three areas open the own album editor.
     */
    public void bindPreviewAlbum(Activity activity, TLDCPersonaRespond userInfo) {
        if (activity == null || userInfo == null) {
            return;
        }
        DebugLog.info("个人预览相册数据：" + userInfo.getP());
        List<String> pics = userInfo.getP();
        LinearLayout personaAlbumParent = activity.findViewById(R.id.personaAlbumContainer);
        ImageView dynamicAlbumAdd = activity.findViewById(R.id.dynamicAlbumAdd);
        LinearLayout dynamicAlbumContainer = activity.findViewById(R.id.dynamicAlbumContainer);
        TextView albumTitle = activity.findViewById(R.id.personaAlbumTitle);
        personaAlbumParent.setVisibility(View.VISIBLE);
        dynamicAlbumAdd.setVisibility(View.VISIBLE);
        if (pics != null && pics.size() > 0) {
            DebugLog.info("相册图片：" + pics.size());
            albumTitle.setText("个人相册" + "(" + pics.size() + ")");
            dynamicAlbumContainer.setVisibility(View.VISIBLE);
            fillAlbumThumbs(activity, pics);
        } else {
            albumTitle.setText("个人相册");
            dynamicAlbumContainer.setVisibility(View.GONE);
        }
        personaAlbumParent.setOnClickListener(v -> onAlbumEditClick(v));
        dynamicAlbumAdd.setOnClickListener(v -> onAlbumAddClick(v));
        dynamicAlbumContainer.setOnClickListener(v -> onAlbumListClick(v));
    }

    /**
     * A 0 resource id from ImageUtils means no icon. Like bindGuardIcon, this only ever shows the
     * icon.
     */
    public void bindIntimacyIcon(Activity activity, TLDCPersonaRespond userInfo) {
        int iconResId = ImageUtils.getIntimacyIcon(userInfo.getIntimacyLev());
        if (iconResId != 0) {
            ImageView intimacyIcon = activity.findViewById(R.id.personaMedalIconIntimacy);
            intimacyIcon.setVisibility(View.VISIBLE);
            intimacyIcon.setBackgroundResource(iconResId);
        }
    }

    /**
     * getHideLev 0 shows both levels, then hides either one on other users' pages when its level
     * is 0 or below; the own page keeps them even at level 0. Any non-zero getHideLev hides both.
     * updateLevel gets 0 for the treasure view and 1 for the charm view, and getB of 1 as isMan.
     */
    public void bindLevels(Activity activity, TLDCPersonaRespond userInfo, long userId, int type) {
        if (activity == null || userInfo == null) {
            return;
        }
        int hideLev = userInfo.getHideLev();
        LevelView treasureView = activity.findViewById(R.id.treasureView);
        LevelView charmView = activity.findViewById(R.id.charmView);
        if (hideLev == 0) {
            treasureView.setVisibility(View.VISIBLE);
            charmView.setVisibility(View.VISIBLE);
            boolean isMan = userInfo.getB() == 1;
            boolean isMe = userId == CacheData.INSTANCE.getMUserId();
            int treasureLevel = userInfo.getV();
            treasureView.updateLevel(treasureLevel, 0, isMe, isMan, false);
            if (!isMe && treasureLevel <= 0) {
                treasureView.setVisibility(View.GONE);
            }
            int charmLevel = userInfo.getCharmLev();
            charmView.updateLevel(charmLevel, 1, isMe, isMan, false);
            if (!isMe && charmLevel <= 0) {
                charmView.setVisibility(View.GONE);
            }
        } else {
            treasureView.setVisibility(View.GONE);
            charmView.setVisibility(View.GONE);
        }
        if (type == 1) {
            bindLevelClicks(activity, userInfo);
        }
    }

    /**
     * Up and down buttons show only on other users' pages when the own cached sex is not 0. Up
     * hides at index 0; next hides once the index reaches the page count minus one. Example:
     * useranim_num 2 with useranim_page 3 shows up and hides next.
     */
    public void bindUpDownButtons(Activity activity, long userId, int type) {
        if (activity == null) {
            return;
        }
        TextView personaUp = activity.findViewById(R.id.up_user);
        TextView personaNext = activity.findViewById(R.id.next_user);
        if (CacheData.INSTANCE.getMUserId() != userId && CacheData.INSTANCE.getMSex() != 0) {
            personaUp.setVisibility(View.VISIBLE);
            personaNext.setVisibility(View.VISIBLE);
            DebugLog.info("PersonaCentreHelper_显示" + CacheData.INSTANCE.getUseranim_num());
            if (CacheData.INSTANCE.getUseranim_num() < 1) {
                personaUp.setVisibility(View.GONE);
            } else {
                personaUp.setVisibility(View.VISIBLE);
            }
            if (CacheData.INSTANCE.getUseranim_num() >= CacheData.INSTANCE.getUseranim_page() - 1) {
                personaNext.setVisibility(View.GONE);
            } else {
                personaNext.setVisibility(View.VISIBLE);
            }
        } else {
            personaUp.setVisibility(View.GONE);
            personaNext.setVisibility(View.GONE);
        }
    }

    /**
     * The listeners are set whatever the buttons' visibility; bindUpDownButtons decides whether
     * they can be seen.
     */
    public void bindUpDownClicks(Activity activity, long userId, int type) {
        if (activity == null) {
            return;
        }
        View personaNext = activity.findViewById(R.id.next_user);
        personaNext.setOnClickListener(v -> onNextUserClick(activity, v));
        View personaUp = activity.findViewById(R.id.up_user);
        personaUp.setOnClickListener(v -> onPreviousUserClick(activity, v));
    }

    /**
     * The IP text is always set but shown only when getIpLocation is non-empty. Type 1 or the own
     * page shows getA directly and hides the remark view. Other pages ask AppUtil.getRemarkName,
     * and fillRemarkName fills both views in its callback.
     */
    public void bindNickName(Activity activity, TLDCPersonaRespond userInfo, long userId, int type) {
        if (activity == null || userInfo == null) {
            return;
        }
        TextView nickNameTv = activity.findViewById(R.id.personaNickName);
        TextView nickRemarkTv = activity.findViewById(R.id.personaNickName_remark);
        TextView ipAddressTv = activity.findViewById(R.id.ipAddressTv);
        ipAddressTv.setText("IP属地:" + userInfo.getIpLocation());
        DrawableHelper.INSTANCE.setVisible(ipAddressTv, !TextUtils.isEmpty(userInfo.getIpLocation()));
        if (type == 1 || CacheData.INSTANCE.getMUserId() == userId) {
            nickRemarkTv.setVisibility(View.GONE);
            AppUtil.setNickName(userInfo.getA(), nickNameTv, userInfo.isVip(), userInfo.isSvip());
        } else
            AppUtil.getRemarkName(userId, userInfo.getA(),
                    remark -> fillRemarkName(userId, userInfo, nickNameTv, nickRemarkTv, remark));
        // The excellent icon is only ever shown by this method, never hidden.
        if (userInfo.isSuperUser()) {
            ImageView personaExcellentIcon = activity.findViewById(R.id.personaExcellentIcon);
            if (personaExcellentIcon != null) personaExcellentIcon.setVisibility(View.VISIBLE);
        }
        bindVipIcon(activity, userInfo);
    }

    /**
     * Shows getN1 as the official tip only outside type 1 and when it is non-empty; otherwise the
     * tip is hidden.
     */
    public void bindOfficialTip(Activity activity, TLDCPersonaRespond userInfo, long userId, int type) {
        if (activity == null || userInfo == null) {
            return;
        }
        TextView tvOfficialTip = activity.findViewById(R.id.officialTip);
        if (tvOfficialTip == null) return;
        DebugLog.flowError("个人主页官方提示文案= " + userInfo.getN1());
        if (type == 1 || TextUtils.isEmpty(userInfo.getN1())) {
            tvOfficialTip.setVisibility(View.GONE);
            return;
        }
        if (!TextUtils.isEmpty(userInfo.getN1())) {
            tvOfficialTip.setVisibility(View.VISIBLE);
            tvOfficialTip.setText(userInfo.getN1());
        }
    }

    /**
     * getL1 of 1 picks the certified drawable and text, any other value the grey ones. The click
     * runs onRealPersonVerify through onRealPersonClick.
     */
    public void bindRealMan(Activity activity, TLDCPersonaRespond respond, long userId) {
        if (activity == null || respond == null) {
            return;
        }
        TextView realMan = activity.findViewById(R.id.personalRealMan);
        Drawable realManDrawable;
        if (respond.getL1() == 1) {
            realManDrawable = activity.getResources().getDrawable(R.mipmap.laiyuecom_lib_personal_real_man);
            realMan.setText(R.string.personal_certify_man_true);
        } else {
            realManDrawable = activity.getResources().getDrawable(R.mipmap.laiyuecom_lib_personal_real_man_normal);
            realMan.setText(R.string.personal_certify_man);
        }
        realMan.setCompoundDrawablesWithIntrinsicBounds(realManDrawable, null, null, null);
        realMan.setOnClickListener(v -> onRealPersonClick(respond, activity, userId, v));
    }

    /**
     * Same as bindRealMan for getM1, with the real-name drawables and texts and onRealNameVerify
     * behind the click.
     */
    public void bindRealName(Activity activity, TLDCPersonaRespond respond, long userId) {
        if (activity == null || respond == null) {
            return;
        }
        TextView realName = activity.findViewById(R.id.personalRealName);
        Drawable realNameDrawable;
        if (respond.getM1() == 1) {
            realNameDrawable = activity.getResources().getDrawable(R.mipmap.laiyuecom_lib_personal_real_name);
            realName.setText(R.string.personal_certify_name_true);
        } else {
            realNameDrawable = activity.getResources().getDrawable(R.mipmap.laiyuecom_lib_personal_real_name_normal);
            realName.setText(R.string.personal_certify_name);
        }
        realName.setCompoundDrawablesWithIntrinsicBounds(realNameDrawable, null, null, null);
        realName.setOnClickListener(v -> onRealNameClick(respond, activity, userId, v));
    }

    /**
     * Other-user dynamics. getDynamicInfo must be non-null, since size() is called on it. An empty
     * map or a non-zero getBlocked hides the section. Otherwise the title shows getV1, for example
     * 最新动态(12), and the thumbnails are rebuilt in map order. Both the section and the strip open
     * the full dynamics list.
     */
    public void bindDynamicsNormal(Activity activity, TLDCPersonaRespond respond, long userId, int type) {
        if (activity == null || respond == null) {
            return;
        }
        dynamicInfoMap = respond.getDynamicInfo();
        LinearLayout dynamicBg = activity.findViewById(R.id.personaDynamicContainer);
        TextView dynamicTitle = activity.findViewById(R.id.personaDynamicTitle);
        ImageView dynamicPicAdd = activity.findViewById(R.id.dynamicPicAdd);
        dynamicPicAdd.setVisibility(View.GONE);
        if (dynamicInfoMap.size() == 0 || respond.getBlocked() != 0) {
            dynamicBg.setVisibility(View.GONE);
            return;
        }
        dynamicBg.setVisibility(View.VISIBLE);
        dynamicTitle.setText("最新动态" + "(" + respond.getV1() + ")");
        LinearLayout dynamicPicContainer = activity.findViewById(R.id.dynamicPicContainer);
        dynamicPicContainer.removeAllViews();
        ArrayList<TLDCPersonaDynamicRespond> dynamicInfoList = new ArrayList<>();
        dynamicInfoMap.forEach((dynamicInfo, dynamicInfoRespond) -> {
            collectDynamicRespond(dynamicInfoList, dynamicInfo, dynamicInfoRespond);
        });
        dynamicInfoMap.forEach((dynamicInfo, dynamicInfoRespond) -> {
            bindDynamicItem(activity, userId, respond, dynamicPicContainer, dynamicInfoList,
                    dynamicInfo, dynamicInfoRespond);
        });
        dynamicBg.setOnClickListener(v -> onDynamicClick(respond, userId, v));
        dynamicPicContainer.setOnClickListener(v -> onDynamicPicClick(respond, userId, v));
    }

    /**
     * When both the channel check and CacheData.isCheckServer() are true, the phone row is hidden
     * and nothing is bound. Otherwise getI1 of 1 shows the certified drawable and text and other
     * values the grey ones.
     */
    public void bindPhone(Activity activity, TLDCPersonaRespond respond, long userId) {
        if (activity == null || respond == null) {
            return;
        }
        TextView phone = activity.findViewById(R.id.personalPhone);
        if (AppConfig.isHuaweiChannel() && CacheData.INSTANCE.isCheckServer()) {
            phone.setVisibility(View.GONE);
            return;
        }
        phone.setVisibility(View.VISIBLE);
        Drawable phoneDrawable;
        if (respond.getI1() == 1) {
            phoneDrawable = activity.getResources().getDrawable(R.mipmap.laiyuecom_lib_personal_phone);
            phone.setText(R.string.personal_certify_phone_true);
        } else {
            phoneDrawable = activity.getResources().getDrawable(R.mipmap.laiyuecom_lib_personal_phone_normal);
            phone.setText(R.string.personal_certify_phone);
        }
        phone.setCompoundDrawablesWithIntrinsicBounds(phoneDrawable, null, null, null);
        phone.setOnClickListener(v -> onPhoneCertClick(respond, activity, userId, v));
    }

    /**
     * Own dynamics preview: the section and the add button are always visible. With no dynamics
     * the title has no count and the strip hides. Taps on the section, the own entry or the add
     * button open the own dynamics page.
     */
    public void bindDynamicsPreview(Activity activity, TLDCPersonaRespond respond, long userId, int type) {
        if (activity == null || respond == null) {
            return;
        }
        dynamicInfoMap = respond.getDynamicInfo();
        LinearLayout dynamicContainer = activity.findViewById(R.id.personaDynamicContainer);
        LinearLayout dynamicPicContainer = activity.findViewById(R.id.dynamicPicContainer);
        ImageView dynamicPicAdd = activity.findViewById(R.id.dynamicPicAdd);
        TextView preDynamicTitle = activity.findViewById(R.id.personaDynamicTitle);
        FrameLayout personaDynamicMy = activity.findViewById(R.id.personaDynamicMy);
        dynamicContainer.setVisibility(View.VISIBLE);
        dynamicPicAdd.setVisibility(View.VISIBLE);
        if (dynamicInfoMap == null || dynamicInfoMap.size() <= 0) {
            preDynamicTitle.setText("最新动态");
            dynamicPicContainer.setVisibility(View.GONE);
        } else {
            preDynamicTitle.setText("最新动态" + "(" + respond.getV1() + ")");
            dynamicPicContainer.setVisibility(View.VISIBLE);
            fillDynamicPics(activity, userId, respond, dynamicInfoMap);
        }
        dynamicContainer.setOnClickListener(v -> onMomentsClick(activity, v));
        personaDynamicMy.setOnClickListener(v -> onMyDynamicClick(v));
        dynamicPicAdd.setOnClickListener(v -> onDynamicAddBtnClick(v));
    }

    /**
     * getA is set as the bar title, so userInfo must be non-null. Type 1 shows the edit button,
     * which opens the editor with type 0; other types show the more button, which toggles the
     * blacklist.
     */
    public void bindTitleBar(Activity activity, TLDCPersonaRespond userInfo, long userId, int type) {
        if (activity == null) {
            return;
        }
        ImageView personaMore = activity.findViewById(R.id.personaMore);
        ImageView personaEdit = activity.findViewById(R.id.personaEdit);
        TextView personaName = activity.findViewById(R.id.personaName);
        personaName.setText(userInfo.getA());
        if (type == 1) {
            personaMore.setVisibility(View.GONE);
            personaEdit.setVisibility(View.VISIBLE);
            personaEdit.setOnClickListener(v -> onEditClick(activity, v));
        } else {
            personaMore.setVisibility(View.VISIBLE);
            personaEdit.setVisibility(View.GONE);
            personaMore.setOnClickListener(v -> onBlacklistClick(userInfo, activity, userId, v));
        }
    }

    /**
     * Picks the layout by theme, checked in this order: ui7 or ui6 share one layout, ui8 has its
     * own, anything else gets the default.
     */
    public int getLayoutRes() {
        if (ThemeUtil.isUi7() || ThemeUtil.isUi6()) {
            return R.layout.laiyuecom_persona_home_layout_ui7;
        }
        if (ThemeUtil.isUi8()) {
            return R.layout.laiyuecom_persona_home_layout_ui8;
        }
        return R.layout.laiyuecom_persona_home_layout;
    }

    /**
     * The verify badge shows when getL1 is 1; only type 1 wires its click to the verification
     * centre.
     */
    public void bindVerifyIcon(Activity activity, TLDCPersonaRespond userInfo, long userId, int type) {
        if (activity == null || userInfo == null) return;
        ImageView personalVerify = activity.findViewById(R.id.personaVerifyIcon);
        boolean isVerified = userInfo.getL1() == 1;
        if (isVerified) {
            personalVerify.setVisibility(View.VISIBLE);
            personalVerify.setImageResource(R.mipmap.laiyuecom_my_icon_true);
        } else {
            personalVerify.setVisibility(View.GONE);
        }
        if (type == 1) {
            personalVerify.setOnClickListener(v -> onVerifyIconClick(activity, v));
        }
    }

    /**
     * The theme is applied to the rounded container when it implements RoundViewHost. The
     * video-cover entry shows only in type 1 when the own cached sex is 0.
     */
    public void bindVideoPhoto(Activity activity, TLDCPersonaRespond userInfo, long userId, int type) {
        if (activity == null || userInfo == null) {
            return;
        }
        LinearLayout video = activity.findViewById(R.id.personVideoPhotoView);
        if (video instanceof RoundViewHost) {
            ((RoundViewHost) video).getDelegate().applyTheme(ThemeUtil.getThemeCode());
        }
        if (type == 1 && CacheData.INSTANCE.getMSex() == 0) {
            video.setVisibility(View.VISIBLE);
            video.setOnClickListener(v -> onVideoCoverClick(activity, v));
        } else {
            video.setVisibility(View.GONE);
        }
    }

    /**
     * svip takes priority over vip; with neither, the icon is hidden.
     */
    public void bindVipIcon(Activity activity, TLDCPersonaRespond userInfo) {
        if (activity == null || userInfo == null) {
            return;
        }
        ImageView vipIcon = activity.findViewById(R.id.personaVipIcon);
        if (userInfo.isSvip()) {
            DebugLog.info("PersonaCentreHelper_主页我是-isSvip--" + userInfo.isSvip());
            vipIcon.setVisibility(View.VISIBLE);
            vipIcon.setImageResource(R.mipmap.laiyuecom_lib_svip_small_icon);
        } else if (userInfo.isVip()) {
            DebugLog.info("主页我是--isVip--" + userInfo.isVip());
            vipIcon.setVisibility(View.VISIBLE);
            vipIcon.setImageResource(R.mipmap.laiyuecom_lib_vip_small_icon);
        } else vipIcon.setVisibility(View.GONE);
    }

    /**
     * Must run before gifts can be sent. It finds the panel and display, attaches the display's
     * views, and gives the panel familyId and this helper as its chat handler. familyId is copied
     * here, so setCurrentUserId has to run first. The gift button shows only when the theme
     * enables it.
     */
    public void initGift(Activity mActivity) {
        giftPanel = mActivity.findViewById(R.id.mGiftPanel);
        giftDisplayView = mActivity.findViewById(R.id.mGiftDisplayView);
        if (giftDisplayView != null) {
            giftDisplayView.attachViews();
        }
        if (giftPanel != null) {
            giftPanel.setRoomId(familyId);
            giftPanel.setOnIChatHandle(this);
        }
        View giftButton = mActivity.findViewById(R.id.personaGiftButton);
        if (giftButton != null) {
            boolean display = ThemeUtil.isGiftButtonEnabled();
            if (display) {
                DrawableHelper.INSTANCE.show(giftButton);
                giftButton.setOnClickListener(v -> onGiftButtonClick(v));
            }
        }
    }

    /**
     * With a voice URL the player view replaces the record entry and toggles playback, and
     * getVoicePlay of 1 starts playing at once. Without one the player is hidden; type 1 shows the
     * record entry and other types leave its visibility unchanged. voicePlayView is stored for
     * releaseVoice.
     */
    public void bindVoice(Activity activity, TLDCPersonaRespond respond, long userId, int type) {
        if (activity == null || respond == null) return;
        String voiceSign = respond.getVoiceSign();
        int voiceTime = respond.getVoiceTime();
        voicePlayView = activity.findViewById(R.id.voicePlayView);
        voicePlayView.setDuration(voiceTime, 0);
        RoundLinearLayout recordView = activity.findViewById(R.id.personRecordVoiceView);
        if (!TextUtils.isEmpty(voiceSign)) {
            voicePlayView.setVisibility(View.VISIBLE);
            recordView.setVisibility(View.GONE);
            voicePlayView.setOnPlayClickListener(play -> onVoiceToggle(voiceSign, play));
            if (respond.getVoicePlay() == 1) {
                voicePlayView.startPlaying();
                playVoice(voiceSign, voicePlayView);
            }
            voicePlayView.bindInfo(respond, userId);
        } else {
            voicePlayView.setVisibility(View.GONE);
            if (type == 1) {
                recordView.setVisibility(View.VISIBLE);
                recordView.setOnClickListener(v -> onRecordVoiceClick(activity, v));
            }
        }
    }

    /**
     * Read-only love text: the section shows only when getT1 is non-empty, and the edit hint is
     * always hidden.
     */
    public void bindLoveText(Activity activity, TLDCPersonaRespond userInfo) {
        if (activity == null || userInfo == null) {
            return;
        }
        LinearLayout personaLoveLl = activity.findViewById(R.id.personaLoveLl);
        TextView personaLoveEdit = activity.findViewById(R.id.personaLoveEdit);
        TextView personaLoveTxt = activity.findViewById(R.id.personaLoveTxt);
        personaLoveEdit.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(userInfo.getT1())) {
            personaLoveLl.setVisibility(View.VISIBLE);
            personaLoveTxt.setText(userInfo.getT1());
        } else
            personaLoveLl.setVisibility(View.GONE);
    }

    /**
     * Read-only tags. It hides both edit hints, then binds character tags from getBase's getF and
     * hobby tags from its getG with fixed pink and purple colour pairs; getBase must be non-null.
     */
    public void bindTagsAll(Activity activity, TLDCPersonaRespond userInfo) {
        if (activity == null) {
            return;
        }
        activity.findViewById(R.id.personaCharacterEdit).setVisibility(View.GONE);
        activity.findViewById(R.id.personaInterestEdit).setVisibility(View.GONE);
        TLDCEditUserBaseInfo baseInfo = userInfo.getBase();
        LinearLayout personaCharacterParent = activity.findViewById(R.id.personaCharacterParent);
        FlexboxLayout personaCharacterContainer = activity.findViewById(R.id.personaCharacterContainer);
        bindTags(activity, baseInfo.getF(), personaCharacterContainer, personaCharacterParent, "#FFE5EF", "#FF5596");
        LinearLayout personHobbyParent = activity.findViewById(R.id.personaHobbyParent);
        FlexboxLayout personaHobbyContainer = activity.findViewById(R.id.personaHobbyContainer);
        bindTags(activity, baseInfo.getG(), personaHobbyContainer, personHobbyParent, "#E9E4FF", "#7A60FF");
    }

    /**
     * The editable love section is always visible. With text the hint is emptied; without it the
     * complete-profile hint shows. Both the section and the certificate area open the signature
     * editor.
     */
    public void bindLoveEditable(Activity activity, TLDCPersonaRespond userInfo) {
        if (activity == null || userInfo == null) {
            return;
        }
        LinearLayout loveParent = activity.findViewById(R.id.personaLoveLl);
        TextView loveEdit = activity.findViewById(R.id.personaLoveEdit);
        TextView loveText = activity.findViewById(R.id.personaLoveTxt);
        loveParent.setVisibility(View.VISIBLE);
        loveEdit.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(userInfo.getT1())) {
            loveText.setVisibility(View.VISIBLE);
            loveText.setText(userInfo.getT1());
            loveEdit.setText("");
        } else {
            loveText.setVisibility(View.GONE);
            String text = activity.getString(R.string.personal_complete);
            loveEdit.setText(text);
        }
        loveParent.setOnClickListener(v -> onLoveEditClick(activity, userInfo, v));
        View loveCert = activity.findViewById(R.id.personaLoveFl);
        loveCert.setOnClickListener(v -> onLoveCertClick(activity, userInfo, v));

    }

    /**
     * Shows the edit hints at once, then requests the own user's edit details. Only a
     * TLDCEditUserDetailInfo result rebinds both tag groups, with views looked up again inside the
     * callback; other results leave the chips as they were.
     */
    public void loadEditInfo(Activity activity, TLDCPersonaRespond userInfo) {
        if (activity == null) {
            return;
        }
        TextView personaCharacterEdit = activity.findViewById(R.id.personaCharacterEdit);
        TextView personaInterestEdit = activity.findViewById(R.id.personaInterestEdit);
        personaCharacterEdit.setVisibility(View.VISIBLE);
        personaInterestEdit.setVisibility(View.VISIBLE);
        ApiRequests.fetchEditUserDetail(new TLDCEditUserDetailRequest(CacheData.INSTANCE.getMUserId()),
                null, new CallbackAdapter() {
                    @Override
                    public void onSuccess(Object data, String successMsg, int successCode, int requestCode) {
                        super.onSuccess(data, successMsg, successCode, requestCode);
                        DebugLog.info("编辑资料接口获取成功--object= " + data + "--code= " + successCode);
                        if (data instanceof TLDCEditUserDetailInfo) {
                            TLDCEditUserDetailInfo userDetailInfo = (TLDCEditUserDetailInfo) data;
                            TLDCEditUserBaseInfo baseInfo = userInfo.getBase();
                            LinearLayout personaCharacterParent = activity.findViewById(R.id.personaCharacterParent);
                            TextView personaCharacterEdit = activity.findViewById(R.id.personaCharacterEdit);
                            FlexboxLayout personaCharacterContainer = activity.findViewById(R.id.personaCharacterContainer);
                            bindEditTags(activity, baseInfo.getF(), personaCharacterContainer, personaCharacterParent, personaCharacterEdit, userDetailInfo, 0, "#FFE5EF", "#FF5596");
                            LinearLayout personHobbyParent = activity.findViewById(R.id.personaHobbyParent);
                            TextView personaInterestEdit = activity.findViewById(R.id.personaInterestEdit);
                            FlexboxLayout personaHobbyContainer = activity.findViewById(R.id.personaHobbyContainer);
                            bindEditTags(activity, baseInfo.getG(), personaHobbyContainer, personHobbyParent, personaInterestEdit, userDetailInfo, 1, "#E9E4FF", "#7A60FF");
                        }
                    }
                });
    }

    /**
     * Clears the shown gifts and hides the panel; the null checks allow calling it before
     * initGift.
     */
    public void releaseGift() {
        if (giftDisplayView != null) {
            giftDisplayView.clearGifts();
        }
        if (giftPanel != null) {
            giftPanel.hide();
        }
    }

    /**
     * Starts from ActivityHolder's activity, not from a parameter.
     */
    public void gotoAlbumEdit() {
        DebugLog.info("编辑页面跳转编辑相册页面--");
        ActivityUtils.startActivityFinish(ActivityHolder.getFragmentActivity(), AlbumOwnActivity.class, false);
    }

    /**
     * Passes userId and sex extras to the album page.
     */
    public void gotoAlbum(long userId, int sex) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("userId", userId);
        extras.put("sex", sex);
        ActivityUtils.startActivityWithExtrasFinish(ActivityHolder.getFragmentActivity(), AlbumActivity.class, extras, false);
    }

    /**
     * Only type 0 records the add-moment event; every caller in this document passes 0.
     */
    public void gotoDynamicSelf(int type) {
        DebugLog.info("个人预览页动态--跳转我的动态页");
        ActivityUtils.startActivityFinish(ActivityHolder.getFragmentActivity(), DynamicSelfActivity.class, false);
        if (type == 0) {
            AppUtil.trackEvent(ActivityHolder.getFragmentActivity(), "click_AddMonmentBT_InMainStateHP");
        }
    }

    /**
     * Indicator callback target: a highlight-only pass that reloads no thumbnails.
     */
    private void bindBannerWrapper(List<View> bgViews, List<FrameLayout> frameLayouts, List<ImageView> imageViews,
            boolean isVideo, List<String> videoCovers, View.OnClickListener smallBannerClick, int position) {
        updateBannerItems(bgViews, frameLayouts, imageViews, isVideo, videoCovers, position, smallBannerClick, false);
    }

    /**
     * Both album taps open the same page with the same extras.
     */
    private void onAlbumPreviewClick(long userId, TLDCPersonaRespond userInfo, View v) {
        gotoAlbum(userId, userInfo.getB());
    }

    private void onAlbumContainerClick(long userId, TLDCPersonaRespond userInfo, View v) {
        gotoAlbum(userId, userInfo.getB());
    }

    private void onAlbumEditClick(View v) {
        gotoAlbumEdit();
    }

    private void onAlbumAddClick(View v) {
        gotoAlbumEdit();
    }

    private void onAlbumListClick(View v) {
        gotoAlbumEdit();
    }

    private void bindDynamicItem(Activity activity, long userId, TLDCPersonaRespond userInfo, LinearLayout dynamicPicContainer, ArrayList<TLDCPersonaDynamicRespond> dynamicInfoList, TLDCDynamicInfo dynamicInfo, TLDCPersonaDynamicRespond dynamicInfoRespond) {
        addDynamicThumb(activity, userId, userInfo, dynamicPicContainer, dynamicInfo, smallMargin,
                imageSize, imageSpacing, dynamicInfoList, dynamicInfoRespond);
    }

    private void onDynamicClick(TLDCPersonaRespond userInfo, long userId, View v) {
        openDynamicList(userInfo, userId);
    }

    /**
     * Requests the gift list for familyId. On success, when the panel exists, the result is cast
     * to TLDCGiftWithTab, loaded into the panel and shown.
     */
    private void loadGiftList() {
        ApiRequests.requestGiftList(familyId, null, 0, 0L, new CallbackAdapter() {
            @Override
            public void onSuccess(Object responseInfo, String msg, int code, int requestType) {
                super.onSuccess(responseInfo, msg, code, requestType);
                if (giftPanel != null) {
                    giftPanel.setGiftData((TLDCGiftWithTab) responseInfo);
                    giftPanel.initGift();
                    giftPanel.show();
                }
            }
        });
    }

    private void onDynamicPicClick(TLDCPersonaRespond userInfo, long userId, View v) {
        openDynamicList(userInfo, userId);
    }

    private void onMyDynamicClick(View v) {
        gotoDynamicSelf(0);
    }

    private void onDynamicAddBtnClick(View v) {
        gotoDynamicSelf(0);
    }

    private void onGiftButtonClick(View v) {
        loadGiftList();
    }

    /**
     * The bundle carries key_user_id; the title and every medal item open the full medal list the
     * same way.
     */
    private static void onMedalTitleClick(Bundle bundle, View v) {
        com.blankj.utilcode.util.ActivityUtils.startActivity(bundle, MedalListActivity.class);
    }

    private static void onMedalItemClick(Bundle bundle, BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
        com.blankj.utilcode.util.ActivityUtils.startActivity(bundle, MedalListActivity.class);
    }

    /**
     * A medal counts as owned only when its status is 1.
     */
    private static boolean isMedalOwned(TLDCMedalBean s) {
        return s.getStatus() == 1;
    }

    private void bindAntiFraudClick(Activity activity, TLDCPersonaRespond userInfo, ImageView
            antiV) {
        antiV.setOnClickListener(v -> onAntiFraudStarClick(userInfo, antiV, activity, v));
    }

    /**
     * Sends the invite with the own id and familyId; TestRequestCallback receives this helper, the
     * activity and the uid.
     */
    private void requestPersonalityTest(Activity activity, String uid) {
        TLDCUserCoReportReq coReportReq = new TLDCUserCoReportReq(CacheData.INSTANCE.getMUserId(), familyId);
        RequestManagerNew.personalityTestInvite(coReportReq, new TestRequestCallback(this, activity, uid));
    }

    private void bindStrikeClickMale(Activity activity, TLDCPersonaRespond userInfo, long userId) {
        if (activity == null || userInfo == null) {
            return;
        }
        View view = activity.findViewById(R.id.personaStrikeButton);
        view.setOnClickListener(v -> onPaiClickMale(userInfo, activity, userId, v));
    }

    private void bindStrikeClickFemale(Activity activity, TLDCPersonaRespond userInfo, long userId) {
        if (activity == null || userInfo == null) {
            return;
        }
        View view = activity.findViewById(R.id.personaStrikeButton);
        view.setOnClickListener(v -> onPatClickFemale(userInfo, activity, userId, v));
    }

    private void bindChatClick(Activity activity, TLDCPersonaRespond userInfo, long userId) {
        if (activity == null || userInfo == null) {
            return;
        }
        activity.findViewById(R.id.personaChatButton)
                .setOnClickListener(v -> onChatClick(userInfo, userId, v));
    }

    private void clearUserData() {
    }

    private void onEditClick(Activity activity, View view) {
        gotoEditProfile(activity, 0);
    }

    private static void onVideoCoverClick(Activity activity, View it) {
        AppUtil.jumpToVideoCoverPage(activity);
    }

    /**
     * Only a play request starts audio; a false value does nothing here.
     */
    private void onVoiceToggle(String voiceUrl, boolean play) {
        if (play) {
            playVoice(voiceUrl, voicePlayView);
        }
    }

    /**
     * A response code of 0 shows the given success text; any other code shows the message from the
     * response.
     */
    public void sendFollowInvite(long userId, int type, String successMsg) {
        TopicSquareRequest.requestNoticeAuth(userId, type, new CallbackAdapter() {
            @Override
            public void onSuccess(Object responseInfo, String msg, int code, int requestType) {
                if (code != 0) {
                    ToastUtil.showMessage(msg);
                } else {
                    ToastUtil.showMessage(successMsg);
                }
            }
        });
    }

    /**
     * Setter for familyId. initGift, bindFamily and the gift and test requests read it, so call it
     * before them.
     */
    public void setCurrentUserId(long id) {
        familyId = id;
    }

    /**
     * Sends the gift as an IM message to String.valueOf(familyId) with the stored nickName. On
     * success, a prop gift is shown as a notice message and other gifts as an IM gift message.
     */
    @Override
    public void onGiftSendSuccess(TLDCGold gold, TLDCGift gift, int
            giftNum) {
        MessageSender2.INSTANCE.sendGift(gold, gift, giftNum, String.valueOf(familyId), "", nickName, new ImCallback() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                if (giftDisplayView != null) {
                    if (gift != null && gift.isProp()) {
                        giftDisplayView.handleNoticeMessage(message);
                    } else {
                        giftDisplayView.handleImMessage(message);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    public long getCurrentUserId() {
        return familyId;
    }

    public boolean isVoicePlaying() {
        return voicePlaying;
    }
}
