package zyxd.ycm.av.ui.room;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.jaltavel.baselibrary.bean.TLDCFamilyGiftUser;
import com.jaltavel.baselibrary.bean.TLDCFamilyUserInfo;
import com.jaltavel.baselibrary.bean.TLDCGift;
import com.jaltavel.baselibrary.bean.TLDCGiftWithTab;
import com.jaltavel.baselibrary.bean.TLDCGold;
import com.jaltavel.baselibrary.bean.TLDCHttpResult;
import com.jaltavel.baselibrary.bean.TLDCMicSeatInfo;
import com.jaltavel.baselibrary.bean.TLDCMicUserInfo;
import com.jaltavel.baselibrary.bean.TLDCMoreFunctionRequest;
import com.jaltavel.baselibrary.bean.TLDCRoomCreateRsp;
import com.jaltavel.baselibrary.bean.TLDCRoomFinishRep;
import com.jaltavel.baselibrary.bean.TLDCRoomInfoRsp;
import com.jaltavel.baselibrary.bean.VoiceOptBean;
import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.event.FamilyUserInfoEvent;
import com.jaltavel.baselibrary.event.LiveFinishEvent;
import com.jaltavel.baselibrary.service.ForegroundNotificationService;
import com.jaltavel.baselibrary.utils.http.RequestManagerNew;
import com.jaltavel.baselibrary.utils.http.XRequestBack;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.auction.LiveAudioHelper;
import app.auction.RoomInfoListener;
import app.auction2.HeartRestDialog;
import app.binding.FamilyLantaRenBinding;
import app.chat.im.ChatPanelListener;
import app.chat.im.ImFailCallback;
import app.chat.message.MessageSender2;
import app.media.AppConfig;
import app.media.KvStore;
import app.media.ToastUtil;
import message.Base64Decoder;
import app.room.listener.RoomEventListener;
import app.room.ui.LantaRenShortcutAdapter;
import app.room.ui.TrtcRoomListener;
import app.util.RemarkNameCache;
import family.redpacket.FamilyRedPacketPresenter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import lantaren.AvCallListener;
import lantaren.MicInviteManager;
import lantaren.QuickMatchState;
import zyxd.fish.chat.data.bean.TLCFAVCallBean;
import zyxd.fish.chat.data.bean.TLCFMsgBean;
import zyxd.fish.chat.gift.GiftPanel;
import zyxd.ycm.av.R;
import zyxd.ycm.av.dialog.LantaRenFinishDialog;
import zyxd.ycm.av.ui.online.LantaRenOnlineDialog;
import zyxd.ycm.av.view.LantaRenMicPanel;
import zyxd.ycm.basic.core.BaseVBMActivity;

/**
 * 家族语音房页面: enters the room (from key_room_info, or key_room_id through live/enter), joins its
 * TRTC room and family IM group, shows the seats, messages and notice, and runs the seat, mic and
 * leave actions. The auction room extends it.
 */
