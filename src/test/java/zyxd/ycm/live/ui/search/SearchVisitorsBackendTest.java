package zyxd.ycm.live.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import app.request.ApiRequests;
import com.jaltavel.baselibrary.bean.TLDCHomeFollow;
import com.jaltavel.baselibrary.bean.TLDCHomeSearch;
import com.jaltavel.baselibrary.bean.TLDCHomeSearchList;
import com.jaltavel.baselibrary.bean.TLDCVisiter;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.Answer;
import testsupport.TestBackend;
import zyxd.ycm.live.mvp.model.RankModel;
import zyxd.ycm.live.mvp.model.SearchModel;

/**
 * Search and visitors (P16): SearchActivity's SearchModel search by nickname or id, and VisiterActivity's visitor
 * list (RankModel) filled by opening someone's page (PersonaHomePageData's ApiRequests.getPersonaHome2) and
 * cleared by ApiRequests.deleteVisitor, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchVisitorsBackendTest {
    private TestBackend backend;

    @Before
    public void start() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void aUserIsFoundByPartOfHerNicknameOrByHerId() throws Exception {
        long me = backend.login("13600001601");
        TLDCHomeSearchList byNick = TestBackend.await(new SearchModel().d(new TLDCHomeSearch(me, "小", 1))).getData();
        assertEquals(1, byNick.getA().size());
        assertEquals(100001L, byNick.getA().get(0).getA());
        TLDCHomeSearchList byId = TestBackend.await(new SearchModel().d(new TLDCHomeSearch(me, "100004", 1))).getData();
        assertEquals("远山", byId.getA().get(0).getB());
        assertEquals(0, TestBackend.await(new SearchModel().d(new TLDCHomeSearch(me, "nobody", 1))).getData().getA().size());
    }

    @Test
    public void whoOpenedMyPageIsListedUntilIDeleteTheVisitors() throws Exception {
        long visitor = backend.login("13600001602");
        assertNull(Answer.of(cb -> ApiRequests.getPersonaHome2(100001, cb)).failure);
        backend.login("13800000001");
        List<TLDCVisiter> seen = TestBackend.await(new RankModel().e(new TLDCHomeFollow(100001, 1))).getData().getA();
        assertEquals(1, seen.size());
        assertEquals(visitor, seen.get(0).getA());

        ApiRequests.deleteVisitor();
        long end = System.currentTimeMillis() + 30_000;
        while (!seen.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            seen = TestBackend.await(new RankModel().e(new TLDCHomeFollow(100001, 1))).getData().getA();
        }
        assertEquals(0, seen.size());
    }
}
