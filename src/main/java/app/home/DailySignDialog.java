/*
 * Shows a seven-day sign-in dialog and, after a successful sign-in request, a reward confirmation
 * dialog. show() uses the static showing and loading flags to refuse duplicate calls. It takes
 * task data from TaskSignHelper's cache, or loads that data first, then builds the dialog; its
 * layout, backgrounds and colors come from the theme-checking helpers. fillSignDialog marks each
 * day cell as signed, today or future from continuousDays and isSigned, and stores rewardCoins and
 * rewardDay for the reward dialog. The callback passed to show() is kept in pendingCallback and is
 * called with 0 and then cleared when either dialog's close button or the reward confirm button is
 * pressed.
 */
package app.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCSignInfo;
import com.jaltavel.baselibrary.bean.TLDCTaskResponds;
import com.jaltavel.baselibrary.callback.CallbackInt;

import java.util.ArrayList;
import java.util.List;

import app.media.ActivityHolder;
import app.media.ActivityUtils;
import app.media.DebugLog;
import app.media.DrawableHelper;
import app.media.ToastUtil;
import app.request.ApiRequests;
import app.request.CallbackAdapter;

import analytics.Analytics;
import analytics.EventType;

import theme.ThemeUtil;
import theme.UiStyle;

import ui.dialog.CommonDialog;

import zyxd.ycm.live.ui.activity.DailyRewardActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.SettingUtil;

public class DailySignDialog {

    /**
     * Prefix added to every DebugLog.info message in this class, so its log lines can be filtered
     * together.
     */
    private static String logTag = "签到弹框--";
    /**
     * True from a successful dialog.show() until dismissal, so show() keeps at most one sign
     * dialog open. It is cleared by the close button, by the dismiss listener, and when filling or
     * showing throws.
     */
    private static boolean showing = false;

    // 数据重新请求中，避免重复请求并弹出多个签到框
    private static boolean loading = false;

    // 保存 show() 调用时传入的回调，关闭弹框时通知
    private static CallbackInt pendingCallback;

    // 领取奖励金币数
    private static String rewardCoins;
    // 领取奖励的哪一天
    private static int rewardDay;

    /**
     * Sends one of three click events. SVIP is tested before VIP, so a response where both flags
     * are true is counted as SVIP. A null activity or response sends nothing.
     */
    private static void trackSignClick(Activity activity, TLDCTaskResponds tldcTaskResponds) {
        if (activity == null || tldcTaskResponds == null) {
            return;
        }

        if (tldcTaskResponds.isSvip()) {
            AppUtil.trackEvent(activity, "click_SignInBT_SVIP");
        } else if (tldcTaskResponds.isVip()) {
            AppUtil.trackEvent(activity, "click_SignInBT_VIP");
        } else {
            AppUtil.trackEvent(activity, "click_SignInBT");
        }
    }

    /**
     * The first matching theme check wins, so the order of the branches decides the layout.
     * UI_FJCL/UI_FJJY reach the isStyle branch before isFjcl, but both give the same fjcl layout.
     * Any theme that matches no branch gets the ui7 layout.
     */
    private static int getSignDialogLayout() {
        if (ThemeUtil.isUi8()) {
            return R.layout.laiyuecom_daily_sign_dialog_ui8;
        } else if (ThemeUtil.isUi9()) {
            return R.layout.laiyuecom_daily_sign_dialog_ui9;
        } else if (ThemeUtil.isStyle(UiStyle.UI_FJSL, UiStyle.UI_SPYL)) {
            return R.layout.laiyuecom_daily_sign_dialog_ui10;
        } else if (ThemeUtil.isUi11()) {
            return R.layout.laiyuecom_daily_sign_dialog_ui11;
        } else if (ThemeUtil.isStyle(UiStyle.UI_HXL, UiStyle.UI_MEIAI)) {
            return R.layout.laiyuecom_daily_sign_dialog_ui12;
        } else if (ThemeUtil.isUi6()) {
            return R.layout.laiyuecom_daily_sign_dialog_ui6;
        } else if (ThemeUtil.isUi14()) {
            return R.layout.laiyuecom_daily_sign_dialog_ui14;
        } else if (ThemeUtil.isStyle(UiStyle.UI_FJCL, UiStyle.UI_FJJY)) {
            return R.layout.laiyuecom_daily_sign_dialog_fjcl;
        } else if (ThemeUtil.isAxy()) {
            return R.layout.laiyuecom_daily_sign_dialog_axy;
        } else if (ThemeUtil.isFjcl()) {
            return R.layout.laiyuecom_daily_sign_dialog_fjcl;
        } else if (ThemeUtil.isLeleStyle()) {
            return R.layout.laiyuecom_daily_sign_dialog_uilele;
        }else {
            return R.layout.laiyuecom_daily_sign_dialog_ui7;
        }
    }

