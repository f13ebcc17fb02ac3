/*
 * Fetches a remote switch configuration, stores it as JSON through AppConfig2, and answers
 * feature-flag queries by parsing that stored JSON again on each call. Either init overload
 * reaches startInitConfig. On success it posts the config on EventBus, copies several flags into
 * global holders, sets hasInit and showReply, then starts love-story init and banner image
 * preloading. A separate user-auth request runs at the same time. When no config is cached or it
 * fails to parse, the cache-reading getters fall back to fixed defaults (false, true, -1, null,
 * 200 or 3). setHasInit drops the singleton and disposes the tracked requests.
 */
package zyxd.ycm.live.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.TLDCBannerBean;
import com.jaltavel.baselibrary.bean.TLDCConfigPage;
import com.jaltavel.baselibrary.bean.TLDCSwitchConfigRes;
import com.jaltavel.baselibrary.bean.TLDCUserAuthInfoRespond;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.callback.RequestCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.media.ActivityHolder;
import app.media.AppConfig2;
import app.media.AppConstants;
import app.media.AvatarBackgroundRes;
import app.media.DebugLog;
import app.media.FamilyCache;
import app.media.GsonHelper;
import app.media.ImageLoader;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import theme.ThemeUtil;
import theme.UiStyle;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.LoveStoryEnterData;

public class HomeInit implements HomeInitImpl {

    private static final String TAG = "HomeInit_";

    /**
     * Result codes passed to CallbackInt.onBack from startInitConfig.
     */
    public static final int INIT_FAIL = 0;
    public static final int INIT_SUCCESS = 1;
    private static HomeInit ourInstance;
    /**
     * Static holder for switch-config request handles; setHasInit disposes it and sets it to null,
     * and startInitConfig rebuilds it if needed.
     */
    private static CompositeDisposable disposable;
    /**
     * Becomes true only after a successful fetch on this instance; showUnReply reads it as a gate.
     */
    private boolean hasInit = false;
    private boolean showReply = false;
    /**
     * Index into the cached banner list getH, moved by the setShowIndex overloads.
     */
    private int showIndex = 0;

    private HomeInit() {
    }

    /**
     * Creates the instance and a fresh request container together, so after setHasInit clears
     * both, the next call starts from a new object whose hasInit is false.
     */
    public static HomeInit getInstance() {
        if (ourInstance == null) {
            synchronized (HomeInit.class) {
                ourInstance = new HomeInit();
                disposable = new CompositeDisposable();
            }
        }
        return ourInstance;
    }

