package app.home;

import zyxd.ycm.live.data.CacheData;

/**
 * Settings the register page reads for the outside SDKs.
 */
public class SdkConfig {

    /** True on the review (check) server, where the register page asks for less. */
    public static boolean isSdkReady() {
        return CacheData.INSTANCE.isCheckServer();
    }

    public static String getAppSecret() {
        return AppConfig.getAppSecret();
    }
}