    /**
     * For each theme, picks the SVIP, VIP or plain top image, testing SVIP first. The result goes
     * straight to setImageResource or setBackgroundResource in fillSignDialog.
     */
    private static int getSignTopBackground(TLDCTaskResponds tldcTaskResponds) {
        if (ThemeUtil.isUi9()) {
            if (tldcTaskResponds.isSvip()) {
                return R.mipmap.laiyuecom_lib_bg_sign_top_svip_ui9;
            } else if (tldcTaskResponds.isVip()) {
                return R.mipmap.laiyuecom_lib_bg_sign_top_vip_ui9;
            } else {
                return R.mipmap.laiyuecom_lib_bg_sign_top_ui9;
            }
        } else if (ThemeUtil.isUi7()) {
            if (tldcTaskResponds.isSvip()) {
                return R.mipmap.laiyuecom_lib_bg_sign_top_svip_ui7;
            } else if (tldcTaskResponds.isVip()) {
                return R.mipmap.laiyuecom_lib_bg_sign_top_vip_ui7;
            } else {
                return R.mipmap.laiyuecom_lib_bg_sign_top_ui7;
            }
        } else if (ThemeUtil.isUi11()) {
            if (tldcTaskResponds.isSvip()) {
                return R.mipmap.laiyuecom_lib_bg_sign_top_svip_ui11;
            } else if (tldcTaskResponds.isVip()) {
                return R.mipmap.laiyuecom_lib_bg_sign_top_vip_ui11;
            } else {
                return R.mipmap.laiyuecom_lib_bg_sign_top_ui11;
            }
        } else if (ThemeUtil.isStyle(UiStyle.UI_HXL, UiStyle.UI_MEIAI)) {
            if (tldcTaskResponds.isSvip()) {
                return R.mipmap.laiyuecom_lib_bg_sign_top_svip_ui12;
            } else if (tldcTaskResponds.isVip()) {
                return R.mipmap.laiyuecom_lib_bg_sign_top_vip_ui12;
            } else {
                return R.mipmap.laiyuecom_lib_bg_sign_top_ui12;
            }
        } else if (ThemeUtil.isUi8()) {
            if (tldcTaskResponds.isSvip()) {
                return R.mipmap.laiyuecom_ic_bg_sign_top_svip_ui8;
            } else if (tldcTaskResponds.isVip()) {
                return R.mipmap.laiyuecom_ic_bg_sign_top_vip_ui8;
            } else {
                return R.mipmap.laiyuecom_ic_bg_sign_top_ui8;
            }
        } else if (ThemeUtil.isAxy()) {
            if (tldcTaskResponds.isSvip()) {
                return R.mipmap.laiyuecom_ic_bg_sign_top_svip_uiaxy;
            } else if (tldcTaskResponds.isVip()) {
                return R.mipmap.laiyuecom_ic_bg_sign_top_vip_uiaxy;
            } else {
                return R.mipmap.laiyuecom_ic_bg_sign_top_uiaxy;
            }
        }else if (ThemeUtil.isUi6()) {
            if (tldcTaskResponds.isSvip()) {
                return R.mipmap.laiyuecom_lib_bg_sign_top_svip_ui6;
            } else if (tldcTaskResponds.isVip()) {
                return R.mipmap.laiyuecom_lib_bg_sign_top_vip_ui6;
            } else {
                return R.mipmap.laiyuecom_lib_bg_sign_top_ui6;
            }
        } else if (ThemeUtil.isStyle(UiStyle.UI_FJSL, UiStyle.UI_SPYL)) {
            if (tldcTaskResponds.isSvip()) {
                return R.mipmap.laiyuecom_lib_bg_sign_top_svip_ui10;
            } else if (tldcTaskResponds.isVip()) {
                return R.mipmap.laiyuecom_lib_bg_sign_top_vip_ui10;
            } else {
                return R.mipmap.laiyuecom_lib_bg_sign_top_ui10;
            }
        } else if (ThemeUtil.isUi14()) {
            if (tldcTaskResponds.isSvip()) {
                return R.mipmap.laiyuecom_lib_bg_sign_top_svip_ui14;
            } else if (tldcTaskResponds.isVip()) {
                return R.mipmap.laiyuecom_lib_bg_sign_top_vip_ui14;
            } else {
                return R.mipmap.laiyuecom_lib_bg_sign_top_ui14;
            }
        } else if (ThemeUtil.isStyle(UiStyle.UI_FJCL, UiStyle.UI_FJJY)) {
            if (tldcTaskResponds.isSvip()) {
                return R.mipmap.laiyuecom_lib_bg_sign_top_svip_fjcl;
            } else if (tldcTaskResponds.isVip()) {
                return R.mipmap.laiyuecom_lib_bg_sign_top_vip_fjcl;
            } else {
                return R.mipmap.laiyuecom_lib_bg_sign_top_fjcl;
            }
        } else if (ThemeUtil.isFjcl()) {
            if (tldcTaskResponds.isSvip()) {
                return R.mipmap.laiyuecom_lib_bg_sign_top_svip_fjcl;
            } else if (tldcTaskResponds.isVip()) {
                return R.mipmap.laiyuecom_lib_bg_sign_top_vip_fjcl;
            } else {
                return R.mipmap.laiyuecom_lib_bg_sign_top_fjcl;
            }
        } else if (ThemeUtil.isLeleStyle()) {
            if (tldcTaskResponds.isSvip()) {
                return R.mipmap.laiyuecom_lib_bg_sign_top_svip_uilele;
            } else if (tldcTaskResponds.isVip()) {
                return R.mipmap.laiyuecom_lib_bg_sign_top_vip_uilele;
            } else {
                return R.mipmap.laiyuecom_lib_bg_sign_top_uilele;
            }
        } else {
            // No theme matched, so no top resource is given; callers pass this 0 through
            // unchanged.
            return 0;
        }
    }

