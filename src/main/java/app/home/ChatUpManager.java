/*
 * Drives a daily chat-up dialog on the main screen. open stores the caller's callback and mode,
 * requestShow gates the flow, requestData fetches a user list, and displayList or showDialog
 * builds the dialog around a three-column selectable grid. The send button collects the users
 * whose E flag is 0 and posts them through ApiRequests.quickAccostByMan. Mode 2 is limited to one
 * show per user per day through a JSON cache in AppConfig2 and closes after sending; other modes
 * reload the list in place. The displaying and sending flags block overlapping shows and requests,
 * and reset, reached through ChatUpController.release, clears the state for the next open.
 */
package app.home;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.dialog.CommonDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCChatUpUser2;
import com.jaltavel.baselibrary.bean.TLDCChatUpUserList2;
import com.jaltavel.baselibrary.bean.TLDCSendChatUpUser2;
import com.jaltavel.baselibrary.callback.CallbackInt;

import display.DimenUtil;

import app.sync.ConversationSyncManager;

import app.adapter.ChatUpAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import nc.GridSpaceItemDecoration;

import theme.ThemeUtil;

import app.media.AppConfig2;
import app.media.ActivityHolder;
import app.media.AnalyticsHelper;
import app.media.ActivityUtils;
import app.media.DebugLog;
import app.media.ToastUtil;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import app.ui.login.LoginStyleResolver;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.utils.AppUtil;

public class ChatUpManager {
    private String logTag = "今日缘分弹框-manager-";

    private Activity activity;
    private CommonDialog dialog;
    /**
     * A value of 2 selects the once-a-day flow: cache gate, request type 1, posted show and close
     * after sending. Any other value set by open shows the dialog at once and reloads the list
     * after each send.
     */
    private int showMode;
    /**
     * True from the start of the send request until either of its callbacks runs; it blocks a
     * second send and, in requestShow, a new show.
     */
    private boolean sending;
    /**
     * Set when the dialog is shown or about to be, and cleared on dismissal, show failure or
     * reset; requestShow and displayList return early while it is true.
     */
    private boolean displaying;//弹框展示中
    private ChatUpAdapter adapter;
    /**
     * Ids sent in the last request; resetAndSend clears it before sendGreetings appends the
     * current selection.
     */
    private ArrayList<Long> selectedIds = new ArrayList<>();
    /**
     * Backs the adapter; it is refilled in place with clear then addAll, so the adapter built in
     * bindList sees new data after notifyDataSetChanged.
     */
    private ArrayList<TLDCChatUpUser2> users = new ArrayList<TLDCChatUpUser2>();
    /**
     * Receives 0 when the flow ends without another show (closed, mode 2 used up or sent, or not
     * on MainActivity); most paths null it after use so it fires once.
     */
    private CallbackInt callback;
    private boolean finished;

    /**
     * Last text placed in the remaining-count view, rebuilt by updateRemainText.
     */
    private String remainText = "";

