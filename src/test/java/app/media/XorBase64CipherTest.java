package app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XorBase64CipherTest {

    @Test
    public void encryptedBodyDecryptsBackWithTheSameKey() {
        byte[] body = "{\"phone\":\"13800000000\",\"code\":\"1234\"}".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = XorBase64Cipher.encrypt(body, "k3y");
        assertArrayEquals(body, XorBase64Cipher.decrypt(sealed, "k3y"));
    }

    @Test
    public void decryptRefusesDataWithoutTheCipherFrame() {
        byte[] plain = android.util.Base64.encode("{}".getBytes(StandardCharsets.UTF_8), android.util.Base64.DEFAULT);
        assertNull(XorBase64Cipher.decrypt(plain, "k3y"));
        assertNull(XorBase64Cipher.decrypt(new byte[0], "k3y"));
    }
}
