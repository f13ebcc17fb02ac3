/*
 * Requests one page of a persona's dynamic list through FindPresenter and lets only one request
 * run at a time. A call made while a request is loading is dropped unless the flag is more than 10
 * s old. The latest non-null callback is kept on the singleton and answered when the reply
 * arrives, and a successful list is kept in dynamicList.
 */
package app.request;

import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRequest;
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespondList;
import com.jaltavel.baselibrary.callback.RequestCallback;

import app.media.DebugLog;

import zyxd.ycm.live.mvp.presenter.FindPresenter;

public class PersonaDynamicLoader2 {
    private long lastRequestTime;
    private TLDCPersonaDynamicRespondList dynamicList;
    private static PersonaDynamicLoader2 instance;
    private static boolean loading;
    /**
     * Only the most recent non-null callback is kept. A call dropped while loading still replaces
     * it: if A starts a request and B calls during it, the reply goes to B only.
     */
    private RequestCallback callback;

    public static PersonaDynamicLoader2 getInstance() {
        if (instance == null) {
            synchronized (PersonaDynamicLoader2.class) {
                instance = new PersonaDynamicLoader2();
            }
        }
        return instance;
    }

    private PersonaDynamicLoader2() {

    }

    public synchronized void loadDynamics(long personaId, long userId, int page, RequestCallback requestCallback) {
        synchronized (PersonaDynamicLoader2.class) {
            if (requestCallback != null) {
                this.callback = requestCallback;
            }
            // A flag set 10 000 ms or more ago is treated as stale, so the new call goes ahead.
            if (isCacheExpired()) {
                loading = false;
            }
            if (loading) {
                DebugLog.info("正在加载在线用户,请稍后");
                return;
            }
            loading = true;
            lastRequestTime = System.currentTimeMillis();
            TLDCPersonaDynamicRequest bean = new TLDCPersonaDynamicRequest(personaId, userId, page);
            fetchDynamics(bean);
        }
    }

    private void fetchDynamics(TLDCPersonaDynamicRequest bean) {
        FindPresenter presenter = new FindPresenter();
        presenter.getPersonaDynamic(bean, new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int requestId) {
                super.onSuccess(data, msg, code, requestId);
                DebugLog.info("用户动态信息:" + data);
                loading = false;
                if (callback != null) {
                    callback.onSuccess(data, msg, code, requestId);
                }
                // Stored only after the callback has been told; a failure leaves the previous list
                // in place.
                dynamicList = (TLDCPersonaDynamicRespondList) data;
            }

            @Override
            public void onFail(String err, int errCode, int arg) {
                super.onFail(err, errCode, arg);
                loading = false;
                if (callback != null) {
                    callback.onFail(err, errCode, arg);
                }
            }
        });
    }

    /**
     * True once 10 s have passed, and also before any request, since lastRequestTime starts at 0.
     */
    private boolean isCacheExpired() {
        return System.currentTimeMillis() - lastRequestTime >= 10 * 1000;
    }
}
