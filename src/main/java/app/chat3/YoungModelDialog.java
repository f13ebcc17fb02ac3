/*
 * Shows a non-cancelable young model dialog, with its layout and header image chosen from the
 * current UI style. show reports onBack(0) and skips the dialog when the young home switch is off
 * and the app is not under audit, or when AppConfig2 already marks it as shown. While a dialog is
 * already up it returns without any callback. After a successful show, the showing flag and the
 * persisted shown flag are set. Each of the three buttons dismisses the dialog, clears showing and
 * reports onBack(0); the open button also starts YoungModelPage.
 */
package app.chat3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.home.AppState;

import app.media.AppConfig2;
import app.media.Logger;

import theme.ThemeUtil;
import theme.UiStyle;

import ui.dialog.CommonDialog;

import zyxd.ycm.live.page.YoungModelPage;
import zyxd.ycm.live.utils.AppInit;

public class YoungModelDialog {
    /**
     * True from a successful dialog.show() until a button dismisses the dialog; while true, a
     * second dialog is blocked.
     */
    private boolean showing = false;
    private static YoungModelDialog instance;

    /**
     * Returns the shared instance, creating it when the field is still null.
     */
    public static YoungModelDialog getInstance() {
        if (instance == null) {
            synchronized (YoungModelDialog.class) {
                instance = new YoungModelDialog();
            }
        }
        return instance;
    }

    private YoungModelDialog() {
    }

    /**
     * Styles are checked in order and the first match wins, so UI_HXL and the ui12 alternate style
     * share UI_MY's layout, UI_FJZNYA reuses UI_FJCL's, and UI_TCCL and unmatched styles get the
     * default layout.
     */
    private static int getLayoutRes() {
        if (AppState.uiStyle == UiStyle.UI_TCCL) {
            return R.layout.laiyuecom_dialog_young_model_layout;
        } else if (AppState.uiStyle == UiStyle.UI_FJSL) {
            return R.layout.laiyuecom_dialog_young_model_ui10_layout;
        } else if (AppState.uiStyle == UiStyle.UI_MY) {
            return R.layout.laiyuecom_dialog_young_model_ui12_layout;
        } else if (AppState.uiStyle == UiStyle.UI_HXL) {
            return R.layout.laiyuecom_dialog_young_model_ui12_layout;
        } else if (ThemeUtil.isUi12AltStyle()) {
            return R.layout.laiyuecom_dialog_young_model_ui12_layout;
        } else if (AppState.uiStyle == UiStyle.UI_BDXY) {
            return R.layout.laiyuecom_dialog_young_model_layout_bdxy;
        } else if (AppState.uiStyle == UiStyle.UI_FJCL) {
            return R.layout.laiyuecom_dialog_young_model_layout_fjcl;
        } else if (AppState.uiStyle == UiStyle.UI_FJZNYA) {
            return R.layout.laiyuecom_dialog_young_model_layout_fjcl;
        } else if (ThemeUtil.isViewCountStyle()) {
            return R.layout.laiyuecom_dialog_young_model_layout_ui7;
        } else {
            return R.layout.laiyuecom_dialog_young_model_layout;
        }
    }

    /**
     * Chosen independently of the layout. UI_HXL and UI_AXY share the ui12 header, while UI_TCCL
     * and unlisted styles get the default image.
     */
    private static int getTopImageRes() {
        if (AppState.uiStyle == UiStyle.UI_FJSL) {
            return R.mipmap.laiyuecom_lib_young_dialog_top_ui10;
        } else if (AppState.uiStyle == UiStyle.UI_MY) {
            return R.mipmap.laiyuecom_lib_young_dialog_top_ui11;
        } else if (AppState.uiStyle == UiStyle.UI_HXL) {
            return R.mipmap.laiyuecom_lib_young_dialog_top_ui12;
        } else if (AppState.uiStyle == UiStyle.UI_AXY) {
            return R.mipmap.laiyuecom_lib_young_dialog_top_ui12;
        } else if (AppState.uiStyle == UiStyle.UI_BDXY) {
            return R.mipmap.laiyuecom_lib_young_dialog_top_ui14;
        }
        return R.mipmap.laiyuecom_lib_young_dialog_top;
    }

