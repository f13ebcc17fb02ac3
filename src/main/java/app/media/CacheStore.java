/*
 * Stores and restores per-user JSON snapshots of conversation data, relationship lists and maps,
 * banners and home tabs. Each save serializes with Gson and writes under a fixed prefix plus a
 * user id, and each load rebuilds that key, reads the string and parses it back. Relationship data
 * goes through PreRelationCache, banners and home tabs through CacheHomeManager, and conversations
 * through ConversationCache on a background thread. Banner and home-tab keys take their user id
 * from AppConfig and the others from ActivityUtils, so a save and its load must use the same
 * source to meet.
 */
package app.media;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.TLDCBannerList;
import com.jaltavel.baselibrary.bean.TLDCHomeTabObjectList;
import com.jaltavel.baselibrary.bean.TLDCIntimacyLevelInfo;
import com.jaltavel.baselibrary.bean.TLDCRelationDataBean;
import com.jaltavel.baselibrary.bean.TLDCRelationDataBean2;

import java.util.HashMap;
import java.util.List;

public class CacheStore {

    public static void saveConversation(String nets) {
        if (!TextUtils.isEmpty(nets)) {
            // The string arrives already serialized and is stored as given; an empty string writes
            // nothing.
            String key = "Conversation_" + ActivityUtils.getUserIdCached();
            DebugLog.info("会话信息本地_存储：" + key);
            //存储
            ConversationCache.getInstance().saveAsync(key, nets);
        }

    }

    public static void saveRelationList(List<TLDCIntimacyLevelInfo> nets) {

        try {
            // Null or empty input returns without writing, so an earlier cached list for the same
            // user stays in place.
            if (nets == null || nets.size() == 0) {
                return;
            }

            // The list is wrapped in TLDCRelationDataBean so the stored JSON is one object, which
            // loadRelationList unwraps through getA.
            TLDCRelationDataBean list = new TLDCRelationDataBean(nets);
            String json = new Gson().toJson(list);
            if (!TextUtils.isEmpty(json)) {
                String key = "cacheRelation_" + ActivityUtils.getUserIdCached();
                PreRelationCache.getInstance().put(key, json);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveRelationMap(HashMap<String, TLDCIntimacyLevelInfo> nets) {

        try {
            if (nets == null || nets.size() == 0) {
                return;
            }

            // Works like the list save but under its own key, so the list and the map are cached
            // independently.
            TLDCRelationDataBean2 list = new TLDCRelationDataBean2(nets);
            String json = new Gson().toJson(list);
            if (!TextUtils.isEmpty(json)) {
                String key = "cacheRelationMap_" + ActivityUtils.getUserIdCached();
                PreRelationCache.getInstance().put(key, json);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static TLDCBannerList loadBanner() {
        String key = "Banner_" + AppConfig.INSTANCE.getMUserId2();
        String rep = CacheHomeManager.getInstance().get(key);
        // A missing or empty entry and unparseable JSON both give null, so callers must treat null
        // as nothing cached.
        if (TextUtils.isEmpty(rep)) {
            return null;
        }
        try {
            return new Gson().fromJson(rep, TLDCBannerList.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static TLDCHomeTabObjectList loadHomeTopIndex() {
        String key = "HomeTopIndex_" + AppConfig.INSTANCE.getMUserId2();
        String rep = CacheHomeManager.getInstance().get(key);

        if (TextUtils.isEmpty(rep)) {
            return null;
        }
        try {
            return new Gson().fromJson(rep, TLDCHomeTabObjectList.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<TLDCIntimacyLevelInfo> loadRelationList() {
        String key = "cacheRelation_" + ActivityUtils.getUserIdCached();
        String list = PreRelationCache.getInstance().get(key);
        try {
            // When no entry exists, Gson turns the null string into a null object and getA throws,
            // which the catch turns into a null result.
            TLDCRelationDataBean data = new Gson().fromJson(list, TLDCRelationDataBean.class);
            DebugLog.info("getRelationList_id:" + "");
            return data.getA();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static HashMap<String, TLDCIntimacyLevelInfo> loadRelationMap() {
        String key = "cacheRelationMap_" + ActivityUtils.getUserIdCached();
        String list = PreRelationCache.getInstance().get(key);
        try {
            TLDCRelationDataBean2 data = new Gson().fromJson(list, TLDCRelationDataBean2.class);
            DebugLog.info("getRelationList_id:" + "");
            return data.getA();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static void saveBanner(TLDCBannerList nets) {
        // Unlike the relation saves, nothing here checks the input for null or emptiness before
        // writing.
        String json = new Gson().toJson(nets);
        String key = "Banner_" + AppConfig.INSTANCE.getMUserId2();
        CacheHomeManager.getInstance().put(key, json);
    }

    public static void saveHomeTopIndex(TLDCHomeTabObjectList nets) {

        String json = new Gson().toJson(nets);
        String key = "HomeTopIndex_" + AppConfig.INSTANCE.getMUserId2();
        CacheHomeManager.getInstance().put(key, json);
    }


}
