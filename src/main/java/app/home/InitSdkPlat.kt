/*
 * Starts the app's third-party services from one place: init throttles repeated calls and hands
 * off to startSdkInit, which runs analytics, crash reporting, push, HTTP cache, tracking,
 * face-auth, emoji and UI-module setup in a fixed sequence. Most setup helpers catch their own
 * exceptions, so one failing service does not stop the ones after it. The object also keeps a
 * lazily created ResultCallback, handed out by getSdk and cleared by releaseSdk. It registers
 * callbacks that route incoming IM messages, call events and back-to-app events to the push and
 * call handlers.
 */
package app.home

import android.app.Activity
import android.content.Context
import android.net.http.HttpResponseCache
import android.text.TextUtils
import com.alipay.face.api.ZIMFacade
import com.laiyue.hu.R
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.imsdk.conversation.CallComing
import com.jaltavel.baselibrary.bean.TLCFImMsgInfo
import com.jaltavel.baselibrary.track.TrackAgent
import com.jaltavel.baselibrary.trakerpoint.TrackerPoint
import h9.UiModule
import app.helper.ActivityTracker
import app.helper.AntiCheatManager
import app.helper.EventCallbackHolder
import app.helper.ImMsgDispatcher
import i9.GlobalConfig
import java.io.File
import tracker.UploadMode
import tracker.TrackerConfig
import app.media.ActivityHolder
import app.media.AppContext
import app.media.ChannelConfig2
import app.media.CoroutineUtils
import app.media.DebugLog
import app.media.DeviceInfo
import app.chat2.EmojiManager
import uk.OfflinePushAgent
import cat.ereza.customactivityoncrash.config.CaocConfig
import yl.ResultCallback
import yl.ResultCallbackImpl
import zyxd.ycm.live.App
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.activity.SplashActivity
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.HuaWeiTrackUtils
import zyxd.ycm.live.utils.OaidUtil

object InitSdkPlat {
    /**
     * Cached result of getSdk; null until first requested and again after releaseSdk.
     */
    private var sdk: ResultCallback? = null
    /**
     * Wall-clock millis of the last accepted call with a non-zero mode; 0 means none yet.
     */
    private var lastInitTime: Long = 0
    /**
     * Mode 0 skips the throttle and runs startSdkInit synchronously on the caller's thread, and
     * only that mode starts remote config; any other value is throttled and moved to an IO
     * coroutine.
     */
    fun init(context: Context, i: Int) {
        if (i == 0) {
            startSdkInit(context, i)
            return
        }
        if (lastInitTime != 0L) {
            //小于3S不重复初始化
            if (System.currentTimeMillis() - lastInitTime < 3000) {
                DebugLog.flowError("开始初始化，启动,已经初始化")
                return
            }
            lastInitTime = System.currentTimeMillis()
        }
        // Only true on the first throttled call, which records its time without being checked.
        if (lastInitTime == 0L) {
            lastInitTime = System.currentTimeMillis()
        }
        CoroutineUtils.launchIo {

            DebugLog.printError("开始初始化，启动")

            // 初始化sdk
            startSdkInit(context, i)
        }

    }

