/*
 * Collects UI helpers in one object that holds a little shared state: a per-user timestamp map
 * that throttles loads to one a minute, a test-mode log button, update-dialog resources chosen by
 * UI style, and image sizing math. The report flow starts in showReportDialog, whose buttons each
 * dismiss the sheet first and then either forward a save-image click or go through openReportPage
 * to openWebComplaint, which starts the complaint web page. loadImageInto passes a loaded bitmap's
 * size through fitWithinHeight before setting the view's layout params. openAppSettings picks
 * between the two private settings intents by API level.
 */
package app.media

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.helper.DialogManager
import app.common.AsyncExecutor
import be.ImageLoadCallback2
import app.media.ImageLoader
import app.common.StringUtils
import app.common.ViewUtils
import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.dialog.LogDialog
import me.jessyan.autosize.utils.AutoSizeUtils
import theme.UiStyle
import ui.dialog.CommonDialog
import kotlin.math.max

object UiHelper {
    /** When each user's remark and intimacy were last asked for. */
    private val userLoadTimes = java.util.concurrent.ConcurrentHashMap<String, Long>()

    /** A user is asked for at most once a minute; a true answer counts as asking. */
    @JvmStatic
    fun needLoadUser(userId: String): Boolean {
        val now = System.currentTimeMillis()
        val last = userLoadTimes[userId]
        // For example, a call at 0 ms records 0. A call at 59999 ms returns false and leaves the
        // record unchanged, and a call at 60000 ms returns true and records 60000.
        if (last != null && now - last < 60_000L) return false
        userLoadTimes[userId] = now
        return true
    }

    @JvmStatic
    fun clearUserCache() {
        // After clearing, the next needLoadUser call for any user returns true.
        userLoadTimes.clear()
    }

    @JvmField
    var shownUserId: Long = 0
    private val nullStrings = listOf("null", "NULL", "unknown", "UNKNOWN", "unKnow")
    @JvmField
    var shownAvatarUrl: String? = ""
    /**
     * Together with ChannelConfig2.testMode, this gates showLogButton.
     */
    private var logEnabled = false

    @JvmStatic
    fun showLogButton(activity: AppCompatActivity) {
        try {
            // Both test mode and logEnabled must be on; otherwise nothing is scheduled.
            if (!ChannelConfig2.testMode || !this.logEnabled) {
                return
            }
            // The button is built one second after the call. The surrounding try/catch covers only
            // the scheduling, not the delayed block.
            AsyncExecutor.runDelayed(
                1000,
                {
                    val btn = Button(activity)
                    btn.setText("打开日志")
                    val dp = ViewUtils.dp(10)
                    btn.setPadding(dp, dp, dp, dp)
                    btn.setOnClickListener(
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                LogDialog().showDialog(activity.getSupportFragmentManager())
                            }
                        })
                    val root: ViewGroup? = DrawableHelper.getContentView(activity)
                    // -2 is WRAP_CONTENT for both sides and gravity 80 is Gravity.BOTTOM. These
                    // params take effect in a FrameLayout parent and place the button 150 dp above
                    // the bottom edge.
                    val params = FrameLayout.LayoutParams(-2, -2)
                    params.gravity = 80
                    params.bottomMargin = ViewUtils.dp(150)
                    // If no content view is found, the button is dropped without notice.
                    if (root != null) {
                        root.addView(btn, params)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun getUpdateBackground(): Int {
        val style = ChannelConfig2.uiStyle
        // Two styles share each of the first two backgrounds. Any style not listed gets the same
        // resource that getDefaultUpdateBg returns.
        when (style) {
            UiStyle.UI_FJSL, UiStyle.UI_FJJY -> return R.mipmap.laiyuecom_lib_update_version_bg_ui10
            UiStyle.UI_MY, UiStyle.UI_MEIAI -> return R.mipmap.laiyuecom_lib_update_version_bg_ui11
            UiStyle.UI_HXL -> return R.mipmap.laiyuecom_lib_update_version_bg_ui12
            UiStyle.UI_BDXY -> return R.mipmap.laiyuecom_lib_update_version_bg_ui14
            UiStyle.UI_FJCL -> return R.mipmap.laiyuecom_lib_update_version_bg_fjcl
            else -> return R.mipmap.laiyuecom_t_update_version_bg
        }
    }

    /**
     * Opens this app's notification settings screen. The package name and uid are put under two
     * sets of extra keys, so either set can be read by the screen that handles the action.
     */
    private fun openNotificationSettings(activity: Activity) {
        val intent: Intent = Intent()
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS")
        intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName())
        intent.putExtra("android.provider.extra.CHANNEL_ID", activity.getApplicationInfo().uid)
        intent.putExtra("app_package", activity.getPackageName())
        intent.putExtra("app_uid", activity.getApplicationInfo().uid)
        activity.startActivity(intent)
    }

    /**
     * Opens the system app-details screen for this package, which is addressed by a "package:"
     * URI.
     */
    private fun openUsageAccessSettings(activity: Activity) {
        val uri =
            Uri.parse("package:" + activity.getPackageName())
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri))
    }

