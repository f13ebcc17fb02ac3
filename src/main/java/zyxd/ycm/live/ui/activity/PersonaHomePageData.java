/*
 * Process-wide singleton that caches persona responses by user id in a static map and reports them
 * to listeners. cacheOnlineUserInfo builds a placeholder response from list-level user info, only
 * when no entry exists, and preloads its images. getPersonaHomeData returns any cached entry at
 * once and then always asks the server, so a listener can be called twice. A server response
 * replaces the entry, and a logout value of 2 is saved in KvStore under a per-user key, which
 * getUserLogout reads before any request. loginOut resets the flags and drops the map.
 */
package zyxd.ycm.live.ui.activity;

import com.jaltavel.baselibrary.bean.TLDCDynamicInfo;
import com.jaltavel.baselibrary.bean.TLDCEditUserBaseInfo;
import com.jaltavel.baselibrary.bean.TLDCGuardInfo;
import com.jaltavel.baselibrary.bean.TLDCOnlineUserInfo;
import com.jaltavel.baselibrary.bean.TLDCPersonaRespond;
import com.jaltavel.baselibrary.bean.UserInfoBase;
import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.callback.CallBackPersonaRes;
import com.jaltavel.baselibrary.callback.CallbackInt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.media.ActivityHolder;
import app.media.DebugLog;
import app.media.FamilyCache;
import app.media.ImageLoader;
import app.media.KvStore;
import app.media.ToastUtil;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import zyxd.ycm.live.utils.AppUtil;

public class PersonaHomePageData implements PersonaHomePageDataImpl {
    private static final String TAG = "PersonaHomePageData_";

    private static PersonaHomePageData ourInstance;
    /**
     * Static and created lazily; loginOut sets it to null, so each method that touches it creates
     * it again first.
     */
    private static HashMap<Long, TLDCPersonaRespond> personaHomeMap;

    /**
     * Plain flags kept for callers; onDestroy resets both.
     */
    private boolean isClickVideo;
    private CallbackInt homeCallback;

    /**
     * Creates the shared instance on first call and returns the same one after that.
     */
    public static PersonaHomePageData getInstance() {
        if (ourInstance == null) {
            synchronized (PersonaHomePageData.class) {
                ourInstance = new PersonaHomePageData();
            }
        }
        return ourInstance;
    }

    private PersonaHomePageData() {
    }

    public boolean isClickVideo() {
        return isClickVideo;
    }

    public void setClickVideo(boolean clickVideo) {
        isClickVideo = clickVideo;
    }

    public void setHomeCallback(CallbackInt homeCallback) {
        this.homeCallback = homeCallback;
    }

    public CallbackInt getHomeCallback() {
        return homeCallback;
    }

    /**
     * 缓存首页数据
     */
    @Override
    public void cacheOnlineUserInfo(TLDCOnlineUserInfo info) {
        if (info == null) return;
        if (personaHomeMap == null) {
            personaHomeMap = new HashMap<>();
        }
        long userID = info.getA();
        // An existing entry wins, so a placeholder never overwrites server data or an earlier
        // placeholder.
        if (personaHomeMap.containsKey(userID)) {
            return;
        }
        String backPc = info.getB();
        int sex = info.getD();
        int age = info.getE();
        String nick = info.getN();
        String sign = info.getC();
        List<String> imgList = info.getS();
        List<TLDCDynamicInfo> dynamicInfos = info.getT();
        int level = info.getJ();
        int charm = info.getM();
        // Empty base info; every field is a blank string or 0.
        TLDCEditUserBaseInfo baseInfo =
                new TLDCEditUserBaseInfo("", 0, 0, "", "", "", "", "", "", "", "", "", 0, "", 0, "", "", "", "", "", "", "");
        boolean vip = info.getK();
        String city = info.getQ();
        String occp = info.getR();
        int sal = info.getU();
        boolean online = info.getW();
        boolean realLabel = info.getX();
        TLDCGuardInfo guardInfo = new TLDCGuardInfo(new ArrayList<>(), "", "", 0, "", "", 0, false);
        boolean follow = info.getAccost();
        ArrayList<String> accostCard = new ArrayList<>();
        // Fields not taken from the online info are filled with zeros, empty strings, false, empty
        // lists or null.
        TLDCPersonaRespond p = new TLDCPersonaRespond(backPc, sex, age, 0, nick, "", "", sign, 0, 0, "",
                imgList, dynamicInfos, new ArrayList<>(), 0, 0, 0, 0, "", 0, level, charm, 1, 0,
                0, baseInfo, 0, "", vip, 0, false, city, occp, sal, 0,
                0, online, 0, "", 0, realLabel, "", false, "", guardInfo,
                0, 0, 0, 0, 0, follow, false, 0, 0, 0,
                0, 0, 0, false, "", 0, 0, 0, 0, 0, false, false, 0,
                0, "", "", "", "", false, accostCard,"", "", 0,
                0, 0, 0, 40, "", "", "",
                "", "", null, null, 0, false, 0, false,
                null, Collections.emptyList(), "", 0);
        // Preloads each image URL, resolved through AppUtil.getUrlPath, so ImageLoader has them
        // before the page opens.
        if (imgList != null && imgList.size() > 0) {
            for (String backPhoto : imgList) {
                String path1 = AppUtil.getUrlPath(ActivityHolder.getApplication(), backPhoto);
                ImageLoader.preloadImage(path1);
                DebugLog.flowError("个人主页预加载1：" + path1);
            }
        }
        if (dynamicInfos != null && dynamicInfos.size() > 0) {
            for (TLDCDynamicInfo cTalk : dynamicInfos) {
                // Each dynamic entry's getB() value is treated as an image path and preloaded the
                // same way.
                String image = cTalk.getB();
                String path2 = AppUtil.getUrlPath(ActivityHolder.getApplication(), image);
                ImageLoader.preloadImage(path2);
                DebugLog.flowError("个人主页预加载2：" + path2);
            }
        }
        personaHomeMap.put(userID, p);
    }