    /**
     * Background for the cell that can be signed today (state 1), unless the ui8 VIP/SVIP drawable
     * replaces it in updateSignItemUi. Ui11 and HXL/MEIAI share the ui12 drawable.
     */
    private static int getSignItemBgToday() {
        if (ThemeUtil.isUi8()) {
            return R.drawable.laiyuecom_bg_sign_item_ui8;
        } else if (ThemeUtil.isAxy()) {
            return R.drawable.laiyuecom_bg_sign_item_uiaxy;
        } else if (ThemeUtil.isUi9()) {
            return R.drawable.laiyuecom_bg_sign_item_ui9;
        } else if (ThemeUtil.isStyle(UiStyle.UI_FJSL, UiStyle.UI_SPYL)) {
            return R.drawable.laiyuecom_bg_sign_item_ui10;
        } else if (ThemeUtil.isUi11()) {
            return R.drawable.laiyuecom_bg_sign_item_ui12;
        } else if (ThemeUtil.isStyle(UiStyle.UI_HXL, UiStyle.UI_MEIAI)) {
            return R.drawable.laiyuecom_bg_sign_item_ui12;
        } else if (ThemeUtil.isUi6()) {
            return R.drawable.laiyuecom_bg_sign_item_ui6;
        }  else if (ThemeUtil.isUi14()) {
            return R.drawable.laiyuecom_bg_sign_item_ui14;
        } else if (ThemeUtil.isStyle(UiStyle.UI_FJCL, UiStyle. UI_FJJY)) {
            return R.drawable.laiyuecom_bg_sign_item_fjcl;
        } else if (ThemeUtil.isFjcl()) {
            return R.drawable.laiyuecom_bg_sign_item_fjcl;
        } else if (ThemeUtil.isLeleStyle()) {
            return R.drawable.laiyuecom_bg_sign_item2_uilele;
        } else {
            return R.drawable.laiyuecom_bg_sign_item_ui7;
        }
    }

    /**
     * Background for days after the one that can be signed (state 2). The isStyle list here is
     * wider than in the sibling helpers, so UI_FJZNYA, UI_BDXY and UI_LXYH also get the ui14
     * drawable.
     */
    private static int getSignItemBgFuture() {
        if (ThemeUtil.isUi8()) {
            return R.drawable.laiyuecom_bg_sign_item3_ui8;
        } else if (ThemeUtil.isAxy()) {
            return R.drawable.laiyuecom_bg_sign_item3_uiaxy;
        } else if (ThemeUtil.isUi9()) {
            return R.drawable.laiyuecom_bg_sign_item3_ui9;
        } else if (ThemeUtil.isStyle(UiStyle.UI_FJSL, UiStyle.UI_SPYL)) {
            return R.drawable.laiyuecom_bg_sign_item3_ui12;
        } else if (ThemeUtil.isUi11()) {
            return R.drawable.laiyuecom_bg_sign_item3_ui12;
        } else if (ThemeUtil.isStyle(UiStyle.UI_HXL, UiStyle.UI_MEIAI)) {
            return R.drawable.laiyuecom_bg_sign_item3_ui12;
        } else if (ThemeUtil.isUi6()) {
            return R.drawable.laiyuecom_bg_sign_item3_ui6;
        }  else if (ThemeUtil.isStyle(UiStyle.UI_FJCL, UiStyle.UI_FJZNYA, UiStyle.UI_FJJY,
                UiStyle.UI_BDXY, UiStyle.UI_LXYH)) {
            return R.drawable.laiyuecom_bg_sign_item3_ui14;
        } else if (ThemeUtil.isLeleStyle()) {
            return R.drawable.laiyuecom_bg_sign_item3_uilele;
        } else {
            return R.drawable.laiyuecom_bg_sign_item3_ui7;
        }
    }

    /**
     * Background for days already signed (state 0), used when the ui8 VIP/SVIP case does not
     * apply.
     */
    private static int getSignItemBgDone() {
        if (ThemeUtil.isUi8()) {
            return R.drawable.laiyuecom_bg_sign_item_ui8;
        } else if (ThemeUtil.isAxy()) {
            return R.drawable.laiyuecom_bg_sign_item1_uiaxy;
        } else if (ThemeUtil.isUi9()) {
            return R.drawable.laiyuecom_bg_sign_item3_ui9;
        } else if (ThemeUtil.isStyle(UiStyle.UI_FJSL, UiStyle.UI_SPYL)) {
            return R.drawable.laiyuecom_bg_sign_item3_ui12;
        } else if (ThemeUtil.isUi11()) {
            return R.drawable.laiyuecom_bg_sign_item3_ui12;
        } else if (ThemeUtil.isStyle(UiStyle.UI_HXL, UiStyle.UI_MEIAI)) {
            return R.drawable.laiyuecom_bg_sign_item3_ui12;
        }  else if (ThemeUtil.isUi6()) {
            return R.drawable.laiyuecom_bg_sign_item3_ui6;
        }  else if (ThemeUtil.isUi14()) {
            return R.drawable.laiyuecom_bg_sign_item_ui14;
        } else if (ThemeUtil.isStyle(UiStyle.UI_FJCL, UiStyle. UI_FJJY)) {
            return R.drawable.laiyuecom_bg_sign_item3_fjcl;
        } else if (ThemeUtil.isFjcl()) {
            return R.drawable.laiyuecom_bg_sign_item3_fjcl;
        } else if (ThemeUtil.isLeleStyle()) {
            return R.drawable.laiyuecom_bg_sign_item_uilele;
        } else {
            return R.drawable.laiyuecom_bg_sign_item_ui7;
        }
    }

