package app.media;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

import callback.KeyValueCallback;
import compress.CompressListener;
import compress.Compressor;
import engine.ImageCompressEngine;
import mime.MimeTypeUtils;
import utils.FileNameUtils;

public class ImageCompressor implements ImageCompressEngine {
    @Override
    public void compress(final Context context, ArrayList<Uri> source, final KeyValueCallback callback) {
        Compressor.with(context)
                .load(source)
                .ignoreBelow(100)
                .setRenamer(path -> buildCompressedName(path))
                .setFilter(path -> shouldCompress(path))
                .setListener(new CompressListener() {
                    @Override
                    public void onStart() {}

                    @Override
                    public void onSuccess(String path, File file) {
                        // The callback is optional. Success reports the source path paired with
                        // the output file's absolute path.
                        if(callback != null) {
                            callback.onResult(path, file.getAbsolutePath());
                        }
                    }

                    @Override
                    public void onError(String path, Throwable e) {
                        // Failure uses the same callback with a null second value, so receivers
                        // must handle null.
                        if(callback != null) {
                            callback.onResult(path, null);
                        }
                    }
                })
                .launch();
    }

    private static String buildCompressedName(String path) {
        // The source extension is kept, so "x/a.png" becomes "CMP_" plus a generated name plus
        // ".png". A path with no dot gets ".jpg".
        int dotIndex = path.lastIndexOf(".");
        String ext = (dotIndex != -1 ? path.substring(dotIndex) : ".jpg");
        return FileNameUtils.createName("CMP_") + ext;
    }

    private static boolean shouldCompress(String path) {
        // Local image paths always pass. Anything else passes unless it is a GIF, so only a GIF
        // that is remote or not recognised as an image is skipped.
        if(MimeTypeUtils.isImagePath(path) && !MimeTypeUtils.isHttpPath(path)) {
            return true;
        }
        return !MimeTypeUtils.isGifPath(path);
    }
}
