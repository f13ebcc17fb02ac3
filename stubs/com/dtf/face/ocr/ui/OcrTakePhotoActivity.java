// Stand-in for the Aliyun DTF face SDK (not served here): the ID-card photo screen; the SDK names its camera view field "a".
package com.dtf.face.ocr.ui;

import android.app.Activity;

import com.dtf.face.camera.CameraSurfaceView;

public class OcrTakePhotoActivity extends Activity {
    public CameraSurfaceView a;
}
