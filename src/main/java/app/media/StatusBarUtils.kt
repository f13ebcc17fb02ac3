/*
 * Status bar helpers for activities and windows. They read the platform status_bar_height
 * dimension, make the bar transparent with content drawn beneath it, set its colour, clear the
 * fullscreen flag and switch the bar to dark icons. Dark icons go through applyDarkMode, which
 * picks a MIUI reflection path, a Meizu reflection path or a systemUiVisibility bit. setDarkMode
 * only uses the last of these.
 */
package app.media

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * 状态栏工具：高度获取、透明、白底黑字深色、全屏标志。
 */
object StatusBarUtils {

    @JvmStatic
    fun getStatusBarHeight(): Int {
        val context = AppContext.getApplicationDelegate()
        val resources = context.resources
        // getIdentifier returns 0 when the dimension is not found, so the method then reports 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }

    private fun setLightStatusBarFlag(window: Window, dark: Boolean) {
        val flags = window.decorView.systemUiVisibility
        // Only the 0x2000 bit changes: it is set when dark and cleared otherwise, and all other
        // visibility bits are kept.
        val newFlags = if (dark) flags or 0x2000 else flags and 0x2000.inv()
        window.decorView.systemUiVisibility = newFlags
    }

    private fun setMeizuDarkIcon(window: Window?, dark: Boolean): Boolean {
        if (window == null) return false
        try {
            val attrs = window.attributes
            // Both fields are read by reflection. If either is missing, an exception is thrown and
            // the method returns false without changing anything.
            val darkFlag = WindowManager.LayoutParams::class.java
                .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
            val meizuFlags = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
            darkFlag.isAccessible = true
            meizuFlags.isAccessible = true
            val bit = darkFlag.getInt(null)
            var value = meizuFlags.getInt(attrs)
            value = if (dark) value or bit else value and bit.inv()
            meizuFlags.setInt(attrs, value)
            // The edited attributes are assigned back so that the window applies the new flag
            // value.
            window.attributes = attrs
            return true
        } catch (e: Exception) {
            return false
        }
    }

    @SuppressLint("PrivateApi")
    private fun setMiuiDarkIcon(activity: Activity, dark: Boolean): Boolean {
        val window = activity.window ?: return false
        try {
            val clazz: Class<*> = window.javaClass
            // If this class or its field is missing, the method returns false before the standard
            // flag is touched.
            val layoutParamsClass = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val darkModeField = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            val darkModeValue = darkModeField.getInt(layoutParamsClass)
            val setExtraFlagsMethod = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            // The second argument is the flag in both cases. The first argument is the flag when
            // dark and 0 when light.
            if (dark) setExtraFlagsMethod.invoke(window, darkModeValue, darkModeValue)
            else setExtraFlagsMethod.invoke(window, 0, darkModeValue)
        } catch (e: Exception) {
            return false
        }
        try {
            // The standard flag is also set. A failure here is ignored, and the method still
            // returns true.
            setLightStatusBarFlag(activity.window, dark)
        } catch (_: Exception) {}
        return true
    }

    /**
     * 将 view 的高度设为状态栏高度。
     */
    @JvmStatic
    fun applyStatusBarHeight(view: View?) {
        if (view == null) return
        val layoutParams = view.layoutParams
        val statusBarHeight = getStatusBarHeight()
        if (statusBarHeight > 0) {
            // The height is replaced only when a positive height was found. Otherwise the
            // unchanged params are still assigned back.
            layoutParams.height = statusBarHeight
        }
        view.layoutParams = layoutParams
    }

    /**
     * 按类型设置状态栏深色图标：1 为 MIUI，2 为魅族，3 为系统标志。
     */
    @SuppressLint("SwitchIntDef")
    private fun applyDarkMode(activity: Activity, type: Int, dark: Boolean) {
        // Any other type does nothing, and the helpers' success results are discarded.
        when (type) {
            1 -> setMiuiDarkIcon(activity, dark)
            2 -> setMeizuDarkIcon(activity.window, dark)
            3 -> setLightStatusBarFlag(activity.window, dark)
        }
    }

    /**
     * 状态栏透明（内容扩展到状态栏下，图片铺满全屏）。
     */
    @JvmStatic
    fun makeStatusBarTransparent(activity: Activity) {
        // The fullscreen flag is cleared first so that the status bar is shown.
        clearFullscreenFlag(activity)
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // This assignment replaces every previous visibility flag, including the dark-icon bit.
        // Call setDarkMode after this method to keep dark icons.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // The statusBarColor set below only takes effect while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * 直接设置状态栏颜色（若需指定颜色时使用）。
     */
    fun setStatusBarColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }

    /** Sets the status bar colour of a window (a dialog's, for example). */
    fun setStatusBarColor(window: Window, color: Int) {
        window.statusBarColor = color
    }

    /**
     * 状态栏深色模式（深色图标）。
     */
    @JvmStatic
    fun setDarkMode(activity: Activity?, isDarkMode: Boolean) {
        if (activity == null) return
        // This always takes the systemUiVisibility path, type 3.
        applyDarkMode(activity, 3, isDarkMode)
    }

    /**
     * 移除全屏标志。
     */
    fun clearFullscreenFlag(activity: Activity) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }
}
