package zyxd.ycm.live.ui.cryptolalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import app.request.ApiRequests;
import com.jaltavel.baselibrary.bean.TLDCCryptolaliaMainData;
import com.jaltavel.baselibrary.bean.TLDCWritePaperReq;
import java.util.HashMap;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import testsupport.Answer;
import testsupport.TestBackend;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Relations J5 (secret notes): one user throws a note into the tree-hole, another sees it floating on the main
 * page and catches it, and the writer's main page then counts one receiver. Through ApiRequests, the calls
 * CryptolaliaActivity and CryptolaliaSendActivity make, against the backend stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptolaliaBackendTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    private TLDCCryptolaliaMainData main() throws Exception {
        Answer a = Answer.of(ApiRequests::getSecretPaperMain);
        assertTrue(a.failure, a.data instanceof TLDCCryptolaliaMainData);
        return (TLDCCryptolaliaMainData) a.data;
    }

    @Test
    public void aNoteThrownByOneUserIsCaughtByAnother() throws Exception {
        long writer = backend.login("13600000051");
        Answer wrote = Answer.of(cb -> ApiRequests.writePaper2(new TLDCWritePaperReq(writer, "Anyone up for stargazing?", 1), cb));
        assertTrue(wrote.failure, wrote.failure == null);
        assertEquals(0, main().getReceivePaper());

        backend.login("13600000052");
        TLDCCryptolaliaMainData seen = main();
        assertEquals(1, seen.getSecretPaperVOS().size());
        HashMap<String, Object> ask = new HashMap<>();
        ask.put("type", 1);
        Answer caught = Answer.of(cb -> ApiRequests.getSecretPaper2(ask, cb));
        assertTrue(caught.failure, caught.failure == null);
        assertTrue(main().getSecretPaperVOS().isEmpty());

        backend.login("13600000051");
        assertEquals(1, main().getReceivePaper());
    }
}
