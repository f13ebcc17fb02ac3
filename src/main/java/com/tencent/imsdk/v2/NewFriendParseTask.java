package com.tencent.imsdk.v2;

import android.text.TextUtils;

import com.jaltavel.baselibrary.bean.TLDCIntimacyLevelInfo;
import com.tencent.imsdk.conversation.IntimacyTaskManager;
import com.tencent.imsdk.relationship.FriendInfo;
import com.tencent.imsdk.relationship.FriendInfoResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.media.ActivityUtils;
import app.media.Logger;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 在后台线程把好友资料（自定义字段 Talk、Video、VipTime、SvipTime）解析为每个用户的 {@link FriendTask}
 */
public class NewFriendParseTask {

    private static final NewFriendParseTask instance = new NewFriendParseTask();
    private static final Map<String, FriendTask> friendTasks = new ConcurrentHashMap<>();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static NewFriendParseTask getInstance() {
        return instance;
    }

    public static FriendTask getFriendTask(String userId) {
        if (TextUtils.isEmpty(userId)) return null;
        return friendTasks.get(userId);
    }

    public void addTask(List<FriendInfoResult> infoList) {
        if (infoList == null || infoList.isEmpty()) return;
        executor.execute(() -> {
            for (FriendInfoResult result : infoList) {
                if (result == null || TextUtils.isEmpty(result.getUserID()) || result.getFriendInfo() == null) continue;
                parse(result.getUserID(), result.getFriendInfo());
            }
            Logger.flowError("更新标签_解析完成：" + infoList.size());
        });
    }

    private void parse(String userId, FriendInfo friendInfo) {
        FriendTask task = new FriendTask(userId);
        Map<String, byte[]> custom = new HashMap<>();
        if (friendInfo.getFriendCustomInfo() != null) custom.putAll(friendInfo.getFriendCustomInfo());
        if (friendInfo.getUserInfo() != null) custom.putAll(friendInfo.getUserInfo().getCustomUserInfoString());
        for (Map.Entry<String, byte[]> entry : custom.entrySet()) {
            if (entry.getValue() == null) continue;
            String value = new String(entry.getValue());
            switch (entry.getKey()) {
                case "Talk":
                    task.setHasChat(AppUtil.toBoolean(value));
                    break;
                case "Video":
                    task.setHasVideo(AppUtil.toBoolean(value));
                    break;
                case "VipTime":
                    task.setVip(ActivityUtils.toLongSafe(value) > AppUtil.getServerTimeStamp());
                    break;
                case "SvipTime":
                    task.setSVip(ActivityUtils.toLongSafe(value) > AppUtil.getServerTimeStamp());
                    break;
                default:
                    break;
            }
        }
        TLDCIntimacyLevelInfo intimacy = IntimacyTaskManager.getInstance().getIntimacy(userId);
        task.setHasReply(intimacy != null && intimacy.getG());
        friendTasks.put(userId, task);
    }

    public void recycle() {
        friendTasks.clear();
    }
}
