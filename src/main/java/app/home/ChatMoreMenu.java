/*
 * Builds and shows a bottom-anchored action sheet for a chat page, with rows for cancel, remark,
 * report, blacklist, profile, pin, like and hide. showMoreMenu inflates the dialog and calls each
 * bind method. Each bind method reads the current TLDCImPageInfo fields once to set a row's label
 * and attach a click listener. Most handlers either navigate, post an EventBus event, or send a
 * request. A successful request writes the new state back into the same TLDCImPageInfo and, for
 * like and hide, re-runs the matching bind before the menu is dismissed. Some targets and flags
 * come from AppConstants static fields read at tap time rather than from the userId parameter.
 */
package app.home;

import app.request.TopicSquareRequest;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.laiyue.hu.R;
import com.tencent.imsdk.conversation.ConversationAppHelper;
import com.jaltavel.baselibrary.bean.TLDCCancelFollow;
import com.jaltavel.baselibrary.bean.TLDCFollow;
import com.jaltavel.baselibrary.bean.TLDCHideRequest;
import com.jaltavel.baselibrary.bean.TLDCImPageInfo;

import app.helper.DialogManager;

import org.greenrobot.eventbus.EventBus;

import app.chat2.ImageUtils;

import events.PinEvent;
import lk.RefreshEvent;

import app.media.AppConstants;
import app.media.ActivityUtils;
import app.media.DebugLog;
import app.media.ToastUtil;
import app.media.UserStore;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import ui.dialog.CommonDialog;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.LiveRoomListener;
import zyxd.ycm.live.utils.MFGT;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers and keeps no instance state, so state between calls lives in the
 * passed TLDCImPageInfo and in AppConstants statics.
 */
public class ChatMoreMenu {

    /**
     * 构建"更多操作"对话框，绑定全部按钮事件并展示
     */
    public static void showMoreMenu(final Activity activity, final TLDCImPageInfo tldcImPageInfo, final long userId) {
        // Without an activity or page info there is nothing to label the rows from, so the menu is
        // silently not shown.
        if (activity == null || tldcImPageInfo == null) return;
        // The dialog closes on back or on an outside touch, and those closes run none of the
        // handlers below.
        CommonDialog dialog = new CommonDialog.CommonDialogBuilder(activity)
                .layout(R.layout.laiyuecom_dialog_report)
                .cancelTouchOutside(true).widthMatchParent().gravityBottom().cancelable(true)
                .build();

        // Labels reflect the info at open time. Only the like and hide rows are rebound later,
        // through refreshLike and refreshHide.
        bindCancelButton(dialog);
        bindRemarkButton(activity, dialog, tldcImPageInfo);
        bindReportButton(activity, dialog, tldcImPageInfo);
        bindBlacklistButton(activity, dialog, tldcImPageInfo);
        bindPersonalButton(activity, dialog, userId);
        bindPinButton(activity, dialog, userId);
        bindLikeButton(activity, dialog, tldcImPageInfo, userId);
        bindHideButton(activity, dialog, tldcImPageInfo, userId);

        // These rows are forced visible after binding, even when a bind returned early. So a row
        // can appear without a listener, for example the pin row when userId is 0.
        dialog.findView(R.id.topLayout).setVisibility(View.VISIBLE);
        dialog.findView(R.id.btn_personal).setVisibility(View.VISIBLE);
        dialog.findView(R.id.btn_like).setVisibility(View.VISIBLE);
        dialog.findView(R.id.btn_hide).setVisibility(View.VISIBLE);
        dialog.show();
    }

