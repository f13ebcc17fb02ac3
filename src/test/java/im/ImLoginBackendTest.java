package im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.jaltavel.baselibrary.bean.TLDCImSig;
import app.request.ApiRequests;
import app.request.CallbackAdapter;
import com.tencent.imsdk.v2.V2TIMManager;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import zyxd.ycm.live.data.CacheData;
import testsupport.TestBackend;

/**
 * Conversations J4: staying online for IM. Without a signature ImStatusHelper answers the "signature expired"
 * code that makes ImInitHelper fetch one; with the signature from core/getImSig it logs the IM SDK in (1),
 * against the backend stand-in and its IM relay on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImLoginBackendTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @After
    public void stop() {
        V2TIMManager.getInstance().logout(null);
    }

    private static int status(boolean login) throws Exception {
        boolean[] done = {false};
        int[] code = {0};
        com.jaltavel.baselibrary.callback.CallbackInt cb = c -> {
            code[0] = c;
            done[0] = true;
        };
        if (login) ImStatusHelper.observeLoginStatus(RuntimeEnvironment.getApplication(), cb);
        else ImStatusHelper.observeImStatus(cb);
        TestBackend.waitFor(done);
        return code[0];
    }

    @Test
    public void theImSdkLogsInWithTheServersSignature() throws Exception {
        long me = backend.login("13600000091");
        CacheData.INSTANCE.setMUserId(me);
        CacheData.INSTANCE.setMSig("");
        assertEquals(70001, status(false));
        assertEquals(0, status(true));

        boolean[] done = {false};
        AtomicReference<Object> sig = new AtomicReference<>();
        ApiRequests.fetchImSignature(me, null, new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int index) {
                sig.set(data);
                done[0] = true;
            }

            @Override
            public void onFail(String msg, int code, int index) {
                done[0] = true;
            }
        });
        TestBackend.waitFor(done);
        assertTrue(String.valueOf(sig.get()), sig.get() instanceof TLDCImSig);
        CacheData.INSTANCE.setMSig(((TLDCImSig) sig.get()).getA());

        assertEquals(1, status(false));
        assertEquals(V2TIMManager.V2TIM_STATUS_LOGINED, V2TIMManager.getInstance().getLoginStatus());
        assertEquals(String.valueOf(me), V2TIMManager.getInstance().getLoginUser());
        assertEquals(1, status(true));
    }
}