    @Override
    public void getPersonaHomeData(long userID, CallBackPersonaRes listener) {
        if (personaHomeMap == null) {
            personaHomeMap = new HashMap<>();
        }
        // With a null listener the cached entry is not reported, but the request below still runs.
        if (personaHomeMap.containsKey(userID) && listener != null) {
            TLDCPersonaRespond personaRespond = personaHomeMap.get(userID);
            if (personaRespond != null) {
                DebugLog.flowError(TAG + "回调缓存");
                listener.onCallBack(personaRespond);
            }
        }
        // Runs every time, so a cached user gets two callbacks: the cached entry, then the server
        // response.
        updatePersonaHomeData(userID, listener);
    }

    /**
     * 查询用户是否注销
     */
    public void getUserLogout(long userID, CallBackObj callBackObj) {
        // The flag is per user and is set to true once any response reports logout 2; loginOut
        // does not clear it.
        String userKey = FamilyCache.buildUserKey("key_others_cancellation", userID);
        boolean isOtherCancellation = KvStore.INSTANCE.getBool(userKey, false);
        if (isOtherCancellation) {
            // Answers without a request, with an empty UserInfoBase whose logout field is 2.
            callBackObj.onBack(new UserInfoBase("", 2));
            return;
        }
        getUserInfoBase(userID, callBackObj);
    }

    /**
     * Resets the flags, then drops every cached response.
     */
    public void loginOut() {
        onDestroy();
        if (personaHomeMap != null) {
            personaHomeMap.clear();
            personaHomeMap = null;
        }
    }

    public void onDestroy() {
        isClickVideo = false;
        homeCallback = null;
    }

    /**
     * 更新首页数据
     */
    @Override
    public void updatePersonaHomeData(long userID, CallBackPersonaRes listener) {
        DebugLog.flowError(TAG + "请求开始：" + Thread.currentThread().getName());
        requestData(userID, listener);
    }

    private void requestData(final long userID, final CallBackPersonaRes listener) {
        // A failure only shows a toast; the listener gets no callback.
        ApiRequests.getPersonaHome2(userID, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int errCode, int tag) {
                super.onFail(msg, errCode, tag);
                ToastUtil.showMessage(msg);
            }

            @Override
            public void onSuccess(Object data, String msg, int errCode, int tag) {
                super.onSuccess(data, msg, errCode, tag);
                // Creates the map again because loginOut may have set it to null while this
                // request was in flight.
                if (personaHomeMap == null) {
                    personaHomeMap = new HashMap<>();
                }
                if (data instanceof TLDCPersonaRespond) {
                    TLDCPersonaRespond respond = (TLDCPersonaRespond) data;
                    // Every successful response replaces the entry, including a placeholder from
                    // cacheOnlineUserInfo.
                    personaHomeMap.put(userID, respond);
                    if (respond.getLogout() == 2) {
                        String userKey = FamilyCache.buildUserKey("key_others_cancellation", userID);
                        KvStore.INSTANCE.putBool(userKey, true);
                    }
                    if (listener != null) {
                        DebugLog.flowError(TAG + "回调刷新:" + Thread.currentThread().getName());
                        listener.onCallBack(respond);
                    }
                }
            }
        });
    }

    @Override
    public void getUserInfoBase(long userID, final CallBackObj obj) {
        ApiRequests.requestUserHomeInfo(userID, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int errCode, int tag) {
                super.onFail(msg, errCode, tag);
                ToastUtil.showMessage(msg);
                if (obj != null) {
                    // Unlike the persona request, a failure here reports null to the callback.
                    obj.onBack(null);
                }
            }

            @Override
            public void onSuccess(Object data, String msg, int errCode, int tag) {
                super.onSuccess(data, msg, errCode, tag);
                // Data of any other type produces no callback.
                if (data instanceof UserInfoBase) {
                    UserInfoBase respond = (UserInfoBase) data;
                    if (respond.getLogout() == 2) {
                        String userKey = FamilyCache.buildUserKey("key_others_cancellation", userID);
                        KvStore.INSTANCE.putBool(userKey, true);
                    }
                    if (obj != null) {
                        DebugLog.flowError(TAG + "回调刷新:" + Thread.currentThread().getName());
                        obj.onBack(respond);
                    }
                }
            }
        });
    }
}
