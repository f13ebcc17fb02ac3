/*
 * Builds a full-screen overlay with the agreement text, two tappable title links and agree and
 * refuse buttons, and reports each choice through integer codes: 0 agree, 1 refuse, 2 the service
 * agreement link, 3 the privacy policy link. The integer callback is static, so every instance
 * shares it and the last setCallbackInt wins, while AgreementCallback belongs to one instance and
 * fires only on agree. The activity is held weakly, and showDialog and dismissDialog do nothing
 * once it is gone or finishing.
 */
package zyxd.ycm.live.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.callback.CallbackInt;

import java.lang.ref.WeakReference;

import app.media.ActivityUtils;
import app.media.DebugLog;

public class AgreementDialog extends BaseView {
    /**
     * Being static, it is read by the link spans and the refuse handler without any instance.
     */
    private static CallbackInt globalCallback;
    /**
     * This is weak so the dialog does not keep a destroyed activity alive.
     */
    private WeakReference<Activity> activityRef;

    public AgreementDialog(Activity activity) {
        super(activity);
        if (this.activityRef != null) {
            this.activityRef.clear();
            this.activityRef = null;
        }
        this.activityRef = new WeakReference<>(activity);
        initView(activity);
    }

    /**
     * Returns null once the activity is collected or finishing, so showDialog and dismissDialog then
     * do nothing.
     */
    private Activity getActivity() {
        if (this.activityRef != null) {
            Activity activity = this.activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    private void initView(Activity activity) {
        // The app name at the front shifts where the link titles fall, which is why setListener
        // finds them by searching the text rather than by fixed offsets.
        String show = "感谢您使用" + activity.getResources().getString(R.string.mapp_name) +
                "，欢迎您点击查看《用户服务协议》和《隐私政策》，如您同意，请点击“同意”并接受我们的服务，感谢您的信任！\n" +
                "我们非常重视隐私和个人信息保护。在您使用的过程中，我们可能会对您部分个人信息进行收集、使用和共享。\n" +
                "1.我们可能会申请系统设备权限或第三方SDK收集您的信息（包括但不限于IMEI、IMSI、设备MAC地址、软件列表、传感器列表、设备序列号、android\u00a0ID）以及收集设备信息、日志信息，用于信息推送和安全风控，并申请存储权限，用于下载及缓存相关文件。\n" +
                "2.我们可能会申请位置权限，用于帮助您在发布的信息中展示位置或丰富信息推荐维度。\n" +
                "3.上述权限以及摄像头、麦克风、相册、存储空间、GPS等敏感权限均不会默认或强制开启收集信息。\n" +
                "4.未经您同意，我们不会出售或出租您的任何信息。\n" +
                "5.您可以访问、更正、删除个人信息，我们提供账户注销、投诉方式。";
        View contentView = inflate(activity, R.layout.laiyuecom_dialog_agreement, null);
        // If inflation yields no view, the overlay stays empty and no buttons are wired.
        if (contentView == null) {
            return;
        }
        LayoutParams contentViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentView.setLayoutParams(contentViewParams);
        TextView textView = contentView.findViewById(R.id.agreementContent);
        textView.setText(show);
        // Every touch on the content is consumed, so taps cannot reach the screen behind the
        // overlay.
        contentView.setOnTouchListener((view, motionEvent) -> consumeTouch(view, motionEvent));
        addView(contentView);
        // This must follow setText, since setListener rebuilds the spans from the text already in
        // the view.
        setListener(textView);

        LinearLayout linearLayout = contentView.findViewById(R.id.agreementContainer);
        int px1 = 30;
        ActivityUtils.setRoundedBackground(linearLayout, "#ffffff", "#ffffff", px1);
        TextView agreeBtn = contentView.findViewById(R.id.agreementBt);
        agreeBtn.setOnClickListener(view -> onAgreeClick(view));
        TextView refuseBtn = contentView.findViewById(R.id.refuseBt);
        refuseBtn.setOnClickListener(view -> onRefuseClick(view));
    }

    /**
     * Agree fires the per-instance callback first and then code 0 on the shared one; either may be
     * absent.
     */
    private void onAgreeClick(View view) {
        if (callback2 != null) {
            callback2.onAgree();
        }
        if (globalCallback != null) {
            globalCallback.onBack(0);
        }
    }

    /**
     * Refuse has no per-instance callback, only code 1 on the shared one.
     */
    private static void onRefuseClick(View view) {
        if (globalCallback != null) {
            globalCallback.onBack(1);
        }
    }

    public void dismissDialog() {
        if (getActivity() != null) {
            ActivityUtils.removeViewWhenReady(getActivity(), this, null);
        }
    }

    public void showDialog() {
        if (getActivity() != null) {
            // The overlay fills the whole content area so it covers the page beneath.
            getActivity().addContentView(this, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void setListener(TextView tv) {
        String str = tv.getText().toString();
        int startUserXy = str.indexOf("《用户服务协议》");
        int endUserXy = str.indexOf("《隐私政策》");
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ClickableSpan() {
            public void onClick(@NonNull View view) {
                DebugLog.info("点击xxxx");
                // The callback is read at tap time, so one set after the dialog was built is still
                // used.
                if (getCallbackInt() != null) {
                    getCallbackInt().onBack(2);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#EB4040"));
                ds.setUnderlineText(false);
            }
        }, startUserXy, startUserXy + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            public void onClick(@NonNull View view) {
                if (getCallbackInt() != null) {
                    getCallbackInt().onBack(3);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#EB4040"));
                ds.setUnderlineText(false);
            }
        }, endUserXy, endUserXy + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not receive taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    static CallbackInt getCallbackInt() {
        return globalCallback;
    }

    // swallows touches so they do not reach the views underneath
    private static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }

    public interface AgreementCallback {
        void onAgree();
    }

    /**
     * A null value here just skips the agree notification.
     */
    private AgreementCallback callback2;

    public void setCallback(AgreementCallback callback) {
        this.callback2 = callback;
    }

    public void setCallbackInt(CallbackInt callback) {
        globalCallback = callback;
    }
}
