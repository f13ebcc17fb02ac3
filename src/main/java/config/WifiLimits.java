package config;

/**
 * Bounds of a Wi-Fi record's age: whatever fits an unsigned short (see util.AgeConverter).
 */
public final class WifiLimits {

    public static final int minAge = 0;
    public static final int maxAge = 0xffff;

    private WifiLimits() {
    }
}