    //获取选中的打招呼对象
    private ArrayList<Long> collectSelectedIds() {
        ArrayList<Long> ids = new ArrayList<>();
        if (users.size() == 0) {
            return ids;
        }
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getE() == 0) {
                ids.add(users.get(i).getA());
                DebugLog.d(logTag, "遍历获取选中的招呼列表ID_" + users.get(i).getA());
            }
        }
        return ids;
    }

    //数据列表初始化
    private void bindList(final Activity activity, CommonDialog dialog) {
        if (dialog == null || activity == null) {
            return;
        }
        final RecyclerView rcv = (RecyclerView) dialog.getView(R.id.chat_up_rcl);
        final TextView tipsTextView = (TextView) dialog.getView(R.id.fate_list_null_tip);
        if (ThemeUtil.isAxy()) {
            View view = dialog.getView(R.id.chatup_btn);
            if (view != null) {
                view.setBackgroundResource(R.drawable.laiyuecom_login_button_bg_phone_axy);
            }
        }
        if (users != null && users.size() != 0) {
            DebugLog.flowError(logTag + "列表有数据，加载UI");
            tipsTextView.setVisibility(View.GONE);
            rcv.setVisibility(View.VISIBLE);
            adapter = new ChatUpAdapter(users);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3, LinearLayoutManager.VERTICAL, false);
            rcv.setNestedScrollingEnabled(true);
            rcv.setAdapter(adapter);
            rcv.setLayoutManager(gridLayoutManager);
            rcv.setHasFixedSize(true);
            // Adds the spacing decoration only when none exists, so binding the same view again
            // does not stack gaps.
            if (rcv.getItemDecorationCount() == 0) {
                rcv.addItemDecoration(new GridSpaceItemDecoration(AppUtil.dip2px(activity, 5), 0));
            }
            if (ThemeUtil.useFixedListHeight()) {
                View contentListView = dialog.getView(R.id.contentListView);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) contentListView.getLayoutParams();
                // Up to three users fit one grid row. For example, 3 users give 110dp, while 4
                // users need a second row and get 200dp.
                if (users.size() <= 3) {
                    linearParams.height = DimenUtil.dp2px(110);
                } else {
                    linearParams.height = DimenUtil.dp2px(200);
                }
                //修改View控件的高
                contentListView.setLayoutParams(linearParams);
            }
            // Clicks go to toggleSelect, which changes the user object and the row icon directly
            // without notifying the adapter.
            adapter.setOnItemClickListener((adapter1, view, position) -> toggleSelect(activity, rcv, adapter1, view, position));
        } else {
            DebugLog.flowError(logTag + "列表为空，空页面");
            tipsTextView.setVisibility(View.VISIBLE);
            rcv.setVisibility(View.GONE);
        }
    }

    //检测是否已经展示弹出，缓存到本地，第二天过期
    private boolean isShownToday() {
        AppConfig2 appConfig = AppConfig2.INSTANCE;
        String tfStr = appConfig.getTodayFateCache();
        DebugLog.flowError(logTag + "今日缘分 获取缓存：" + tfStr);
        if (TextUtils.isEmpty(tfStr)) {
            return false;
        }
        long userId = ActivityUtils.getUserIdCached();
        String dateStr = AppUtil.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<Long, HashMap<String, Boolean>>>() {
            }.getType();
            HashMap<Long, HashMap<String, Boolean>> map = gson.fromJson(tfStr, type);
            if (map.containsKey(userId)) {
                HashMap<String, Boolean> map1 = map.get(userId);
                if (map1 != null && map1.containsKey(dateStr)) {
                    Boolean isShow = map1.get(dateStr);
                    if (isShow != null && isShow) {
                        DebugLog.flowError(logTag + "今日缘分 今日已经展示完成");
                        finished = false;
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //打招呼选中标识处理
    private void toggleSelect(Activity activity, RecyclerView rcv, BaseQuickAdapter adapter, View view, final int position) {
        AppUtil.trackEvent(activity, "click_SelectBT_InSalutationBox_InHomepage");
        //选中
        if (users.get(position).getE() == 0) {
            DebugLog.info(logTag + "今日缘分--变未选中");
            ImageView imgView = view.findViewById(R.id.chatup_xuan);
            imgView.setImageResource(R.mipmap.laiyuecom_lib_fate_item_chose_normal_icon);
            users.get(position).setE(1);
            //取消
        } else {
            DebugLog.info(logTag + "今日缘分--变选中");
            ImageView imgView = view.findViewById(R.id.chatup_xuan);
            imgView.setImageResource(R.mipmap.laiyuecom_lib_fate_item_chose_icon);
            users.get(position).setE(0);
        }
    }

    //关闭按钮点击
    private void onCloseClick(View view) {
        finished = false;
        if (callback != null) {
            callback.onBack(0);
            callback = null;
        }

        AnalyticsHelper.trackEvent("click_home_fate_angel_close");

        dismissDialogSafely(dialog);
        // 释放资源
        ChatUpController.getInstance().release();
    }

    //发送按钮点击
    private void onChatUpClick(final Activity activity, View view) {
        final View sendBtn = dialog.getView(R.id.chatup_btn);
        if (sendBtn != null) {
            ActivityUtils.setClickableDelayed(sendBtn, 2000);
        }
        resetAndSend(activity);
    }

    /**
     * Reached from displayList in mode 2 through the main handler; it marks displaying before
     * building the dialog.
     */
    private void refreshList(Activity activity, TLDCChatUpUserList2 userList) {
        DebugLog.flowError(logTag + "今日缘分男 刷新");
        displaying = true;
        showDialog(activity, userList);
    }

    //弹框显示
    private void showDialog(final Activity activity, final TLDCChatUpUserList2 userList) {
        this.activity = activity;
        if (this.activity == null) {
            return;
        }
        DebugLog.flowError("今日缘分弹框信息 展示啊");
        //构建Dialog
        final ChatUpManager manager = this;
        dialog = new CommonDialog.CommonDialogBuilder(this.activity)
                .setLayout(LoginStyleResolver.getTodayFateLayout())
                .setCancelable(false)
                .setOnClick(R.id.chat_up_close, v -> manager.onCloseClick(v))
                .setOnClick(R.id.chatup_btn, v -> manager.onChatUpClick(activity, v))
                .build();
        showDialogSafely(dialog);
        //更新剩余次数文案
        updateRemainText(userList, dialog);
        //动画
        playButtonAnimation(activity, dialog);
        //数据列表初始化
        bindList(activity, dialog);
    }

    /**
     * When getB() is positive, the count is inserted into the text; for example, 3 gives a text
     * containing 3. When getB() is 0 or less, the server string getC() is used. The result is kept
     * in remainText as well.
     */
    private void updateRemainText(TLDCChatUpUserList2 userList, CommonDialog dialog) {
        if (userList == null || dialog == null) {
            DebugLog.flowError("今日缘分弹框信息：重置剩余文案：null");
            return;
        }
        DebugLog.flowError(logTag + "剩余免费次数= " + userList.getB());
        //剩余次数文案
        if (userList.getB() > 0) {
            remainText = "剩余" + (userList.getB()) + "次免费搭讪";
        } else {
            remainText = userList.getC();
        }
        TextView remainNumTv = (TextView) dialog.getView(R.id.fate_over_times);
        if (remainNumTv != null) {
            DebugLog.flowError("今日缘分弹框信息：重置剩余文案：刷新");
            remainNumTv.setText(remainText);
        }
    }

    //展示时列表相关更新
    private void updateListVisibility(TLDCChatUpUserList2 userList, CommonDialog dialog) {
        if (userList == null || dialog == null) {
            return;
        }
        final RecyclerView rcv = (RecyclerView) dialog.getView(R.id.chat_up_rcl);
        final TextView tipsTextView = (TextView) dialog.getView(R.id.fate_list_null_tip);
        final View sendBtn = dialog.getView(R.id.chatup_btn);
        sendBtn.setVisibility(View.VISIBLE);
        //列表
        if (userList.getA() == null || userList.getA().size() <= 0) {
            DebugLog.flowError(logTag + "拿到的用户列表数据为空，空页面");
            tipsTextView.setVisibility(View.VISIBLE);
            rcv.setVisibility(View.GONE);
            sendBtn.setBackgroundResource(R.drawable.laiyuecom_btn_yuanfen_unchose);
        } else {
            DebugLog.flowError(logTag + "拿到的用户列表数据，数据页面");
            tipsTextView.setVisibility(View.GONE);
            rcv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs only for autoShow requests. In mode 2 it first records the server count getD() in the
     * day cache. A count of 0 or less means today's shows are used up: it reports 0 and releases
     * (only when a callback is present) and shows nothing. Otherwise the show is queued on
     * ActivityHolder.mainHandler with no delay instead of running inline.
     */
    private void displayList(Activity activity, TLDCChatUpUserList2 userList) {
        if (displaying) {
            DebugLog.flowError(logTag + "今日缘分 正在展示");
            return;
        }
        if (showMode == 2) {
            DebugLog.flowError(logTag + "今日缘分 展示次数：" + userList.getD());
            markShownToday(userList.getD());
            if (userList.getD() <= 0) {
                DebugLog.flowError(logTag + "今日缘分 展示次数今日已经完成");
                if (callback != null) {
                    callback.onBack(0);
                    callback = null;
                    // 释放资源
                    ChatUpController.getInstance().release();
                }
                return;
            }
            DebugLog.flowError(logTag + "今日缘分 展示--tag=2");
            //刷新列表、弹框信息
            ActivityHolder.mainHandler.postDelayed(() -> refreshList(activity, userList), 0);
        } else {
            DebugLog.flowError(logTag + "今日缘分 展示--tag=1");
            // Modes other than 2 set displaying and build the dialog immediately.
            displaying = true;
            showDialog(activity, userList);
        }
    }

    //开启动画
    private void playButtonAnimation(Activity activity, CommonDialog dialog) {
        if (dialog != null) {
            ScaleAnimation animation = (ScaleAnimation) AnimationUtils.loadAnimation(activity, R.anim.today_button_scale);
            View sendButton = dialog.getView(R.id.chatup_btn);
            if (sendButton != null) {
                sendButton.setVisibility(View.VISIBLE);
                sendButton.startAnimation(animation);
                DebugLog.info(logTag + "开启动画");
            }
        }
    }

    //标记今日展示状态，缓存到本地
    private void markShownToday(int count) {
        AppConfig2 appConfig = AppConfig2.INSTANCE;
        String tfStr = appConfig.getTodayFateCache();
        long userId = ActivityUtils.getUserIdCached();
        String dateStr = AppUtil.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
        if (TextUtils.isEmpty(tfStr)) {
            DebugLog.flowError(logTag + "今日缘分 开始缓存1");
            saveShownCache(userId, dateStr, count);
        } else {
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<Long, HashMap<String, Boolean>>>() {
            }.getType();
            HashMap<Long, HashMap<String, Boolean>> map = gson.fromJson(tfStr, type);
            if (map.containsKey(userId)) {
                HashMap<String, Boolean> map1 = map.get(userId);
                if (map1 != null && map1.containsKey(dateStr)) {
                    if (count <= 0) {
                        map1.put(dateStr, true);
                    } else {
                        map1.put(dateStr, false);
                    }
                    map.put(userId, map1);
                    DebugLog.flowError(logTag + "今日缘分 开始缓4");
                    gson = new Gson();
                    tfStr = gson.toJson(map);
                    DebugLog.flowError(logTag + "今日缘分 更新缓存：" + tfStr);
                    appConfig.setTodayFateCache(tfStr);
                } else {
                    DebugLog.flowError(logTag + "今日缘分 开始缓存3");
                    appConfig.setTodayFateCache("");
                    saveShownCache(userId, dateStr, count);
                }
            } else {
                DebugLog.flowError(logTag + "今日缘分 开始缓存2");
                appConfig.setTodayFateCache("");
                saveShownCache(userId, dateStr, count);
            }
        }
    }

    /**
     * Builds a fresh map with one user and one date and overwrites the whole cache with it.
     */
    private void saveShownCache(long userId, String dateStr, int count) {
        HashMap<String, Boolean> map1 = new HashMap<>();
        // A count of 0 or less stores true; a positive count stores false.
        if (count > 0) {
            map1.put(dateStr, false);
        } else {
            map1.put(dateStr, true);
        }
        HashMap<Long, HashMap<String, Boolean>> map2 = new HashMap<>();
        map2.put(userId, map1);

        Gson gson2 = new Gson();
        String tfStr2 = gson2.toJson(map2);
        DebugLog.flowError(logTag + "今日缘分 标记缓存：" + tfStr2);
        AppConfig2.INSTANCE.setTodayFateCache(tfStr2);
    }

    /**
     * Clearing first matters because sendGreetings appends to selectedIds; without it, ids from an
     * earlier send would go out again.
     */
    private void resetAndSend(final Activity activity) {
        clearSelected();
        sendGreetings(activity);
    }

    //发送打招呼
    private void sendGreetings(final Activity activity) {
        if (sending) {
            DebugLog.flowError(logTag + "今日缘分 发送中");
            return;
        }
        // 收集选中项数据
        selectedIds.addAll(collectSelectedIds());
        if (selectedIds.size() == 0) {
            AppUtil.showToast("请选择打招呼对象");
            return;
        }

        HashMap<String, Object> eventParams1 = AnalyticsHelper.getUserParams();
        eventParams1.put("peopleNum", selectedIds.size());// 打招呼人数
        AnalyticsHelper.trackEventWithMap("click_home_fate_angel_greeting", eventParams1);

        final ChatUpManager manager = this;
        sending = true;
        DebugLog.flowError(logTag + "今日缘分 开始发送");
        ConversationSyncManager.getInstance().show(activity);
        AppUtil.trackEvent(activity, "click_SayHelloBT");
        // The request carries the cached user id and the selected ids.
        ApiRequests.quickAccostByMan(null, new TLDCSendChatUpUser2(CacheData.INSTANCE.getMUserId(), selectedIds), new CallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int type) {
                sending = false;
                DebugLog.flowError(manager.logTag + "今日缘分 发送失败：" + msg + code + "_" + msg);
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int type) {
                sending = false;
                DebugLog.flowError(manager.logTag + "今日缘分 发送完成" + msg + code + type + "_object_" + object);
                if (code == 0) {
                    AppUtil.showToast("消息已发送");
                }

                // Mode 2 ends after one successful send: callback, release and dismiss. Other
                // modes keep the dialog open and reload without autoShow, so only the adapter,
                // text and visibility change.
                if (showMode == 2) {
                    if (callback != null) {
                        callback.onBack(0);
                        callback = null;
                        // 释放资源
                        ChatUpController.getInstance().release();
                    }
                    dismissDialogSafely(dialog);
                } else {
                    clearSelected();
                    // 进行再次获取数据:
                    requestData(activity, false);
                }
            }
        });
    }

    /**
     * Clears displaying first, so a later requestShow is not blocked even if this stops early.
     * When the activity is destroyed it returns before dismiss and before release. Any exception
     * resets both flags.
     */
    private void dismissDialogSafely(CommonDialog dialog) {
        try {
            displaying = false;
            if (dialog != null) {
                View sendBtn = dialog.getView(R.id.chatup_btn);
                if (sendBtn != null) {
                    sendBtn.clearAnimation();//清动画
                }
                if (activity != null && activity.isDestroyed()) {
                    return;
                }
                dialog.dismiss();
            }
            ChatUpController.getInstance().release();
        } catch (Exception e) {
            e.printStackTrace();

            finished = false;
            displaying = false;
        }
    }

    /**
     * Calls show only when the dialog is not already showing. On failure it clears displaying so a
     * later show can try again.
     */
    private void showDialogSafely(CommonDialog dialog) {
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
            displaying = true;
        } catch (Exception e) {
            e.printStackTrace();

            finished = false;
            displaying = false;
        }
    }

    /**
     * Entry point. It keeps the callback, but a null activity releases the controller without
     * reporting to it. type becomes showMode and must be set before requestShow, whose checks read
     * it.
     */
    public void open(Activity activity, int type, CallbackInt callback) {
        this.callback = callback;

        if (activity == null) {
            ChatUpController.getInstance().release();
            return;
        }
        DebugLog.flowError(logTag + "今日缘分 请求数据2");
        this.showMode = type;
        requestShow(activity);
    }

    //重置
    public void reset() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                if (activity != null && activity.isDestroyed()) {
                    return;
                }
                dialog.dismiss();
            }
            activity = null;
            dialog = null;
        }
        this.callback = null;
        this.finished = false;
        this.remainText = null;

        this.showMode = 0;
        this.sending = false;
        this.displaying = false;

        this.adapter = null;

        if (users != null) {
            users.clear();
        }
        if (selectedIds != null) {
            selectedIds.clear();
        }
    }

    //开始
    public void requestShow(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            DebugLog.flowError(logTag + "今日缘分 activity已经销毁");
            ChatUpController.getInstance().release();
            return;
        }
        //检查是不已经展示过，缓存到本地，第二天再弹出
        if (showMode == 2) {
            if (isShownToday()) {
                ChatUpController.getInstance().release();
                return;
            }
        }

        if (displaying) {
            DebugLog.flowError(logTag + "今日缘分 正在展示");
            return;
        }

        if (sending) {
            DebugLog.flowError(logTag + "今日缘分 正在发送中");
            ToastUtil.showMessage("正在发送中...");
            return;
        }

        if (activity instanceof MainActivity) {
            DebugLog.flowError(logTag + "今日缘分 开始请求数据");
            requestData(activity, true);
        } else {
            if (callback != null) {
                callback.onBack(0);
            }
            DebugLog.flowError(logTag + "今日缘分 当前页面非HomePage");
            ChatUpController.getInstance().release();
        }
    }

    //请求数据
    private void requestData(final Activity activity, final boolean autoShow) {
        // Request type is 1 only for an autoShow request in mode 2, else 0; for example, the
        // reload after a send in mode 1 uses 0.
        int type = 0;
        if (autoShow) {
            if (showMode == 2) {
                type = 1;
            }
        }

        ApiRequests.requestDailyMatchList(type, null, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int type) {
                DebugLog.flowError(logTag + "今日缘分 失败：" + code + "_" + msg);
                // Releasing here resets the manager, so the next open starts clean.
                finished = false;
                ToastUtil.showMessage(msg);
                // 释放资源
                ChatUpController.getInstance().release();
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int type) {
                DebugLog.d(logTag, "今日缘分获取今日缘分用户列表信息成功:" + object.toString() + "_类型_" + type);
                DebugLog.flowError("今日缘分弹框信息：" + object.toString());
                // The response object is cast to TLDCChatUpUserList2 without a check.
                TLDCChatUpUserList2 userList = (TLDCChatUpUserList2) object;
                DebugLog.flowError("今日缘分弹框信息：剩余：" + userList.getD());
                if (userList.getD() == 0) {
                    finished = false;
                }
                //更新文案
                if (dialog != null) {
                    DebugLog.flowError("今日缘分弹框信息：重置剩余文案：" + userList.getB());
                    updateRemainText(userList, dialog);
                }
                // Selection and users are replaced before displayList, so bindList inside
                // showDialog sees the new list.
                clearSelected();
                clearUsers();
                users.addAll(userList.getA());
                if (autoShow) {
                    displayList(activity, userList);
                }
                refreshAdapter();
                // 展示新数据:
                if (dialog != null) {
                    updateRemainText(userList, dialog);
                    updateListVisibility(userList, dialog);
                }
            }
        });
    }

    /**
     * Does nothing until bindList has created the adapter.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void clearUsers() {
        if (users != null) {
            users.clear();
        }
    }

    private void clearSelected() {
        if (selectedIds != null) {
            selectedIds.clear();
        }
    }

    /**
     * Lets callers set finished; reset and the failure paths here set it back to false.
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

}
