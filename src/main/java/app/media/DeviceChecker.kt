package app.media

import app.home.AppState
import com.blankj.utilcode.util.NetworkUtils

/**
 * 渠道包的运行信息：皮肤、默认域名、服务环境和渠道名。
 */
object DeviceChecker {
    val uiStyle get() = ChannelConfig2.uiStyle

    val doMain: String get() = ChannelConfig2.doMain

    val envType get() = AppState.envType

    val isTestEnv get() = ChannelConfig2.testMode

    /** 启动时记下的渠道名 */
    @JvmStatic
    fun getCHANNEL() = AppConfig2.CHANNEL

    @JvmStatic
    fun isToutiaoChannel() = ChannelConfig2.getChannel().contains("toutiao")

    /** 有网络时才去拉取 */
    @JvmStatic
    fun isReady() = NetworkUtils.isConnected()
}
