/*
 * Supplies the bucket name, OSS endpoint and source domain that DataUtil stores, answering from
 * that store when it already has a value and otherwise fetching the config from the server through
 * FindPresenter. The three load methods share one flow: read the store, replace a zero targetId
 * with the user id held in CacheData, answer "" when there is no activity or no id, and otherwise
 * call requestConfig. requestConfig lets one request run at a time, using the static loading flag
 * and lastRequestTime. fetchConfig clears that flag on the reply, stores the response, then
 * answers the queued callbacks and the caller that started the request.
 */
package app.request;

import android.app.Activity;
import android.content.Context;

import com.jaltavel.baselibrary.bean.TLDCOssRespond;
import com.jaltavel.baselibrary.bean.TLDCTest;
import com.jaltavel.baselibrary.callback.CallbackString;
import com.jaltavel.baselibrary.callback.RequestCallback;

import app.media.ActivityHolder;
import app.media.ActivityUtils;
import app.media.DebugLog;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FindPresenter;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;

public class BannerConfigLoader {

    /**
     * Callbacks that arrive while a request is running, merged by chain() into one; cleared once
     * the reply has been passed on.
     */
    private static RequestCallback pendingCallback;
    private static BannerConfigLoader instance;
    /**
     * Start time of the running request; isCacheExpired measures against it so that a loading flag
     * older than 60 s is ignored.
     */
    private static long lastRequestTime;
    /**
     * True from the start of a request until its reply; static, so every caller shares it.
     */
    private static boolean loading;

    /**
     * Creates the instance on first use; all state lives in static fields, so the instance carries
     * nothing of its own.
     */
    public static BannerConfigLoader getInstance() {
        if (instance == null) {
            synchronized (BannerConfigLoader.class) {
                instance = new BannerConfigLoader();
            }
        }
        return instance;
    }

    private BannerConfigLoader() {

    }

    /**
     * Answers through the callback, not a return value; an empty string means no bucket name could
     * be got.
     */
    public void loadBucketName(Activity home, long targetId, CallbackString callback) {
        String bucketName = DataUtil.getBucketName(home);
        if (!ActivityUtils.isEmptyOrNullString(bucketName)) {
            callback.onBack(bucketName);
            return;
        }
        // A zero id falls back to the cached user id, e.g. loadBucketName(home, 0, cb) with cached
        // id 123 requests the config for 123.
        targetId = targetId == 0 ? CacheData.INSTANCE.getMUserId() : targetId;
        if (home == null) {
            callback.onBack("");
            return;
        }

        // Both ids were zero, so there is nobody to request for: show the error toast and answer
        // empty.
        if (targetId == 0) {
            showUploadErrorToast(home);
            callback.onBack("");
            return;
        }

        // The reply is written to DataUtil's store and the bucket name is then read back from the
        // store, not taken from the bean.
        requestConfig(home, targetId, new RequestCallback() {
            @Override
            public void onSuccess(Object data, String msg, int code, int arg) {
                TLDCOssRespond bean = (TLDCOssRespond) data;
                DataUtil.cacheConfig(home, bean);
                callback.onBack(DataUtil.getBucketName(home));
            }

            @Override
            public void onFail(String err, int errCode, int arg) {
                showUploadErrorToast(home);
                callback.onBack("");
            }
        });

    }

    /**
     * Same flow as loadBucketName, but it reads and returns the OSS endpoint.
     */
    public void loadOssEndPoint(Activity home, long targetId, CallbackString callback) {
        String ossEndPoint = DataUtil.getOssEndPoint(home);
        if (!ActivityUtils.isEmptyOrNullString(ossEndPoint)) {
            callback.onBack(ossEndPoint);
            return;
        }
        targetId = targetId == 0 ? CacheData.INSTANCE.getMUserId() : targetId;
        if (home == null) {
            callback.onBack("");
            return;
        }

        if (targetId == 0) {
            showUploadErrorToast(home);
            callback.onBack("");
            return;
        }

        requestConfig(home, targetId, new RequestCallback() {
            @Override
            public void onSuccess(Object data, String msg, int code, int arg) {
                TLDCOssRespond bean = (TLDCOssRespond) data;
                DataUtil.cacheConfig(home, bean);
                callback.onBack(DataUtil.getOssEndPoint(home));
            }

            @Override
            public void onFail(String err, int errCode, int arg) {
                showUploadErrorToast(home);
                callback.onBack("");
            }
        });

    }

