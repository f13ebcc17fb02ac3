package zyxd.ycm.live.ui.onlyone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import androidx.lifecycle.LiveData;
import com.jaltavel.baselibrary.bean.TLDCOnlyOneMatchRsp;
import model.OnlyOneType;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.TestBackend;
import zyxd.ycm.live.data.CacheData;

/**
 * "Only one" (P02 J5) for a registered user who never matched: the page knows the birthday given at registration,
 * and 最合拍 answers before the first match and matches on the heart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlyOneBirthdayMatchTest {
    private TestBackend backend;

    @Before
    public void start() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private static <T> T value(LiveData<T> data) throws Exception {
        Object[] seen = {null};
        data.observeForever(v -> seen[0] = v);
        TestBackend.waitUntil(() -> seen[0] != null);
        @SuppressWarnings("unchecked") T t = (T) seen[0];
        return t;
    }

    @Test
    public void aRegisteredUserIsNotAskedForTheBirthdayAndTheHeartMatches() throws Exception {
        long me = backend.login("13800000002"); // seed 晨光, born 1995-09-03
        CacheData.INSTANCE.setMUserId(me);
        OnlyOneViewModel vm = new OnlyOneViewModel();
        vm.loadUserInfo(me);
        TestBackend.waitUntil(() -> !vm.getBirthday().getValue().isEmpty());
        assertEquals("1995-09-03", vm.getBirthday().getValue());

        com.jaltavel.baselibrary.bean.TLDCHttpResult<TLDCOnlyOneMatchRsp> before = value(vm.matchInfo(OnlyOneType.MostCompatible));
        assertTrue(before.getMsg(), before.isSuccess());
        assertEquals("", before.getData().getScore());
        assertTrue(before.getData().getTodayAccostText(), before.getData().getTodayAccostText().contains("3"));

        com.jaltavel.baselibrary.bean.TLDCHttpResult<TLDCOnlyOneMatchRsp> match = value(vm.matchResult(OnlyOneType.MostCompatible));
        assertTrue(match.getMsg(), match.isSuccess());
        assertNotEquals(0, match.getData().getTargetUserId());
        assertNotEquals("", match.getData().getScore());
        // The match greeted her: one of today's free greetings is used.
        assertTrue(match.getData().getTodayAccostText(), match.getData().getTodayAccostText().contains("2"));
    }
}
