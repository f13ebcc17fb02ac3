package app.cache;

import java.util.Arrays;

public final class XxteaCipher {
    /**
     * Reverses the XXTEA encryption that padded its input with 1 to 4 bytes of value
     * (4 - length % 4), so a 12-byte ciphertext of a 10-byte message comes back as those 10
     * bytes. Empty input is returned as the same array.
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        if (data.length == 0) {
            return data;
        }
        // Words are packed little-endian, with byte i going into word i / 4 at bit (i % 4) * 8.
        int[] values = to_i_arr(data);
        int[] keyWords = to_i_arr(key);
        int n = values.length - 1;
        // With a single word (messages of 1 to 3 bytes) no rounds ran, and the padded bytes are
        // the message itself.
        if (n > 0) {
            // A key shorter than 16 bytes is zero-extended to four words. Only words 0 to 3 are
            // ever indexed, so bytes past 16 are ignored.
            if (keyWords.length < 4) {
                int[] expandedKey = new int[4];
                System.arraycopy(keyWords, 0, expandedKey, 0, keyWords.length);
                keyWords = expandedKey;
            }
            int y = values[0];
            // Round count shrinks as the data grows. Three words give n = 2 and 52 / 3 + 6 = 23
            // rounds. The rounds run backwards, with sum falling from its last value by the delta.
            int rounds = (52 / (n + 1)) + 6;
            int sum = rounds * -1640531527;
            while (true) {
                int remaining = rounds - 1;
                if (rounds <= 0) {
                    break;
                }
                int e = (sum >>> 2) & 3;
                int p = n;
                while (true) {
                    if (p <= 0) {
                        break;
                    }
                    int z = values[p - 1];
                    y = values[p] - ((((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((y ^ sum) + (z ^ keyWords[(p & 3) ^ e])));
                    values[p] = y;
                    p--;
                }
                int z = values[n];
                y = values[0] - ((((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((y ^ sum) + (z ^ keyWords[e ^ (p & 3)])));
                values[0] = y;
                sum += 1640531527;
                rounds = remaining;
            }
        }
        byte[] result = new byte[(values.length << 2)];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) ((values[i >>> 2] >>> ((i & 3) << 3)) & 255);
        }
        // The last byte holds the pad length, and the pad is dropped.
        return Arrays.copyOf(result, result.length - result[result.length - 1]);
    }

    private static int[] to_i_arr(byte[] bytes) {
        // Trailing bytes beyond a multiple of 4 would be dropped here. Ciphertext is always whole
        // words.
        int[] words = new int[(bytes.length >>> 2)];
        for (int i = 0; i < bytes.length; i++) {
            words[i >>> 2] = words[i >>> 2] | ((bytes[i] & 255) << ((i & 3) << 3));
        }
        return words;
    }
}
