/*
 * Explains permissions to the user before they are requested. requestPermissions keeps only the
 * permissions PermissionHelper reports as not granted and maps them to a PermissionType. Depending
 * on a FamilyCache switch, it either shows a dialog first or goes straight to showing an overlay.
 * The overlay is inflated into the top activity's content view and tagged
 * "permission_request_view", which lets showPermissionView replace it and removePermissionView
 * find it. A tap on the overlay removes it. The callback receives 1 on every path except a dialog
 * result other than 1, which gives 0.
 */
package app.media

import android.Manifest
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.common.ViewUtils
import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.callback.CallbackInt
import dialog.DialogHelper4

object PermissionRequestHelper {

    /**
     * Each constant selects one title and one message. The three combined constants have their own
     * messages but share the generic title.
     */
    enum class PermissionType {
        STORAGE,
        LOCATION,
        CAMERA,
        AUDIO,
        CAMERA_STORAGE,
        AUDIO_STORAGE,
        AUDIO_CAMERA
    }

    private fun getPermissionTitle(permissionType: PermissionType): String =
        when (permissionType) {
            PermissionType.STORAGE -> "存储权限使用说明"
            PermissionType.LOCATION -> "位置权限使用说明"
            PermissionType.CAMERA -> "相机权限使用说明"
            PermissionType.AUDIO -> "麦克风权限使用说明"
            else -> "权限使用说明"
        }

    private fun buildPermissionMessage(permissionType: PermissionType): String {
        // The app name is read again on every call. The LOCATION message does not include it.
        val appName = DeviceInfo.getAppName(ViewUtils.getContext())

        return when (permissionType) {
            PermissionType.STORAGE -> "${appName}需要开启存储权限，以便为您提供发布或保存您选择的照片、视频等内容。"
            PermissionType.LOCATION -> "为您提供推荐附近的人、附近动态等基于地理位置信息的相关功能，请授权我们使用您的地理位置权限。"
            PermissionType.CAMERA -> "${appName}需要开启相机权限，以便你在${appName}中拍摄照片、视频等内容。"
            PermissionType.AUDIO -> "${appName}需使用麦克风权限，以正常使用语音、通话功能。"

            PermissionType.CAMERA_STORAGE -> "${appName}需使用相机及存储权限，以便为您提供发布或保存您拍摄的照片、视频等内容。"
            PermissionType.AUDIO_STORAGE -> "${appName}需使用麦克风及存储权限，以正常使用语音、通话功能。"
            PermissionType.AUDIO_CAMERA -> "${appName}需使用麦克风及相机权限，以正常使用语音、通话功能。"
        }
    }


    private fun bindPermissionViews(
        permissionView: View,
        permissionType: PermissionType
    ) {
        // Both lookups are nullable, so a layout missing either id leaves that text as inflated
        // rather than failing.
        val permissionTitle: TextView? = permissionView.findViewById(R.id.permissionTitle)
        val permissionText: TextView? = permissionView.findViewById(R.id.permissionText)

        permissionTitle?.let {
            it.text = getPermissionTitle(permissionType)
        }

        permissionText?.let {
            it.text = buildPermissionMessage(permissionType)
        }
    }


    @JvmStatic
    fun removePermissionView() {
        // If there is no top activity, nothing is removed.
        val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity() ?: return
        val rootView = DrawableHelper.getContentView(activity)
        // findViewWithTag returns only the first view with the tag, so one call removes at most
        // one overlay.
        val permissionView = rootView?.findViewWithTag<View>("permission_request_view") ?: return
        rootView.removeView(permissionView)
    }

