package zyxd.ycm.av.ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import ak.VoiceSeatAdapter;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import app.media.ActivityUtils;
import com.jaltavel.baselibrary.bean.TLDCMicUserInfo;
import com.jaltavel.baselibrary.widget.IRecyclerView;
import zyxd.ycm.live.ui.family.square.FamilyChatRoomFragment;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;
import com.jaltavel.baselibrary.bean.TLDCRoomTypeEnum;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.chat.FamilyDialogOptAdapter;
import app.chat.message.MessageListenerHub;
import androidx.lifecycle.LiveData;
import app.auction.LiveAudioHelper;
import app.net.LiveApiService;
import app.request.ApiRequests;
import com.jaltavel.baselibrary.bean.AuctionBidReq;
import com.jaltavel.baselibrary.bean.AuctionEndReq;
import com.jaltavel.baselibrary.bean.RoomCreateReq;
import com.jaltavel.baselibrary.bean.TLDCAnnouncementReq;
import com.jaltavel.baselibrary.bean.TLDCAuctionApplyReq;
import com.jaltavel.baselibrary.bean.TLDCAuctionGuestRsp;
import com.jaltavel.baselibrary.bean.TLDCAuctionUpdateReq;
import com.jaltavel.baselibrary.bean.TLDCHttpResult;
import com.jaltavel.baselibrary.bean.TLDCMicSeatInfo;
import com.jaltavel.baselibrary.bean.TLDCRoomCreateRsp;
import com.jaltavel.baselibrary.bean.TLDCRoomFinishRep;
import com.jaltavel.baselibrary.bean.TLDCSendGiftFamily;
import com.jaltavel.baselibrary.utils.http.RequestManagerNew;
import com.jaltavel.baselibrary.utils.http.XRequestBack;
import com.jaltavel.baselibrary.event.FamilyUserInfoEvent;
import com.tencent.imsdk.v2.V2TIMManager;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.Answer;
import testsupport.TestBackend;
import zyxd.fish.chat.data.bean.TLCFAVCallBean;
import zyxd.ycm.av.ui.create.FamilyVoiceCreateActivity;
import zyxd.ycm.av.ui.create.FamilyVoiceCreateViewModel;
import zyxd.ycm.av.ui.data.LantaRenDataViewModel;

