/*
 * Keeps intimacy records for chat partners in a map keyed by user id, filled from persistent
 * storage and from the server, and answers lookups and a reply filter from it. On the first
 * addTask a worker thread loads the saved map. The conversations' user ids are then queued in
 * batches of 50 and requested one batch at a time, each response parsed and the next batch started
 * about 100 ms later, until the queue empties or the 30-second check stops it; then the stored
 * callback runs. update sends one unbatched request and is skipped while batches run.
 */
package com.tencent.imsdk.conversation;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.imsdk.message.Message;
import com.jaltavel.baselibrary.bean.TLDCIntimacyInfoRespond;
import com.jaltavel.baselibrary.bean.TLDCIntimacyLevelInfo;
import com.jaltavel.baselibrary.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.media.ActivityHolder;
import app.media.AppContext;
import app.media.ActivityUtils;
import app.media.CacheStore;
import app.media.DebugLog;
import app.media.FamilyCache;
import app.media.KvStore;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import zyxd.ycm.live.utils.NetUtil;

/**
 * Process-wide singleton. Most reads and writes of taskInfoList and initState happen under the
 * class monitor, while dataMap is locked on itself because worker threads and the query methods
 * all touch it.
 */
public class IntimacyTaskManager {

    /**
     * Set to true by the 30-second check and reset to false only when initCheckTask posts a new
     * check.
     */
    private boolean stopInit = false;
    /**
     * True while a batch chain owns the queue. prepareTask starts a new worker only when it is
     * false, and update skips both its request and its parse while it is true.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    /**
     * Marks a pending update request; update ignores new calls for 3 s after startUpdateTime and
     * treats an older flag as stale.
     */
    private AtomicBoolean isUpdateIng = new AtomicBoolean(false);
    /**
     * Queued batches of at most 50 user ids; state 0 means waiting, 1 means already picked by
     * executeTask.
     */
    private List<IntimacyTaskInfo> taskInfoList = new ArrayList<>();
    /**
     * Keys are String.valueOf of each record's getA value, which getCached looks up by the
     * conversation's user id string.
     */
    private HashMap<String, TLDCIntimacyLevelInfo> dataMap = new HashMap<>();
    private Runnable checkTask;
    /**
     * addTask drops calls while this is 0, and the getters give no record until it is 1.
     */
    private int initState = -1;//-1未开始，0进行中 1完成
    /**
     * Callback of the latest startRequest; the 30-second check fires it too.
     */
    private Callback initCallback;
    private static volatile IntimacyTaskManager ourInstance;
    /**
     * Start time in ms of the pending update request; 0 after loginOut.
     */
    private long startUpdateTime;
    /** Bumped by loginOut: a cache load or request started before it keeps nothing of its result. */
    private volatile int session;

    /**
     * The volatile field lets the unlocked first check see a fully built instance, and the locked
     * second check keeps two racing threads from creating two.
     */
    public static IntimacyTaskManager getInstance() {
        if (ourInstance == null) {
            synchronized (IntimacyTaskManager.class) {
                if (ourInstance == null) {
                    ourInstance = new IntimacyTaskManager();
                }
            }
        }
        return ourInstance;
    }

    private IntimacyTaskManager() {
    }

    /**
     * Holds both the instance and the class monitor. While initState is 0 the call does nothing,
     * so conversations passed during the first cache load are not queued; the worker rechecks
     * session so a loginOut during the load stops it from marking init done or sending requests.
     */
    public synchronized void addTask(List<Conversation> data, Callback callback) {
        synchronized (IntimacyTaskManager.class) {
            if (initState == -1) {
                initState = 0;
                int started = session;
                //首次：先从缓存加载，再开始请求
                new Thread(() -> {
                    init(started);
                    synchronized (IntimacyTaskManager.class) {
                        if (started != session) return;
                        initState = 1;
                        startRequest(data, callback);
                    }
                }).start();
            } else if (initState == 1) {
                startRequest(data, callback);
            }
        }
    }


