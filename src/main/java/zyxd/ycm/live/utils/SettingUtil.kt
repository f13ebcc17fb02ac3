/*
 * Reads and writes app settings in the default SharedPreferences, turns server error codes into UI
 * responses, and offers window and keyboard helpers. The error path starts at dealError, which
 * hides the keyboard and passes only codes 5, 9 and 10 to the three-argument dealWithError. That
 * overload is throttled by the shared showTime timestamp, while the other overloads are not
 * throttled and also toast or filter msg for unlisted codes. Every dealWithError overload handles
 * codes 2 and 7 by setting isLogin to false and then showing the ban alert. dealWithErrorReqToast
 * drops those two codes before delegating.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import app.chat2.KeyboardUtils
import tracker.ErrorReporter
import app.home.ForbidDialogManager
import app.media.ActivityUtils
import app.media.AppConstants
import app.media.DebugLog
import app.media.ToastUtil
import com.luck.picture.lib.entity.LocalMedia
import report.ReportHelper
import app.support.FamilyJoinManager
import zyxd.ycm.live.App
import zyxd.ycm.live.ui.view.HomeNewUserRewardDialog

object SettingUtil {
    /**
     * Fetched from App.context when the object is first used. Every setter below uses apply(), so
     * the new value can be read from memory at once and is written to disk in the background.
     */
    private val setting = PreferenceManager.getDefaultSharedPreferences(App.context)
    /**
     * Delegated to XPreference under the key "login_status" with false as the default. The error
     * handlers set it to false on codes 2 and 7.
     */
    var isLogin by XPreference("login_status", false)

    /**
     * The JvmName annotations make Java callers see getIsNightMode/setIsNightMode instead of
     * Kotlin's default isNightMode/setNightMode.
     */
    @get:JvmName("getIsNightMode")
    @set:JvmName("setIsNightMode")
    var isNightMode: Boolean
        get() = setting.getBoolean("switch_nightMode", false)
        set(mode) = setting.edit().putBoolean("switch_nightMode", mode).apply()

    @get:JvmName("getIsNoPhotoMode")
    val isNoPhotoMode: Boolean
        get() = setting.getBoolean("switch_noPhotoMode", false)

    @get:JvmName("getIsAutoNightMode")
    val isAutoNightMode: Boolean
        get() = setting.getBoolean("auto_nightMode", false)

    @get:JvmName("getIsShowTopArticle")
    val isShowTopArticle: Boolean
        get() = setting.getBoolean("switch_show_top", false)

    /**
     * The day and night start times are stored as separate hour and minute strings, defaulting to
     * "06":"00" and "22":"00". The !! relies on getString returning the non-null default when the
     * key is missing.
     */
    var dayStartHour: String
        get() = setting.getString("day_startHour", "06")!!
        set(dayStartHour) = setting.edit().putString("day_startHour", dayStartHour).apply()


    var dayStartMinute: String
        get() = setting.getString("day_startMinute", "00")!!
        set(dayStartMinute) = setting.edit().putString("day_startMinute", dayStartMinute).apply()


    var nightStartHour: String
        get() = setting.getString("night_startHour", "22")!!
        set(nightStartHour) = setting.edit().putString("night_startHour", nightStartHour).apply()


    var nightStartMinute: String
        get() = setting.getString("night_startMinute", "00")!!
        set(nightStartMinute) = setting.edit().putString("night_startMinute", nightStartMinute).apply()


    val navBar: Boolean
        get() = setting.getBoolean("nav_bar", false)

    /**
     * Only writes the "color" key; nothing in this object reads it back.
     */
    fun setColor(color: Int) {
        setting.edit().putInt("color", color).apply()
    }

    fun getPicPath(localMedia: List<LocalMedia?>): List<String> {
        return AppUtil.getPhotoLocalPath(localMedia)
    }

    /**
     * 处理错误码
     * */
    fun dealError(code: Int, act: Activity?, msg: String?) {
        // A null activity stops everything, so the keyboard is not hidden either.
        if (act == null) {
            return
        }
        KeyboardUtils.hideKeyboard(act)
        // All other codes, including the ban codes 2 and 7, end here once the keyboard is hidden.
        if (code == 5 || code == 9 || code == 10) dealWithError(code, act, msg)
    }

    /**
     * Time in milliseconds of the last call that passed the throttle. Only this three-argument
     * overload reads or writes it.
     */
    private var showTime: Long = 0
    fun dealWithError(code: Int, activity: Activity?, msg: String?) {
        if (activity == null || !AppUtil.isActivityRunning(activity)) {
            return
        }
        // Example: a call at t=1000 sets showTime to 1000. A call at 1150 returns because 150 <
        // 200, and a call at 1200 proceeds. The stamp is updated before the code is checked, so
        // calls that only log also restart the window.
        if (System.currentTimeMillis() - showTime < 200) return
        showTime = System.currentTimeMillis()
        when (code) {
            2, 7 -> {
                // The login flag is cleared before the alert is shown.
                isLogin = false
                //账号封禁
                ForbidDialogManager.getInstance().showAlert(msg, code)
            }
            5 -> {
                //余额不足
                //充值提示
                DialogUtil.showRechargeDialog()
            }
            9 ->                 //需要绑定手机号
                HomeNewUserRewardDialog().showThreeVerifyDialog(activity, 1, null)

            10 ->                 //绑定旧手机号码
                HomeNewUserRewardDialog().showThreeVerifyDialog(activity, 2, null)
            else -> {
                DebugLog.info("错误码提示：不需要提示返回")
            }
        }
    }

    /**
     * No throttle here. Compared with the three-argument overload, it adds codes 105 and 106 and
     * shows msg as a toast for unlisted codes. value is not read.
     */
    fun dealWithError(code: Int, value: Int, activity: Activity?, msg: String?) {
        if (activity == null || !AppUtil.isActivityRunning(activity)) {
            return
        }
        when (code) {
            105 -> //投诉用户
                ReportHelper.reportUser(activity, ActivityUtils.toLongSafe(msg))
            106 -> {
                // A familyId of 0 is treated as having no family, so no refresh is made.
                if (AppConstants.familyId != 0L) {
                    //强制刷新用户家族信息
                    FamilyJoinManager(activity).refreshFamilyInfo(AppConstants.familyId, force = true)
                }
            }
            2, 7 -> {
                isLogin = false
                //账号封禁
                ForbidDialogManager.getInstance().showAlert(msg, code)
            }
            5 -> {
                //余额不足
                //充值提示
                DialogUtil.showRechargeDialog()
                // Only this overload also toasts msg for code 5, alongside the recharge dialog.
                ToastUtil.showMessage(msg)
            }
            9 ->                 //需要绑定手机号
                HomeNewUserRewardDialog().showThreeVerifyDialog(activity, 1, null)

            10 ->                 //绑定旧手机号码
                HomeNewUserRewardDialog().showThreeVerifyDialog(activity, 2, null)
            else -> try {
                // A null or empty msg shows nothing.
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    // Any message containing "Looper.prepare" is replaced by a generic
                    // network-failure toast. The return leaves the whole method.
                    if (msg.contains("Looper.prepare")) {
                        AppUtil.showToast("网络连接失败，请稍后再试")
                        return
                    }
                    // Messages containing "Software" or "Unable" are only logged, never shown to
                    // the user.
                    if (msg.contains("Software")
                        || msg.contains("Unable")
                    ) {
                        DebugLog.info("异常消息提示= $msg")
                        return
                    }
                    AppUtil.showToast(msg)
                }
            } catch (e: Exception) {
                // Exceptions from showing the toast are printed and swallowed.
                e.printStackTrace()
            }
        }
    }

    fun dealWithErrorReqToast(code: Int, activity: Activity?, msg: String?) {
        // Because 2 and 7 are filtered out, this path never clears isLogin or shows the ban alert.
        // Every other code goes to the four-argument overload with value 0 and no throttle.
        if (code != 2 && code != 7) {
            dealWithError(code, 0, activity, msg)
        }
    }

    /**
     * Takes a non-null activity and msg and has no throttle and no 105/106 handling. On an
     * exception it also reports interfaceName.
     */
    fun dealWithError(code: Int, context: Activity, msg: String, interfaceName: String) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        when (code) {
            2, 7 -> {
                isLogin = false
                //账号封禁
                ForbidDialogManager.getInstance().showAlert(msg, code)
            }
            5 -> {
                //余额不足
                //充值提示
                DialogUtil.showRechargeDialog()
            }
            9 ->
                //需要绑定手机号
                HomeNewUserRewardDialog().showThreeVerifyDialog(context, 1, null)

            10 ->
                //绑定旧手机号码
                HomeNewUserRewardDialog().showThreeVerifyDialog(context, 2, null)
            else -> try {
                // msg is non-null by type, so only emptiness is checked.
                if (!TextUtils.isEmpty(msg)) {
                    if (msg.contains("Looper.prepare")) {
                        AppUtil.showToast("网络连接失败，请稍后再试")
                        return
                    }
                    if (msg.contains("Software") || msg.contains("Unable")) {
                        DebugLog.info("异常消息提示= $msg")
                        return
                    }
                    AppUtil.showToast(msg)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Runs only if showing or filtering the toast throws.
                ErrorReporter.report(context, interfaceName)
            }
        }
    }

    /**
     * 判断华为Android Q
     * */
    val isHuaweiQ: Boolean
        get() = "huawei".equals(Build.MANUFACTURER, true)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * 判断软键盘是否显示
     */
    fun isSoftShowing(activity: Activity): Boolean {
        // Example: a decor height of 2400 gives a threshold of 1600. A visible bottom of 1500
        // means the keyboard is showing, and 2400 means it is not. Before layout the height is 0,
        // which always yields false.
        val screenHeight = activity.window.decorView.height
        val rect = Rect()
        activity.window.decorView
            .getWindowVisibleDisplayFrame(rect)
        /**
         * 判断窗口可见区域大小与屏幕大小的比例
         * true：软键盘打开
         * false：软键盘关闭
         */
        return screenHeight * 2 / 3 > rect.bottom
    }

    /**
     * 设置状态栏透明
     */
    fun setStatusTransparent(window: Window) {
        // DRAWS_SYSTEM_BAR_BACKGROUNDS is required for statusBarColor to take effect, and the
        // translucent flags are cleared because they would override that color.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw under the now transparent status
        // bar, so layouts must handle that inset themselves.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }
}
