/*
 * Sends one dynamic-delete request at a time through FindPresenter, ignoring new calls while one
 * is pending unless it started at least 10 seconds ago. deleteDynamic stores the caller's
 * callback, claims the static deleting flag, stamps the start time and sends. The anonymous
 * adapter clears the flag on either reply and forwards the result to the stored callback. Only one
 * callback is held, so a later call replaces it.
 */
package app.request;

import com.jaltavel.baselibrary.bean.TLDCDynamicDeleteRequest;
import com.jaltavel.baselibrary.callback.RequestCallback;

import app.media.Logger;

import zyxd.ycm.live.mvp.presenter.FindPresenter;

public class DynamicDeleter {
    private static DynamicDeleter instance;
    private long lastDeleteTime;
    /**
     * Static, so the anonymous adapter can reset it through setDeleting; it is cleared by any
     * reply or by the timeout check.
     */
    private static boolean deleting = false;
    /**
     * Kept across calls: a null argument leaves the previous callback in place.
     */
    private RequestCallback callback;

    private DynamicDeleter() {
    }

    public static DynamicDeleter getInstance() {
        if (instance == null) {
            synchronized (DynamicDeleter.class) {
                instance = new DynamicDeleter();
            }
        }
        return instance;
    }

    private void sendDeleteRequest(TLDCDynamicDeleteRequest request) {
        FindPresenter presenter=new FindPresenter();
        // Built with no target, so the super calls only log failures; resetting the flag here is
        // what allows the next delete.
        presenter.deleteDynamic(request, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int code,int request) {
                super.onFail(msg, code,request);
                setDeleting(false);
                if(getCallback()!=null){
                    getCallback().onFail(msg, code,request);
                }
            }

            @Override
            public void onSuccess(Object obj, String msg, int code,int request) {
                super.onSuccess(obj, msg, code,request);
                setDeleting(false);
                if(getCallback()!=null){
                    getCallback().onSuccess(obj, msg, code,request);
                }
            }
        });
    }

    /**
     * 删除动态，删除中且未超时则忽略
     */
    public synchronized void deleteDynamic(long contentId, String contentType, RequestCallback callback) {
        synchronized (DynamicDeleter.class) {
            // The callback is replaced even when the call is then dropped as busy, so the pending
            // request's reply goes to the newest callback.
            if (callback!=null) {
               this.callback=callback;
            }
            // With lastDeleteTime at 0 on first use the first call always passes; after that, a
            // call 4 s after a send is dropped, while one at 10 s resets the flag and sends.
            if (isTimeout()) {
                deleting=false;
            }
            if (deleting) {
                Logger.info("正在删除动态,请稍后");
                return;
            }
            //正在删除
            deleting = true;
            lastDeleteTime = System.currentTimeMillis();
            TLDCDynamicDeleteRequest request=new TLDCDynamicDeleteRequest(contentId,contentType);
            sendDeleteRequest(request);
        }
    }

    private RequestCallback getCallback() {
        return callback;
    }

    private static void setDeleting(boolean deleting) {
        DynamicDeleter.deleting = deleting;
    }

    private boolean isTimeout() {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis-lastDeleteTime;
        // 10 * 1000 milliseconds, that is 10 seconds.
        if (elapsed >= 10 * 1000) {
            return true;
        }
        return false;
    }

}
