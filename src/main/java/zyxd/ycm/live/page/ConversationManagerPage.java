/*
 * Lets the user tick conversations for bulk deletion. Rows come from
 * ConversationManager2.loadConversations, 300 ms after a ConversationLoadAllFinishEvent or after a
 * 10-second fallback set in onCreate. Each load refills the one shared conversations list and
 * restores ticks by user id. It also binds the adapter once and refreshes the rows, the empty view
 * and the delete button. The filter panel picks userType, and applyFilter sets every row's tick by
 * that rule and passes the list to ConversationManager2. recycle runs on both exit paths to detach
 * the adapter and cancel a pending load.
 */
package zyxd.ycm.live.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ConversationAdapter;
import app.callback.BackCallback;
import app.chat3.ConversationManager2;
import app.media.ActivityHolder;
import app.media.ActivityUtils;
import app.media.DebugLog;
import app.media.DrawableHelper;
import app.media.FamilyCache;
import app.media.StatusBarUtils;
import app.media.TimeUtils;
import app.media.ToastUtil;
import app.util.RxScheduler;

import com.laiyue.hu.R;
import com.tencent.imsdk.conversation.IMConversation;
import com.jaltavel.baselibrary.manager.TLCFMyLinearLayoutManager;

import app.sync.ConversationSyncManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import events.ConversationLoadAllFinishEvent;
import events.ConversationRefreshEvent;

import org.greenrobot.eventbus.ThreadMode;

import kotlin.Unit;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.dialog.TLCFPopConversationUserFiltrate;
import zyxd.ycm.live.utils.AppUtil;

public class ConversationManagerPage extends BasePage implements TLCFPopConversationUserFiltrate.FiltrateClickListener {

    private RecyclerView conversationRecycler;
    private TLCFPopConversationUserFiltrate filtrateView;
    private ImageView allCheckIcon;
    private View filtrateLayout;

