/*
 * Parses a colon-separated MAC string into six bytes and renders them back as lowercase hex,
 * caching the text until the next setMac.
 */
package wifi;

import util.ByteUtil;
import errors.MacFormatException;

public class MacAddress {
    private byte[] macBytes = new byte[6];
    private String macString = null;

    public MacAddress() {
    }

    public MacAddress(String mac) {
        setMac(mac);
    }

    public void setMac(String mac) {
        try {
            // 17 characters means six two-digit groups plus five colons. Any other length, or
            // null, ends as a MacFormatException.
            if (mac.length() != 17) {
                throw new Exception();
            }

            String[] macArray = mac.split(":");
            if (macArray.length != 6) {
                throw new Exception();
            }

            for (int i = 0; i < macArray.length; i++) {
                // A group that fails to parse is rethrown as MacFormatException, but bytes already
                // written for earlier groups stay changed.
                macBytes[i] = (byte) Integer.valueOf(macArray[i], 16).intValue();
            }

            macString = null;
        } catch (Exception e) {
            throw new MacFormatException("Mac.Mac", mac);
        }
    }

    public byte[] getBytes() {
        return macBytes;
    }

    @Override
    public String toString() {
        if (macString != null) {
            return macString;
        }

        int i, j;
        // xx:xx:xx:xx:xx:xx 格式
        char[] cs = "00:00:00:00:00:00".toCharArray();

        for (int index = 0; index < 6; ++index) {
            i = ByteUtil.toUnsigned(macBytes[index]) >> 4;
            j = ByteUtil.toUnsigned(macBytes[index]) & 0xf;
            if (i > 9) {
                // Adding 87 maps 10..15 to 'a'..'f', and adding 48 maps 0..9 to '0'..'9'. For
                // example, 0xAB gives i=10, which becomes 'a', and j=11, which becomes 'b'.
                i += 87; //ascii码转换的常数
            } else {
                i += 48; //ascii码转换的常数
            }
            if (j > 9) {
                j += 87; //ascii码转换的常数
            } else {
                j += 48; //ascii码转换的常数
            }
            // index*3 skips each colon: byte 1 lands at positions 3 and 4.
            cs[index * 2 + index] = (char) i;
            cs[index * 2 + index + 1] = (char) j;
        }
        macString = new String(cs);
        return macString;
    }
}
