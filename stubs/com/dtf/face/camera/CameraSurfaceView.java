// Stand-in for the Aliyun DTF face SDK (not served here): the camera preview surface; there is no camera here, so it has no camera interface.
package com.dtf.face.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class CameraSurfaceView extends SurfaceView {
    private ICameraInterface cameraInterface;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** null while no camera is open. */
    public ICameraInterface getCameraInterface() {
        return cameraInterface;
    }
}
