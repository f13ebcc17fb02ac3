/*
 * Loads a page of one user's dynamics through FindPresenter, one request at a time, ignoring calls
 * while a load is pending unless it started at least 10 seconds ago. loadDynamic stores the
 * callback, sets the static loading flag, stamps the time and sends. Either reply clears the flag
 * and forwards to the stored callback. A success is also kept in personaDynamic.
 */
package app.request;

import com.jaltavel.baselibrary.bean.TLDCDynamicMineRequest;
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespondList;
import com.jaltavel.baselibrary.callback.RequestCallback;

import app.media.Logger;

import zyxd.ycm.live.mvp.presenter.FindPresenter;

public class PersonaDynamicLoader {
    private static PersonaDynamicLoader instance;
    private long lastLoadTime;
    /**
     * Static busy flag: set before sending, and cleared by either reply branch or by the timeout
     * check.
     */
    private static boolean loading = false;
    /**
     * The last non-null callback passed to loadDynamic; a reply goes to whichever callback is
     * stored when it arrives.
     */
    private RequestCallback callback;
    /**
     * The latest successful response, written only after the stored callback's onSuccess returns.
     */
    private TLDCPersonaDynamicRespondList personaDynamic;

    private PersonaDynamicLoader() {
    }

    public static PersonaDynamicLoader getInstance() {
        if (instance == null) {
            synchronized (PersonaDynamicLoader.class) {
                instance = new PersonaDynamicLoader();
            }
        }
        return instance;
    }

    private void sendRequest(TLDCDynamicMineRequest request) {
        FindPresenter presenter=new FindPresenter();
        presenter.getMyDynamic(request, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int code,int request) {
                super.onFail(msg, code,request);
                setLoading(false);
                if(getCallback()!=null){
                    getCallback().onFail(msg, code,request);
                }
            }

            @Override
            public void onSuccess(Object obj, String msg, int code,int request) {
                super.onSuccess(obj, msg, code,request);
                Logger.info("用户动态信息:" + obj);
                setLoading(false);
                if(getCallback()!=null){
                    getCallback().onSuccess(obj, msg, code,request);
                }
                // The cast expects a TLDCPersonaDynamicRespondList and runs after the callback;
                // any other non-null type throws ClassCastException here.
                setPersonaDynamic((TLDCPersonaDynamicRespondList) obj);
            }
        });
    }

    /**
     * 加载用户动态，加载中且未超时则忽略
     */
    public synchronized void loadDynamic(long userId, int page, RequestCallback callback) {
        synchronized (PersonaDynamicLoader.class) {
            if (callback!=null) {
                this.callback=callback;
            }
            // For example, calls at 0 s and 3 s: the second finds loading set and returns; a call
            // at 12 s with no reply yet resets the flag and sends again.
            if (isTimeout()) {
                loading=false;
            }
            if (loading) {
                Logger.info("正在加载在线用户,请稍后");
                return;
            }
            //正在加载
            loading = true;
            lastLoadTime = System.currentTimeMillis();
            TLDCDynamicMineRequest request=new TLDCDynamicMineRequest(userId,page,0,0,0);
            sendRequest(request);
        }
    }

    private RequestCallback getCallback() {
        return callback;
    }

    private void setPersonaDynamic(TLDCPersonaDynamicRespondList respondList) {
        this.personaDynamic = respondList;
    }

    private static void setLoading(boolean loading) {
        PersonaDynamicLoader.loading = loading;
    }

    private boolean isTimeout() {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis-lastLoadTime;
        // 10 * 1000 milliseconds, that is 10 seconds.
        if (elapsed >= 10 * 1000) {
            return true;
        }
        return false;
    }

}
