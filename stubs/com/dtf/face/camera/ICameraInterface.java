// Stand-in for the Aliyun DTF face SDK (not served here): the camera of the ID-card photo screen.
package com.dtf.face.camera;

public interface ICameraInterface {
    interface PictureCallback {
        void onPictureTaken(byte[] jpeg);
    }

    void takePhoto(PictureCallback callback);
}