/**
 * Voice rooms and the live auction through the room pages' view models, LiveAudioHelper and
 * RequestManagerNew, against the backend stand-in. Seed user 13800000001 owns the rooms; 13800000002 is a guest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceRoomBackendTest {
    private static final String OWNER = "13800000001", GUEST = "13800000002";
    @Rule
    public final TestBackend backend = new TestBackend();
    private final FamilyLantaRenViewModel room = new FamilyLantaRenViewModel();

    @Before
    public void start() throws Exception {
        LiveApiService.ApiHolder.setApi(null);
    }

    @After
    public void stop() {
        LiveAudioHelper.getInstance().resetRoomState();
    }

    /** Observes a view model answer as a page does and runs the main looper until it is in. */
    private static <T> T live(LiveData<T> data) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        data.observeForever(result::set);
        long end = System.currentTimeMillis() + 30_000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (result.get() == null) throw new AssertionError("no answer from the backend");
        return result.get();
    }

    /** A RequestManagerNew call's outcome: {data, msg, code}. */
    private static Object[] request(Consumer<XRequestBack> call) throws Exception {
        Object[] out = new Object[3];
        boolean[] done = {false};
        call.accept(new XRequestBack((data, msg, code, index) -> {
            out[0] = data;
            out[1] = msg;
            out[2] = code;
            done[0] = true;
        }));
        TestBackend.waitFor(done);
        return out;
    }

    private long openRoom(String type) throws Exception {
        backend.login(OWNER);
        return live(new FamilyVoiceCreateViewModel().createRoom(new RoomCreateReq(type, false, "Evening talk", "")))
                .getData().getRoomInfo().getRoomId();
    }

    private TLDCMicSeatInfo seat(long roomId, int index) throws Exception {
        return live(room.getRoomDetail(roomId)).getData().getMicSeats().get(index);
    }

    /** The guest enters, takes the day's sign-in coins and gives the owner one gift; the owner is logged in again. */
    private void guestGivesTheOwnerOneGift(long roomId) throws Exception {
        long owner = seat(roomId, 0).getUserId();
        long guest = backend.login(GUEST);
        live(room.enterRoom(roomId));
        assertNull(Answer.of(ApiRequests::uploadDaySign).failure);
        request(back -> RequestManagerNew.reportGift(null, new TLDCSendGiftFamily(guest, null, 1, 1,
                Collections.singletonList(owner), roomId), null, 1, back));
        backend.login(OWNER);
    }

    @Test
    public void theCreatePagesAuctionTabSwitchesTheRoomTypeAsItsTypeBoxDoes() throws Exception {
        backend.login(OWNER);
        FamilyVoiceCreateActivity page = Robolectric.buildActivity(FamilyVoiceCreateActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) page.findViewById(zyxd.ycm.av.R.id.subViewPager)).setCurrentItem(1);
        assertEquals(TLDCRoomTypeEnum.FULL_SCREEN_PAI,
                new ViewModelProvider(page).get(FamilyVoiceCreateViewModel.class).getRoomTypeLive().getValue());
    }

    @Test
    public void aNamedRoomOpensWithItsOwnerOnTheHostSeatAndItsTopicIsOfferedNextTime() throws Exception {
        long me = backend.login(OWNER);
        FamilyVoiceCreateViewModel create = new FamilyVoiceCreateViewModel();
        assertNotEquals(0, live(create.createRoom(new RoomCreateReq("1", false, " ", ""))).getCode());
        TLDCRoomCreateRsp made = live(create.createRoom(new RoomCreateReq("1", false, "Evening talk", ""))).getData();
        assertEquals("Evening talk", made.getRoomInfo().getRoomName());
        assertEquals(me, made.getMicSeats().get(0).getUserId());
        create.fetchRoomCreateConfig();
        assertEquals("Evening talk", live(create.getLiveConfigLive()).getLiveConfig().getTopicText());
    }

    @Test
    public void aGuestEntersThroughTheAudioHelperAndOnlyTheOwnerClosesTheRoom() throws Exception {
        long roomId = openRoom("1");
        long guest = backend.login(GUEST);
        LiveAudioHelper helper = LiveAudioHelper.getInstance();
        Object[] entered = request(back -> helper.enterRoom(roomId, back));
        assertEquals(0, (int) entered[2]);
        assertEquals(roomId, helper.getRoomInfo().getRoomInfo().getRoomId());
        assertTrue(live(room.getOnlineUsers(roomId)).getData().getUserList().stream().anyMatch(u -> u.getUserId() == guest));
        assertNotEquals(0, (int) request(helper::destroyRoom)[2]);
        backend.login(OWNER);
        Object[] closed = request(helper::destroyRoom);
        assertEquals(String.valueOf(closed[1]), 0, (int) closed[2]);
        assertNotNull(((TLDCRoomFinishRep) closed[0]).getStats());
        assertNull(helper.getRoomInfo());
        assertEquals(3001, live(room.getRoomDetail(roomId)).getCode());
    }

    @Test
    public void aGuestTakesJumpsAndIsKickedOffASeatButNeverTakesTheHostSeat() throws Exception {
        long roomId = openRoom("1");
        long guest = backend.login(GUEST);
        live(room.enterRoom(roomId));
        assertNotEquals(0, live(room.takeMic(roomId, 0)).getCode());
        assertEquals(0, live(room.takeMic(roomId, 2)).getCode());
        assertEquals(0, live(room.jumpMic(roomId, 3)).getCode());
        assertEquals(0, seat(roomId, 2).getUserId());
        assertEquals(guest, seat(roomId, 3).getUserId());
        assertEquals(0, live(room.muteSelf(roomId, true)).getCode());
        assertTrue(seat(roomId, 3).isMicMuted() || seat(roomId, 3).isMuted());
        backend.login(OWNER);
        assertEquals(0, live(room.kickOffMic(roomId, guest)).getCode());
        assertEquals(0, seat(roomId, 3).getUserId());
    }

    @Test
    public void onlyTheOwnerEditsTheNoticeAndClearsHeartValues() throws Exception {
        long roomId = openRoom("1");
        backend.login(GUEST);
        live(room.enterRoom(roomId));
        assertNotEquals(0, live(room.updateAnnouncement(new TLDCAnnouncementReq(roomId, "be kind"))).getCode());
        assertNotEquals(0, live(room.clearHeartValue(roomId)).getCode());
        backend.login(OWNER);
        assertEquals(0, live(room.updateAnnouncement(new TLDCAnnouncementReq(roomId, "be kind"))).getCode());
        assertEquals("be kind", live(room.getRoomDetail(roomId)).getData().getRoomInfo().getAnnouncement());
        assertEquals(0, live(room.clearHeartValue(roomId)).getCode());
    }

    @Test
    public void anApprovedGuestIsAuctionedAndTheRoundEndsWithTheHighestBid() throws Exception {
        long roomId = openRoom("paipai_chat_10");
        long guest = backend.login(GUEST);
        live(room.enterRoom(roomId));
        assertEquals(0, live(room.auctionApply(new TLDCAuctionApplyReq(roomId, 1, 7, 302, 1))).getCode());
        backend.login(OWNER);
        TLDCAuctionGuestRsp app = live(room.getAuctionGuest(roomId)).getData().getApplicationList().get(0);
        assertEquals(guest, app.getGuestUserId());
        assertEquals(0, live(room.agreeAuction(new TLDCAuctionUpdateReq(roomId, app.getApplicationId()))).getCode());
        backend.login(GUEST);
        assertEquals(0, live(room.takeMic(roomId, 9)).getCode());
        long round = seat(roomId, 9).getAuctionInfo().getRoundId();
        backend.login("13800000004");
        live(room.enterRoom(roomId));
        assertNotEquals(0, live(room.placeAuctionBid(new AuctionBidReq(roomId, round, 0, 0))).getCode());
        assertEquals(0, live(room.placeAuctionBid(new AuctionBidReq(roomId, round, 2, 2))).getCode());
        assertEquals(2, seat(roomId, 9).getAuctionInfo().getCurrentHighestBid());
        backend.imLogin(OWNER);
        MessageListenerHub.INSTANCE.register();
        AuctionLantaRenActivity host = Robolectric.buildActivity(AuctionLantaRenActivity.class,
                new Intent().putExtra("key_room_id", roomId)).setup().get();
        TestBackend.waitUntil(() -> !host.getGroupTxId().isEmpty());
        assertEquals(0, live(room.endAuction(new AuctionEndReq(roomId, round))).getCode());
        assertEquals(0, seat(roomId, 9).getUserId());
        // The room hears the end and shows the winner's card.
        TestBackend.waitUntil(() -> host.findViewById(zyxd.ycm.av.R.id.congratsTv) != null);
        assertEquals("恭喜远山成为晨光的7天", ((TextView) host.findViewById(zyxd.ycm.av.R.id.congratsTv)).getText().toString());
        host.release();
    }

    @Test
    public void theHostOnTheHostSeatManagesGuestsOnceTheGuideIsPassedAndAGuestMayApply() throws Exception {
        long roomId = openRoom("paipai_chat_10");
        AuctionLantaRenActivity host = Robolectric.buildActivity(AuctionLantaRenActivity.class,
                new Intent().putExtra("key_room_id", roomId)).setup().get();
        TestBackend.waitUntil(() -> host.findViewById(zyxd.ycm.av.R.id.guideFirstLayout).getVisibility() == View.VISIBLE);
        host.findViewById(zyxd.ycm.av.R.id.guideNextView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("嘉宾管理", ((TextView) host.findViewById(zyxd.ycm.av.R.id.guestBtnTv)).getText().toString());
        host.release();
        backend.login(GUEST);
        AuctionLantaRenActivity guest = Robolectric.buildActivity(AuctionLantaRenActivity.class,
                new Intent().putExtra("key_room_id", roomId)).setup().get();
        TextView button = guest.findViewById(zyxd.ycm.av.R.id.guestBtnTv);
        // The button offers 成为嘉宾 before the room is in too; the page's own entering answers first.
        TestBackend.waitUntil(() -> !guest.getGroupTxId().isEmpty());
        TestBackend.waitUntil(() -> "成为嘉宾".contentEquals(button.getText()));
        guest.release();
    }

    @Test
    public void aGuestWhoHasNotAppliedIsOfferedToBecomeAGuestInTheGuestList() throws Exception {
        long roomId = openRoom("paipai_chat_10");
        backend.login(GUEST);
        AuctionLantaRenActivity guest = Robolectric.buildActivity(AuctionLantaRenActivity.class,
                new Intent().putExtra("key_room_id", roomId)).setup().get();
        TestBackend.waitUntil(() -> !guest.getGroupTxId().isEmpty());
        guest.findViewById(zyxd.ycm.av.R.id.guestListTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.waitUntil(() -> {
            androidx.fragment.app.Fragment dialog = guest.getSupportFragmentManager().findFragmentByTag("roomOnlineFragment");
            View list = dialog == null ? null : dialog.getView();
            TextView apply = list == null ? null : list.findViewById(zyxd.ycm.av.R.id.mGuestTv);
            return apply != null && apply.getVisibility() == View.VISIBLE && "成为嘉宾".contentEquals(apply.getText());
        });
        guest.release();
    }

    @Test
    public void aGiftInTheRoomIsPaidForAndRaisesTheSeatedReceiversHeartValue() throws Exception {
        long roomId = openRoom("1");
        long owner = seat(roomId, 0).getUserId();
        long guest = backend.login(GUEST);
        live(room.enterRoom(roomId));
        TLDCSendGiftFamily rose = new TLDCSendGiftFamily(guest, null, 1, 1, Collections.singletonList(owner), roomId);
        assertEquals(5, (int) request(back -> RequestManagerNew.reportGift(null, rose, null, 1, back))[2]);
        assertNull(Answer.of(ApiRequests::uploadDaySign).failure);
        assertEquals(0, (int) request(back -> RequestManagerNew.reportGift(null, rose, null, 1, back))[2]);
        assertEquals(1, seat(roomId, 0).getUserInfo().getHeartValue());
    }

    @Test
    public void theOwnersDayShowsTheGiftsOfTheirRoom() throws Exception {
        long roomId = openRoom("1");
        guestGivesTheOwnerOneGift(roomId);
        String today = LocalDate.now().toString();
        assertEquals("1", live(new LantaRenDataViewModel().queryDailyDayData(today)).getData().getGiftData().getTotalGiftCoins());
    }

    /** A new room whose seat 1 the guest took, open on its owner's room page. */
    private FamilyLantaRenActivity ownersPageWithAGuestOnSeatOne() throws Exception {
        long roomId = openRoom("1");
        backend.login(GUEST);
        live(room.enterRoom(roomId));
        live(room.takeMic(roomId, 1));
        backend.login(OWNER);
        FamilyLantaRenActivity page = Robolectric.buildActivity(FamilyLantaRenActivity.class,
                new Intent().putExtra("key_room_id", roomId)).setup().get();
        TestBackend.waitUntil(() -> !page.getGroupTxId().isEmpty());
        return page;
    }

    @Test
    public void theOwnerTappingASeatedGuestGetsTheGuestsOptionsInThisRoom() throws Exception {
        FamilyLantaRenActivity page = ownersPageWithAGuestOnSeatOne();
        long guest = page.findMicSeat(1).getUserId();
        page.onFamilyUserInfoEvent(new FamilyUserInfoEvent(guest, 1));
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                || ShadowToast.getTextOfLatestToast() != null);
        assertNull(ShadowToast.getTextOfLatestToast());
        // The card's 管理 button: the owner's options for the guest in this room.
        Dialog card = ShadowDialog.getLatestDialog();
        card.findViewById(zyxd.fish.chat.R.id.userOptLayout).performClick();
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != card);
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(zyxd.fish.chat.R.id.optListView);
        List<?> shown = ((FamilyDialogOptAdapter) options.getAdapter()).getData();
        assertTrue(shown.toString(), shown.contains("禁言1小时") && shown.contains("踢出房间"));
        page.release();
    }

    @Test
    public void theNoticePopupOpensTheEditorWithTheRoomsNotice() throws Exception {
        long roomId = openRoom("1");
        live(room.updateAnnouncement(new TLDCAnnouncementReq(roomId, "be kind")));
        FamilyLantaRenActivity page = Robolectric.buildActivity(FamilyLantaRenActivity.class,
                new Intent().putExtra("key_room_id", roomId)).setup().get();
        TestBackend.waitUntil(() -> !page.getGroupTxId().isEmpty());
        page.getDropdownPopupOf().getContentView().performClick();
        Intent editor = shadowOf(page).getNextStartedActivity();
        assertEquals(VoiceNoticeEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("be kind", editor.getStringExtra("key_content"));
        page.release();
    }

    @Test
    public void theHeartResetDialogClearsTheSeatsHeartValues() throws Exception {
        long roomId = openRoom("1");
        guestGivesTheOwnerOneGift(roomId);
        FamilyLantaRenActivity page = Robolectric.buildActivity(FamilyLantaRenActivity.class,
                new Intent().putExtra("key_room_id", roomId)).setup().get();
        TestBackend.waitUntil(() -> !page.getGroupTxId().isEmpty());
        page.onShowHeartRestDialog();
        ShadowDialog.getLatestDialog().findViewById(zyxd.ycm.av.R.id.resetBtn).performClick();
        TestBackend.waitUntil(() -> page.getVoiceUsers().get(0).getUserInfo().getHeartValue() == 0);
        assertEquals(0, seat(roomId, 0).getUserInfo().getHeartValue());
        page.release();
    }

    @Test
    public void theRoomsGiftPanelOffersTheSeatedUsersByTheirSeats() throws Exception {
        long roomId = openRoom("1");
        backend.login(GUEST);
        FamilyLantaRenActivity page = Robolectric.buildActivity(FamilyLantaRenActivity.class,
                new Intent().putExtra("key_room_id", roomId)).setup().get();
        TestBackend.waitUntil(() -> !page.getGroupTxId().isEmpty());
        page.onGiftClick(0);
        View panel = page.findViewById(zyxd.fish.chat.R.id.mGiftPanel);
        TestBackend.waitUntil(() -> panel.getVisibility() == View.VISIBLE);
        RecyclerView receivers = panel.findViewById(zyxd.fish.chat.R.id.multipleUserListView);
        TestBackend.waitUntil(() -> receivers.getChildCount() == 1);
        assertEquals("房", ((TextView) receivers.getChildAt(0).findViewById(zyxd.fish.chat.R.id.roleTv)).getText().toString());
        // Each seat is one cell of the strip, so the users after the first can be picked too.
        int cell = receivers.getChildAt(0).getWidth();
        assertTrue(cell + " of " + receivers.getWidth(), cell > 0 && cell < receivers.getWidth() / 2);
        page.release();
    }

    @Test
    public void theOwnerEndingTheRoomTakesAGuestOutThroughTheRoomsReadAgainCommandAndOffHerRoomList() throws Exception {
        long roomId = openRoom("1");
        V2TIMManager.getInstance().logout(null);
        backend.imLogin(GUEST);
        MessageListenerHub.INSTANCE.register();
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FamilyChatRoomFragment.Companion.create(0, false)).commitNow();
        RecyclerView rooms = ((IRecyclerView) home.findViewById(zyxd.ycm.av.R.id.mIRecyclerView)).getRecyclerView();
        // The banner and the room.
        TestBackend.waitUntil(() -> rooms.getAdapter().getItemCount() == 2);
        FamilyLantaRenActivity page = Robolectric.buildActivity(FamilyLantaRenActivity.class,
                new Intent().putExtra("key_room_id", roomId)).setup().get();
        TestBackend.waitUntil(() -> !page.getGroupTxId().isEmpty());
        backend.login(OWNER);
        assertEquals(0, (int) request(back -> RequestManagerNew.destroyRoom(roomId, back))[2]);
        TestBackend.waitUntil(page::isFinishing);
        assertEquals(1, rooms.getAdapter().getItemCount());
        home.finish();
        V2TIMManager.getInstance().logout(null);
    }

    /** The list of the owner's open online dialog's tab: 0 在线用户, 1 麦位管理. */
    private static RecyclerView onlineTab(FamilyLantaRenActivity page, int tab) {
        ViewPager pager = page.getOnlineDialogOf().getView().findViewById(zyxd.ycm.av.R.id.viewPager);
        View list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(zyxd.ycm.av.R.id.mIRecyclerView);
        return ((IRecyclerView) list).getRecyclerView();
    }

    @Test
    public void theMicListMutesAndTakesOffOthersOnlyAndTheOpenOnlineTabFollows() throws Exception {
        FamilyLantaRenActivity page = ownersPageWithAGuestOnSeatOne();
        long guest = page.findMicSeat(1).getUserId();
        page.showOnlineDialog(1, -1);
        shadowOf(Looper.getMainLooper()).idle();
        // The owner's row (host seat) and the guest's: 抱下麦 on the guest's only.
        TestBackend.waitUntil(() -> onlineTab(page, 1).getChildCount() == 2);
        assertEquals(View.GONE, onlineTab(page, 1).getChildAt(0).findViewById(zyxd.ycm.av.R.id.cancelTv).getVisibility());
        assertTrue(onlineTab(page, 1).getChildAt(1).findViewById(zyxd.ycm.av.R.id.cancelTv).isShown());
        // 禁麦 turns his row to 取消; 抱下麦 then brings him onto the open 在线用户 tab.
        onlineTab(page, 1).getChildAt(1).findViewById(zyxd.ycm.av.R.id.inviteTv).performClick();
        TestBackend.waitUntil(() -> "取消".contentEquals(((TextView) onlineTab(page, 1).getChildAt(1).findViewById(zyxd.ycm.av.R.id.inviteTv)).getText()));
        ActivityUtils.resetCooldown18();
        onlineTab(page, 1).getChildAt(1).findViewById(zyxd.ycm.av.R.id.cancelTv).performClick();
        TestBackend.waitUntil(() -> onlineTab(page, 0).getAdapter().getItemCount() == 1);
        assertEquals(guest, ((TLDCMicUserInfo) ((VoiceSeatAdapter) onlineTab(page, 0).getAdapter()).getItem(0)).getUserId());
        page.release();
    }

    @Test
    public void anInviteFromTheOnlineListNamesNoSeatAndIsAcceptedOnTheFirstFreeSeat() throws Exception {
        long roomId = openRoom("1");
        long guest = backend.login(GUEST);
        app.media.ScreenUtils.INSTANCE.init(org.robolectric.RuntimeEnvironment.getApplication()); // as App does on start
        FamilyLantaRenActivity page = Robolectric.buildActivity(FamilyLantaRenActivity.class,
                new Intent().putExtra("key_room_id", roomId)).setup().get();
        TestBackend.waitUntil(() -> !page.getGroupTxId().isEmpty());
        TLCFAVCallBean invite = new TLCFAVCallBean(roomId, 0);
        invite.setSeatIndex(-1);
        page.onAvCall(invite);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(zyxd.ycm.av.R.id.btn_sure).performClick();
        for (long end = System.currentTimeMillis() + 30_000; seat(roomId, 1).getUserId() != guest && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertEquals(guest, seat(roomId, 1).getUserId());
        page.release();
    }

    @Test
    public void theAuctionsInviteIconOpensTheOnlineListToInviteFrom() throws Exception {
        long roomId = openRoom("paipai_chat_10");
        AuctionLantaRenActivity host = Robolectric.buildActivity(AuctionLantaRenActivity.class,
                new Intent().putExtra("key_room_id", roomId)).setup().get();
        TestBackend.waitUntil(() -> !host.getGroupTxId().isEmpty());
        host.updateSeatState(-1, 0, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(host.getOnlineDialogOf());
        host.release();
    }

    @Test
    public void theOwnersLeaveSheetKeepsItsEndOptionWhenThePageIsRecreated() {
        org.robolectric.android.controller.ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(new zyxd.ycm.av.dialog.LantaRenFinishDialog(true), "roomFinishDialog").commitNow();
        host.recreate();
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                host.get().getSupportFragmentManager().findFragmentByTag("roomFinishDialog");
        assertEquals(View.VISIBLE, sheet.requireView().findViewById(zyxd.ycm.av.R.id.firstOption).getVisibility());
    }
}
