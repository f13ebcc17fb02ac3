package zyxd.fish.chat.ui.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.jaltavel.baselibrary.bean.TLDCSystemMessageReq;
import com.jaltavel.baselibrary.bean.TLDCSystemMsgDataBody;
import com.jaltavel.baselibrary.utils.http.RequestManagerNew;
import com.jaltavel.baselibrary.utils.http.XRequestBack;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.TestBackend;

/**
 * System messages: what the user writes to the system account (SystemActivity.sendMessage's request,
 * RequestManagerNew.userSystemMessageLog) is answered by the system with a reply body, against the backend
 * stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemMessageBackendTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void aMessageToTheSystemAccountIsAnswered() throws Exception {
        long me = backend.login("13600000081");
        boolean[] done = {false};
        AtomicReference<Object> reply = new AtomicReference<>();
        RequestManagerNew.userSystemMessageLog(new TLDCSystemMessageReq(me, "充值没有到账"), new XRequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int index) {
                reply.set(data);
                done[0] = true;
            }

            @Override
            public void onFail(String msg, int code, int index) {
                done[0] = true;
            }
        });
        TestBackend.waitFor(done);
        assertTrue(String.valueOf(reply.get()), reply.get() instanceof TLDCSystemMsgDataBody);
        TLDCSystemMsgDataBody body = (TLDCSystemMsgDataBody) reply.get();
        assertEquals(0, body.getRole());
        assertTrue(body.getContent() != null && !body.getContent().isEmpty());
        assertTrue(body.getTimeStamp() > 0);
    }
}
