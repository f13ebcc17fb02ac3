/*
 * Keeps an in-memory map from user id to IMFriendsInfo flags (talk, video, VIP and SVIP), built
 * from friend and user custom fields fetched through RelationshipManager. Callers hand a list of
 * ids to getFriendsInfoList. startGetFriendsInfo takes up to 50 of them and requests them, and the
 * shared imCallback parses the reply and calls back into startGetFriendsInfo for the rest. Ids
 * that arrive while batches are still pending are parked, and they replace the remainder at the
 * next batch boundary.
 */
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import app.media.ActivityUtils;
import app.media.Logger;
import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.relationship.FriendInfo;
import com.tencent.imsdk.relationship.FriendInfoResult;
import com.tencent.imsdk.relationship.RelationshipManager;
import com.tencent.imsdk.relationship.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import zyxd.ycm.live.utils.AppUtil;

/**
 * Fetches friend info in batches of at most 50 ids. The next batch starts from the batch's
 * callback, failed or not, so only one request chain runs from here.
 */
public class IMFriendsInfoManager2 {

    /**
     * Written by the request callbacks and read by getFriendInfo; a value may be null when a
     * friend had no custom data at all.
     */
    private static Map<String, IMFriendsInfo> friendsInfoMap = new HashMap<>();

    private static IMCallback<List<FriendInfoResult>> imCallback;
    private static V2TIMValueCallback<List<FriendInfoResult>> v2Callback;

    /**
     * 是否在队列执行过程中，再来新任务，若有新任务，进行更新
     */
    private static boolean hasNewTask = false;
    /**
     * 初始化所有好友list
     */
    private static CopyOnWriteArrayList<String> totalFriendUserIdList = new CopyOnWriteArrayList<>();
    /**
     * 记录新任务中的好友id
     */
    private static CopyOnWriteArrayList<String> newTaskFriendUserIdList = new CopyOnWriteArrayList<>();

    /**
     * 当前任务需要更新的好友id
     */
    private static CopyOnWriteArrayList<String> updateFriendsUserIdList = new CopyOnWriteArrayList<>();

    static void startFriendsInfoUpdate() {
        startGetFriendsInfo();
    }

    /**
     * Scans a copy of the map rather than the live one. It returns null both when the id is absent
     * and when the id is stored with a null value.
     */
    public static IMFriendsInfo getFriendInfo(String userID) {
        Map<String, IMFriendsInfo> newMap = new HashMap<>();
        newMap.putAll(friendsInfoMap);

        for (Map.Entry<String, IMFriendsInfo> entry : newMap.entrySet()) {
            if (entry == null) {
                continue;
            }

            if (entry.getKey().equals(userID)) {
                return entry.getValue();
            }
        }
        return null;
    }

    public static void getFriendsInfoList(CopyOnWriteArrayList<String> userIDList) {
        if (userIDList.size() <= 0) {
            return;
        }
        Logger.flowError("更新好友信息 开始：" + userIDList.size());

        // Ids are still pending, so the new ids only replace any earlier parked set, and
        // hasNewTask makes the next batch boundary restart from them.
        if (totalFriendUserIdList.size() > 0) {
            hasNewTask = true;
            newTaskFriendUserIdList.clear();
            newTaskFriendUserIdList.addAll(userIDList);
        } else {
            hasNewTask = false;
            // addAll must come before the clear: on a restart, userIDList is
            // newTaskFriendUserIdList itself, so clearing first would lose the ids.
            totalFriendUserIdList.addAll(userIDList);
            newTaskFriendUserIdList.clear();

            startGetFriendsInfo();
        }
    }

    /**
     * Builds the no-op V2TIMCallback once; replies are handled in the IMCallback overrides
     * instead.
     */
    private static void initCallBack() {
        if (v2Callback != null) {
            return;
        }
        v2Callback = new V2TIMValueCallback<List<FriendInfoResult>>() {
            @Override
            public void onSuccess(List<FriendInfoResult> v2TIMFriendInfoResults) {

            }

            @Override
            public void onError(int code, String desc) {
            }
        };
    }

    private static void initIMCallback() {
        if (imCallback != null) {
            return;
        }
        // Every outcome calls startFriendsInfoUpdate so the next batch goes out; a failed batch is
        // skipped, not retried.
        imCallback = new IMCallback<List<FriendInfoResult>>(v2Callback) {
            @Override
            public void success(List<FriendInfoResult> v2TIMFriendInfoResults) {
                handleFriendsList(v2TIMFriendInfoResults);
                startFriendsInfoUpdate();
            }

            @Override
            public void fail(int code, String desc) {
                super.fail(code, desc);
                startFriendsInfoUpdate();
            }

            @Override
            public void fail(int code, String desc, List<FriendInfoResult> data) {
                super.fail(code, desc, data);
                startFriendsInfoUpdate();
            }
        };
    }

    /**
     * Finds the user's existing info so that each custom key updates the same object. With no
     * entry, or with an entry stored as null, updateFriendsInfoMap ends up making a new one.
     */
    private static void parseFriendsInfo(String userID, String key, String value) {
        for (Map.Entry<String, IMFriendsInfo> entry : friendsInfoMap.entrySet()) {
            if (entry.getKey().equals(userID)) {
                IMFriendsInfo imFriendsInfo = entry.getValue();
                updateFriendsInfoMap(imFriendsInfo, userID, key, value);
                return;
            }
        }
        updateFriendsInfoMap(new IMFriendsInfo(), userID, key, value);
    }

