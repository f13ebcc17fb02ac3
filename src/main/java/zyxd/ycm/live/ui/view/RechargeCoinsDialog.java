/*
 * A full-screen prompt inflated from a layout, showing a message with cancel and confirm buttons.
 * showDialog adds it over an Activity's content and dismissDialog removes it. The Activity is held
 * only through a weak reference, and each action first checks that it still exists and is not
 * finishing. When the inherited callback is set, the buttons only report 0 for cancel or 1 for
 * confirm and leave closing to the caller. Without a callback, cancel removes the view and
 * finishes the Activity, while confirm only removes the view.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.laiyue.hu.R;

import java.lang.ref.WeakReference;

import app.media.ActivityUtils;

public class RechargeCoinsDialog extends BaseView {
    private WeakReference<Activity> activityRef;
    String message;

    public RechargeCoinsDialog(Activity context, String msg) {
        super(context);
        this.message = msg;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        // A weak reference, so this view alone does not keep the Activity from being collected.
        activityRef = new WeakReference<>(context);
        // message must be assigned before this call, because initView copies it into the content
        // text.
        initView(context);
    }

    private void initView(Activity context) {
        View view = RelativeLayout.inflate(context, R.layout.laiyuecom_dialog_recharge_coins_view, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(layoutParams);
        addView(view);


        TextView content = view.findViewById(R.id.recharge_coins_content);
        content.setText(message);
        // 关闭监听
        ((TextView) view.findViewById(R.id.recharge_coins_cancel)).setOnClickListener((v) -> {
            onCancelClick(v);
        });
        ((TextView) view.findViewById(R.id.recharge_coins_confirm)).setOnClickListener((v) -> {
            onConfirmClick(v);
        });

    }

    /**
     * Returns null both when the Activity has been collected and when it is finishing, so dismiss
     * and show do nothing on a closing screen.
     */
    private Activity getActivity() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    private void onCancelClick(View view) {
        if (callback != null) {
            callback.onCallback(0);
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                dismissDialog();
                // Dismissing must come before finish. Once the Activity is finishing, getActivity
                // returns null, and dismissDialog would then skip removing the view.
                activity.finish();
            }
        }
    }

    private void onConfirmClick(View view) {
        if (callback != null) {
            callback.onCallback(1);
        } else {
            dismissDialog();
        }
    }

    public void dismissDialog() {
        if (getActivity() != null) {
            ActivityUtils.removeViewWhenReady(getActivity(), this, null);
        }
    }

    public void showDialog() {
        if (getActivity() != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // Added with match-parent size on top of the existing content, so it covers the whole
            // content area.
            getActivity().addContentView(this, layoutParams);
        }
    }


    /**
     * Relies on the layout that the constructor has already inflated, which holds the content text
     * view.
     */
    public void setTextSize(float size) {
        TextView title = findViewById(R.id.recharge_coins_content);
        title.setTextSize(size);
    }
}
