/*
 * Shows and hides a loading overlay held in the activity's uploadParentView container, with a text
 * label and an animated image loaded through GlideImageUtils. Each public method skips a null or
 * finishing activity and posts the view work to ActivityHolder.mainHandler instead of changing
 * views directly. The posted methods return silently when the current layout has no
 * uploadParentView. The processing and uploading variants differ only in their label text.
 */
package app.home;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.laiyue.hu.R;

import app.media.ActivityHolder;
import app.media.GlideImageUtils;

/**
 * 处理中/上传中的加载提示
 */
public class UploadProgressHelper {

    public static void showProcessing(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            // The finishing check runs when the work is posted, not when the posted runnable later
            // runs.
            ActivityHolder.mainHandler.post(() -> showProcessingUi(activity));
        }
    }

    private static void showProcessingUi(Activity activity) {
        FrameLayout bgLayout = activity.findViewById(R.id.uploadParentView);
        // A layout without this container ignores every call; the label and image views are then
        // looked up inside it.
        if (bgLayout == null) {
            return;
        }
        bgLayout.setVisibility(View.VISIBLE);
        ImageView bgImageView = bgLayout.findViewById(R.id.uploadBgGif);
        TextView tipsTv = bgLayout.findViewById(R.id.uploadContent);
        tipsTv.setText("处理中...");
        // showUploadingUi differs from this only in its label text, so a change to the overlay
        // must be made in both.
        GlideImageUtils.loadResourceImage(activity,bgImageView, R.mipmap.laiyuecom_app_ic_send_load_gif);
    }


    private static void hideLoadingUi(Activity activity) {
        FrameLayout bgLayout = activity.findViewById(R.id.uploadParentView);
        if (bgLayout == null) {
            return;
        }
        bgLayout.setVisibility(View.GONE);
        ImageView bgImageView = bgLayout.findViewById(R.id.uploadBgGif);
        // The container is hidden first, then the image is stopped so the animation does not keep
        // running in a view that is gone.
        GlideImageUtils.stopGif(bgImageView);
    }

    private static void showUploadingUi(Activity activity) {
        FrameLayout bgLayout = activity.findViewById(R.id.uploadParentView);
        if (bgLayout == null) {
            return;
        }
        bgLayout.setVisibility(View.VISIBLE);
        ImageView bgImageView = bgLayout.findViewById(R.id.uploadBgGif);
        TextView tipTv = bgLayout.findViewById(R.id.uploadContent);
        tipTv.setText("上传中...");
        GlideImageUtils.loadResourceImage(activity,bgImageView,R.mipmap.laiyuecom_app_ic_send_load_gif);
    }

    public static void hideLoading(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            ActivityHolder.mainHandler.post(() ->
                    hideLoadingUi(activity));
        }
    }
    public static void showUploading(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            ActivityHolder.mainHandler.post(() -> showUploadingUi(activity));
        }
    }
}
