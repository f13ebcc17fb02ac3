/*
 * Compresses images with Luban, both as the picture selector's compress engine and as a one-off
 * synchronous call. onStartCompress compresses the given URIs in the background and renames each
 * output with a CMP_ name plus the source's extension. It reports each source path to the callback
 * with either the compressed file's absolute path or null on error. compress runs one file on the
 * calling thread.
 */
package app.media;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.utils.DateUtils;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

public class ImageCompressor implements CompressFileEngine {
    @Override
    public void onStartCompress(final Context context, ArrayList<Uri> source, final OnKeyValueResultCallbackListener callback) {
        Luban.with(context)
                .load(source)
                .ignoreBy(100)
                .setRenameListener(path -> buildCompressedName(path))
                .filter(path -> shouldCompress(path))
                .setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {}

                    @Override
                    public void onSuccess(String path, File file) {
                        if(callback != null) {
                            callback.onCallback(path, file.getAbsolutePath());
                        }
                    }

                    @Override
                    public void onError(String path, Throwable e) {
                        if(callback != null) {
                            callback.onCallback(path, null);
                        }
                    }
                })
                .launch();
    }

    /** Compresses file on the calling thread; null when it fails. */
    public static File compress(Context context, File file) {
        try {
            java.util.List<File> out = Luban.with(context).load(file).ignoreBy(100).get();
            // An empty result list gives null. An IOException also gives null, but other
            // exceptions propagate to the caller.
            return out.isEmpty() ? null : out.get(0);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    private static String buildCompressedName(String path) {
        int dotIndex = path.lastIndexOf(".");
        // Example: "/sdcard/a.png" keeps ".png". A path with no dot gets ".jpg".
        String ext = (dotIndex != -1 ? path.substring(dotIndex) : ".jpg");
        return DateUtils.getCreateFileName("CMP_") + ext;
    }

    private static boolean shouldCompress(String path) {
        // A local image path always passes. Anything else passes unless it looks like a GIF, so a
        // remote GIF URL is skipped.
        if(PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isHasHttp(path)) {
            return true;
        }
        return !PictureMimeType.isUrlHasGif(path);
    }
}
