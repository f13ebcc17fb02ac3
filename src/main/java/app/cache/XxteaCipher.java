package app.cache;

public final class XxteaCipher {
    /**
     * Always pads 1 to 4 bytes of value (4 - length % 4), so a 10-byte input becomes 12 bytes
     * padded with 2, and an 8-byte input gets a full extra word of 4s. Empty input is returned as
     * the same array.
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        if (data.length == 0) {
            return data;
        }
        int length = data.length;
        byte padByte = (byte) (4 - (length % 4));
        int paddedLength = ((length / 4) + 1) * 4;
        byte[] padded = new byte[paddedLength];
        System.arraycopy(data, 0, padded, 0, data.length);
        for (int i = length; i < paddedLength; i++) {
            padded[i] = padByte;
        }
        // Words are packed little-endian, with byte i going into word i / 4 at bit (i % 4) * 8.
        int[] values = to_i_arr(padded);
        int[] keyWords = to_i_arr(key);
        int n = values.length - 1;
        // With a single word (inputs of 1 to 3 bytes) no rounds run, and the padded bytes come
        // back unchanged.
        if (n > 0) {
            // A key shorter than 16 bytes is zero-extended to four words. Only words 0 to 3 are
            // ever indexed, so bytes past 16 are ignored.
            if (keyWords.length < 4) {
                int[] expandedKey = new int[4];
                System.arraycopy(keyWords, 0, expandedKey, 0, keyWords.length);
                keyWords = expandedKey;
            }
            int z = values[n];
            int sum = 0;
            // Round count shrinks as the data grows. Three words give n = 2 and 52 / 3 + 6 = 23
            // rounds.
            int rounds = (52 / (n + 1)) + 6;
            while (true) {
                int remaining = rounds - 1;
                if (rounds <= 0) {
                    break;
                }
                sum -= 1640531527;
                int e = (sum >>> 2) & 3;
                int p = 0;
                while (true) {
                    if (p >= n) {
                        break;
                    }
                    int y = values[p + 1];
                    int current = values[p];
                    z = ((((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((y ^ sum) + (z ^ keyWords[(p & 3) ^ e]))) + current;
                    values[p] = z;
                    p++;
                }
                int y = values[0];
                int last = values[n];
                z = ((((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((y ^ sum) + (z ^ keyWords[e ^ (p & 3)]))) + last;
                values[n] = z;
                rounds = remaining;
            }
        }
        // The output is always the padded length, so callers get the pad bytes back as well.
        byte[] result = new byte[(values.length << 2)];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) ((values[i >>> 2] >>> ((i & 3) << 3)) & 255);
        }
        return result;
    }

    private static int[] to_i_arr(byte[] bytes) {
        // Trailing bytes beyond a multiple of 4 would be dropped here. Callers in this file always
        // pass padded data.
        int[] words = new int[(bytes.length >>> 2)];
        for (int i = 0; i < bytes.length; i++) {
            words[i >>> 2] = words[i >>> 2] | ((bytes[i] & 255) << ((i & 3) << 3));
        }
        return words;
    }
}
