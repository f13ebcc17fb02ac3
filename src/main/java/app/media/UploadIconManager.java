/*
 * Lets the user pick one image for upload. Storage permissions are asked through
 * PermissionHelper.requestPermissionsWithDialog, and a result of 1 opens the picker with
 * ImageCompressor. The chosen file's path goes to callbackString when its size is at most 500. A
 * refused permission or an oversize file ends without calling callbackString; an oversize file
 * also shows a toast.
 */
package app.media;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.jaltavel.baselibrary.callback.CallbackString;

import java.util.ArrayList;
import java.util.List;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * 上传头像选择管理类（相册选择 + 压缩）
 */
public class UploadIconManager {

    private final String logPrefix = "UploadIconManager_";

    public void pickUploadIcon(Activity mActivity, CallbackString callbackString, boolean isFront) {
        // A null or finishing activity returns with no callback. A non-FragmentActivity fails the
        // cast on the next line with ClassCastException.
        if (mActivity == null || mActivity.isFinishing()) return;
        requestStoragePermission((FragmentActivity) mActivity, callbackString, isFront);
    }

    private void requestStoragePermission(FragmentActivity mActivity, CallbackString callbackString, boolean isFront) {
        PermissionHelper.requestPermissionsWithDialog(mActivity, integer ->
                onPermissionChecked(mActivity, callbackString, isFront, integer),
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    private void onPermissionChecked(FragmentActivity mActivity, CallbackString callbackString, boolean isFront, int integer) {
        // Only 1 opens the picker; any other result ends with no callback.
        if (integer == 1) {
            openImagePicker(mActivity, callbackString, isFront);
        }
    }

    private void openImagePicker(Activity mActivity, CallbackString callbackString, boolean isFront) {
        // Single selection mode with a maximum of one item. isFront is passed to
        // buildPictureSelector unchanged.
        ActivityUtils.buildPictureSelector(mActivity, SelectMimeType.ofImage(), isFront)
                .setSelectionMode(1)
                .setMaxSelectNum(1)
                .setCompressEngine(new ImageCompressor())
                .forResult(new EmptyCancelListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> data) {
                        // Without a callback, nothing is read or logged.
                        if (callbackString != null) {
                            String path = selectedPath(data);
                            Logger.flowError(logPrefix + "选中的头像结果：" + path);
                            double fileSizeDou = FileUtils.getFileSize(path, 2);
                            Logger.printError(logPrefix + "上传相册信息啊 图片压缩成功,size:" + fileSizeDou);
                            Logger.printError(logPrefix + "上传相册信息啊 图片压缩成功,path:" + path);
                            // A size of exactly 500 still passes; only larger values are rejected
                            // with a toast.
                            if (fileSizeDou > 500) {
                                ToastUtil.showMessage("文件过大，换一个试试哦");
                            } else {
                                callbackString.onBack(path);
                            }
                        }
                    }
                });
    }

    private String selectedPath(List<LocalMedia> mediaList) {
        // A null or empty result list gives null, which then goes on to getFileSize and the size
        // check.
        if (mediaList == null || mediaList.size() == 0) {
            Logger.flowError(logPrefix + "mediaList == null");
            return null;
        }
        // Null items are skipped. An item whose four paths are all empty moves the search to the
        // next item.
        for (LocalMedia media : mediaList) {
            if (media == null) continue;
            // 依次取压缩路径、真实路径、原路径、裁剪路径中第一个非空的
            String path2 = media.getCompressPath();
            if (!TextUtils.isEmpty(path2)) {
                Logger.flowError(logPrefix + "CompressPath=" + path2);
                return path2;
            }
            String path3 = media.getRealPath();
            if (!TextUtils.isEmpty(path3)) {
                Logger.flowError(logPrefix + "RealPath=" + path3);
                return path3;
            }
            String path4 = media.getPath();
            if (!TextUtils.isEmpty(path4)) {
                Logger.flowError(logPrefix + "Path=" + path4);
                return path4;
            }
            String path5 = media.getCutPath();
            if (!TextUtils.isEmpty(path5)) {
                Logger.flowError(logPrefix + "CutPath=" + path5);
                return path5;
            }
        }
        Logger.flowError(logPrefix + "Result=null");
        return null;
    }
}