    public void show(Activity activity, CallbackInt callbackInt) {
        // Audit mode forces the dialog even when the young home switch is off.
        boolean isSmAudit = AppInit.getInstance().checkAppAudit();

        AppConfig2 appConfig2 = AppConfig2.INSTANCE;
        boolean isYoungHome = appConfig2.getYoungHome();
        // For example, switch off and not under audit gives onBack(0) and a return; if either is
        // true, the method goes on.
        if (!isYoungHome && !isSmAudit) {
            Logger.flowError("未成年人模式首页 关闭");
            if (callbackInt != null) {
                callbackInt.onBack(0);
            }
            return;
        }


        // A persisted flag; once a successful show sets it, every later call reports onBack(0)
        // without showing.
        boolean shown = appConfig2.getYoungHomeShow();
        if (shown) {
            Logger.flowError("未成年人模式首页 已展示");
            if (callbackInt != null) {
                callbackInt.onBack(0);
            }
            return;
        }
        // Unlike the two checks above, this return does not call callbackInt.
        if (this.showing) {
            Logger.flowError("未成年人模式首页 展示中");
            return;
        }
        // A null or finishing activity also returns without calling back.
        if (activity != null && !activity.isFinishing()) {
            Dialog dialog = new CommonDialog.CommonDialogBuilder(activity)
                    .setLayout(getLayoutRes())
                    .setCancelable(false)
                    .build();
            // The casts require the layout's views to have these types. Any exception is printed,
            // and every step after the failing one is skipped.
            try {
                ((LinearLayout) dialog.findViewById(R.id.youngDialogTop))
                        .setBackgroundResource(getTopImageRes());
                Logger.flowError("未成年人模式首页 开始展示");

                dialog.show();
                // Set only once show has returned normally.
                this.showing = true;

                bindCloseButton(dialog, callbackInt);
                bindOpenButton(activity, dialog, callbackInt);
                bindKnowButton(dialog, callbackInt);

                // Saved last, so the flag is persisted only after all three buttons are bound.
                appConfig2.setYoungHomeShow(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * showing is cleared before dismiss, so a later show can proceed even if dismiss throws.
     */
    private void dismissDialog(Dialog dialog) {
        try {
            this.showing = false;
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindCloseButton(Dialog dialog, CallbackInt callbackInt) {
        ((LinearLayout) dialog.findViewById(R.id.youngModelClose)).setOnClickListener(view -> {
            onCloseClick(dialog, callbackInt, view);
        });
    }

    /**
     * Dismisses first and then reports onBack(0), so the caller runs after the dialog is gone.
     */
    private void onCloseClick(Dialog dialog, CallbackInt callbackInt, View view) {
        dismissDialog(dialog);
        if (callbackInt != null) {
            callbackInt.onBack(0);
        }
    }

    private void bindOpenButton(Activity activity, Dialog dialog, CallbackInt callbackInt) {
        ((TextView) dialog.findViewById(R.id.youngModelOpen)).setOnClickListener(view -> {
            onOpenClick(dialog, activity, callbackInt, view);
        });
    }

    /**
     * Starts YoungModelPage from the hosting activity after dismissing, then reports onBack(0).
     */
    private void onOpenClick(Dialog dialog, Activity activity, CallbackInt callbackInt, View view) {
        dismissDialog(dialog);

        Intent intent = new Intent(activity, YoungModelPage.class);
        activity.startActivity(intent);

        if (callbackInt != null) {
            callbackInt.onBack(0);
        }
    }

    /**
     * Close, open and know clicks each call onBack(0) once, after the dialog is dismissed.
     */
    private void bindKnowButton(Dialog dialog, CallbackInt callbackInt) {
        ((TextView) dialog.findViewById(R.id.youngModelIKnow)).setOnClickListener(view -> {
            onKnowClick(dialog, view);
            if (callbackInt != null) {
                callbackInt.onBack(0);
            }
        });
    }

    /**
     * Only dismisses; the click listener notifies the caller afterwards.
     */
    private void onKnowClick(Dialog dialog, View view) {
        dismissDialog(dialog);
    }
}
