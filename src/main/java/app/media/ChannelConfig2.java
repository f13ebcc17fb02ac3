package app.media;

import android.os.Build;

import theme.UiStyle;

/**
 * 本渠道包的配置：渠道名、皮肤、默认接口域名和几个登录开关。
 */
public class ChannelConfig2 extends ChannelConfig {
    /** 打包渠道 */
    private static final String CHANNEL = "uil_layhui_xiaomi";
    /** 皮肤由渠道名决定 */
    public static final UiStyle uiStyle = UiStyle.ofChannel(CHANNEL);
    /** 默认接口域名 */
    public static final String doMain = "https://gateway.app.example/";
    /** 测试包：显示切换服务器、日志按钮 */
    public static final boolean testMode = false;
    /** 一键登录 SDK：1 创蓝，其它 腾讯号码认证 */
    public static final int channelType = 0;
    /** 0 用原来的一键登录 */
    public static final int oneKeyLoginMode = 0;
    /** 应用初始化返回的提审状态：1 提审中 */
    public static int vendorCheckState = 0;

    public static String getChannel() {
        return CHANNEL;
    }

    public static boolean isBaiduChannel() {
        return baiduChannels.contains(CHANNEL);
    }

    /** 提审中 */
    public static boolean isGoodWeather() {
        return vendorCheckState == 1;
    }

    public static boolean isHuawei() {
        return CHANNEL.toLowerCase().contains("huawei");
    }

    /** 华为手机（与渠道无关） */
    public static boolean isHuaweiBrand() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
