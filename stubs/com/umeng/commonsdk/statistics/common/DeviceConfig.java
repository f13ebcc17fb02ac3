// Stand-in for Umeng common SDK (not served here): reads the device IMEI when the system allows it.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceConfig {
    /** "" when there is no phone service or no permission to read it. */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