    private void startInitConfig(CallbackInt ci) {
        // The container can be null here when this runs on an instance obtained before setHasInit
        // reset the static fields.
        if (disposable == null) {
            disposable = new CompositeDisposable();
        }
        Disposable d = ApiRequests.switchConfig2(null, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int statusCode, int errorCode) {
                DebugLog.flowError("初始化失败");
                // With no callback, a failure schedules init on the main handler after 5000 ms,
                // which calls back in here with null again, so retries repeat until a fetch
                // succeeds; with a callback there is no retry and INIT_FAIL is reported instead.
                if (ci == null) {
                    ActivityHolder.mainHandler.postDelayed(() -> {
                        DebugLog.flowError("初始化失败 重试");
                        init();
                    }, 5000);
                } else {
                    ci.onBack(INIT_FAIL);
                }
            }

            @Override
            public void onSuccess(Object json, String msg, int statusCode, int errorCode) {
                super.onSuccess(json, msg, statusCode, errorCode);
                // The cast relies on the success callback delivering a TLDCSwitchConfigRes.
                TLDCSwitchConfigRes config = (TLDCSwitchConfigRes) json;
                // Posted before any cache below is updated, so a subscriber that runs
                // synchronously during this post and calls getInitInfo still sees the previous
                // config.
                EventBus.getDefault().post(config);

                if (config.weChatPayGone()) {
                    AvatarBackgroundRes.hasLoadedConfigAlt = true;
                } else {
                    AvatarBackgroundRes.hasLoadedConfigAlt = false;
                }

                AvatarBackgroundRes.configPagesPrimary = config.getPageEntry();

                //更改家族开关
                CacheData.INSTANCE.setShowFamily(config.showFamily());

                // getI feeds both the update-app flag and the dynamic energy tag.
                AppConstants.isShowUpdateApp = config.getI();

                // This JSON is what getInitInfo parses back, so every cache-reading getter
                // reflects the last successful fetch.
                String configDataStr = new Gson().toJson(config);

                AppConfig2.INSTANCE.setShowDynamicEnergyTag(config.getI());

                AppConfig2.INSTANCE.setHomeInitConfig(configDataStr);
                AppConfig2.INSTANCE.setReply(config.getP());

                // hasInit is set before showReply; until both run, showUnReply returns false.
                assignHasInit(HomeInit.this,true);

                assignShowReply(HomeInit.this,config.getP());

                AppConfig2.INSTANCE.setShowNextUnreadOnChat(config.getM());

                // The callback fires before love-story init, banner preload and the mine-page menu
                // update, so it cannot rely on those steps having run.
                if (ci != null) {
                    ci.onBack(INIT_SUCCESS);
                }

                initLoveStoryEnter(config);

                preloadAdvertisementBg(config);

                List<TLDCConfigPage> configPages = config.getMyPageConfigs();

                // The menu config is only overwritten by a non-empty list; a missing or empty list
                // keeps the previously stored value.
                if (configPages != null && !configPages.isEmpty()) {
                    CacheData.INSTANCE.setMinePageMenuConfig(GsonHelper.INSTANCE.toJson2(configPages));
                }
            }
        });
        if (d != null) {
            disposable.add(d);
        }

        // Not added to the container, so setHasInit does not dispose it; only onSuccess is
        // overridden, and the instanceof check skips any other result type.
        ApiRequests.getUserAuthInfo2(new CallbackAdapter() {
            @Override
            public void onSuccess(Object json, String msg, int statusCode, int errorCode) {
                super.onSuccess(json, msg, statusCode, errorCode);
                if (json instanceof TLDCUserAuthInfoRespond) {
                    TLDCUserAuthInfoRespond rsp = (TLDCUserAuthInfoRespond) json;
                    FamilyCache.INSTANCE.saveAuthEntrance(rsp.getAuthPageEntrance());
                }
            }
        });
    }

    @Override
    public TLDCBannerBean getAdvertisement() {
        TLDCSwitchConfigRes t = getInitInfo();
        if (t != null) {
            List<TLDCBannerBean> infoList = t.getH();
            if (infoList != null && !infoList.isEmpty()) {
                if (showIndex < infoList.size()) {
                    return infoList.get(showIndex);
                }
            }
        }
        return null;
    }

    @Override
    public TLDCSwitchConfigRes getInitInfo() {
        String initStr = AppConfig2.INSTANCE.getHomeInitConfig();
        DebugLog.info("开关接口缓存的内容= " + initStr);
        if (TextUtils.isEmpty(initStr)) return null;
        TLDCSwitchConfigRes re = null;
        try {
            re = new Gson().fromJson(initStr, TLDCSwitchConfigRes.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return re;
    }

    /**
     * A missing config or a value of 0 yields 200; for example 150 from the config is returned as
     * is.
     */
    public int getLoveStoryTextLengthLess() {
        int less = 0;
        TLDCSwitchConfigRes t = getInitInfo();
        if (t != null) less = t.getLoveStoryTextLengthLess();

        if (less == 0) less = 200;

        return less;
    }

    @Override
    public int getShowNewRewardState() {
        TLDCSwitchConfigRes initInfo = getInitInfo();
        if (initInfo != null && initInfo.getC() != null) {
            DebugLog.flowError("当前认证可见后：" + initInfo.getC());
            return initInfo.getC().getA();
        }
        return -1;
    }

    public void init() {
        DebugLog.flowError("初始化");
        startInitConfig(null);
    }

    @Override
    public void initLoveStoryEnter(TLDCSwitchConfigRes t) {
        if (t.getJ()) {
            LoveStoryEnterData.getInstance().init();
        }
    }

    @Override
    public boolean isShowRewardStepDialog() {
        TLDCSwitchConfigRes initInfo = getInitInfo();
        if (initInfo != null && initInfo.getC() != null) {
            DebugLog.flowError("当前认证可见后：" + initInfo.getC());
            if (initInfo.getC().getA() == 2) return true;
            return false;
        }
        return false;
    }

    @Override
    public boolean isShowWindowFloat() {
        TLDCSwitchConfigRes t = getInitInfo();
        if (t != null) {
            return t.getD();
        }
        return false;
    }

    @Override
    public boolean isVerifyPhone() {
        TLDCSwitchConfigRes t = getInitInfo();
        if (t != null) {
            return t.getF();
        }
        return true;
    }

    @Override
    public boolean isVerifyRealName() {
        TLDCSwitchConfigRes t = getInitInfo();
        if (t != null) {
            return t.getG();
        }
        return true;
    }

    @Override
    public boolean isVerifyRealPerson() {
        TLDCSwitchConfigRes initInfo = getInitInfo();
        if (initInfo != null) {
            DebugLog.flowError("真人认证弹框--老版本--" + "接口数据返回= " + initInfo.getE());
            CacheData.INSTANCE.setShowVerifyGirlDialog(initInfo.getE());
            return initInfo.getE();
        }
        return true;
    }

    /**
     * A missing config or a value of 0 yields 3.
     */
    public int loveStoryPicNumLess() {
        TLDCSwitchConfigRes t = getInitInfo();
        int less = 0;
        if (t != null) less = t.getLoveStoryPicNumLess();

        if (less == 0) less = 3;

        return less;
    }

    @Override
    public void preloadAdvertisementBg(TLDCSwitchConfigRes config) {
        if (config == null) return;
        List<TLDCBannerBean> h = config.getH();
        if (h == null || h.isEmpty()) return;
        h.forEach(banner -> {
            String img = banner.getImg();
            if (TextUtils.isEmpty(img)) return;
            new Thread(() -> ImageLoader.preloadImage(img)).start();
        });
    }

    // 同时重置单例与请求容器
    public void setHasInit(boolean hasInit) {
        // The current object keeps the value passed in, but getInstance will build a new object
        // starting from false.
        this.hasInit = hasInit;
        ourInstance = null;
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = null;
    }

    @Override
    public boolean showNewComerGift() {
        TLDCSwitchConfigRes t = getInitInfo();
        if (t != null) {
            return t.getB();
        }
        return false;
    }

    @Override
    public boolean showNextUnreadOnChat() {
        TLDCSwitchConfigRes t = getInitInfo();
        if (t != null) {
            return t.getM();
        }
        return false;
    }

    @Override
    public boolean showOnlineNotify() {
        TLDCSwitchConfigRes t = getInitInfo();
        boolean notMeiai = !ThemeUtil.isStyle(UiStyle.UI_MEIAI);
        boolean suppressed = ThemeUtil.isGradientTheme();
        boolean online = t != null && notMeiai && !suppressed;
        if (online) {
            return t.getL();
        }
        return false;
    }

    @Override
    public boolean showQuickCallVideo() {
        TLDCSwitchConfigRes t = getInitInfo();
        if (t != null) {
            return t.getN();
        }
        return false;
    }

    @Override
    public boolean showQuickHello() {
        TLDCSwitchConfigRes t = getInitInfo();
        if (t != null) {
            return t.getK();
        }
        return false;
    }

    @Override
    public boolean showTopicEnter() {
        TLDCSwitchConfigRes t = getInitInfo();
        if (t != null) {
            return t.getO();
        }
        return false;
    }

    @Override
    public boolean showUnReply() {
        if (this.hasInit) {
            return showReply;
        } else {
            return false;
        }
    }

    /**
     * Grows without limit; once it passes the banner count getAdvertisement returns null.
     */
    public void setShowIndex() {
        ++showIndex;
    }

    /**
     * Sets the index directly, for example 0 to start again from the first banner.
     */
    public void setShowIndex(int more) {
        this.showIndex = more;
    }

    public void init(CallbackInt ci) {
        DebugLog.flowError("初始化");
        startInitConfig(ci);
    }

    /**
     * Static helpers that let the anonymous callback write this instance's private fields.
     */
    static void assignHasInit(HomeInit init, boolean hasInit) {
        init.hasInit = hasInit;
    }

    static void assignShowReply(HomeInit init, boolean showReply) {
        init.showReply = showReply;
    }

    @Override
    public String getNewComerRewardsGiftPath() {
        TLDCSwitchConfigRes t = getInitInfo();
        return "";
    }

    public boolean isHasInit() {
        return hasInit;
    }

    @Override
    public boolean showLoveStory() { return false; }

    @Override
    public void updateHomeConfig(RequestCallback cb) {
        MyUserInfoInit.getInstance().updateHomeConfig(cb);
    }
}
