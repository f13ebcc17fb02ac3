/*
 * Builds the settings screen: initView hides or shows the account rows from channel and
 * server-check flags, then wires each row to a click handler that opens another screen, a system
 * settings page or a web page. It also asks FindPresenter for version info; the callback stores it
 * in mInfo and can reveal the update badge, and the About row later passes mInfo's fields on as
 * extras. Logout goes through a retention dialog whose confirm path posts a quick-match cancel
 * event before logging out. updateState sends greeting, auth, location and video flags to the
 * server and, on success, copies the one chosen by tp into AppConstants.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jaltavel.baselibrary.bean.TLDCSayHelloInfo
import com.jaltavel.baselibrary.bean.TLDCVersionCheck
import com.jaltavel.baselibrary.bean.VersionInfo
import com.jaltavel.baselibrary.event.CancelQuickMatchEvent
import app.media.ActivityUtils
import app.media.AppConstants
import app.media.Logger
import app.media.ScreenUtils
import org.greenrobot.eventbus.EventBus
import app.home.AppConfig
import app.home.LogoutUtil
import app.media.PermissionHelper
import app.media.PreferenceCache as AuditFailed
import app.request.CallbackAdapter
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.presenter.FindPresenter
import zyxd.ycm.live.page.NotifyMsgPage
import zyxd.ycm.live.page.YoungModelPage
import zyxd.ycm.live.ui.dating.VideoDatingActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.MFGT

class SettingActivity : BaseActivity() {

    /**
     * Holds the result of the last successful checkVersion callback; the About row reads it at
     * click time, so it sends update extras only after a response has arrived.
     */
    private var mInfo: VersionInfo? = null
    private val TAG = "SettingActivity"
    /**
     * Shared by checkUpdate only; updateState builds its own FindPresenter per call.
     */
    private val findPresenter = FindPresenter()

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_setting
    }

    override fun start() {
        val user = User()
        val uLogin = CacheData.mUserId
        user.id = uLogin
    }

    override fun initView() {
        // Cleared before checkUpdate so the About row forwards nothing until this run's version
        // check succeeds.
        mInfo = null
        initAccountView()
        initBackView()
        initRest()
        initClickListener()
        // The stored country value, "CN" when absent, is only logged here and changes nothing on
        // screen.
        val languageStatus = AuditFailed.getInstance().getString("sp_country", "CN")
        Logger.infoTagged(TAG, "ActivityLifecycle——languageStatus = $languageStatus")
        findViewById<View>(R.id.aboutUsVersion).let {
            val textview = it as TextView
            textview.text = "当前版本:" + ScreenUtils.getVersionName(this)
        }
        checkUpdate()

        //权限和相关设置
        initState()

        initNotifyMsg()

        initYoungModel()
    }

    override fun initData() {
    }

    private fun initRest() {

    }

    private fun checkUpdate() {
        val versionName = ScreenUtils.getVersionName(this)
        // The request carries, in order, a fixed channel string, the installed version name, the
        // cached user id, the package name, the device model, the OS release and a fixed literal.
        findPresenter.checkVersion(
            this,
            TLDCVersionCheck(
                "uil_layhui_xiaomi",
                versionName,
                CacheData.mUserId,
                "com.laiyue.hu",
                Build.MODEL,
                Build.VERSION.RELEASE,
                "4.0.0"
            ),
            object : CallbackAdapter() {
                override fun onFail(msg: String?, failCode: Int, requestType: Int) {
                    super.onFail(msg, failCode, requestType)
                    Logger.infoTagged(TAG, "checkVersion fail:$msg")
                }

                override fun onSuccess(result: Any?, msg: String?, code: Int, requestType: Int) {
                    super.onSuccess(result, msg, code, requestType)
                    // The cast assumes the presenter hands back a VersionInfo; any other result
                    // type throws here.
                    val mInfo2 = result as VersionInfo
                    mInfo = mInfo2
                    Logger.infoTagged(TAG, "版本更新--设置页= $result")
                    // Any nonzero code reveals the update badge; code 0 leaves its visibility
                    // untouched.
                    if (mInfo2.code != 0) {
                        findViewById<View>(R.id.aboutUsToast).visibility = View.VISIBLE
                    }
                }
            })
    }

    private fun initState() {
        initHello()
        initAuth()
        initLocation()
    }

    private fun initBackView() {
        AppUtil.initBackView(this, "设置", 0, true, null)
    }

    private fun initClickListener() {
        findViewById<LinearLayout>(R.id.CommonUse).setOnClickListener(
            View.OnClickListener { v: View? ->
                val intent = Intent(
                    this@SettingActivity, FateAngelSetActivity::class.java
                )
                startActivity(intent)
            })
        // The dialog runs the lambda only on its confirm path, so a dismissed dialog leaves the
        // session as it was.
        findViewById<View>(R.id.btn_login_out).setOnClickListener(View.OnClickListener { v: View? ->
            DialogHelper().loginOutRetentionDialog(
                this@SettingActivity
            ) {
                // Posted before logoutAndRedirect so EventBus subscribers get the cancel while the
                // user is still logged in.
                EventBus.getDefault().post(CancelQuickMatchEvent())
                Logger.flowError("视频通话流程_IM初始化流程_退出登录啊")
                LogoutUtil.logoutAndRedirect(this@SettingActivity, 1)
                VideoDatingActivity.setActive(false)
            }
        })

        //关于
        findViewById<View>(R.id.layout_about_app).setOnClickListener(View.OnClickListener { v: View? ->
            val map = HashMap<String, Any>()
            // Without a successful version check the map stays empty and the About screen is
            // started with no extras.
            if (mInfo != null) {
                map["code"] = mInfo!!.code
                map["desc"] = mInfo!!.desc
                map["url"] = mInfo!!.url
                map["title"] = mInfo!!.title
            }
            ActivityUtils.startActivityWithExtrasFinish(
                this@SettingActivity, ActivityAboutApp::class.java, map, false
            )
        })

        //帮助与反馈
        findViewById<View>(R.id.layout_help_and_feedback).setOnClickListener(
            View.OnClickListener { v: View? ->
                MFGT.gotoHelpActivity(
                    this
                )
            })
        //黑名单
        findViewById<View>(R.id.layout_black_list).setOnClickListener(
            View.OnClickListener { v: View? ->
                MFGT.gotoActivityRelation(
                    this, 4
                )
            })

        //账号管理
        findViewById<View>(R.id.bind_phone_ll).setOnClickListener(
            View.OnClickListener { v: View? ->
                ActivityUtils.startActivityFinish(
                    this@SettingActivity, ActivityAccountManager::class.java, false
                )
            })

        //清除缓存
        findViewById<View>(R.id.layout_cache).setOnClickListener(View.OnClickListener { v: View? ->
            val i = Intent()
            // This row does not clear anything itself; it opens the system app-details page for
            // this package, and NEW_TASK lets the settings app open in its own task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            i.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // Builds a package:<packageName> URI, the form ACTION_APPLICATION_DETAILS_SETTINGS
            // expects for picking the app.
            val uri = Uri.fromParts("package", this@SettingActivity.packageName, null)
            i.data = uri
            startActivity(i)
        })

        //价格设置
        findViewById<View>(R.id.layout_price_set).setOnClickListener {
            MFGT.gotoVisualSettingActivity(this@SettingActivity)
            // Navigation starts first; the tracking event is sent only when mSex is 1.
            if (CacheData.mSex == 1) {
                AppUtil.trackEvent(this, "click_ChargeSetting_InMyPage_Male")
            }
        }
        //美颜
        findViewById<View>(R.id.layout_beauty_set).setOnClickListener {
            openBeautySetting()
        }
        //认证中心
        findViewById<View>(R.id.layout_verify).setOnClickListener {
            if (CacheData.mSex == 1) {
                AppUtil.trackEvent(this@SettingActivity, "click_Certification_InMyPage")
            }
            // The target is started by class name string, so renaming VerifyCentreActivity is not
            // caught at compile time.
            ActivityUtils.startActivityByName(this, null, "VerifyCentreActivity")
        }
    }
    /**
     * When the channel check passes and isCheckServer is set, the bind-phone row is hidden and the
     * reset row shown and wired; with the check passing but isCheckServer false, both rows keep
     * their layout visibility; otherwise bind-phone is shown and reset hidden.
     */
    private fun initAccountView() {
        if (AppConfig.isHuaweiChannel()) {
            if (CacheData.isCheckServer) {
                findViewById<RelativeLayout>(R.id.bind_phone_ll).visibility = View.GONE
                findViewById<LinearLayout>(R.id.btn_reset).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.btn_reset).setOnClickListener(View.OnClickListener { v: View? ->
                    val resetUrl = CacheData.resetUrl
                    Logger.printError("注销url = $resetUrl")
                    // A null or empty reset URL makes the click only log, without opening any
                    // page.
                    if (!TextUtils.isEmpty(resetUrl)) {
                        AppUtil.jumpToMyWebPage(this, resetUrl, "注销", false)
                    }
                })
            }
        } else {
            findViewById<RelativeLayout>(R.id.bind_phone_ll).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.btn_reset).visibility = View.GONE
        }
    }

    @SuppressLint("CheckResult")
    private fun openBeautySetting() {
        val isWindow = getSharedPreferences("kotlin_demo_file", MODE_PRIVATE)
            .getBoolean("iswindow", false)
        // Returns before the permission request, so the camera is never requested while a call is
        // active.
        if (AppConstants.isCalling) {
            AppUtil.showToast("正在通话中，请稍后重试")
            return
        }
        // The lambda runs only once the CAMERA permission is granted; a failure to start
        // ActivityBeautyMan is printed and swallowed, not thrown.
        PermissionHelper.requestPermission(this, {
            try {
                ActivityUtils.startActivityFinish(
                    this, ActivityBeautyMan::class.java, false
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, Manifest.permission.CAMERA)
    }

    /**
     * Wires the privacy row plus two protocol rows that open in-app web pages.
     */
    private fun initHello() {
        findViewById<View>(R.id.layout_private).setOnClickListener {
            startActivity(
                Intent(
                    this, ActivityPrivateSet::class.java
                )
            )
        }
        findViewById<View>(R.id.infoSharingOfProctolLayout).setOnClickListener {
            // The URL is read from CacheData at click time, so a value loaded after initView still
            // applies.
            AppUtil.jumpToMyWebPage(
                this,
                CacheData.infoSharingOfProctolUrl,
                "个人信息第三方共享清单",
                false
            )
        }
        findViewById<View>(R.id.personalInfoOfProctolLayout).setOnClickListener {
            AppUtil.jumpToMyWebPage(
                this,
                CacheData.personalInfoOfProctolUrl,
                "个人信息收集与使用清单",
                false
            )
        }
    }


    private fun initAuth() {}
    private fun initLocation() {}

    private fun initNotifyMsg() {
        findViewById<LinearLayout>(R.id.notifyMsgLayout).setOnClickListener {
            startActivity(
                Intent(
                    this, NotifyMsgPage::class.java
                )
            )
        }
    }

    private fun initYoungModel() {
        findViewById<LinearLayout>(R.id.youngModelLayout).setOnClickListener {
            startActivity(Intent(this, YoungModelPage::class.java))
        }
    }

    private fun updateAuth() {}
    private fun updateLocation() {}
    private fun updateHello() {}

    /**
     * tp:1.打招呼 2.认证 3.位置
     */
    private fun updateState(tp: Int, hellos: Int, authS: Int, location: Int, videoS: Int) {
        // All four flags go in one request whatever tp is, with the trailing four fields sent as
        // null.
        FindPresenter().autoSayHello(
            TLDCSayHelloInfo(
                CacheData.mUserId,
                hellos,
                authS,
                location,
                videoS,
                null,
                null,
                null,
                null
            ), object : CallbackAdapter() {
                override fun onFail(msg: String?, failCode: Int, requestType: Int) {
                    super.onFail(msg, failCode, requestType)
                    Logger.infoTagged(
                        TAG,
                        "更新失败"
                    )
                }

                override fun onSuccess(result: Any?, msg: String?, code: Int, requestType: Int) {
                    super.onSuccess(result, msg, code, requestType)
                    // Only the flag matching tp is copied locally; e.g. tp=2 with authS=1 sets
                    // authState to 1 and leaves helloState and locationState alone, any tp outside
                    // 1..3 stores nothing, and a failed request stores nothing either.
                    when (tp) {
                        1 -> {
                            AppConstants.helloState = hellos
                            updateHello()
                        }
                        2 -> {
                            AppConstants.authState = authS
                            updateAuth()
                        }
                        3 -> {
                            AppConstants.locationState = location
                            updateLocation()
                        }
                    }
                }
            }
        )
    }
}
