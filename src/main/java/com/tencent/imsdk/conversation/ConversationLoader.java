package com.tencent.imsdk.conversation;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.common.AsyncExecutor;

/**
 * 为列表行在后台补充对方资料（亲密度、头像、昵称、注销、同城等，见 ConversationUtil.updateConversation），
 * 完成后刷新该行；页面销毁时丢弃未完成的加载
 */
public class ConversationLoader {

    private static final ConversationLoader instance = new ConversationLoader();

    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Set<String> loading = ConcurrentHashMap.newKeySet();

    public static ConversationLoader getInstance() {
        return instance;
    }

    public synchronized void load(IMConversation conversation, RecyclerView.Adapter<?> adapter, int position) {
        String userId = conversation.getC2cUserID();
        if (userId == null || userId.isEmpty() || !loading.add(userId)) return;
        ExecutorService current = executor;
        current.execute(() -> {
            // The id is free again once read: a row bound after the intimacy list has been cached reads it anew.
            boolean found = ConversationUtil.updateConversation(conversation) != null;
            loading.remove(userId);
            if (!found) return;
            AsyncExecutor.runOnMain(() -> {
                if (!current.isShutdown() && position < adapter.getItemCount()) adapter.notifyItemChanged(position);
                return kotlin.Unit.INSTANCE;
            });
        });
    }

    public synchronized void onDestroy() {
        executor.shutdownNow();
        executor = Executors.newSingleThreadExecutor();
        loading.clear();
    }
}
