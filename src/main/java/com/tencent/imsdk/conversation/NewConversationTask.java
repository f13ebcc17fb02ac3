package com.tencent.imsdk.conversation;

import com.tencent.imsdk.manager.BaseManager;
import com.tencent.imsdk.v2.NewFriendInfoTask;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.im.listener.ResultCallback;
import app.media.Logger;

/**
 * 登录后拉取一次全部单聊会话并跟随会话变化保持更新；会话的增删与"未回复"筛选按 {@link ConversationTask}
 * 依次在后台线程执行。未回复会话：对方发来、自己未回复且超过 24 小时的会话（见 IntimacyTaskManager.isReply）。
 */
public class NewConversationTask {

    private static final NewConversationTask instance = new NewConversationTask();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<IMConversation> conversationList = new CopyOnWriteArrayList<>();
    private List<IMConversation> unReplyConversation;
    /** 是否已拉取过会话，退出登录时清除 */
    private boolean loaded;

    private final ResultCallback listener = new ResultCallback() {
        @Override
        public void onNewConversation(List<Conversation> conversationList) {
            post(ConversationTask.ADD, conversationList);
        }

        @Override
        public void onConversationChanged(List<Conversation> conversationList) {
            post(ConversationTask.UPDATE, conversationList);
        }
    };

    public static NewConversationTask getInstance() {
        instance.load();
        return instance;
    }

    private synchronized void load() {
        if (loaded || !BaseManager.getInstance().isInited()) return;
        loaded = true;
        MyIMManager.getConversationManager().addConversationListener(listener);
        fetch(0);
    }

    private void fetch(long nextSeq) {
        MyIMManager.getConversationManager().getConversationList(nextSeq, 100, new V2TIMValueCallback<ConversationResult>() {
            @Override
            public void onSuccess(ConversationResult result) {
                post(ConversationTask.ADD, result.getConversationList());
                if (!result.isFinish()) fetch(result.getNextSeq());
            }

            @Override
            public void onError(int code, String desc) {
                Logger.flowError("会话拉取失败：" + code + " " + desc);
            }
        });
    }

    private void post(int type, List<Conversation> data) {
        if (data == null || data.isEmpty()) return;
        ConversationTask task = new ConversationTask();
        task.setTaskType(type);
        task.setDataList(new ArrayList<>(data));
        executor.execute(() -> execute(task, type));
    }

    private void execute(ConversationTask task, int tag) {
        task.setExecute(true);
        List<Conversation> data = task.getDataList();
        if (task.getTaskType() == ConversationTask.REMOVE) {
            for (Conversation conversation : data) {
                String id = ConversationAppHelper.getConversationId(conversation);
                for (IMConversation item : conversationList) {
                    if (id.equals(ConversationAppHelper.getConversationId(item.getConversation()))) {
                        conversationList.remove(item);
                    }
                }
            }
            filterUnReply(tag);
        } else {
            List<Conversation> users = new ArrayList<>();
            for (Conversation conversation : data) {
                String id = conversation.getC2cUserID();
                if (IMConversationManager.isConversation(conversation, id) != 1) continue;
                users.add(conversation);
                IMConversation imConversation = ConversationAppHelper.createIMConversation(conversation);
                boolean replaced = false;
                for (int i = 0; i < conversationList.size(); i++) {
                    if (id.equals(conversationList.get(i).getC2cUserID())) {
                        conversationList.set(i, imConversation);
                        replaced = true;
                        break;
                    }
                }
                if (!replaced) conversationList.add(imConversation);
            }
            if (!users.isEmpty()) {
                NewFriendInfoTask.getInstance().addTask(users);
                // 亲密度（含是否回复过）拿到后写入各会话（批量清理按亲密度筛选），再做未回复筛选
                IntimacyTaskManager.getInstance().addTask(users, () -> executor.execute(() -> {
                    for (IMConversation item : conversationList) ConversationUtil.updateConversation(item);
                    filterUnReply(ConversationTask.FILTER_UN_REPLY);
                }));
            }
        }
        task.setFinish(true);
    }

    private void filterUnReply(int tag) {
        List<IMConversation> list = new ArrayList<>();
        for (IMConversation conversation : conversationList) {
            if (conversation.getLastMessage() == null || conversation.getLastMessage().isMessageSender()) continue;
            if (!IntimacyTaskManager.getInstance().isReply(conversation.getConversation(), tag)) {
                list.add(conversation);
            }
        }
        ConversationUtil.startSortConversation(list, 1);
        unReplyConversation = list;
    }

    public List<IMConversation> getConversationList() {
        return conversationList;
    }

    public List<IMConversation> getUnReplyConversation() {
        return unReplyConversation;
    }

    /**
     * 从会话列表中移除（会话已删除），tag 标明调用入口
     */
    public void remove(List<Conversation> data, int tag) {
        if (data == null || data.isEmpty()) return;
        ConversationTask task = new ConversationTask();
        task.setTaskType(ConversationTask.REMOVE);
        task.setDataList(new ArrayList<>(data));
        executor.execute(() -> execute(task, tag));
    }

    public synchronized void loginOut() {
        if (loaded) MyIMManager.getConversationManager().removeConversationListener(listener);
        loaded = false;
        conversationList.clear();
        unReplyConversation = null;
        NewFriendInfoTask.getInstance().recycle();
    }
}
