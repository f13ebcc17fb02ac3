/*
 * Shows an activity banner dialog whose image comes from cached URLs, preferring a downloaded copy
 * on disk when it matches the current network image. show() turns away a finishing activity,
 * prepareAndShow() picks the image source, and showDialogWithImage() wires three buttons: close
 * reports 1, the image opens the jump URL and reports 0, and the "no longer" toggle stores a
 * timestamp in CacheData. The singleton keeps one noLongerPopUp flag, reset on each prepare, that
 * the toggle flips.
 */
package app.home;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.helper.DialogManager;
import app.media.AppDirectory;
import app.media.DebugLog;
import app.media.ImageLoader;

import java.io.File;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.view.BaseDialog;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 节日活动显示管理器
 * 支持本地缓存优先加载 + 网络背景自动兜底
 */
public class ActivityBannerManager {

    private static ActivityBannerManager instance;

    /**
     * Created lazily on first call; the null check is repeated inside the lock so two threads
     * arriving together still build one instance.
     */
    public static ActivityBannerManager getInstance() {
        if (instance == null) {
            synchronized (ActivityBannerManager.class) {
                if (instance == null) {
                    instance = new ActivityBannerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Whether the "no longer pop up" box is ticked in the dialog being shown.
     */
    private boolean noLongerPopUp = false;


    public synchronized void show(Activity activity, CallbackInt callback) {
        // A null or finishing activity gets no dialog and no callback.
        if (activity == null || activity.isFinishing()) return;
        prepareAndShow(activity, callback);
    }

    /**
     * 跳转到活动页面
     */
    private void jumpToActivity(Activity context) {
        String skipUrl = CacheData.INSTANCE.getActDialogPicJumpUrl();
        DebugLog.flowError("活动弹窗 跳转监听：" + skipUrl);
        // An empty jump URL skips both the event and navigation; the caller still dismisses the
        // dialog and reports 0.
        if (TextUtils.isEmpty(skipUrl)) return;

        AppUtil.trackEvent(context, "click_ActiveBoxBT");
        AppUtil.jumpToMyWebPage(context, skipUrl, false);
    }


    private void dismissDialog(BaseDialog dialog) {
        // Exceptions from dismissing are caught and printed so a click handler does not throw.
        try {
            if (dialog != null) DialogManager.getInstance().dismissSafely(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onNoLongerClick(Activity activity, BaseDialog dialog, View view) {
        toggleNoLongerPopUp(activity, dialog);
    }

    private void onCloseClick(Activity activity, BaseDialog dialog, CallbackInt callback, View view) {
        AppUtil.trackEvent(activity, "click_ActiveBox_CloseBT");
        dismissDialog(dialog);
        DebugLog.flowError("活动弹窗 跳转监听:关闭");
        if (callback != null) callback.onBack(1);
    }

    private void onImageClick(Activity activity, BaseDialog dialog, CallbackInt callback, View view) {
        DebugLog.flowError("活动弹窗 跳转监听");
        jumpToActivity(activity);
        dismissDialog(dialog);
        if (callback != null) callback.onBack(0);
    }

    private synchronized void prepareAndShow(Activity activity, CallbackInt callback) {
        // Resetting here keeps a tick from an earlier dialog from carrying over into the new one's
        // toggle.
        noLongerPopUp = false;
        String bgUrl = "";
        CacheData mCacheData = CacheData.INSTANCE;
        // Source order: the network URL wins, the downloaded URL is used only when no network URL
        // is set, and the file on disk overrides both when the two URLs are equal. E.g. both URLs
        // "a" with homeactivity.jpg present gives the local path; network "b" with local "a" gives
        // "b".
        String netUrl = mCacheData.getActDialogPicUrl();
        String localUrl = mCacheData.getActDownloadPictureUrl();
        if (TextUtils.isEmpty(bgUrl)) {
            if (!TextUtils.isEmpty(netUrl)) bgUrl = netUrl;
            if (TextUtils.isEmpty(bgUrl) && !TextUtils.isEmpty(localUrl)) bgUrl = localUrl;
        }

        File dir = new File(AppDirectory.Companion.getInstance().getDirPath(AppDirectory.DirType.images));
        if (dir != null) {
            String localPath = dir.toString() + "/yidui_splash/homeactivity.jpg";
            File cached = new File(localPath);
            if (cached.exists()) {
                if (!TextUtils.isEmpty(netUrl) && netUrl.equals(localUrl)) {
                    bgUrl = localPath;
                    DebugLog.info("_FestivalManager_节日活动加载本地背景图");
                }
            }
        }

        // With no usable source no dialog appears and the callback gets 0, the same value as an
        // image click.
        if (!TextUtils.isEmpty(bgUrl)) {
            showDialogWithImage(activity, bgUrl, callback);
        } else {
            if (callback != null) callback.onBack(0);
        }
    }

    private void showDialogWithImage(Activity activity, String bgUrl, CallbackInt callback) {
        BaseDialog dialog = new BaseDialog(activity,
                R.layout.laiyuecom_dialog_activity_qixi_view,
                R.style.theme_dialog2);
        // Not cancelable, so the dialog closes only through the close or image button, each of
        // which reports to the callback.
        dialog.setCancelable(false);

        View imgView = dialog.getItemView(R.id.activity_dialog_img);
        if (imgView != null) {
            ImageLoader.loadUrlCircleBoy((ImageView) imgView, bgUrl);
        }
        dialog.setOnClick(R.id.activity_dialog_close, view -> onCloseClick(activity, dialog, callback, view));
        dialog.setOnClick(R.id.activity_dialog_img, view -> onImageClick(activity, dialog, callback, view));
        dialog.setOnClick(R.id.no_logger_txt, view -> onNoLongerClick(activity, dialog, view));

        // If show() throws, DialogFlags.homeDialogShowing is set back to false so the shared flag
        // does not stay marked as showing; the callback is not called on this path.
        try {
            dialog.show();
        } catch (Exception e) {
            DialogFlags.homeDialogShowing = false;
            DebugLog.flowError("HomeDialog_重置弹窗状态：" + DialogFlags.homeDialogShowing);
            e.printStackTrace();
        }
    }

    private void toggleNoLongerPopUp(Activity activity, BaseDialog dialog) {
        View view1 = dialog.getItemView(R.id.no_logger_txt);
        TextView desTxt = null;
        if (view1 != null) {
            desTxt = (TextView) view1;
        }
        Drawable drawable = null;
        // Each tap flips the flag: ticking stores the current time in milliseconds as
        // activityQiXiValue and tracks an event, unticking stores 0; the icon beside the text is
        // swapped to match.
        if (noLongerPopUp) {
            noLongerPopUp = false;
            CacheData.INSTANCE.setActivityQiXiValue(0L);
            //空
            drawable = activity.getResources().getDrawable(R.mipmap.laiyuecom_no_logger_pop_chose_normal);

        } else {
            noLongerPopUp = true;
            CacheData.INSTANCE.setActivityQiXiValue(System.currentTimeMillis());
            //勾
            drawable = activity.getResources().getDrawable(R.mipmap.laiyuecom_app_no_logger_pop_chose);
            // 埋点
            AppUtil.trackEvent(activity, "click_ActiveBox_NoLongerPopUp");
        }
        if (desTxt != null) {
            if (drawable != null) {
                desTxt.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        }
    }
}
