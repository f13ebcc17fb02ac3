/*
 * Runs the launch screen: onCreate records the deeplink click id, the offline push payload and the
 * first-launch time, then either goes on at once if the start agreement was accepted before or
 * shows the agreement dialog, whose refusal finishes the activity. startLogin initialises SDKs,
 * exits when AppConstants.answerFinish is false, and sends a logged-in user who arrives from their
 * own notification straight home. Otherwise SplashAdManager fetches remote config, and its
 * callback chooses between the splash ad page and the login page from the configured splash URL
 * and the stored ad expiry.
 */
package zyxd.ycm.live.ui.activity

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.jaltavel.baselibrary.track.TrackAgent
import app.media.ActivityUtils
import app.media.AppConfig2
import app.media.AppConstants
import app.media.Logger
import app.media.UserStore
import app.home.AppConfig
import app.home.InitSdkPlat
import app.home.LoginAgreementDialog
import app.home.SplashAdManager
import push.OfflineMessageParser
import zyxd.ycm.live.base.MyBaseActivity2
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper

class SplashActivity : MyBaseActivity2() {

    private val TAG = "启动页："

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setBackgroundDrawable(null)
        super.onCreate(savedInstanceState)
        Logger.infoTagged(TAG, TAG + "onCreate:uil_layhui_xiaomi")
        Logger.flowError("开屏页 onCreate")

        //解析deeplink中的clickid参数
        psDeeplinkData()

        // Stored before any branch, so it is set even when the agreement dialog ends in finish.
        BusinessHelper.messageBean = OfflineMessageParser.parse(intent)
        // Written only while still 0, so later launches keep the first launch time.
        if (CacheData.appInstallTime == 0L) {
            CacheData.appInstallTime = System.currentTimeMillis()
        }

        if (AppConfig2.isShowStartAgreement) {
            startLogin()
            return
        }
        //启动页协议弹窗
        LoginAgreementDialog().showAgreementDialog(
            this,
            "同意并继续",
            "不使用并退出"
        ) { t: Boolean ->
            if (t) {
                // Set before startLogin so later launches skip the dialog.
                AppConfig2.isShowStartAgreement = true
                startLogin()
            } else {
                finish()
            }
        }
    }

    /**
     * 解析deeplink中的clickid参数
     */
    private fun psDeeplinkData() {
        val uri: Uri? = intent.data
        // For a link whose query has clickid=abc this yields "abc"; a missing or empty parameter
        // leaves the cached clickId unchanged.
        val clickId = uri?.getQueryParameter("clickid")
        if (!clickId.isNullOrEmpty()) {
            CacheData.clickId = clickId
        }
        Logger.error(">>>>SplashActivity clickId: $clickId")
    }

    /**
     * 登录授权
     */
    private fun startLogin() {
        // SDK setup runs before the answerFinish check, so it happens even when the activity then
        // finishes.
        InitSdkPlat.init(this, 0)
        if (!AppConfig.isBaiduChannel()) {
            TrackAgent.init(AppConfig.getAppSecret(), "uil_layhui_xiaomi")
        }

        if (!AppConstants.answerFinish) {
            Logger.flowError("开屏页 !Constants.answerFinish")
            finish()
            return
        }

        if (ActivityUtils.checkFromNotify(intent)) { //是否从通知栏进入
            Logger.flowError("开屏页 isFromNotify")
            if (UserStore.loginState) {
                // A notification with no myselfId yields 0, so the home shortcut is taken only
                // when that extra matches the cached user id; e.g. both 42 with userId "123" goes
                // home, but userId "notify_tips_new" falls through to the config fetch.
                val myselfId = intent.getLongExtra("myselfId", 0)
                val id = intent.getStringExtra("userId")
                val b = CacheData.mUserId == myselfId
                Logger.flowError("开屏页 loginState：" + CacheData.mUserId + "_" + myselfId + "_" + id)
                if (b && !TextUtils.equals(id, "notify_tips_new")) {
                    Logger.flowError("开屏页 当前的用户id和通知栏用户id:" + CacheData.mUserId + " _" + id)

                    AppUtil.startHomeActivity(this, intent)
                    return
                }
            }
        }

        Logger.flowError("开屏页 next")
        // 先取前缀链接（服务器类型、协议链接、男女包、开屏广告），有结果后再看是否展示广告页；
        // 失败会重试，只有第一次结果让启动页往下走
        SplashAdManager.getInstance().checkAndRequest(this) { if (!isFinishing) initShowAdvPage() }
    }

    /**
     * 判断是否展示广告页
     */
    private fun initShowAdvPage() {
        val t = CacheData.advertiseExpirationTime //如果有启动广告的有效时间
        val surl: String = AppConfig2.splashUrl

        //读取配置的启动广告，判断广告是否过期
        Logger.flowError("当前开屏的链接：$surl")
        // No splash URL, a blank expiry or an expiry that comparisonDate rejects all lead to
        // login; only a URL with an unexpired time opens the ad page.
        if (TextUtils.isEmpty(surl) || t.isNullOrBlank() || !comparisonDate(t)) {
            jumpToLoginPage();
        } else {
            //广告有效时间还没到，跳转到营销页
            Logger.infoTagged(TAG, "闪屏未过期")
            jumpAdvertiseActivityPage()
        }
    }

    /**
     * 判断是否暂停显示宣传图 checkStart
     *
     * @param date 日期
     * @return true 比较后的日期比当前时间大 false 比较后的日期小于或者等于当前时间
     */
    private fun comparisonDate(date: String): Boolean {
        return try {
            // Compares the stored text with the current millis as text; digit strings of equal
            // length order like numbers, an equal value returns true, and any exception returns
            // false, which sends the user to login.
            date.compareTo(System.currentTimeMillis().toString()) >= 0
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.infoTagged(TAG, "比较日期大小异常：$e")
            false
        }
    }

    /**
     * 跳转到宣传页
     */
    private fun jumpAdvertiseActivityPage() {
        Logger.infoTagged(TAG, "跳转闪屏广告页")
        ActivityUtils.startActivityFinish(this, AdvertiseActivity::class.java, true)
    }

    /**
     * 跳转登录页
     */
    private fun jumpToLoginPage() {
        Logger.infoTagged(TAG, "跳转登录注册页")
        AppUtil.startLoginActivity(this, null, true, 9)
    }


    override fun onStart() {
        super.onStart()
        val decorView = window.decorView
        //隐藏底部导航栏
        val uiOptions = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        decorView.systemUiVisibility = uiOptions
        Logger.flowError("开屏页 onStart")
    }

    /**
     * super is not called, so Back only logs and cannot leave the launch screen.
     */
    override fun onBackPressed() {
        Logger.infoTagged(TAG, "退出应用")
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
