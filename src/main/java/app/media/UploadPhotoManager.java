/*
 * Runs an avatar-picking flow through one shared instance. startAvatar or startDefaultAvatar store
 * two selection limits in that instance and ask for storage permissions through a dialog. When the
 * permission callback reports 1, pickAvatar opens an image-only picture selector with those limits
 * and the previous selection. extractPaths then turns the result into one path per item before the
 * paths and the raw list reach the caller's callback. Because the limits live in the singleton, a
 * later start call overwrites them for any flow still waiting on permission.
 */
package app.media;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.callback.CallbackListStringMedia;

import java.util.ArrayList;
import java.util.List;

import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * 头像上传工具类
 */
public class UploadPhotoManager {

    private UploadPhotoManager() {
    }

    private final String TAG = "UploadPhotoManager_";
    private static UploadPhotoManager instance;
    private int maxCount = 0;
    /**
     * This field is passed to the selector as the maximum number of items, while maxCount is
     * passed as the minimum; startDefaultAvatar sets them to 5 and 0.
     */
    private int spanCount = 5;

    /**
     * 请求权限
     */
    private void checkPermission(final FragmentActivity fragmentActivity, final List<LocalMedia> mSelected, final CallbackListStringMedia callback) {
        // The lambda captures the activity, selection and callback, so the picker opens for the
        // same activity that asked for permission.
        CallbackInt callbackInt = result -> onResult(fragmentActivity, mSelected, callback, result);
        PermissionHelper.requestPermissionsWithDialog(
            fragmentActivity,
            callbackInt,
            WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE
        );
    }

    /**
     * 收集路径
     */
    private List<String> extractPaths(List<LocalMedia> mediaList) {
        // Null or empty input returns null; otherwise the list holds at most one path per non-null
        // item and may be empty.
        if (mediaList == null || mediaList.size() == 0) {
            Logger.flowError(TAG + "mediaList == null");
            return null;
        }

        List<String> resultList = new ArrayList<>();
        for (LocalMedia media : mediaList) {
            if (media == null) {
                continue;
            }

            // The order of preference is compressed, then real, then plain, then cropped path; an
            // item with none of them adds nothing.
            String path1 = media.getCompressPath();
            if (!TextUtils.isEmpty(path1)) {
                Logger.flowError(TAG + "CompressPath=" + path1);
                resultList.add(path1);
            } else {
                String s1 = media.getRealPath();
                if (!TextUtils.isEmpty(s1)) {
                    Logger.flowError(TAG + "RealPath=" + s1);
                    resultList.add(s1);
                } else {
                    String s2 = media.getPath();
                    if (!TextUtils.isEmpty(s2)) {
                        Logger.flowError(TAG + "Path=" + s2);
                        resultList.add(s2);
                    } else {
                        String s3 = media.getCutPath();
                        if (!TextUtils.isEmpty(s3)) {
                            Logger.flowError(TAG + "CutPath=" + s3);
                            resultList.add(s3);
                        }
                    }
                }
            }
        }
        if (resultList.size() > 0) {
            for (String s : resultList) {
                Logger.flowError(TAG + "Result:" + s);
            }
        }
        return resultList;
    }

    public static UploadPhotoManager getInstance() {
        if (instance == null) {
            synchronized (UploadPhotoManager.class) {
                instance = new UploadPhotoManager();
            }
        }
        return instance;
    }

    /**
     * 选取头像
     */
    private void pickAvatar(Activity fragmentActivity, List<LocalMedia> mSelected, final CallbackListStringMedia callback) {
        // The minimum and maximum are read from the fields when permission completes, not when the
        // start method ran.
        ActivityUtils.buildPictureSelector(fragmentActivity, SelectMimeType.ofImage(), false)
            .setMaxSelectNum(spanCount)
            .setSelectedData(mSelected)
            .setMinSelectNum(maxCount)
            .forResult(new EmptyCancelListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    if (callback != null) {
                        List<String> resultStrArr = extractPaths(result);
                        // The count is logged only when there is a list; the callback still
                        // receives null when the selector returned nothing.
                        if (resultStrArr != null) {
                            Logger.flowError(TAG + "选中的头像结果：" + resultStrArr.size());
                        }
                        callback.onCallback(resultStrArr, result);
                    }
                }
            });
    }

    /**
     * @param callback         --> 结果回调
     */
    public void startAvatar(Activity fragmentActivity, List<LocalMedia> mSelect, int maxCount, int spanCount, CallbackListStringMedia callback) {
        // Only a null or finishing activity stops the flow here; the activity must also be a
        // FragmentActivity, or the cast below throws ClassCastException.
        if (fragmentActivity == null || fragmentActivity.isFinishing()) {
            return;
        }
        this.maxCount = maxCount;
        this.spanCount = spanCount;
        checkPermission((FragmentActivity) fragmentActivity, mSelect, callback);
    }

    /**
     * @param callback         --> 结果回调
     */
    public void startDefaultAvatar(Activity fragmentActivity, List<LocalMedia> mSelect, CallbackListStringMedia callback) {
        if (fragmentActivity == null || fragmentActivity.isFinishing()) {
            return;
        }

        maxCount = 0;
        spanCount = 5;
        checkPermission((FragmentActivity) fragmentActivity, mSelect, callback);
    }

    private void onResult(FragmentActivity fragmentActivity, List<LocalMedia> mSelected, CallbackListStringMedia callback, int result) {
        // Any result other than 1 ends the flow without calling the callback.
        if (result == 1) {
            pickAvatar(fragmentActivity, mSelected, callback);
        }
    }

}
