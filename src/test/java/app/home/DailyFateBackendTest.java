package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import app.request.ApiRequests;
import app.request.CallbackAdapter;
import com.jaltavel.baselibrary.bean.TLDCChatUpUser2;
import com.jaltavel.baselibrary.bean.TLDCChatUpUserList2;
import com.jaltavel.baselibrary.bean.TLDCPerfectNew;
import com.jaltavel.baselibrary.bean.TLDCSendChatUpUser2;
import app.media.ActivityUtils;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import zyxd.ycm.live.http.RetrofitHelper;
import testsupport.TestBackend;

/**
 * Greetings J3: a man's daily fate list offers women to greet; after he greets one in bulk
 * (ChatUpManager's ApiRequests.quickAccostByMan) she is no longer offered that day and one free greeting is
 * used, against the backend stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DailyFateBackendTest {
    private TestBackend backend;

    @Before
    public void start() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private static String call(Consumer<CallbackAdapter> call) throws Exception {
        boolean[] done = {false};
        String[] failure = {null};
        call.accept(new CallbackAdapter() {
            @Override
            public void onSuccess(Object t, String msg, int code, int request) {
                done[0] = true;
            }

            @Override
            public void onFail(String msg, int code, int request) {
                failure[0] = msg;
                done[0] = true;
            }
        });
        TestBackend.waitFor(done);
        return failure[0];
    }

    private static TLDCChatUpUserList2 fate() throws Exception {
        boolean[] done = {false};
        AtomicReference<Object> data = new AtomicReference<>();
        ApiRequests.requestDailyMatchList(1, null, new CallbackAdapter() {
            @Override
            public void onSuccess(Object t, String msg, int code, int request) {
                data.set(t);
                done[0] = true;
            }

            @Override
            public void onFail(String msg, int code, int request) {
                done[0] = true;
            }
        });
        TestBackend.waitFor(done);
        assertTrue(String.valueOf(data.get()), data.get() instanceof TLDCChatUpUserList2);
        return (TLDCChatUpUserList2) data.get();
    }

    @Test
    public void aGreetedWomanLeavesTheDailyFateList() throws Exception {
        long me = backend.login("13600000101");
        ActivityUtils.resetCache();
        TLDCPerfectNew perfect = new TLDCPerfectNew(me, "", "Fate Man", 1, "1990-05-05", "", 0, "", "");
        assertEquals(0, TestBackend.await(RetrofitHelper.INSTANCE.service().completeBaseInfo(perfect)
                .compose(SchedulerUtils.INSTANCE.ioToMain())).getCode());

        TLDCChatUpUserList2 before = fate();
        assertTrue(before.getA().size() > 0);
        assertEquals(before.getA().size(), before.getD());
        assertEquals(3, before.getB());
        long woman = before.getA().get(0).getA();

        java.util.List<Long> picked = new java.util.ArrayList<>();
        picked.add(woman);
        assertEquals(null, call(cb -> ApiRequests.quickAccostByMan(null, new TLDCSendChatUpUser2(me, picked), cb)));

        TLDCChatUpUserList2 after = fate();
        assertEquals(2, after.getB());
        for (TLDCChatUpUser2 u : after.getA()) assertTrue(u.getA() != woman);
        assertEquals(before.getA().size() - 1, after.getA().size());
    }
}
