package app.home

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.media.AppConfig2
import app.media.ChannelConfig2
import app.media.ConnectivityHelper
import theme.UiStyle
import org.json.JSONObject

/**
 * 渠道包的配置：皮肤、接口域名、三方 SDK 的 key 和渠道判断。
 * 微信、Bugly、热云的 key 在这里是占位值：这些 SDK 在本工程里都是替身，真实的 key 由发布配置填入；
 * 一键登录的 app id 留空，初始化时跳过，登录走短信验证码。
 */
object AppConfig {

    /** 当前皮肤 */
    @JvmField
    val channel: UiStyle = ChannelConfig2.uiStyle

    /** 日志开关（启动时读一次） */
    @JvmField
    val isLoggedIn: Boolean = AppConfig2.openLog

    /** 接口域名缓存，切换域名时清空 */
    @JvmField
    var cachedDomain: String? = null

    /** 域名检测选出的可用域名 */
    var overrideDomain: String? = null

    val envType get() = AppState.envType

    @JvmStatic
    val isTestMode get() = ChannelConfig2.testMode

    @JvmStatic
    fun getBaseUrl(): String = cachedDomain ?: (overrideDomain ?: AppConfig2.requestDomain).also { cachedDomain = it }

    /** 使用默认域名、不做域名检测的环境 */
    @JvmStatic
    fun isDefaultEnvironment() = AppState.envType != 1

    /** 微信 AppID */
    @JvmStatic
    fun getTestInfo() = "YOUR_WECHAT_APP_ID"

    /** Bugly app id */
    @JvmStatic
    fun getAppKeyShort() = "YOUR_BUGLY_APP_ID"

    /** 热云 TrackingIO app key */
    @JvmStatic
    fun getAppSecret() = "YOUR_TRACKING_APP_KEY"

    /** 创蓝一键登录 app id */
    @JvmStatic
    fun getChuangLanTestInfo() = ""

    /** 腾讯号码认证 app id */
    @JvmStatic
    fun getTencentSmsTestInfo() = ""

    /** 登录时带上的推送 id */
    @JvmStatic
    fun getClientId() = AppConfig2.offLinePushId ?: ""

    /** 0 无网络，1 移动网络，2 WiFi */
    @JvmStatic
    fun getNetworkType(context: Context): Int {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return 0
        return if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) 2 else 1
    }

    /** 提审期间显示注销入口 */
    @JvmStatic
    fun isAccountLogoutVisible() = ChannelConfig2.isGoodWeather()

    @JvmStatic
    fun isBaiduChannel() = ChannelConfig2.isBaiduChannel()

    @JvmStatic
    fun isNotBaiduChannel() = !isBaiduChannel()

    @JvmStatic
    fun isHuaweiChannel() = ChannelConfig2.isHuawei()

    /** 服务端初始化配置要求填写邀请码（字段 a，同 AppInit.isNeedInviteCode） */
    @JvmStatic
    fun isInviteChannel() = runCatching { JSONObject(AppConfig2.appInitData).optBoolean("a") }.getOrDefault(false)

    @JvmStatic
    fun isShareChannel() = AppState.isShareChannel()

    @JvmStatic
    fun isToutiaoChannel() = ChannelConfig2.getChannel().contains("toutiao")

    @JvmStatic
    fun isUpdateEnabled() = AppState.isUpdateEnabled()

    @JvmStatic
    fun resetAccount(activity: Activity, isLogin: Boolean) = AppState.resetAccount(activity, isLogin)

    /** 发送验证码前的检查：1 可以发送，0 没有网络 */
    @JvmStatic
    fun showLoginPage(activity: Activity, callback: (Int) -> Unit) {
        callback(if (ConnectivityHelper.checkNetworkConnected(activity)) 1 else 0)
    }
}
