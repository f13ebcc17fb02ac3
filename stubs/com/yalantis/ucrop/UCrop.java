// Stand-in for uCrop, PictureSelector fork (not served here): no crop screen; the image is cut at once to the
// chosen aspect ratio around its centre, saved to the destination and returned to the fragment as a crop result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class UCrop {
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    public static final int RESULT_ERROR = 96;

    private final Uri source;
    private final Uri destination;
    private final ArrayList<String> dataSource;
    private Options options = new Options();
    private UCropImageEngine imageEngine;

    private UCrop(Uri source, Uri destination, ArrayList<String> dataSource) {
        this.source = source;
        this.destination = destination;
        this.dataSource = dataSource;
    }

    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination, dataSource);
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    public void setImageEngine(UCropImageEngine engine) {
        imageEngine = engine;
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        if (imageEngine != null) {
            // The engine may call again with null once its load is cleared; the crop answers once.
            boolean[] answered = {false};
            imageEngine.loadImage(context, source, 2048, 2048, bitmap -> {
                if (!answered[0]) {
                    answered[0] = true;
                    finish(context, fragment, requestCode, bitmap);
                }
            });
            return;
        }
        Bitmap bitmap = null;
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception ignored) {
            // reported below as a crop error
        }
        finish(context, fragment, requestCode, bitmap);
    }

    private void finish(Context context, Fragment fragment, int requestCode, Bitmap bitmap) {
        Intent data = new Intent();
        try {
            if (bitmap == null) throw new IllegalArgumentException("cannot load " + source);
            float ratioX = options.bundle.getFloat(Options.KEY_ASPECT_X, 0);
            float ratioY = options.bundle.getFloat(Options.KEY_ASPECT_Y, 0);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (ratioX > 0 && ratioY > 0) {
                if (w * ratioY > h * ratioX) w = Math.round(h * ratioX / ratioY);
                else h = Math.round(w * ratioY / ratioX);
            }
            int x = (bitmap.getWidth() - w) / 2;
            int y = (bitmap.getHeight() - h) / 2;
            Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, w, h);
            try (OutputStream out = "file".equals(destination.getScheme())
                    ? new FileOutputStream(new File(destination.getPath()))
                    : context.getContentResolver().openOutputStream(destination)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            data.putExtra(EXTRA_OUTPUT_URI, destination)
                    .putExtra("com.yalantis.ucrop.CropAspectRatio", w / (float) h)
                    .putExtra("com.yalantis.ucrop.ImageWidth", w)
                    .putExtra("com.yalantis.ucrop.ImageHeight", h)
                    .putExtra("com.yalantis.ucrop.OffsetX", x)
                    .putExtra("com.yalantis.ucrop.OffsetY", y);
            fragment.onActivityResult(requestCode, Activity.RESULT_OK, data);
        } catch (Exception e) {
            data.putExtra(EXTRA_ERROR, e);
            fragment.onActivityResult(requestCode, RESULT_ERROR, data);
        }
    }

    /** Crop settings; the screen settings are kept for a crop screen, the aspect ratio shapes the cut. */
    public static class Options {
        static final String KEY_ASPECT_X = "com.yalantis.ucrop.AspectRatioX";
        static final String KEY_ASPECT_Y = "com.yalantis.ucrop.AspectRatioY";
        final Bundle bundle = new Bundle();

        public Bundle getOptionBundle() {
            return bundle;
        }

        public void withAspectRatio(float x, float y) {
            bundle.putFloat(KEY_ASPECT_X, x);
            bundle.putFloat(KEY_ASPECT_Y, y);
        }

        public void setHideBottomControls(boolean hide) { bundle.putBoolean("HideBottomControls", hide); }
        public void setFreeStyleCropEnabled(boolean enabled) { bundle.putBoolean("FreeStyleCrop", enabled); }
        public void setShowCropFrame(boolean show) { bundle.putBoolean("ShowCropFrame", show); }
        public void setShowCropGrid(boolean show) { bundle.putBoolean("ShowCropGrid", show); }
        public void setCircleDimmedLayer(boolean circle) { bundle.putBoolean("CircleDimmedLayer", circle); }
        public void setCropOutputPathDir(String dir) { bundle.putString("OutputDir", dir); }
        public void isCropDragSmoothToCenter(boolean smooth) { bundle.putBoolean("DragSmoothToCenter", smooth); }
        public void setSkipCropMimeType(String... mimeTypes) { bundle.putStringArray("SkipCropMimeType", mimeTypes); }
        public void isForbidCropGifWebp(boolean forbid) { bundle.putBoolean("ForbidCropGifWebp", forbid); }
        public void isForbidSkipMultipleCrop(boolean forbid) { bundle.putBoolean("ForbidSkipCrop", forbid); }
        public void setMaxScaleMultiplier(float max) { bundle.putFloat("MaxScaleMultiplier", max); }
        public void isDarkStatusBarBlack(boolean black) { bundle.putBoolean("DarkStatusBarBlack", black); }
        public void setStatusBarColor(int color) { bundle.putInt("StatusBarColor", color); }
        public void setToolbarColor(int color) { bundle.putInt("ToolbarColor", color); }
        public void setToolbarWidgetColor(int color) { bundle.putInt("UcropToolbarWidgetColor", color); }
    }
}
