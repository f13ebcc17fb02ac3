/*
 * Holds the home-screen tab list in a static field and answers tab id, title and filter questions
 * from it. init requires a logged-in user, then uses the CacheStore copy if a callback can take
 * it, or starts a background thread that calls startInit. A successful fetch fills the static
 * list, calls back, saves it, and starts a banner fetch through BannerInitData.init with
 * BannerLocation.INIT. A failed fetch calls back with any cached copy and keeps retrying on its
 * own.
 */
package zyxd.ycm.live.data;

import com.jaltavel.baselibrary.bean.TLDCHomeTabObject;
import com.jaltavel.baselibrary.bean.TLDCHomeTabObjectList;
import com.jaltavel.baselibrary.bean.TLDCSiftInfo;
import com.jaltavel.baselibrary.callback.CallbackInt;

import java.util.List;

import app.callback.HomeTabCallback;
import app.callback.TabType;

import app.media.ActivityHolder;
import app.media.AppConfig2;
import app.media.CacheStore;
import app.media.DebugLog;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

public class HomeTopIndexData implements HomeTopIndexDataImpl {

    private static HomeTopIndexData ourInstance;
    private static final String TAG = "HomeTopIndexData_";

    public static final int TAB_ID_RECOMMEND = 1;
    public static final int TAB_ID_LOCAL = 2;
    public static final int TAB_ID_NEWCOMER = 3;
    public static final int TAB_ID_ACTIVE = 4;

    /**
     * Static, shared by every caller; null until init or startInit loads it and after recycle.
     */
    private static TLDCHomeTabObjectList homeTabObjectList = null;

    private HomeTopIndexData() {

    }

    public static HomeTopIndexData getInstance() {
        if (ourInstance == null) {
            synchronized (HomeTopIndexData.class) {
                ourInstance = new HomeTopIndexData();
            }
        }
        return ourInstance;
    }

    /**
     * Answers from memory when possible; otherwise init may answer from cache, from the network,
     * or not at all when not logged in.
     */
    public void getHomeTab(HomeTabCallback callback) {
        if (homeTabObjectList != null) {
            callback.onBack(homeTabObjectList);
        } else {
            init(callback);
        }
    }

    //获取某个位置的id
    public void getTabId(TabType tabType, CallbackInt callback) {
        if (homeTabObjectList != null) {
            if (callback != null) {
                parseTabId(homeTabObjectList, tabType, callback);
            }
        } else {
            init(tabListObject -> {
                if (callback != null) {
                    parseTabId(tabListObject, tabType, callback);
                }
            });
        }
    }

    /**
     * Returns the id of the first tab matching tabType. LOCAL_FRA accepts id 2 or 4, whichever
     * comes first. An empty list answers 1 (recommend); if no tab matches, the callback is never
     * called.
     */
    private void parseTabId(TLDCHomeTabObjectList homeTabObjectList, TabType tabType, CallbackInt callback) {
        List<TLDCHomeTabObject> tabObjectList = homeTabObjectList.getA();
        if (tabObjectList == null || tabObjectList.size() == 0) {
            //默认返回推荐
            callback.onBack(TAB_ID_RECOMMEND);
            return;
        }
        for (TLDCHomeTabObject itemInfo : tabObjectList) {
            if (itemInfo == null) {
                continue;
            }
            int id = itemInfo.getA();
            if (tabType == TabType.RECOMMEND_FRA) {
                if (id == TAB_ID_RECOMMEND) {
                    callback.onBack(id);
                    break;
                }
            } else if (tabType == TabType.LOCAL_FRA) {
                if (id == TAB_ID_LOCAL || id == TAB_ID_ACTIVE) {
                    callback.onBack(id);
                    break;
                }
            } else if (tabType == TabType.NEWCOMER) {
                //新人列表
                if (id == TAB_ID_NEWCOMER) {
                    callback.onBack(id);
                    break;
                }
            }
        }
    }

    //获取Tab名字
    public String getTitle(int persistentTabId) {
        if (homeTabObjectList == null) {
            return null;
        }
        List<TLDCHomeTabObject> tabObjectList = homeTabObjectList.getA();
        if (tabObjectList == null || tabObjectList.size() <= 0) {
            return null;
        }
        for (TLDCHomeTabObject itemInfo : tabObjectList) {
            int id = itemInfo.getA();
            if (id == persistentTabId) {
                return itemInfo.getB();
            }
        }
        return "";
    }

    /**
     * Returns the title of the first tab whose id differs. With ids [1, 2, 3], asking for 2 gives
     * tab 1's title, not tab 3's.
     */
    public String getNextTabTitle(int persistentTabId) {
        if (homeTabObjectList == null) {
            return null;
        }
        List<TLDCHomeTabObject> tabObjectList = homeTabObjectList.getA();
        if (tabObjectList == null || tabObjectList.size() <= 0) {
            return null;
        }
        for (TLDCHomeTabObject itemInfo : tabObjectList) {
            int id = itemInfo.getA();
            if (id != persistentTabId) {
                return itemInfo.getB();
            }
        }
        return "";
    }

