/*
 * Refreshes the user's profile in two steps and caches both results in PreferenceCache. The
 * edit-detail request is answered by InfoRequestCallback, which caches it under DETAIL_INFO_KEY
 * and then calls refreshUser. refreshUser runs the persona load with this object as its callback,
 * and the persona is cached under BASE_INFO_KEY. Each step retries failures after 3 s against one
 * shared retryCount, and static accessors let InfoRequestCallback and RetryRunnable reach this
 * singleton's state.
 */
package app.home;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.TLDCEditUserDetailRequest;
import com.jaltavel.baselibrary.bean.TLDCPersonaRespond;
import com.jaltavel.baselibrary.callback.RequestCallback;

import app.media.ActivityHolder;
import app.media.AppConstants;
import app.media.DebugLog;
import app.media.PreferenceCache;
import app.request.ApiRequests;
import app.request.PersonaInfoLoader;

public class UserInfoRequester implements RequestCallback {

    private RequestCallback callback;

    private static UserInfoRequester instance = null;

    public static UserInfoRequester getInstance() {
        if (instance == null) {
            synchronized (UserInfoRequester.class) {
                instance = new UserInfoRequester();
            }
        }
        return instance;
    }

    //距上次请求超过该间隔(毫秒)后可以再次请求
    private final static int INTERVAL_TIME = 10000;
    private long lastRequestTime;

    private final PersonaInfoLoader requestScheduler = new PersonaInfoLoader();
    private int retryCount;
    /**
     * Static. A start is skipped while it is true. It is cleared on persona success, on the final
     * failure of either step, or once 10 s have passed since the last start.
     */
    private static boolean requesting;
    private static String BASE_INFO_KEY = "editBaseInfoKey";
    private static String DETAIL_INFO_KEY = "editDetailInfoKey";
    private long userId = 0;

    private UserInfoRequester() {

    }

    /**
     * Does nothing unless AppConstants.needRefreshUserInfo is set; onSuccess clears that flag. A
     * non-null callback replaces the stored one even when the request is skipped.
     */
    private synchronized void requestWithCallback(long userId, RequestCallback callback) {
        if (callback != null) {
            this.callback = callback;
        }
        synchronized (UserInfoRequester.class) {
            if (AppConstants.needRefreshUserInfo) {
                if (isThrottled()) {
                    requesting = false;
                }
                if (requesting) {
                    //请求中，不再继续
                    return;
                }
                retryCount = 0;
                lastRequestTime = System.currentTimeMillis();

                sendEditDetailRequest(userId);

            }
        }
    }

    private void refreshUser(long userId) {
        this.userId = userId;
        requestScheduler.loadPersonaInfo(userId, userId, this);
    }

    private void sendEditDetailRequest(long userId) {
        ApiRequests.fetchEditUserDetail(
                new TLDCEditUserDetailRequest(userId),
                null,
                new InfoRequestCallback(this, userId));
    }

    /**
     * ctx is not read. An empty argument falls back to the cached persona JSON. An empty cache, or
     * JSON that Gson cannot map, gives null.
     */
    public TLDCPersonaRespond parseCachedPersona(Context ctx, String cached) {
        if (TextUtils.isEmpty(cached)) {
            cached = PreferenceCache.getInstance().getString(BASE_INFO_KEY);
        }
        if (!TextUtils.isEmpty(cached)) {
            try {
                return new Gson().fromJson(cached, TLDCPersonaRespond.class);
            } catch (Exception error) {
                error.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public void clearCallback() {
        if (callback != null) {
            callback = null;
        }
    }

    @Override
    public void onFail(String errorMessage, int errorCode, int requestType) {
        // Uses the same bound as the detail step. Because the detail success reset retryCount to
        // 0, the persona load is retried six times, and the seventh failure clears requesting and
        // notifies the callback.
        if (retryCount > 5) {
            requesting = false;
            if (callback != null) {
                callback.onFail(errorMessage, errorCode, requestType);
                callback = null;
            }
            return;
        }
        retryCount++;
        ActivityHolder.mainHandler.postDelayed(this::retryLastRequest, 3000);
    }

    @Override
    public void onSuccess(Object data, String nextKey, int errorCode, int requestType) {
        DebugLog.info("请求用户 requestEditBase--" + errorCode + "---" + data);
        retryCount = 0;
        requesting = false;
        // Clearing the flag makes later requestUserInfo calls no-ops until it is set again. The
        // callback gets null data and fixed values rather than the persona, which remains readable
        // through the cache, and the callback is kept.
        AppConstants.needRefreshUserInfo = false;

        Gson gson = new Gson();
        PreferenceCache.getInstance().putString(BASE_INFO_KEY, gson.toJson(data));

        if (callback != null) {
            callback.onSuccess(null, "", 1, 0);
        }
    }


    public void clearCache() {
        PreferenceCache.getInstance().putString(BASE_INFO_KEY, "");
        PreferenceCache.getInstance().putString(DETAIL_INFO_KEY, "");
    }

    static RequestCallback peekCallback(UserInfoRequester requester) {
        return requester.callback;
    }

    static int peekRetryCount(UserInfoRequester requester) {
        return requester.retryCount;
    }

    static void assignCallback(UserInfoRequester requester, RequestCallback callback) {
        requester.callback = callback;
    }

    static void assignRetryCount(UserInfoRequester requester, int retryCount) {
        requester.retryCount = retryCount;
    }

    static void requestUser(UserInfoRequester requester, long userId) {
        requester.refreshUser(userId);
    }

    static void retryDetailFetch(UserInfoRequester requester, long userId) {
        requester.sendEditDetailRequest(userId);
    }

    static String getDetailInfoKey() {
        return DETAIL_INFO_KEY;
    }

    static void setRequesting(boolean requesting) {
        UserInfoRequester.requesting = requesting;
    }

    private void retryLastRequest() {
        refreshUser(userId);
    }

    /**
     * Returns true once INTERVAL_TIME has passed since lastRequestTime. For example, with the last
     * start at 0 ms, a call at 12000 ms gives true and requestWithCallback clears a leftover
     * requesting flag, while a call at 3000 ms leaves the flag as it is.
     */
    private boolean isThrottled() {
        long now = System.currentTimeMillis();
        if (now - lastRequestTime >= INTERVAL_TIME) {
            return true;
        }
        return false;
    }

    public void requestUserInfo(long userId) {
        requestWithCallback(userId, null);
    }
}
