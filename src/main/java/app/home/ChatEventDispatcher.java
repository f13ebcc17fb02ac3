/*
 * Routes chat-page events to server requests, screen launches, dialogs and IM actions, choosing
 * the branch from each event's integer flag and using the top Activity at dispatch time as the UI
 * context. Most request branches pass the same flag and a callback from createDefaultCallback, so
 * the response can be told apart by flag. Banner loads, image compression and the forbid-gift
 * dialog report back to the page through postChatEvent, again under the flag that started them.
 * The dispatcher keeps a little per-page state: the open WebDialog, the FamilyJoinManager built by
 * the family join and create branches, and the target id and sending user used by the gift lookup.
 * disposeRequest clears that state and closes the web dialog.
 */
package app.home;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.HorizontalScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.imsdk.message.IMMessageUtil;
import com.jaltavel.baselibrary.base.BaseDialogFragment;
import com.jaltavel.baselibrary.base.BaseSimpleActivity;
import com.jaltavel.baselibrary.bean.TLDCFamilyBlackReq;
import com.jaltavel.baselibrary.bean.TLDCFamilyGiftUser;
import com.jaltavel.baselibrary.bean.TLDCFamilySimpleInfo;
import com.jaltavel.baselibrary.bean.TLDCGiftMsg;
import com.jaltavel.baselibrary.bean.TLDCGiftWallVOList;
import com.jaltavel.baselibrary.bean.TLDCImPageInfo;
import com.jaltavel.baselibrary.bean.TLDCImQuestionRequest;
import com.jaltavel.baselibrary.bean.TLDCMyHelloContentCfg;
import com.jaltavel.baselibrary.bean.TLDCRoomUserOptReq;
import com.jaltavel.baselibrary.bean.TLDCSendGift;
import com.jaltavel.baselibrary.bean.TLDCSendImMessageRequest;
import com.jaltavel.baselibrary.bean.TLDCSendInviteRequest;
import com.jaltavel.baselibrary.bean.TLDCTrueWordRequest;
import com.jaltavel.baselibrary.bean.TLDCWishListRequest;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.event.TLCFChatPageEventRes;

import app.auction.FamilyUserInfoHelper;

import java.io.File;
import java.util.List;

import app.support.FamilyJoinManager;

import app.media.ActivityUtils;
import app.media.Logger;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import app.chat.im.UserIdListCallback;


import zyxd.fish.chat.base.BaseChatActivity;
import zyxd.fish.chat.data.bean.TLCFMessageReadBean;
import zyxd.fish.chat.data.bean.TLDCGiftVipSendRequest;
import zyxd.fish.chat.data.bean.TLDCMedalInviteData;
import zyxd.ycm.live.data.BannerInitData;
import zyxd.ycm.live.data.BannerLocation;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.data.MemorialWall;
import zyxd.ycm.live.ui.memorial.MemorialWallActivity;
import zyxd.ycm.live.ui.vip.VipActivity;
import zyxd.ycm.live.utils.AppLaunchHelper;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.BusinessHelper;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.DialogUtil;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.web.WebDialog;

/**
 * 聊天页面事件分发器
 */
public class ChatEventDispatcher extends ChatPagePresenter {
    
    /**
     * Created by flag 65 or 71; flag 72 sends join requests through it, so when neither has run
     * yet the join request is dropped.
     */
    private FamilyJoinManager pageDialog;
    /**
     * Target passed to the memorial gift dialog by flag 64: the parsed msg, or -1 when msg is
     * empty; it is read when the gift lookup answers, not when the event arrives.
     */
    private int targetId = -1;
    /**
     * At most one WebDialog is held: flag 52 dismisses the previous one before creating another,
     * and the dismiss listener clears this field.
     */
    private WebDialog webDialog;
    /**
     * First user of a TLDCGiftMsg's sender list; flag 64 leaves it unchanged when that list is
     * null or empty or the payload is a plain Long, so an earlier user can remain.
     */
    private TLDCFamilyGiftUser sendGiftUser = null;

    /**
     * The superclass disposes first; the web dialog is dismissed before the fields are nulled so
     * an open dialog is closed and not just forgotten.
     */
    @Override
    public void disposeRequest() {
        super.disposeRequest();
        dismissWebDialog();
        sendGiftUser = null;
        webDialog = null;
    }

    /**
     * Does nothing when no dialog is held, and clears the field after dismissing, so a second call
     * is a no-op.
     */
    public void dismissWebDialog() {
        if (null != webDialog) {
            webDialog.dismissDialog();
            webDialog = null;
        }
    }

