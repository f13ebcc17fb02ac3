package util;

/**
 * Ages of Wi-Fi records are kept in a short but range over 0..65535 (config.WifiLimits).
 */
public final class AgeConverter {

    private AgeConverter() {
    }

    /** The stored short read back as 0..65535. */
    public static int convert(short age) {
        return age & 0xffff;
    }
}