    /**
     * Shows a full-width report sheet anchored to the bottom, which can be cancelled by touching
     * outside it. It returns at once unless ActivityUtils reports the activity as alive.
     */
    @JvmStatic
    fun showReportDialog(
        activity: Activity?,
        targetUserId: Long,
        type: Int,
        saveImgClick: View.OnClickListener? = null,
    ) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return
        }
        val commonDialog =
            CommonDialog.Builder(activity).setLayout(R.layout.laiyuecom_dialog_report).setCancelable(true).fullWidth().alignBottom()
                .setCanceledOnTouchOutside(true).build()
        // The save-image button is visible only when saveImgClick is given. Its handler dismisses
        // the sheet before forwarding the click.
        commonDialog.findViewById<View>(R.id.btn_save_img)
            .also { ViewUtils.setVisible(it, saveImgClick != null) }
            .setOnClickListener(
                View.OnClickListener { v: View? -> // 收起弹框
                    onSaveImageClick(commonDialog, saveImgClick, v)
                })
        // Blacklist and remark actions are always hidden in this sheet, so only save-image, report
        // and cancel remain.
        ViewUtils.hide(commonDialog.findViewById<View?>(R.id.btn_blacklist))
        ViewUtils.hide(commonDialog.findViewById<View?>(R.id.btn_remark))
        commonDialog.show()
        commonDialog.setClickListener(R.id.btn_report, View.OnClickListener { v: View? ->
            onReportClick(
                commonDialog, activity,
                targetUserId, type, v
            )
        })
        commonDialog.setClickListener(
            R.id.btn_cancel,
            View.OnClickListener { v: View? -> onCancelClick(commonDialog, v) })
    }

    /**
     * Dismisses the sheet first, then hands the clicked view to the caller's listener, if there is
     * one.
     */
    private fun onSaveImageClick(
        commonDialog: CommonDialog,
        saveImgClick: View.OnClickListener?,
        v: View?,
    ) {
        DialogManager.getInstance().dismissSafely(commonDialog)
        if (saveImgClick != null) {
            saveImgClick.onClick(v)
        }
    }

    /**
     * The clicked view is not used; the sheet is dismissed before the report page opens.
     */
    private fun onReportClick(
        commonDialog: CommonDialog,
        activity: Activity?,
        targetUserId: Long,
        type: Int,
        v: View?,
    ) {
        DialogManager.getInstance().dismissSafely(commonDialog)
        openReportPage(activity, targetUserId, type)
    }

    @JvmStatic
    fun openReportPage(activity: Activity?, targetUserId: Long, type: Int) {
        // The base URL and the current user id are read from AppConfig each time, so they reflect
        // values at click time.
        val session = AppConfig.reportUrl
        val userId = AppConfig.mUserId2
        // The query is appended with "?", so the report URL must carry no query of its own. For
        // example, userId 7 and targetUserId 42 give "?userId=7&b=42".
        openWebComplaint(activity, "$session?userId=$userId&b=$targetUserId", "举报", type)
    }

    fun isActivityAlive(activity: Activity?): Boolean {
        return activity != null && !activity.isDestroyed() && !activity.isFinishing()
    }

    /**
     * Returns [width, height] in pixels. A landscape image spans the screen width and keeps its
     * aspect ratio: on a 1080 px wide screen, 2000x1000 gives [1080, 540]. A portrait or square
     * image also gets the screen width, but its height is the larger of imgH and the screen
     * height, plus 80 dp. On a 1080x2340 screen at 3x density, 500x800 gives [1080, 2340 + 240] =
     * [1080, 2580].
     */
    fun getPopupSize(imgW: Int, imgH: Int): IntArray {
        val screenWidth: Int = DeviceInfo.getScreenWidth(ViewUtils.getContext())
        val floatScrenWidth = screenWidth.toFloat()
        val popupSize: IntArray
        if (imgW > imgH) {
            popupSize =
                intArrayOf(floatScrenWidth.toInt(), (imgH * (floatScrenWidth / imgW)).toInt())
        } else {
            val screenHeight: Int = DeviceInfo.getScreenHeight(ViewUtils.getContext())
            val dp2 = AutoSizeUtils.dp2px(ViewUtils.getContext(), 80f)
            popupSize =
                intArrayOf(floatScrenWidth.toInt(), max(imgH, screenHeight) + dp2)
        }
        return popupSize
    }

    private fun onCancelClick(commonDialog: CommonDialog, v: View?) {
        DialogManager.getInstance().dismissSafely(commonDialog)
    }

    /**
     * Does nothing for a null activity or an empty URL. The URL is passed through
     * StringUtils.decode before it goes under myWebUrl. The target activity is named by a string,
     * so renaming that class is not caught at compile time. The activity argument only supplies
     * the package for setClassName; the launch itself goes through blankj's ActivityUtils.
     */
    fun openWebComplaint(activity: Activity?, url: String?, title: String, type: Int) {
        if ((activity != null) && !StringUtils.isEmpty(url)) {
            run {
                val intent = Intent()
                intent.putExtra("myWebUrl", StringUtils.decode(url))
                intent.putExtra("myWebTitle", title)
                intent.putExtra("myWebType", type)
                intent.setClassName(activity, "zyxd.ycm.live.web.ComplaintActivityWebView")
                com.blankj.utilcode.util.ActivityUtils.startActivity(intent)
            }
        }
    }

    fun isNumeric(str: String?): Boolean {
        if (str != null) {
            // Java's \d matches only ASCII digits, so "007" is true, while "", "-1" and "1.5" are
            // false.
            return Regex("^\\d+$").matches(str)
        }
        return false
    }

    /**
     * On Android 8.0 and up this opens notification settings; below that it opens the app-details
     * screen. Any exception thrown while starting the activity, such as a missing handler, is
     * caught and printed.
     */
    fun openAppSettings(activity: Activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                openNotificationSettings(activity)
            } else {
                openUsageAccessSettings(activity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun getDefaultUpdateBg(): Int {
        return R.mipmap.laiyuecom_t_update_version_bg
    }

    @JvmStatic
    fun getUpdateDialogLayout(): Int {
        return R.layout.laiyuecom_t_dialog_update
    }

    @JvmStatic
    fun scaleByWidth(newWidth: Int, newHeight: Int, baseWidth: Number): IntArray =
        scaleByWidth(newWidth.toFloat(), newHeight.toFloat(), baseWidth.toFloat())

    // Width becomes baseWidth; height is scaled by baseWidth / newWidth (a zero height counts as baseWidth).
    fun scaleByWidth(newWidth: Float, newHeight: Float, baseWidth: Float): IntArray {
        // For example, 200x100 with base 300 gives a ratio of 1.5 and [300, 150]. A newWidth of 0
        // makes the ratio infinite, and a positive height then becomes Int.MAX_VALUE after
        // toInt().
        val l = if (newHeight == 0f) baseWidth else newHeight
        val ratio = baseWidth / newWidth
        return intArrayOf(baseWidth.toInt(), (l * ratio).toInt())
    }

    @JvmStatic
    fun fitWithinBounds(newWidth: Int, newHeight: Int, baseWidth: Number): IntArray =
        fitWithinBounds(newWidth.toFloat(), newHeight.toFloat(), baseWidth.toFloat())

    // A height above baseWidth gives a baseWidth square; otherwise both sides are scaled by baseWidth / newWidth.
    fun fitWithinBounds(newWidth: Float, newHeight: Float, baseWidth: Float): IntArray {
        val l = if (newHeight == 0f) baseWidth else newHeight
        val c = if (newWidth == 0f) baseWidth else newWidth
        var width = baseWidth
        var height = l
        // The test uses the raw newHeight, so a zero height never takes the square branch. With
        // base 300, 200x400 gives [300, 300] and 200x100 gives a ratio of 1.5 and [300, 150]. 0x0
        // becomes 300x300 with a ratio of 1, which also gives [300, 300].
        if (newHeight > baseWidth) {
            height = baseWidth
        } else {
            val ratio = baseWidth / c
            height = l * ratio
            width = c * ratio
        }
        return intArrayOf(width.toInt(), height.toInt())
    }

    // Sets the height to baseWidth and scales the width by baseWidth / height; zero sides count as baseWidth.
    fun fitWithinHeight(newWidth: Float, newHeight: Float, baseWidth: Float): IntArray {
        val c = if (newWidth == 0f) baseWidth else newWidth
        val l = if (newHeight == 0f) baseWidth else newHeight
        // For example, 200x100 with base 300 gives a ratio of 3, so the result is [600, 300].
        val ratio = baseWidth / l
        return intArrayOf((c * ratio).toInt(), (l * ratio).toInt())
    }

    /**
     * Loads the bitmap through ImageLoader's callback. On success it sizes the view so its height
     * is baseWidth dp and its width keeps the bitmap's aspect ratio, then shows the bitmap. A null
     * bitmap leaves the view untouched, and runCatching swallows any exception thrown while
     * sizing.
     */
    fun loadImageInto(v: ImageView?, url: String?, baseWidth: Float) {
        ImageLoader.loadBitmap(ViewUtils.getContext(), url, object : ImageLoadCallback2() {
            override fun onSuccess(bitmap: Bitmap?) {
                if (bitmap == null) {
                    return
                }
                runCatching {
                    val newWidth = bitmap.width.toFloat()
                    val newHeight = bitmap.height.toFloat()
                    // baseWidth is in dp. For example, 100 dp at 3x density is 300 px, so a
                    // 400x200 bitmap gives the view 600x300.
                    val baseDp = ViewUtils.dp(baseWidth)
                    val size = fitWithinHeight(newWidth, newHeight, baseDp.toFloat())
                    val params = v?.layoutParams
                    if (params != null) {
                        params.width = size[0]
                    }
                    if (params != null) {
                        params.height = size[1]
                    }
                    // Assigning layoutParams back is what makes the view request a new layout;
                    // changing the fields alone does not.
                    v?.layoutParams = params
                    v?.setImageBitmap(bitmap)
                }
            }
        })
    }
}