    @JvmStatic
    @SuppressLint("InflateParams")
    fun showPermissionView(permissionType: PermissionType) {
        val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity() ?: return
        val rootView = DrawableHelper.getContentView(activity)
        rootView?.findViewWithTag<View>("permission_request_view")?.let { rootView?.removeView(it) }

        // With a null parent, the layout's root layout_ attributes are ignored, and addView gives
        // it the root view's default layout params.
        val permissionView: View = activity.layoutInflater.inflate(
            R.layout.laiyuecom_layout_location_permission,
            null
        )
        StatusBarUtils.applyStatusBarHeight(permissionView.findViewById(R.id.stateView))
        permissionView.bringToFront()
        bindPermissionViews(permissionView, permissionType)    // 绑定控件
        // removePermissionView finds the overlay by this tag and removes the first match. Each
        // call here replaces any earlier overlay.
        permissionView.tag = "permission_request_view"
        // If the content view is null, the overlay is built but never shown.
        rootView?.addView(permissionView)

        permissionView.setOnClickListener { view -> removeViewOnClick(rootView, permissionView, view) }
    }

    @JvmStatic
    fun requestPermissions(vararg permissions: String, callback: CallbackInt) {
        // activity may be null here. It is passed on as is to PermissionHelper and the dialog.
        val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
        val mRequest = mutableListOf<String>()
        var isAllGranted = true
        permissions.forEach {
            if (!PermissionHelper.isPermissionGranted(activity, it)) {
                mRequest.add(it)
                isAllGranted = false
            }
        }
        // An empty permissions list leaves isAllGranted true, so the callback gets 1 without any
        // UI.
        if (isAllGranted) { //都有权限了
            callback.onBack(1)
            return
        }
        // Only the missing permissions are resolved. For example, asking for CAMERA and
        // WRITE_EXTERNAL_STORAGE when storage is already granted gives [CAMERA] and therefore
        // CAMERA, not CAMERA_STORAGE. Permissions that resolvePermissionType does not match, such
        // as ACCESS_FINE_LOCATION alone, also report 1 with nothing shown.
        val permissionType = resolvePermissionType(*mRequest.toTypedArray()) ?: run {
            callback.onBack(1)
            return
        }
        val message = buildPermissionMessage(permissionType)
        if (FamilyCache.isPermissionDialogSwitch()){
            DialogHelper4.getInstance()
                .showPermissionDialog(activity, message){
                    handlePermissionResult(permissionType, callback, it)
                }
        }else{
            // On this path the callback gets 1 right after the overlay is added. Nothing here
            // waits for the user.
            showPermissionView(permissionType)
            callback.onBack(1)
        }
    }

    private fun handlePermissionResult(
        it: PermissionType,
        callback: CallbackInt,
        result: Int
    ) {
        // Only a dialog result of exactly 1 shows the overlay and reports 1. Any other value
        // reports 0 and shows nothing.
        if (result == 1) {
            showPermissionView(it)
            callback.onBack(1)
        } else {
            callback.onBack(0)
        }
    }

    /**
     * Branches are tested in order, so the pairs win over single permissions. For example, CAMERA,
     * RECORD_AUDIO and WRITE_EXTERNAL_STORAGE together give CAMERA_STORAGE because the first
     * branch matches. Location is recognised only by ACCESS_COARSE_LOCATION, and storage only by
     * WRITE_EXTERNAL_STORAGE.
     */
    private fun resolvePermissionType(vararg permissions: String): PermissionType? =
        when {
            permissions.contains(Manifest.permission.CAMERA)
                    && permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) ->
                PermissionType.CAMERA_STORAGE
            permissions.contains(Manifest.permission.RECORD_AUDIO)
                    && permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) ->
                PermissionType.AUDIO_STORAGE
            permissions.contains(Manifest.permission.RECORD_AUDIO)
                    && permissions.contains(Manifest.permission.CAMERA) ->
                PermissionType.AUDIO_CAMERA

            permissions.contains(Manifest.permission.CAMERA) -> PermissionType.CAMERA
            permissions.contains(Manifest.permission.RECORD_AUDIO) -> PermissionType.AUDIO
            permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION) -> PermissionType.LOCATION
            permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) -> PermissionType.STORAGE

            else -> null
        }

    private fun removeViewOnClick(
        rootView: ViewGroup?,
        permissionView: View?,
        view: View?
    ) {
        // Does nothing if the root view is null.
        rootView?.removeView(permissionView)
    }

}