    /**
     * Rule used by applyFilter: 1 ticks old, low-intimacy rows, 2 ticks rows with zero intimacy,
     * and 3 ticks every row. Any other value leaves the ticks as they are. It starts at 3 and is
     * given to the filter panel in onCreate.
     */
    public int userType = 3;
    private ConversationAdapter conversationAdapter;
    /**
     * One list instance is reused across loads: it is cleared and refilled, and created only when
     * null. The adapter built from it therefore keeps seeing the current rows. It stays null until
     * the first load, and most methods return early while it is null.
     */
    private List<IMConversation> conversations;
    private TextView userFiltrateText;
    /**
     * User ids of ticked rows, rebuilt at the start of each load and used to restore ticks after
     * it. Two rows sharing an id add it twice, which does not change the result.
     */
    private final List<String> selectedUserIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.flowError("ConversationManagerPage_onCreate");
        clearAdapter();
        setContentView(R.layout.laiyuecom_conversation_manager_layout);
        userFiltrateText = findViewById(R.id.userFiltrateTv);
        StatusBarUtils.applyStatusBarHeight(findViewById(R.id.stateBar));
        allCheckIcon = findViewById(R.id.conversationManagerAllCheck);
        filtrateLayout = findViewById(R.id.userFiltrateLayout);
        filtrateView = findViewById(R.id.filtrateView);
        filtrateView.setFiltrateUserType(userType);
        filtrateView.setOnFiltrateClickListener(this);
        ConversationManager2.getInstance().bindNullButton(this);
        initView();
        AppUtil.initBackView(this, "批量清理消息", 0, false, this::exitPage);
        // Shows the sync overlay, which reloadConversations later dismisses, then requests the
        // refresh whose finish event triggers the load.
        ConversationSyncManager.getInstance().show(this);
        EventBus.getDefault().post(new ConversationRefreshEvent());
        // If no event arrives within 10 seconds, the reload still runs. If the event did arrive,
        // the data is loaded a second time.
        addDisposable(RxScheduler.INSTANCE.postDelayed(10000L, () -> {
            onConversationLoadAllFinishEvent(null);
            return null;
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.flowError("ConversationManagerPage_onResume");
    }

    /**
     * Detaches the adapter and drops it, so the next bind builds a new one. It then empties the
     * row list and cancels any load in progress.
     */
    public void recycle() {
        clearAdapter();
        conversationAdapter = null;
        if (conversations != null) {
            conversations.clear();
        }
        ConversationManager2.getInstance().cancelLoad();
    }

    @Override
    public void onBackPressed() {
        // While the filter panel is open, Back only closes it and restores the right-pointing
        // arrow; the page stays open.
        if (filtrateView.getVisibility() == View.VISIBLE) {
            DrawableHelper.INSTANCE.hide(filtrateView);
            DrawableHelper.INSTANCE.setDrawable(userFiltrateText, R.mipmap.laiyuecom_app_ic_conversation_more_right, 2);
            return;
        }
        super.onBackPressed();
        recycle();
    }


    /**
     * The arrow on the filter label points down while the panel is open and right while it is
     * closed.
     */
    private void toggleFiltrateLayout(TextView target, View view) {
        if (filtrateView.getVisibility() == View.VISIBLE) {
            DrawableHelper.INSTANCE.hide(filtrateView);
            DrawableHelper.INSTANCE.setDrawable(target, R.mipmap.laiyuecom_app_ic_conversation_more_right, 2);
        } else {
            DrawableHelper.INSTANCE.show(filtrateView);
            DrawableHelper.INSTANCE.setDrawable(target, R.mipmap.laiyuecom_app_ic_conversation_more_bottom, 2);
        }
    }

    /**
     * Turning the all-check off unticks every row. Turning it on ticks the rows the current
     * userType rule selects, which is every row only when userType is 3.
     */
    private void onAllCheckClick(View v) {
        if (allCheckIcon.isSelected()) {
            allCheckIcon.setSelected(false);
            resetAllCheck();
        } else {
            applyFilter();
            allCheckIcon.setSelected(true);
        }
    }

    private void exitPage(BackCallback callback) {
        recycle();
        finish();
    }

    /**
     * Called again after each load. The click listeners are simply reassigned, and the recycler is
     * set up only while the field is null, which clearAdapter arranges.
     */
    private void initView() {

        TextView userFiltrateView = findViewById(R.id.userFiltrateTv);
        userFiltrateView.setOnClickListener(v -> toggleFiltrateLayout(userFiltrateView, v));
        filtrateLayout.setOnClickListener(this::onAllCheckClick);

        if (conversationRecycler == null) {
            clearAdapter();
            conversationRecycler = findViewById(R.id.conversationManagerRecyclerView);
            conversationRecycler.setHasFixedSize(true);
            conversationRecycler.setNestedScrollingEnabled(true);
            // Change animations are switched off and then the animator is removed, so
            // notifyDataSetChanged redraws rows without animating.
            RecyclerView.ItemAnimator animator = conversationRecycler.getItemAnimator();
            if (animator != null) {
                ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
            }
            conversationRecycler.setItemAnimator(null);
            TLCFMyLinearLayoutManager linearLayoutManager = new TLCFMyLinearLayoutManager(ActivityHolder.getFragmentActivity(), RecyclerView.VERTICAL, false);
            conversationRecycler.setLayoutManager(linearLayoutManager);
        }
    }

    /**
     * Rebinds and redraws from the current list without loading; before the first load it does
     * nothing beyond initView.
     */
    public void refreshView() {
        initView();
        if (conversations == null) {
            return;
        }
        bindAdapter(conversations);
        refreshChecked(conversations);
        DebugLog.flowError("ConversationManagerPage_设置全选: 入口");
        ConversationManager2.getInstance().updateDeleteButton(this, conversations);
    }

    private void bindAdapter(List<IMConversation> data) {
        // The adapter is created on the main thread; from another thread the work is posted to the
        // main handler.
        if (ActivityUtils.isMainThread()) {
            createAdapter(data);
        } else {
            ActivityHolder.mainHandler.post(() -> bindAdapterOnUi(data));
        }
    }

    /**
     * The adapter is created only once, so later binds keep the existing one and new rows appear
     * through notifyDataSetChanged on the same list. If the recycler is not found yet, the adapter
     * exists but is not attached.
     */
    private void createAdapter(List<IMConversation> data) {
        if (conversationAdapter == null) {
            conversationAdapter = new ConversationAdapter(data);
            conversationAdapter.setHasStableIds(true);
            if (conversationRecycler != null) {
                conversationRecycler.setAdapter(conversationAdapter);
            }
        }
    }

    @Override
    public void onFiltrateSelected(int type, String selectedValue) {
        // userType is stored even before rows exist; the label and ticks change only once the list
        // is loaded.
        userType = type;
        //全部,亲密度小于设定值，无亲密度
        if (conversations == null) {
            return;
        }
        userFiltrateText.setText(selectedValue);
        DrawableHelper.INSTANCE.setDrawable(userFiltrateText, R.mipmap.laiyuecom_app_ic_conversation_more_right, 2);
        applyFilter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationLoadAllFinishEvent(ConversationLoadAllFinishEvent event) {
        addDisposable(RxScheduler.INSTANCE.postDelayed(300L, this::reloadConversations));
    }

    /**
     * Returns Unit as null to fit the Kotlin function type that postDelayed takes.
     */
    private Unit reloadConversations() {
        ConversationSyncManager.getInstance().dismiss();
        loadData();
        return null;
    }

    @Override
    public void onCancel() {
        DrawableHelper.INSTANCE.setDrawable(userFiltrateText, R.mipmap.laiyuecom_app_ic_conversation_more_right, 2);
    }

    /**
     * Empties selectedUserIds, then refills it with the ids of the rows currently ticked, skipping
     * rows with no id. Example: rows A (ticked), B and C (ticked) give [A, C].
     */
    private void clearSelectedIds() {
        selectedUserIds.clear();
        if (conversations == null) {
            return;
        }
        conversations.forEach(this::collectSelectedUserId);
    }

    private static void markAllDelete(IMConversation conversation) {
        conversation.setCheckDelete(true);
    }

    /**
     * Ticks a row only when its intimacy is exactly 0; every other row is unticked.
     */
    private static void markNoIntimacy(IMConversation conversation) {
        if (conversation == null) {
            return;
        }
        conversation.setCheckDelete(conversation.getIntimacyNum() == 0);
    }

    private void syncAllCheckStates() {
        if (conversations == null) {
            return;
        }
        conversations.forEach(this::syncCheckState);
    }

    private static void uncheck(IMConversation conversation) {
        conversation.setCheckDelete(false);
    }

    /**
     * Linear scan that stops at the first ticked row. It returns false for a missing or empty
     * list.
     */
    private boolean hasCheckedDelete() {
        if (conversations == null) {
            return false;
        }
        for (int i = 0; i < conversations.size(); i++) {
            if (conversations.get(i).isCheckDelete()) {
                return true;
            }
        }
        return false;
    }
    /**
     * Overwrites every row's tick with the rule for userType and shows a toast when no row
     * qualifies. Once the adapter exists, it passes the list to ConversationManager2 for the
     * selection, the delete button and the all-check icon, then redraws. Exceptions are caught and
     * printed.
     */
    private void applyFilter() {
        try {
            if (conversations == null) {
                return;
            }
            if (userType == 1) {//亲密度小于设定值
                conversations.forEach(ConversationManagerPage::markLowIntimacy);
            } else if (userType == 2) {//全部无亲密度
                conversations.forEach(ConversationManagerPage::markNoIntimacy);
            } else if (userType == 3) {//全部
                conversations.forEach(ConversationManagerPage::markAllDelete);
            }
            // Checked after marking, so an empty list also shows the toast.
            if (!hasCheckedDelete()) {
                ToastUtil.showMessage("暂无符合条件的对话");
            }
            // Without an adapter the ticks change, but nothing is redrawn or reported.
            if (conversationAdapter != null) {
                ConversationManager2.getInstance().setSelectedConversations(conversations);
                ConversationManager2.getInstance().updateDeleteButton(this, conversations);
                ConversationManager2.getInstance().updateAllCheckIcon(this, conversations);
                conversationAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unticks every row and shows the unchecked all-check image. Nothing happens while the list is
     * null.
     */
    private void resetAllCheck() {
        if (conversations == null) {
            return;
        }
        allCheckIcon.setImageResource(R.mipmap.laiyuecom_app_conversation_manager_icon_un_check);
        conversations.forEach(ConversationManagerPage::uncheck);
        ConversationManager2.getInstance().updateDeleteButton(this, conversations);
        if (conversationAdapter != null) {
            conversationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The result arrives in onConversationsLoaded; bindAdapter and refreshChecked handle either
     * thread.
     */
    private void loadData() {
        ConversationManager2.getInstance().loadConversations(this::onConversationsLoaded);
    }

    private void onConversationsLoaded(List tlcfAllUser) {
        DebugLog.flowError("ConversationManagerPage_添加的用户信息:" + tlcfAllUser.size());
        // The selected ids are captured here, when the rows arrive and before the list is emptied, so
        // a tick made while the load ran is kept.
        clearSelectedIds();
        if (conversations == null) {
            conversations = new ArrayList<>();
        } else {
            conversations.clear();
        }
        // An empty result leaves the list empty rather than null, so the page shows no rows.
        if (tlcfAllUser.size() > 0) {
            conversations.addAll(tlcfAllUser);
        }
        // Runs before the rows and the delete button count, so both show the recorded selection.
        // A row with no user id, or an id not in the set, ends up unchecked.
        syncAllCheckStates();
        initView();
        bindAdapter(conversations);
        refreshChecked(conversations);
        DebugLog.flowError("ConversationManagerPage_设置全选: 入口");
        ConversationManager2.getInstance().updateDeleteButton(this, conversations);
    }

    /**
     * Forgets the recycler as well, so the next initView looks it up and configures it again.
     */
    private void clearAdapter() {
        if (conversationRecycler != null) {
            conversationRecycler.setAdapter(null);
            conversationRecycler = null;
        }
    }

    /**
     * The row is unticked first, so it ends ticked only when both conditions hold. A zero
     * timestamp leaves it unticked. Otherwise the stored value is multiplied by 1000 for the age
     * check, so 1,000,000 becomes 1,000,000,000. The row is ticked when isOlderThanDays returns
     * true for FamilyCache's clear-day setting and its intimacy is below the clear-intimacy
     * setting.
     */
    private static void markLowIntimacy(IMConversation conversation) {
        if (conversation == null) {
            return;
        }
        conversation.setCheckDelete(false);
        long millis = conversation.getLastTimeStamp();
        if (millis == 0L) {
            return;
        }
        long intimacy = conversation.getIntimacyNum();
        boolean exceedDay = TimeUtils.isOlderThanDays(millis * 1000L, FamilyCache.getImClearDay());
        if (exceedDay && intimacy < FamilyCache.getImClearIntimacy()) {
            conversation.setCheckDelete(true);
        }
    }

    private void bindAdapterOnUi(List<IMConversation> data) {
        createAdapter(data);
    }

    private void syncCheckState(IMConversation conversation) {
        if (conversation == null) {
            return;
        }
        // selectedUserIds is a List, so contains does a linear search for each row.
        String userID = conversation.getC2cUserID();
        if (!TextUtils.isEmpty(userID) && selectedUserIds.contains(userID)) {
            conversation.setCheckDelete(true);
        } else {
            conversation.setCheckDelete(false);
        }
    }

    /**
     * Main-thread half of refreshChecked. It does the same redraw and empty-view update, without
     * the per-row logging.
     */
    private void refreshSelection(List<IMConversation> data) {
        if (conversationAdapter != null) {
            DebugLog.flowError("ConversationManagerPage_设置全选 刷新2");
            conversationAdapter.notifyDataSetChanged();
            ConversationManager2.getInstance().updateEmptyView(this, data);
        }
    }

    private void collectSelectedUserId(IMConversation conversation) {
        if (conversation == null || !conversation.isCheckDelete()) {
            return;
        }
        String userID = conversation.getC2cUserID();
        if (!TextUtils.isEmpty(userID)) {
            selectedUserIds.add(userID);
        }
    }

    /**
     * Redraws rows and updates the empty view only when an adapter exists. Off the main thread the
     * work is posted, and the adapter is checked again when it runs, since recycle may have
     * cleared it by then.
     */
    private void refreshChecked(List<IMConversation> data) {
        if (ActivityUtils.isMainThread()) {
            if (conversationAdapter != null) {
                DebugLog.flowError("ConversationManagerPage_设置全选 刷新 1");
                for (IMConversation conversation : data) {
                    DebugLog.flowError("ConversationManagerPage_设置全选 刷新 isDelete:" + conversation.isCheckDelete());
                }
                conversationAdapter.notifyDataSetChanged();
                ConversationManager2.getInstance().updateEmptyView(this, data);
            }
        } else {
            ActivityHolder.mainHandler.post(() -> refreshSelection(data));
        }
    }

}