    /**
     * A stored initCallback wins over the one passed in; the passed one is used only when none is
     * stored, for example after a previous run cleared it.
     */
    private void callbackResult(Callback callback) {
        DebugLog.flowError("亲密信息获取 回调入口");
        if (initCallback == null) {
            initCallback = callback;
        }
        if (initCallback != null) {
            startCallbackResult(initCallback);
        } else {
            DebugLog.flowError("亲密信息获取 回调入口 callback null");
        }
    }


    /**
     * A callback is never run on the main thread: from there a new thread runs it. Only the
     * off-main path clears initCallback after a normal run; the new-thread path clears it only
     * when the callback throws NullPointerException.
     */
    private void startCallbackResult(Callback callback) {
        if (callback != null) {
            if (ActivityUtils.isMainThread()) {
                new Thread(() -> {
                    try {
                        DebugLog.flowError("亲密信息获取 回调成功1");
                        callback.callback();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        initCallback = null;
                    }
                }).start();
            } else {
                try {
                    DebugLog.flowError("亲密信息获取 回调成功2");
                    callback.callback();
                    initCallback = null;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * An offline device gets the callback at once with nothing queued. Finished batches are
     * dropped before new ones are appended, and the worker is started last so it sees the new
     * batches.
     */
    private void startRequest(List<Conversation> data, Callback callback) {
        initCallback = callback;
        Context context = AppContext.Companion.getContextDelegate();
        if (!NetUtil.isConnect(context)) {
            callbackResult(callback);
            return;
        }
        //初始化检查，如果超过30秒，还没结束，则强制存在结束
        initCheckTask();
        //移除已经执行完的任务
        removeFinishTask();
        //打包数据，每50条打包一次
        packTask(data);
        //开始执行，当前任务是否在执行
        prepareTask(callback);
    }

    //准备执行
    private void prepareTask(Callback callback) {
        DebugLog.flowError("亲密信息获取,isRunning:" + isRunning);
        // A chain already running picks up the new batches itself, since executeTask keeps taking
        // state-0 entries until none remain.
        if (isRunning.get()) {
            return;
        }
        isRunning.set(true);
        new Thread(() -> {
            isRunning.set(true);
            executeTask(callback);
        }).start();
    }

    //执行
    private void executeTask(Callback callback) {
        // Each call sends one batch and its response schedules the next call, so batches go out
        // one at a time. The chain ends, clearing isRunning under the class lock, when the queue
        // is empty or holds no waiting entry, and then the callback fires.
        isRunning.set(true);
        boolean empty;
        synchronized (IntimacyTaskManager.class) {
            empty = taskInfoList.size() <= 0;
            if (empty) {
                isRunning.set(false);
            }
        }
        if (empty) {
            DebugLog.flowError("亲密信息获取，执行，任务完成");
            callbackResult(callback);
            return;
        }
        //先取出一个没有正在执行的任务，并设置任务状态
        IntimacyTaskInfo taskInfo = null;
        synchronized (IntimacyTaskManager.class) {
            // Iterates over a copy, but the entry objects are shared, so setting state 1 marks the
            // entry in the real list too.
            List<IntimacyTaskInfo> temp = new ArrayList<>(taskInfoList);
            int i = -1;
            for (IntimacyTaskInfo info : temp) {
                i++;
                if (info.getTaskState() == 0) {
                    info.setTaskState(1);
                    // The index check keeps set from throwing if the list shrank after the copy
                    // was taken.
                    if (i < taskInfoList.size()) {
                        taskInfoList.set(i, info);
                    }
                    taskInfo = info;
                    break;
                }
            }
            if (taskInfo == null) {
                isRunning.set(false);
            }
        }
        if (taskInfo == null) {
            DebugLog.flowError("亲密信息获取，执行，任务完成2");
            callbackResult(callback);
            return;
        }

        List<String> userId = taskInfo.getUserIdList();
        // A batch with no ids is already marked 1, so this moves straight on to the next batch on
        // the same thread.
        if (userId == null || userId.size() == 0) {
            executeTask(callback);
            return;
        }
        DebugLog.flowError("亲密信息获取，执行开始：" + userId.size());
        int started = session;
        //发请求
        ApiRequests.fetchIntimacyLevels(userId, null, 0, new CallbackAdapter() {
            @Override
            public void onSuccess(Object t, String msg, int code, int type) {
                super.onSuccess(t, msg, code, type);
                DebugLog.flowError("亲密信息获取，执行成功,stopInit：" + stopInit);
                if (started != session) return;
                isRunning.set(true);
                // stopInit is set by the 30-second check and reset when the next check is posted.
                // After that check fires, the running chain clears the queue after its next response.
                if (stopInit) {
                    // Pending batches and isRunning are cleared together under the class lock so a
                    // later addTask can start a fresh chain.
                    synchronized (IntimacyTaskManager.class) {
                        isRunning.set(false);
                        taskInfoList.clear();
                    }
                    callbackResult(callback);
                } else {
                    //回调处理返回结果，并保存数据
                    ActivityHolder.mainHandler.postDelayed(() -> new Thread(() -> {
                        if (started != session) return;
                        isRunning.set(true);
                        parser(t, started);
                        //开始下一个任务
                        executeTask(callback);
                    }).start(), 100);
                }
            }

            @Override
            public void onFail(String msg, int code, int type) {
                super.onFail(msg, code, type);
                DebugLog.flowError("亲密信息获取，执行失败,stopInit：" + stopInit);
                if (started != session) return;
                isRunning.set(true);
                if (stopInit) {
                    synchronized (IntimacyTaskManager.class) {
                        isRunning.set(false);
                        taskInfoList.clear();
                    }
                    callbackResult(callback);
                } else {
                    //开始下一个任务
                    ActivityHolder.mainHandler.postDelayed(() -> new Thread(() -> {
                        if (started != session) return;
                        isRunning.set(true);
                        executeTask(callback);
                    }).start(), 100);
                }
            }
        });
    }

    //初始化,从缓存中取出数据,键值对
    private void init(int started) {
        // Reads the saved map only when memory is empty; a failed read is printed and ignored, so
        // init still finishes, just with an empty map.
        try {
            if (dataMap == null || dataMap.size() == 0) {
                HashMap<String, TLDCIntimacyLevelInfo> temp = CacheStore.loadRelationMap();
                if (temp != null && temp.size() > 0) {
                    synchronized (dataMap) {
                        if (started == session) dataMap.putAll(temp);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one check is pending at a time; while it is pending, later startRequest calls neither
     * repost it nor reset stopInit.
     */
    private void initCheckTask() {
        if (checkTask != null) {
            return;
        }
        stopInit = false;
        // Runs on the main handler after 30000 ms: sets stopInit, clears checkTask so the next
        // startRequest posts a new check, and fires the stored callback, which then runs on a new
        // thread since this is the main thread.
        checkTask = () -> {
            stopInit = true;
            DebugLog.flowError("亲密信息获取，执行 校验初始化状态");
            removeCheckTask();
            callbackResult(initCallback);
        };
        ActivityHolder.mainHandler.postDelayed(checkTask, 30 * 1000);
    }

    private void removeCheckTask() {
        if (checkTask != null) {
            ActivityHolder.mainHandler.removeCallbacks(checkTask);
            checkTask = null;
        }
    }

    private void removeFinishTask() {
        // Runs only when no chain is active, so entries a running chain has marked are kept;
        // entries still in state 0 stay and are sent along with the new ones.
        if (!isRunning.get() && taskInfoList.size() > 0) {
            List<IntimacyTaskInfo> temp = new ArrayList<>(taskInfoList);
            for (IntimacyTaskInfo info : temp) {
                if (info.getTaskState() == 1) {
                    taskInfoList.remove(info);
                }
            }
        }
    }

    //分包，每50条请求一次数据
    private void packTask(List<Conversation> data) {
        // For example 120 usable ids give batches of 50, 50 and 20. Ids that toLongSafe turns into
        // 0 are skipped, and an id passed again in a later call is queued again.
        if (data == null || data.size() <= 0) {
            return;
        }
        DebugLog.flowError("亲密信息获取，执行 数据大小：" + data.size());
        int count = 50;
        List<String> taskList = new ArrayList<>();
        for (Conversation conversation : data) {
            if (conversation == null) {
                continue;
            }
            String userId = conversation.getC2cUserID();
            if (ActivityUtils.toLongSafe(userId) == 0) {
                continue;
            }
            taskList.add(userId);
            if (taskList.size() >= count) {
                // Copied because taskList is cleared and reused for the next batch.
                List<String> temp = new ArrayList<>(taskList);
                IntimacyTaskInfo taskInfo = new IntimacyTaskInfo();
                taskInfo.setTaskState(0);
                taskInfo.setUserIdList(temp);
                taskList.clear();
                taskInfoList.add(taskInfo);
            }
        }
        if (taskList.size() > 0) {
            List<String> temp = new ArrayList<>(taskList);
            IntimacyTaskInfo taskInfo = new IntimacyTaskInfo();
            taskInfo.setTaskState(0);
            taskInfo.setUserIdList(temp);
            taskList.clear();
            taskInfoList.add(taskInfo);
        }
    }

    //解析请求返回的数据并缓存
    private void parser(Object object, int started) {
        // Anything other than a TLDCIntimacyInfoRespond, or one with an empty list, leaves map and
        // storage untouched. Otherwise each record is stored under its own key and in dataMap,
        // then the whole map is saved, all under the dataMap lock and only if no loginOut happened
        // since the request started.
        if (!(object instanceof TLDCIntimacyInfoRespond)) {
            return;
        }
        TLDCIntimacyInfoRespond respond = (TLDCIntimacyInfoRespond) object;
        List<TLDCIntimacyLevelInfo> data = respond.getA();
        if (data == null || data.size() == 0) {
            return;
        }
        try {
            synchronized (dataMap) {
                if (started != session) return;
                for (TLDCIntimacyLevelInfo info : data) {
                    if (info == null) {
                        continue;
                    }
                    //缓存
                    KvStore.putMsgParcelable(FamilyCache.INSTANCE.buildUserKey("key_intimacy_cache_", info.getA()), info);
                    dataMap.put(String.valueOf(info.getA()), info);
                }
                DebugLog.flowError("亲密信息获取，缓存大小：" + dataMap.size());
                CacheStore.saveRelationMap(dataMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null before the first cache load ends, for an empty id, when no record exists, or
     * when the lookup throws.
     */
    public TLDCIntimacyLevelInfo getIntimacy(String userId) {
        DebugLog.printError("获取当前用户的亲密度：" + userId + "_initState:" + initState);
        if (initState != 1) {
            return null;
        }
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        try {
            return getCached(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same gating as getIntimacy; a record with getE of 0 or less and an empty getC also gives
     * null.
     */
    public TLDCIntimacyLevelInfo getMedalInfo(String userId) {
        if (initState != 1) {
            return null;
        }
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        try {
            TLDCIntimacyLevelInfo info = getCached(userId);
            if (info != null) {
                //勋章不为0
                if (info.getE() > 0) {
                    return info;
                }
                //有已点亮的勋章
                if (!TextUtils.isEmpty(info.getC())) {
                    return info;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //true是可以进去，false不可以进入
    public boolean isReply(Conversation conversation, int tag) {
        // Only a background-thread call after init, for a user with a cached record whose getG is
        // false, can give false, and then only when the last message is missing or at least 86400
        // units older than now.
        boolean replied = true;
        //主线程不过滤
        if (ActivityUtils.isMainThread()) {
            return replied;
        }
        //未完成不过滤
        if (initState != 1) {
            return replied;
        }
        if (conversation == null) {
            return replied;
        }
        String userId = conversation.getC2cUserID();
        if (TextUtils.isEmpty(userId)) {
            return replied;
        }
        try {
            DebugLog.flowError("当前未回复过滤查询：" + Thread.currentThread().getName() + "入口标签：" + tag);
            TLDCIntimacyLevelInfo info = getCached(userId);
            if (info != null) {
                //回复过.则是可以进入
                if (info.getG()) {
                    return true;
                }
                //未回复，看这个用户最后一条信息是什么时候
                Message lastMessage = conversation.getLastMessage();
                if (lastMessage != null) {
                    long lastMsgTime = lastMessage.getTimestamp();
                    long currentTime = System.currentTimeMillis();
                    String time = String.valueOf(lastMsgTime);
                    long space = 1000L;
                    //秒
                    if (time.length() == 10) {
                        currentTime = currentTime / space;
                    }
                    //24小时以内，不过滤
                    long div = currentTime - lastMsgTime;
                    // 60 * 60 * 24 = 86400. With seconds, last 1,000,000,000 and now 1,000,050,000
                    // give a gap of 50,000, under 86,400, so true.
                    if (div < (60 * 60 * 24)) {
                        return true;
                    }
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return replied;
    }

    /**
     * Bumping session first makes any in-flight cache load, batch or update discard its result.
     * isUpdateIng is not reset, but startUpdateTime 0 makes the next update treat it as stale.
     */
    public void loginOut() {
        session++;
        initState = -1;
        initCallback = null;
        removeCheckTask();
        stopInit = false;
        isRunning.set(false);
        synchronized (dataMap) {
            dataMap.clear();
        }
        taskInfoList.clear();
        startUpdateTime = 0;
    }

    private TLDCIntimacyLevelInfo getCached(String userId) {
        synchronized (dataMap) {
            return dataMap.get(userId);
        }
    }

    /**
     * Sends one request for all given ids, with no batching. For example a flag set 2,500 ms ago
     * blocks the call, while one set 3,200 ms ago is cleared and the call goes ahead, unless a
     * batch chain is running.
     */
    public void update(List<Conversation> conversationList) {
        DebugLog.flowError("亲密信息获取，执行 单人入口:" + isUpdateIng.get());
        if (isUpdateIng.get()) {
            if (startUpdateTime > 0) {
                long spaceTime = System.currentTimeMillis() - startUpdateTime;
                if (spaceTime < 3000) {
                    DebugLog.flowError("亲密信息获取，执行 单人updateIng");
                    return;
                }

            }
            isUpdateIng.set(false);
        }
        if (isRunning.get()) {
            DebugLog.flowError("亲密信息获取，执行 单人initIng");
            return;
        }
        if (conversationList == null || conversationList.size() == 0) {
            DebugLog.flowError("亲密信息获取，执行 size=0");
            return;
        }
        List<String> ids = new ArrayList<>();
        for (Conversation conversation : conversationList) {
            if (conversation == null) {
                continue;
            }
            String userId = conversation.getC2cUserID();
            if (ActivityUtils.toLongSafe(userId) == 0) {
                continue;
            }
            ids.add(userId);
            DebugLog.flowError("亲密信息获取，执行 单人更新用户：" + userId);
        }
        if (ids.size() <= 0) {
            DebugLog.flowError("亲密信息获取，执行 id null");
            return;
        }
        isUpdateIng.set(true);
        startUpdateTime = System.currentTimeMillis();
        int started = session;
        ApiRequests.fetchIntimacyLevels(ids, null, 0, new CallbackAdapter() {
            @Override
            public void onSuccess(Object t, String msg, int code, int type) {
                super.onSuccess(t, msg, code, type);
                isUpdateIng.set(false);
                // isRunning is checked here and again on the new thread so the parse does not
                // overlap a batch chain that started meanwhile; in that case the result is
                // dropped, not queued.
                if (!isRunning.get()) {
                    new Thread(() -> {
                        if (!isRunning.get()) {
                            DebugLog.flowError("亲密信息获取，执行 单人刷新");
                            parser(t, started);
                        }
                    }).start();
                }

            }

            @Override
            public void onFail(String msg, int code, int type) {
                super.onFail(msg, code, type);
                // A failure only clears the flag so the next update is not blocked for 3 s.
                isUpdateIng.set(false);
            }
        });

    }
}
