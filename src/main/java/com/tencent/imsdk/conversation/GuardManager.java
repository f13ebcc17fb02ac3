/*
 * Keeps intimacy-level data for chat partners. A static table maps level names to icon resources,
 * and a singleton holds a list of level records filled from CacheStore or from server responses.
 * request fetches levels for user ids, and on success parser runs on a new thread. It merges the
 * response into the list, replacing records whose getA() matches and appending the rest, then
 * saves the list. Per-user lookups, reply checks and task queuing are handed to
 * IntimacyTaskManager, while queryIntimacyInfo reads one record straight from KvStore.
 */
package com.tencent.imsdk.conversation;

import android.text.TextUtils;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCIntimacyInfoRespond;
import com.jaltavel.baselibrary.bean.TLDCIntimacyLevelInfo;
import com.jaltavel.baselibrary.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.media.CacheStore;
import app.media.FamilyCache;
import app.media.KvStore;
import app.media.Logger;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

/**
 * @Desc: 守护管理器
 */

public class GuardManager {

    /**
     * volatile makes a fully constructed instance visible to threads that skip the lock in
     * getInstance.
     */
    private static volatile GuardManager ourInstance;
    private static final HashMap<String, Integer> intimacyResMap = new HashMap<>();
    private final List<TLDCIntimacyLevelInfo> intimacyList = new ArrayList<>();

    static {
        // Only these four level names have icons, and any other name gets 0 from getIntimacyIcon.
        intimacyResMap.put("如胶似漆", R.mipmap.laiyuecom_lib_intimacy_icon_level_6_7);
        intimacyResMap.put("比翼双飞", R.mipmap.laiyuecom_lib_intimacy_icon_level_8);
        intimacyResMap.put("日久天长", R.mipmap.laiyuecom_lib_intimacy_icon_level_9);
        intimacyResMap.put("守护伴侣", R.mipmap.laiyuecom_lib_intimacy_icon_guard);
    }


    private GuardManager() {
    }


    public static GuardManager getInstance() {
        // The outer check avoids locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating one.
        if (ourInstance == null) {
            synchronized (GuardManager.class) {
                if (ourInstance == null) {
                    ourInstance = new GuardManager();
                }
            }
        }
        return ourInstance;
    }


    public static int getIntimacyIcon(String levelName) {
        // 0 is never a valid Android resource id, so it stands for no icon for null, empty or
        // unknown names.
        if (TextUtils.isEmpty(levelName)) return 0;
        if (intimacyResMap.containsKey(levelName)) {
            Integer integer = intimacyResMap.get(levelName);
            if (integer != null) return integer.intValue();
        }
        return 0;
    }

    private void initIntimacy() {
        // intimacyList is final and never null, so this returns whenever the list already has
        // data. The cache is loaded only into an empty list, so merged server data is not
        // replaced.
        if (intimacyList != null && intimacyList.size() > 0)
            return;
        List<TLDCIntimacyLevelInfo> list = CacheStore.loadRelationList();
        if (list != null && list.size() > 0) {
            intimacyList.clear();
            intimacyList.addAll(list);
        }
    }

    private void parser(TLDCIntimacyInfoRespond object) {
        //接口返回新数据
        //成功
        List<TLDCIntimacyLevelInfo> respondList = object.getA();
        // An empty or null response leaves both the list and the cache unchanged.
        if (respondList == null || respondList.size() == 0) return;

        // The first data received is copied in as-is and returns before saveRelationList, so this
        // path does not write the cache.
        if (intimacyList.size() == 0) {
            intimacyList.addAll(respondList);
            return;
        }
        // size and intimacyInfoList fix the list as it was before merging, so records appended
        // during the loop are never matched. For example, with stored [x(1), y(2)] and response
        // [y'(2), z(3)], tempList becomes [x, y', z].
        int size = intimacyList.size();
        List<TLDCIntimacyLevelInfo> tempList = new ArrayList<>(intimacyList);
        List<TLDCIntimacyLevelInfo> intimacyInfoList = new ArrayList<>(intimacyList);
        for (TLDCIntimacyLevelInfo item : respondList) {
            if (item == null) continue;
            boolean isNew = true;
            for (int index = 0; index < size; index++) {
                try {
                    if (index < intimacyInfoList.size()) {
                        TLDCIntimacyLevelInfo bean = intimacyInfoList.get(index);
                        if (bean == null) continue;
                        // Every stored index whose getA() matches is replaced. If several response
                        // items match the same index, the last one wins.
                        if (item.getA() != bean.getA()) continue;
                        isNew = false;
                        Logger.flowError("获取用户亲密等级 更新：" + item.getA());
                        tempList.set(index, item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (isNew) {
                Logger.flowError("获取用户亲密等级 新增：" + item.getA());
                tempList.add(item);
            }
        }
        try {
            if (tempList.size() > 0) {
                intimacyList.clear();
                intimacyList.addAll(tempList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The merged list is persisted so initIntimacy can restore it later.
        CacheStore.saveRelationList(intimacyList);
    }

    private synchronized void request(List<String> uids, Callback callback) {
        ApiRequests.fetchIntimacyLevels(uids, null, 0, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int failCode, int requestType) {
                super.onFail(msg, failCode, requestType);
                Logger.flowError("获取用户亲密等级 结果：" + msg);
            }

            @Override
            public void onSuccess(Object responseInfo, String msg, int code, int requestType) {
                super.onSuccess(responseInfo, msg, code, requestType);
                Logger.flowError("获取用户亲密等级 结果：" + responseInfo.toString());
                if (responseInfo instanceof TLDCIntimacyInfoRespond) {
                    // Parsing runs on a new thread rather than the callback's thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            parser((TLDCIntimacyInfoRespond) responseInfo);
                        }
                    }).start();
                    // The callback is invoked right after the parse thread starts, not after the
                    // merge finishes.
                    if (callback != null) callback.callback();
                }
            }
        });
    }

    public synchronized void addTask(List<Conversation> list, Callback callback) {
        //存集合
        if (callback != null) {
            IntimacyTaskManager.getInstance().addTask(list, callback);
        }
    }

    /**
     * 查询守护数据
     */
    public TLDCIntimacyLevelInfo queryIntimacyInfo(String uid) {
        // Any exception from building the per-user key or reading the store is caught and yields
        // null.
        try {
            String key = FamilyCache.buildUserKey("key_intimacy_cache_", uid);
            return KvStore.INSTANCE.getMsgParcelable(key, TLDCIntimacyLevelInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public TLDCIntimacyLevelInfo getIntimacyInfo(String uid) {
        return IntimacyTaskManager.getInstance().getMedalInfo(uid);
    }


    public boolean isReply(Conversation conversation, int tag) {
        return IntimacyTaskManager.getInstance().isReply(conversation, tag);
    }

    public void recycle() {}

}
