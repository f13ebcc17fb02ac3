/*
 * Static helpers that show and close reminder and guide dialogs over the current activity. Each
 * dialog kind is held in a static field or guarded by a static flag, so at most one of that kind
 * is tracked at a time. Chat and mine-tab reminders share menuTag: closeChatRemind records the
 * current tab, and each show method proceeds only when the tab matches "chat" or "mine". The
 * no-income reminder and the auto-scroll are driven by posts on ActivityHolder.mainHandler, which
 * retry or repeat until a condition holds. Flags kept in CacheData stop the chat and video guides
 * from coming back once the user has tapped through them.
 */
package zyxd.ycm.live.utils;

import ui.dialog.CommonDialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.widget.VideoGuideView;

import app.helper.DialogManager;

import app.media.AppConfig;
import app.media.ActivityHolder;
import app.media.Logger;
import app.media.ActivityUtils;

import app.home.FirstPayGiftUtil;
import app.home.AppState;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.view.RechargeCoinsDialog;
import zyxd.ycm.live.ui.view.BaseDialog;
import zyxd.ycm.live.ui.vip.VipActivity;

public class DialogUtil {
    private static CommonDialog videoRemindDialog;
    private static CommonDialog chatRemindDialog;
    private static CommonDialog mineSetRemindDialog;
    private static CommonDialog mDialog;
    /**
     * Count of scheduling attempts by startRemindNoIncome. remindNoIncome resets it to 0, so each
     * new message gets at most 31 posts.
     */
    private static int tryRemindNoIncome = 0;
    /**
     * The pending reminder runnable, kept so that a newer message can cancel it with
     * removeCallbacks.
     */
    private static Runnable noIncomeTask;
    /**
     * Set to 1 on the first chat-item call and never reset in this class, so the item is measured
     * at most once per process.
     */
    private static int chatItemCount = 0;
    private static boolean videoRemindShowing = false;
    private static boolean chatRemindShowing = false;
    private static int count = 0;
    /**
     * Screen Y of the chat item minus the status bar height. 0 means it has not been measured yet,
     * and showChatRemind refuses to show while it is 0.
     */
    private static int chatRemindY = 0;
    /**
     * The last tab passed to closeChatRemind. It starts as "chat".
     */
    private static String menuTag = "chat";

    private static boolean showIngOpenSVipRemind = false;

    private static boolean showIngTvRemind = false;

    private static boolean showWaring = false;

