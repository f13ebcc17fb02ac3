package util;

/**
 * Byte helpers of the Wi-Fi records.
 */
public final class ByteUtil {

    private ByteUtil() {
    }

    /** The byte read as 0..255. */
    public static int toUnsigned(byte b) {
        return b & 0xff;
    }
}
