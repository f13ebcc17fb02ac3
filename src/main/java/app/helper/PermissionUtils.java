/*
 * Requests Android runtime permissions through RxPermissions and passes the outcome to a
 * CallBackObj.
 */
package app.helper;

import android.annotation.SuppressLint;

import androidx.appcompat.app.AppCompatActivity;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jaltavel.baselibrary.callback.CallBackObj;

/**
 * 权限管理工具类
 */

public class PermissionUtils {

    /**
     * 申请权限,通过Permission类的@granted 字段通知结果
     */
    @SuppressLint("CheckResult")
    public static void requestPermissions(AppCompatActivity activity, CallBackObj callback, String... permissions) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        // requestEachCombined emits one Permission for the whole set, whose granted is true only
        // if every permission was granted; the subscription is not kept.
        rxPermissions
                .requestEachCombined(permissions)
                .subscribe(permission -> notifyPermission(callback, permission));
    }

    private static void notifyPermission(CallBackObj callback, Permission permission) throws Exception {
        // A null callback drops the result.
        if (callback != null) {
            callback.onBack(permission.granted);
        }

    }
}
