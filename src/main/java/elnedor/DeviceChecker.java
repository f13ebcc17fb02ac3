package elnedor;

import android.app.Activity;
import android.content.Intent;

import com.dtf.face.camera.ICameraInterface;
import com.dtf.face.ocr.ui.OcrTakePhotoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Receives the ID-card photo taken on the OCR photo screen: the JPEG is written to the screen's cache
 * folder and handed back to the caller as the "path" extra, then the screen closes. A failed write
 * closes it as cancelled.
 */
public class DeviceChecker implements ICameraInterface.PictureCallback {
    private final OcrTakePhotoActivity activity;

    public DeviceChecker(OcrTakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] jpeg) {
        File file = new File(activity.getCacheDir(), "ocr_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
        } catch (IOException e) {
            activity.setResult(Activity.RESULT_CANCELED);
        }
        activity.finish();
    }
}
