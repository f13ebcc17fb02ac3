package zyxd.ycm.live.ui.activity

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.jaltavel.baselibrary.callback.CallBackObj

/**
 * Camera permission answer of the real-person verification: once granted, the custom camera opens
 * for a photo (result 909, its path in the "path" extra).
 */
class CameraPermissionCallback(private val activity: Activity) : CallBackObj {
    override fun onBack(obj: Any?) {
        if (obj == true) {
            activity.startActivityForResult(Intent(activity, CustomCameraActivity::class.java), 909)
        } else {
            Toast.makeText(activity, "请开启相机权限后再进行真人认证", Toast.LENGTH_SHORT).show()
        }
    }
}