    /**
     * Text color for today's cell. It returns a color resource id, which updateSignItemUi resolves
     * with activity.getColor.
     */
    private static int getSignActiveColor() {
        if (ThemeUtil.isUi9()) {
            return R.color.color_FF556D;
        } else if (ThemeUtil.isStyle(UiStyle.UI_FJSL, UiStyle.UI_SPYL)) {
            return R.color.color_8A5EFF;
        } else if (ThemeUtil.isUi11()) {
            return R.color.color_FF5973;
        }  else if (ThemeUtil.isStyle(UiStyle.UI_HXL, UiStyle.UI_MEIAI)) {
            return R.color.color_FF5973;
        }  else if (ThemeUtil.isUi6()) {
            return R.color.color_FF556D;
        }  else if (ThemeUtil.isUi14()) {
            return R.color.color_F04833;
        } else if (ThemeUtil.isStyle(UiStyle.UI_FJCL, UiStyle. UI_FJJY)) {
            return R.color.color_FF6F00;
        } else if (ThemeUtil.isAxy()) {
            return R.color.main_color;
        } else if (ThemeUtil.isFjcl()) {
            return R.color.color_FF6F00;
        } else if (ThemeUtil.isLeleStyle()) {
            return R.color.color_FF199D;
        } else {
            return R.color.white;
        }
    }

    /**
     * Text color for signed cells. Styles listed in the first isStyle call share one grey; any
     * style not matched falls back to white.
     */
    private static int getSignDoneColor() {
        if (ThemeUtil.isStyle(UiStyle.UI_AXY , UiStyle.UI_TCCL, UiStyle.UI_LXLLA, UiStyle.UI_FJSL, UiStyle.UI_MY,
                UiStyle.UI_HXL, UiStyle. UI_MEIAI, UiStyle.UI_LELE, UiStyle.UI_SPYL)) {
            return R.color.color_666666;
        } else if (ThemeUtil.isUi6()) {
            return R.color.color_9C9C9C;
        }  else if (ThemeUtil.isUi14()) {
            return R.color.color_F04833;
        } else if (ThemeUtil.isStyle(UiStyle.UI_FJCL, UiStyle. UI_FJJY)) {
            return R.color.color_FF6F00;
        } else if (ThemeUtil.isFjcl()) {
            return R.color.color_FF6F00;
        } else {
            return R.color.white;
        }
    }

    /**
     * Text color for future cells. Most styles share the first color, ui8 has its own, and all
     * remaining themes get the last one.
     */
    private static int getSignFutureColor() {
        if (ThemeUtil.isStyle(UiStyle.UI_HXL, UiStyle.UI_MEIAI, UiStyle.UI_AXY, UiStyle.UI_LL, UiStyle.UI_MY, UiStyle.UI_TCCL,
                UiStyle.UI_LXYH, UiStyle.UI_FJSL, UiStyle.UI_BDXY, UiStyle.UI_LXLLA, UiStyle.UI_SPYL,
                UiStyle.UI_FJCL, UiStyle. UI_FJJY, UiStyle.UI_FJZNYA, UiStyle.UI_LELE)) {
            return R.color.color_666666;
        } else if (ThemeUtil.isUi8()) {
            return R.color.color_1D2129;
        } else {
            return R.color.color_FF2B4D;
        }
    }

    /**
     * Layout of the reward confirmation dialog. showRewardDialog bypasses it for day 7, which has
     * a separate layout.
     */
    private static int getSignConfirmLayout() {
        if (ThemeUtil.isUi11()) {
            return R.layout.laiyuecom_daily_sign_confirm_ui11;
        } else if (ThemeUtil.isUi8()) {
            return R.layout.laiyuecom_daily_sign_confirm_ui8;
        } else if (ThemeUtil.isStyle(UiStyle.UI_FJSL, UiStyle.UI_SPYL)) {
            return R.layout.laiyuecom_daily_sign_confirm_ui10;
        } else if (ThemeUtil.isUi14()) {
            return R.layout.laiyuecom_daily_sign_confirm_ui14;
        } else if (ThemeUtil.isStyle(UiStyle.UI_FJCL, UiStyle. UI_FJJY)) {
            return R.layout.laiyuecom_daily_sign_confirm_fjcl;
        } else if (ThemeUtil.isLeleStyle()) {
            return R.layout.laiyuecom_daily_sign_confirm_uilele;
        } else {
            return R.layout.laiyuecom_daily_sign_confirm;
        }
    }

