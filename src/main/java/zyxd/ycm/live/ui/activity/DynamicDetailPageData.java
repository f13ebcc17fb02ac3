/*
 * Process-wide holder for the detail page currently shown: its ids, post model and three
 * callbacks. load requests the post detail with the cached current user id. On success it posts a
 * DynamicCommentCountEvent and passes the raw response to the registered callback. Callers must
 * set the callback before calling load, and recycle resets every field.
 */
package zyxd.ycm.live.ui.activity;

import com.jaltavel.baselibrary.bean.TLDCDynamicDetailDynamicInfo;
import com.jaltavel.baselibrary.bean.TLDCDynamicDetailRequest;
import com.jaltavel.baselibrary.bean.TLDCDynamicDetailRespond;
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespond;
import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.utils.http.CallbackIntStringBoolean;

import org.greenrobot.eventbus.EventBus;

import lk.DynamicCommentCountEvent;

import app.media.ToastUtil;
import app.media.Logger;
import app.media.ActivityUtils;

import app.request.CallbackAdapter;
import app.request.ApiRequests;

public class DynamicDetailPageData {

    private final String TAG = "DynamicDetailPageData_";
    /**
     * A boxed Long that recycle resets to 0L rather than null.
     */
    private Long userId;
    private String dynamicId;
    private CallBackObj callback;
    private CallbackInt dynamicCommentCallback;
    private CallbackIntStringBoolean likeCommentBack;
    private TLDCPersonaDynamicRespond dynamicRespond;

    private DynamicDetailPageData() {
    }

    private static DynamicDetailPageData ourInstance = null;

    /**
     * Created lazily on the first call and then reused for the rest of the process.
     */
    public static DynamicDetailPageData getInstance() {
        if (ourInstance == null) {
            synchronized (DynamicDetailPageData.class) {
                ourInstance = new DynamicDetailPageData();
            }
        }
        return ourInstance;
    }

    public void load(long userId, String dynamicId) {

        TLDCDynamicDetailRequest request = new TLDCDynamicDetailRequest(ActivityUtils.getUserIdCached(), dynamicId);

        ApiRequests.requestDynamicDetail(request, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int action) {
                super.onFail(msg, code, action);
                // A failed request only shows the server message; the registered callback is not
                // called.
                ToastUtil.showMessage(msg);
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int action) {
                super.onSuccess(object, msg, code, action);

                Logger.flowError(TAG + "刷新评论数据 拉取数据成功");

                // A null response, or one of another type, is ignored.
                if (object == null) return;

                if (object instanceof TLDCDynamicDetailRespond) {
                    // With no callback registered, the response is dropped and the comment count
                    // event is not posted either.
                    if (callback != null) {
                        TLDCDynamicDetailRespond respond = (TLDCDynamicDetailRespond) object;
                        TLDCDynamicDetailDynamicInfo dynamicInfo = respond.getB();
                        if (dynamicInfo != null) {
                            // The event pairs the dynamicId passed to load with the response's
                            // getG() value, so listeners can update that post's comment count.
                            DynamicCommentCountEvent event = new DynamicCommentCountEvent(dynamicId, dynamicInfo.getG());
                            EventBus.getDefault().post(event);
                        }
                        Logger.flowError(TAG + "刷新评论数据 回调刷新");
                        callback.onBack(object);
                    }
                }
            }
        });
    }

    /**
     * Clears ids, the model and all three callbacks, including a like/comment listener that
     * another caller may have registered.
     */
    public void recycle() {
        userId = 0L;
        dynamicId = null;
        dynamicRespond = null;
        callback = null;
        likeCommentBack = null;
        dynamicCommentCallback = null;
    }

    public CallBackObj getCallback() {
        return callback;
    }

    public CallbackInt getDynamicCommentCallback() {
        return dynamicCommentCallback;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public TLDCPersonaDynamicRespond getDynamicRespond() {
        return dynamicRespond;
    }

    public CallbackIntStringBoolean getLikeCommentBack() {
        return likeCommentBack;
    }


    public Long getUserId() {
        return userId;
    }

    public void setCallback(CallBackObj callback) {
        this.callback = callback;
    }

    public void setDynamicCommentCallback(CallbackInt dynamicCommentCallback) {
        this.dynamicCommentCallback = dynamicCommentCallback;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setDynamicRespond(TLDCPersonaDynamicRespond dynamicRespond) {
        this.dynamicRespond = dynamicRespond;
    }

    public void setLikeCommentBack(CallbackIntStringBoolean likeCommentBack) {
        this.likeCommentBack = likeCommentBack;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

}
