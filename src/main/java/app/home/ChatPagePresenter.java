/*
 * Gathers chat-page actions that either show a dialog on the current top activity or send an API
 * request, and then report the result. Results reach the page in two ways. Many paths wrap data,
 * message, code and flag in a TLCFChatPageEventRsp and post it on the default EventBus. The room
 * and family moderation methods instead call the caller's CallbackAdapter with the caller's flag,
 * and only when the server code is 0. The class keeps two pieces of state: one reused hello
 * dialog, and the Disposable of the last hello-content request, which refreshRequest replaces and
 * disposeRequest cancels. Most dialog methods first check the top activity and do nothing when it
 * is gone.
 */
package app.home;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.laiyue.hu.R;
import com.tencent.imsdk.conversation.ConversationAppHelper;
import com.tencent.imsdk.conversation.IMAgent;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.jaltavel.baselibrary.bean.TLDCFamilyBlackReq;
import com.jaltavel.baselibrary.bean.TLDCGuardInfo;
import com.jaltavel.baselibrary.bean.TLDCImPageInfo;
import com.jaltavel.baselibrary.bean.TLDCMyHelloContentCfg;
import com.jaltavel.baselibrary.bean.TLDCRoomUserOptReq;
import com.jaltavel.baselibrary.bean.TLDCSendChatUpHttpResultV2;
import com.jaltavel.baselibrary.bean.TLDCSendInviteRequest;
import com.jaltavel.baselibrary.bean.TLDCUserMoney;
import com.jaltavel.baselibrary.bean.TLDCVersionCheck;
import com.jaltavel.baselibrary.bean.VersionInfo;
import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.event.TLCFChatPageEventRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dialog.DialogHelper3;

import org.greenrobot.eventbus.EventBus;

import app.media.ActivityHolder;
import app.media.AppConfig;
import app.media.AppConstants;
import app.media.ActivityUtils;
import app.media.DebugLog;
import app.media.DeviceInfo;
import app.media.FamilyCache;
import app.media.ToastUtil;
import app.media.UserStore;

import message.Base64Decoder;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import io.reactivex.disposables.Disposable;

import mf.VersionUpdater;

import ui.dialog.CommonDialog;

import zyxd.fish.chat.data.bean.TLCFTipsBean;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FindPresenter;
import zyxd.ycm.live.ui.activity.ActivityAboutApp;
import zyxd.ycm.live.ui.view.CustomHelloDialog;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.CustHelloListener;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.MFGT;

public class ChatPagePresenter {
    /**
     * One dialog instance lives as long as the presenter, so sendQuickMessage can check whether it
     * is already showing and refuse to open a second one.
     */
    protected CustomHelloDialog helloDialogView = new CustomHelloDialog();
    /**
     * Holds the last request started by refreshRequest, so a new refresh or disposeRequest can
     * cancel it before its result is posted.
     */
    private Disposable disposable;

    // 处理聊天图片标签设置
    private void handleChatImgTag(int flag, int chatAction) {
        // chatAction 0 goes to the page as an event with code 2 and the caller's flag. Any other
        // value is stored as a string and passed back as the current tag by the next
        // showPictureWarning call; for example, action 3 is saved as "3".
        if (chatAction == 0) {
            postChatEvent("", "", 2, flag);
        } else {
            CacheData.INSTANCE.setChat_img_tag(String.valueOf(chatAction));
        }
    }


