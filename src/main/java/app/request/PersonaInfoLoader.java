/*
 * Fetches a persona page for a target and user through FindPresenter, dropping calls while a
 * request is loading. The loading flag is static and shared by all instances, but lastRequestTime
 * belongs to each instance. A new instance therefore starts with time 0, so its first call with
 * valid ids always finds the flag stale and sends a request.
 */
package app.request;

import com.jaltavel.baselibrary.bean.TLDCPersonaRequest;
import com.jaltavel.baselibrary.callback.RequestCallback;

import app.media.DebugLog;

import zyxd.ycm.live.mvp.presenter.FindPresenter;

public class PersonaInfoLoader {

    private long lastRequestTime;
    private static boolean loading;


    public PersonaInfoLoader() {

    }


    public synchronized void loadPersonaInfo(long targetId, long userId, RequestCallback callback) {
        synchronized (PersonaInfoLoader.class) {
            // Ids of zero or below return at once, and the callback is never called.
            if (userId<=0||targetId<=0){
                return;
            }
            if (isCacheExpired()) {
                loading=false;
            }
            if (loading) {
                DebugLog.info("正在获取个人主页信息");
                return;
            }
            // Stamped before the flag is set, so isCacheExpired can free the flag 10 s after this
            // point.
            lastRequestTime = System.currentTimeMillis();
            loading=true;
            fetchPersonaInfo(targetId, userId, callback);
        }
    }

    private void fetchPersonaInfo(long targetId, long userId, RequestCallback requestCallback) {
        FindPresenter presenter = new FindPresenter();
        TLDCPersonaRequest bean = new TLDCPersonaRequest(targetId, userId);
        presenter.getPersonaPage(bean, new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int arg) {
                super.onSuccess(data, msg, code, arg);
                setLoading(false);
                if (requestCallback != null) {
                    // The adapter's arg is replaced by 0 before it is passed on.
                    requestCallback.onSuccess(data, msg, code, 0);
                }
            }

            @Override
            public void onFail(String err, int errCode, int arg) {
                super.onFail(err, errCode, arg);
                setLoading(false);
                if (requestCallback != null) {
                    requestCallback.onFail(err, errCode, 0);
                }
            }
        });
    }

    /**
     * Package-private and static, so other classes in app.request can clear the shared flag too.
     */
    static void setLoading(boolean loading) {
        PersonaInfoLoader.loading = loading;
    }

    private boolean isCacheExpired() {
        return System.currentTimeMillis() - lastRequestTime >= 10 * (long) 1000;
    }
}
