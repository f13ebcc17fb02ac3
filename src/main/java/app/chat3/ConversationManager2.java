/*
 * Drives the conversation-management screen. A background thread keeps the IM conversations whose
 * C2C user ID converts to a nonzero long and hands them to a callback on the main thread. The
 * other methods draw the empty state, the all-check icon and the delete button from each row's
 * check-delete flag. A load belongs to the thread that started it, so only the most recent
 * loadConversations call can deliver rows, and cancelLoad stops that load at its next check.
 * Deleting goes through a confirm dialog, removes rows from the caller's list, then refreshes the
 * page and posts the deleted rows on EventBus.
 */
package app.chat3;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.laiyue.hu.R;
import com.tencent.imsdk.conversation.CallbackConversation;
import com.tencent.imsdk.conversation.IMAgentManager;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.conversation.NewConversationTask;
import com.jaltavel.baselibrary.bean.UserInfoBase;

import app.sync.ConversationSyncManager;

import org.greenrobot.eventbus.EventBus;

import app.adapter.ConversationAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import dialog.DialogHelper3;

import app.callback.BannerRequestLock;

import app.media.ActivityHolder;
import app.media.ActivityUtils;
import app.media.DebugLog;
import app.media.FamilyCache;
import app.media.ToastUtil;

import app.chat2.ActivityRouter;
import app.chat2.ChatUiHelper;

import zyxd.ycm.live.page.ConversationManagerPage;
import zyxd.ycm.live.ui.activity.PersonaHomePageData;
import zyxd.ycm.live.utils.AppUtil;

public class ConversationManager2 {

    /**
     * Prefix on the debug log lines written by the loader and the empty-state button handlers.
     */
    private final String LOG_TAG = "ConversationManager_";

    /**
     * Created by getInstance on first use and returned on every later call.
     */
    private static ConversationManager2 instance;
    /**
     * Set by cancelLoad. It is cleared by loadConversations, or by the first isStale check on the
     * current loader thread that sees it, so one cancel stops at most one load. It is volatile so
     * the worker thread sees a write made on another thread.
     */
    private volatile boolean cancelled = false;

    /** The thread of the latest load. Any other loader stops and posts nothing. */
    private volatile Thread loaderThread;

    /**
     * Rows that were ticked when setSelectedConversations last ran. updateAllCheckIcon matches the
     * current ticks against this record by C2C user ID.
     */
    private final List<IMConversation> selectedConversations = new ArrayList<>();

    public static ConversationManager2 getInstance() {
        if (instance == null) {
            synchronized (ConversationManager2.class) {
                instance = new ConversationManager2();
            }
        }
        return instance;
    }

    private ConversationManager2() {
    }

    /**
     * 加载会话列表
     */
    public void loadConversations(BannerRequestLock callback) {
        // Cleared first, so a cancel issued before this call does not stop the new load.
        cancelled = false;
        Thread loader = new Thread(() -> loadValidConversations(callback));
        // Recorded before start, so the new thread already counts as current at its first isStale
        // check. From here on, any older loader still running sees itself as stale.
        loaderThread = loader;
        loader.start();
    }

    /**
     * Returns true when a newer load has replaced the calling thread, or when a cancel is pending.
     * Only the current thread consumes the cancel flag: an outdated thread returns at the first
     * test and leaves the flag for the current one.
     */
    private boolean isStale() {
        if (Thread.currentThread() != loaderThread) {
            return true;
        }
        if (cancelled) {
            cancelled = false;
            return true;
        }
        return false;
    }

    private void loadValidConversations(BannerRequestLock callback) {
        List<IMConversation> snapshot = new ArrayList<>();
        // Read fresh on each load. An empty list gives an empty result, which is still posted to
        // the callback.
        List<IMConversation> conversations = NewConversationTask.getInstance().getConversationList();

        List<IMConversation> list = new ArrayList<>();
        if (conversations.size() > 0) {
            // References are copied into snapshot, so filtering iterates over a separate list.
            snapshot.addAll(conversations);
        }

        if (snapshot.size() > 0) {
            for (IMConversation conversation : snapshot) {
                // Checked once per row, so a cancel or a newer load stops the scan part-way and
                // nothing is posted.
                if (isStale()) {
                    return;
                }

                // Rows whose ID converts to 0 through toLongSafe are dropped; any other row is
                // kept in list order.
                if (ActivityUtils.toLongSafe(conversation.getC2cUserID()) != 0) {
                    DebugLog.flowError(LOG_TAG + "添加的用户信息：" + conversation.getC2cNickname());
                    // The ticks stay as they are: only the page sets them, on the main thread, from
                    // the selection it records when the rows arrive.
                    list.add(conversation);
                }
            }
        }
        // 再次检查取消状态（在加入主线程之前）
        if (isStale()) {
            return;
        }

        if (callback != null) {
            // Captures the worker thread so the posted task can tell whether a newer load began
            // while the task waited in the main queue.
            Thread self = Thread.currentThread();
            ActivityHolder.mainHandler.post(() -> {
                // Tested on the main thread just before delivery. If loadConversations ran again
                // in between, loaderThread points at the new thread and these rows are discarded.
                if (self == loaderThread) {
                    notifyCallback(callback, list);
                }
            });
        }
    }

