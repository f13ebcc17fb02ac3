package app.home

import android.app.Activity
import app.media.AppConfig2
import app.media.ChannelConfig2
import theme.UiStyle
import zyxd.ycm.live.data.CacheData

/**
 * 应用运行时的渠道状态：皮肤、服务环境和各渠道的开关。
 */
object AppState {

    /** 当前皮肤 */
    @JvmField
    val uiStyle: UiStyle = ChannelConfig2.uiStyle

    /** 服务环境：1 正式（可切换域名），其它为测试环境，由切换服务器的测试入口改写 */
    @JvmField
    var envType = 1

    /** 日志开关 */
    val isLoggedIn get() = AppConfig.isLoggedIn

    /** 渠道专属：记下本包渠道，统计上报时读取 */
    @JvmStatic
    fun applyChannelConfig() {
        AppConfig2.CHANNEL = ChannelConfig2.getChannel()
    }

    @JvmStatic
    fun getAppSecret() = AppConfig.getAppSecret()

    @JvmStatic
    fun isBaiduChannel() = ChannelConfig2.isBaiduChannel()

    @JvmStatic
    fun isHuaweiChannel() = ChannelConfig2.isHuawei()

    @JvmStatic
    fun isOppoChannel() = ChannelConfig2.getChannel().contains("oppo")

    /** 应用商店要求权限只申请一次的渠道 */
    @JvmStatic
    fun isPermissionRequestOnce() = ChannelConfig2.getChannel().let { it.contains("huawei") || it.contains("oppo") || it.contains("vivo") }

    /** 隐私协议同意之前不初始化三方 SDK，由启动页在同意后初始化 */
    @JvmStatic
    fun isLoginEnabled() = !CacheData.isAgree

    /** 用 ui7 版弹窗的皮肤 */
    @JvmStatic
    fun isRiskCheckDisabled() = uiStyle == UiStyle.UI_YDD || uiStyle == UiStyle.UI_LL

    @JvmStatic
    fun isRechargeDialogSupported() = !ChannelConfig2.isGoodWeather()

    @JvmStatic
    fun isShareChannel() = ChannelConfig2.getChannel().contains("share")

    @JvmStatic
    fun isUpdateEnabled() = CacheData.isCheckServer

    @JvmStatic
    fun isWxLoginHidden() = isHuaweiChannel() && CacheData.isCheckServer

    @JvmStatic
    fun isYiduiNewChannel() = ChannelConfig2.getChannel().contains("yidui")

    /**
     * 登录页每次打开时调用。已登录的账号留着，由登录页的 startMainPage 直接进首页；
     * 退出登录、封号和登录超时各自清掉登录状态（LogoutUtil、SettingUtil），这里不清。
     */
    @JvmStatic
    fun resetAccount(activity: Activity, isLogin: Boolean) {
    }
}