    private static void parseFriendsInfoCustom(HashMap<String, byte[]> customMap, String userID) {
        for (Map.Entry<String, byte[]> entry : customMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            Logger.flowError("更新好友信息 标签：" + userID + "_" + entry.getKey());
            byte[] bytes = entry.getValue();
            if (bytes != null) {
                // Decodes with the platform default charset; entries with a null value are
                // skipped.
                String value = new String(bytes);
                IMFriendsInfoManager2.parseFriendsInfo(userID, entry.getKey(), value);
            }
        }
    }

    public static void recycle() {
        friendsInfoMap.clear();
        hasNewTask = false;
        // Nulling the callbacks makes the next batch build them afresh.
        imCallback = null;
        v2Callback = null;
        totalFriendUserIdList.clear();
        newTaskFriendUserIdList.clear();
        updateFriendsUserIdList.clear();
    }

    /**
     * 更新列表
     */
    private static void startGetFriendsInfo() {
        // 有新任务时，用新任务重新开始
        if (hasNewTask && newTaskFriendUserIdList.size() > 0) {
            Logger.flowError("更新好友信息 重新更新");
            // Emptying the rest of the current list makes the recursive getFriendsInfoList take
            // its fresh-start branch, which copies the parked ids in and sends their first batch.
            totalFriendUserIdList.clear();
            getFriendsInfoList(newTaskFriendUserIdList);
            return;
        }

        // This list is reused as the request list for every batch, so it is emptied before each
        // refill.
        updateFriendsUserIdList.clear();

        if (totalFriendUserIdList.size() <= 0) {
            Logger.flowError("更新好友信息完毕");
            return;
        }

        int totalSize = totalFriendUserIdList.size();
        // Copies at most the first 50 ids; for example, 120 pending ids go out as batches of 50,
        // 50 and 20.
        for (int i = 0; i < totalSize; i++) {
            if (i >= 50) {
                break;
            }
            updateFriendsUserIdList.add(totalFriendUserIdList.get(i));
        }

        int updateSize = updateFriendsUserIdList.size();
        if (updateSize <= 0) {
            return;
        }

        // Taking fewer than 50 means every pending id is in this batch, so the list is emptied.
        // Taking exactly 50 removes those 50 from the head and leaves the rest for the next round.
        if (updateSize < 50) {
            totalFriendUserIdList.clear();
        } else {
            for (int i = 0; i < updateSize; i++) {
                if (i < totalSize) {
                    totalFriendUserIdList.remove(0);
                }
            }
        }

        // Must run before initIMCallback, because the IMCallback is built around v2Callback; in
        // the other order it would wrap null on the first batch.
        initCallBack();
        initIMCallback();

        Logger.flowError("更新好友信息 更新：" + updateSize);
        RelationshipManager.getInstance().getFriendsInfo(updateFriendsUserIdList, imCallback);
    }

    private static void updateFriendsInfoMap(IMFriendsInfo info, String userID, String key, String value) {
        if (info == null) {
            info = new IMFriendsInfo();
        }

        // The info is stored before any field is set. The map holds this same reference, so the
        // setters below still reach it.
        friendsInfoMap.put(userID, info);

        // Only Talk returns early.
        if ("Talk".equals(key)) {
            info.setHasTalk(AppUtil.toBoolean(value));
            friendsInfoMap.put(userID, info);
            return;
        } else if ("Video".equals(key)) {
            info.setHasVideo(AppUtil.toBoolean(value));
            Logger.flowError("更新好友信息 video：" + userID);
        } else if ("VipTime".equals(key)) {
            long timeStemp = ActivityUtils.toLongSafe(value);
            Logger.flowError("更新好友信息 vip：" + timeStemp);
            // The flag holds only while the stored expiry is later than the server time, in
            // whatever unit both use; for example, 1000 against 900 sets it and 900 against 1000
            // clears it.
            if (timeStemp > AppUtil.getServerTimeStamp()) {
                info.setVip(true);
            } else {
                info.setVip(false);
            }
        } else if ("SvipTime".equals(key)) {
            long timeStemp = ActivityUtils.toLongSafe(value);
            Logger.flowError("更新好友信息 sVip：" + timeStemp);
            if (timeStemp > AppUtil.getServerTimeStamp()) {
                info.setSVip(true);
            } else {
                info.setSVip(false);
            }
        }
    }

    private static void updateFriendsList(List<FriendInfoResult> list) {
        if (list == null || list.size() <= 0) {
            return;
        }

        for (FriendInfoResult v2FriendResult : list) {
            if (v2FriendResult == null) {
                continue;
            }

            String userID = v2FriendResult.getUserID();
            if (TextUtils.isEmpty(userID)) {
                continue;
            }

            FriendInfo friendInfo = v2FriendResult.getFriendInfo();
            if (friendInfo == null) {
                continue;
            }

            HashMap customFriendExtra = friendInfo.getFriendCustomInfo();
            UserInfo v2FriendInfo = friendInfo.getUserInfo();
            HashMap customAllExtra = null;
            if (v2FriendInfo != null) {
                customAllExtra = v2FriendInfo.getCustomUserInfoString();
            }

            // With neither map present, the id is stored as null, replacing any earlier flags;
            // getFriendInfo then returns null for it.
            if (customFriendExtra == null && customAllExtra == null) {
                friendsInfoMap.put(userID, null);
                continue;
            }

            if (customFriendExtra != null && customFriendExtra.size() > 0) {
                parseFriendsInfoCustom(customFriendExtra, userID);
            }

            // User custom fields are parsed after friend custom fields, so when both carry the
            // same key, the user value is the one left set.
            if (customAllExtra != null && customAllExtra.size() > 0) {
                parseFriendsInfoCustom(customAllExtra, userID);
            }
        }
    }

    static void handleFriendsList(List list) {
        updateFriendsList(list);
    }
}
