package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import app.request.CallbackAdapter;
import com.jaltavel.baselibrary.bean.TLDCAddHelloContentRequest;
import com.jaltavel.baselibrary.bean.TLDCDelHelloContentRequest;
import com.jaltavel.baselibrary.bean.TLDCEditHelloContentRequest;
import com.jaltavel.baselibrary.bean.TLDCHelloContentListV3;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.TestBackend;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.ActivityAccostAide;
import zyxd.ycm.live.ui.activity.FateAngelSetActivity;
import zyxd.ycm.live.ui.activity.PhoneLoginTest;

/**
 * Greetings: a text greeting is saved, listed, edited, bound as the pat greeting and deleted through
 * EditHelloManager (what EditHelloHiActivity calls), against the backend stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GreetingsBackendTest {
    @Rule
    public final TestBackend backend = new TestBackend();
    private Activity activity;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs a call that reports through a DeleteCallback and answers the state it reported. */
    private static int update(Consumer<app.callback.DeleteCallback> call) throws Exception {
        boolean[] done = {false};
        int[] state = {-1};
        call.accept(s -> {
            state[0] = s;
            done[0] = true;
        });
        TestBackend.waitFor(done);
        return state[0];
    }

    private TLDCHelloContentListV3 list(EditHelloManager manager) throws Exception {
        boolean[] done = {false};
        AtomicReference<Object> data = new AtomicReference<>();
        manager.myHelloContentListV3(activity, new CallbackAdapter() {
            @Override
            public void onSuccess(Object t, String msg, int code, int request) {
                data.set(t);
                done[0] = true;
            }
        });
        TestBackend.waitFor(done);
        assertTrue(String.valueOf(data.get()), data.get() instanceof TLDCHelloContentListV3);
        return (TLDCHelloContentListV3) data.get();
    }

    @Test
    public void aTextGreetingIsSavedEditedBoundAndDeleted() throws Exception {
        long me = backend.login("13600000061");
        EditHelloManager manager = new EditHelloManager();
        assertEquals(0, list(manager).getC1().size());

        assertEquals(1, update(cb -> manager.addHelloContent(activity, new TLDCAddHelloContentRequest(me, 2, "你好呀", 0, 0, 0), cb)));
        TLDCHelloContentListV3 saved = list(manager);
        assertEquals(1, saved.getC1().size());
        assertEquals("你好呀", saved.getC1().get(0).getC());
        assertEquals(1, saved.getC1().get(0).getB());
        assertEquals(30, saved.getC2());
        long id = saved.getC1().get(0).getA();

        assertEquals(1, update(cb -> manager.editHelloContent(activity, new TLDCEditHelloContentRequest(me, id, "晚上好", 0), cb)));
        assertEquals("晚上好", list(manager).getC1().get(0).getC());

        boolean[] bound = {false};
        manager.bindInvite(activity, String.valueOf(id), new CallbackAdapter() {
            @Override
            public void onSuccess(Object t, String msg, int code, int request) {
                bound[0] = true;
            }
        });
        TestBackend.waitFor(bound);
        assertEquals("晚上好", list(manager).getD());

        assertEquals(1, update(cb -> manager.delHelloContent(activity, new TLDCDelHelloContentRequest(me, id, 0), cb)));
        TLDCHelloContentListV3 after = list(manager);
        assertEquals(0, after.getC1().size());
        assertEquals("", after.getD());
    }

    /** Greetings: the accost aide's voice greeting to a row's people is counted by the server and marks the row. */
    @Test
    public void theAccostAidesVoiceGreetingMarksItsRowAndIsCounted() throws Exception {
        long me = backend.login("13600000062");
        CacheData.INSTANCE.setMUserId(me);
        CacheData.INSTANCE.setAccost_msg("{\"e\":\"row1\",\"a\":\"上线了\",\"c\":[{\"a\":100002}]},");
        org.robolectric.Shadows.shadowOf(activity.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        ActivityAccostAide page = Robolectric.buildActivity(ActivityAccostAide.class).setup().get();
        androidx.recyclerview.widget.RecyclerView rows = page.findViewById(zyxd.ycm.live.R.id.rcl_anchor);
        rows.getChildAt(0).findViewById(zyxd.ycm.live.R.id.accost_aide_btn).performClick();
        PhoneLoginTest.waitFor(() -> page.getUserlist() != null);
        page.onCallback(3, activity.getCacheDir() + "/hello.aac"); // the recorder's finished recording
        PhoneLoginTest.waitFor(() -> CacheData.INSTANCE.getAccost_msg().contains("\"z\":true"));
        assertTrue(CacheData.INSTANCE.getAccost_msg(), CacheData.INSTANCE.getAccost_msg().contains("\"z\":true"));
        assertEquals("没有可以搭讪的人", testsupport.Answer.of(cb -> app.request.TopicSquareRequest.requestUpdateChat(
                new com.jaltavel.baselibrary.bean.TLDCFollow(me, page.getUserlist(), "row1"), cb)).failure);
    }

    /** The accost aide's rows each list their own people, not those of the row bound last. */
    @Test
    public void eachAccostAideRowListsItsOwnPeople() throws Exception {
        CacheData.INSTANCE.setMUserId(backend.login("13600000064"));
        CacheData.INSTANCE.setAccost_msg("{\"e\":\"row2\",\"a\":\"上线了\",\"c\":[{\"a\":100003}]},"
                + "{\"e\":\"row1\",\"a\":\"上线了\",\"c\":[{\"a\":100002}]},");
        org.robolectric.Shadows.shadowOf(activity.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        ActivityAccostAide page = Robolectric.buildActivity(ActivityAccostAide.class).setup().get();
        androidx.recyclerview.widget.RecyclerView rows = page.findViewById(zyxd.ycm.live.R.id.rcl_anchor);
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < 2; i++) {
            android.view.View row = rows.getChildAt(i);
            long own = ((app.adapter.QuickAccostAdapter) rows.getAdapter()).getItem(rows.getChildAdapterPosition(row)).getC().get(0).getA();
            androidx.recyclerview.widget.RecyclerView people = row.findViewById(zyxd.ycm.live.R.id.rcl_anchor);
            assertEquals(own, ((app.adapter.AccostAideAdapter) people.getAdapter()).getItem(0).getA());
        }
    }

    /** Greetings: the fate-angel switch of FateAngelSetActivity is saved, and AccostHelper greets a person once a day. */
    @Test
    public void theFateAngelSwitchIsSavedAndAPersonIsGreetedOnceADay() throws Exception {
        long me = backend.login("13600000063");
        CacheData.INSTANCE.setMUserId(me);
        app.media.AppConfig.INSTANCE.setFateAngelSwitch(-1);
        FateAngelSetActivity page = Robolectric.buildActivity(FateAngelSetActivity.class).setup().get();
        PhoneLoginTest.waitFor(() -> app.media.AppConfig.INSTANCE.getFateAngelSwitch() == 0);
        page.findViewById(zyxd.ycm.live.R.id.angelAuthSwitch).performClick();
        PhoneLoginTest.waitFor(() -> app.media.AppConfig.INSTANCE.getFateAngelSwitch() == 1);
        assertEquals(1, TestBackend.await(new zyxd.ycm.live.mvp.model.SetModel().getSettingInfo(
                new zyxd.ycm.live.mvp.bean.User(me))).getData().getH());

        assertEquals(1, update(cb -> new AccostHelper().sendAccost(page, 100001, 1, 7, cb)));
        assertEquals(0, update(cb -> new AccostHelper().sendAccost(page, 100001, 1, 7, cb)));
    }
}
