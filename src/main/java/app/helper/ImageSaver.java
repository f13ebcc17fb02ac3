/*
 * Saves a drawable resource as a JPEG into a Pictures/image folder in shared storage once storage
 * permission is granted, then asks the media scanner to index the file. The callback receives 0
 * when the folder cannot be created and 1 after a successful write; other failures only print a
 * stack trace.
 */
package app.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltavel.baselibrary.callback.CallBackObj;

import java.io.File;
import java.io.FileOutputStream;

import app.media.ToastUtil;

public class ImageSaver {


    /**
     * 通知图库更新
     *
     * @param activity 上下文
     * @param filePath 已保存的文件路径
     */
    private static void scanMediaFile(Activity activity, String filePath) {
        // The success toast shows only after the scan broadcast is sent; if sending throws, no
        // toast appears.
        try {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(filePath));
            scanIntent.setData(contentUri);
            activity.sendBroadcast(scanIntent);
            ToastUtil.showMessage("保存成功！");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * isGranted arrives as an Object holding the combined granted flag from PermissionUtils, hence
     * the unboxing cast; a denial only shows a toast and never calls the callback.
     */
    private static void onWritePermissionResult(AppCompatActivity activity, int drawableRes, CallBackObj callback, Object isGranted) {
        if ((boolean) isGranted) {
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableRes);
            saveBitmap(activity, bitmap, callback);
        } else {
            ToastUtil.showMessage("保存失败，未授予读写权限");
        }
    }

    public static void saveResourceImage(AppCompatActivity activity, int drawableRes, CallBackObj callback) {
        PermissionUtils.requestPermissions(activity, (isGranted) -> onWritePermissionResult(activity, drawableRes, callback, isGranted), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }

    private static void saveBitmap(Activity activity, Bitmap bitmap, CallBackObj callback) {
        // 以时间戳命名
        String fileNames = System.currentTimeMillis()  + ".jpg";
        String storePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "image";
        // 存储目录
        File appDir = new File(storePath);
        // 判断父路径是否存在，父路径不存在则创建父路径
        if ((!appDir.exists() && !appDir.mkdirs())) {
            ToastUtil.showMessage("创建存储目录失败！");
            if (callback != null) {
                callback.onBack(0);
            }
            return;
        }
        try {
            File file = new File(appDir, fileNames);
            String fileName = file.getAbsolutePath();
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; the stream is closed in finally even if
            // compression throws.
            try {
                // 压缩图片
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                fos.close();
            }
            // 发送广播，通知刷新图库的显示
            ImageSaver.scanMediaFile(activity, fileName);
            if (callback != null) {
                callback.onBack(1);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
