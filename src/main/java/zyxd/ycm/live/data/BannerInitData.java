/*
 * Keeps one shared set of banner lists, chosen per screen through BannerLocation, and a static
 * URL-to-Bitmap map for banner images. getBannerInfo serves the list from memory when it can;
 * otherwise it either loads the CacheStore copy (offline) or calls init, which requests the
 * server. startInit stores and caches the result, then parser preloads images and hands the list
 * to callbackData. preloadImage downloads one URL at a time through BannerCacheManager and fires
 * the listener set by setLoadCallback once per download.
 */
package zyxd.ycm.live.data;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.jaltavel.baselibrary.bean.TLDCBannerBean;
import com.jaltavel.baselibrary.bean.TLDCBannerList;
import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.callback.CallbackListBanner;

import app.helper.BannerCacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.media.AppContext;
import app.media.CacheStore;
import app.media.DebugLog;
import app.media.ImageLoader;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import zyxd.ycm.live.utils.NetUtil;

public class BannerInitData {

    private static BannerInitData ourInstance;
    /**
     * Last banner set from the server or CacheStore; null before the first load and after
     * loginOut, which is when getBannerInfo falls back to cache or network.
     */
    private TLDCBannerList bannerDataList;
    /**
     * Static, so downloaded bitmaps stay shared across calls; filled by preloadImage and
     * getLoveStoryImage and emptied only by loginOut.
     */
    private static Map<String, Bitmap> imageMap = new HashMap<>();
    /**
     * One-shot listener: cleared by callbackData, loginOut and the next finished download in
     * preloadImage.
     */
    private Callback loadCallback;

    /**
     * Maps each BannerLocation to one list of bannerDataList and passes it to the callback; INIT
     * or a null callback delivers nothing and only drops loadCallback.
     */
    private void callbackData(BannerLocation bannerLocation, CallbackListBanner callback) {
        if (callback == null || bannerLocation == BannerLocation.INIT) {
            this.loadCallback = null;
            return;
        }

        // A failed request with no prior data lands here, so callers get an empty list rather than
        // no answer.
        if (bannerDataList == null) {
            callback.onBack(new ArrayList<>());
            return;
        }
        switch (bannerLocation) {
            case CHAT_PAGE_AD:
                callback.onBack(bannerDataList.getC());
                break;
            case CHAT_PAGE_TOP:
                callback.onBack(bannerDataList.getJ());
                break;
            case CHAT_PAGE_AD_FAMILY:
                callback.onBack(bannerDataList.getL());
                break;
            case CHAT_PAGE_AD_FAMILY2:
                callback.onBack(bannerDataList.getP());
                break;
            case DYNAMIC:
                callback.onBack(bannerDataList.getA());
                // Only DYNAMIC preloads its own images here; every other location relies on the
                // HOME_TOP preload done in parser.
                preloadImage(bannerDataList.getA());
                break;
            case HOME_DIALOG:
                callback.onBack(bannerDataList.getE());
                break;
            case HOME_TOP:
                callback.onBack(bannerDataList.getF());
                break;
            case SPLASH:
                callback.onBack(bannerDataList.getD());
                break;
            case FAMILY_SQUARE:
                callback.onBack(bannerDataList.getK());
                break;
            case MINE:
                callback.onBack(bannerDataList.getI());
                break;
            case TASK_PAGE_TOP:
                callback.onBack(bannerDataList.getTaskBanner());
                break;
            case HOME_INSERT:
                callback.onBack(bannerDataList.getHomeBanner());
                break;
            case RECHARGE:
                callback.onBack(bannerDataList.getN());
                break;
            case VOICE_ROOM:
                callback.onBack(bannerDataList.getO());
                break;
        }
        // Reached by every location in the switch, so a pending loadCallback is dropped after each
        // delivery.
        this.loadCallback = null;
    }

    public static BannerInitData getInstance() {
        if (ourInstance == null) {
            synchronized (BannerInitData.class) {
                ourInstance = new BannerInitData();
            }
        }
        return ourInstance;
    }

    private BannerInitData() {

    }

    private static final String TAG = "BannerInitData_";

