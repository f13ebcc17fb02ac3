/*
 * Loads the current user's album, using the cached user id as both requester and owner.
 * requestPhotoInfo passes the raw response model to its callback. requestPhotoList turns the C
 * names and then the B names into full URLs, stores them in the static photoList and passes that
 * list on. Both deliver results on the main thread through mainHandler. A failure shows a toast,
 * and a null or other-typed result returns without calling back.
 */
package zyxd.ycm.live.ui.activity;

import com.jaltavel.baselibrary.bean.TLDCPicOrVideoList;
import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.callback.CallbackListString;

import java.util.ArrayList;
import java.util.List;

import app.media.ActivityHolder;
import app.media.ToastUtil;
import app.media.Logger;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import zyxd.ycm.live.data.CacheData;

/**
 * 相册页面的数据辅助类
 */
public class AlbumOwnData {

    /**
     * Null until the first successful requestPhotoList. After that the same list object is cleared
     * and refilled on each success, so any reference a caller keeps sees the new contents.
     */
    private static List<String> photoList;// 相册图片链接列表

    //==================================图片相关==================================
    // 相册个人图片信息
    public static void requestPhotoInfo(CallBackObj callBackObj) {
        long userId = CacheData.INSTANCE.getMUserId();
        ApiRequests.getAlbumImages(userId, userId, null, new CallbackAdapter() {
            @Override
            public void onFail(String desc, int errorCode, int errorAction) {
                super.onFail(desc, errorCode, errorAction);
                ToastUtil.showMessage(desc);
            }

            @Override
            public void onSuccess(Object obj, String desc, int errorCode, int errorAction) {
                super.onSuccess(obj, desc, errorCode, errorAction);
                if (null == obj) return;
                if (obj instanceof TLDCPicOrVideoList) {
                    // 切换到主线程回调
                    ActivityHolder.mainHandler.post(() -> {
                        if (null != callBackObj) {
                            // 图片数据
                            callBackObj.onBack(obj);
                        }
                    });
                }
            }
        });
    }

    // 获取相册数据
    public static void requestPhotoList(CallbackListString callbackListString) {
        long userId = CacheData.INSTANCE.getMUserId();
        ApiRequests.getAlbumImages(userId, userId, null, new CallbackAdapter() {
            @Override
            public void onFail(String desc, int errorCode, int errorAction) {
                super.onFail(desc, errorCode, errorAction);
                ToastUtil.showMessage(desc);
            }

            @Override
            public void onSuccess(Object obj, String desc, int errorCode, int errorAction) {
                super.onSuccess(obj, desc, errorCode, errorAction);
                if (null == obj) return;
                if (obj instanceof TLDCPicOrVideoList) {
                    // Names are gathered C first and then B, so C = [x] and B = [y, z] give URLs
                    // in the order x, y, z.
                    List<String> tempPhotoList = new ArrayList<>();
                    // The existing list is cleared in place rather than replaced, which keeps
                    // earlier references to it valid.
                    if (null != peekPhotoList()) {
                        peekPhotoList().clear();
                    } else {
                        setPhotoList(new ArrayList<>());
                    }
                    TLDCPicOrVideoList model = (TLDCPicOrVideoList) obj;
                    List<String> cList = model.getC();
                    if (null != cList && cList.size() > 0) {
                        tempPhotoList.addAll(cList);
                    }
                    List<String> bList = model.getB();
                    if (null != bList && bList.size() > 0) {
                        tempPhotoList.addAll(bList);
                    }
                    if (tempPhotoList.size() > 0) {
                        for (String s : tempPhotoList) {
                            // Same URL form as the album page: the getA prefix, the user id, "_"
                            // and the name.
                            String s1 = (model.getA() + userId + "_" + s);
                            Logger.flowError("相册信息链接：" + s1);
                            peekPhotoList().add(s1);
                        }
                    }
                    // The callback receives the shared static list itself, so a later request
                    // changes what the caller holds.
                    ActivityHolder.mainHandler.post(() -> {
                        if (null != callbackListString) {
                            // 相册信息
                            callbackListString.onCallback(peekPhotoList());
                        }
                    });
                }
            }
        });
    }

    /**
     * These package-level accessors use the raw List type; getPhotoList returns the same field
     * typed as strings.
     */
    static List peekPhotoList() {
        return photoList;
    }

    static void setPhotoList(List photoList) {
        AlbumOwnData.photoList = photoList;
    }

    public static List<String> getPhotoList() {
        return photoList;
    }

}
