package zyxd.ycm.live.ui.family.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import app.request.ApiRequests;
import com.jaltavel.baselibrary.bean.TLDCFamilyCreateRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilySquareResponse;
import com.jaltavel.baselibrary.widget.IRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import org.robolectric.Robolectric;
import java.util.HashMap;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import testsupport.Answer;
import testsupport.TestBackend;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Family: a family someone created shows in the family square (FamilySquareActivity with its index page and
 * the "推荐" list) for another user, as the square loads it from the backend stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FamilySquareBackendTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void aNewFamilyShowsInTheSquare() throws Exception {
        long head = backend.login("13600000061");
        assertTrue(Answer.of(cb -> ApiRequests.createFamily(new TLDCFamilyCreateRequest(head, "icon", "Birch club"), cb)).failure == null);

        backend.login("13600000062");
        FamilySquareActivity page = Robolectric.buildActivity(FamilySquareActivity.class).setup().get();
        IRecyclerView list = page.findViewById(zyxd.ycm.live.R.id.mIRecyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        long end = System.currentTimeMillis() + 30_000;
        while (adapter.getData().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(1, adapter.getData().size());
        TLDCFamilySquareResponse family = (TLDCFamilySquareResponse) adapter.getData().get(0);
        assertEquals("Birch club", family.getName());
        assertEquals(1, family.getMemberCount());
    }

    @Test
    public void theSquaresCreateButtonOpensTheCreatePageForAUserWithoutAFamily() throws Exception {
        backend.login("13600000063");
        FamilySquareActivity page = Robolectric.buildActivity(FamilySquareActivity.class).setup().get();
        page.findViewById(com.laiyue.hu.R.id.createFamilyTv).performClick();
        android.content.Intent next = null;
        long end = System.currentTimeMillis() + 30_000;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
            next = shadowOf(page).getNextStartedActivity();
        }
        assertEquals(zyxd.ycm.live.ui.family.FamilyCreateActivity.class.getName(), next.getComponent().getClassName());
    }
}
