package zyxd.ycm.av.ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import androidx.lifecycle.LiveData;
import app.home.ChatEventDispatcher;
import app.net.LiveApiService;
import com.jaltavel.baselibrary.bean.RoomCreateReq;
import com.jaltavel.baselibrary.bean.TLDCFamilyUserInfo;
import com.jaltavel.baselibrary.bean.TLDCMicUserInfo;
import com.jaltavel.baselibrary.bean.TLDCRoomUserOptReq;
import com.jaltavel.baselibrary.event.TLCFChatPageEventRes;
import com.jaltavel.baselibrary.event.TLCFChatPageEventRsp;
import com.jaltavel.baselibrary.utils.http.RequestManagerNew;
import com.jaltavel.baselibrary.utils.http.XRequestBack;
import java.util.concurrent.atomic.AtomicReference;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.TestBackend;
import zyxd.ycm.av.ui.create.FamilyVoiceCreateViewModel;

/**
 * The room user card's owner/admin options, sent as the card sends them (events 80 admin, 78 mute, 79 kick to the
 * dispatcher MainActivity holds): the owner makes a guest admin, whose room view then reports the admin role; the
 * admin mutes another guest, whose card shows the mute, then kicks them: out of the room and refused re-entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomUserCardBackendTest {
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

    private void card(int flag, long roomId, long user, int optType) throws Exception {
        answer = null;
        TLCFChatPageEventRes event = new TLCFChatPageEventRes();
        event.setFlag(flag);
        event.setData(new TLDCRoomUserOptReq(roomId, user, optType));
        new ChatEventDispatcher().handleChatPageEvent(event);
        TestBackend.waitUntil(() -> answer != null);
        assertEquals(answer.getMsg(), 0, answer.getCode());
    }

    @Test
    public void anAdminMadeByTheOwnerMutesAndKicksAGuest() throws Exception {
        LiveApiService.ApiHolder.setApi(null);
        EventBus.getDefault().register(this);
        backend.login("13800000001");
        long roomId = live(new FamilyVoiceCreateViewModel().createRoom(new RoomCreateReq("1", false, "Evening talk", "")))
                .getData().getRoomInfo().getRoomId();
        FamilyLantaRenViewModel room = new FamilyLantaRenViewModel();
        long admin = backend.login("13800000002");
        live(room.enterRoom(roomId));
        long guest = backend.login("13800000003");
        live(room.enterRoom(roomId));

        backend.login("13800000001");
        card(80, roomId, admin, 0);
        backend.login("13800000002");
        assertEquals(1, live(room.enterRoom(roomId)).getData().getRoleType());

        card(78, roomId, guest, 0);
        AtomicReference<TLDCFamilyUserInfo> seen = new AtomicReference<>();
        RequestManagerNew.familyUserInfo(guest, roomId, 1, new XRequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int index) {
                seen.set((TLDCFamilyUserInfo) data);
            }
        });
        TestBackend.waitUntil(() -> seen.get() != null);
        assertTrue(seen.get().isMuted());

        card(79, roomId, guest, 0);
        for (TLDCMicUserInfo u : live(room.getOnlineUsers(roomId)).getData().getUserList()) assertNotEquals(guest, u.getUserId());
        backend.login("13800000003");
        assertFalse(live(room.enterRoom(roomId)).getCode() == 0);
    }
}
