/*
 * Shows a full-screen overlay with a QR code image inside the host activity. The activity is held
 * weakly and counts as gone once it is collected or finishing; any action that needs it does
 * nothing then. Closing either reports to the static callback or, when no callback is set, removes
 * the overlay and finishes the activity. Saving the image removes the overlay once ImageSaver
 * reports back.
 */
package zyxd.ycm.live.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.laiyue.hu.R;

import app.helper.ImageSaver;
import app.media.ActivityUtils;

import java.lang.ref.WeakReference;

/**
 * 描述：下载app，二维码
 */

public class DialogTypeTwo extends BaseView {
    private WeakReference<Activity> mContextRef;
    public DialogTypeTwo(AppCompatActivity context) {
        super(context);
        if(null != mContextRef) {
            mContextRef.clear();
            mContextRef = null;
        }
        mContextRef = new WeakReference<>(context);
        initView(context);
    }
    /**
     * Returns the host activity only while it is alive and not finishing; callers must handle
     * null.
     */
    private Activity getActivity() {
        if (null == mContextRef) {
            return null;
        }
        Activity context = mContextRef.get();
        if (null == context || context.isFinishing()) {
            return null;
        }
        return context;
    }
    @SuppressLint("ClickableViewAccessibility")
    private void initView(AppCompatActivity context) {
        View view = RelativeLayout.inflate(context, R.layout.laiyuecom_dialog_two_bar_codes_view,null);
        android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(-1, -1);
        // 13 is RelativeLayout.CENTER_IN_PARENT.
        layoutParams.addRule(13);
        view.setLayoutParams(layoutParams);
        addView(view);

        RelativeLayout closeView = view.findViewById(R.id.twoBarCodesBgClick);
        closeView.setOnClickListener(v -> onCloseClick(v));
        //超出废窗体的背景区域事件拦截掉
        ImageView imageView = view.findViewById( R.id.dialog_type_Two_content);
        // Consuming touches on the QR image keeps them from reaching the background, which closes
        // the overlay.
        imageView.setOnTouchListener((v, event) -> {
            return true;
        });

        TextView saveRQCode = view.findViewById(R.id.saveRQCode);
        saveRQCode.setOnClickListener(v -> {
            ImageSaver.saveResourceImage(context,
                    R.mipmap.laiyuecom_app_ic_two_bar_codes_bg,
                    bitmap -> {
                        dismissDialog();
                    }
            );
        });

    }
    private void onCloseClick(View v) {
        // A callback that is set receives code 0 and takes over closing; otherwise the overlay is
        // removed and the host activity is finished as well.
        if (DialogTypeTwo.callback != null) {
            DialogTypeTwo.callback.onCallback(0);
        } else {
            Activity context = getActivity();
            if (null != context) {
                dismissDialog();
                context.finish();
            }
        }
    }
    public void dismissDialog() {
        if(null != getActivity()) {
            ActivityUtils.removeViewWhenReady(getActivity(), this, null);
        }
    }
    public void showInActivity() {
        Activity context = getActivity();
        if(null != context) {
            android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(-1, -1);
            // Adds this view on top of the activity's content so that it fills the window.
            context.addContentView(this, layoutParams);
        }
    }
}
