/*
 * Shows the login-page privacy consent dialogs and turns the user's choice into a boolean sent to
 * the caller's CallbackBoolean. showAgreementDialog hands a TLCFDialogBean to
 * ConfirmDialogManager, then fills the shown dialog with the consent text and clickable title
 * links. showStartAgreementDialog builds its own Dialog: a bottom sheet for the styles listed in
 * shouldUseCustomLayout, otherwise a CommonDialog. That dialog can add an operator protocol link
 * and stores the agree or refuse choice in AppConfig2. Every legal link opens
 * gotoWebAgentActivity, with 2 for the user agreement and 1 for the privacy policy.
 */
package app.home;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLCFDialogBean;
import com.jaltavel.baselibrary.bean.TLDCOperatorInfoRep;
import com.jaltavel.baselibrary.callback.CallbackBoolean;

import confirm.ConfirmDialogManager;

import analytics.EventType;
import event.TrackEventEnum;
import analytics.Analytics;

import theme.UiStyle;
import theme.ThemeUtil;

import app.media.AppConfig2;
import app.media.DrawableHelper;
import app.media.AnalyticsHelper;
import app.media.DebugLog;

import app.chat3.LoginPageManager;

import app.chat2.ActivityRouter;

import app.ui.login.LoginStyleResolver;

import zyxd.ycm.live.utils.MFGT;

/**
 * 登录页协议弹窗
 */
public class LoginAgreementDialog {


    /**
     * 显示协议弹窗
     */
    public void showAgreementDialog(final Activity context, String confirmText, String cancelText, final CallbackBoolean call) {
        // The bean carries the layout, the button view ids and their labels into
        // ConfirmDialogManager; confirming dismisses the dialog, and setCancelable(false) stops
        // the back key or an outside touch from closing it.
        TLCFDialogBean tlcfDialogBean = new TLCFDialogBean();
        tlcfDialogBean.setLayoutId(R.layout.laiyuecom_login_agreement_dialog_layout);
        tlcfDialogBean.setConfirmDesc(confirmText);
        tlcfDialogBean.setConfirmId(R.id.loginAgreementConfirm);
        tlcfDialogBean.setCancelDesc(cancelText);
        tlcfDialogBean.setCancelId(R.id.loginAgreementCancel);
        tlcfDialogBean.setClickConfirmDismiss(true);
        tlcfDialogBean.setCancelable(false);
        // ConfirmDialogManager reports an int status, which onAgreementResult turns into the
        // caller's boolean.
        ConfirmDialogManager.getInstance().showDialog(context, tlcfDialogBean, status -> onAgreementResult(call, status));
        // The Dialog is read back from the bean after showDialog returns; if the bean holds none,
        // the body text and button colour are not set and the layout's own content stays.
        Dialog dialog = tlcfDialogBean.getDialog();
        if (dialog != null) {
            TextView tvUserAgreement = (TextView) dialog.findViewById(R.id.loginAgreementContent);
            if (tvUserAgreement != null) {
                // The text must keep both 《用户服务协议》 and 《隐私政策》, because setAgreementSpans finds
                // them by search and setSpan throws IndexOutOfBoundsException when a search
                // returns -1.
                tvUserAgreement.setText("感谢您使用星光交友，欢迎您点击查看《用户服务协议》和《隐私政策》。如您同意，请点击“同意并进入”接受我们的服务，感谢您的信任！\n" +
                        "1.为更好地帮助您找到心仪的朋友，会根据您的资料来向您做推荐；\n" +
                        "2.为了查看附近的用户，我们需要使用您的位置信息，您可以随时开启或关闭此项授权；\n" +
                        "3.在实名认证过程中，您需要提供面部特征信息进行相关的认证工作。如果您不提供以上信息，您将可能无法获得相关服务，但将不会影响您使用我们产品或服务的基本功能。\n" +
                        "4.为了更好地提供服务和保障账号安全，在您使用APP的过程中，我们需要申请IMEI、IMSI、设备MAC地址、软件列表、传感器列表、设备序列号、AndroidID、日志信息、读取WIFI的BSSID与SSID、OAID，您可以随时开启或关闭此项授权；\n" +
                        "5.您可以随时访问、更正、删除您的个人信息，我们也提供了注销和反馈的渠道；\n" +
                        "6.为了您能便捷登录及内容分享，我们将申请您的剪贴板权限。\n" +
                        "7.未经您同意，我们不会从第三方获取、共享或向其提供您的信息;点击同意并进入即表示您已阅读并同意全部条款。我们非常重视您的隐私和个人信息保护。详情您可以点击《用户服务协议》和《隐私政策》进行了解。");

                // Must run after setText, since setAgreementSpans reads the text back from this
                // view to place its spans.
                setAgreementSpans(context, tvUserAgreement);
            }
            TextView tvAgree = (TextView) dialog.findViewById(R.id.loginAgreementConfirm);
            // Under the compact theme style the confirm label is forced to black; other styles
            // keep the layout's colour.
            if (tvAgree != null && ThemeUtil.isCompactStyle()) {
                tvAgree.setTextColor(Color.BLACK);
            }
        }
    }

