/*
 * Caches the user's money and package data in a singleton that is created on first use.
 * fetchUserMoney sends the request from a new thread. On success it stores the result, copies
 * several of its fields into app-wide caches, and posts VisiterRefreshEvent so listeners can
 * refresh. getUserMoney returns whatever is cached. When nothing is cached yet, it starts a fetch
 * and returns null this time; the value arrives later.
 */
package app.home;

import com.jaltavel.baselibrary.bean.TLDCUserMoney;

import app.media.AppConfig;
import app.media.AppConstants;
import app.media.DebugLog;
import app.media.FamilyCache;
import app.media.UserStore;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import org.greenrobot.eventbus.EventBus;
import events.VisiterRefreshEvent;

import zyxd.ycm.live.data.CacheData;

public class UserMoneyManager {

    private static UserMoneyManager instance;

    private TLDCUserMoney userMoney;

    public static UserMoneyManager getInstance() {
        if (instance == null) {
            synchronized (UserMoneyManager.class) {
                instance = new UserMoneyManager();
            }
        }
        return instance;
    }

    private UserMoneyManager() {
    }

    public TLDCUserMoney getUserMoney() {
        if (userMoney == null) {
            fetchUserMoney();
        }
        // Returns null on the first call; callers must wait for the refresh event before reading
        // the value.
        return userMoney;
    }

    public void setUserMoney(TLDCUserMoney v) {
        this.userMoney = v;
    }

    //获取用户背包信息
    public void fetchUserMoney() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only success is handled. A failed request leaves the cached value unchanged and
                // posts no event.
                ApiRequests.getUserPackage2(null, new CallbackAdapter() {
                    @Override
                    public void onSuccess(Object data, String msg, int code, int what) {
                        super.onSuccess(data, msg, code, what);

                        DebugLog.flowError("UserPkgInfoManager_获取当前背包信息：" + data.toString());
                        TLDCUserMoney bean_ = (TLDCUserMoney) data;

                        userMoney = bean_;
                        // The same value, getG, goes to both AppConstants.userTimestamp and
                        // UserStore.
                        AppConstants.userTimestamp = userMoney.getG();
                        FamilyCache.saveGold(userMoney.getA());
                        UserStore userStore = UserStore.INSTANCE;
                        userStore.setTimestamp(userMoney.getG());
                        CacheData.INSTANCE.setIschattag(userMoney.getJ());
                        AppConfig.INSTANCE.setFreeVideoTime(userMoney.getP());
                        AppConfig.INSTANCE.setFreeVideoGold(userMoney.getE());
                        // Posted only after every cache has been updated, so listeners read the
                        // new values.
                        EventBus.getDefault().post(new VisiterRefreshEvent());
                    }
                });
            }
        }).start();
    }

}
