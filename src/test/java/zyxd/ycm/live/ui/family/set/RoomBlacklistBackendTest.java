package zyxd.ycm.live.ui.family.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import app.chat2.ActivityRouter;
import app.home.ChatEventDispatcher;
import app.net.LiveApiService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltavel.baselibrary.bean.RoomCreateReq;
import com.jaltavel.baselibrary.bean.TLDCBlacklistRep;
import com.jaltavel.baselibrary.bean.TLDCRoomUserOptReq;
import com.jaltavel.baselibrary.event.TLCFChatPageEventRes;
import com.jaltavel.baselibrary.event.TLCFChatPageEventRsp;
import com.jaltavel.baselibrary.widget.IRecyclerView;
import java.util.concurrent.atomic.AtomicReference;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import testsupport.TestBackend;
import zyxd.ycm.av.ui.create.FamilyVoiceCreateViewModel;
import zyxd.ycm.av.ui.room.FamilyLantaRenViewModel;

/**
 * The voice room's ban list: the owner bans a guest from the guest's card (event 77, handled by the dispatcher
 * MainActivity holds), the room's blacklist page (opened from the room's tool menu route) lists the guest, and its
 * button lifts the ban; the guest can't enter while banned.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomBlacklistBackendTest {
    @Rule
    public final TestBackend backend = new TestBackend();
    private TLCFChatPageEventRsp answer;

    @Subscribe
    public void onAnswer(TLCFChatPageEventRsp rsp) {
        answer = rsp;
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    private static <T> T live(LiveData<T> data) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        data.observeForever(result::set);
        TestBackend.waitUntil(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void aGuestBannedFromTheirCardIsListedAndLiftedOnTheRoomsBlacklist() throws Exception {
        LiveApiService.ApiHolder.setApi(null);
        EventBus.getDefault().register(this);
        backend.login("13800000001");
        long roomId = live(new FamilyVoiceCreateViewModel().createRoom(new RoomCreateReq("1", false, "Evening talk", "")))
                .getData().getRoomInfo().getRoomId();
        FamilyLantaRenViewModel room = new FamilyLantaRenViewModel();
        long guest = backend.login("13800000002");
        live(room.enterRoom(roomId));

        backend.login("13800000001");
        TLCFChatPageEventRes ban = new TLCFChatPageEventRes();
        ban.setFlag(77);
        ban.setData(new TLDCRoomUserOptReq(roomId, guest, 0));
        new ChatEventDispatcher().handleChatPageEvent(ban);
        TestBackend.waitUntil(() -> answer != null);
        assertEquals(answer.getMsg(), 0, answer.getCode());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityRouter.INSTANCE.openFamilyBlacklist(host, roomId);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FamilyLiveBlacklistActivity page = Robolectric.buildActivity(FamilyLiveBlacklistActivity.class, started).setup().get();
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<TLDCBlacklistRep, ?> rows = (BaseQuickAdapter<TLDCBlacklistRep, ?>)
                ((IRecyclerView) page.findViewById(zyxd.ycm.live.R.id.mIRecyclerView)).getAdapter();
        TestBackend.waitUntil(() -> !rows.getData().isEmpty());
        assertEquals(guest, rows.getData().get(0).getUserId());

        backend.login("13800000002");
        assertNotEquals(0, live(room.enterRoom(roomId)).getCode());
        backend.login("13800000001");
        TestBackend.waitUntil(() -> rows.getViewByPosition(0, com.laiyue.hu.R.id.blacklistTv) != null);
        rows.getViewByPosition(0, com.laiyue.hu.R.id.blacklistTv).performClick();
        TestBackend.waitUntil(() -> rows.getData().isEmpty());
        backend.login("13800000002");
        assertEquals(0, live(room.enterRoom(roomId)).getCode());
    }
}