    //处理协议弹窗回调
    private static void onAgreementResult(final CallbackBoolean call, final int status) {
        // Status 2 delivers true and status 1 delivers false; any other status, or a null
        // callback, delivers nothing.
        if (status == 2 && call != null) {
            call.onBack(true);
        }
        if (status == 1 && call != null) {
            call.onBack(false);
        }
    }


    public void showStartAgreementDialog(final Activity context, boolean isTTTC, final CallbackBoolean call) {
        // A finishing or destroyed activity cannot host a dialog, so the method logs and returns
        // without showing anything or calling back.
        if (context == null || context.isFinishing() || context.isDestroyed()) {
            DebugLog.flowError("LoginAgreementDialog_show agreement dialog fail ,activity null");
            return;
        }
        // Hides any open soft keyboard so it does not cover the bottom-anchored dialog.
        KeyboardUtils.hideSoftInput(context);
        DebugLog.flowError("LoginAgreementDialog_start show agreement");

        // One-element arrays let both branches below store the dialog and layout id in a final
        // holder.
        final Dialog[] dialog1 = new Dialog[1];
        final int[] confirmLayout = {0};
        // For the listed styles the dialog is built by hand from the layout chosen by
        // LoginStyleResolver; every other style uses the fixed start-dialog layout through
        // CommonDialog.
        if (shouldUseCustomLayout()) {
            confirmLayout[0] = LoginStyleResolver.getLoginAgreementLayout();
            Dialog dialog = new Dialog(context, R.style.theme_dialog);
            dialog.setContentView(confirmLayout[0]);
            dialog.setCancelable(false);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                // Bottom gravity, full width and wrap-content height with the slide animation make
                // the dialog behave as a bottom sheet.
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialogWindow.setWindowAnimations(R.style.dialog_from_bottom_anim);
            }
            dialog1[0] = dialog;
        } else {
            confirmLayout[0] = R.layout.laiyuecom_login_agreement_start_dialog_layout;
            dialog1[0] = new ui.dialog.CommonDialog.CommonDialogBuilder(context, R.style.theme_dialog)
                    .setLayoutId(confirmLayout[0])
                    .setCancelable(false)
                    .applyDefaultStyle()
                    .build();
        }
        Dialog dialog = dialog1[0];


