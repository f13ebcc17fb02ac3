/*
 * Shows a custom centered toast with text and an optional icon, holding only a weak reference to
 * the latest one so it can be cancelled. Both public show methods ignore null or empty messages
 * and "success" in any letter case. They replace any message containing "504" with a fixed
 * network-problem text. showToastView cancels the current toast first, inflates the layout with
 * the application context, fills the text and icon, and shows a CustomToast.
 */
package app.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavel.baselibrary.R;

import java.lang.ref.WeakReference;

public class ToastUtil {

    public static final int successIcon = R.mipmap.laiyuecom_app_ic_toast_success;
    public static final int errorIcon = R.mipmap.laiyuecom_app_ic_toast_error;
    private static WeakReference<Toast> currentToast;

    public static void cancelToast(){
        try {
            if(currentToast != null){
                Toast toast = currentToast.get();
                // If the referenced toast has already been collected, the stale reference stays in
                // place and nothing is logged.
                if(toast != null) {
                    toast.setView(null);
                    toast.cancel();
                    currentToast.clear();
                    currentToast = null;
                    Logger.printError("取消弹窗显示");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showMessage(String msg){
        if (msg == null || msg.isEmpty()) {
            return;
        }
        // equalsIgnoreCase means "SUCCESS" or "Success" are dropped too.
        if (msg.equalsIgnoreCase("success")){
            return;
        }
        // Matches "504" anywhere in the text, e.g. "code 5040", and then shows the error icon.
        if (msg.contains("504")) {
            showToastView("网络好像有点问题哦", errorIcon);
        } else {
            // An icon id of 0 hides the icon view.
            showToastView(msg, 0);
        }
    }

    public static void showMessageWithIcon(String msg, int iconResId){
        if (msg == null || msg.isEmpty()) {
            return;
        }
        if (msg.equalsIgnoreCase("success")){
            return;
        }
        // Unlike showMessage, the caller's icon is kept even for the fixed network text.
        if (msg.contains("504")) {
            showToastView("网络好像有点问题哦", iconResId);
        } else {
            showToastView(msg, iconResId);
        }
    }


    private static void showToastView(String info,int iconResId){
        try {
            Logger.flowError("展示Toast提示, 准备：" + info);
            // Cancelling first means at most one toast from this class is tracked and showing at a
            // time.
            cancelToast();
            LayoutInflater inflater = (LayoutInflater) AppContextHolder.Companion.getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams")
            View layout = inflater.inflate(R.layout.laiyuecom_toast_custom_2, null);

            TextView tv_prompt = layout.findViewById(R.id.tv_prompt);
            tv_prompt.setText("" + info);

            ImageView imageView = layout.findViewById(R.id.iv_toast);
            if (iconResId != 0) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(iconResId);
            } else {
                imageView.setVisibility(View.GONE);
            }

            CustomToast toast = new CustomToast(AppContextHolder.Companion.getContext().getApplicationContext());
            toast.setView(layout);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // Stored only after show succeeds. If any step above throws, the exception is printed
            // and no new reference is kept.
            currentToast = new WeakReference<>(toast);
            Logger.flowError("展示Toast提示，开始：" + info);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
