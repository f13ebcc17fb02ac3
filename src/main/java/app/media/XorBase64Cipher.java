/*
 * XORs bytes with a repeating key, frames them with the marker bytes 's' and 'e', and
 * Base64-encodes the frame; decrypt checks the markers and reverses each step.
 */
package app.media;

import android.util.Base64;
import android.util.Log;

/**
 * 异或Base64工具类
 */
public class XorBase64Cipher {

    /**
     * 解密秘钥异或Base64
     */
    public static byte[] decrypt(byte[] src, String key) {
        char[] keyChars = key.toCharArray();

        if (src == null || src.length == 0) return null;

        byte[] decodeSrc = Base64.decode(src, Base64.DEFAULT);

        // Decoded input without both markers gives null. Malformed Base64, or a decode that yields
        // no bytes, throws before the try block.
        if (decodeSrc[0] != 's' || decodeSrc[decodeSrc.length - 1] != 'e') return null;

        byte[] original = new byte[decodeSrc.length - 2];
        try {
            byte sezi = 0;
            for (int inx = 0; inx < original.length; inx++) {
                // The key char is XORed with a byte and the cast keeps only the low eight bits, so
                // the key's position cycles with the data index.
                sezi = (byte) (keyChars[inx % keyChars.length] ^ decodeSrc[inx + 1]);
                if (sezi != 0) {
                    original[inx] = sezi;
                } else {
                    original[inx] = decodeSrc[inx + 1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return original;
    }

    /**
     * 加密秘钥异或Base64
     */
    public static byte[] encrypt(byte[] src, String key) {
        char[] keyChars = key.toCharArray();
        Log.i("key", "length=" + keyChars.length);

        if (src == null || src.length == 0) return null;

        byte[] original = new byte[src.length + 2];
        try {
            byte sezi = 0;
            original[0] = 's';
            for (int inx = 0; inx < src.length; inx++) {
                sezi = (byte) (keyChars[inx % keyChars.length] ^ src[inx]);
                // A zero XOR means the byte equals the key byte, so it is stored unchanged, and
                // decrypt uses the same rule. With key 'k' (0x6B), 'A' (0x41) becomes 0x2A and
                // back again, while 0x6B stays 0x6B both ways.
                if (sezi != 0) {
                    original[inx + 1] = sezi;
                } else {
                    original[inx + 1] = src[inx];
                }
            }
            original[original.length - 1] = 'e';
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Base64.DEFAULT wraps the output with line breaks, and the text is turned back into bytes
        // using the platform charset.
        return Base64.encodeToString(original, Base64.DEFAULT).getBytes();
    }
}
