package app.chat3;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.TextElement;
import com.jaltavel.baselibrary.bean.TLDCSystemSecretaryRes;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.media.AppConfig2;
import app.media.ActivityUtils;
import app.media.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

// 系统消息专用小秘书，这个是用来处理消息的
public class SecretaryMessageManager {
    private static SecretaryMessageManager instance;
    private List<TLDCSystemSecretaryRes> messages;
    private IMConversation conversation;

    /**
     * 获取单例实例
     */
    public static SecretaryMessageManager getInstance() {
        if (instance == null) {
            synchronized (SecretaryMessageManager.class) {
                instance = new SecretaryMessageManager();
            }
        }
        return instance;
    }

    /**
     * 私有构造函数，防止外部实例化
     */
    private SecretaryMessageManager() {
    }

    /**
     * 获取消息列表
     */
    public List<TLDCSystemSecretaryRes> getMessages() {
        return messages;
    }

    // 将系统小秘书数据保存到本地
    public void saveSecretaryMessage(TLDCSystemSecretaryRes secretary) {
        // Storage holds one JSON map of user id to a list of per-message JSON strings. Each user's
        // messages are kept under that user's id in the same stored value.
        long userId = ActivityUtils.getUserIdCached();
        // 1.将实体类对象，转为字符串
        Gson gson = new Gson();
        String secretaryJson = gson.toJson(secretary);
        // 2.从缓存中获取信息
        String json = AppConfig2.INSTANCE.getSecretaryInfo();
        // 做个判断
        if (TextUtils.isEmpty(json)) {
            // 说明此时还没有数据，所以创建一个只含当前消息的list
            List<String> messages = Collections.singletonList(secretaryJson); // 这里确保 messages 不为 null
            //创建一个hashMap对象
            HashMap<Long, List<String>> hashMap = new HashMap<>();
            // 将数据长保存起来
            hashMap.put(userId, messages);
            // 添加完之后，将该对象转为字符串数据
            String hashMapStr = new Gson().toJson(hashMap);
            // 保存
            AppConfig2.INSTANCE.setSecretaryInfo(hashMapStr);
            return;
        }
        // Gson rebuilds the stored lists as mutable ArrayLists and the string keys as Long. The
        // containsKey check and the append below therefore work, even though the first entry was
        // written from an immutable singleton list.
        Type type = new TypeToken<HashMap<Long, List<String>>>() {
        }.getType();
        // 这个里面就有了，hashMap的数据了
        HashMap<Long, List<String>> storedMap = new Gson().fromJson(json, type);
        // 判断是否有数据
        if (!storedMap.containsKey(userId)) {
            // 不存在，则存放
            //先对存的对象进行转list
            List<String> strings = Collections.singletonList(secretaryJson);
            // 将数据长保存起来
            storedMap.put(userId, strings);
            // 然后在将HashMap的数据转为String
            String hashMapStr = new Gson().toJson(storedMap);
            AppConfig2.INSTANCE.setSecretaryInfo(hashMapStr);
            return;
        }
        // 获取之前的集合
        List<String> strings = storedMap.get(userId);
        // A null list stored for this user is replaced by an empty one, so the new message becomes
        // its only entry.
        if (null == strings) {
            strings = new ArrayList<>();
        }
        // 说明存在，则要将最新的数据给添加进去
        strings.add(secretaryJson);
        // 然后在将修改后数据通过hashMap的put方法保存起来
        storedMap.put(userId, strings);
        // 然后在将HashMap的数据转为String
        String hashMapStr = new Gson().toJson(storedMap);
        // New messages are appended, so storage keeps arrival order, oldest first.
        AppConfig2.INSTANCE.setSecretaryInfo(hashMapStr);
    }