    /**
     * On failure, the callback still runs with whatever bannerDataList holds; on success, the list
     * is replaced, saved to CacheStore and passed to parser.
     */
    private void startInit(BannerLocation bannerLocation, CallbackListBanner callback) {
        ApiRequests.requestBannerListDefault(new CallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int tips) {
                super.onFail(msg, code, tips);
                DebugLog.flowError(TAG + "onFail:" + code + "_" + msg);
                callbackData(bannerLocation, callback);
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int tipstype) {
                super.onSuccess(data, msg, code, tipstype);
                DebugLog.flowError(TAG + "onSuccess:" + data);
                // A null payload returns without invoking the callback, so the caller gets no
                // answer for this request.
                if (data == null) {
                    return;
                }
                if (data instanceof TLDCBannerList) {
                    bannerDataList = (TLDCBannerList) data;
                    saveCache(bannerDataList);
                    parser(bannerLocation, callback);

                }
            }
        });
    }

    private void parser(BannerLocation bannerLocation, CallbackListBanner callback) {
        // The HOME_TOP list (getF) is preloaded on every fresh fetch, including the INIT call made
        // after the home tabs load.
        preloadImage(bannerDataList.getF());
        callbackData(bannerLocation, callback);
    }

    public void getBannerInfo(BannerLocation bannerLocation, CallbackListBanner callback) {
            //如果本地变量banner list有值则直接使用，否则判断网络状态，如果有网络，则重新请求，否则使用缓存数据
        if (bannerDataList != null && bannerLocation != BannerLocation.CHAT_PAGE_TOP) {
            callbackData(bannerLocation, callback);
        } else {
            // Offline, the stored copy is used if present; with no cache the request is still
            // attempted.
            if (!NetUtil.isConnect(AppContext.Companion.getContextDelegate())) {
                bannerDataList = getCacheData();
                if (bannerDataList != null) {
                    callbackData(bannerLocation, callback);
                    return;
                }
            }
            init(bannerLocation, callback);
        }
    }

    public TLDCBannerList getCacheData() {
        TLDCBannerList bannerList = CacheStore.loadBanner();
        return bannerList;
    }

    /**
     * Downloads one bitmap at a time, recursing on a copy without the first item. For example,
     * [u1, u2, u3] loads u1, then [u2, u3], then [u3], and ends on the empty list.
     */
    private void preloadImage(List<TLDCBannerBean> bannerBeans) {
        if (bannerBeans == null || bannerBeans.size() == 0) {
            return;
        }
        List<TLDCBannerBean> bannerBeanList = new ArrayList<>(bannerBeans);
        //当前需要下载的内容
        String url = bannerBeans.get(0).getImg();
        //判断当前bitmap是否已经存在
        if (imageMap.containsKey(url)) {
            // A URL already in imageMap ends the whole chain, so later banners in this list are
            // not preloaded by this call.
            return;
        }
        ImageLoader.preloadImage(url);
        BannerCacheManager.getInstance().loadBitmap(url, bitmap -> {
            DebugLog.flowError(TAG + "当前banner下载成功");
            if (bitmap != null) {
                imageMap.put(url, bitmap);
            }
            // Fires after each finished download, even when the bitmap is null, then clears the
            // listener so it runs at most once here.
            if (BannerInitData.this.loadCallback != null) {
                BannerInitData.this.loadCallback.callback();
            }
            BannerInitData.this.loadCallback = null;
            //将已经下载的数据剔除后再继续下载下一张
            if (bannerBeanList.size() > 0) {
                bannerBeanList.remove(0);
            }
            preloadImage(bannerBeanList);
        });
    }


    /**
     * Only reads imageMap; it never starts a download, so it returns null until a preload has
     * stored the URL.
     */
    public Bitmap getImage(String url) {
        if (imageMap.containsKey(url)) {
            return imageMap.get(url);
        } else {
            return null;
        }
    }

    /**
     * 获取单张图片
     */
    public Bitmap getLoveStoryImage(String url) {
        // The first call for a URL starts an async load and returns null; a later call returns the
        // bitmap once it has been stored.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (imageMap.containsKey(url)) {
            return imageMap.get(url);
        } else {
            BannerCacheManager.getInstance().loadBitmap(url, bitmap -> {
                if (bitmap != null) {
                    imageMap.put(url, bitmap);
                }
            });
            return null;
        }
    }

    public void init(BannerLocation bannerLocation, CallbackListBanner callback) {
        DebugLog.flowError("初始化");
        startInit(bannerLocation, callback);
    }

    /**
     * Falls back to the CacheStore copy without any network request, and keeps that copy in
     * memory.
     */
    public TLDCBannerList getBannerDataList() {
        if (this.bannerDataList == null){
            this.bannerDataList = getCacheData();
        }
        return this.bannerDataList;
    }

    /**
     * Clears memory state only; the CacheStore copy stays, so getBannerDataList can still reload
     * it.
     */
    public void loginOut() {
        if (this.bannerDataList != null) {
            this.bannerDataList = null;
        }
        if (imageMap != null) {
            imageMap.clear();
        }
        this.loadCallback = null;
    }

    /**
     * The listener always runs once right away; it is kept for a second call only while no image
     * has been downloaded yet, and the first finished download fires it.
     */
    public void setLoadCallback(Callback loadCallback) {
        if (imageMap.size() > 0) {
            loadCallback.callback();
            this.loadCallback = null;
        } else {
            loadCallback.callback();
            this.loadCallback = loadCallback;
        }
    }

    private void saveCache(TLDCBannerList dataList) {
        CacheStore.saveBanner(dataList);
    }
}
