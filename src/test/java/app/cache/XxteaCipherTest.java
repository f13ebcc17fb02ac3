package app.cache;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** Ciphertext of XXTEA with the 1-to-4-byte pad (key "0123456789abcdef") decrypts to its message. */
public class XxteaCipherTest {

    private static String decrypt(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        return new String(XxteaCipher.decrypt(data, key), StandardCharsets.US_ASCII);
    }

    @Test
    public void decryptGivesBackTheMessage() {
        assertEquals("location:31.2304,121.4737", decrypt("c116a379b601a8ee2766d8e9d1780c8b5c349e2c42d63088ef038f96"));
        assertEquals("12345678", decrypt("5dc9dcd0fcd89224ee2c4552"));
    }
}
