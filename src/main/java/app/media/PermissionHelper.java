/*
 * Requests Android runtime permissions and reports the outcome through CallbackInt, where 1 means
 * granted and 0 means not granted. On the channel DeviceChecker reports, permissions are split
 * into location, storage and remaining groups. These groups are asked in that order, each after a
 * DialogHelper4 explanation and with a PermissionRequestHelper overlay over the PermissionX
 * prompt. On other channels, PermissionRequestHelper.requestPermissions gates the call, and a
 * positive integer lets PermissionX ask for the whole set. The grouped chain passes its lists from
 * callback to callback instead of sharing fields, and a permanent refusal can end it with a dialog
 * leading to the app settings screen.
 */
package app.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.callback.CallbackInt;

import dialog.DialogHelper4;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import androidx.core.content.ContextCompat;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;

/**
 * 权限申请辅助类（负责分组、提示弹窗与回调）
 */
public class PermissionHelper {

    /**
     * Serves both as the location explanation dialog text and as the groupDesMap key for the
     * location group, so editing the text changes the key consistently.
     */
    private static final String DENIED_FOREVER_MSG_LOCATION = "为了基于地理位置向你推荐用户，请授权我们获取位置权限。";

    /**
     * Plays the same two roles for storage: the dialog message and the grouping key.
     */
    private static final String DENIED_FOREVER_MSG_STORAGE = "为了便于保存你在本平台的照片、语音、视频等内容，请授权我们开启存储权限。";

