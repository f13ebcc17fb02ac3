/*
 * Click handler that starts a photo capture through the activity's camera, passing a DeviceChecker
 * built from the activity as the capture callback.
 */
package elnedor;

import android.view.View;
import android.widget.ImageView;

import com.dtf.face.camera.CameraSurfaceView;
import com.dtf.face.camera.ICameraInterface;
import com.dtf.face.ocr.ui.OcrTakePhotoActivity;

public class TakePhotoClickListener implements View.OnClickListener {
  public final OcrTakePhotoActivity activity;
  public final ImageView imageView;

  public TakePhotoClickListener(OcrTakePhotoActivity ocrTakePhotoActivity, ImageView imageView) {
    this.activity = ocrTakePhotoActivity;
    this.imageView = imageView;
  }

  @Override // android.view.View.OnClickListener
  public void onClick(View view) {
    // The view is disabled first so that repeated taps cannot start a second capture. If the
    // camera view or its interface is missing, the view stays disabled here.
    this.imageView.setEnabled(false);
    OcrTakePhotoActivity ocrTakePhotoActivity = this.activity;
    CameraSurfaceView cameraSurfaceView = ocrTakePhotoActivity.a;
    if (cameraSurfaceView != null) {
      ICameraInterface cameraInterface = cameraSurfaceView.getCameraInterface();
      if (cameraInterface != null) {
        cameraInterface.takePhoto(new DeviceChecker(ocrTakePhotoActivity));
      }
    }
  }
}
