/*
 * Shows and hides a loading overlay inside the given activity's own layout while a video or voice
 * call connects. The two show methods differ only in their text: both make the videoLoadParent
 * container visible and start the animated image in it. hideLoading hides the container and stops
 * that image, so each show call should be paired with a hide call. All three methods do nothing
 * for a null or finishing activity.
 */
package app.home;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.laiyue.hu.R;

import app.media.GlideImageUtils;

public class CallLoadingHelper {

    // 显示视频加载
    public static void showVideoLoading(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            LinearLayout linearLayout = activity.findViewById(R.id.videoLoadParent);
            // Activities whose layout has no such container are skipped without error, so these
            // helpers can be called from any screen.
            if (linearLayout == null) return;
            linearLayout.setVisibility(View.VISIBLE);
            ImageView imageView = linearLayout.findViewById(R.id.videoLoadBg);
            TextView textView = linearLayout.findViewById(R.id.videoLoadContent);
            textView.setText("视频接通中，请稍后...");
            // Both call types start the same animated resource, and hideLoading stops it on the
            // same ImageView.
            GlideImageUtils.loadResourceImage(activity, imageView, R.mipmap.laiyuecom_app_ic_send_load_gif);
        }
    }

    // 显示语音加载
    public static void showVoiceLoading(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            LinearLayout linearLayout = activity.findViewById(R.id.videoLoadParent);
            if (linearLayout == null) return;
            linearLayout.setVisibility(View.VISIBLE);
            ImageView imageView = linearLayout.findViewById(R.id.videoLoadBg);
            TextView textView = linearLayout.findViewById(R.id.videoLoadContent);
            textView.setText("语音接通中，请稍后...");
            GlideImageUtils.loadResourceImage(activity, imageView, R.mipmap.laiyuecom_app_ic_send_load_gif);
        }
    }

    // 隐藏加载
    public static void hideLoading(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            LinearLayout linearLayout = activity.findViewById(R.id.videoLoadParent);
            if (linearLayout == null) return;
            linearLayout.setVisibility(View.GONE);
            ImageView imageView = linearLayout.findViewById(R.id.videoLoadBg);
            GlideImageUtils.stopGif(imageView);
        }
    }
}
