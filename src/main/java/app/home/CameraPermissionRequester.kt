package app.home

import android.Manifest
import androidx.fragment.app.FragmentActivity
import app.media.PermissionHelper
import com.jaltavel.baselibrary.eventbus.TLCFEventPermission
import org.greenrobot.eventbus.EventBus

/** The login page's camera request; its result (1 granted, 0 not) comes back as a type-0 TLCFEventPermission. */
object CameraPermissionRequester {

    fun request(activity: FragmentActivity) {
        PermissionHelper.requestPermissionsAndLog(activity, { result ->
            EventBus.getDefault().post(TLCFEventPermission(0, result))
        }, Manifest.permission.CAMERA)
    }
}
