/*
 * Application class that sets up process-wide state when the app starts. The companion holds the
 * application context, builds the shared store and call manager on first use, and registers white
 * default headers and footers for every SmartRefreshLayout. onCreate first does ordered setup on
 * the main thread: it stores the context, initializes MMKV, conditionally starts the SDK, and
 * registers logging and lifecycle hooks. It then hands the remaining setup to an IO coroutine. The
 * context must be assigned in onCreate before anything calls getComponent or getCallManager.
 */
package zyxd.ycm.live

import call.CallManager
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.multidex.MultiDexApplication
import app.chat.message.MessageSendQueue
import app.home.AppState
import app.home.InitSdkPlat
import app.home.MemoryInfoHelper
import app.media.ActivityHolder
import app.media.ActivityUtils
import app.media.AppConfig2
import app.media.AppConstants
import app.media.AppContextHolder
import app.media.ImageLoader
import app.media.Logger
import app.media.CoroutineUtils
import app.media.ScreenUtils
import app.media.XlogInitializer
import com.laiyue.hu.R
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.tencent.mmkv.MMKV
import kotlin.properties.Delegates
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig
import store.SharedStore
import yl.ResultCallback
import zyxd.ycm.live.data.HomeTopIndexData
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.StatisticActivityLifecycleCallback
import zyxd.ycm.live.utils.UploadUtils
import androidx.multidex.MultiDex
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.PrettyFormatStrategy
import com.scwang.smartrefresh.layout.api.RefreshLayout
import io.reactivex.plugins.RxJavaPlugins

class App : MultiDexApplication(), ComponentCallbacks {

    companion object Companion2 {
        /**
         * With Delegates.notNull, reading this before onCreate assigns it throws
         * IllegalStateException, and both getComponent and getCallManager read it.
         */
        var context: Context by Delegates.notNull()
            private set
        private var sharedStore: SharedStore? = null

        /**
         * This runs once, when the companion object is initialized. Any refresh layout created
         * afterwards without its own header or footer gets a MaterialHeader or ClassicsFooter with
         * white primary colors.
         */
        init {
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, layout: RefreshLayout ->
                layout.setPrimaryColorsId(R.color.white)
                MaterialHeader(context)
            }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, layout: RefreshLayout ->
                layout.setPrimaryColorsId(R.color.white)
                ClassicsFooter(context)
            }
        }

        // 懒加载，首次调用时创建
        @JvmStatic
        fun getOrCreateStore(): SharedStore? {
            // The first call creates the store. Later calls return the same instance.
            sharedStore = sharedStore ?: SharedStore().also { sharedStore = it }
            return sharedStore
        }

        fun getComponent(): ResultCallback {
            // This asks InitSdkPlat again on every call, passing the stored application context.
            return InitSdkPlat.getSdk(context)
        }

        private var callManager: CallManager? = null

        /** The one call manager, built on first use. */
        @JvmStatic
        fun getCallManager(): CallManager {
            // The first call builds the manager with the application context and caches it. Later
            // calls reuse that instance.
            return callManager ?: CallManager(context).also { callManager = it }
        }
    }


    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex.install runs after super.attachBaseContext so that the base context exists.
        MultiDex.install(this)
    }

    // 固定字体缩放为 1，不跟随系统字体大小
    override fun getResources(): Resources = super.getResources()?.also { resources ->
        if (resources.configuration.fontScale != 1f) {
            // The configuration is rewritten only when the scale differs. For example, a system
            // font scale of 1.3 is reset to 1.0, so sp-sized text renders at its nominal size.
            val configuration = resources.configuration.apply { fontScale = 1f }
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }!!

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.flowError("内存变化监听：onConfigurationChanged_")
    }

    override fun onCreate() {
        super.onCreate()

        MessageSendQueue.resumeSending(true)

        AppConstants.appCreated = true
        // From here on, App.context and AppContextHolder point at the application context.
        context = applicationContext
        AppContextHolder.context = applicationContext
        AppContextHolder.application = this
        // utilcode's own start-up provider does this on a device; done here as well so its helpers
        // never look the application up from a worker thread.
        com.blankj.utilcode.util.Utils.init(this)

        // MMKV must be initialized before any MMKV instance is obtained (the agreement check
        // below reads CacheData).
        MMKV.initialize(this)

        // The SDK is initialized only when login is not enabled. The empty branch does nothing.
        if (AppState.isLoginEnabled()) { }
        else
            InitSdkPlat.init(this, 0)
        //初始化XLOG
        XlogInitializer.initXlog(this)
        //注册公共服务
        UploadUtils.registerService()
        //注册Activity生命周期监听
        registerActivityLifecycleCallbacks(StatisticActivityLifecycleCallback())

        // onCreate returns without waiting for this block. AutoSize, AppInit, the home top data
        // and the RxJava error handler are set up later on an IO thread, so Rx errors raised
        // before the block reaches the end bypass the handler below.
        CoroutineUtils.launchIo {
            ActivityHolder.setApplication(this@App)
            ActivityUtils.setFishLog(context, AppState.isLoggedIn)
            ActivityUtils.setApplication(this@App)
            // 渠道专属
            AppState.applyChannelConfig()
            //初始化屏幕大小辅助类
            ScreenUtils.init(context)
            AppConfig2.fishConfigInfo = ""
            //把内存相关信息打印输出来
            MemoryInfoHelper.getInstance().logMemoryInfo(this@App)
            //配置日志信息
            configureLogger()
            //放大适配 使用library
            AutoSizeConfig.getInstance().setExcludeFontScale(true)
                .setCustomFragment(true)


        // This call follows the AutoSizeConfig settings above, so font scale is excluded and
        // custom fragment adaptation is on.
        AutoSize.initCompatMultiProcess(this@App)
        AppInit.getInstance().init()

        //初始化首页的顶部数据
        HomeTopIndexData.getInstance().init(null)

        //监听RxJava各自不同的报错信息
        installRxErrorHandlerInstance()
        }

    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Only a low-memory callback clears the image caches.
        ImageLoader.clearAllCaches(this)
        Logger.flowError("内存变化监听：onLowMemory")
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Every trim level is only logged. No level frees memory here.
        Logger.flowError("内存变化监听：onTrimMemory_$level")
    }

    // 不输出任何日志
    private class NoLogAdapter(strategy: PrettyFormatStrategy) : AndroidLogAdapter(strategy) {
        /**
         * Every priority is rejected, so this adapter prints nothing, whatever the format strategy
         * says.
         */
        override fun isLoggable(priority: Int, tag: String?): Boolean = false
    }

    private fun configureLogger() {
        // The adapter is added to any already registered. Its thread info, method count and tag
        // settings never show, because isLoggable always returns false.
        com.orhanobut.logger.Logger.addLogAdapter(NoLogAdapter(PrettyFormatStrategy.newBuilder()
            .showThreadInfo(true)
            .methodCount(0)
            .methodOffset(7)
            .tag(classLoader.javaClass.name)
            .build()))
    }

    //配置全局错误处理
    private fun installRxErrorHandlerInstance() {
        val handler: (Throwable) -> Unit = { e ->
            e.printStackTrace()
            Logger.error("RxJava Error:${e.message}")
        }
        // This replaces any earlier global RxJava error handler. Each error RxJava cannot deliver
        // is printed and then logged with its message, which can be null.
        RxJavaPlugins.setErrorHandler { throwable: Throwable ->
            handler(throwable)
        }
    }
}
