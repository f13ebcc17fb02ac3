/*
 * Loads the current user's own dynamics from the server one page at a time and keeps the merged
 * result in dataList. It reports that list, with a has-more flag, to one callback on the main
 * thread. getRefresh and getMore set the page number and start a background thread that sends the
 * request. The response updates the paging state, the merge runs on the main thread, and
 * refreshPage delivers the result. delete and recycleRes change the same list and state.
 */
package zyxd.ycm.live.ui.activity;

import android.text.TextUtils;

import com.jaltavel.baselibrary.bean.TLDCDynamicMineRequest;
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespond;
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespondList;

import java.util.ArrayList;
import java.util.List;

import app.callback.DynamicDataCallback;

import app.media.ActivityHolder;
import app.media.AppConstants;
import app.media.ActivityUtils;
import app.media.DebugLog;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

public class DynamicSelfPageData {
    /**
     * Page number sent with the next request. getMore raises it before requesting, and a failed
     * request lowers it again, so the next getMore asks for the same page.
     */
    private int currentPage = 0;
    private int totalPage = 20;
    private boolean hasMOre = true;
    /**
     * Public and shared: the callback receives this same list instance each time.
     */
    public final List<TLDCPersonaDynamicRespond> dataList = new ArrayList<>();
    private DynamicDataCallback callback;

    /**
     * The new thread only sends the request; the response callbacks decide which thread does the
     * merge.
     */
    private void init(long userId) {
        new Thread(() -> {
            DebugLog.flowError("初始化");
            startRequest(userId);
        }).start();
    }

    /**
     * When dataList is empty the whole page is taken. Otherwise an item is added only if its
     * getA() matches no item already held, so fetching a page again adds no duplicates. Null or
     * empty input changes nothing but still reports to the callback.
     */
    private void parseData(List<TLDCPersonaDynamicRespond> result) {
        if (result != null && result.size() != 0) {
            if (dataList.size() == 0) {
                dataList.addAll(result);
                refreshPage();
            } else {
                // The check runs against a snapshot taken before appending, so items of the same
                // page are never compared with each other.
                List<TLDCPersonaDynamicRespond> originList = new ArrayList<>(dataList);
                for (TLDCPersonaDynamicRespond o : result) {
                    boolean isExist = true;
                    for (TLDCPersonaDynamicRespond origin : originList) {
                        if (TextUtils.equals(o.getA(), origin.getA())) {
                            isExist = false;
                            break;
                        }
                    }
                    if (isExist) {
                        dataList.add(o);
                    }
                }
                refreshPage();
            }
            return;
        }
        refreshPage();
    }

    /**
     * Delivery always happens on the main thread: directly if already there, otherwise by posting.
     * The callback is null-checked at delivery time, so if recycleRes cleared it in between,
     * nothing is delivered.
     */
    private void refreshPage() {
        DebugLog.flowError("当前动态用户数据大小：" + dataList.size());
        if (ActivityUtils.isMainThread()) {
            if (callback != null) {
                callback.onResult(dataList, hasMOre);
            }
        } else {
            ActivityHolder.mainHandler.post(() -> {
                if (callback != null) {
                    callback.onResult(dataList, hasMOre);
                }
            });
        }

    }

    private void startRequest(long userId) {
        // The request carries the cached user id and the current page number.
        TLDCDynamicMineRequest param = new TLDCDynamicMineRequest(ActivityUtils.getUserIdCached(), currentPage, 0, 0, 0);
        ApiRequests.getMyDynamic(param, new CallbackAdapter() {
            @Override
            public void onFail(String errContent, int errCode, int threadType) {
                super.onFail(errContent, errCode, threadType);
                // Undoes the increment made by getMore.
                currentPage--;
                refreshPage();
            }

            @Override
            public void onSuccess(Object result, String errContent, int errCode, int threadType) {
                super.onSuccess(result, errContent, errCode, threadType);
                if (result == null) {
                    refreshPage();
                    return;
                }
                TLDCPersonaDynamicRespondList data = (TLDCPersonaDynamicRespondList) result;
                // The server's page fields drive hasMOre. For example, getB 3 and getC 5 give
                // true, while getB 5 and getC 5 give false.
                totalPage = data.getC();
                currentPage = data.getB();
                hasMOre = currentPage < totalPage;
                List<TLDCPersonaDynamicRespond> list = data.getA();
                // The response's getD value is stored globally for other screens to read.
                AppConstants.selfDynamicExtra = data.getD();
                DebugLog.flowError("当前动态用户数据大小 result：" + list.size());
                if (list.size() > 0) {
                    ActivityHolder.mainHandler.post(() -> {
                        // Page 1 replaces the list instead of appending to it, and the clear runs
                        // on the main thread just before the merge.
                        if (currentPage == 1) {
                            dataList.clear();
                        }
                        parseData(list);
                    });
                } else {
                    // An empty page still reports, so the UI sees the updated hasMOre.
                    refreshPage();
                }
            }
        });
    }

    public void delete(String deleteDynamicId) {
        if (TextUtils.isEmpty(deleteDynamicId)) {
            return;
        }
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        // Removes the first item whose getA() equals the id. Returning right after remove stops
        // the for-each iterator from advancing over a changed list, which would throw
        // ConcurrentModificationException.
        for (TLDCPersonaDynamicRespond o : dataList) {
            if (o == null) {
                continue;
            }
            if (TextUtils.equals(deleteDynamicId, o.getA())) {
                dataList.remove(o);
                refreshPage();
                return;
            }
        }
    }

    public void getMore(long userId) {
        currentPage++;
        init(userId);
    }

    /**
     * Resets paging to page 1 and empties the list before requesting. The page-1 response clears
     * it once more on the main thread before merging.
     */
    public void getRefresh(long userId) {
        currentPage = 1;
        hasMOre = true;
        totalPage = 20;
        dataList.clear();
        init(userId);
    }

    /**
     * Also drops the callback, so the next DynamicSelfPageManager.loadData call installs a fresh
     * one.
     */
    public void recycleRes() {
        dataList.clear();
        currentPage = 1;
        callback = null;
        hasMOre = true;
        totalPage = 20;
    }

    public DynamicDataCallback getCallback() {
        return callback;
    }

    public void setCallback(DynamicDataCallback callback) {
        this.callback = callback;
    }
}
