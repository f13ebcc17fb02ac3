package app.home

/**
 * 统计 SDK 的渠道配置。友盟 key 是占位值：友盟在本工程里是替身，真实的 key 由发布配置填入。
 */
object AppChannelConfig {
    @JvmField
    val isDebug = AppConfig.isLoggedIn

    /** 正式包的视频页禁止截屏录屏 */
    @JvmField
    val isPushEnabled = !AppConfig.isTestMode

    @JvmStatic
    fun getUmengKey() = "YOUR_UMENG_APP_KEY"

    @JvmStatic
    fun getTrackContext() = AppConfig.getAppSecret()

    /** 百度渠道不接热云 */
    @JvmStatic
    fun isTrackEnabled() = !AppConfig.isBaiduChannel()
}