    /**
     * Only these exact strings join the storage group. Any permission in neither this list nor the
     * location list goes to the remaining group.
     */
    private static final List<String> storagePermissions = Arrays.asList(
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE");

    private static final List<String> locationPermissions = Arrays.asList(
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION");

    /**
     * Runs onGranted once every permission is granted; a refusal runs nothing.
     */
    public static void request(FragmentActivity activity, Callback onGranted, String... permission) {
        // Turns the integer protocol into a plain callback. A null onGranted still lets the
        // request run.
        requestPermissions(activity, code -> {
            if (code == 1 && onGranted != null) onGranted.callback();
        }, permission);
    }

    /**
     * Behaves exactly like request under a second name.
     */
    public static void requestPermission(FragmentActivity activity, Callback onGranted, String... permission) {
        request(activity, onGranted, permission);
    }

    /**
     * 申请权限（外部可调用）
     */
    public static void requestPermissions(FragmentActivity activity,
                                           CallbackInt callbackInt,
                                           String... permission) {
        // Delegates unchanged, so both public names go through the same channel switch.
        requestPermissionsWithDialog(activity, callbackInt, permission);
    }

    /**
     * On the channel checked by DeviceChecker, the grouped flow with explanation dialogs runs
     * instead. Otherwise PermissionRequestHelper.requestPermissions runs first, and its integer result decides
     * whether the request is made at all.
     */
    public static void requestPermissionsWithDialog(FragmentActivity activity,
                                                     CallbackInt callbackInt,
                                                     String... permission) {
        if (DeviceChecker.isToutiaoChannel()) {
            requestGroupedPermissions(activity, callbackInt, permission);
            return;
        }
        // The callback is built before the gate runs, but it fires only if requestAfterCheck
        // actually starts a PermissionX request.
        RequestCallback xBaseCallback = (allGranted, denied, denyForever) ->
                handleDeniedResult(activity, callbackInt, allGranted, denied, denyForever);
        PermissionRequestHelper.INSTANCE.requestPermissions(permission, integer ->
                requestAfterCheck(activity, permission, xBaseCallback, callbackInt, integer));
    }

    /**
     * 申请权限并输出申请结果日志
     */
    public static void requestPermissionsAndLog(FragmentActivity activity,
                                                CallbackInt callbackInt,
                                                String... permission) {
        if (DeviceChecker.isToutiaoChannel()) {
            Logger.flowError("获取权限信息--申请--头条处理");
            requestGroupedPermissions(activity, callbackInt, permission);
            return;
        }
        // Unlike requestPermissionsWithDialog, this result handler never opens the settings
        // dialog. Any refusal, permanent or not, reports 0.
        RequestCallback xBaseCallback = (allGranted, denied, denyForever) ->
                handleGrantResultWithLog(callbackInt, allGranted, denied, denyForever);
        PermissionRequestHelper.INSTANCE.requestPermissions(permission, integer ->
                requestAfterLoggedCheck(activity, permission, xBaseCallback, callbackInt, integer));
    }

    private static void handleGrantResultWithLog(CallbackInt callbackInt,
                                                 boolean allGranted,
                                                 List<String> allDenied,
                                                 List<String> allDeniedForever) {
        PermissionRequestHelper.INSTANCE.removePermissionView();
        if (callbackInt != null) {
            if (allGranted) {
                Logger.flowError("获取权限信息--申请--allGranted= true");
                callbackInt.onBack(1);
            } else {
                Logger.flowError("获取权限信息--申请--allGranted= false");
                callbackInt.onBack(0);
            }
        }
    }

    private static void requestAfterLoggedCheck(FragmentActivity activity,
                                                String[] permission,
                                                RequestCallback xBaseCallback,
                                                CallbackInt callbackInt,
                                                int integer) {
        // A positive gate result starts PermissionX with the full array. Zero or a negative value
        // reports 0 without any system prompt.
        if (integer > 0) {
            PermissionX.init(activity)
                    .permissions(permission)
                    .request(xBaseCallback);
        } else {
            callbackInt.onBack(0);
        }
    }

    /**
     * 申请权限（全部已获得时直接回调成功）
     */
    public static void requestPermissionsIfNeeded(FragmentActivity activity,
                                                   CallbackInt callbackInt,
                                                   String... permission) {
        // A destroyed activity ends the call with no callback.
        if (ActivityUtils.isActivityDestroyed(activity)) return;
        List<String> noPermissionList = new ArrayList<>();
        // Collects only permissions not yet granted. For example, with CAMERA granted and
        // RECORD_AUDIO not, the list holds just RECORD_AUDIO.
        for (String item : permission) {
            if (!isPermissionGranted(activity, item)) {
                noPermissionList.add(item);
            }
        }
        if (noPermissionList.size() > 0) {
            // The rationale flag is read before the request, and only for the first missing
            // permission. After a refusal, handleRequestResult reads it again. If it is false both
            // before and after, the settings dialog is shown.
            boolean isShowForbidAsk = ActivityCompat.shouldShowRequestPermissionRationale(activity, noPermissionList.get(0));
            Logger.flowError("当前的权限申请 1:" + isShowForbidAsk);
            RequestCallback xBaseCallback = (allGranted, denied, denyForever) ->
                    handleRequestResult(activity, noPermissionList, isShowForbidAsk,
                            callbackInt, allGranted, denied, denyForever);
            // The gated request passes the full permission array, including permissions already
            // granted. noPermissionList only feeds the result handler.
            PermissionRequestHelper.INSTANCE.requestPermissions(permission, integer ->
                    requestRemaining(activity, permission, xBaseCallback, callbackInt, integer));
        } else if (callbackInt != null) {
            // Everything is already granted, so 1 is reported at once with no gate, prompt or
            // overlay.
            callbackInt.onBack(1);
        }
    }

    private static void requestGroupedPermissions(Activity activity,
                                                   CallbackInt callbackInt,
                                                   String... permission) {
        List<String> normalPermissions = new ArrayList<>();
        // allPermissions keeps the complete list, so the final checkAllGranted covers every group,
        // not just the last one asked.
        List<String> allPermissions = Arrays.asList(permission);
        HashMap<String, List<String>> groupDesMap = new HashMap<>();
        // Sorts each permission into a group and keeps the input order. Example: CAMERA,
        // READ_EXTERNAL_STORAGE and ACCESS_FINE_LOCATION give a storage group of
        // READ_EXTERNAL_STORAGE, a location group of ACCESS_FINE_LOCATION and normalPermissions of
        // CAMERA.
        for (String item : permission) {
            if (storagePermissions.contains(item)) {
                String groupKey = DENIED_FOREVER_MSG_STORAGE;
                List<String> groupPermissions = groupDesMap.get(groupKey);
                if (groupPermissions == null) {
                    groupPermissions = new ArrayList<>();
                }
                groupPermissions.add(item);
                groupDesMap.put(groupKey, groupPermissions);
            } else if (locationPermissions.contains(item)) {
                String groupKey = DENIED_FOREVER_MSG_LOCATION;
                List<String> groupPermissions = groupDesMap.get(groupKey);
                if (groupPermissions == null) {
                    groupPermissions = new ArrayList<>();
                }
                groupPermissions.add(item);
                groupDesMap.put(groupKey, groupPermissions);
            } else {
                normalPermissions.add(item);
            }
        }
        // Starts the chain: location, then storage, then the remaining group. Each step continues
        // from the previous step's callback.
        checkLocationRationale(activity, callbackInt, groupDesMap, normalPermissions, allPermissions);
    }

    private static void checkLocationRationale(Activity activity,
                                                CallbackInt callbackInt,
                                                HashMap<String, List<String>> groupDesMap,
                                                List<String> normalPermissions,
                                                List<String> allPermissions) {
        List<String> locationList = groupDesMap.get(DENIED_FOREVER_MSG_LOCATION);
        // No location permission was requested, so the chain goes straight to storage without a
        // dialog.
        if (locationList == null || locationList.size() == 0) {
            checkStorageRationale(activity, callbackInt, groupDesMap, normalPermissions, allPermissions);
            return;
        }
        // The explanation dialog appears only if some location permission is still missing, and
        // the return stops the loop so it is shown once. If all are granted, the group is skipped
        // with no dialog and no request.
        for (String item : locationList) {
            if (!isPermissionGranted(activity, item)) {
                // The dialog result goes to handleLocationRationale, which treats 1 as consent.
                DialogHelper4.getInstance().show(activity, DENIED_FOREVER_MSG_LOCATION, integer ->
                        handleLocationRationale(activity, callbackInt, groupDesMap, normalPermissions, allPermissions, locationList, integer));
                return;
            }
        }
        checkStorageRationale(activity, callbackInt, groupDesMap, normalPermissions, allPermissions);
    }

    private static void handleLocationRationale(Activity activity,
                                                CallbackInt callbackInt,
                                                HashMap<String, List<String>> groupDesMap,
                                                List<String> normalPermissions,
                                                List<String> allPermissions,
                                                List<String> locationList,
                                                int integer) {
        // Any dialog result other than 1 ends the whole chain here. Later groups are not asked and
        // callbackInt receives 0.
        if (integer == 1) {
            requestLocationPermissions(activity, callbackInt, groupDesMap, normalPermissions, allPermissions, locationList);
        } else if (callbackInt != null) {
            callbackInt.onBack(0);
        }
    }

    private static void requestLocationPermissions(Activity activity,
                                                    CallbackInt callbackInt,
                                                    HashMap<String, List<String>> groupDesMap,
                                                    List<String> normalPermissions,
                                                    List<String> allPermissions,
                                                    List<String> locationList) {
        RequestCallback xBaseCallback = (allGranted, denied, denyForever) ->
                handleLocationGranted(activity, callbackInt, groupDesMap, normalPermissions, allPermissions, allGranted, denied, denyForever);
        // The overlay stays up during the system prompt and is removed in handleLocationGranted.
        PermissionRequestHelper.INSTANCE.showPermissionView(PermissionRequestHelper.PermissionType.LOCATION);
        PermissionX.init((FragmentActivity) activity)
                .permissions(locationList)
                .request(xBaseCallback);
    }

    /**
     * The location outcome is not examined. Granted or refused, the chain moves on to storage, and
     * only the final checkAllGranted reflects it.
     */
    private static void handleLocationGranted(Activity activity,
                                              CallbackInt callbackInt,
                                              HashMap<String, List<String>> groupDesMap,
                                              List<String> normalPermissions,
                                              List<String> allPermissions,
                                              boolean allGranted,
                                              List<String> allDenied,
                                              List<String> allDenyForever) {
        PermissionRequestHelper.INSTANCE.removePermissionView();
        checkStorageRationale(activity, callbackInt, groupDesMap, normalPermissions, allPermissions);
    }

    private static void checkStorageRationale(Activity activity,
                                              CallbackInt callbackInt,
                                              HashMap<String, List<String>> groupDesMap,
                                              List<String> normalPermissions,
                                              List<String> allPermissions) {
        List<String> storageList = groupDesMap.get(DENIED_FOREVER_MSG_STORAGE);
        // With no storage group, the chain continues to the remaining group. It passes the
        // rationale flag of the first requested permission and the LOCATION overlay type.
        if (storageList == null || storageList.size() == 0) {
            requestPermissionGroup(activity, callbackInt, normalPermissions, allPermissions,
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, allPermissions.get(0)),
                    PermissionRequestHelper.PermissionType.LOCATION);
            return;
        }
        for (String item : storageList) {
            if (!isPermissionGranted(activity, item)) {
                // Captured before the dialog and the request, so handleStorageGranted can compare
                // it with the value read after a refusal.
                boolean isShowForbidAsk = ActivityCompat.shouldShowRequestPermissionRationale(activity, item);
                // Reads the flag a second time, only for the log line.
                Logger.flowError("申请存储权限，shouldShowRequestPermissionRationale：" + ActivityCompat.shouldShowRequestPermissionRationale(activity, item));
                DialogHelper4.getInstance().show(activity, DENIED_FOREVER_MSG_STORAGE, integer ->
                        handleStorageRationale(activity, callbackInt, groupDesMap, normalPermissions, allPermissions, storageList, isShowForbidAsk, integer));
                return;
            }
        }
        // Every storage permission is already granted, so the chain moves on to the remaining
        // group with no dialog.
        requestPermissionGroup(activity, callbackInt, normalPermissions, allPermissions,
                ActivityCompat.shouldShowRequestPermissionRationale(activity, allPermissions.get(0)),
                PermissionRequestHelper.PermissionType.LOCATION);
    }

    private static void handleStorageRationale(Activity activity,
                                               CallbackInt callbackInt,
                                               HashMap<String, List<String>> groupDesMap,
                                               List<String> normalPermissions,
                                               List<String> allPermissions,
                                               List<String> storageList,
                                               boolean isShowForbidAsk,
                                               int integer) {
        if (integer == 1) {
            requestStoragePermissions(activity, callbackInt, groupDesMap, normalPermissions, allPermissions, storageList, isShowForbidAsk);
        } else if (callbackInt != null) {
            callbackInt.onBack(0);
        }
    }

    private static void requestStoragePermissions(Activity activity,
                                                  CallbackInt callbackInt,
                                                  HashMap<String, List<String>> groupDesMap,
                                                  List<String> normalPermissions,
                                                  List<String> allPermissions,
                                                  List<String> storageList,
                                                  boolean isShowForbidAsk) {
        RequestCallback xBaseCallback = (allGranted, denied, denyForever) ->
                handleStorageGranted(activity, isShowForbidAsk, callbackInt, normalPermissions, allPermissions, allGranted, denied, denyForever);
        PermissionRequestHelper.INSTANCE.showPermissionView(PermissionRequestHelper.PermissionType.STORAGE);
        PermissionX.init((FragmentActivity) activity)
                .permissions(storageList)
                .request(xBaseCallback);
    }

    private static void handleStorageGranted(Activity activity,
                                              boolean isShowForbidAsk,
                                              CallbackInt callbackInt,
                                              List<String> normalPermissions,
                                              List<String> allPermissions,
                                              boolean allGranted,
                                              List<String> allDenied,
                                              List<String> allDenyForever) {
        PermissionRequestHelper.INSTANCE.removePermissionView();
        // If storage is permanently refused and the rationale flag was false both before and
        // after, the settings dialog is shown and the chain stops. In that case neither the
        // remaining group nor callbackInt runs. Any other outcome continues.
        if (allDenyForever.size() > 0) {
            boolean isShowForbidAsk2 = ActivityCompat.shouldShowRequestPermissionRationale(activity, allDenyForever.get(0));
            if (!isShowForbidAsk && !isShowForbidAsk2) {
                showPermissionDialog((FragmentActivity) activity, allDenyForever);
                return;
            }
        }
        // Passes the storage group's pre-request flag to the remaining group, where
        // handleGroupResult uses it for the same before-and-after comparison.
        requestPermissionGroup(activity, callbackInt, normalPermissions, allPermissions,
                isShowForbidAsk, PermissionRequestHelper.PermissionType.STORAGE);
    }

    private static void requestPermissionGroup(Activity activity,
                                               CallbackInt callbackInt,
                                               List<String> permission,
                                               List<String> allPermissions,
                                               boolean isShowForbidAsk,
                                               PermissionRequestHelper.PermissionType permissionType) {
        // An empty remaining group ends the chain by checking every requested permission. With a
        // null callbackInt, nothing is checked.
        if (permission == null || permission.size() == 0) {
            if (callbackInt != null) {
                checkAllGranted(activity, callbackInt, allPermissions);
            }
            return;
        }
        RequestCallback xBaseCallback = (allGranted, denied, denyForever) ->
                handleGroupResult(activity, isShowForbidAsk, callbackInt, allPermissions, allGranted, denied, denyForever);
        PermissionRequestHelper.INSTANCE.showPermissionView(permissionType);
        PermissionX.init((FragmentActivity) activity)
                .permissions(permission)
                .request(xBaseCallback);
    }

    private static void handleGroupResult(Activity activity,
                                           boolean isShowForbidAsk,
                                           CallbackInt callbackInt,
                                           List<String> allPermissions,
                                           boolean allGranted,
                                           List<String> allDenied,
                                           List<String> allDenyForever) {
        PermissionRequestHelper.INSTANCE.removePermissionView();
        // Permanently refused entries may open the settings dialog, and this branch does not call
        // checkAllGranted. Without permanent refusals, the result comes from checking every
        // requested permission rather than from allGranted, so earlier groups count too.
        if (allDenyForever.size() > 0) {
            boolean isShowForbidAsk1 = ActivityCompat.shouldShowRequestPermissionRationale(activity, allDenyForever.get(0));
            if (!isShowForbidAsk && !isShowForbidAsk1) {
                showPermissionDialog((FragmentActivity) activity, allDenyForever);
            }
        } else {
            checkAllGranted(activity, callbackInt, allPermissions);
        }
    }

    /**
     * Reports 0 on the first permission found missing and 1 otherwise. An empty list gives 1, and
     * a null callbackInt makes the check have no effect.
     */
    public static void checkAllGranted(Context activity, CallbackInt callbackInt, List<String> allPermissions) {
        for (String permission1 : allPermissions) {
            if (!isPermissionGranted(activity, permission1)) {
                if (callbackInt != null) {
                    callbackInt.onBack(0);
                }
                return;
            }
        }
        if (callbackInt != null) {
            callbackInt.onBack(1);
        }
    }

    /**
     * The back key and outside taps cannot dismiss the dialog, so the user must pick a button.
     * Neither button reports to any CallbackInt.
     */
    private static void showPermissionDialog(FragmentActivity mActivity, List<String> permissionList) {
        if (mActivity == null) return;
        Logger.flowError("展示权限申请");
        String msg = buildPermissionMessage(permissionList);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("去开启", (dialog, which) -> openAppSettings(mActivity, dialog, which));
        builder.setNegativeButton("取消", PermissionHelper::dismissDialog);
        // Errors from creating or showing the dialog are printed and swallowed, so the caller's
        // flow continues without a dialog.
        try {
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openAppSettings(FragmentActivity mActivity, DialogInterface dialog, int which) {
        try {
            if (dialog != null) dialog.dismiss();
            // The package: URI points the settings screen at this app's own details page.
            Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
            Intent permissionIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            mActivity.startActivity(permissionIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        try {
            if (dialog != null) dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the boolean to the 1/0 protocol. A null callbackInt is ignored.
     */
    private static void callBackResult(boolean allGranted, CallbackInt callbackInt) {
        if (callbackInt == null) return;
        if (allGranted) {
            callbackInt.onBack(1);
        } else {
            callbackInt.onBack(0);
        }
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        try {
            // Any exception from the check counts as not granted.
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static String buildPermissionMessage(List<String> permissionList) {
        // Permissions missing from this map get no name and are left out of the message.
        Map<String, String> permissionNameMap = new HashMap<>();
        permissionNameMap.put("android.permission.READ_PHONE_STATE", "电话");
        permissionNameMap.put("android.permission.CAMERA", "相机");
        permissionNameMap.put("android.permission.RECORD_AUDIO", "麦克风");
        permissionNameMap.put("android.permission.WRITE_EXTERNAL_STORAGE", "存储");
        permissionNameMap.put("android.permission.READ_EXTERNAL_STORAGE", "存储");
        permissionNameMap.put("android.permission.ACCESS_FINE_LOCATION", "地理位置");
        permissionNameMap.put("android.permission.ACCESS_COARSE_LOCATION", "地理位置");

        Map<String, String> showPermission = new HashMap<>();
        // Keying by display name removes duplicates, so the two storage permissions appear once as
        // 存储.
        for (String permissionStr : permissionList) {
            if (permissionNameMap.containsKey(permissionStr)) {
                String permissionName = permissionNameMap.get(permissionStr);
                showPermission.put(permissionName, permissionName);
            }
        }

        String permissionText = "";
        // Names are joined with 、 in HashMap iteration order, not input order. If no name matched,
        // the text between the fixed phrases is empty.
        for (String key : showPermission.keySet()) {
            if (TextUtils.isEmpty(permissionText)) {
                permissionText = key;
            } else {
                permissionText += "、" + key;
            }
        }
        return "使用此功能，需要开启" + permissionText + "权限，请先开启";
    }

    private static void handleDeniedResult(FragmentActivity activity,
                                           CallbackInt callbackInt,
                                           boolean allGranted1,
                                           List<String> allDenied1,
                                           List<String> allDeniedForever) {
        PermissionRequestHelper.INSTANCE.removePermissionView();
        // Any permanent refusal shows the settings dialog without a rationale check, and
        // callbackInt is not invoked on that path.
        if (allDeniedForever.size() > 0) {
            showPermissionDialog(activity, allDeniedForever);
        } else {
            callBackResult(allGranted1, callbackInt);
        }
    }

    private static void requestAfterCheck(FragmentActivity activity,
                                          String[] permission,
                                          RequestCallback xBaseCallback,
                                          CallbackInt callbackInt,
                                          int integer) {
        // Applies the same gate as requestAfterLoggedCheck.
        if (integer > 0) {
            PermissionX.init(activity)
                    .permissions(permission)
                    .request(xBaseCallback);
        } else {
            callbackInt.onBack(0);
        }
    }

    private static void handleRequestResult(FragmentActivity activity,
                                            List<String> noPermissionList,
                                            boolean isShowForbidAsk,
                                            CallbackInt callbackInt,
                                            boolean allGranted1,
                                            List<String> allDenied1,
                                            List<String> allDeniedForever) {
        PermissionRequestHelper.INSTANCE.removePermissionView();
        // The settings dialog appears only when the rationale flag was false both before the
        // request and now. Otherwise a permanent refusal ends with no dialog and no callback.
        if (allDeniedForever.size() > 0) {
            Logger.flowError("当前的权限申请 3:denied");
            boolean isShowForbidAsk1 = ActivityCompat.shouldShowRequestPermissionRationale(activity, allDeniedForever.get(0));
            Logger.flowError("当前的权限申请 3:isShowForbidAsk:" + isShowForbidAsk1);
            if (noPermissionList.size() > 0) {
                if (!isShowForbidAsk && !isShowForbidAsk1) {
                    showPermissionDialog(activity, allDeniedForever);
                }
            } else {
                Logger.flowError("当前的权限申请 3:noPermissionList 0");
            }
        } else {
            Logger.flowError("当前的权限申请 2:all");
            callBackResult(allGranted1, callbackInt);
        }
    }

    private static void requestRemaining(FragmentActivity activity,
                                         String[] permission,
                                         RequestCallback xBaseCallback,
                                         CallbackInt callbackInt,
                                         int integer) {
        // Applies the same gate as requestAfterCheck, here for requestPermissionsIfNeeded.
        if (integer > 0) {
            PermissionX.init(activity)
                    .permissions(permission)
                    .request(xBaseCallback);
        } else {
            callbackInt.onBack(0);
        }
    }
}