    /**
     * 主分发方法 - 按 flag 分发聊天页面事件
     */
    public void handleChatPageEvent(TLCFChatPageEventRes event) {
        // The flag picks the branch; msg is parsed per branch as a user id, URL or text, and data
        // is an untyped payload whose expected type depends on the flag.
        int flag = event.getFlag();
        int code = event.getCode();
        String msg = event.getMsg();
        Object data = event.getData();
        // Looked up once per event; branches that open screens or dialogs mostly check
        // isActivityDestroyed on it first.
        Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();

        switch (flag) {
            case 1:
                // Flag 1: msg holds the user id; a Long payload is forwarded as the extra value,
                // any other payload becomes 0.
                long extra = data instanceof Long ? (Long) data : 0L;
                ApiRequests.requestUserInfo(ActivityUtils.toLongSafe(event.getMsg()), null, flag, extra, createDefaultCallback());
                break;
            case 2:
                // A payload of another type sends nothing.
                if (data instanceof TLDCSendGift) {
                    ApiRequests.sendGift2((TLDCSendGift) data, null, flag, createDefaultCallback());
                }
                break;
            case 3:
                // Direct cast: a payload of another type throws ClassCastException.
                ApiRequests.sendImMessage((TLDCSendImMessageRequest) data, null, flag, createDefaultCallback());
                break;
            case 4:
                if (!ActivityUtils.isActivityDestroyed(activity)) {
                    // Compression runs asynchronously; the resulting file reaches the page through
                    // sendCompressedImage under flag 4, together with the original msg.
                    AppUtil.compressImage(activity, msg, file -> sendCompressedImage(msg, flag, file));
                }
                break;
            case 7:
                if (!ActivityUtils.isActivityDestroyed(activity)) {
                    MFGT.INSTANCE.gotoUserInfoActivity(activity, ActivityUtils.toLongSafe(msg));
                }
                break;
            case 8:
                openGuardDialog((TLDCImPageInfo) data, msg);
                break;
            case 9:
                checkGuardConfirm(data);
                break;
            case 10:
                DialogUtil.showRechargeDialog();
                break;
            case 11:
                openImPage(data, msg);
                break;
            case 51:
                if (!ActivityUtils.isActivityDestroyed(activity)) {
                    AppUtil.jumpToMyWebPageUserId(activity, msg, "", false);
                }
                break;
            case 14:
                if (!ActivityUtils.isActivityDestroyed(activity)) {
                    // The activity must be an AppCompatActivity, and msg is converted to the long
                    // id passed to callVideo.
                    new VideoCallDialer().callVideo((AppCompatActivity) activity, AppUtil.toLong(event.getMsg()));
                }
                break;
            case 15:
                // Results come back through showChatPageBanner, which posts them under flag 15
                // only when the list is non-empty.
                BannerInitData.getInstance().getBannerInfo(BannerLocation.CHAT_PAGE_AD, this::showChatPageBanner);
                break;
            case 16:
                refreshRequest(flag);
                break;
            case 45:
                if (data instanceof TLDCImQuestionRequest) {
                    ApiRequests.requestQuestion2((TLDCImQuestionRequest) data, null, flag, createDefaultCallback());
                }
                break;
            case 17:
                gotoAddHello();
                break;
            case 18:
                sendQuickMessage((TLDCMyHelloContentCfg) data, msg, flag);
                break;
            case 19:
                markRead(msg);
                break;
            case 20:
                if (!ActivityUtils.isActivityDestroyed(activity)) {
                    AppUtil.showRefuseDialog(activity, msg);
                }
                break;
            case 32:
                showSendPictureTips(msg, flag, createDefaultCallback());
                break;
            case 22:
                showConfirmDialog(msg, flag, createDefaultCallback());
                break;
            case 34:
                if (!ActivityUtils.isActivityDestroyed(activity)) {
                    showTipsDialog(activity, msg);
                }
                break;
            case 54:
                fetchUserMoney(flag, createDefaultCallback());
                break;
            case 52:
                if (!ActivityUtils.isActivityDestroyed(activity)) {
                    dismissWebDialog();
                    webDialog = new WebDialog();
                    webDialog.loadUrl(msg);
                    // Without a payload the dialog keeps its own show type; a non-Integer payload
                    // throws ClassCastException on the cast, which is caught and replaced by show
                    // type 2.
                    if (data != null) {
                        try {
                            webDialog.setShowType((Integer) data);
                        } catch (Exception e) {
                            webDialog.setShowType(2);
                        }
                    }
                    // The listener uses the activity captured when the event arrived, notifies it
                    // through whichever of the two base types it is, and clears the field so
                    // dismissWebDialog will not dismiss this dialog again.
                    webDialog.setOnDismissListener(new BaseDialogFragment.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            if (activity instanceof BaseChatActivity) {
                                ((BaseChatActivity) activity).onWebDialogClosed();
                            }
                            if (activity instanceof BaseSimpleActivity) {
                                ((BaseSimpleActivity) activity).onWebDialogDismiss();
                            }
                            webDialog = null;
                        }
                    });
                    // The cast requires the top activity to be an AppCompatActivity.
                    webDialog.showDialog(((AppCompatActivity) activity).getSupportFragmentManager());
                }
                break;
            case 33:
                ImInitHelper.loginIm();
                break;
            case 29:
                if (!ActivityUtils.isActivityDestroyed(activity)) {
                    ActivityUtils.startActivityFinish(activity, VipActivity.class, false);
                }
                break;
            case 41:
                Logger.printError("点击亲密度图标4");
                ApiRequests.requestIntimacy2(ActivityUtils.toLongSafe(msg), null, flag, createDefaultCallback());
                break;
            case 42:
                if (!ActivityUtils.isActivityDestroyed(activity)) {
                    AppUtil.jumpToMyWebPageUserId(activity, msg, "亲密度规则", false);
                }
                break;
            case 43:
                ApiRequests.requestServerTime(null, flag, createDefaultCallback());
                break;
            case 40:
                if (!ActivityUtils.isActivityDestroyed(activity)) {
                    AppUtil.jumpToMyWebPage(activity, msg, "防骗指南", false);
                }
                break;
            case 23:
                if (!ActivityUtils.isActivityDestroyed(activity)) {
                    new DialogHelper().showForbidView(activity, msg);
                }
                break;
            case 35:
                // Flag 35: code 0 only resets banner scrolling; any other code shows the banner
                // inside the HorizontalScrollView payload, provided the activity is still alive.
                if (event.getCode() == 0) {
                    ScreenBannerView.resetScrolling();
                } else if (!ActivityUtils.isActivityDestroyed(activity)) {
                    ScreenBannerView.showBanner(activity, (HorizontalScrollView) data, false);
                }
                break;
            case 59:
                AppLaunchHelper.launchRealNameAuth(activity);
                break;
            case 12:
                if (!ActivityUtils.isActivityDestroyed(activity)) {
                    AppUtil.jumpToMyWebPage(activity, msg, "风险提示", false);
                }
                break;
            case 46:
                nextUnreadConversation(msg, flag);
                break;
            case 49:
                if (!ActivityUtils.isActivityDestroyed(activity)) {
                    showTipsDialog(activity, msg);
                }
                break;
            case 48:
                if (code > 0) {
                    // The result of this check is not used, so flag 48 performs no action.
                    TextUtils.isEmpty(msg);
                }
                break;
            case 21:
                if (!ActivityUtils.isActivityDestroyed(activity)) {
                    showPictureWarning(activity, msg, flag);
                }
                break;
            case 55:
                ApiRequests.sendTrueWord2((TLDCTrueWordRequest) data, null, flag, createDefaultCallback());
                break;
            case 56:
                // A payload that is not an Integer checks the version with 0.
                checkVersion(data instanceof Integer ? (Integer) data : 0);
                break;
            case 57:
                AppUtil.startCustomerWeb(activity);
                break;
            case 28:
                // When the forbid-gift dialog's callback runs, an empty event with flag 28 is
                // posted back to the page.
                ForbidGiftDialogHelper.showForbidGiftDialog(() -> sendEmptyMessage(flag));
                break;
            case 60:
                if (data instanceof TLDCGiftVipSendRequest) {
                    TLDCGiftVipSendRequest req = (TLDCGiftVipSendRequest) data;
                    // The pay callback receives the result and ignores it.
                    PayDispatcher.startPayWithDelay(activity, req.getId(), req.getType(), req.getTargetUser(), i -> {});
                }
                break;
            case 58:
                AppLaunchHelper.launchRealAuth(activity);
                break;
            case 61:
                MFGT.INSTANCE.gotoWebAgentActivity(activity, 8);
                break;
            case 62:
                Bundle bundle = new Bundle();
                // The payload must be a Long user id; a null payload throws NullPointerException
                // on unboxing.
                bundle.putLong("key_user_id", (Long) data);
                com.blankj.utilcode.util.ActivityUtils.startActivity(bundle, MemorialWallActivity.class);
                break;
            case 63:
                TLDCMedalInviteData medalInviteData = (TLDCMedalInviteData) data;
                // Looks up the intimacy medal between the current user from CacheData and the
                // invite's user; the details screen opens only when the response is a
                // MemorialWall.
                ApiRequests.getIntimacyMedal(new TLDCWishListRequest(CacheData.INSTANCE.getMUserId(), medalInviteData.getUserId()), new CallbackAdapter() {
                    @Override
                    public void onSuccess(Object responseInfo, String msg, int code, int requestType) {
                        super.onSuccess(responseInfo, msg, code, requestType);
                        if (responseInfo instanceof MemorialWall) {
                            MemorialWall memorialWall = (MemorialWall) responseInfo;
                            AppLaunchHelper.launchMedalDetails(medalInviteData, memorialWall);
                        }
                    }
                });
                break;
            case 64:
                // For example, msg "12" sets targetId to 12, and an empty msg resets it to -1.
                if (!TextUtils.isEmpty(msg)) {
                    targetId = AppUtil.toInt(msg);
                }else {
                    targetId = -1;
                }
                long giftId = 0;
                // A TLDCGiftMsg supplies the gift id and possibly a sending user; otherwise the
                // payload must be a Long gift id, or the cast throws.
                if (data instanceof TLDCGiftMsg) {
                    TLDCGiftMsg giftMsg = (TLDCGiftMsg) data;
                    List<TLDCFamilyGiftUser> list = giftMsg.getSendGiftUserList();
                    if (null != list && !list.isEmpty()) {
                        sendGiftUser = list.get(0);
                    }
                    giftId = giftMsg.getGiftId();
                } else {
                    giftId = (Long) data;
                }
                ApiRequests.fetchGift(giftId, new CallbackAdapter() {
                    @Override
                    public void onSuccess(Object responseInfo, String msg, int code, int requestType) {
                        super.onSuccess(responseInfo, msg, code, requestType);
                        if (responseInfo instanceof TLDCGiftWallVOList) {
                            TLDCGiftWallVOList item = (TLDCGiftWallVOList) responseInfo;
                            // A response whose gift id is 0 shows no dialog.
                            if (item.getGiftId() != 0) {
                                BusinessHelper.INSTANCE.showMemorialGiftSendDialog(item, sendGiftUser, null, targetId);
                            }
                        }
                    }
                });
                break;
            case 65:
                // Flags 65 and 71 need the top activity to implement UserIdListCallback; otherwise
                // nothing is sent and pageDialog keeps its earlier value.
                if (activity instanceof UserIdListCallback) {
                    pageDialog = new FamilyJoinManager(activity, (UserIdListCallback) activity, createDefaultCallback());
                    pageDialog.joinFamilyGroup(ActivityUtils.toLongSafe(msg), flag, false);
                }
                break;
            case 66:
                // With a TLCFMessageReadBean payload the group named by msg is marked read up to
                // that bean's seq; otherwise the overload without a seq is used.
                if (data instanceof TLCFMessageReadBean) {
                    IMMessageUtil.setReadGroup(msg, ((TLCFMessageReadBean) data).getSeq());
                } else {
                    IMMessageUtil.setReadGroup(msg);
                }
                break;
            case 67:
                // The payload must be a Boolean, and msg is the user id sent with it.
                BusinessHelper.INSTANCE.userLike(activity, (Boolean) data, ActivityUtils.toLongSafe(msg), createDefaultCallback(), flag);
                break;
            case 68:
                // msg is the user id and the Boolean payload is passed as the blacklist flag; a
                // null payload throws on unboxing.
                setBlacklist(ActivityUtils.toLongSafe(msg), (Boolean) data);
                break;
            case 69:
                BannerInitData.getInstance().getBannerInfo(BannerLocation.CHAT_PAGE_AD_FAMILY, this::showChatFamilyBanner);
                break;
            case 70:
                if (!ActivityUtils.isActivityDestroyed(activity)) {
                    MFGT.INSTANCE.gotoReportWebView(activity, msg, "举报", (Integer) data);
                }
                break;
            case 71:
                if (activity instanceof UserIdListCallback) {
                    pageDialog = new FamilyJoinManager(activity, (UserIdListCallback) activity, createDefaultCallback());
                    pageDialog.createFamily();
                }
                break;
            case 72:
                if (pageDialog != null) {
                    if (data instanceof List) {
                        pageDialog.sendJoinRequest((List) data, "", null);
                    }
                }
                break;
            case 73:
                TLDCFamilyGiftUser user = (TLDCFamilyGiftUser) data;
                // The top activity must be a BaseSimpleActivity. The member's profile and gift
                // dialog opens once their info has loaded.
                BaseSimpleActivity baseSimpleActivity = (BaseSimpleActivity) activity;
                // setRoomId runs before loadUserInfo, so the room id is in place when the load
                // starts.
                FamilyUserInfoHelper userInfoHelper = new FamilyUserInfoHelper(baseSimpleActivity);
                userInfoHelper.setRoomId(user.getRoomId());
                userInfoHelper.loadUserInfo(user.getUserId(), null, 1, null, 0L);
                break;
            case 74:
                forbidFamilyMember((TLDCFamilyBlackReq) data, createDefaultCallback(), flag);
                break;
            case 75:
                addFamilyBlack((TLDCFamilyBlackReq) data, createDefaultCallback(), flag);
                break;
            case 76:
                new DialogHelper().showShareLantaRenDialog((TLDCFamilySimpleInfo) data, activity, new CallbackInt() {
                    @Override
                    public void onBack(int code) {
                        // Only callback code 1 sends the invite; the family id fills both the
                        // second and the last argument of TLDCSendInviteRequest.
                        if (code == 1) {
                            long id = ((TLDCFamilySimpleInfo) data).getId();
                            TLDCSendInviteRequest request = new TLDCSendInviteRequest(CacheData.INSTANCE.getMUserId(), id, null, null, id);
                            sendInvite(request);
                        }
                    }
                });
                break;
            case 77:
                TLDCRoomUserOptReq req = (TLDCRoomUserOptReq) data;
                // optType 0 adds the user to the room blacklist; any other value removes them.
                if (req.getOptType() == 0) {
                    addRoomBlacklist(req, createDefaultCallback(), flag);
                }else {
                    removeRoomBlacklist(req, createDefaultCallback(), flag);
                }
                break;
            case 78:
                TLDCRoomUserOptReq req1 = (TLDCRoomUserOptReq) data;
                // optType 0 mutes; any other value unmutes.
                if (req1.getOptType() == 0) {
                    muteUser(req1, createDefaultCallback(), flag);
                }else {
                    unmuteUser(req1, createDefaultCallback(), flag);
                }
                break;
            case 79:
                kickUser((TLDCRoomUserOptReq) data, createDefaultCallback(), flag);
                break;
            case 80:
                TLDCRoomUserOptReq req2 = (TLDCRoomUserOptReq) data;
                // optType 0 grants admin; any other value revokes it.
                if (req2.getOptType() == 0) {
                    setAdmin(req2, createDefaultCallback(), flag);
                }else {
                    removeAdmin(req2, createDefaultCallback(), flag);
                }
                break;
            case 81:
                BannerInitData.getInstance().getBannerInfo(BannerLocation.VOICE_ROOM, this::showLantaRenBanner);
                break;
            case 82:
                BannerInitData.getInstance().getBannerInfo(BannerLocation.CHAT_PAGE_AD_FAMILY2, this::showChatFamilyBanner2);
                break;
            case 83:
                new DialogHelper().showShareFamilyDialog((TLDCFamilySimpleInfo) data, activity);
                break;
        }
    }

    private void sendEmptyMessage(int flag) {
        // Posts null data, an empty msg and code 0 under the given flag, so the page reacts to the
        // flag alone.
        postChatEvent(null, "", 0, flag);
    }

    // 横幅数据非空时回传给聊天页面
    private void showChatPageBanner(List list) {
        if (list != null && !list.isEmpty()) {
            postChatEvent(list, "", 0, 15);
        }
    }

    /**
     * Posts non-empty results under flag 81, the flag that requested them.
     */
    private void showLantaRenBanner(List list) {
        if (list != null && !list.isEmpty()) {
            postChatEvent(list, "", 0, 81);
        }
    }

    /**
     * Posts non-empty results under flag 69, the flag that requested them.
     */
    private void showChatFamilyBanner(List list) {
        if (list != null && !list.isEmpty()) {
            postChatEvent(list, "", 0, 69);
        }
    }

    /**
     * Posts non-empty results under flag 82, the flag that requested them.
     */
    private void showChatFamilyBanner2(List list) {
        if (list != null && !list.isEmpty()) {
            postChatEvent(list, "", 0, 82);
        }
    }

    private void sendCompressedImage(String msg, int flag, File file) {
        // The file goes back as the payload, with the original msg, code 0 and the requesting
        // flag.
        postChatEvent(file, msg, 0, flag);
    }
}