        // The operator link is filled only when cached operator info exists and the caller passes
        // isTTTC as true; otherwise the view reference and protocolName stay null.
        TLDCOperatorInfoRep operatorInfoRep = LoginPageManager.getCachedOperatorInfo();
        TextView loginOperatorAgreeTv = null;
        String protocolName = null;
        if (operatorInfoRep != null && isTTTC) {
            protocolName = operatorInfoRep.getProtocolName();
            loginOperatorAgreeTv = (TextView) dialog.findViewById(R.id.loginOperatorAgreeTv);
            // The protocol name is wrapped in 《》 to match how the other agreement titles are
            // shown.
            loginOperatorAgreeTv.setText("《" + protocolName + "》");
            final TLDCOperatorInfoRep operatorInfoRepAgree = operatorInfoRep;
            loginOperatorAgreeTv.setOnClickListener(view -> openOperatorProtocol(operatorInfoRepAgree, view));
        }
        // The link is shown only when a protocol name was actually read, so it stays hidden
        // whenever isTTTC is false, even if operator info is cached.
        DrawableHelper.INSTANCE.setVisible(loginOperatorAgreeTv, operatorInfoRep != null && !TextUtils.isEmpty(protocolName));
        // The lambdas below need a final local, so the dialog is copied out of the holder array.
        final Dialog finalDialog = dialog1[0];
        // Only the agree button reaches the caller's callback; the disagree handler records
        // refusal and dismisses without calling back.
        dialog.findViewById(R.id.loginAgreeContinue).setOnClickListener(view -> onAgreeClick(call, finalDialog, view));
        dialog.findViewById(R.id.loginDisagree).setOnClickListener(view -> onRefuseClick(finalDialog, view));
        // show() can throw if the window cannot be attached; the error is logged and the load
        // event is sent only after a successful show.
        try {
            dialog.show();
            AnalyticsHelper.uploadEvent(TrackEventEnum.Load_AgreementDialog_InLoginPage);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.flowError("LoginAgreementDialog_start show error");
        }
        // These two title views are looked up and wired after show, so their clicks open the same
        // pages as the links in the other dialog.
        TextView userAgree = (TextView) dialog.findViewById(R.id.loginUserAgree);
        TextView privateAgree = (TextView) dialog.findViewById(R.id.loginPrivate);

