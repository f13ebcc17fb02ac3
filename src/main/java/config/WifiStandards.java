package config;

import android.net.wifi.ScanResult;

/**
 * The Wi-Fi standard codes of ScanResult.getWifiStandard().
 */
public final class WifiStandards {

    private WifiStandards() {
    }

    /** A known code stays, anything else becomes WIFI_STANDARD_UNKNOWN. */
    public static short normalize(short standard) {
        switch (standard) {
            case ScanResult.WIFI_STANDARD_LEGACY:
            case ScanResult.WIFI_STANDARD_11N:
            case ScanResult.WIFI_STANDARD_11AC:
            case ScanResult.WIFI_STANDARD_11AD:
            case ScanResult.WIFI_STANDARD_11AX:
            case ScanResult.WIFI_STANDARD_11BE:
                return standard;
            default:
                return ScanResult.WIFI_STANDARD_UNKNOWN;
        }
    }
}
