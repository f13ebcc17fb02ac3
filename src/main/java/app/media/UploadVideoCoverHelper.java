/*
 * Runs a single-video picking flow. startUpload resets the defaults, marks the type as video and,
 * only while the activity is alive, asks for storage permissions through a dialog. When the
 * permission callback reports 1, pickMedia opens a video-only selector limited to one item and
 * 15-second recordings. collectPaths then reduces the result to one path per item before both
 * lists reach the caller's callback. Of the instance fields, pickMedia reads only maxCount, for
 * the selection mode, and withCamera, for a log line.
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

public class UploadVideoCoverHelper {

    private final String TAG = "UploadVideoCoverHelper_";

    public UploadVideoCoverHelper() {
    }

    private int maxCount = 9;//默认最多选择的图片数
    private int minCount = 0;//默认最少
    private int mediaType;
    private int gridSpanCount = 15;//默认15
    private int cropSize = 5;
    private boolean withCamera = true;//是否带相机

    /**
     * 页面有效时再请求权限
     */
    private void checkPermission(Activity activity, List<LocalMedia> mSelected, final CallbackListStringMedia callback) {
        // A null, finishing or destroyed activity ends the flow without calling the callback;
        // otherwise the activity must be a FragmentActivity for the cast in
        // requestPermissionsAndStart.
        if (!(activity == null || activity.isFinishing() || activity.isDestroyed())) {
            requestPermissionsAndStart(activity, mSelected, callback);
        }
    }

    /**
     * 请求权限
     */
    public void requestPermissionsAndStart(final Activity activity, final List<LocalMedia> mSelected, final CallbackListStringMedia callback) {
        CallbackInt callbackInt = result -> onResult(activity, mSelected, callback, result);
        PermissionHelper.requestPermissionsWithDialog(
            (FragmentActivity) activity,
            callbackInt,
            WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE
        );
    }

    private void onResult(Activity activity, List<LocalMedia> mSelected, CallbackListStringMedia callback, int result) {
        // Only result 1 opens the picker; any other value leaves the callback uncalled.
        if (result == 1) {
            pickMedia(activity, mSelected, callback);
        }
    }

    public void startUpload(Activity activity,  List<LocalMedia> mSelect, CallbackListStringMedia callback) {
        resetConfig();
        mediaType = SelectMimeType.ofVideo();
        checkPermission(activity, mSelect, callback);
    }

    /**
     * 打开GL
     */
    public void pickMedia(Activity activity, List<LocalMedia> mSelected, final CallbackListStringMedia callback) {
        // After startUpload maxCount is 9, so mode 2 is picked, while setMaxSelectNum(1) below
        // still caps the choice at one video.
        int selectionMode = maxCount == 1 ? 1 : 2;
        Logger.printError("当前是否是在视频小窗，是否带相机" + withCamera);
        ActivityUtils.getPictureSelectorByType(activity, SelectMimeType.ofVideo())
            .setSelectionMode(selectionMode)
            .setMaxVideoSelectNum(1)
            .setMaxSelectNum(1)
            .isOriginalControl(false)
            .setRecordVideoMaxSecond(15)
            .setImageSpanCount(5)
            .setImageEngine(GlideImageLoader.getInstance())
            .forResult(new OnResultCallback<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    if (callback != null) {
                        // The paths may be null when nothing came back, and they can be fewer than
                        // the items in result when an item has no usable path.
                        List<String> resultStrArr = collectPaths(result);
                        callback.onCallback(resultStrArr, result);
                    }
                }

            });
    }


    /**
     * 收集路径
     */
    public List<String> collectPaths(List<LocalMedia> mediaList) {
        // Returns null, not an empty list, for null or empty input.
        if (mediaList == null || mediaList.size() == 0) {
            Logger.flowError(TAG + "mediaList == null");
            return null;
        }

        List<String> resultStrArr = new ArrayList<>();
        for (LocalMedia media : mediaList) {
            if (media == null) {
                continue;
            }

            // Takes the first non-empty of the compressed, real, plain and cropped paths for each
            // item, and skips the item when all of them are empty.
            String compressPath = media.getCompressPath();
            if (!TextUtils.isEmpty(compressPath)) {
                Logger.flowError(TAG + "CompressPath=" + compressPath);
                resultStrArr.add(compressPath);
            } else {
                String realPath = media.getRealPath();
                if (!TextUtils.isEmpty(realPath)) {
                    Logger.flowError(TAG + "RealPath=" + realPath);
                    resultStrArr.add(realPath);
                } else {
                    String path = media.getPath();
                    if (!TextUtils.isEmpty(path)) {
                        Logger.flowError(TAG + "Path=" + path);
                        resultStrArr.add(path);
                    } else {
                        String cutPath = media.getCutPath();
                        if (!TextUtils.isEmpty(cutPath)) {
                            Logger.flowError(TAG + "CutPath=" + cutPath);
                            resultStrArr.add(cutPath);
                        }
                    }
                }
            }
        }
        if (resultStrArr.size() > 0) {
            for (String s : resultStrArr) {
                Logger.flowError(TAG + "Result:" + s);
            }
        }
        return resultStrArr;
    }

    public void resetConfig() {
        // Resets only these four fields; withCamera and mediaType keep their values.
        maxCount = 9;
        minCount = 0;
        gridSpanCount = 15;
        cropSize = 5;
    }

}
