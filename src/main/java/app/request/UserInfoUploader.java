/*
 * Uploads the user's profile data through FindPresenter, one upload at a time unless the last one
 * started 10 or more seconds ago. upload stores the callback statically, sets the uploading flag,
 * bumps uploadSeq and sends. Each reply clears the flag only if its captured sequence number still
 * matches, so a late reply to a timed-out upload cannot free a newer one. Replies go to the stored
 * callback with request type 0.
 */
package app.request;

import com.jaltavel.baselibrary.bean.TLDCPerfect;
import com.jaltavel.baselibrary.utils.http.CallbackObjectStrIntInt;

import app.media.Logger;

import zyxd.ycm.live.mvp.presenter.FindPresenter;

public class UserInfoUploader {
    private static volatile UserInfoUploader instance;
    /**
     * Incremented once per upload actually sent; for example, upload A gets 1 and times out, B is
     * sent as 2, and A's late reply sees 1 ≠ 2 and leaves uploading set.
     */
    private static int uploadSeq;
    private long lastUploadTime;
    private static boolean uploading = false;
    /**
     * Static; holds the last non-null callback given to upload.
     */
    private static CallbackObjectStrIntInt callback;

    private UserInfoUploader() {
    }

    public static UserInfoUploader getInstance() {
        if (instance == null) {
            synchronized (UserInfoUploader.class) {
                if (instance == null) {
                    instance = new UserInfoUploader();
                }
            }
        }
        return instance;
    }


    /**
     * 上传用户信息
     */
    private static void uploadInfo(TLDCPerfect perfect, CallbackObjectStrIntInt callback) {
        FindPresenter presenter = new FindPresenter();
        // Captured after upload has incremented uploadSeq, so seq is this upload's own number.
        final int seq = uploadSeq;
        CallbackAdapter callback1 = new CallbackAdapter() {
            @Override
            public void onFail(String msg, int code,int request) {
                super.onFail(msg, code,request);
                clearUploading(seq);
                if(getCallback()!=null){
                    Logger.info("完善信息失败回调：msg= "+msg+"--code= "+code);
                    // The reply goes to the static callback, with 0 in place of the request type.
                    getCallback().onCallback(null, msg, code,0);
                }
            }

            @Override
            public void onSuccess(Object result, String msg, int code,int request) {
                super.onSuccess(result, msg, code,request);
                clearUploading(seq);
                if(getCallback()!=null){
                    Logger.info("完善信息成功回调："+result);
                    getCallback().onCallback(result, msg, code,0);
                }
            }
        };
        Logger.flowError("上传信息处理："+perfect);
        presenter.uploadUserInfo(perfect,callback1);
    }

    /**
     * 上传用户信息，上传中且未超时则忽略
     */
    public synchronized void upload(TLDCPerfect perfect, CallbackObjectStrIntInt callback) {
        synchronized (UserInfoUploader.class) {
            if (callback!=null) {
                UserInfoUploader.callback=callback;
            }
            // A stale flag older than 10 seconds is dropped so a stuck upload cannot block all
            // later ones.
            if (isTimeout()) {
                uploading=false;
            }
            if (uploading) {
                Logger.info("正在上传用户信息");
                return;
            }
            //正在上传
            uploading = true;
            lastUploadTime = System.currentTimeMillis();
            uploadSeq++;
            uploadInfo(perfect, callback);
        }
    }

    static CallbackObjectStrIntInt getCallback() {
        return callback;
    }

    private static void clearUploading(int seq) {
        // Takes the same class lock that upload holds, so the sequence check and flag write cannot
        // interleave with starting a new upload.
        synchronized (UserInfoUploader.class) {
            if (seq == uploadSeq) {
                uploading = false;
            }
        }
    }

    /**
     * Writes the flag directly, without the lock or sequence check.
     */
    static void setUploading(boolean uploading) {
        UserInfoUploader.uploading = uploading;
    }

    private boolean isTimeout() {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis-lastUploadTime;
        // 10 * 1000 milliseconds, that is 10 seconds.
        if (elapsed >= 10 * 1000) {
            return true;
        }
        return false;
    }

}
