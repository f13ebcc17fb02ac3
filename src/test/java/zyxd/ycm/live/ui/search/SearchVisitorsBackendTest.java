package zyxd.ycm.live.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.adapter.SearchResultAdapter;
import app.adapter.VisiterAdapter;
import app.media.ActivityUtils;
import app.request.ApiRequests;
import com.jaltavel.baselibrary.bean.TLDCHomeFollow;
import com.jaltavel.baselibrary.bean.TLDCHomeSearch;
import com.jaltavel.baselibrary.bean.TLDCHomeSearchList;
import com.jaltavel.baselibrary.bean.TLDCUserMoney;
import com.jaltavel.baselibrary.bean.TLDCVisiter;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import testsupport.Answer;
import testsupport.TestBackend;
import zyxd.ycm.live.mvp.model.RankModel;
import zyxd.ycm.live.mvp.model.SearchModel;
import zyxd.ycm.live.ui.activity.PersonaHomeActivity;
import zyxd.ycm.live.ui.activity.SearchActivity;
import zyxd.ycm.live.ui.activity.VisiterActivity;
import zyxd.ycm.live.ui.main.MainActivity;

/**
 * Search and visitors: SearchActivity's SearchModel search by nickname or id, and VisiterActivity's visitor
 * list (RankModel) filled by opening someone's page (PersonaHomePageData's ApiRequests.getPersonaHome2) and
 * cleared by ApiRequests.deleteVisitor, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchVisitorsBackendTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    private org.robolectric.android.controller.ActivityController<MainActivity> homePage;

    @After
    public void stop() {
        // The home tab's timed refresh runs on in later tests until its page ends: one answered 2 before a later
        // test's login brings up the app's login-timeout dialog, which logs that test's user out.
        if (homePage != null) homePage.destroy();
        ActivityUtils.resetCache();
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
        assertNull(Answer.of(cb -> ApiRequests.getPersonaHome2(100001, cb)).failure);
        backend.login("13800000001");
        List<TLDCVisiter> seen = TestBackend.await(new RankModel().e(new TLDCHomeFollow(100001, 1))).getData().getA();
        assertEquals(1, seen.size());
        assertEquals(visitor, seen.get(0).getA());
        assertEquals(1, ((TLDCUserMoney) Answer.of(cb -> ApiRequests.getUserPackage2(null, cb)).data).getC());

        ApiRequests.deleteVisitor();
        long end = System.currentTimeMillis() + 30_000;
        while (!seen.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            seen = TestBackend.await(new RankModel().e(new TLDCHomeFollow(100001, 1))).getData().getA();
        }
        assertEquals(0, seen.size());
        assertEquals(0, ((TLDCUserMoney) Answer.of(cb -> ApiRequests.getUserPackage2(null, cb)).data).getC());
    }

    /** The home tab's search icon opens the search page: an unknown id shows the app's empty hint, a seed user's
     * id then lists her with no hint left over, and tapping her row opens her profile. */
    @Test
    public void theHomeSearchFindsTheUserOfATypedIdAndOpensHerProfile() throws Exception {
        backend.signIn("13600001603");
        ActivityUtils.resetCache();
        homePage = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = homePage.get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(com.laiyue.hu.R.id.homeSearchIv).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        EditText input = page.findViewById(com.laiyue.hu.R.id.et_search_content);
        TextView hint = page.findViewById(com.laiyue.hu.R.id.tv_hint);
        RecyclerView list = page.findViewById(com.laiyue.hu.R.id.rcl_search_user);
        input.setText("999999");
        TestBackend.waitUntil(() -> hint.getText().toString().equals(page.getString(com.laiyue.hu.R.string.no_user_about_info_go_hot_see)));
        assertFalse(list.isShown());

        input.setText("100001");
        TestBackend.waitUntil(() -> list.isShown() && list.getAdapter().getItemCount() == 1);
        assertFalse(hint.isShown());
        SearchResultAdapter rows = (SearchResultAdapter) list.getAdapter();
        rows.getOnItemChildClickListener().onItemChildClick(rows, list, 0);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonaHomeActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** Part of a nickname typed on the search page, as its hint invites, lists her. */
    @Test
    public void aNicknameTypedOnTheSearchPageListsHer() throws Exception {
        backend.signIn("13600001605");
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = page.findViewById(com.laiyue.hu.R.id.rcl_search_user);
        ((EditText) page.findViewById(com.laiyue.hu.R.id.et_search_content)).setText("小");
        TestBackend.waitUntil(() -> list.isShown() && list.getAdapter().getItemCount() == 1);
        assertEquals(100001L, ((SearchResultAdapter) list.getAdapter()).getItem(0).getA());
    }

    /** The visitors page shows who opened my page as a row, and no empty-state view over it. */
    @Test
    public void theVisitorsPageShowsWhoOpenedMyPage() throws Exception {
        long visitor = backend.login("13600001604");
        assertNull(Answer.of(cb -> ApiRequests.getPersonaHome2(100003, cb)).failure);
        backend.login("13800000003");
        VisiterActivity page = Robolectric.buildActivity(VisiterActivity.class).setup().get();
        RecyclerView list = page.findViewById(zyxd.ycm.live.R.id.visiter_user);
        TestBackend.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(visitor, ((VisiterAdapter) list.getAdapter()).getItem(0).getA());
        assertEquals(View.GONE, page.findViewById(zyxd.ycm.live.R.id.nullLl).getVisibility());
    }
}
