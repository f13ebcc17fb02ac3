package zyxd.ycm.live.utils;

import android.os.Build;

/**
 * The phone maker, for the vendor push channels and vendor-specific behaviour. Each reads
 * Build.BRAND and Build.MANUFACTURER, ignoring case.
 */
public class IMFunc {

    private static boolean isBrand(String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(Build.BRAND) || name.equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBrandHuawei() {
        return isBrand("huawei");
    }

    public static boolean isBrandHonor() {
        return isBrand("honor");
    }

    public static boolean isBrandXiaoMi() {
        return isBrand("xiaomi", "redmi");
    }

    public static boolean isBrandOppo() {
        return isBrand("oppo", "realme", "oneplus");
    }

    public static boolean isBrandVivo() {
        return isBrand("vivo");
    }
}