    /**
     * Same flow as loadBucketName, but it reads and returns the source domain.
     */
    public void loadSourceDomain(Activity home, long targetId, CallbackString callback) {
        String domain = DataUtil.getSourceDomain(home);
        if (!ActivityUtils.isEmptyOrNullString(domain)) {
            callback.onBack(domain);
            return;
        }
        targetId = targetId == 0 ? CacheData.INSTANCE.getMUserId() : targetId;
        if (home == null) {
            callback.onBack("");
            return;
        }

        if (targetId == 0) {
            showUploadErrorToast(home);
            callback.onBack("");
            return;
        }

        requestConfig(home, targetId, new RequestCallback() {
            @Override
            public void onSuccess(Object data, String msg, int code, int arg) {
                TLDCOssRespond bean = (TLDCOssRespond) data;
                DataUtil.cacheConfig(home, bean);
                callback.onBack(DataUtil.getSourceDomain(home));
            }

            @Override
            public void onFail(String err, int errCode, int arg) {
                showUploadErrorToast(home);
                callback.onBack("");
            }
        });

    }

    /**
     * Only one config request runs at a time. A non-null callback passed while loading is added to
     * pendingCallback, so a call made while loading is answered by the running request instead of
     * starting another.
     */
    public synchronized void requestConfig(Context home, long targetId, RequestCallback callback) {
        // Runs under both this method's monitor and the BannerCache class lock.
        synchronized (BannerCache.class) {
            // a loading flag older than the timeout is treated as stale
            if (isCacheExpired()) {
                // A request started at t=0 with no reply yet lets a call at t=61 s reset the flag
                // and start a fresh request.
                loading = false;
            }
            if (loading) {
                if (callback != null) {
                    // With A already pending and B arriving, pending becomes chain(A, B), which
                    // answers A and then B.
                    pendingCallback = pendingCallback == null ? callback : chain(pendingCallback, callback);
                }
                DebugLog.info("首页数据banner正在加载");
                return;
            }
            // A null context is replaced by the application context, so fetchConfig and
            // cacheConfig always get one.
            home = home == null ? ActivityHolder.getApplication() : home;
            loading = true;
            lastRequestTime = System.currentTimeMillis();
            fetchConfig(home, targetId, callback);
        }
    }

    /**
     * Wraps targetId in a TLDCTest and asks the presenter for the OSS info; the reply arrives in
     * the adapter below.
     */
    private void fetchConfig(Context home, long targetId, RequestCallback callback) {
        FindPresenter presenter = new FindPresenter();
        TLDCTest bean = new TLDCTest(targetId);
        presenter.getOssInfo(bean, new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int requestId) {
                super.onSuccess(data, msg, code, requestId);
                // Answered: the next call that finds no cached value starts a request of its own.
                loading = false;
                // Stored here as well, so the store is filled even for callers queued through
                // pendingCallback.
                DataUtil.cacheConfig(home, (TLDCOssRespond) data);
                // The caller that started the request is told once, below.
                if (pendingCallback != null && pendingCallback != callback) {
                    pendingCallback.onSuccess(data, msg, code, requestId);
                }
                callback.onSuccess(data, msg, code, requestId);
                // Reset after passing on the reply, so the next request starts with an empty
                // queue.
                pendingCallback = null;
            }

            @Override
            public void onFail(String err, int errCode, int arg) {
                super.onFail(err, errCode, arg);
                loading = false;
                if (pendingCallback != null && pendingCallback != callback) {
                    pendingCallback.onFail(err, errCode, arg);
                }
                callback.onFail(err, errCode, arg);
                pendingCallback = null;
            }
        });
    }


    /**
     * True once 60 000 ms have passed since lastRequestTime, and also before the first request,
     * since lastRequestTime starts at 0.
     */
    private boolean isCacheExpired() {
        return System.currentTimeMillis() - lastRequestTime >= 60 * 1000;
    }

    /**
     * Keeps arrival order; nested chains, e.g. chain(chain(A, B), C), answer A, B, C.
     */
    private static RequestCallback chain(final RequestCallback first, final RequestCallback second) {
        return new RequestCallback() {
            @Override
            public void onSuccess(Object data, String msg, int code, int arg) {
                first.onSuccess(data, msg, code, arg);
                second.onSuccess(data, msg, code, arg);
            }

            @Override
            public void onFail(String err, int errCode, int arg) {
                first.onFail(err, errCode, arg);
                second.onFail(err, errCode, arg);
            }
        };
    }

    /**
     * Every failure path in the three load methods shows this same fixed toast through AppUtil.
     */
    private void showUploadErrorToast(Activity home) {
        AppUtil.showToast("图片上传异常，请稍后重新再试！");
    }
}