    public static void closeVideoRemindDialog() {
        try {
            // The flag is cleared before dismiss, so a throw inside dismiss still lets
            // showVideoDating run again.
            videoRemindShowing = false;
            if (videoRemindDialog != null) {
                videoRemindDialog.dismiss();
                videoRemindDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void closeChatRemind(String _menuTag) {
        menuTag = _menuTag;
        // Any tab other than "mine" also removes the mine-settings reminder.
        if (!"mine".equals(menuTag)) {
            closeMineSetRemind();
        }
        try {
            chatRemindShowing = false;
            if (chatRemindDialog != null) {
                chatRemindDialog.dismiss();
                chatRemindDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void closeMineSetRemind() {
        try {
            if (mineSetRemindDialog != null) {
                mineSetRemindDialog.dismiss();
                mineSetRemindDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void dismiss() {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            mDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void remindNoIncome(final String msg) {
        Logger.info("挂断成功--提示消息--" + msg);
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Cancelling and nulling the old runnable is needed because startRemindNoIncome builds a
        // runnable only when the field is null. Otherwise the earlier runnable, which captured the
        // earlier message, would be posted again.
        tryRemindNoIncome = 0;
        if (noIncomeTask != null) {
            ActivityHolder.mainHandler.removeCallbacks(noIncomeTask);
            noIncomeTask = null;
        }
        startRemindNoIncome(msg);

    }

    private static void startRemindNoIncome(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // With no usable activity, calls 0 through 30 each post once, about 3.1 s at 100 ms per
        // try, and then the reminder is dropped.
        if (tryRemindNoIncome > 30) {
            return;
        }
        tryRemindNoIncome++;
        // The runnable is built only when none exists and is cleared by the button tap or a new
        // call, so retries post the same instance.
        if (noIncomeTask == null) {
            // Retries until an activity is available to host the dialog
            noIncomeTask = () -> {
                Activity activity = ActivityHolder.getFragmentActivity();
                // A finishing or missing activity leads to another try through
                // startRemindNoIncome, which raises the attempt counter.
                if (activity == null || activity.isFinishing() || TextUtils.isEmpty(msg)) {
                    startRemindNoIncome(msg);
                } else {
                    BaseDialog remindDialog = new BaseDialog(activity, R.layout.laiyuecom_dialog_forbid_view);
                    remindDialog.setText(R.id.forbidMsgTv, msg);
                    remindDialog.setOnClick(R.id.forbidBt, view -> {
                        try {
                            // Clearing the field on tap makes the next reminder build a fresh
                            // runnable with its own message.
                            noIncomeTask = null;
                            DialogManager.getInstance().dismissSafely(remindDialog);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    // The dialog can't be cancelled with back or an outside tap, so only the
                    // button closes it.
                    remindDialog.setCancelable(false);
                    remindDialog.show();
                }
            };
        }
        ActivityHolder.mainHandler.postDelayed(noIncomeTask, 100);
    }

    public static void scroll(final HorizontalScrollView scrollView, final RelativeLayout contentBg) {
        // contentBg is widened to the full screen width so that the scroll view has content to
        // move across.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        layoutParams.width = ActivityUtils.getScreenWidth(ActivityHolder.getFragmentActivity());
        contentBg.setLayoutParams(layoutParams);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the user can't scroll by hand while the
                // automatic scroll runs.
                return true;
            }
        });
        ActivityUtils.getScreenWidth(AppUtil.getContext());
        // Starts after one second, then moves 10 pixels every 100 ms; each call keeps its own
        // count.
        ActivityHolder.mainHandler.postDelayed(new Runnable() {
            private int count = 0;

            @Override
            public void run() {
                Logger.info("滚动");
                count += 10;
                int scrollX = scrollView.getScrollX();
                // HorizontalScrollView clamps scrollTo at its maximum, so scrollX stops growing
                // and the loop ends. With a maximum of 300: count 310 clamps to 300, then count
                // 320 > 300 + 10, so the loop stops.
                if (count > scrollX + 10) {
                    Logger.info("滚动结束：" + count + " " + scrollX);
                    return;
                }
                scrollView.scrollTo(count, 0);
                ActivityHolder.mainHandler.postDelayed(this, 100);
            }
        }, 1000);
    }

    public static void showChatRemind(final Activity activity, final RelativeLayout itemView) {
        // Only the first call measures the item, and none does once the user has dismissed the
        // guide.
        if (chatItemCount > 0) {
            return;
        }
        if (CacheData.INSTANCE.getRemindChatDialog()) {
            return;
        }
        chatItemCount = 1;
        itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed at once so that the measurement and the show happen on
                // the first layout only.
                itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] locations = new int[2];
                itemView.getLocationOnScreen(locations);
                // For example, an item at screen Y 400 with a 60 px status bar gives 340, later
                // used as the bubble's top margin.
                chatRemindY = locations[1] - AppUtil.getStatusBarHeight(activity);
                showChatRemind(activity);
            }
        });
    }

    public static void showChatRemind(Activity activity) {
        if (CacheData.INSTANCE.getRemindChatDialog()) {
            return;
        }
        if (chatRemindY == 0) {
            return;
        }
        if (chatRemindShowing) {
            return;
        }
        if (!AppUtil.isActivityRunning(activity)) {
            return;
        }
        // Any earlier chat dialog is closed while the current tab is kept. The early return below
        // then stops the show when the user is on another tab.
        closeChatRemind(menuTag);
        if (!"chat".equals(menuTag)) {
            return;
        }
        chatRemindDialog = new CommonDialog.CommonDialogBuilder(activity, R.style.theme_dialog2).layout(R.layout.laiyuecom_dialog_chat_remind_view).fullScreen().transparent().build();
        LinearLayout remindChatParent = chatRemindDialog.getView(R.id.remindChatParent);
        FrameLayout.LayoutParams remindParams = (FrameLayout.LayoutParams) remindChatParent.getLayoutParams();
        remindParams.topMargin = chatRemindY;
        remindChatParent.setLayoutParams(remindParams);
        ImageView ikonw = remindChatParent.findViewById(R.id.chat_ikonw);
        ikonw.setOnClickListener(v -> {
            // The persisted flag makes every later showChatRemind call return at once.
            CacheData.INSTANCE.setRemindChatDialog(true);
            closeChatRemind(menuTag);
        });
        chatRemindDialog.show();
        chatRemindShowing = true;
    }

    public static void showMineSettingRemind(final Activity activity, final int x, final int y, final int width) {
        if (!AppUtil.isActivityRunning(activity)) {
            return;
        }
        // The previous mine reminder is always closed, even when the tab check below then stops a
        // new one from being shown.
        closeMineSetRemind();
        if (!"mine".equals(menuTag)) {
            return;
        }
        try {
            mineSetRemindDialog = new CommonDialog.CommonDialogBuilder(activity, R.style.theme_dialog2).layout(R.layout.laiyuecom_dialog_mine_remind_view).fullScreen().transparent().build();

            final View topView = mineSetRemindDialog.getView(R.id.mineTabContainer);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topView.getLayoutParams();
            // The tab highlight is centred on the tab: y = 200 and width = 80 give a top margin of
            // 200 + 40 - 12 = 228.
            params.topMargin = y + width / 2 - 12;
            params.leftMargin = x;
            params.width = width;
            topView.setLayoutParams(params);
            final FrameLayout bg = mineSetRemindDialog.getView(R.id.remindParentBg);
            RelativeLayout contentBg = mineSetRemindDialog.getView(R.id.remindRl);
            bg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    bg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int height = bg.getMeasuredHeight();
                    // The bubble sits left of x by width + 15 and above y by its own measured
                    // height, so it must wait for layout. x = 600, width = 80 and height = 150
                    // with y = 200 give left 505 and top 50.
                    int _x = x - width - 15;
                    int _y = y - height;
                    Logger.info("菜单位置坐标2：uploadX= " + _x + ";uploadY= " + _y);
                    RelativeLayout.LayoutParams parent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    parent.leftMargin = _x;
                    parent.topMargin = _y;
                    bg.setLayoutParams(parent);
                }
            });
            contentBg.setOnClickListener(v -> mineSetRemindDialog.dismiss());
            // Records in AppConfig that the settings reminder has been shown.
            AppConfig.INSTANCE.setShowSetRemindDialog(true);
            mineSetRemindDialog.setCancelable(true);
            mineSetRemindDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void showVideoDating(Activity activity) {
        if (CacheData.INSTANCE.getRemindVideoDialog()) {
            return;
        }
        if (videoRemindShowing) {
            return;
        }
        if (!AppUtil.isActivityRunning(activity)) {
            return;
        }
        closeVideoRemindDialog();
        videoRemindDialog = new CommonDialog.CommonDialogBuilder(activity, R.style.theme_dialog).layout(R.layout.laiyuecom_dialog_video_dating_guide).fullScreen().build();
        VideoGuideView videoGuide = videoRemindDialog.getView(R.id.videoGuide);
        // The guide view reports its own dismissal. The flag is saved first so the guide never
        // shows again, and null is returned because the listener type expects a return value.
        videoGuide.setDismissListener(() -> {
            CacheData.INSTANCE.setRemindVideoDialog(true);
            closeVideoRemindDialog();
            return null;
        });
        videoRemindDialog.show();
        videoRemindShowing = true;
    }

    //视频金币提示的显示与隐藏
    public static void showVideoTips(Activity activity, final int gold, final int fZvalue) {
        Logger.info("显示免费视频60S提示--赠送金币--" + gold + "--1分钟视频价格--" + fZvalue);
        // Nothing changes when the activity is null or the cached sex value is 0.
        if (activity == null) {return;}
        if (CacheData.INSTANCE.getMSex() == 0) {return;}
        // The tips layout shows only when the gift covers a minute: gold 60 with price 50 shows
        // it, and gold 40 hides it.
        if (gold >= fZvalue) {
            Logger.info("赠送视频金币大于女嘉宾1分钟价格");
            View videoTipsLayout = (View) activity.findViewById(R.id.videoTipsLayout);
            videoTipsLayout.setVisibility(View.VISIBLE);
        } else {
            View videoTipsLayout = (View) activity.findViewById(R.id.videoTipsLayout);
            videoTipsLayout.setVisibility(View.GONE);
        }

    }

    public static void showOpenSVipRemind(final Activity activity, final int topMargin) {
        if (!AppUtil.isActivityRunning(activity)) {
            return;
        }
        // This flag is cleared when the dialog below is dismissed.
        if (showIngOpenSVipRemind) {
            Logger.info("开通引导--不显示" + topMargin);
            return;
        }
        // The flag is set before the dialog is built, so a second call made while this one is up
        // returns early.
        showIngOpenSVipRemind = true;


        int statusBarHeight = AppUtil.getStatusBarHeight(AppUtil.getContext());
        Logger.info("开通引导--开始显示" + topMargin);

        // The dialog is hosted by ActivityHolder.getFragmentActivity(). The passed activity is
        // used only for the running check, the VIP launch and tracking.
        CommonDialog commonDialog = new CommonDialog.CommonDialogBuilder(ActivityHolder.getFragmentActivity(), R.style.theme_dialog3)
                .layout(R.layout.laiyuecom_open_disturb_remind)
                .statusBarHeight(statusBarHeight)
                .fullScreen().build();

        LinearLayout.LayoutParams openDisturbRemindParentParams
                = (LinearLayout.LayoutParams) ((FrameLayout) commonDialog.getView(R.id.openDisturbRemindParent)).getLayoutParams();
        openDisturbRemindParentParams.topMargin = topMargin;

        commonDialog.getView(R.id.openDisturbRemindContainer).setOnClickListener(view -> {
            showIngOpenSVipRemind = false;
            commonDialog.dismiss();
        });

        commonDialog.getView(R.id.openDisturbRemindButton).setOnClickListener(view -> {
            Logger.info("开通引导--点击开通 SVip 按钮");
            showIngOpenSVipRemind = false;
            commonDialog.dismiss();
            // The recharge-success flag is cleared before VipActivity opens.
            CacheData.INSTANCE.setRechargeVipSuccess(false);
            ActivityUtils.startActivityFinish(activity, VipActivity.class, false);
            AppUtil.trackEvent(activity, "click_OpenSVIP_InDonotDisturbModeBubble");
        });

        commonDialog.setCancelable(true);

        // The dialog is cancelable, so a back press or an outside tap also ends here and clears
        // the flag.
        commonDialog.setOnDismissListener(dialog -> showIngOpenSVipRemind = false);

        commonDialog.show();
    }

    public static void showTvRemind(final Activity activity, final int topMargin) {
        if (!AppUtil.isActivityRunning(activity)) {
            Logger.info("点击事件开始2");
            return;
        }
        if (showIngTvRemind) {
            Logger.info("点击事件开始3");
            return;
        }
        // Set before the dialog is built and cleared by the timer, the tap or the dismiss
        // listener.
        showIngTvRemind = true;
        Logger.info("点击事件开始xxx");


        int statusBarHeight = AppUtil.getStatusBarHeight(AppUtil.getContext());

        CommonDialog commonDialog = new CommonDialog.CommonDialogBuilder(ActivityHolder.getFragmentActivity(), R.style.theme_dialog3)
                .layout(R.layout.laiyuecom_banner_screen_remind)
                .statusBarHeight(statusBarHeight)
                .transparent().build();

        // Auto-dismiss after five seconds
        Runnable mainTask = () -> {
            showIngTvRemind = false;
            DialogManager.getInstance().dismissSafely(commonDialog);
        };
        // If the user does nothing, the banner is closed after 5000 ms.
        ActivityHolder.mainHandler.postDelayed(mainTask, 5000);

        LinearLayout.LayoutParams tvRemindParentParams = (LinearLayout.LayoutParams) ((LinearLayout) commonDialog.getView(R.id.tvRemindParent)).getLayoutParams();
        tvRemindParentParams.topMargin = topMargin;

        LinearLayout openDisturbRemindView = commonDialog.getView(R.id.tvRemindContainer);
        openDisturbRemindView.setOnClickListener(view -> {
            showIngTvRemind = false;
            commonDialog.dismiss();
            // The pending timer is removed so it doesn't run against a dialog that is already
            // closed.
            ActivityHolder.mainHandler.removeCallbacks(mainTask);
        });

        commonDialog.setCancelable(true);

        Logger.info("点击事件开始5");

        commonDialog.show();

        // This listener is attached after show. It covers back presses and outside taps by
        // clearing the flag and cancelling the timer.
        commonDialog.setOnDismissListener(dialog -> {
            showIngTvRemind = false;
            ActivityHolder.mainHandler.removeCallbacks(mainTask);
        });
    }

    public static void showRechargeDialog() {
        // Returns early unless ActivityUtils.canRunAction1(500) allows it. Then the first-pay gift
        // check runs on the current activity, if there is one.
        if (!ActivityUtils.canRunAction1(500)) {
            return;
        }
        Logger.flowError("前往首充优惠啊1");
        Logger.flowError("前往首充优惠啊2");
        Activity activity = ActivityUtils.getCurrentActivity();
        if (activity != null) {
            Logger.flowError("前往首充优惠啊3");
            FirstPayGiftUtil.checkFirstPayGift(activity);
        }
    }

    public static void showRechargeDialogByAcceptPhone(Activity mContext, String acceptPhone) {
        Logger.flowError("前往首充优惠啊0");
        // When the coins dialog is not supported, the first-pay gift path is used instead.
        if (!AppState.isRechargeDialogSupported()) {
            showRechargeDialog();
            return;
        }
        RechargeCoinsDialog rechargeCoinsDialog = new RechargeCoinsDialog(mContext, acceptPhone);
        rechargeCoinsDialog.setCallback(result -> {
            try {
                // A result of 1 also opens the first-pay gift check, and every result closes the
                // coins dialog.
                if (result == 1) {
                    showRechargeDialog();
                }
                rechargeCoinsDialog.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        rechargeCoinsDialog.showDialog();
    }

}
