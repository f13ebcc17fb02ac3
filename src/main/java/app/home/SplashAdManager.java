/*
 * Fetches the app's server configuration, applies it to global settings, and reports 1 for success
 * or 0 for failure to a DeleteCallback. Callers go through checkAndRequest, which asks the network
 * only while the server state is -1. requestDomain then guards against overlapping loads with the
 * static loading1 flag and the 30-second lastRequestTime window before fetchDomain sends the
 * request. A success stores the base URL, server type, gender package, agreement links and splash
 * ad settings, and may start AdvertiseService to download the ad image; a failure schedules up to
 * two retries. reset clears the stored settings and calls fetchDomain directly, skipping the
 * loading guard.
 */
package app.home;

import java.lang.ref.WeakReference;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.TLDCUrlRequest;
import com.jaltavel.baselibrary.bean.TLDCUrlRespond;
import com.jaltavel.baselibrary.event.EventDomainState;
import com.jaltavel.baselibrary.eventbus.TLCFEventUpdatePhoneBt;

import java.io.File;

import app.callback.DeleteCallback;

import org.greenrobot.eventbus.EventBus;

import app.media.AppConfig2;
import app.media.ActivityHolder;
import app.media.ActivityUtils;
import app.media.AppDirectory;
import app.media.DeviceInfo;
import app.media.FileUtils;
import app.media.Logger;
import app.media.ToastUtil;

import app.request.CallbackAdapter;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.mvp.presenter.FindPresenter;
import zyxd.ycm.live.service.AdvertiseService;
import zyxd.ycm.live.utils.AppUtil;

public class SplashAdManager {
    /**
     * Counts failures in the current round; onFail compares it with 3 to decide whether to
     * schedule another retry.
     */
    private static int retryCount = 0;
    /**
     * True from the moment requestDomain starts a load until onSuccess, onFail or a refused gate
     * clears it; while it is true, new requestDomain calls are answered with 0.
     */
    private static boolean loading1 = false;
    /**
     * Static, so it outlives any one request; fetchDomain's callbacks notify it in preference to
     * the listener passed with that request.
     */
    private static DeleteCallback listener;
    private static SplashAdManager instance;
    /**
     * Start time of the latest load. It is 0 before any load, which makes isRequestExpired true on
     * the first call.
     */
    private static long lastRequestTime = 0;
    private static WeakReference<Activity> mainPageRef;

    /** The main page, kept weakly: a domain request made without an activity runs on it. */
    public void addListener(Activity mainPage) {
        mainPageRef = new WeakReference<>(mainPage);
    }

    /**
     * Takes the instance monitor and then the class monitor, so for callers on the shared instance
     * the check of loading1 and its setting happen as one step.
     */
    private synchronized void requestDomain(Activity activity, DeleteCallback listener) {
        synchronized (SplashAdManager.class) {
            if (isRequestExpired()) {
                // 超过30秒仍处于加载状态，视为上次加载已卡住
                loading1 = false;
            }
            if (loading1) {
                if (listener != null) {
                    listener.onUpdate(0);
                }

                AppUtil.showToast("正在加载中，请稍候！");
                return;
            }
            // The static listener is replaced only by a caller that starts a load, so the running
            // load's caller is told of the result.
            SplashAdManager.this.listener = listener;
            Activity activityFinal = activity;
            // The activity is taken from the argument, then from the weakly held main page, then
            // from ActivityHolder.
            if (activityFinal == null && mainPageRef != null) {
                activityFinal = mainPageRef.get();
            }
            if (activityFinal == null) {
                activityFinal = ActivityHolder.getFragmentActivity();
            }
            loading1 = true;
            // Marks the server state as unknown until onSuccess stores the real type, so
            // checkAndRequest keeps requesting in the meantime.
            ActivityUtils.setCheckIosState(-1);
            lastRequestTime = System.currentTimeMillis();
            RetrofitHelper.INSTANCE.reset();
            fetchDomain(activityFinal, listener);
        }
    }