    /**
     * 更新签到相关的颜色
     *
     * @param state 1-可签到，2-之后天数灰色, 0-签到之前天数颜色
     */
    private static void updateSignItemUi(
            Activity activity, TLDCTaskResponds tldcTaskResponds, View topFlView, View bgView, TextView tvGold, TextView tvSignDay, int state) {
        // Nothing is changed if the activity, the response or any of the three container views is
        // missing.
        if (activity == null
                || tldcTaskResponds == null
                || topFlView == null
                || bgView == null
                || tvGold == null) {
            return;
        }
        DebugLog.info(logTag + "更新签到状态UI--tag= " + state);
        // The special VIP/SVIP cell background applies only under the ui8 theme. For example, a
        // VIP user on ui9 still gets getSignItemBgToday for today's cell.
        boolean isVipOrSvip = (tldcTaskResponds.isSvip() || tldcTaskResponds.isVip()) && ThemeUtil.isUi8();
        // Future day: the signed overlay is hidden and the cell gets the future background and
        // text color.
        if (state == 2) {
            DebugLog.info(logTag + "更新未签到状态UI--");
            topFlView.setVisibility(View.GONE);
            bgView.setBackgroundResource(getSignItemBgFuture());
            tvGold.setTextColor(activity.getColor(getSignFutureColor()));
            tvSignDay.setTextColor(activity.getColor(getSignFutureColor()));
        } else if (state == 1) {
            DebugLog.info(logTag + "更新可签到状态UI--");
            topFlView.setVisibility(View.GONE);
            if (isVipOrSvip) {
                bgView.setBackgroundResource(R.drawable.laiyuecom_shape_bg_sign_item4);
            } else {
                bgView.setBackgroundResource(getSignItemBgToday());
            }

            tvGold.setTextColor(activity.getColor(getSignActiveColor()));
            tvSignDay.setTextColor(activity.getColor(getSignActiveColor()));
        } else if (state == 0) {
            DebugLog.info(logTag + "更新已签到状态UI--");
            // 已勾选
            topFlView.setVisibility(View.VISIBLE);
            if (isVipOrSvip) {
                bgView.setBackgroundResource(R.drawable.laiyuecom_shape_bg_sign_item4);
            } else {
                bgView.setBackgroundResource(getSignItemBgDone());
            }

            tvGold.setTextColor(activity.getColor(getSignDoneColor()));
            tvSignDay.setTextColor(activity.getColor(getSignDoneColor()));
        }
    }

    /**
     * 展示签到弹框
     */
    private static void showSignDialog(Activity activity, TLDCTaskResponds tldcTaskResponds) {
        // No dialog is built for a missing or finishing activity, and showing stays false.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Built non-cancelable and full width, with the theme-dependent layout from
        // getSignDialogLayout.
        CommonDialog dialog = new CommonDialog.CommonDialogBuilder(activity, R.style.theme_dialog)
                .setLayout(getSignDialogLayout())
                .setCancelable(false)
                .setFullWidth()
                .build();

        // The cells and buttons are filled before the dialog is shown. If filling or showing
        // throws, showing is reset so a later show() call can try again.
        try {
            fillSignDialog(activity, dialog, tldcTaskResponds);
            dialog.show();
            showing = true;
            Analytics.getInstance().track(EventType.pop_SignIn.getName());
        } catch (Exception e) {
            e.printStackTrace();
            showing = false;
        }

        // Resets showing on every dismissal. This includes the dismiss in onSignSuccess, which
        // does not touch the flag itself.
        dialog.setOnDismissListener(dialogInterface -> onDialogDismiss(dialogInterface));
    }

    /**
     * Sets the confirm button label from isSigned. The click handler later branches on that label
     * text rather than on the flag.
     */
    private static void bindConfirmButton(
            Activity activity, CommonDialog dialog, TLDCTaskResponds tldcTaskResponds) {
        if (activity == null || dialog == null || tldcTaskResponds == null) {
            return;
        }

        TLDCSignInfo tldcSignInfo = tldcTaskResponds.getSignInfo();
        // 是否已经签到
        boolean hasSign = tldcSignInfo.isSigned();
        TextView tvConfirm3 = dialog.findViewById(R.id.dailySignConfirm);
        if (hasSign) {
            tvConfirm3.setText("明日再来");
            tvConfirm3.setAlpha(0.5f);
        } else {
            tvConfirm3.setText("立即签到");
        }
        tvConfirm3.setOnClickListener(view -> {
            DebugLog.info(logTag + "领取按钮点击事件");

            // Compares against the current label, so once onSignSuccess has changed the text, a
            // tap only shows the toast and does not send another request.
            if (tvConfirm3.getText().equals("明日再来")) {
                ///明日再来
                ToastUtil.showMessage("今日已签到，请明日再来");
            } else {
                /// 立即签到
                trackSignClick(activity, tldcTaskResponds);
                /// 领取签到
                requestSign(activity, dialog, tldcTaskResponds, tvConfirm3, tldcSignInfo, rewardCoins);
            }
        });
    }