    /**
     * Passes the filtered rows to the page's callback. It runs inside the main-thread task posted
     * by the loader.
     */
    private static void notifyCallback(BannerRequestLock callback, List<IMConversation> list) {
        if (callback != null) {
            callback.onCallback(list);
        }
    }

    /**
     * 显示空状态页面
     */
    public void showNullState(Activity activity) {
        // A finishing or destroyed activity is skipped, so the views of a closing screen are not
        // touched.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Fills in the empty-chat icon, the tip text and the button label, and makes the button
        // visible.
        ImageView nullIcon = activity.findViewById(R.id.nullIcon);
        nullIcon.setImageResource(R.mipmap.laiyuecom_lib_icon_null_chat_close);

        TextView nullTip = activity.findViewById(R.id.nullTip);
        nullTip.setText(R.string.chat_null);

        TextView nullBtn = activity.findViewById(R.id.nullBtn);
        nullBtn.setVisibility(View.VISIBLE);
        nullBtn.setText(R.string.flirt_btn);
    }

    /**
     * 绑定空状态按钮点击事件
     */
    public void bindNullButton(ConversationManagerPage page) {
        DebugLog.flowError(LOG_TAG + "点击去聊天 1");
        View nullBtn = page.findViewById(R.id.nullBtn);
        nullBtn.setOnClickListener(v -> onNullButtonClick(page, v));
    }