    private fun initAppId(context: Context) {
        try {
            var appId: String
            // Channel type 1 takes its id from one AppConfig getter, every other type from the
            // other; an empty id skips the store init with a log instead of failing.
            if (ChannelConfig2.channelType == 1) {
                appId = AppConfig.getChuangLanTestInfo()
            } else {
                appId = AppConfig.getTencentSmsTestInfo()
            }
            if (!TextUtils.isEmpty(appId)) {
                App.getOrCreateStore()?.init(context, appId)
            } else {
                DebugLog.errorTagged("闪验", "appId 为空，不执行初始化")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initTrackerPoint() {
        try {
            // Tracking points are set to report in real-time mode.
            var trackerConfig = TrackerConfig()
                .setReportType(UploadMode.REAL_TIME.getCode())
            TrackerPoint.getInstance().init(trackerConfig)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Releases and drops the cached callback so the next getSdk builds a fresh ResultCallbackImpl
     * from whatever context it is given.
     */
    fun releaseSdk() {
        sdk?.release()
        sdk = null;
    }

    fun initFaceAuth() {
        try {
            DebugLog.info("初始化阿里云金融认证SDK--开始--")
            ZIMFacade.install(AppContext.getApplicationDelegate())
        } catch (e: Exception) {
            DebugLog.flowError("初始化阿里云金融认证SDK--异常= " + e.message)
        }
    }

    /**
     * Configures the crash-screen library rather than notifications: crashes in the background
     * stay silent, and a crash screen with details and a restart button relaunches SplashActivity,
     * with 2000 ms as the minimum gap between handled crashes.
     */
    fun initNotification() {
        try {
            CaocConfig.Builder.create()
                .backgroundMode(CaocConfig.BACKGROUND_MODE_SILENT)
                .enabled(true)
                .showErrorDetails(true)
                .showRestartButton(true)
                .trackActivities(true)
                .minTimeBetweenCrashesMs(2000)
                .errorDrawable(R.mipmap.app_icon)
                .restartActivity(SplashActivity::class.java)
                .apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initHttpCache() {
        try {
            // 1024 * 1024 * 128 = 134,217,728 bytes (128 MiB); the product fits in Int before
            // widening to Long.
            val cacheSize = (1024 * 1024 * 128).toLong() //缓存空间大小
            // The cache sits under the app's cache directory, which the system may clear when
            // storage runs low.
            val cacheDir = File(App.context.applicationContext.cacheDir, "http") //设置缓存的路径

            HttpResponseCache.install(cacheDir, cacheSize) //安装Response cache

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 强制UI模块单例的build和config方法执行
     */
    fun initUiModule(activity: Activity) {
        try {
            // Debug is switched off before the module is built with the application delegate and
            // the given activity.
            val globalConfig = GlobalConfig()
            globalConfig.setDebug(false)
            UiModule.init(
                AppContext.getApplicationDelegate(),
                globalConfig,
                activity
            )
        } catch (e: Exception) {
            // 忽略初始化失败
        }
    }

    fun getSdk(context: Context): ResultCallback {
        try {
            // Created lazily from the first caller's context; later calls return the same instance
            // whatever context they pass.
            if (sdk == null) {
                synchronized(InitSdkPlat::class.java) {
                    sdk = ResultCallbackImpl(context)

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return sdk!!
    }

    fun initBugly() {
        try {
            val context = App.context
            val instance = CrashReport.UserStrategy(context)
            //自定义渠道名称
            instance.setAppChannel("uil_layhui_xiaomi")
            //自定义版本号
            instance.setAppVersion(DeviceInfo.getVersionName(context))
            //自定义包名
            instance.setAppPackageName("com.laiyue.hu")
            //自定义机型
            instance.setDeviceModel(DeviceInfo.getDeviceInfo())
            // Initialisation comes before setUserId, so reports are tagged with the current user
            // id as text.
            CrashReport.initCrashReport(
                context,
                AppConfig.getAppKeyShort(),
                AppConfig.isLoggedIn,
                instance
            )
            // 获取登录用户id
            val userId = app.media.AppConfig.mUserId2
            // 设置用户Id
            CrashReport.setUserId(userId.toString())
            DebugLog.flowError("初始化Bugly参数--appId= " + AppConfig.getAppKeyShort() + "--userId= " + userId)
            DebugLog.info("初始化Bugly参数--appChannel= uil_layhui_xiaomi--appVersion= " + DeviceInfo.getVersionName(context))
            DebugLog.info("初始化Bugly参数--appPackageName= com.laiyue.hu--deviceModel=" + DeviceInfo.getDeviceInfo())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Analytics and OAID failures are caught locally, so crash reporting and the crash screen are
     * still set up afterwards.
     */
    fun initAnalytics(context: Context) {
        try {
            TrackAgent.initUm()
            OaidUtil.initByUm(context);
        } catch (e: Exception) {
            e.printStackTrace()
        }
        initBugly()

        initNotification()
    }

    fun startRemoteConfig() {
        try {
            AntiCheatManager.getInstance().init()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun initHaModule(context: Context) {
        try {
            WxApiHelper.registerWxApp(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The first block runs only when AppInit's isCheckServer flag is false; within it remote
     * config also needs mode 0, and offline push needs a logged-in user. Everything from initAppId
     * on runs in every case, in this order.
     */
    fun startSdkInit(context: Context, i: Int) {
        DebugLog.printError("风控sdk--开始加载")
        // 初始化分析平台
        if (!AppInit.getInstance().isCheckServer) {
            DebugLog.printError("风控sdk--正式服加载")
            initAnalytics(context)
            if (i == 0) {
                startRemoteConfig()
            }
            if (CacheData.isLogin) {
                // 初始化pushsdk
                OfflinePushAgent.getInstance()
                    .initPush(AppContext.getContextDelegate().applicationContext)
            }
        }

        initAppId(context)
        initHaModule(context)
        initHttpCache()
        initTrackerPoint()
        prepareHook(context)
        // 注册IM消息监听
        registerImListener()
        registerOnlineListener()
        registerCallListener()
        initFaceAuth()
        EmojiManager.initEmojis()
        // The UI module needs an Activity, so a plain application context skips it.
        if (context is Activity) {
            initUiModule(context)
        }

        HuaWeiTrackUtils.getTrackId()

    }


    private fun registerOnlineListener() {
        // Each time ActivityTracker signals a return, PushNotifier is asked to start its pending
        // call.
        ActivityTracker.setBackCallback {
            PushNotifier.getInstance().startPendingCall()
        }
    }


    private fun registerCallListener() {
        // Each call event is forwarded to CallComing together with the current FragmentActivity
        // from ActivityHolder.
        EventCallbackHolder.setCallback { it ->
            DebugLog.flowError("来电消息处理 电话操作类型 接收通话消息home")
            CallComing.acceptCallEvent(
                ActivityHolder.getFragmentActivity(),
                it
            )
        }
    }

    private fun registerImListener() {
        ImMsgDispatcher.setCallback { it ->
            val imMsg = it as? TLCFImMsgInfo
            val notifier = PushNotifier.getInstance()
            val context = AppContext.getContextDelegate()

            notifier.handlePush(context, imMsg)

        }
    }

    fun prepareHook(context: Context) {
    }

}