    /**
     * 请求前缀链接，失败时最多重试3次
     */
    private void fetchDomain(Activity activity, DeleteCallback listener) {
        CallbackAdapter callback = new CallbackAdapter() {
            @Override
            public void onFail(String errorCode, int requestId, int arg2) {
                // Cleared before the retry is queued, so the retry's requestDomain call passes the
                // loading check.
                loading1 = false;
                // The shared static listener is notified in preference to the one captured for
                // this request; success and a refused gate use the same order.
                if (SplashAdManager.this.listener != null) {
                    SplashAdManager.this.listener.onUpdate(0);
                } else if (listener != null) {
                    listener.onUpdate(0);
                }

                // retryCount goes back to 0 on success and in reset(). Failures 1 and 2 schedule a retry
                // 3000 ms later. The third failure stops, so one round makes at most three
                // attempts.
                retryCount++;
                // 统一提示
                ToastUtil.showMessage(errorCode);
                // 通知主界面请求状态
                EventBus.getDefault().post(new EventDomainState(false));

                if (retryCount < 3) {
                    // The retry goes back through requestDomain, so it checks loading1 again,
                    // resets the server state and the 30-second timer, and registers the captured
                    // listener again.
                    ActivityHolder.mainHandler.postDelayed(() -> {
                        retryDomain(activity, listener);
                    }, 3000);
                }
            }

            @Override
            public void onSuccess(Object entity, String errorCode, int requestId, int arg3) {
                super.onSuccess(entity, errorCode, requestId, arg3);
                loading1 = false;
                retryCount = 0;
                // A null entity ends here with loading1 and retryCount cleared, and neither
                // listener is called.
                if (entity == null) {
                    return;
                }
                String tmpCallbackResponse = "";
                TLDCUrlRespond callbackResponse = ((TLDCUrlRespond) entity);
                // Storing the whole response as JSON is best effort: a failure is logged and the
                // settings below are still applied.
                try {
                    Logger.flowError("获取前缀链接结果信息：存储");
                    Gson gson = new Gson();
                    tmpCallbackResponse = gson.toJson(callbackResponse);
                    Logger.flowError("获取前缀链接结果信息：" + tmpCallbackResponse);
                    AppConfig2.INSTANCE.setFishConfigInfo(tmpCallbackResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.flowError("获取前缀链接结果信息：失败：" + e.getMessage());
                }

                int serverType = callbackResponse.getA();
                // Server type 0 turns the check-server flag off; any other value turns it on.
                if (serverType == 0) {
                    CacheData.INSTANCE.setCheckServer(false);
                } else {
                    CacheData.INSTANCE.setCheckServer(true);
                }

                updatePhoneButton(serverType);

                String domainLink = callbackResponse.getB();
                if (TextUtils.isEmpty(domainLink)) {
                    if (serverType == 0) {
                        //链接为空时使用默认链接
                        domainLink = "https://gateway.app.example" + "/";
                    } else {
                        //链接为空时使用默认链接
                        domainLink = "https://h5.app.example" + "/";
                    }
                } else {
                    domainLink = domainLink + "/";
                }
                String domainLnk = domainLink;
                Log.d("ZyDomestic_", "ZyDomestic_服务器类型:" + serverType + " 男女包：" + callbackResponse.getG() + " url:" + domainLnk);
                // setCheckIosState runs only after the base URL is stored; from then on
                // checkAndRequest answers 1 without a request.
                ActivityUtils.setHuaweiBaseUrl(activity, domainLnk);
                //服务器类型
                ActivityUtils.setCheckIosState(serverType);
                //男女包
                ActivityUtils.setPkgGender(activity, callbackResponse.getG());
                ActivityUtils.setFishProtect(activity, callbackResponse.getD());
                ActivityUtils.setFishUserService(activity, callbackResponse.getE());
                ActivityUtils.setFishChargeProtect(activity, callbackResponse.getF());
                //设置VIP协议地址
                CacheData.INSTANCE.setVipAgreement(callbackResponse.getH());
                //开屏广告
                handleAdResponse(activity, callbackResponse);
                RetrofitHelper.INSTANCE.reset();
                // Listeners hear 1 only after every setting above and the ad handling are done.
                if (SplashAdManager.this.listener != null) {
                    SplashAdManager.this.listener.onUpdate(1);
                } else if (listener != null) {
                    listener.onUpdate(1);
                }
            }

            private void retryDomain(Activity activity, DeleteCallback listener) {
                requestDomain(activity, listener);
            }
        };
        int sTime = 1000;
        // When the 1000 ms gate refuses, no request is sent, loading1 is cleared and the listener
        // gets 0.
        if (ActivityUtils.canRunAction18(sTime)) {
            FindPresenter presenter = new FindPresenter();
            //userid: 用户id
            //version: 版本
            //app_name app名称
            TLDCUrlRequest request = new TLDCUrlRequest(CacheData.INSTANCE.getMUserId(), DeviceInfo.getVersionName(activity), "uil_layhui_xiaomi");
            presenter.getPrefixLink(request, callback);
        } else {
            loading1 = false;
            if (SplashAdManager.this.listener != null) {
                SplashAdManager.this.listener.onUpdate(0);
            } else if (listener != null) {
                listener.onUpdate(0);
            }
        }

    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private SplashAdManager() {
    }

    public static SplashAdManager getInstance() {
        if (instance == null) {
            synchronized (SplashAdManager.class) {
                instance = new SplashAdManager();
            }
        }
        return instance;
    }

    /**
     * 统一处理电话按钮状态更新
     */
    private void updatePhoneButton(int serverType) {
        // Runs only on the Huawei channel. Server type 0 shows phone login and any other value
        // hides it, and the raw type is posted on EventBus in a TLCFEventUpdatePhoneBt.
        if (AppConfig.isHuaweiChannel()) {
            if (serverType == 0) {
                CacheData.INSTANCE.setShowPhoneLogin(true);
            } else {
                CacheData.INSTANCE.setShowPhoneLogin(false);
            }
            TLCFEventUpdatePhoneBt event = new TLCFEventUpdatePhoneBt();
            event.setState(serverType);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 统一处理广告响应逻辑
     */
    private void handleAdResponse(Context activity, TLDCUrlRespond callbackResponse) {
        // No image URL means there is no current ad. The cached picture URL, expiry and jump URL
        // are emptied, and the saved image file is deleted so no old splash remains.
        if (TextUtils.isEmpty(callbackResponse.getI())) {
            Logger.info("FishManger---下载广告图---活动图片为空--清除当前活动缓存");
            CacheData.INSTANCE.setAdvertisePictureUrl("");
            CacheData.INSTANCE.setAdvertiseExpirationTime("");
            CacheData.INSTANCE.setAdvertiseJumpUrl("");
            FileUtils.deleteFile(AppDirectory.Companion.getInstance().getDirPath(AppDirectory.DirType.images) + "/yidui_splash/advertise.jpg");
            return;
        }
        Logger.info("未登录---闪屏图片不为空---" + callbackResponse.getI()
                + "\n--跳转链接--" + callbackResponse.getK()
                + "--活动时间--" + callbackResponse.getJ());
        Logger.flowError("当前开屏的链接 缓存：" + callbackResponse.getI());
        /** 记录当前开屏的链接 */
        AppConfig2.INSTANCE.setSplashUrl(callbackResponse.getI());
        if (TextUtils.isEmpty(callbackResponse.getK())) {
            CacheData.INSTANCE.setAdvertiseJumpUrl("");
        } else {
            CacheData.INSTANCE.setAdvertiseJumpUrl(callbackResponse.getK());
        }
        // The jump URL is cached before the download decision, which uses only the image URL and
        // the expiry time.
        downloadAdImageIfNeeded(activity, callbackResponse.getI(), callbackResponse.getJ());
    }

    private boolean isRequestExpired() {
        // For example, a load started at 10,000 ms is still current at 39,999 ms (29,999 ms
        // elapsed) and counts as expired from 40,000 ms.
        return System.currentTimeMillis() - SplashAdManager.lastRequestTime >= 30 * 1000;
    }

    /**
     * 下载广告图方法 开启服务
     */
    public void downloadAdImageIfNeeded(Context activity, String adImageUrl, String advExceptionTime
    ) {
        // A null context falls back to the application, which is then used to start the service.
        if (activity == null) {
            activity = ActivityHolder.getApplication();
        }
        Context mActivity = activity;

        // 开屏文件已存在且广告链接未变时无需下载
        String storageDir = AppDirectory.Companion.getInstance().getDirPath(AppDirectory.DirType.images);
        String advertisePic = CacheData.INSTANCE.getAdvertisePictureUrl();
        String filePath = storageDir + "/yidui_splash/advertise.jpg";
        // The download is skipped only when the saved file exists and the cached picture URL
        // equals the new one. A missing file or a changed URL starts AdvertiseService with the URL
        // and expiry time as extras.
        if (new File(filePath).exists()
                && advertisePic.equals(adImageUrl)) {
            Logger.info("不需要下载广告图---" + filePath + "---" + advertisePic);
        } else {
            Logger.info("需要下载广告图---" + filePath + "---" + advertisePic);
            Intent intent = new Intent(mActivity, AdvertiseService.class);
            // 传递活动URL参数
            intent.putExtra("advUrl", adImageUrl);
            // 传递活动过期时间参数
            intent.putExtra("advExceptionTime", advExceptionTime);
            mActivity.startService(intent);
        }
    }

    /**
     * 重置域名状态
     */
    public void reset(Activity activity) {
        // Calls fetchDomain directly, so loading1 is neither checked nor set and lastRequestTime
        // stays unchanged. Because the shared listener is cleared and null is passed, the result
        // reaches a listener only if requestDomain registers one before it arrives.
        retryCount = 0;
        listener = null;
        RetrofitHelper.INSTANCE.reset();
        AppConfig.cachedDomain = null; // 清除域名缓存
        ActivityUtils.setHuaweiBaseUrl(activity, null);
        ActivityUtils.setCheckIosState(-1);
        CacheData.INSTANCE.setVipAgreement("");
        fetchDomain(activity, null);
    }

    /**
     * 检查域名状态
     */
    public void checkAndRequest(
            Activity activity,
            DeleteCallback callback
    ) {
        // Any state other than -1 means a server type has already been set, so the callback gets 1
        // at once and nothing is requested.
        if (ActivityUtils.getCheckIosState(activity) != -1) {
            if (callback != null) callback.onUpdate(1);
        } else {
            requestDomain(activity, callback);
        }
    }
}