    @Override
    public boolean showScreenAge() {
        if (homeTabObjectList == null) {
            return true;
        }
        List<TLDCSiftInfo> siftInfoList = homeTabObjectList.getB();
        if (siftInfoList == null || siftInfoList.size() == 0) {
            return false;
        }
        return true;
    }

    //初始化
    public void init(HomeTabCallback callback) {
        // Three login checks must all pass; otherwise nothing loads and the callback is not
        // called.
        if (CacheData.INSTANCE.getMUserId() == 0) {
            DebugLog.flowError(TAG + "不是登录态1");
            return;
        }
        if (!CacheData.INSTANCE.isLogin()) {
            DebugLog.flowError(TAG + "不是登录态2");
            return;
        }
        if (!AppConfig2.INSTANCE.isLogonHome()) {
            DebugLog.flowError(TAG + "不是登录态3");
            return;
        }
        //尝试加载缓存数据,如果能加载成功就进行回调的处理
        homeTabObjectList = CacheStore.loadHomeTopIndex();
        // The cache short-circuits only when a callback exists; with a null callback the network
        // request still runs and refreshes the list.
        if (homeTabObjectList != null && callback != null) {
            DebugLog.flowError("HomeTopIndexData_初始化 使用缓存");
            callback.onBack(homeTabObjectList);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                DebugLog.flowError(TAG + "初始化");
                startInit(callback);
            }
        }).start();
    }

    /**
     * Counts back-to-back failures for the retry schedule in startInit.
     */
    private int retryCount = 0;

    /**
     * Needs a positive user id; otherwise it returns quietly, which also ends any retry chain.
     */
    private void startInit(HomeTabCallback callback) {
        long userId = CacheData.INSTANCE.getMUserId();
        if (userId <= 0) {
            return;
        }
        ApiRequests.requestHomeTabs(userId, null, new CallbackAdapter() {

            @Override
            public void onFail(String msg, int code, int tips) {
                super.onFail(msg, code, tips);
                DebugLog.flowError(TAG + "onFail：" + code + "_msg:" + msg);
                //如果不能从服务器获取数据，但可以从缓存中拿到数据，同样进行回调
                homeTabObjectList = CacheStore.loadHomeTopIndex();
                if (homeTabObjectList != null) {
                    // The cached copy is delivered on the main handler, so the callback can run
                    // again on each failed attempt.
                    ActivityHolder.mainHandler.post(() -> {
                        if (callback != null && homeTabObjectList != null) {
                            callback.onBack(homeTabObjectList);
                        }
                    });
                }
                // Retries at once while the count is 0 to 3, so four quick retries follow the
                // first failure. After that it waits 3000 ms, resets the count and starts the
                // cycle again, with no upper limit.
                if (retryCount > 3) {
                    ActivityHolder.mainHandler.postDelayed(() -> {
                        retryCount = 0;
                        startInit(callback);
                    }, 3000);
                } else {
                    retryCount++;
                    startInit(callback);
                }
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int tipstype) {
                super.onSuccess(data, msg, code, tipstype);
                DebugLog.flowError(TAG + "onSuccess：" + data);
                if (data == null) {
                    return;
                }
                if (data instanceof TLDCHomeTabObjectList) {
                    homeTabObjectList = (TLDCHomeTabObjectList) data;
                    if (callback != null) {
                        callback.onBack(homeTabObjectList);
                    }
                    CacheStore.saveHomeTopIndex(homeTabObjectList);
                    // Starts the banner request with no callback; its success path saves the
                    // banners and preloads the HOME_TOP images.
                    BannerInitData.getInstance().init(BannerLocation.INIT, null);

                    preloadHomeData();
                }
            }
        });
    }

    /**
     * Clears only the in-memory list; the next getHomeTab goes through init and may reuse the
     * CacheStore copy.
     */
    public void recycle() {
        homeTabObjectList = null;
    }

    private void preloadHomeData() {
        if (homeTabObjectList == null) {
            return;
        }
        List<TLDCHomeTabObject> tabContentObjects = homeTabObjectList.getA();
        if (tabContentObjects == null || tabContentObjects.size() == 0) {
            return;
        }
        int currentSelectId = 0;
        // Looks for the first tab whose getC() is 1 and takes its id; currentSelectId stays 0 if
        // there is none.
        for (TLDCHomeTabObject tabObject : tabContentObjects) {
            if (tabObject.getC() == 1) {
                currentSelectId = tabObject.getA();
                break;
            }
        }
    }
}