public class FamilyLantaRenActivity extends BaseVBMActivity<FamilyLantaRenBinding, FamilyLantaRenViewModel>
        implements RoomEventListener, RoomInfoListener, AvCallListener, ChatPanelListener {

    private long roomId;
    private TLDCRoomCreateRsp roomCreateRsp;
    private LantaRenMicPanel micPanel;
    private boolean micPanelBound;
    private FamilyRedPacketPresenter presenter;
    private LantaRenOnlineDialog onlineDialog;
    private LantaRenFinishDialog finishDialog;
    private PopupWindow dropdownPopup;
    private final SeatMenu seatMenu = new SeatMenu();
    private boolean released;
    private final TrtcRoomListener trtcListener = new TrtcRoomListener(this);

    /** Messages of the room's group go to the message list; the sender's own come through handleSentMessage. */
    private final V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            String groupId = getGroupTxId();
            if (msg != null && !TextUtils.isEmpty(groupId) && groupId.equals(msg.getGroupID())) {
                // The server's own messages carry room commands (1 read the room again, 2 a manager closed a mic,
                // 3 took someone off the mic, 4 put someone out), heard as the room's commands.
                if ("administrator".equals(msg.getSender())) {
                    String json = Base64Decoder.getCustomData(msg);
                    JsonObject cmd = json.isEmpty() ? null : JsonParser.parseString(json).getAsJsonObject();
                    if (cmd != null && cmd.has("cmd")) trtcListener.onRecvCustomCmdMsg(null, cmd.get("cmd").getAsInt(), 0, msg.getCustomElem().getData());
                } else addRoomMessage(msg);
            }
        }
    };

    @Override
    public FamilyLantaRenBinding createContentBinding() {
        return FamilyLantaRenBinding.inflate(getLayoutInflater());
    }

    @Override
    public Class<FamilyLantaRenViewModel> getViewModelClass() {
        return FamilyLantaRenViewModel.class;
    }

    @Override
    protected boolean hasNavBar() {
        return false;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initViews() {
        super.initViews();
        FamilyLantaRenBinding binding = getBinding2();
        binding.backgroundIv.setImageResource(getRoomBackgroundRes());
        binding.roomMessageView.setupRecyclerView();
        binding.mGiftDisplayView.attachViews();
        initMicPanel();
        View top = getTopView();
        if (top != null) {
            binding.contentLayout.addView(top);
        }
        presenter = new FamilyRedPacketPresenter(this);
        getViewModel2().getMoreFunctions().observe(this, rsp -> presenter.showMoreToolsDialog(rsp));
        binding.roomHeadView.setListener(new HeadListener());
        binding.bottomView.setListener(new BottomListener());
        binding.messageSendTv.setOnClickListener(new SendClickListener(binding.messageSendTv, 500, binding, this));
        binding.noticeTv.setOnClickListener(new DropdownToggleClickListener(binding.noticeTv, 500, this, binding));
        new ApplyInputAction(this, binding).invoke();

        LiveAudioHelper helper = LiveAudioHelper.getInstance();
        helper.attachActivity(this);
        helper.setTrtcListener(trtcListener);
        helper.setRoomInfoListener(this);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
        MicInviteManager.INSTANCE.addListener(this);

        TLDCRoomCreateRsp fromIntent = getIntent().getParcelableExtra("key_room_info");
        // Opened again without a room (the notification, the floating room): the room the user is in.
        if (fromIntent == null && !getIntent().hasExtra("key_room_id")) fromIntent = LiveAudioHelper.getInstance().getRoomInfo();
        if (fromIntent != null && fromIntent.getRoomInfo() != null) {
            onRoomEntered(fromIntent);
        } else {
            roomId = getIntent().getLongExtra("key_room_id", 0L);
            getViewModel2().enterRoom(roomId).observe(this, result -> {
                if (result.isSuccess() && result.getData() != null) {
                    onRoomEntered(result.getData());
                } else {
                    ToastUtil.showMessage(result.getMsg());
                    release();
                    finish();
                }
            });
        }
    }

    private void onRoomEntered(@NonNull TLDCRoomCreateRsp rsp) {
        roomCreateRsp = rsp;
        TLDCRoomInfoRsp info = rsp.getRoomInfo();
        if (info != null) {
            roomId = info.getRoomId();
            presenter.bindRoom(roomId, getGroupTxId(), info.getFamilyId(), rsp.getRedPacketConfig());
        }
        LiveAudioHelper helper = LiveAudioHelper.getInstance();
        helper.prepareEnterRoom(rsp.isOnMicOnline() ? 20 : 21);
        helper.enterRtcRoom(rsp);
        KvStore.INSTANCE.putLong("key_family_voice_active_time", System.currentTimeMillis());
        // Keeps the room's audio going while the app is in the background; a tap comes back here.
        ForegroundNotificationService.Companion.start(this, getClass());
        refreshRoomInfo();
        getViewModel2().getRoomShortcuts().observe(this, result -> {
            if (result.isSuccess() && result.getData() != null) {
                LantaRenShortcutAdapter adapter = new LantaRenShortcutAdapter();
                adapter.setOnItemClickListener((a, v, position) -> sendMessageText(adapter.getItem(position).getMessageText()));
                adapter.setList(result.getData());
                getBinding2().quickListView.setAdapter(adapter);
            }
        });
    }

    // ---- room data ----

    public long getRoomId() {
        return roomId;
    }

    public TLDCRoomCreateRsp getRoomCreateRsp() {
        return roomCreateRsp;
    }

    public String getGroupTxId() {
        TLDCRoomInfoRsp info = roomCreateRsp == null ? null : roomCreateRsp.getRoomInfo();
        return info == null || info.getGroupTxId() == null ? "" : info.getGroupTxId();
    }

    /** The room is not loaded yet, or the page is leaving: taps on seats and buttons do nothing. */
    public boolean isInputBlocked() {
        return roomCreateRsp == null || released || isFinishing();
    }

    public int getRoomBackgroundRes() {
        return R.mipmap.laiyuecom_bg_family_voice_room;
    }

    public boolean isAuctionMode() {
        return false;
    }

    /** Seats 0 (host) and 9 (guest) have their own meaning only in the auction room. */
    public boolean isMultiSeatMode() {
        return isAuctionMode();
    }

    public View getTopView() {
        return null;
    }

    public ViewBinding getViewBinding2() {
        return getBinding2();
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewBinding> T getViewBinding() {
        return (T) getBinding2();
    }

    public FamilyLantaRenViewModel getViewModel2() {
        return getViewModel();
    }

    public QuickMatchState getVoiceEngine() {
        return LiveAudioHelper.getInstance().getRtcHelper();
    }

    public List<TLDCMicSeatInfo> getVoiceUsers() {
        if (micPanel != null) return micPanel.getVoiceUsers();
        if (roomCreateRsp != null && roomCreateRsp.getMicSeats() != null) return roomCreateRsp.getMicSeats();
        return Collections.emptyList();
    }

    public TLDCMicSeatInfo findMicSeat(int seatIndex) {
        if (roomCreateRsp == null || roomCreateRsp.getMicSeats() == null) return null;
        for (TLDCMicSeatInfo seat : roomCreateRsp.getMicSeats()) {
            if (seat.getSeatIndex() == seatIndex) return seat;
        }
        return null;
    }

    public TLDCMicSeatInfo getSeatZeroInfo() {
        return findMicSeat(0);
    }

    public TLDCMicSeatInfo getSeatNineInfo() {
        return findMicSeat(9);
    }

    /** The current user holds the host seat (0). */
    public boolean isSeatZeroOccupied() {
        TLDCMicSeatInfo seat = getSeatZeroInfo();
        return seat != null && RemarkNameCache.isCurrentUser(seat.getUserId());
    }

    public boolean isSeatNineOccupied() {
        TLDCMicSeatInfo seat = getSeatNineInfo();
        return seat != null && seat.getUserId() != 0L;
    }

    public boolean isRoomOwner() {
        return roomCreateRsp != null && roomCreateRsp.getRoleType() == 2;
    }

    /** Owner, admin and host manage seats and users. */
    public boolean canManageRoom() {
        return roomCreateRsp != null && roomCreateRsp.getRoleType() > 0;
    }

    public boolean isAnchor() {
        return isRoomOwner();
    }

    /** The current user holds a seat. */
    public boolean isRoomOnMic() {
        return roomCreateRsp != null && roomCreateRsp.isOnMicOnline();
    }

    /** The local audio is published (anchor role). */
    public boolean isCallConnected() {
        return getVoiceEngine().getMicState() == 20;
    }

    public LantaRenMicPanel getMicPanel() {
        return micPanel;
    }

    public void setMicPanel(LantaRenMicPanel panel) {
        micPanel = panel;
        micPanelBound = false;
    }

    public void initMicPanel() {
        if (getMicPanel() == null) {
            setMicPanel(new LantaRenMicPanel(this));
            getBinding2().lantaRenMicLayout.removeAllViews();
            getBinding2().lantaRenMicLayout.addView(micPanel);
        }
    }

    public SeatMenu getSeatMenu() {
        return seatMenu;
    }

    public LantaRenOnlineDialog getOnlineDialog() {
        return onlineDialog;
    }

    /** The online dialog while it is on screen. */
    public LantaRenOnlineDialog getOnlineDialogOf() {
        return onlineDialog != null && onlineDialog.isAdded() ? onlineDialog : null;
    }

    /** The notice popup shown under the notice button; built once. */
    public PopupWindow getDropdownPopupOf() {
        if (dropdownPopup == null) {
            TextView content = new TextView(this);
            content.setId(R.id.noticeContentTv);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            content.setPadding(padding, padding, padding, padding);
            content.setBackgroundResource(R.drawable.laiyuecom_corner_voice_room_msg);
            content.setTextColor(0xFFFFFFFF);
            dropdownPopup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            dropdownPopup.setOutsideTouchable(true);
            content.setOnClickListener(v -> {
                if (!canManageRoom()) return;
                dropdownPopup.dismiss();
                TLDCRoomInfoRsp info = roomCreateRsp == null ? null : roomCreateRsp.getRoomInfo();
                startActivity(new Intent(this, VoiceNoticeEditActivity.class).putExtra("key_room_id", roomId)
                        .putExtra("key_content", info == null ? "" : info.getAnnouncement()));
            });
        }
        ((TextView) dropdownPopup.getContentView()).setHint(canManageRoom() ? "点击编辑公告" : "");
        TLDCRoomInfoRsp info = roomCreateRsp == null ? null : roomCreateRsp.getRoomInfo();
        ((TextView) dropdownPopup.getContentView()).setText(info == null ? "" : info.getAnnouncement());
        return dropdownPopup;
    }

    // ---- refreshing ----

    /** Reads the room again from the server and redraws it. */
    public void refreshRoom() {
        if (roomId == 0L) return;
        getViewModel2().getRoomDetail(roomId).observe(this, result -> {
            if (result.isSuccess() && result.getData() != null) {
                roomCreateRsp = result.getData();
                refreshRoomInfo();
            } else if ((result.getCode() == 3001 || result.getCode() == 3008) && !isFinishing()) {
                // The room is gone (its owner ended it): the page leaves once, as the room's sync does, and the room lists drop it.
                ToastUtil.showMessage(result.getMsg());
                EventBus.getDefault().post(new LiveFinishEvent(roomId));
                release();
                finish();
            }
        });
    }

    public void reloadSession() {
        refreshRoom();
    }

    @Override
    public void onRoomInfoChanged(TLDCRoomCreateRsp roomInfo) {
        if (roomInfo == null || released) return;
        roomCreateRsp = roomInfo;
        refreshRoomInfo();
    }

    public void refreshRoomInfo() {
        TLDCRoomCreateRsp rsp = roomCreateRsp;
        if (rsp == null) return;
        FamilyLantaRenBinding binding = getBinding2();
        binding.roomHeadView.setRoomInfo(rsp);
        TLDCRoomInfoRsp info = rsp.getRoomInfo();
        String notice = info == null ? null : info.getAnnouncement();
        // Managers see the notice button even without a notice: its popup opens the notice editor.
        binding.noticeLayout.setVisibility(TextUtils.isEmpty(notice) && !canManageRoom() ? View.GONE : View.VISIBLE);
        binding.familyNameTv.setText(info == null ? "" : info.getRoomName());
        if (micPanel != null) {
            if (!micPanelBound) {
                micPanel.onRoomCreated(rsp, this);
                micPanelBound = true;
            } else {
                micPanel.setList(rsp.getMicSeats() == null ? new ArrayList<>() : rsp.getMicSeats());
            }
        }
        refreshMicState();
        if (onlineDialog != null && onlineDialog.isAdded()) {
            onlineDialog.refreshTabTitles();
            onlineDialog.refreshOnlineFragments();
        }
    }

    /** Puts the RTC role and the bottom bar in line with the seat the user holds, if any. */
    public void refreshMicState() {
        boolean onMic = isRoomOnMic();
        QuickMatchState.onMicSeat = onMic;
        TLDCMicSeatInfo own = null;
        for (TLDCMicSeatInfo seat : getVoiceUsers()) {
            if (RemarkNameCache.INSTANCE.isCurrentUser(seat.getUserId())) own = seat;
        }
        boolean muted = own != null && (own.isMuted() || own.isMicMuted());
        getVoiceEngine().prepare(onMic ? 20 : 21);
        if (onMic) getVoiceEngine().setMuted(muted, false);
        getBinding2().bottomView.setOnMic(onMic, canManageRoom());
        getBinding2().bottomView.setMicEnabled(muted);
    }

    public void refreshSeatInfo(TLDCMicSeatInfo seat) {
        if (micPanel != null && seat != null) micPanel.updateSeat(seat);
    }

    public void setMuteStateOf(boolean muted) {
        getVoiceEngine().setMuted(muted, false);
        getBinding2().bottomView.setMicEnabled(muted);
    }

    // ---- seats ----

    /** Takes the free seat seatIndex. */
    public void requestSeat(int seatIndex) {
        if (isInputBlocked()) return;
        getViewModel2().takeMic(roomId, seatIndex).observe(this, new MicUpCallback<>(this));
    }

    @Override
    public void lockSeat(int eventId) {
        requestSeat(eventId);
    }

    /** Moves the user, already on a seat, to seat eventId. */
    @Override
    public void onSeatKicked(int eventId) {
        if (isInputBlocked()) return;
        getViewModel2().jumpMic(roomId, eventId).observe(this, new MicUpCallback<>(this));
    }

    /** A manager tapped a seat: choose to take it or to invite someone to it. */
    @Override
    public void updateSeatState(int targetIndex, int selectedIndex, boolean isMuted) {
        if (isInputBlocked()) return;
        showSeatOptions(targetIndex, selectedIndex, isMuted);
    }

    public void showSeatOptions(int seatIndex, int selectedIndex, boolean refresh) {
        // No seat (-1, the auction's invite icon): the online list, to invite from.
        if (seatIndex < 0) {
            showOnlineDialog(0, seatIndex);
            return;
        }
        String[] items = isRoomOnMic() ? new String[]{"邀请上麦", "移到此麦位"} : new String[]{"邀请上麦", "自己上麦"};
        Dialog dialog = new AlertDialog.Builder(this).setItems(items, (d, which) -> {
            if (which == 0) {
                showOnlineDialog(0, seatIndex);
            } else if (isRoomOnMic()) {
                onSeatKicked(seatIndex);
            } else {
                requestSeat(seatIndex);
            }
        }).create();
        addDialog(dialog);
        dialog.show();
    }

    public void showOnlineDialog(int tab, int seatIndex) {
        onlineDialog = new LantaRenOnlineDialog(this, roomId, seatIndex, tab);
        onlineDialog.show(getSupportFragmentManager(), "roomOnlineDialog");
    }

    /** Leaves the seat the user holds. */
    public void leaveMic() {
        getViewModel2().takeOffMic(roomId).observe(this, result -> {
            if (result.isSuccess()) {
                getVoiceEngine().clearRtc();
                ToastUtil.showMessage("已成功下麦");
                refreshRoom();
            } else {
                ToastUtil.showMessage(result.getMsg());
            }
        });
    }

    /** A manager takes userId off the mic. */
    public void downMicUser(long userId, Callback callback) {
        getViewModel2().kickOffMic(roomId, userId).observe(this, result -> {
            if (result.isSuccess()) {
                callback.callback();
                refreshRoom();
            } else {
                ToastUtil.showMessage(result.getMsg());
            }
        });
    }

    /** Invites userId to seat seatType (as auction guest when isGuest: the guest seat 9). */
    @Override
    public void sendRedPacket(long totalAmount, int count, int group, boolean type, @NonNull Callback callback) {
        int seat = type ? 9 : group;
        TLCFAVCallBean bean = new TLCFAVCallBean(roomId, 0);
        bean.setInviteUser(totalAmount);
        bean.setSeatIndex(seat);
        bean.setGuestInvite(type);
        MicInviteManager.INSTANCE.hostInvite(bean, roomId, seat, callback);
    }

    /** A manager mutes or unmutes the mic of userId. */
    @Override
    public void sendGift(long giftId, boolean flag, Callback callback) {
        getViewModel2().adminMuteMic(roomId, giftId, flag).observe(this, result -> {
            if (result.isSuccess()) {
                if (callback != null) callback.callback();
            } else {
                ToastUtil.showMessage(result.getMsg());
            }
        });
    }

    /** The user mutes or unmutes the own mic. */
    @Override
    public void toggleMic(boolean disableMic, @NonNull Callback callback) {
        getViewModel2().muteSelf(roomId, disableMic).observe(this, result -> {
            if (result.isSuccess()) {
                setMuteStateOf(disableMic);
                callback.callback();
            } else {
                ToastUtil.showMessage(result.getMsg());
            }
        });
    }

    @Override
    public void updateMicUser(@NonNull TLDCMicUserInfo info) {
        presenter.getRedPacketManager().loadUserInfo(info.getUserId(), null, 0, null, 0L);
    }

    /** A tap on a user in the room opens the user's card, knowing what the current user may do in this room. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFamilyUserInfoEvent(FamilyUserInfoEvent event) {
        presenter.updateVoiceOption(event.getUserId(), new VoiceOptBean(isRoomOwner(), canManageRoom()));
    }

    /** The card's options button: the room's options for that user (mute, kick, admin, ban list). */
    @Override
    public void onUserOptClick(long customerId, TLDCFamilyUserInfo user) {
        presenter.getRedPacketManager().loadUserInfo(customerId, new VoiceOptBean(isRoomOwner(), canManageRoom()), 2, null, 0L);
    }

    /** An invitation to a seat arrived for the current user. */
    @Override
    public void onAvCall(@NonNull TLCFAVCallBean bean) {
        if (bean.getRoomId() != roomId) return;
        presenter.showGuestInviteDialog(bean, id -> {
            if (id == 1) {
                MicInviteManager.INSTANCE.takeMic(roomId, bean.getSeatIndex(), "", () -> refreshRoom());
            }
        });
    }

    // ---- messages ----

    public void sendMessageText(String content) {
        String groupId = getGroupTxId();
        if (TextUtils.isEmpty(groupId)) return;
        V2TIMMessage msg = V2TIMManager.getMessageManager().createTextMessage(content);
        SendMessageCallback callback = new SendMessageCallback(this);
        V2TIMManager.getMessageManager().sendMessage(msg, null, groupId, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(V2TIMMessage message) {
                callback.onSuccess(message);
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.showMessage(desc);
            }
        });
    }

    public void handleSentMessage(@NonNull V2TIMMessage msg) {
        addRoomMessage(msg);
    }

    /** The message list shows a message by its row type, kept in localCustomInt; gifts also play. */
    private void addRoomMessage(V2TIMMessage msg) {
        TLCFMsgBean bean = TLCFMsgBean.Companion.createMsg(msg, true, true);
        if (msg.getLocalCustomInt() == 0) msg.setLocalCustomInt(bean.getMsgType());
        getBinding2().roomMessageView.addMessage(bean);
        getBinding2().mGiftDisplayView.handleImMessage(msg);
    }

    /** A gift sent from the panel goes to the room's group as a gift message. */
    @Override
    public void onGiftSendSuccess(TLDCGold gold, TLDCGift gift, int count) {
        if (gold == null) return;
        MessageSender2.INSTANCE.sendGift(gold, gift, count, "", getGroupTxId(), "", new ImFailCallback() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                if (message != null) runOnUiThread(() -> {
                    if (!released) addRoomMessage(message);
                });
            }
        });
    }

    // ---- RoomEventListener ----

    /** Opens the gift panel with the room's gifts, to be sent to the users on the seats. */
    @Override
    public void onGiftClick(int giftId) {
        TLDCRoomInfoRsp info = roomCreateRsp == null ? null : roomCreateRsp.getRoomInfo();
        if (info == null || isInputBlocked()) return;
        long familyId = info.getFamilyId();
        RequestManagerNew.requestGiftListWithTab(0, familyId, true, new XRequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int index) {
                super.onSuccess(data, msg, code, index);
                if (!(data instanceof TLDCGiftWithTab) || released) return;
                List<TLDCFamilyGiftUser> users = new ArrayList<>();
                for (TLDCMicSeatInfo seat : getVoiceUsers()) {
                    TLDCMicUserInfo user = seat.getUserInfo();
                    if (user != null && !RemarkNameCache.INSTANCE.isCurrentUser(user.getUserId())) {
                        TLDCFamilyGiftUser giftUser = new TLDCFamilyGiftUser(user.getUserId(), user.getUserName(), user.getAvatarUrl());
                        giftUser.setOwner(user.getUserId() == info.getOwnerId());
                        giftUser.setMicSeatName(seat.getSeatIndex() == 0 ? "主持" : seat.getSeatIndex() + "号麦");
                        users.add(giftUser);
                    }
                }
                GiftPanel panel = getBinding2().mGiftPanel;
                panel.setOnIChatHandle(FamilyLantaRenActivity.this);
                panel.setRoomId(roomId);
                // As in the user card's panel, the room takes the family's place: gifts go to the room's seats.
                panel.initFamilyLiveRoomViews(roomId);
                panel.setFamilyRaceUsers(users);
                panel.setGiftData((TLDCGiftWithTab) data);
                panel.initGift(null, giftId);
                panel.show();
            }
        });
    }

    @Override
    public void hideGiftPanel() {
        getBinding2().mGiftPanel.hide();
    }

    @Override
    public void onMoreClick() {
        TLDCRoomInfoRsp info = roomCreateRsp == null ? null : roomCreateRsp.getRoomInfo();
        long ownerId = info == null ? 0L : info.getOwnerId();
        getViewModel2().getMoreFunction(new TLDCMoreFunctionRequest(AppConfig.INSTANCE.getMUserId2(), roomId, ownerId), canManageRoom());
    }

    /** More menu, tool 110: asks the manager to confirm clearing the heart values of the seats. */
    @Override
    public void onShowHeartRestDialog() {
        HeartRestDialog dialog = new HeartRestDialog(this);
        addDialog(dialog);
        dialog.show();
    }

    @Override
    public void onHeartRest() {
        getViewModel2().clearHeartValue(roomId).observe(this, result -> {
            if (result.isSuccess()) {
                refreshRoom();
            } else {
                ToastUtil.showMessage(result.getMsg());
            }
        });
    }

    @Override
    public void onRedPacketClick() {
        presenter.showSendRedPacketDialog();
    }

    /** Offers ending the live (owner only), leaving, or shrinking the room to a floating window. */
    @Override
    public void leaveRoom() {
        finishDialog = new LantaRenFinishDialog(isRoomOwner());
        // The sheet may be asked for while the page's state is already saved (it is not on top yet).
        getSupportFragmentManager().beginTransaction().add(finishDialog, "roomFinishDialog").commitAllowingStateLoss();
    }

    /** A choice of the leave sheet: 0 ends the live, 1 leaves, 2 shrinks the room. */
    @Override
    public void onMicSeatClick(int data) {
        if (finishDialog != null) finishDialog.dismissAllowingStateLoss();
        presenter.handleRoomAction(data);
    }

    /** 0 ends the owner's room and shows its summary; any other value only leaves. */
    public void leaveRoom(int actionType) {
        if (actionType == 0) {
            LiveAudioHelper.getInstance().destroyRoom(new XRequestBack() {
                @Override
                public void onSuccess(Object model, String resultMsg, int resultState, int requestCode) {
                    super.onSuccess(model, resultMsg, resultState, requestCode);
                    EventBus.getDefault().post(new LiveFinishEvent(roomId));
                    if (model instanceof TLDCRoomFinishRep) {
                        Intent intent = new Intent(FamilyLantaRenActivity.this, LantaRenFinishActivity.class);
                        intent.putExtra("key_bundle_data", (TLDCRoomFinishRep) model);
                        startActivity(intent);
                    }
                    release();
                    finish();
                }
            });
        } else {
            release();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        leaveRoom();
    }

    /** Leaves the TRTC room and the group listeners; runs once. */
    public void release() {
        if (released) return;
        released = true;
        QuickMatchState.onMicSeat = false;
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
        MicInviteManager.INSTANCE.removeListener(this);
        LiveAudioHelper helper = LiveAudioHelper.getInstance();
        helper.setRoomInfoListener(null);
        helper.destroy();
        if (presenter != null) presenter.releaseManager();
        KvStore.INSTANCE.putLong("key_family_voice_active_time", 0L);
        ForegroundNotificationService.Companion.stop(this);
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    /** The seat menu of the auction host seat: 0 takes or leaves seat 0, 1 opens the seat options. */
    public class SeatMenu {
        public Dialog showMicMenu(Function1<Integer, Unit> choice) {
            String[] items = {isCallConnected() ? "下主持麦" : "上主持麦", "麦位设置"};
            Dialog dialog = new AlertDialog.Builder(FamilyLantaRenActivity.this)
                    .setItems(items, (d, which) -> choice.invoke(which)).create();
            addDialog(dialog);
            dialog.show();
            return dialog;
        }
    }

    private class HeadListener implements zyxd.ycm.av.view.LantaRenHeadView.Listener {
        @Override
        public void onExitClick() {
            leaveRoom();
        }

        @Override
        public void onOnlineClick() {
            showOnlineDialog(0, -1);
        }

        @Override
        public void onFollowClick(boolean following) {
            getViewModel2().followRoom(following, roomId).observe(FamilyLantaRenActivity.this,
                    new FollowCallback<>(following, FamilyLantaRenActivity.this, follow -> getBinding2().roomHeadView.setFollowing(follow)));
        }
    }

    private class BottomListener implements zyxd.ycm.av.view.LantaRenBottomView.Listener {
        @Override
        public void onInputClick() {
            getBinding2().bottomInputLayout.setVisibility(View.VISIBLE);
            getBinding2().bottomOptLayout.setVisibility(View.GONE);
            getBinding2().inputEt.requestFocus();
        }

        @Override
        public void onMicClick() {
            if (!isRoomOnMic()) return;
            TLDCMicSeatInfo own = null;
            for (TLDCMicSeatInfo seat : getVoiceUsers()) {
                if (RemarkNameCache.INSTANCE.isCurrentUser(seat.getUserId())) own = seat;
            }
            boolean muted = own != null && (own.isMuted() || own.isMicMuted());
            toggleMic(!muted, () -> refreshRoom());
        }

        @Override
        public void onMicManageClick() {
            if (isRoomOnMic() && !canManageRoom()) {
                presenter.showBidStopDialog();
            } else {
                showOnlineDialog(canManageRoom() ? 1 : 0, -1);
            }
        }

        @Override
        public void onGiftClick() {
            FamilyLantaRenActivity.this.onGiftClick(0);
        }

        @Override
        public void onMoreClick() {
            FamilyLantaRenActivity.this.onMoreClick();
        }
    }

}