        userAgree.setOnClickListener(view -> onUserAgreementClick(context, view));
        privateAgree.setOnClickListener(view -> onPrivacyPolicyClick(context, view));
        DebugLog.flowError("LoginAgreementDialog_show agreement end");
    }

    /**
     * Stores the agreement flag and calls the caller back before dismissing, so a later exception
     * from analytics or dismiss cannot stop the true result from arriving.
     */
    private static void onAgreeClick(CallbackBoolean call, Dialog dialog, View view) {
        AppConfig2.INSTANCE.setCheckAgreement(true); //记录用户已经同意协议
        if (call != null) {
            call.onBack(true);
        }
        try {
            AnalyticsHelper.uploadEvent(TrackEventEnum.Click_AgreeBT_InAgreementDialog);
            dialog.dismiss();
            Analytics.getInstance().onEvent(EventType.click_tyyhxytk_ty_Register.getEventName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores refusal in AppConfig2 and closes the dialog; no CallbackBoolean is invoked on this
     * path.
     */
    private static void onRefuseClick(Dialog dialog, View view) {
        try {
            AnalyticsHelper.uploadEvent(TrackEventEnum.Click_RefuseBT_InAgreementDialog);
            AppConfig2.INSTANCE.setCheckAgreement(false);
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the web page with argument 2, the same value the user agreement links use.
     */
    private static void onUserAgreementClick(Activity context, View view) {
        DebugLog.flowError("《用户服务协议》--点击");
        MFGT.INSTANCE.gotoWebAgentActivity(context, 2);
    }

    /**
     * Opens the web page with argument 1, the same value the privacy policy links use.
     */
    private static void onPrivacyPolicyClick(Activity context, View view) {
        DebugLog.flowError("《隐私政策》--点击");
        MFGT.INSTANCE.gotoWebAgentActivity(context, 1);
    }

    /**
     * Finds each legal title twice in the view's current text and turns every match into a
     * no-underline highlighted ClickableSpan.
     */
    private void setAgreementSpans(final Activity context, TextView tvUserAgreement) {
        String userAgreementTipOne = "《用户服务协议》";
        String userAgreementTipTwo = "《隐私政策》";
        String alAgreementTip = tvUserAgreement.getText().toString();

        int userAgreementOne = alAgreementTip.indexOf(userAgreementTipOne);
        // 8 is the length of 《用户服务协议》 (two brackets plus six characters); a match at index 30
        // gives the span 30 to 38.
        int userAgreementOneEnd = userAgreementOne + 8;
        // The text holds each title twice, so indexOf finds the first occurrence and lastIndexOf
        // the second; with only one occurrence both spans cover the same range.
        final int userAgreementTwo = alAgreementTip.lastIndexOf(userAgreementTipOne);
        int userAgreementTwoEnd = userAgreementTwo + 8;
        int privacyPolicyOne = alAgreementTip.indexOf(userAgreementTipTwo);
        // 6 is the length of 《隐私政策》 (two brackets plus four characters).
        int privacyPolicyOneEnd = privacyPolicyOne + 6;
        final int privacyPolicyTwo = alAgreementTip.lastIndexOf(userAgreementTipTwo);
        int privacyPolicyTwoEnd = privacyPolicyTwo + 6;

        // Four spans are added: both user-agreement matches open page 2 and both privacy-policy
        // matches open page 1.
        SpannableString spannableString = new SpannableString(alAgreementTip);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                DebugLog.flowError("点击了协议：《用户协议》");
                MFGT.INSTANCE.gotoWebAgentActivity(context, 2);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The link colour comes from a colour resource, and the underline ClickableSpan
                // draws by default is turned off.
                ds.setColor(context.getColor(R.color.dynamic_high_light));
                ds.setUnderlineText(false);
            }
        }, userAgreementOne, userAgreementOneEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                DebugLog.flowError("点击了协议：" + userAgreementTipTwo);
                MFGT.INSTANCE.gotoWebAgentActivity(context, 2);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getColor(R.color.dynamic_high_light));
                ds.setUnderlineText(false);
            }
        }, userAgreementTwo, userAgreementTwoEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                DebugLog.flowError("点击了协议：" + userAgreementTipTwo);
                MFGT.INSTANCE.gotoWebAgentActivity(context, 1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getColor(R.color.dynamic_high_light));
                ds.setUnderlineText(false);
            }
        }, privacyPolicyOne, privacyPolicyOneEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                DebugLog.flowError("点击了协议：" + userAgreementTipTwo);
                MFGT.INSTANCE.gotoWebAgentActivity(context, 1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getColor(R.color.dynamic_high_light));
                ds.setUnderlineText(false);
            }
        }, privacyPolicyTwo, privacyPolicyTwoEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvUserAgreement.setText(spannableString);
        // Without LinkMovementMethod, taps on a TextView never reach the ClickableSpans.
        tvUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * True when the current theme is one of the listed UiStyle values; it selects the hand-built
     * bottom-sheet layout in showStartAgreementDialog.
     */
    private boolean shouldUseCustomLayout() {
        return ThemeUtil.isStyle(UiStyle.UI_MY, UiStyle.UI_BDXY, UiStyle.UI_FJCL, UiStyle.UI_LXLLA, UiStyle.UI_FJJY, UiStyle.UI_FJZNYA, UiStyle.UI_LXYH,
                UiStyle.UI_AXY, UiStyle.UI_LELE, UiStyle.UI_SPYL, UiStyle.UI_MEIAI, UiStyle.UI_FJMNYL);
    }
    /**
     * Routes the operator's protocol URL through ActivityRouter using action 0.
     */
    private static void openOperatorProtocol(TLDCOperatorInfoRep operatorInfoRep, View view) {
        ActivityRouter.dispatchSimpleAction(0, operatorInfoRep.getProtocolUrl());
    }
}
