package app.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;

import app.common.ViewUtils;

/**
 * File paths and sizes for picked media and the app's cache folders.
 */
public class FileUtils {

    /** The app's external cache folder, or the internal one when no external storage is mounted. */
    public static String getCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /** A folder name for this device model, letters, digits and '_' only. */
    public static String getDeviceSuffix() {
        return (Build.MANUFACTURER + "_" + Build.MODEL).replaceAll("[^A-Za-z0-9_]", "_");
    }

    /** The file path behind a file:// or content:// uri, or null when it can't be found. */
    public static String getUriPath(Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = ViewUtils.getContext().getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri.getPath();
    }

    /**
     * The size of the file, or of everything inside a folder, in the unit asked for:
     * 1 bytes, 2 KB, 3 MB, 4 GB.
     */
    public static double getFileSize(String path, int sizeType) {
        long bytes = path == null ? 0 : sizeOf(new File(path));
        return bytes / Math.pow(1024, Math.max(0, Math.min(sizeType, 4) - 1));
    }

    private static long sizeOf(File file) {
        if (!file.isDirectory()) return file.length();
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) total += sizeOf(child);
        }
        return total;
    }

    /** Deletes the file at the path; true when it is gone afterwards. */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }
}