    private void onNullButtonClick(ConversationManagerPage page, View v) {
        DebugLog.info(LOG_TAG + "点击去聊天3");
        try {
            // Routes action 17 with empty arguments and then recycles the page. If the dispatch
            // throws, recycle is skipped and the exception is printed.
            ActivityRouter.dispatchAction(17, null, null, 0, null, null, 0L, false);
            page.recycle();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 更新全选图标状态
     */
    public void updateAllCheckIcon(ConversationManagerPage page, List<IMConversation> conversations) {

        // An AtomicBoolean is used because the flag is changed from inside forEach lambdas, which
        // cannot assign to a local variable.
        AtomicBoolean allCheck = new AtomicBoolean(true);

        List<IMConversation> checkDeleteList = new ArrayList<>();
        conversations.forEach(conversation -> addIfChecked(checkDeleteList, conversation));

        // 数量不同 → 直接不是全选
        if (checkDeleteList.size() != selectedConversations.size()) {
            // For example, 3 ticked rows against 2 recorded ones fail here without any ID
            // comparison.
            allCheck.set(false);
        } else {
            // 逐个检查是否都在已选列表中（按用户 ID 比较）
            checkDeleteList.forEach(conversation -> checkAllSelected(allCheck, conversation
            ));
        }


        ImageView allCheckIcon = page.findViewById(R.id.conversationManagerAllCheck);

        // The checked image needs both a full match and at least one ticked row. With nothing
        // ticked and nothing recorded, the icon therefore shows unchecked, while the selected
        // state below follows allCheck alone.
        if (allCheck.get() && !checkDeleteList.isEmpty()) {
            allCheckIcon.setImageResource(R.mipmap.laiyuecom_app_conversation_manager_icon_check);
        } else {
            allCheckIcon.setImageResource(R.mipmap.laiyuecom_app_conversation_manager_icon_un_check);
        }
        allCheckIcon.setSelected(allCheck.get());
    }

    /**
     * Takes a raw List and adds the row only when its check-delete flag is set.
     */
    private static void addIfChecked(List checkDeleteList, IMConversation conversation) {
        if (conversation.isCheckDelete()) {
            checkDeleteList.add(conversation);
        }
    }

    /**
     * Clears allCheck when no recorded row has this row's C2C user ID. The whole record is scanned
     * for each ticked row, so the work grows with ticked rows times recorded rows.
     */
    private void checkAllSelected(AtomicBoolean allCheck, IMConversation conversation) {
        // 当前 conversation 是否命中了 selectedConversations
        AtomicBoolean contains = new AtomicBoolean(false);
        selectedConversations.forEach(selected -> markIfSameUser(conversation, contains, selected));

        // 如果循环结束后仍然没命中，就说明不是“全选”
        if (!contains.get()) {
            allCheck.set(false);
        }
    }

    private static void markIfSameUser(IMConversation conversation, AtomicBoolean contains, IMConversation selected) {
        // Objects.equals treats two null IDs as equal, so two rows without an ID match each other.
        if (Objects.equals(conversation.getC2cUserID(), selected.getC2cUserID())) {
            contains.set(true);
        }
    }

    /**
     * 更新删除按钮状态
     */
    public void updateDeleteButton(ConversationManagerPage page, List<IMConversation> conversationList) {
        TextView delete = page.findViewById(R.id.conversationManagerDelete);

        // A null or empty list greys the button at once. Otherwise the rows are counted here, on the
        // caller's (main) thread, so a reload refilling the list can't be counted half-way.
        if (conversationList == null || conversationList.size() == 0) {
            // Only the colour and the background change here; the click state and any earlier
            // listener are left as they were.
            delete.setTextColor(Color.parseColor("#999999"));
            delete.setBackgroundResource(R.drawable.laiyuecom_conversation_delete_un_check_bg);
        } else {

            refreshDeleteButton(conversationList, page, delete);

        }
    }

    private void refreshDeleteButton(List<IMConversation> conversationList, ConversationManagerPage page, TextView delete) {
        // A new list is built on each refresh. The delete listener bound below keeps this exact
        // list and count, so the dialog and the deletion act on the rows ticked at this refresh,
        // not at click time.
        final List<IMConversation> checkedList = new ArrayList<>();
        for (IMConversation conversation : conversationList) {
            if (conversation.isCheckDelete()) {
                checkedList.add(conversation);
            }
        }

        // Counted once and shared by the label and the dialog. For example, two ticked rows give
        // the label 删除(2) and a count of 2 in the dialog message.
        int size = checkedList.size();
        // Both updates run on the main thread, in the order of the calls.
        page.runOnUiThread(() -> updateDeleteButtonText(size, delete));

        // Each refresh with ticked rows binds a new listener that replaces the previous one, so
        // the latest list wins.
        ActivityHolder.mainHandler.post(() -> bindDeleteClick(checkedList, delete, page, size, conversationList));
    }

    private void bindDeleteClick(List<IMConversation> checkedList, TextView delete, ConversationManagerPage page, int countChecked, List<IMConversation> conversationList) {
        // With nothing ticked, the button is dimmed to half opacity and made unclickable. An
        // earlier listener is not removed.
        if (checkedList.isEmpty()) {
            delete.setClickable(false);
            delete.setAlpha(0.5f);
        } else {
            delete.setClickable(true);
            delete.setAlpha(1.0f);

            delete.setOnClickListener(v -> showDeleteDialog(checkedList, page, countChecked, conversationList, delete, v));
        }
    }

    private void showDeleteDialog(List<IMConversation> checkedList, ConversationManagerPage page, int countChecked, List<IMConversation> conversationList, TextView delete, View v) {
        // The captured list is emptied after a successful delete, so a second tap on the same
        // listener stops here instead of opening the dialog again.
        if (checkedList.isEmpty()) return;

        // The text depends on the page's userType and on the count taken at refresh.
        String deleteMsg = buildDeleteMessage(page.userType, countChecked);

        // The dialog's result code goes to deleteSelected, which acts only on code 1.
        DialogHelper3.getInstance().showTitleConfirmDialog(
                page,
                deleteMsg,
                "删除对话将永久删除聊天记录",
                "取消",
                "确认删除",
                code -> deleteSelected(
                        page,
                        checkedList,
                        conversationList,
                        delete,
                        code
                )
        );
    }

    private void deleteSelected(ConversationManagerPage page, List<IMConversation> checkedList, List<IMConversation> conversationList, TextView delete, int code) {
        // Any other code returns with the rows and the caller's list unchanged.
        if (code != 1) return;

        ConversationSyncManager.getInstance().show(page);

        // Each ticked row is deleted through IMAgentManager and removed from the caller's list,
        // which the page redraws from afterwards. remove matches rows by IMConversation's equals.
        for (IMConversation conversation : checkedList) {
            IMAgentManager.deleteConversation(conversation);
            conversationList.remove(conversation);
        }

        ConversationSyncManager.getInstance().dismiss();

        ToastUtil.showMessage("列表删除成功");
        // Resets the label to plain 删除; the count is not recomputed here.
        delete.setText("删除");

        page.refreshView();
        // Recomputes the all-check icon against the shortened list.
        updateAllCheckIcon(page, conversationList);
        // Subscribers receive the list of deleted rows. The list is cleared once post returns.
        EventBus.getDefault().post(checkedList);
        checkedList.clear();
    }

    /**
     * 根据选中数量更新删除按钮文本
     */
    private static void updateDeleteButtonText(int countChecked, TextView delete) {
        // For example, a count of 3 gives 删除(3); zero or a negative count gives plain 删除.
        if (countChecked > 0) {
            delete.setText("删除" + "(" + countChecked + ")");
        } else {
            delete.setText("删除");
        }
    }

    /**
     * 构建删除对话框消息内容
     */
    public String buildDeleteMessage(int userType, int countChecked) {
        // Default text for any userType other than 1, 2 or 3.
        String deleteMsg = "确认删除会话吗？";
        if (userType == 1) {
            // Both values come from FamilyCache. Example: a clear-day value of 7, an intimacy
            // value of 10 and 4 rows give 7天前亲密度不足10的4个对话.
            deleteMsg = FamilyCache.getImClearDay() + "天前亲密度不足" + FamilyCache.getImClearIntimacy() + "的" + countChecked + "个对话";
        } else if (userType == 2) {
            deleteMsg = "确定删除亲密度为0的" + countChecked + "个对话？";
        } else if (userType == 3) {
            deleteMsg = "确定删除全部的" + countChecked + "个对话？";
        }
        return deleteMsg;
    }

    /**
     * 取消当前加载
     */
    public void cancelLoad() {
        // Only sets the flag. A loader that is already past its last isStale check still posts its
        // rows.
        cancelled = true;
    }


    /**
     * 更新空状态视图
     */
    public void updateEmptyView(Activity activity, List<IMConversation> conversationList) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        LinearLayout emptyParent = activity.findViewById(R.id.conversationManagerEmptyParent);
        // A non-empty list hides the empty layout. A null or empty list fills the layout through
        // showNullState and then shows it.
        if (conversationList != null && conversationList.size() > 0) {
            emptyParent.setVisibility(View.GONE);
        } else {
            showNullState(activity);
            emptyParent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 记录当前勾选删除的会话
     */
    public void setSelectedConversations(List<IMConversation> conversationList) {
        // Replaces the previous record. A list with nothing ticked leaves the record empty.
        selectedConversations.clear();
        for (IMConversation conversation : conversationList) {
            if (conversation.isCheckDelete()) {
                selectedConversations.add(conversation);
            }
        }

    }

    /**
     * 绑定会话条目点击事件
     */
    public void bindItemClick(Activity activity, ConversationAdapter.ConversationViewHolder holder, IMConversation conversation, CallbackConversation callback) {
        // No listener is set while the activity is finishing, so the holder then keeps any
        // listener it already had.
        if (activity != null && !activity.isFinishing()) {
            holder.rightContainer.setOnClickListener(v -> onConversationClick(
                    conversation,
                    callback,
                    v
            ));
        }
    }

    private static void onConversationClick(IMConversation conversation, CallbackConversation callback, View v) {
        if (conversation != null) {
            // An account already marked as cancelled gets a toast and no network call.
            if (conversation.isCancelAccount()) {
                ToastUtil.showMessage("对方已注销");
            } else {
                // Long.parseLong needs a decimal ID here. The logout status for that user is then
                // fetched and handled in onLogoutResult.
                long l = Long.parseLong(conversation.getC2cUserID());
                PersonaHomePageData.getInstance().getUserLogout(l, data ->
                        onLogoutResult(conversation, callback, data));
            }
        }
    }

    private static void onLogoutResult(IMConversation conversation, CallbackConversation callback, Object o) {
        // A result that is not a UserInfoBase is ignored, so no chat opens.
        if (o instanceof UserInfoBase) {
            UserInfoBase base = (UserInfoBase) o;
            // A logout value of 2 marks the conversation cancelled, so later clicks stop early in
            // onConversationClick, and the callback receives the fetched info. Any other value
            // opens the single chat with the user's ID and avatar URL.
            conversation.setCancelAccount(base.getLogout() == 2);
            if (base.getLogout() == 2) {
                ToastUtil.showMessage("对方已注销");
                callback.onCallBack(base, conversation);
            } else {
                ChatUiHelper.INSTANCE.openSingleChat(AppUtil.toLong(conversation.getC2cUserID()), conversation.getC2cFaceUrl());
            }
        }
    }

}