    /**
     * Fills the sign dialog: the theme-specific top image first, then the day cells, the
     * continuous-day label, and the confirm and close buttons.
     */
    private static void fillSignDialog(Activity activity, CommonDialog dialog, TLDCTaskResponds tldcTaskResponds) {
        // The UI style decides which view gets the top resource: an ImageView for some styles, the
        // content layout's background for others. Styles not listed get no top resource.
        switch (AppState.uiStyle) {
            case UI_LL:
            case UI_YDD:
                ((ImageView) dialog.findView(R.id.signTopBg))
                        .setImageResource(getSignTopBackground(tldcTaskResponds));
                break;
            case UI_AY:
            case UI_AXY:
            case UI_TCCL:
                dialog.findView(R.id.contentLayout)
                        .setBackgroundResource(getSignTopBackground(tldcTaskResponds));
                break;
            case UI_MY:
            case UI_HXL:
            case UI_BDXY:
            case UI_MEIAI:
            case UI_FJJY:
            case UI_FJCL:
                ((ImageView) dialog.findView(R.id.signTopIconIv))
                        .setImageResource(getSignTopBackground(tldcTaskResponds));
            default:
                break;
        }

        // 新签到数据处理
        TLDCSignInfo tldcSignInfo = tldcTaskResponds.getSignInfo();
        // Day cells are collected from the first row and then the second, so list index 0 is day
        // 1. The 7 is only a capacity hint; the cell count comes from the children of both rows,
        // and each child must be a LinearLayout.
        List<LinearLayout> dailySignPageList = new ArrayList<>(7);
        LinearLayout dailySignLine1 = dialog.findViewById(R.id.dailySignLine1);
        LinearLayout dailySignLine2 = dialog.findViewById(R.id.dailySignLine2);
        for (int i = 0; i < dailySignLine1.getChildCount(); i++) {
            dailySignPageList.add((LinearLayout) dailySignLine1.getChildAt(i));
        }
        for (int i = 0; i < dailySignLine2.getChildCount(); i++) {
            dailySignPageList.add((LinearLayout) dailySignLine2.getChildAt(i));
        }

        // Each reward entry is split on ":" and only the second part is kept. Empty entries, and
        // entries that do not split into exactly two parts, are skipped, which moves later coins
        // onto earlier days. For example, ["1:10", "", "3:30"] becomes ["10", "30"], so day 2
        // shows 30.
        List<String> rewardNumStrList = tldcSignInfo.getRewards();
        // 签到金币列表
        List<String> dailySignCoinList = new ArrayList<>();
        for (String rewardNumStr : rewardNumStrList) {
            if (TextUtils.isEmpty(rewardNumStr)) {
                continue;
            }
            String[] splitNum = rewardNumStr.split(":");
            if (splitNum.length != 2) {
                continue;
            }
            dailySignCoinList.add(splitNum[1]);
        }

        // Reset before the loop so values from an earlier dialog do not carry over. A rewardDay of
        // -1 means no cell matched.
        rewardCoins = "";
        rewardDay = -1;
        // 已经连续签到了几天
        int continuousDays = tldcSignInfo.getContinuousDays();
        // 是否已经签到
        boolean hasSign = tldcSignInfo.isSigned();
        TextView dailySignDay = dialog.findViewById(R.id.dailySignDay);
        // Ui7 shows a full sentence and the listed styles show only the number. Other themes keep
        // whatever text the layout defines.
        if(ThemeUtil.isUi7()){
            dailySignDay.setText("已连续签到" + continuousDays + "天");
        }else if(ThemeUtil.isStyle(UiStyle.UI_LL, UiStyle.UI_TCCL, UiStyle.UI_HXL,
                UiStyle.UI_MEIAI, UiStyle.UI_FJCL, UiStyle. UI_FJJY, UiStyle.UI_BDXY,
                UiStyle.UI_LXYH, UiStyle.UI_AXY, UiStyle.UI_FJZNYA)){
            dailySignDay.setText(String.valueOf(continuousDays));
        }

        // 立即签到按钮
        bindConfirmButton(activity, dialog, tldcTaskResponds);

        /// 关闭
        dialog.findViewById(R.id.dailySignClose).setOnClickListener(view -> {
            try {
                showing = false;
                dialog.dismiss();
                if (pendingCallback != null) {
                    pendingCallback.onBack(0);
                    pendingCallback = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // 总共有几条数据
        for (int dayIndex = 0; dayIndex < dailySignPageList.size(); dayIndex++) {
            // Day numbers are 1-based, to match continuousDays.
            final int day = dayIndex + 1;
            LinearLayout sign = dailySignPageList.get(dayIndex);
            // 最外层的框，要获取背景
            View llNewSign = sign.findViewById(R.id.llNewSign);

            // 已签到对号
            View signItemTopFl = sign.findViewById(R.id.signItemTopFl);
            ImageView signIcon = sign.findViewById(R.id.signIcon);
            View signedIv = sign.findViewById(R.id.signedIv);
            TextView tvSignDay = sign.findViewById(R.id.tvSignDay);
            tvSignDay.setText("第" + day + "天");
            TextView tvSignGold = sign.findViewById(R.id.tvSignGold);
            // Cells beyond the number of parsed coin values keep the gold text from the layout.
            if (dayIndex < dailySignCoinList.size()) {
                tvSignGold.setText("金币x" + dailySignCoinList.get(dayIndex));
            }

            // On non-Axy themes, days 1 to 4 get the first coin icon and days 5, 6 and any day
            // after 7 get the second. Day 7 gets a box icon only on ui7, ui9, ui6 or ui14; other
            // themes keep the layout's icon for it.
            if(!ThemeUtil.isAxy()){
                if (day <= 4) {
                    signIcon.setImageResource(R.mipmap.laiyuecom_lib_icon_coins_sign_item);
                } else if (day == 7) {
                    if(ThemeUtil.isUi7()){
                        signIcon.setImageResource(R.mipmap.laiyuecom_app_ic_box_sign_item_ui7);
                    }else if(ThemeUtil.isUi9()){
                        signIcon.setImageResource(R.mipmap.laiyuecom_app_ic_box_sign_item_ui9);
                    }else if(ThemeUtil.isUi6()){
                        signIcon.setImageResource(R.mipmap.laiyuecom_app_ic_box_sign_item_ui6);
                    }else if(ThemeUtil.isUi14()){
                        signIcon.setImageResource(R.mipmap.laiyuecom_app_ic_box_sign_item_ui14);
                    }
                } else {
                    signIcon.setImageResource(R.mipmap.laiyuecom_lib_icon_coins2_sign_item);
                }
            }

            // 已经签到的天数纯粹展示
            if (hasSign) {
                if (day == continuousDays) {
                    rewardCoins = dailySignCoinList.get(dayIndex);
                    rewardDay = day;
                }
                // 已经签到的天数状态
                if (day <= continuousDays) {
                    DebugLog.info(logTag + "已签到的天数状态--hasSign= " + hasSign);
                    setSignedText(tvSignDay);
                    DrawableHelper.INSTANCE.show(signedIv);
                    // 更新样式
                    updateSignItemUi(activity, tldcTaskResponds, signItemTopFl, llNewSign, tvSignGold, tvSignDay, 0);
                } else {
                    DebugLog.info(logTag + "未签到的天数状态--hasSign= " + hasSign);
                    // 未签到的天数页状态
                    updateSignItemUi(activity, tldcTaskResponds, signItemTopFl, llNewSign, tvSignGold, tvSignDay, 2);
                }
            } else {
                // Not signed yet: the cell that can be signed is day continuousDays + 1. For
                // example, with continuousDays 2, days 1 and 2 use state 0, day 3 is labeled today
                // with state 1, and days 4 to 7 use state 2. With continuousDays 7, no cell
                // matches and rewardDay stays -1.
                if (day == 1 && continuousDays == 0
                        || day == continuousDays + 1) {
                    DebugLog.info(logTag + "今日未领取天数状态--hasSign= " + hasSign);
                    rewardCoins = dailySignCoinList.get(dayIndex);
                    rewardDay = day;
                    tvSignDay.setText("今天");
                    // 更新可签到状态
                    updateSignItemUi(activity, tldcTaskResponds, signItemTopFl, llNewSign, tvSignGold, tvSignDay, 1);
                } else {
                    // 未签到
                    if (day <= continuousDays) {
                        DebugLog.info(logTag + "今日可签到前面状态--hasSign= " + hasSign);
                        setSignedText(tvSignDay);
                        DrawableHelper.INSTANCE.show(signedIv);
                        // 更新样式
                        updateSignItemUi(activity, tldcTaskResponds, signItemTopFl, llNewSign, tvSignGold, tvSignDay, 0);
                    }

                    // Days past the one that can be signed show the future state. The two checks
                    // above leave out only the today cell.
                    if (day > continuousDays + 1) {
                        DebugLog.info(logTag + "今日可签到后面状态--hasSign= " + hasSign);
                        // 未签到后面天数
                        updateSignItemUi(activity, tldcTaskResponds, signItemTopFl, llNewSign, tvSignGold, tvSignDay, 2);
                    }
                }
            }
        }
    }

    /**
     * Sends the sign-in request. Both results are posted to the main handler, so the UI is only
     * touched on the main thread whatever thread the callback arrives on.
     */
    private static void requestSign(
            Activity activity,
            Dialog dialog,
            TLDCTaskResponds tldcTaskResponds,
            TextView tvConfirm3,
            TLDCSignInfo tldcSignInfo,
            String rewardCoins) {
        ApiRequests.uploadDaySign(new CallbackAdapter() {
            @Override
            public void onSuccess(Object obj, String msg, int code, int param) {
                super.onSuccess(obj, msg, code, param);
                ActivityHolder.mainHandler.post(() -> onSignSuccess(tvConfirm3, dialog, activity, tldcTaskResponds, tldcSignInfo, rewardCoins));
            }

            @Override
            public void onFail(String msg, int code, int param) {
                super.onFail(msg, code, param);
                // On failure the error goes to SettingUtil with the current FragmentActivity. The
                // sign dialog stays open, and its button still reads sign-now, so the user can tap
                // again.
                ActivityHolder.mainHandler.post(() -> showError(code, msg));
            }

            private static void showError(int code, String msg) {
                SettingUtil.INSTANCE.dealWithError(code, 0,
                        ActivityHolder.getFragmentActivity(), msg);
            }
        });
    }

    /**
     * On success: the button is relabeled, task info is reloaded with no callback, and the sign
     * dialog is dismissed, which resets showing through its dismiss listener. The reward dialog
     * then opens with the coin value captured when the button was tapped.
     */
    private static void onSignSuccess(
            TextView tvConfirm3,
            Dialog dialog,
            Activity activity,
            TLDCTaskResponds tldcTaskResponds,
            TLDCSignInfo tldcSignInfo,
            String rewardCoins) {
        DebugLog.flowError("每日签到任务 成功");
        // 已经签到了
        tvConfirm3.setText("明日再来");
        tvConfirm3.setAlpha(0.6f);
        DebugLog.flowError("每日签到任务 更新数据");
        TaskSignHelper.loadTaskInfo(null);
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLog.flowError("每日签到任务 展示确认弹窗");
        // 弹出领取成功
        openRewardDialog(activity, tldcTaskResponds, tldcSignInfo, rewardCoins);
    }

    /**
     * Opens DailyRewardActivity unless the current activity already is one. It then dismisses the
     * reward dialog, reports 1 to rewardCallback and 0 to pendingCallback, clears pendingCallback,
     * and records the confirm event.
     */
    private static void onRewardConfirmClick(Activity activity, CommonDialog commonDialog, View view) {
        try {
            // 如果不是在每日奖励页面，跳转该页面
            if (!(activity instanceof DailyRewardActivity)) {
                DebugLog.info(logTag + "没在每日奖励页面跳转该页面");
                ActivityUtils.startActivityFinish(activity, DailyRewardActivity.class, false);
            }
            commonDialog.dismiss();
            if (rewardCallback != null)
                rewardCallback.onBack(1);
            if (pendingCallback != null) {
                pendingCallback.onBack(0);
                pendingCallback = null;
            }
            Analytics.getInstance().track(EventType.click_BT_Award_SignIn.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the confirm handler but without navigation: it dismisses the dialog, notifies both
     * callbacks, clears pendingCallback, and records the close event.
     */
    private static void onRewardCloseClick(CommonDialog commonDialog, View view) {
        try {
            commonDialog.dismiss();
            if (rewardCallback != null)
                rewardCallback.onBack(1);
            if (pendingCallback != null) {
                pendingCallback.onBack(0);
                pendingCallback = null;
            }
            Analytics.getInstance().track(EventType.click_closeBT_Award_SignIn.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static CallbackInt rewardCallback;

    /**
     * 打开签到 领取奖励后的确认弹框
     */
    private static void showRewardDialog(Activity activity, TLDCTaskResponds tldcTaskResponds, TLDCSignInfo tldcSignInfo, String rewardCoins) {
        // A finishing or missing activity gets no reward dialog, only a log line.
        if (activity != null && !activity.isFinishing()) {
            // 第7天使用新布局
            int layoutId = rewardDay != -1 && rewardDay == 7
                    ? R.layout.laiyuecom_daily_sign_confirm2
                    : getSignConfirmLayout();
            // Day 7, read from the static rewardDay that fillSignDialog set, uses its own layout.
            // The coin text is the "金币x" prefix followed by rewardCoins, so an empty value shows
            // the prefix alone.
            CommonDialog dialog = new CommonDialog.CommonDialogBuilder(activity, R.style.theme_dialog)
                    .setLayout(layoutId)
                    .setCancelable(false)
                    .setFullWidth()
                    .build();
            ((TextView) dialog.findViewById(R.id.dailySignRewardsCoins)).setText("金币x" + rewardCoins);
            /// 关闭
            dialog.findViewById(R.id.dailySignClose).setOnClickListener(view -> onRewardCloseClick(dialog, view));
            /// 确认
            dialog.findViewById(R.id.dailySignConfirm).setOnClickListener(view -> onRewardConfirmClick(activity, dialog, view));
            try {
                dialog.show();
                Analytics.getInstance().track(EventType.pop_Award_SignIn.getName());
                DebugLog.flowError("每日签到任务 展示确认弹窗，展示中");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DebugLog.flowError("每日签到任务 展示确认弹窗，页面被回收");
        }
    }

    /**
     * Only ui7 and Axy relabel signed days; other themes keep the "第N天" label set in
     * fillSignDialog.
     */
    private static void setSignedText(TextView tvSignDay) {
        if (tvSignDay == null) {
            return;
        }
        if (ThemeUtil.isUi7() || ThemeUtil.isAxy()) {
            tvSignDay.setText("已签到");
        }
    }

    /**
     * Package-level entry point to the reward dialog. Its day-7 layout choice depends on rewardDay
     * from the most recent fillSignDialog call.
     */
    static void openRewardDialog(Activity activity, TLDCTaskResponds tldcTaskResponds, TLDCSignInfo tldcSignInfo, String rewardCoins) {
        showRewardDialog(activity, tldcTaskResponds, tldcSignInfo, rewardCoins);
    }

    /**
     * Dismiss listener attached in showSignDialog. It clears showing so show() can open the dialog
     * again.
     */
    private static void onDialogDismiss(DialogInterface dialogInterface) {
        DebugLog.info(logTag + "重置showing为false");
        showing = false;
    }

    /**
     * Entry point. It is ignored while a dialog is showing or a load is running. Otherwise it
     * shows the dialog from cached task data, or loads the data first and then shows it.
     */
    public static void show(Activity activity, CallbackInt callbackInt) {
        if (showing || loading) {
            DebugLog.info(logTag + "签到弹框正在显示--" + showing);
            return;
        }
        // Stored before the data check so the close handlers can reach it even when the dialog
        // opens after a load. A later accepted call replaces it.
        pendingCallback = callbackInt;
        TLDCTaskResponds tldcTaskResponds = TaskSignHelper.getCachedTaskResponds();
        // 如果数据空了，就重新请求数据
        if (tldcTaskResponds == null) {
            DebugLog.info(logTag + "数据为空重新请求数据--");
            loading = true;
            // loading blocks repeated show() calls until the load callback runs. Only a result of
            // 1 with non-null cached data opens the dialog. Any other result opens nothing and
            // leaves pendingCallback stored without calling it.
            TaskSignHelper.loadTaskInfo(i -> {
                loading = false;
                if (i == 1) {
                    TLDCTaskResponds loaded = TaskSignHelper.getCachedTaskResponds();
                    if (loaded != null) {
                        showSignDialog(activity, loaded);
                    }
                }
            });
        } else {
            showSignDialog(activity, tldcTaskResponds);
        }
    }
}