    // 关闭对话框
    private static void dismissDialog(CommonDialog commonDialog, View v) {
        try {
            // Dismiss failures are printed and swallowed, so a click on a dialog whose window is
            // already gone does not crash.
            commonDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打开下一个会话用户
    private void openNextConversation(IMConversation imConversation, int flag, List
            unreadConversations) {
        DebugLog.flowError("获取下一个用户" + imConversation.getC2cNickname());
        // Code 0 with the conversation as data tells the page which chat to open;
        // onNoNextConversation sends the same code with null data.
        postChatEvent(imConversation.getConversation(), "", 0, flag);
        // Removes the item from the list that getCacheData returned, not from the copy that
        // nextUnreadConversation iterated, so that list does not offer it again.
        unreadConversations.remove(imConversation);
    }


    // 无下一个会话处理
    private void onNoNextConversation(int flag) {
        DebugLog.flowError("下一个用户 无");
        postChatEvent(null, "", 0, flag);
    }


    // 处理弹窗回调
    private void onGiftCallback(Object obj) {
        if (obj != null) {
            // Null results from the guard flow are dropped; any other result goes to the page as
            // code 2 with flag 9.
            postChatEvent(obj, "", 2, 9);
        }
    }


    public void disposeRequest() {
        // The field is not cleared afterwards, so a later refreshRequest disposes the same object
        // again, which has no further effect on an RxJava Disposable.
        if (disposable != null) {
            disposable.dispose();
        }
    }


    protected void refreshRequest(int flag) {
        // Cancels the previous load first so only the newest result is posted. The new Disposable
        // replaces the old one, and its outcome, success or failure, becomes a chat event carrying
        // the request's own code and flag.
        Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
        this.disposable = ApiRequests.getHelloContentList(flag, 1, createDefaultCallback());
    }

    protected void sendQuickMessage(final TLDCMyHelloContentCfg quickReplyInfo, String userId, final int flag) {
        Activity currentActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (currentActivity != null && !currentActivity.isFinishing()) {
            // A tap is dropped when canRunAction15(500) refuses it or when the hello dialog is
            // already open, so repeated taps open at most one dialog.
            if (!ActivityUtils.canRunAction15(500)) return;
            Dialog customDialog = helloDialogView.getDialog();
            if (customDialog != null && customDialog.isShowing()) return;
            AppUtil.trackEvent(currentActivity, "click_SendQuickMessageBT_InMsgPage");
            helloDialogView.show(currentActivity, quickReplyInfo, new CustHelloListener() {
                @Override
                public void SendMessage2(String content, String word, String password) {
                    DebugLog.info("发送自动打招呼信息--弹框回调");
                    // The request carries a one-item target list holding the partner id parsed
                    // with toLongSafe, plus the content, word and password that the dialog
                    // returned.
                    List<Long> userIds = new ArrayList<>();
                    userIds.add(ActivityUtils.toLongSafe(userId));
                    TLDCSendChatUpHttpResultV2 sendChatUpHttpResult = new TLDCSendChatUpHttpResultV2(ActivityUtils.getUserIdCached(), userIds, content, word, Integer.valueOf(1), false, password);
                    DebugLog.info("发送自动打招呼信息--参数= " + sendChatUpHttpResult);
                    // Only success is reported to the page, as code 2 with flag 18; a failure is
                    // left to CallbackAdapter's default handling.
                    ApiRequests.sendAutoHello(sendChatUpHttpResult, null, flag, new CallbackAdapter() {
                        @Override
                        public void onSuccess(Object obj, String tip, int code, int requestFlag) {
                            super.onSuccess(obj, tip, code, requestFlag);
                            postChatEvent(obj, tip, 2, 18);
                        }
                    });
                }
            });
        }
    }


    protected void openImPage(Object obj, String uId) {
        Activity currentActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (!ActivityUtils.isActivityDestroyed(currentActivity)) {
            // obj must be a TLDCImPageInfo; any other non-null type throws ClassCastException
            // here.
            ChatMoreMenu.showMoreMenu(currentActivity, (TLDCImPageInfo) obj, ActivityUtils.toLongSafe(uId));
        }
    }
    public void showSendPictureTips(String msg, final int flag, final CallbackAdapter callback) {
        Activity currentActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        // Whatever code the dialog returns is forwarded unchanged to the callback with the
        // caller's flag; a null callback is allowed and is skipped.
        if (!ActivityUtils.isActivityDestroyed(currentActivity))
            new DialogHelper().showSendPictureIntimacyTips(currentActivity, msg, "送礼物", "去聊天", code -> notifyCallback(callback, flag, code));
    }

    // 通知回调
    private static void notifyCallback(CallbackAdapter callback, int flag, int code) {
        if (callback != null) callback.onSuccess(null, null, code, flag);
    }

    public void setBlacklist(final long userId, final boolean flag) {
        // The success toast depends only on flag: true reports removal from the blacklist and
        // false reports an addition. A failure always shows a generic retry toast.
        ApiRequests.addToBlacklist(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), CacheData.INSTANCE.getMUserId(), userId, null, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int failCode, int requestType) {
                super.onFail(msg, failCode, requestType);
                AppUtil.showToast("操作失败，请重新尝试");
            }

            @Override
            public void onSuccess(Object responseInfo, String msg, int code, int requestType) {
                super.onSuccess(responseInfo, msg, code, requestType);
                if (flag) {
                    AppUtil.showToast("已取消黑名单");
                } else {
                    AppUtil.showToast("已成功加入黑名单");
                }
            }
        });
    }

    // 发送聊天页事件
    protected void postChatEvent(Object data, String msg, int code, int flag) {
        // All page-bound results pass through here, and the page tells them apart by code and
        // flag. For example, code 2 with flag 18 is a sent quick hello, and code 2 with flag 9 is
        // a guard result.
        TLCFChatPageEventRsp filterRsp = new TLCFChatPageEventRsp();
        filterRsp.setMsg(msg);
        filterRsp.setCode(code);
        filterRsp.setData(data);
        filterRsp.setFlag(flag);
        EventBus.getDefault().post(filterRsp);
    }

    protected void showCancelDialog(String userId) {
        Activity currentActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (!ActivityUtils.isActivityDestroyed(currentActivity)) {
            new VipCenterManager().showCancelHideDialog(currentActivity, userId);
        }
    }

    public void checkVersion(final int flag) {
        final Activity currentActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (currentActivity != null) {
            String versionName = DeviceInfo.getVersionName(currentActivity);
            FindPresenter findPresenter = new FindPresenter();
            // The version request carries a fixed channel string, this app's version name, the
            // cached user id, the package name, the device model and the OS release.
            findPresenter.checkVersion(currentActivity, new TLDCVersionCheck("uil_layhui_xiaomi", versionName, CacheData.INSTANCE.getMUserId(), "com.laiyue.hu", Build.MODEL, Build.VERSION.RELEASE, "4.0.0"), new CallbackAdapter() {
                @Override
                public void onSuccess(Object responseInfo, String msg, int code, int requestType) {
                    super.onSuccess(responseInfo, msg, code, requestType);
                    // A response of any other type is ignored and nothing is shown.
                    if (responseInfo instanceof VersionInfo) {
                        VersionInfo versionInfo = (VersionInfo) responseInfo;
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("code", versionInfo.getA());
                        hashMap.put("desc", versionInfo.getB());
                        hashMap.put("url", versionInfo.getC());
                        hashMap.put("title", versionInfo.getD());
                        // flag 0 opens the about screen with the four version fields as extras;
                        // any other flag shows the update dialog directly on the current activity.
                        if (flag == 0) {
                            ActivityUtils.startActivityWithExtrasFinish(currentActivity, ActivityAboutApp.class, hashMap, false);
                        } else {
                            VersionUpdater.show(currentActivity, versionInfo);
                        }
                    }
                }
            });
        }
    }

    protected void showTipsDialog(Activity activity, String msg) {
        // A null or empty message shows no dialog.
        if (TextUtils.isEmpty(msg)) return;
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(activity);
        builder.setLayout(R.layout.laiyuecom_dialog_close_live3);
        builder.setCancelable(true);
        CommonDialog commonDialog = builder.create();
        // If the builder or the title view yields null, the method returns quietly rather than
        // showing an empty dialog.
        if (commonDialog == null) return;
        TextView textView = commonDialog.findView(R.id.tv_title);
        if (textView == null) return;
        // Only the first "单个" is coloured red, spanning two chars: for "每单个" indexOf gives 1, so
        // the span is [1, 3).
        if (msg.contains("单个")) {
            SpannableString spannableString = new SpannableString(msg);
            int indexOf = msg.indexOf("单个");
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), indexOf, indexOf + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(spannableString);
        } else {
            textView.setText(msg);
        }
        try {
            commonDialog.show();
            // The cancel listener is attached after show() inside the same try block, so if show
            // throws, the button gets no listener.
            commonDialog.setOnClickListener(R.id.btn_cancel, v -> dismissDialog(commonDialog, v));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void nextUnreadConversation(String excludeUserId, final int flag) {
        final List<IMConversation> cacheData = ConversationAppHelper.getCacheData();
        // An empty cache only logs and returns, posting no event; in contrast, a scan that finds
        // no match posts an event with null data.
        if (cacheData.size() == 0) {
            DebugLog.printError("获取下一个用户 null");
            return;
        }
        try {
            // Iterates over a copy because the posted task later removes the chosen item from
            // cacheData.
            for (final IMConversation conversation : new ArrayList<>(cacheData)) {
                final String c2cUserID = conversation.getC2cUserID();
                // Picks the first conversation, in cache order, that is not the excluded user, has
                // unread messages and has an id that parses to a non-zero long. For example, with
                // "5" excluded and entries 5 (3 unread), 7 (0 unread) and 9 (2 unread), the result
                // is 9.
                if (!TextUtils.equals(c2cUserID, excludeUserId)) {
                    if (conversation.getUnreadCount() <= 0) continue;
                    if (ActivityUtils.toLongSafe(c2cUserID) == 0) continue;
                    // The work is handed to the main thread, so the event and the list removal
                    // happen after this method returns.
                    ActivityHolder.mainHandler.post(() -> openNextConversation(conversation, flag, cacheData));
                    return;
                }
            }
            // Reached only when no conversation qualified.
            ActivityHolder.mainHandler.post(() -> onNoNextConversation(flag));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showGiftDialog(V2TIMMessage v2TIMMessage, TLDCImPageInfo imPageInfo, String c2cUserID) {
        if (imPageInfo != null && v2TIMMessage != null) {
            TLCFTipsBean filterGiftContentBean = Base64Decoder.decodeTipsBean(v2TIMMessage);
            // Nothing is shown if the message cannot be decoded into tips data or the partner id
            // does not parse to a non-zero int.
            if (filterGiftContentBean == null) return;
            int otherId = ActivityUtils.toIntSafe(c2cUserID);
            if (otherId == 0) return;
            // Action 20 maps to guard type 1, and every other action maps to 2; for example,
            // action 21 gives 2.
            int guardType = filterGiftContentBean.action == 20 ? 1 : 2;
            CallBackObj callBackObj = obj -> onGiftCallback(obj);
            Activity currentActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
            // The dialog is built from the decoded offer: its gold, its days as text, its goods id
            // cut to an int and its price, plus the page's F value parsed as a long.
            if (!ActivityUtils.isActivityDestroyed(currentActivity))
                new GuardManager().onInviteGuardReceived(
                        currentActivity,
                        otherId,
                        ActivityUtils.toLongSafe(imPageInfo.getF()),
                        filterGiftContentBean.viewGold,
                        String.valueOf(filterGiftContentBean.viewDays),
                        (int) filterGiftContentBean.goodsId,
                        filterGiftContentBean.viewPrice,
                        guardType,
                        v2TIMMessage,
                        callBackObj);
        }
    }

    public void checkGuardConfirm(Object obj) {
        if (obj instanceof List) {
            List list = (List) obj;
            // Expects exactly three items in this order: the message, the page info and the
            // partner id. Other sizes are ignored, and items of the wrong type throw
            // ClassCastException.
            if (list.size() != 3) return;
            V2TIMMessage v2TIMMessage =  (V2TIMMessage)list.get(0);
            TLDCImPageInfo imPageInfo = (TLDCImPageInfo)list.get(1);
            String c2cUserID = (String)list.get(2);
            if (imPageInfo == null || TextUtils.isEmpty(c2cUserID)) return;
            TLDCGuardInfo guardInfo = imPageInfo.getGuardInfo();
            // Goes straight to the gift dialog when there is no guard info, when getB() is false,
            // or when the guard dialog was already shown today for this partner. Otherwise the
            // user must first confirm a prompt that includes the day count from getA().
            if (guardInfo == null || TextUtils.isEmpty(c2cUserID) || !guardInfo.getB() || new GuardManager().isGuardShownToday(ActivityUtils.toLongSafe(c2cUserID))) {
                showGiftDialog(v2TIMMessage, imPageInfo, c2cUserID);
            } else {
                //弹窗提示
                DialogHelper3.getInstance().showConfirmDialog(
                        ActivityHolder.getFragmentActivity(),
                        "您已守护她" + guardInfo.getA() + "天，确认要继续守护吗？",
                        code -> onGuardConfirmed(v2TIMMessage, imPageInfo, c2cUserID, code));
            }

        }
    }

    private void onGuardConfirmed(V2TIMMessage v2TIMMessage, TLDCImPageInfo imPageInfo, String c2cUserID, int code) {
        // Only code 1 continues to the gift dialog; any other result drops the offer.
        if (code == 1) {
            showGiftDialog(v2TIMMessage, imPageInfo, c2cUserID);
        }
    }

    // 打开守护弹窗
    public void openGuardDialog(TLDCImPageInfo imPageInfo, String userId) {
        Activity currentActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (!ActivityUtils.isActivityDestroyed(currentActivity) && imPageInfo != null && !TextUtils.isEmpty(userId)) {
            TLDCGuardInfo guardInfo = imPageInfo.getGuardInfo();
            // No dialog opens when the page has no guard info.
            if (guardInfo != null)
                new GuardManager().showGuardDialog(currentActivity, ActivityUtils.toIntSafe(userId), ActivityUtils.toLongSafe(imPageInfo.getF()), guardInfo, 1);
        }
    }

    private static void onConfirmDialogResult(CallbackAdapter callback, int flag, int code) {
        // Only a confirm result (code 1) reaches the callback, with fixed "success" values and
        // code 1; the callback must be non-null by then.
        if (code == 1) callback.onSuccess("success", "success", 1, flag);
    }

    protected void showConfirmDialog(String msg, final int flag, final CallbackAdapter callback) {
        Activity currentActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (!ActivityUtils.isActivityDestroyed(currentActivity)) {
            DialogHelper3.getInstance().showConfirmDialog(currentActivity, msg, code -> onConfirmDialogResult(callback, flag, code));
        }
    }

    protected void gotoAddHello() {
        // The click is counted even when no activity is available to navigate from.
        ActivityUtils.umengCountEventNoContext("click_AddQuickMessageBT_InMsgPage");
        Activity currentActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (!ActivityUtils.isActivityDestroyed(currentActivity)) {
            MFGT.INSTANCE.gotoEditHelloAt(currentActivity);
        }
    }

    public void removeAdmin(TLDCRoomUserOptReq req, final CallbackAdapter callback, final int flag) {
        ApiRequests.removeRoomAdmin(req, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int failCode, int requestType) {
                super.onFail(msg, failCode, requestType);
                ToastUtil.showMessage(msg);
            }

            @Override
            public void onSuccess(Object responseInfo, String msg, int code, int requestType) {
                super.onSuccess(responseInfo, msg, code, requestType);
                // The caller is notified only on code 0, with the response and its own flag. The
                // server message is toasted for every code, and a failure only shows a toast.
                if (code == 0) {
                    callback.onSuccess(responseInfo, msg, code, flag);
                }
                ToastUtil.showMessage(msg);
            }
        });
    }

    public void muteUser(TLDCRoomUserOptReq req, final CallbackAdapter callback, final int flag) {
        ApiRequests.muteRoomUser(req, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int failCode, int requestType) {
                super.onFail(msg, failCode, requestType);
                ToastUtil.showMessage(msg);
            }

            @Override
            public void onSuccess(Object responseInfo, String msg, int code, int requestType) {
                super.onSuccess(responseInfo, msg, code, requestType);
                // Follows the same rule as removeAdmin: the caller hears only about code 0, and
                // the message is always toasted.
                if (code == 0) {
                    callback.onSuccess(responseInfo, msg, code, flag);
                }
                ToastUtil.showMessage(msg);
            }
        });
    }

    public void kickUser(final TLDCRoomUserOptReq req, final CallbackAdapter callback, final int flag) {
        ApiRequests.kickRoomUser(req, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int failCode, int requestType) {
                super.onFail(msg, failCode, requestType);
                ToastUtil.showMessage(msg);
            }

            @Override
            public void onSuccess(Object responseInfo, String msg, int code, int requestType) {
                super.onSuccess(responseInfo, msg, code, requestType);
                if (code == 0) {
                    // Unlike the other room actions, the caller receives the target user id as a
                    // Long instead of the server response.
                    callback.onSuccess(Long.valueOf(req.getTargetUserId()), msg, code, flag);
                }
                ToastUtil.showMessage(msg);
            }
        });
    }

    public void setAdmin(TLDCRoomUserOptReq req, final CallbackAdapter callback, final int flag) {
        ApiRequests.setRoomAdmin(req, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int failCode, int requestType) {
                super.onFail(msg, failCode, requestType);
                ToastUtil.showMessage(msg);
            }

            @Override
            public void onSuccess(Object responseInfo, String msg, int code, int requestType) {
                super.onSuccess(responseInfo, msg, code, requestType);
                // Follows the same code-0 rule as removeAdmin.
                if (code == 0) {
                    callback.onSuccess(responseInfo, msg, code, flag);
                }
                ToastUtil.showMessage(msg);
            }
        });
    }

    public void unmuteUser(TLDCRoomUserOptReq req, final CallbackAdapter callback, final int flag) {
        ApiRequests.unmuteRoomUser(req, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int failCode, int requestType) {
                super.onFail(msg, failCode, requestType);
                ToastUtil.showMessage(msg);
            }

            @Override
            public void onSuccess(Object responseInfo, String msg, int code, int requestType) {
                super.onSuccess(responseInfo, msg, code, requestType);
                // Follows the same code-0 rule as removeAdmin.
                if (code == 0) {
                    callback.onSuccess(responseInfo, msg, code, flag);
                }
                ToastUtil.showMessage(msg);
            }
        });
    }

    public void removeRoomBlacklist(TLDCRoomUserOptReq req, final CallbackAdapter callback, final int flag) {
        ApiRequests.removeRoomBlacklist(req, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int failCode, int requestType) {
                super.onFail(msg, failCode, requestType);
                ToastUtil.showMessage(msg);
            }

            @Override
            public void onSuccess(Object responseInfo, String msg, int code, int requestType) {
                super.onSuccess(responseInfo, msg, code, requestType);
                // Follows the same code-0 rule as removeAdmin.
                if (code == 0) {
                    callback.onSuccess(responseInfo, msg, code, flag);
                }
                ToastUtil.showMessage(msg);
            }
        });
    }

    // 获取用户金钱
    protected void fetchUserMoney(final int flag, final CallbackAdapter callback) {
        ApiRequests.getUserPackage2(null, new CallbackAdapter() {
            @Override
            public void onSuccess(Object responseInfo, String msg, int code, int requestType) {
                super.onSuccess(responseInfo, msg, code, requestType);
                // The response is cast without a check, so a result of another type throws here.
                // Its fields then refresh the money manager, the gold cache, the money timestamp
                // in two stores, the chat tag, the viewer count and the free-video settings, all
                // before the caller is told.
                TLDCUserMoney userMoney = (TLDCUserMoney) responseInfo;
                UserMoneyManager.getInstance().setUserMoney(userMoney);
                FamilyCache.saveGold(userMoney.getA());
                AppConstants.moneyTimestamp = userMoney.getG();
                UserStore.INSTANCE.setTimestamp(userMoney.getG());
                CacheData.INSTANCE.setIschattag(userMoney.getJ());
                CacheData.INSTANCE.setWhoLookMeNum(userMoney.getC());
                AppConfig.INSTANCE.setFreeVideoTime(userMoney.getP());
                AppConfig.INSTANCE.setFreeVideoGold(userMoney.getE());
                // The caller always receives fixed "success" values with code 1, not the server
                // code, and failures never reach it.
                callback.onSuccess("success", "success", 1, flag);
            }
        });
    }

    protected void showPictureWarning(Activity activity, String imgUrl, final int flag) {
        // The stored image tag is passed in so the dialog starts from the last choice; the new
        // choice comes back through handleChatImgTag.
        new DialogHelper().showSendPictureWarring(activity, imgUrl, CacheData.INSTANCE.getChat_img_tag(), chatAction -> handleChatImgTag(flag, chatAction));
    }

    public void sendInvite(TLDCSendInviteRequest info) {
        ApiRequests.sendLiveInvite2(info, new CallbackAdapter() {
            @Override
            public void onSuccess(Object response, String tip, int code, int requestFlag) {
                super.onSuccess(response, tip, code, requestFlag);
                // Code 0 shows a fixed success toast; any other code, and any failure, shows the
                // server tip instead.
                if (code == 0) {
                    AppUtil.showToast("分享成功");
                } else {
                    AppUtil.showToast(tip);
                }
            }

            @Override
            public void onFail(String tip, int code, int requestFlag) {
                super.onFail(tip, code, requestFlag);
                AppUtil.showToast(tip);
            }
        });
    }

    protected void markRead(String accId) {
        IMAgent.setRead(accId, 0);
    }

    public void addFamilyBlack(TLDCFamilyBlackReq req, final CallbackAdapter callback, final int flag) {
        ApiRequests.addFamilyBlack2(req, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int failCode, int requestType) {
                super.onFail(msg, failCode, requestType);
                // Failures are toasted through AppUtil, while the success path uses ToastUtil.
                AppUtil.showToast(msg);
            }

            @Override
            public void onSuccess(Object responseInfo, String msg, int code, int requestType) {
                super.onSuccess(responseInfo, msg, code, requestType);
                if (code == 0) {
                    // Follows the same code-0 rule as the room actions, passing the response and
                    // the caller's flag.
                    callback.onSuccess(responseInfo, msg, code, flag);
                }
                ToastUtil.showMessage(msg);
            }
        });
    }

    public void addRoomBlacklist(final TLDCRoomUserOptReq req, final CallbackAdapter callback, final int flag) {
        ApiRequests.addRoomBlacklist(req, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int failCode, int requestType) {
                super.onFail(msg, failCode, requestType);
                ToastUtil.showMessage(msg);
            }

            @Override
            public void onSuccess(Object responseInfo, String msg, int code, int requestType) {
                super.onSuccess(responseInfo, msg, code, requestType);
                if (code == 0) {
                    // Passes the original request back to the caller instead of the server
                    // response.
                    callback.onSuccess(req, msg, code, flag);
                }
                ToastUtil.showMessage(msg);
            }
        });
    }

    // 默认回调：结果转为聊天页事件发出
    protected CallbackAdapter createDefaultCallback() {
        // Maps both outcomes onto a page event unchanged, so a failure posts null data with the
        // failure code and the request's flag.
        return new CallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int flag) {
                super.onFail(msg, code, flag);
                postChatEvent(null, msg, code, flag);
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                super.onSuccess(data, msg, code, flag);
                postChatEvent(data, msg, code, flag);
            }
        };
    }

    public void forbidFamilyMember(TLDCFamilyBlackReq req, final CallbackAdapter callback, final int flag) {
        ApiRequests.forbidFamilyMember(req, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int failCode, int requestType) {
                super.onFail(msg, failCode, requestType);
                AppUtil.showToast(msg);
            }

            @Override
            public void onSuccess(Object responseInfo, String msg, int code, int requestType) {
                super.onSuccess(responseInfo, msg, code, requestType);
                // Code 0 shows a fixed success toast and hands the request back to the caller;
                // other codes only toast the server message.
                if (code == 0) {
                    AppUtil.showToast("操作成功");
                    callback.onSuccess(req, msg, code, flag);
                } else {
                    AppUtil.showToast(msg);
                }
            }
        });
    }
}
