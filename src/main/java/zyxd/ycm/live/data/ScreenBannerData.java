/*
 * Keeps the floating-screen (barrage) items in static state: the list, a display position, and a
 * flag recording a pending scroll. request fetches a new list and replaces dataList wholesale, and
 * the requesting flag makes getChatData, getData and setShowPosition return early while a fetch is
 * running. setShowPosition marks the item being shown, and scrollIng queues a one-step advance.
 * getChatData and getData then rebuild the list from items whose hasShow is still false.
 */
package zyxd.ycm.live.data;

import android.app.Activity;
import android.util.Log;

import com.jaltavel.baselibrary.bean.TLDCTvResInfo;
import com.jaltavel.baselibrary.bean.TLDCTvResInfoItem;

import java.util.concurrent.CopyOnWriteArrayList;

import app.media.ActivityHolder;
import app.media.DebugLog;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import zyxd.ycm.live.utils.AppUtil;

public class ScreenBannerData {
    /**
     * Set by request and cleared by both outcomes of startRequest; while true, reads and position
     * updates are skipped.
     */
    private static boolean requesting = false;
    public static CopyOnWriteArrayList<TLDCTvResInfoItem> dataList;
    /**
     * Index into dataList from which getChatData collects items; reset to 0 whenever the list is
     * rebuilt or replaced.
     */
    private static int showPosition;
    private static long requestTime;
    private static boolean isScroll;

    /**
     * 清空
     */
    public static void clear() {
        if (dataList != null) {
            dataList.clear();
        }
    }

    /**
     * 从当前展示位置起取出未展示的数据
     */
    public static CopyOnWriteArrayList<TLDCTvResInfoItem> getChatData() {
        // Returns null during a fetch, so callers must handle null here.
        if (requesting){
            DebugLog.info("飘屏正在更新 getChatData");
            return null;
        }
        if (dataList != null && dataList.size() > 0) {
            CopyOnWriteArrayList<TLDCTvResInfoItem> dataListTemp = new CopyOnWriteArrayList<>(dataList);
            // A pending scroll advances one place once and is then cleared.
            if (isScroll) {
                showPosition++;
                isScroll = false;
            }
            // Example: five items with showPosition 2 and a pending scroll start at 3. If items 3
            // and 4 are unshown, dataList becomes just those two and showPosition returns to 0.
            if (showPosition < dataListTemp.size()) {
                CopyOnWriteArrayList<TLDCTvResInfoItem> dataNewList = new CopyOnWriteArrayList<>();
                for (int i = showPosition; i < dataListTemp.size(); i++) {
                    TLDCTvResInfoItem item;
                    try {
                        item = dataListTemp.get(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("ScreenBannerData", "ScreenBannerData getChatData数组越界");
                        break;
                    }
                    if (item != null) {
                        DebugLog.info("飘屏正在展示 飘屏状态：" + item.getS1() + " hasShow:" + item.getHasShow());
                        if (!item.getHasShow()) {
                            dataNewList.add(item);
                        }
                    }
                }
                // The list is rebuilt from the unshown tail, so earlier items are gone for good;
                // if none are left, dataList stays null.
                if (dataList != null) {
                    dataList.clear();
                    dataList = null;
                }
                showPosition = 0;

                if (dataNewList.size() > 0) {
                    dataList = new CopyOnWriteArrayList<>(dataNewList);
                }
                return dataList;
            } else {
                // When the position is past the end, nothing is changed and null is returned.
                return null;
            }
        } else {
            return null;
        }

    }

    /**
     * 获取数据
     */
    public static CopyOnWriteArrayList<TLDCTvResInfoItem> getData() {
        if (requesting){
            DebugLog.info("飘屏正在更新 getData");
            return null;
        }
        if (dataList != null && !(dataList.size() <= 0)) {
            CopyOnWriteArrayList<TLDCTvResInfoItem> dataListTemp = new CopyOnWriteArrayList<>(dataList);
            CopyOnWriteArrayList<TLDCTvResInfoItem> dataNewList = new CopyOnWriteArrayList<>();
            for (TLDCTvResInfoItem item : dataListTemp) {
                if (item != null) {
                    if (!item.getHasShow()) {
                        DebugLog.info("飘屏正在展示 飘屏状态：" + item.getS1() + " hasShow:" + item.getHasShow());
                        dataNewList.add(item);
                    }
                }
            }
            if (dataNewList.size() > 0) {
                dataList.clear();
                return dataNewList;
            } else {
                dataList.clear();
                return dataList;
            }
        } else {
            // A null or empty dataList is returned unchanged, so this can be null.
            return dataList;
        }
    }

    /**
     * 请求数据
     */
    public static void request(Activity activity) {
        if (!AppUtil.isActivityRunning(activity)){
            return;
        }
        if (requesting){
            DebugLog.info("飘屏正在更新 request");
            return;
        }
        requesting = true;
        startRequest(activity);
    }

    private static void startRequest(Activity activity) {
        requestTime = System.currentTimeMillis();
        ApiRequests.loadBarrageNotify(activity, CacheData.INSTANCE.getMUserId(), null, new CallbackAdapter(){
            @Override
            public void onFail(String msg, int code, int tips) {
                super.onFail(msg, code, tips);
                // requestTime is set when a request starts and reset to 0 only on failure.
                requestTime = 0;
                requesting = false;
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int tipstype) {
                super.onSuccess(data, msg, code, tipstype);
                requesting = false;
                TLDCTvResInfo info = (TLDCTvResInfo) data;
                // An empty or missing result keeps the previous dataList; only a non-empty one
                // replaces it.
                if (info.getA() != null && info.getA().size() > 0) {
                    if (dataList != null) {
                        dataList.clear();
                        dataList = null;
                    }
                    // Replaced wholesale; showPosition starts again from 0 and a scroll pending
                    // on the old list is dropped.
                    showPosition = 0;
                    isScroll = false;
                    dataList = new CopyOnWriteArrayList<>();
                    dataList.addAll(info.getA());

                    ActivityHolder.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
                DebugLog.info("飘屏消息:"+info.toString());
            }
        });
    }

    /**
     * Marks the item at position as shown by changing that item object, so the flag survives the
     * list copy that follows. Negative positions become 0.
     */
    public static void setShowPosition(int position) {
        if (requesting){
            DebugLog.info("飘屏正在更新");
            return;
        }
        if (position < 0) {
            position = 0;
        }
        // Any pending scroll is cancelled, since an explicit position replaces it.
        isScroll = false;
        try {
            if (dataList != null && dataList.size() > 0 && position < dataList.size()) {
                CopyOnWriteArrayList<TLDCTvResInfoItem> dataListTemp = new CopyOnWriteArrayList<>(dataList);
                if (dataListTemp.size() > 0) {
                    TLDCTvResInfoItem item = dataListTemp.get(position);
                    DebugLog.info("飘屏正在展示：" + item.getS1());
                    item.setHasShow(true);
                    if (dataList != null) {
                        dataList.clear();
                        dataList = null;
                    }

                    dataList = new CopyOnWriteArrayList<>(dataListTemp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored even when position is past the end of the list; getChatData then returns null
        // until the list changes.
        showPosition = position;
    }

    /**
     * 列表滑动
     */
    public static void scrollIng(){
        isScroll = true;
    }
}
