/*
 * Holds one love-story entry response in a lazily created singleton and hands it to callers
 * through CallBackObj. getData(back) answers at once from the held response. Otherwise, when
 * offline, it first parses the JSON saved in CacheData and delivers that copy, then calls
 * startInit to queue a network request on the computation scheduler. A successful request replaces
 * the held response, writes it back to CacheData as JSON and posts the callback to the main
 * handler. recycle() drops the held response, so the next getData goes through this path again.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Context;
import android.text.TextUtils;

import app.media.AppContext;
import app.media.ActivityHolder;
import app.media.ClickThrottle;
import app.media.DebugLog;
import app.request.ApiRequests;
import app.request.CallbackAdapter;
import app.util.RxScheduler;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.TLDCLoveStoryEnterInfoRespond;
import com.jaltavel.baselibrary.callback.CallBackObj;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.NetUtil;

public class LoveStoryEnterData {

    /**
     * Only setBackFromShareWeb sets this flag and recycle clears it; this class reads it nowhere
     * except the getter.
     */
    private boolean backFromShareWeb = false;
    private static LoveStoryEnterData ourInstance;
    /**
     * Stays null until a cache parse or a successful request fills it, and becomes null again
     * after recycle.
     */
    private TLDCLoveStoryEnterInfoRespond respond;

    private LoveStoryEnterData() {
    }

    public static LoveStoryEnterData getInstance() {
        if (ourInstance == null) {
            synchronized (LoveStoryEnterData.class) {
                ourInstance = new LoveStoryEnterData();
            }
        }
        return ourInstance;
    }

    public void getData(CallBackObj back) {
        // Once a response is held, callers get it with no network or cache access.
        if (respond != null) {
            if (back != null) {
                back.onBack(respond);
            }
        } else {
            Context context = AppContext.Companion.getContextDelegate();
            // In the offline case back can fire twice: here with the cached copy, then again from
            // request if it succeeds.
            if (!NetUtil.isConnect(context)) {
                // 显示缓存数据
                String content = CacheData.INSTANCE.getLoveStoryInfo();
                DebugLog.printError("爱情故事缓存 数据：1");
                try {
                    if (!TextUtils.isEmpty(content)) {
                        // A parse exception is caught below, leaving respond as it was, and
                        // startInit still runs.
                        respond = new Gson().fromJson(content, TLDCLoveStoryEnterInfoRespond.class);
                        DebugLog.printError("爱情故事缓存 数据2");
                        if (back != null) {
                            DebugLog.printError("爱情故事缓存 数据3");
                            back.onBack(respond);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            startInit(back);
        }
    }

    // 回收数据
    public void recycle() {
        backFromShareWeb = false;
        respond = null;
    }

    public TLDCLoveStoryEnterInfoRespond getData() {
        return respond;
    }

    private void request(CallBackObj callBackObj) {
        ApiRequests.getLoveStoryEnterInfo2(new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int sequence) {
                super.onSuccess(data, msg, code, sequence);
                // Null data or any other type leaves respond and the cache untouched and never
                // calls back; onFail does nothing beyond super either.
                if (data == null) {
                    return;
                }
                if (data instanceof TLDCLoveStoryEnterInfoRespond) {
                    respond = ((TLDCLoveStoryEnterInfoRespond)data);
                    String json = new Gson().toJson(respond);
                    CacheData.INSTANCE.setLoveStoryInfo(json);
                    // The cache write happens on the callback's thread, while the caller's
                    // callback is posted to the main handler.
                    ActivityHolder.mainHandler.post(() -> {
                        if(callBackObj != null) {
                            callBackObj.onBack(respond);
                        }
                    });
                }

            }

            @Override
            public void onFail(String msg, int code, int sequence) {
                super.onFail(msg, code, sequence);
            }
        });
    }


    private void startInit(CallBackObj callBackObj) {
        RxScheduler.INSTANCE.runOnComputation(() -> {
            // While isRapidClick() is true a request without a callback is dropped.
            if (ClickThrottle.isRapidClick() && callBackObj == null) {
                return null;
            }
            request(callBackObj);
            return null;
        });
    }

    /**
     * Prefetch with no callback, so under the rapid-click check in startInit this request can be
     * dropped.
     */
    public void init(){
        startInit(null);
    }

    public boolean isBackFromShareWeb() {
        return backFromShareWeb;
    }

    public void setBackFromShareWeb(boolean backFromShareWeb) {
        this.backFromShareWeb = backFromShareWeb;
    }
}
