package app.home

import app.media.ChannelConfig2
import theme.UiStyle

/**
 * 界面按渠道皮肤取布局时读的配置。
 */
object UiConfig {
    @JvmField
    val channel: UiStyle = ChannelConfig2.uiStyle
}