    /**
     * 绑定取消按钮
     */
    private static void bindCancelButton(final CommonDialog dialog) {
        ((RelativeLayout) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(v -> dismissDialog(dialog, v));
    }

    /**
     * 绑定拉黑/取消拉黑按钮
     */
    private static void bindBlacklistButton(final Activity activity, final CommonDialog dialog,
                                            final TLDCImPageInfo tldcImPageInfo) {
        // A getQ() value of true gives the remove label and false gives the add label. This label
        // is set only here and is not rebound after toggleBlacklist succeeds.
        String statusText = (tldcImPageInfo.getQ())
                ? "取消黑名单"
                : "加入黑名单";
        ((TextView) dialog.findView(R.id.tv_black_status)).setText(statusText);
        ((RelativeLayout) dialog.findView(R.id.btn_blacklist))
                .setOnClickListener(v -> onBlacklistClick(tldcImPageInfo, activity, dialog, v));
    }

    /**
     * 绑定隐身/取消隐身按钮
     */
    private static void bindHideButton(final Activity activity, final CommonDialog dialog,
                                       final TLDCImPageInfo tldcImPageInfo, final long userId) {
        // A userId of 0 passes this check; only negative ids are rejected.
        if (activity == null || dialog == null || tldcImPageInfo == null || userId < 0) {
            DebugLog.flowError("详情页--设置隐身参数有null");
            return;
        }
        // Being static, this keeps whatever an earlier tryHide wrote, across menus.
        int hideState = AppConstants.tempHideState;
        DebugLog.flowError("详情页--设置隐身参数= " + tldcImPageInfo.getT1()
                + "--设置隐身的用户ID= " + userId + "_临时隐身状态= " + hideState);
        RelativeLayout hideLayout = dialog.findView(R.id.btn_hide);
        TextView hideText = dialog.findView(R.id.txt_hide);

        // A hideState of 0 forces this branch even when getT1() is 1, so getT1()=1 with
        // hideState=0 shows chat_hide_ta with the VIP icon. With getT1()=1 and hideState=-1 the
        // else-if offers unhide. Any other getT1() with a nonzero hideState leaves the row's text
        // and listener as they were.
        if (tldcImPageInfo.getT1() == 0 || hideState == 0) {
            hideText.setText(R.string.chat_hide_ta);
            Drawable vipPic = activity.getDrawable(R.mipmap.laiyuecom_lib_vip_small_icon);
            hideText.setCompoundDrawablesWithIntrinsicBounds(null, null, vipPic, null);
            hideLayout.setOnClickListener(v -> tryHide(tldcImPageInfo, activity, dialog, userId, v));
        } else if (tldcImPageInfo.getT1() == 1) {
            hideText.setText(R.string.chat_unhide_ta);
            // Clearing the drawables matters on refresh, because this bind re-runs on the same
            // dialog and the VIP badge from the hide label would otherwise stay.
            hideText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            hideLayout.setOnClickListener(v -> onHideOptionClick(activity, dialog, tldcImPageInfo, userId, v));
        }
    }

    /**
     * 绑定喜欢/取消喜欢按钮
     */
    private static void bindLikeButton(final Activity activity, final CommonDialog dialog,
                                       final TLDCImPageInfo tldcImPageInfo, final long userId) {
        if (activity == null || dialog == null || tldcImPageInfo == null || userId < 0) {
            DebugLog.flowError("详情页--喜欢参数有null");
            return;
        }
        DebugLog.flowError("详情页--喜欢参数= " + tldcImPageInfo.getI1()
                + "--喜欢的用户ID= " + userId);
        RelativeLayout likeLayout = dialog.findView(R.id.btn_like);
        TextView likeText = dialog.findView(R.id.txt_like);

        // Only 0 selects the like label. Any other value, not just 1, shows the unlike label and
        // binds unfollow.
        if (tldcImPageInfo.getI1() == 0) {
            likeText.setText(R.string.chat_like_ta);
            likeLayout.setOnClickListener(v -> follow(userId, activity, tldcImPageInfo, dialog, v));
        } else {
            likeText.setText(R.string.chat_unlike_ta);
            likeLayout.setOnClickListener(v -> unfollow(userId, activity, tldcImPageInfo, dialog, v));
        }
    }

    /**
     * 绑定备注按钮
     */
    private static void bindRemarkButton(final Activity activity, final CommonDialog dialog,
                                         final TLDCImPageInfo tldcImPageInfo) {
        ((RelativeLayout) dialog.findView(R.id.btn_remark))
                .setOnClickListener(v -> changeRemark(dialog, activity, tldcImPageInfo, v));
    }

    /**
     * 绑定举报按钮
     */
    private static void bindReportButton(final Activity activity, final CommonDialog dialog,
                                         final TLDCImPageInfo tldcImPageInfo) {
        ((RelativeLayout) dialog.findView(R.id.btn_report))
                .setOnClickListener(v -> reportUser(dialog, tldcImPageInfo, activity, v));
    }

    /**
     * 绑定置顶/取消置顶按钮
     */
    private static void bindPinButton(final Activity activity, final CommonDialog dialog, final long userId) {
        // Unlike the personal, like and hide binds, a userId of 0 is also rejected here.
        if (activity == null || userId <= 0) return;
        // The label comes from the conversation's pinned status at open time. togglePin posts only
        // the id, so the event carries no direction.
        boolean isPinned = ConversationAppHelper.checkPinnedStatus(userId);
        dialog.setText(R.id.pinnedTv, isPinned ? "取消置顶" : "置顶消息");
        dialog.setOnClick(R.id.topLayout, v -> togglePin(userId, dialog, v));
    }

    /**
     * 绑定个人主页按钮
     */
    private static void bindPersonalButton(final Activity activity, final CommonDialog dialog, final long userId) {
        if (activity == null || userId < 0) return;
        dialog.setOnClick(R.id.btn_personal, v -> gotoProfile(userId, activity, dialog, v));
    }

    /**
     * 关闭对话框
     */
    private static void dismissDialog(final CommonDialog dialog, final View v) {
        // Unlike the other handlers, this dismissal is wrapped, so an exception from the dialog
        // manager is printed instead of escaping the click.
        try {
            DialogManager.getInstance().dismissSafely(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 黑名单按钮点击：判断取消/加入，然后进行对应操作并关闭对话框
     */
    private static void onBlacklistClick(final TLDCImPageInfo tldcImPageInfo, final Activity activity,
                                         final CommonDialog dialog, final View v) {
        // When getQ() is true the request goes out at once; otherwise a confirmation dialog comes
        // first. Either way the menu is dismissed right away, before any request completes, so
        // later callbacks hold an already dismissed dialog.
        if (tldcImPageInfo.getQ()) {
            toggleBlacklist(activity, dialog, tldcImPageInfo);
        } else {
            showBlacklistConfirm(activity, dialog, tldcImPageInfo);
        }
        DialogManager.getInstance().dismissSafely(dialog);
    }

    /**
     * 隐身点击处理：非 VIP 弹出开通提示，否则设为隐身
     */
    private static void tryHide(final TLDCImPageInfo info, final Activity activity,
                                final CommonDialog dialog, final long userId, final View v) {
        // A user with neither SVIP nor VIP set gets the open-VIP dialog, whose callback only
        // closes this menu; no hide request is sent on that path.
        if (!info.isSvipA() && !info.getVipA()) {
            DebugLog.info("设置隐身--弹出开通VIP弹框--是否svip--"
                    + info.isSvipA() + "--是否vip= " + info.getVipA());
            new VipCenterManager().showOpenHideDialog(activity, state -> onHideDialogDismiss(dialog, state));
        } else {
            // Type 1 asks to hide. tempHideState is set to -1 as soon as the request is sent, not
            // on success, so the next bindHideButton is no longer pushed into the hide branch by a
            // 0 state.
            hideUser(activity, dialog, info, userId, 1);
            AppConstants.tempHideState = -1;
        }
    }

    /**
     * 隐身选项点击：直接取消隐身
     */
    private static void onHideOptionClick(final Activity activity, final CommonDialog dialog,
                                          final TLDCImPageInfo info, final long userId, final View v) {
        // Type 2 asks to unhide, and tempHideState is left unchanged.
        hideUser(activity, dialog, info, userId, 2);
    }

    /**
     * 开通隐身弹框回调：关闭菜单
     */
    private static void onHideDialogDismiss(final CommonDialog dialog, final int state) {
        // The state reported by the VIP dialog is ignored, so the menu closes whatever that state
        // is.
        DialogManager.getInstance().dismissSafely(dialog);
    }

    /**
     * 关注用户
     */
    private static void follow(final long id, final Activity activity, final TLDCImPageInfo info,
                               final CommonDialog dialog, final View v) {
        // The follow request takes a list, so the single target is wrapped in a one-element list.
        // The empty string and the 0 argument are passed as they stand.
        List<Long> userIds = new ArrayList<>();
        userIds.add(id);
        ApiRequests.followUser(activity,
                new TLDCFollow(UserStore.INSTANCE.getMUserId(), userIds, ""),
                0, new LikeCallback(info, activity, dialog, id));
    }

    /**
     * 取消关注
     */
    private static void unfollow(final long id, final Activity activity, final TLDCImPageInfo info,
                                 final CommonDialog dialog, final View v) {
        // Cancel-follow takes a single id rather than a list, and the current user comes from
        // UserStore as in follow.
        ApiRequests.cancelFollow(activity,
                new TLDCCancelFollow(UserStore.INSTANCE.getMUserId(), id),
                0, new UnlikeCallback(info, activity, dialog, id));
    }

    /**
     * 关注回调
     */
    static class LikeCallback extends CallbackAdapter {
        /**
         * These are captured at click time, so the success path can flip the info to followed,
         * rebuild the row's label and listener, then close the menu. Only onSuccess is overridden,
         * so a failure leaves the info unchanged.
         */
        final TLDCImPageInfo info;
        final Activity activity;
        final CommonDialog dialog;
        final long id;

        LikeCallback(final TLDCImPageInfo info, final Activity activity,
                     final CommonDialog dialog, final long id) {
            this.info = info;
            this.activity = activity;
            this.dialog = dialog;
            this.id = id;
        }

        @Override
        public void onSuccess(Object result, String msg, int code, int status) {
            // Setting 1 before refreshLike makes bindLikeButton pick the unlike label and rebind
            // the listener to unfollow.
            info.setI1(1);
            refreshLike(activity, dialog, info, id);
            DialogManager.getInstance().dismissSafely(dialog);
        }
    }

    /**
     * 取消关注回调
     */
    static class UnlikeCallback extends CallbackAdapter {
        /**
         * This is the same captured state as LikeCallback, used to flip the info back to not
         * followed on success.
         */
        final TLDCImPageInfo info;
        final Activity activity;
        final CommonDialog dialog;
        final long id;

        UnlikeCallback(final TLDCImPageInfo info, final Activity activity,
                       final CommonDialog dialog, final long id) {
            this.info = info;
            this.activity = activity;
            this.dialog = dialog;
            this.id = id;
        }

        @Override
        public void onSuccess(Object result, String msg, int code, int status) {
            // Setting 0 sends bindLikeButton back to the like label and the follow listener.
            info.setI1(0);
            refreshLike(activity, dialog, info, id);
            DialogManager.getInstance().dismissSafely(dialog);
        }
    }

    /**
     * 跳转个人主页
     */
    private static void gotoProfile(final long id, final Activity activity, final CommonDialog dialog, final View v) {
        DebugLog.flowError("详情页--跳转个人主页id= " + id);
        MFGT.INSTANCE.gotoUserInfoActivity(activity, id);
        DialogManager.getInstance().dismissSafely(dialog);
    }

    /**
     * 修改备注
     */
    private static void changeRemark(final CommonDialog dialog, final Activity activity,
                                     final TLDCImPageInfo info, final View v) {
        // The menu closes first, so the remark dialog appears on its own.
        DialogManager.getInstance().dismissSafely(dialog);
        // The target is the user of the open chat page (AppConstants.currentChatUserId) at tap
        // time, not the userId passed to showMoreMenu.
        final long id = ActivityUtils.toLongSafe(AppConstants.currentChatUserId);
        AppUtil.trackEvent(activity, "click_RemarkNickname_InMsgPage");
        // The id and the current getTName() value go to the remark dialog, and whatever it returns
        // is handed to saveRemark.
        ImageUtils.showRemarkDialog(id, info.getTName(), remarkName -> saveRemark(activity, info, remarkName));
    }

    /**
     * 跳转备注页面
     */
    private static void saveRemark(final Activity activity, final TLDCImPageInfo info, final String remarkName) {
        // TextUtils.isEmpty treats null and "" alike, so a null result becomes an empty remark
        // rather than null.
        String remark = TextUtils.isEmpty(remarkName) ? "" : remarkName;
        // The raw AppConstants.currentChatUserId is passed here, not the parsed long that
        // changeRemark used.
        MFGT.INSTANCE.gotoRemarkActivity(activity, AppConstants.currentChatUserId, info.getTName(), remark, "0");
    }

    /**
     * 举报用户
     */
    private static void reportUser(final CommonDialog dialog, final TLDCImPageInfo info,
                                   final Activity activity, final View v) {
        DialogManager.getInstance().dismissSafely(dialog);
        // A null or empty report URL shows a retry toast instead of opening the web view, after
        // the menu has already closed.
        if (TextUtils.isEmpty(info.getReportH5())) {
            ToastUtil.showMessage("举报异常，退出页面重新进入试试");
        } else {
            MFGT.INSTANCE.gotoReportWebView(activity, info.getReportH5(), "举报", 1);
        }
    }

    /**
     * 置顶/取消置顶
     */
    private static void togglePin(final long id, final CommonDialog dialog, final View v) {
        // Only the id is posted; the pinned label computed in bindPinButton is used for display
        // alone.
        EventBus.getDefault().post(new PinEvent(id));
        DialogManager.getInstance().dismissSafely(dialog);
    }

    /**
     * 加入/取消黑名单
     */
    private static void toggleBlacklist(final Activity activity, final CommonDialog dialog,
                                        final TLDCImPageInfo info) {
        // The same addToBlacklist call serves both directions. The current user comes from a
        // cached id and the target from AppConstants.currentChatUserId, not from a passed-in
        // userId.
        ApiRequests.addToBlacklist(activity,
                ActivityUtils.getUserIdCached(),
                ActivityUtils.toLongSafe(AppConstants.currentChatUserId),
                null,
                new CallbackAdapter() {
                    @Override
                    public void onSuccess(Object result, String msg, int code, int status) {
                        super.onSuccess(result, msg, code, status);
                        // The direction is decided from getQ() at completion time and then flipped
                        // locally. For example, true becomes false with the removed toast.
                        if (info.getQ()) {
                            info.setQ(false);
                            ToastUtil.showMessage("已取消黑名单");
                            AppUtil.trackEvent(activity, "click_RemoveBlacklist_InMsgPage");
                        } else {
                            info.setQ(true);
                            ToastUtil.showMessage("已成功加入黑名单");
                            AppUtil.trackEvent(activity, "click_AddToBlacklist_InMsgPage");
                        }
                        // The blacklistState value toggles: 1 becomes 0, and 0 or any other value
                        // becomes 1, so -1 also becomes 1.
                        if (AppConstants.blacklistState == 1) {
                            AppConstants.blacklistState = 0;
                        } else {
                            AppConstants.blacklistState = 1;
                        }
                    }

                    @Override
                    public void onFail(String msg, int code, int status) {
                        // A failure changes nothing locally; the info and blacklistState stay as
                        // they were.
                        super.onFail(msg, code, status);
                    }
                });
    }

    /**
     * 黑名单二次确认对话框
     */
    private static void showBlacklistConfirm(final Activity activity, final CommonDialog dialog,
                                             final TLDCImPageInfo info) {
        // Only the exitLiveRoom callback leads to confirmBlacklist; openLiveRed does nothing here.
        new DialogHelper().showCloseDialog(activity,
                "拉黑后ta将无法给你发消息 确认把ta拉黑吗？",
                "取消", "确定", new LiveRoomListener() {
                    @Override
                    public void exitLiveRoom() {
                        confirmBlacklist(activity, dialog, info);
                    }

                    @Override
                    public void openLiveRed() {
                    }
                });
    }

    /**
     * 确认加入黑名单
     */
    static void confirmBlacklist(final Activity activity, final CommonDialog dialog, final TLDCImPageInfo tldcImPageInfo) {
        // This is reached from the confirmation that onBlacklistClick opens when getQ() is false,
        // so a success flips it to true.
        toggleBlacklist(activity, dialog, tldcImPageInfo);
    }

    /**
     * 刷新隐身按钮状态
     */
    static void refreshHide(final Activity activity, final CommonDialog dialog,
                            final TLDCImPageInfo tldcImPageInfo, final long userId) {
        // Re-running the bind on the live dialog replaces the label, icon and click listener to
        // match the updated getT1().
        bindHideButton(activity, dialog, tldcImPageInfo, userId);
    }

    /**
     * 刷新关注按钮状态
     */
    static void refreshLike(final Activity activity, final CommonDialog dialog,
                            final TLDCImPageInfo tldcImPageInfo, final long userId) {
        bindLikeButton(activity, dialog, tldcImPageInfo, userId);
    }

    /**
     * 设置隐身状态
     *
     * @param type 1：隐身 2：取消隐身
     */
    private static void hideUser(final Activity activity, final CommonDialog dialog,
                                 final TLDCImPageInfo tldcImPageInfo, final long userId, final int type) {
        TLDCHideRequest hideRequest = new TLDCHideRequest(UserStore.INSTANCE.getMUserId(), userId, type);
        TopicSquareRequest.requestUpdateStealth(hideRequest, new CallbackAdapter() {
            @Override
            public void onSuccess(Object result, String msg, int code, int status) {
                // Any type other than 2 is recorded as 1. With tempHideState already -1 from
                // tryHide, refreshHide then takes the unhide branch. After type 2, getT1() is 0,
                // which the first branch of bindHideButton matches whatever tempHideState holds.
                if (type == 2) {
                    tldcImPageInfo.setT1(0);
                } else {
                    tldcImPageInfo.setT1(1);
                }
                refreshHide(activity, dialog, tldcImPageInfo, userId);
                // The event is posted after the local update and refresh, and before the menu is
                // dismissed.
                EventBus.getDefault().post(new RefreshEvent());
                DialogManager.getInstance().dismissSafely(dialog);
            }
        });
    }
}
