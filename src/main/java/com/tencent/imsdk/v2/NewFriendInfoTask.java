/*
 * Runs friend-info requests for batches of conversations, one at a time. addTask queues a
 * ConversationTask. When the runner is idle, runningTask moves every queued task into
 * tempTaskList, and startTask runs them in order, each on a new thread, while imCallback advances
 * taskPosition after every reply. Successful replies go to NewFriendParseTask. Tasks added mid-run
 * wait in taskList until the current snapshot is done.
 */
package com.tencent.imsdk.v2;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.conversation.Conversation;
import com.tencent.imsdk.conversation.ConversationTask;
import com.tencent.imsdk.relationship.FriendInfoResult;
import com.tencent.imsdk.relationship.RelationshipManager;

import java.util.ArrayList;
import java.util.List;

import app.media.ActivityUtils;
import app.media.Logger;

public class NewFriendInfoTask {
    private static final String TAG = "更新标签_";

    /**
     * Pending tasks not yet taken into a round.
     */
    private static final List<ConversationTask> taskList = new ArrayList<>();
    private static boolean isRunning = false;         // 是否在执行
    /**
     * Index into tempTaskList of the task being executed.
     */
    private static int taskPosition = 0;
    private static volatile NewFriendInfoTask ourInstance;
    /**
     * Snapshot of the tasks being worked through in the current round.
     */
    private static final List<ConversationTask> tempTaskList = new ArrayList<>();

    private NewFriendInfoTask() {

    }

    private V2TIMValueCallback<List<FriendInfoResult>> v2Callback = new V2TIMValueCallback<List<FriendInfoResult>>() {
        @Override
        public void onSuccess(List<FriendInfoResult> infoList) {
            Logger.flowError(TAG + "v2callback success");
        }

        @Override
        public void onError(int code, String desc) {
            Logger.flowError(TAG + "v2callback fail");
            // isRunning stays set; the fail path in imCallback advances to the next task.
        }
    };

    /**
     * Success and both failure paths call doNextTask, so one failed request does not stop the
     * tasks after it; only successful results reach NewFriendParseTask.
     */
    private IMCallback<List<FriendInfoResult>> imCallback = new IMCallback<List<FriendInfoResult>>(v2Callback) {
        @Override
        public void success(List<FriendInfoResult> infoList) {
            super.success(infoList);
            Logger.flowError(TAG + "imCallback success:" + Thread.currentThread().getName());
            NewFriendParseTask.getInstance().addTask(infoList);
            NewFriendInfoTask.this.doNextTask();
        }

        @Override
        public void fail(int code, String desc) {
            super.fail(code, desc);
            Logger.flowError(TAG + "imCallback fail");
            NewFriendInfoTask.this.doNextTask();
        }

        @Override
        public void fail(int code, String desc, List<FriendInfoResult> data) {
            super.fail(code, desc, data);
            Logger.flowError(TAG + "imCallback fail");
            NewFriendInfoTask.this.doNextTask();
        }
    };

    public static NewFriendInfoTask getInstance() {
        if (ourInstance == null) {
            synchronized (NewFriendInfoTask.class) {
                if (ourInstance == null) {
                    ourInstance = new NewFriendInfoTask();
                }
            }
        }
        return ourInstance;
    }

    private synchronized List<ConversationTask> getTaskList() {
        synchronized (NewFriendInfoTask.class) {
            return taskList;
        }
    }

    /**
     * Reached once per task, either from the callback or from a skip path in doTask; without it
     * the round would not advance past that task.
     */
    private synchronized void doNextTask() {
        NewFriendInfoTask.this.taskPosition++;
        NewFriendInfoTask.this.startTask();
    }

    private synchronized void doTask(ConversationTask task) {
        List<Conversation> data = task.getDataList();

        // A task with no conversations goes straight to the next one.
        if (data.size() == 0) {
            Logger.flowError(TAG + "当前任务数据为null");
            NewFriendInfoTask.this.doNextTask();
            return;
        }

        List<String> friendIds = new ArrayList<>();

        for (Conversation conversation : data) {
            String userID = conversation.getC2cUserID();
            // Skips conversations whose C2C id ActivityUtils.toLongSafe turns into 0, so only ids
            // read as a nonzero number are requested.
            if (ActivityUtils.toLongSafe(userID) == 0) {
                continue;
            }
            friendIds.add(userID);
        }

        if (friendIds.size() > 0) {
            Logger.flowError(TAG + "开始请求");
            RelationshipManager.getInstance().getFriendsInfo(friendIds, imCallback);
        } else {
            Logger.flowError(TAG + "当前没有任务数据不请求");
            NewFriendInfoTask.this.doNextTask();
        }

    }

    private synchronized void startTask() {
        // Past the last snapshot entry, the round ends and runningTask checks for tasks that
        // arrived in the meantime.
        if (NewFriendInfoTask.taskPosition >= NewFriendInfoTask.tempTaskList.size()) {
            Logger.flowError(TAG + "执行完成最后结束");
            NewFriendInfoTask.tempTaskList.clear();
            NewFriendInfoTask.this.runningTask();
            return;
        }
        final ConversationTask task = NewFriendInfoTask.tempTaskList.get(NewFriendInfoTask.taskPosition);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Logger.flowError(TAG + "任务开始");
                doTask(task);
            }
        };
        // Each task's request starts from its own new thread; the next task starts only after this
        // one's callback or skip.
        new Thread(runnable).start();
    }

    private synchronized void runningTask() {
        // Stays true while draining so that addTask only queues; it drops to false only when no
        // pending tasks remain.
        NewFriendInfoTask.isRunning = true;

        if (getTaskList().size() == 0) {
            NewFriendInfoTask.taskPosition = 0;
            NewFriendInfoTask.isRunning = false;
            Logger.flowError(TAG + "任务结束");
            return;
        }

        NewFriendInfoTask.taskPosition = 0;
        NewFriendInfoTask.tempTaskList.clear();
        NewFriendInfoTask.tempTaskList.addAll(getTaskList());
        // Clearing after copying hands the tasks over to this round; any task added later goes
        // into the next round.
        getTaskList().clear();
        NewFriendInfoTask.this.startTask();
    }

    /**
     * 添加对话数据
     */
    public synchronized void addTask(List<Conversation> list) {
        if (list.size() == 0) {
            return;
        }
        Logger.flowError(TAG + "添加任务，任务大小[" + list.size() + "],isRunning:" + NewFriendInfoTask.isRunning);
        ConversationTask task = new ConversationTask();
        task.setDataList(list);
        getTaskList().add(task);
        // Only an add made while idle starts a round; later adds just wait in taskList.
        if (!NewFriendInfoTask.isRunning) {
            NewFriendInfoTask.isRunning = true;
            NewFriendInfoTask.taskPosition = 0;
            synchronized (NewFriendInfoTask.class) {
                Logger.flowError(TAG + "开始执行任务");
                runningTask();
            }
        }
    }

    /**
     * Resets the runner state and also the NewFriendParseTask instance.
     */
    public void recycle() {
        NewFriendInfoTask.isRunning = false;
        NewFriendInfoTask.tempTaskList.clear();
        NewFriendInfoTask.taskPosition = 0;
        NewFriendInfoTask.taskList.clear();

        NewFriendParseTask.getInstance().recycle();
    }
}