    // 方法：提取消息文本
    public String extractMessageText(Message timMessage1) {
        // Returns the "data" field when the first non-empty text or custom payload is a JSON
        // object with a non-empty "data". Otherwise it returns that payload unchanged, or "" when
        // no element has content.
        String dataJson = "";
        List<MessageBaseElement> messageBaseElements = timMessage1.getMessageBaseElements();
        if (messageBaseElements != null && messageBaseElements.size() > 0) {
            // 遍历消息元素
            for (Object ele1 : messageBaseElements) {
                if (ele1 == null) continue;

                // 文本消息
                if (ele1 instanceof TextElement) {
                    dataJson = ((TextElement) ele1).getTextContent();
                }
                // 自定义消息
                else if (ele1 instanceof CustomElement) {
                    byte[] customData = ((CustomElement) ele1).getData();
                    if (customData != null) {
                        // Decoded with the platform default charset, which is UTF-8 on Android.
                        dataJson = new String(customData);
                    }
                }
                // Only the first element that yields non-empty content is used; later elements are
                // ignored.
                if (!TextUtils.isEmpty(dataJson)) {
                    break;
                }
            }
            // 获取json里的data节点数据
            if (!TextUtils.isEmpty(dataJson)) {
                // Text that is not a JSON object, such as plain text or a JSON array, ends in the
                // catch and is returned as is.
                try {
                    // 将外层消息体转换为JSONObject
                    JSONObject jsonObject = new JSONObject(dataJson);
                    // 获取data字段的值（这是一个JSON字符串）
                    String dataJsonString = jsonObject.optString("data");
                    if (!TextUtils.isEmpty(dataJsonString)) {
                        return dataJsonString;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return dataJson;
    }

    public String getFirstTitle() {
        if (messages != null) {
            if (messages.size() > 0) {
                return messages.get(0).getMsgTitle();
            }
        }
        return null;
    }

    /**
     * Returns null on any failure. When Gson returns null for blank input, the setter call throws
     * and is caught here.
     */
    public TLDCSystemSecretaryRes parseSecretaryRes(String dataJson, Message timMessage1) {
        TLDCSystemSecretaryRes secretaryJsonObj = null;
        try {
            DebugLog.flowError("当前会话消息的测试打印id 解析");
            // 2.将字符串转为实体类
            Gson gson = new Gson();
            secretaryJsonObj = gson.fromJson(dataJson, TLDCSystemSecretaryRes.class);
            // msgId is set from the message's random value; containsMessage compares against this
            // value to drop duplicates.
            secretaryJsonObj.setMsgId(timMessage1.getRandom());
            secretaryJsonObj.setTimeStamp(timMessage1.getTimestamp());
            DebugLog.flowError("当前会话消息的测试打印id 成功：" + secretaryJsonObj.getMsgTitle()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return secretaryJsonObj;
    }

    /**
     * 计算未读消息数量
     * 根据读取列表里面对应的对象的isRead属性，统计未读消息数量
     */
    public int getUnreadCount() {
        // Returns 0 when nothing is stored. The stored list is reloaded only when the in-memory
        // list is empty, and the count comes from the in-memory isRead flags.
        String json = AppConfig2.INSTANCE.getSecretaryInfo();
        if (TextUtils.isEmpty(json)) {
            return 0;
        }
        if (messages == null || messages.size() == 0) {
            loadMessages();
        }
        if (messages == null || messages.size() == 0) {
            return 0;
        }
        int unreadCount = 0;
        for (TLDCSystemSecretaryRes message : messages) {
            if (message != null && !message.isRead()) {
                unreadCount++;
            }
        }
        return unreadCount;
    }

    /**
     * The in-memory list is replaced only when the current user has a non-empty stored list.
     * Otherwise the existing list is left untouched. Entries that Gson parses to null are skipped.
     */
    public void loadMessages() {
        String s = AppConfig2.INSTANCE.getSecretaryInfo();
        if (TextUtils.isEmpty(s)) {
            return;
        }
        try {
            HashMap<Long, List<String>> secretarys = new Gson().fromJson(s, new TypeToken<HashMap<Long, List<String>>>() {
            }.getType());
            if (secretarys == null) return;
            long userId = ActivityUtils.getUserIdCached();
            if (secretarys.containsKey(userId)) {
                List<String> strings = secretarys.get(userId);
                if (strings == null || strings.size() == 0) {
                    return;
                }
                if (messages != null) {
                    messages.clear();
                    messages = null;
                }
                messages = new ArrayList<>();
                for (String string : strings) {
                    // 2.将字符串转为实体类
                    Gson gson = new Gson();
                    TLDCSystemSecretaryRes secretaryJsonObj = gson.fromJson(string, TLDCSystemSecretaryRes.class);
                    if (secretaryJsonObj != null) {
                        messages.add(secretaryJsonObj);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查列表中是否已包含该消息id
     */
    public boolean containsMessage(Message lastMessage) {
        // lastMessage must be non-null. Matching uses its random value only, with no check on
        // content.
        if (messages != null) {
            if (messages.size() > 0) {
                for (TLDCSystemSecretaryRes message : messages) {
                    if (message != null) {
                        if (message.getMsgId() == lastMessage.getRandom()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only the conversation's last message is considered; earlier messages are not imported.
     */
    public void handleConversation(IMConversation conversation) {
        // 加载原来的数据
        if (messages == null) {
            loadMessages();
        }
        Message lastLocalMessage = conversation.getLastMessage();
        if (lastLocalMessage == null) {
            return;
        }
        // 如果列表中已经存在这个消息了，不做处理
        if (containsMessage(lastLocalMessage)) {
            return;
        }
        // 如果消息不为null，说明有消息，需要处理一下
        // 先解析消息为实体类
        String jsonDataStr = extractMessageText(lastLocalMessage);
        if (TextUtils.isEmpty(jsonDataStr)) {
            return;
        }
        // 解析
        TLDCSystemSecretaryRes tldcSystemSecretaryRes = parseSecretaryRes(jsonDataStr, lastLocalMessage);
        if (tldcSystemSecretaryRes == null) {
            return;
        }
        DebugLog.flowError("当前会话消息的测试打印id:" +
                tldcSystemSecretaryRes.toString());
        // 拿到高亮文本处理一下
        DebugLog.flowError("当前会话消息的测试打印id:" +
                tldcSystemSecretaryRes.getHighlightTextMap().get("若不是你忽然闯进我心")
        );
        // This value is used only for logging.
        Object o = tldcSystemSecretaryRes.getHighlightTextMap().get("若不是你忽然闯进我心");
        // 判断是否是Long
        if (o instanceof Long) {
            DebugLog.flowError("当前会话消息的测试打印id Long:" +
                    (Long) o
            );
        }
        if (o instanceof Double) {
            DebugLog.flowError("当前会话消息的测试打印id Double:" +
                    (Double) o
            );
        }
        // 解析完成了，存一份本地数据，这边是本地调用
        saveSecretaryMessage(tldcSystemSecretaryRes);
        // 2.将这个数据放进列表
        if (messages == null) {
            // When nothing was loaded for this user, a new list is started so the message still
            // shows.
            messages = new ArrayList<>();
        }
        this.conversation = conversation;
        // Inserted at index 0, so the newest message comes first in memory and getFirstTitle
        // returns its title.
        messages.add(0, tldcSystemSecretaryRes);
    }

    /**
     * Clears memory only; stored messages stay and are reloaded on the next access.
     */
    public void clear() {
        this.conversation = null;
        if (messages != null) {
            messages.clear();
            messages = null;
        }
    }

    /**
     * The user's stored list is replaced by the in-memory list, in memory order, with every isRead
     * set to true. Entries for other user ids are kept.
     */
    public void markAllRead() {
        // 设置系统消息已读的方式，是这样的，根据系统列表中心，保存和读取列表进行筛选，或者说所以把所有的每条信息还原回去即可
        String s = AppConfig2.INSTANCE.getSecretaryInfo();
        if (TextUtils.isEmpty(s)) {
            return;
        }
        if (messages == null || messages.size() == 0) {
            loadMessages();
        }
        if (messages == null || messages.size() == 0) {
            return;
        }
        // 逐步处理
        List<String> strings = new ArrayList<>();
        for (TLDCSystemSecretaryRes message : messages) {
            // 设置已读
            message.setRead(true);
            // 写入到文本里
            String s1 = new Gson().toJson(message);
            strings.add(s1);
            DebugLog.flowError("设置已读消息：" + message.getMsgTitle());
        }
        // 存入缓存
        HashMap<Long, List<String>> secretarys = new Gson().fromJson(s, new TypeToken<HashMap<Long, List<String>>>() {
        }.getType());
        secretarys.put(ActivityUtils.getUserIdCached(), strings);
        String s1 = new Gson().toJson(secretarys);
        AppConfig2.INSTANCE.setSecretaryInfo(s1);
    }
}
