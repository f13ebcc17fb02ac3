package com.tencent.imsdk.conversation;

import android.text.TextUtils;

import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.common.AsyncExecutor;
import app.media.ActivityUtils;
import app.media.KvStore;
import app.media.Logger;
import zyxd.ycm.live.data.CacheData;

/**
 * 会话列表的全局数据：全部会话、会话 id、排序后展示的缓存、亲友圈群会话，以及当前的排序/筛选方式
 */
public class ConversationAppHelper {

    /** 排序方式：1 聊天时间，2 亲密度，3 在线优先，4 待我回复优先，5 待对方回复优先 */
    public static int filtrateTpe = 1;

    /** 亲友圈最后一条消息是否已加载 */
    public static boolean loadLastFamilyMessage = false;

    /** 群会话，key 为群 id */
    public static final Map<String, IMConversation> groupConversation = new ConcurrentHashMap<>();

    private static final List<IMConversation> conversationData = new CopyOnWriteArrayList<>();
    private static final List<String> conversationIdData = new CopyOnWriteArrayList<>();
    private static final List<IMConversation> cacheData = new CopyOnWriteArrayList<>();

    /** 最近一次清理掉的无效会话数 */
    private static int clearMessage = 0;

    public static void resetFiltrate() {
        filtrateTpe = 1;
    }

    public static List<IMConversation> getConversationData() {
        return conversationData;
    }

    public static List<String> getConversationIdData() {
        return conversationIdData;
    }

    public static List<IMConversation> getCacheData() {
        return cacheData;
    }

    public static String getConversationId(Conversation conversation) {
        if (conversation == null) return "";
        if (!TextUtils.isEmpty(conversation.getGroupID())) return conversation.getGroupID();
        return conversation.getC2cUserID();
    }

    public static IMConversation createIMConversation(Conversation conversation) {
        if (conversation == null) return null;
        IMConversation imConversation = new IMConversation();
        imConversation.setConversation(conversation);
        if (!TextUtils.isEmpty(conversation.getGroupID())) {
            imConversation.setHeadType(ConversationHeadType.FAMILY);
        }
        imConversation.update();
        return imConversation;
    }

    /**
     * 加入会话数据，同一会话已存在时替换为新数据
     */
    public static void addData(IMConversation conversation) {
        if (conversation == null) return;
        String id = getConversationId(conversation.getConversation());
        for (int i = 0; i < conversationData.size(); i++) {
            if (TextUtils.equals(id, getConversationId(conversationData.get(i).getConversation()))) {
                conversationData.set(i, conversation);
                return;
            }
        }
        conversationData.add(conversation);
        if (!TextUtils.isEmpty(id) && !conversationIdData.contains(id)) conversationIdData.add(id);
    }

    public static boolean checkConversationExist(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) return false;
        for (IMConversation conversation : conversationData) {
            if (conversationId.equals(getConversationId(conversation.getConversation()))) return true;
        }
        return false;
    }

    public static void updateConversationIdData() {
        List<String> ids = new ArrayList<>();
        for (IMConversation conversation : conversationData) {
            String id = getConversationId(conversation.getConversation());
            if (!TextUtils.isEmpty(id) && !ids.contains(id)) ids.add(id);
        }
        conversationIdData.clear();
        conversationIdData.addAll(ids);
    }

    public static IMConversation getFamilyConversation(String groupId) {
        if (TextUtils.isEmpty(groupId)) return null;
        return groupConversation.get(groupId);
    }

    public static List<String> getAllFamilyIds() {
        return new ArrayList<>(groupConversation.keySet());
    }

    /**
     * 系统账号（非数字 id，如系统通知）的会话 id，这些会话不向业务接口查询用户信息
     */
    public static List<String> getSystemUserId() {
        List<String> ids = new ArrayList<>();
        for (IMConversation conversation : conversationData) {
            String userId = conversation.getC2cUserID();
            if (!TextUtils.isEmpty(userId) && ActivityUtils.toLongSafe(userId) == 0) ids.add(userId);
        }
        return ids;
    }

    public static boolean checkPinnedStatus(long userId) {
        String id = String.valueOf(userId);
        for (IMConversation conversation : conversationData) {
            if (id.equals(conversation.getC2cUserID())) return conversation.isPinned();
        }
        return false;
    }

    public static int isClearMessage() {
        return clearMessage;
    }

    public static void setClearMessage(int count) {
        clearMessage = count;
    }

    /**
     * 清理无效会话：对方已注销且亲密度不足 100 的单聊会话被删除，删除数记入 clearMessage
     */
    public static void clearInvalidMessage() {
        MyIMManager.getConversationManager().getConversationList(0, 1000, new V2TIMValueCallback<ConversationResult>() {
            @Override
            public void onSuccess(ConversationResult result) {
                List<ConversationKey> keys = new ArrayList<>();
                for (Conversation conversation : result.getConversationList()) {
                    if (!TextUtils.isEmpty(conversation.getGroupID())) continue;
                    IMConversation imConversation = createIMConversation(conversation);
                    ConversationUtil.updateConversation(imConversation);
                    if (imConversation.isCancelAccount() && imConversation.getIntimacyNum() < 100) {
                        keys.add(conversation.getConversationKey());
                    }
                }
                if (keys.isEmpty()) return;
                ConversationManager.getInstance().deleteConversationList(keys, true, null);
                clearMessage = keys.size();
                Logger.flowError("清除无效会话：" + keys.size());
            }

            @Override
            public void onError(int code, String desc) {
                Logger.flowError("清除无效会话失败：" + code + " " + desc);
            }
        });
    }

    /**
     * 会话列表为空时先用本地缓存的列表（上次加载完成时保存）展示，然后执行 callback
     */
    public static void loadCacheData(Runnable callback) {
        AsyncExecutor.execute(() -> {
            if (conversationData.isEmpty()) {
                String json = KvStore.INSTANCE.getString("key_cache_conversation_list_json_" + CacheData.INSTANCE.getMUserId(), "");
                if (!TextUtils.isEmpty(json)) {
                    try {
                        // 消息元素不做缓存，摘要与时间已保存在 IMConversation 上
                        List<IMConversation> list = new GsonBuilder().setExclusionStrategies(new com.google.gson.ExclusionStrategy() {
                            @Override
                            public boolean shouldSkipField(FieldAttributes f) {
                                return f.getDeclaringClass() == Message.class && "elements".equals(f.getName());
                            }

                            @Override
                            public boolean shouldSkipClass(Class<?> clazz) {
                                return false;
                            }
                        }).create().fromJson(json, new TypeToken<List<IMConversation>>() {
                        }.getType());
                        if (list != null && conversationData.isEmpty()) {
                            for (IMConversation conversation : list) {
                                if (conversation.getConversation() != null && conversation.getHeadType() == null) {
                                    addData(conversation);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.flowError("会话缓存解析失败：" + e.getMessage());
                    }
                }
            }
            AsyncExecutor.runOnMain(() -> {
                callback.run();
                return kotlin.Unit.INSTANCE;
            });
            return kotlin.Unit.INSTANCE;
        });
    }
}
