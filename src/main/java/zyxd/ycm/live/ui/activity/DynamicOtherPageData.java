/*
 * Fetches one user's dynamics page by page and keeps the merged list in dataList for a registered
 * callback. getRefresh resets paging and clears the list, while getMore advances currentPage. Both
 * run startRequest on a new thread, which disposes any earlier request and asks for currentPage.
 * Responses take the page counters from the server and are merged on the main thread, skipping
 * items whose getA() key is already present, and refreshPage then reports the live list and
 * hasMOre. setCallback must come first for results to be seen, and recycleRes resets everything.
 */
package zyxd.ycm.live.ui.activity;

import android.text.TextUtils;

import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRequest;
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespond;
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespondList;

import java.util.ArrayList;
import java.util.List;

import app.callback.DynamicDataCallback;

import app.media.ActivityHolder;
import app.media.AppConstants;
import app.media.ActivityUtils;
import app.media.Logger;

import io.reactivex.disposables.Disposable;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import app.sync.ConversationSyncManager;

/**
 * Paged list of one user's dynamics. Responses are merged into dataList on the main thread, and the callback
 * receives the live list on the main thread.
 */
public class DynamicOtherPageData {
    private DynamicDataCallback callback;
    private int currentPage = 0;
    /**
     * Placeholder total of 20 until a response supplies the real count.
     */
    private int totalPage = 20;
    private boolean hasMOre = true;
    public final List<TLDCPersonaDynamicRespond> dataList = new ArrayList<>();
    /**
     * The request in flight; each new request disposes the previous one.
     */
    private Disposable disposable;

    private void init(long userId, boolean jy) {
        new Thread(() -> {
            Logger.flowError("初始化");
            startRequest(userId, jy);
        }).start();
    }

    /**
     * Null or empty results still call refreshPage, so the callback learns that the request
     * finished.
     */
    private void parseData(List<TLDCPersonaDynamicRespond> result) {
        if (result == null || result.size() == 0) {
            refreshPage();
            return;
        }
        if (dataList.size() == 0) {
            dataList.addAll(result);
        } else {
            // Only append items whose getA() is not already in the list
            List<TLDCPersonaDynamicRespond> tempCopy = new ArrayList<>(dataList);
            // Keys are checked against a snapshot taken before this merge, so two items with the
            // same key inside one result are both appended. For example, list keys [a, b] and
            // result [b, c] give [a, b, c].
            for (TLDCPersonaDynamicRespond respond : result) {
                boolean shouldAdd = true;
                for (TLDCPersonaDynamicRespond info : tempCopy) {
                    if (TextUtils.equals(respond.getA(), info.getA())) {
                        shouldAdd = false;
                        break;
                    }
                }
                if (shouldAdd) {
                    dataList.add(respond);
                }
            }
        }
        refreshPage();
    }

    /**
     * Calls the callback directly when already on the main thread and otherwise posts the call to
     * the main handler.
     */
    private void refreshPage() {
        Logger.flowError("当前动态用户数据大小：" + dataList.size());
        if (ActivityUtils.isMainThread()) {
            if (callback != null) {
                callback.onResult(dataList, hasMOre);
            }
        } else {
            ActivityHolder.mainHandler.post(() -> {
                // Checked again inside the posted runnable, because recycleRes may clear the
                // callback before the runnable runs.
                if (callback != null) {
                    callback.onResult(dataList, hasMOre);
                }
            });
        }
    }

    private void startRequest(long userId, boolean jy) {
        if (jy) {
            ConversationSyncManager.getInstance().show(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
        }
        // Captured so the failure handler can tell whether currentPage has moved since this
        // request was sent.
        final int requestPage = currentPage;
        TLDCPersonaDynamicRequest request = new TLDCPersonaDynamicRequest(ActivityUtils.getUserIdCached(), userId, currentPage);
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = ApiRequests.getPersonaDynamic(request, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int errCode, int type) {
                super.onFail(msg, errCode, type);
                // Rolls back a failed load-more so the next getMore asks for the same page: if
                // page 3 fails, currentPage returns to 2 and getMore requests 3 again. Page 1 is
                // never rolled back, and neither is a page that a newer request has already
                // changed.
                if (requestPage > 1 && currentPage == requestPage) {
                    currentPage = requestPage - 1;
                }
                refreshPage();
                ConversationSyncManager.getInstance().dismiss();
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int type) {
                super.onSuccess(data, msg, code, type);
                ConversationSyncManager.getInstance().dismiss();
                if (data == null) {
                    refreshPage();
                    return;
                }
                TLDCPersonaDynamicRespondList respond = (TLDCPersonaDynamicRespondList) data;
                // Server values overwrite local paging: with B=2 and C=5 hasMOre stays true, and
                // with B=5 and C=5 it becomes false.
                totalPage = respond.getC();
                currentPage = respond.getB();
                hasMOre = currentPage < totalPage;
                List<TLDCPersonaDynamicRespond> result = respond.getA();
                // Stores the response's extra field in a shared static.
                AppConstants.personaDynamicExtra = respond.getD();
                Logger.flowError("当前动态用户数据大小 result：" + result.size());
                if (result.size() > 0) {
                    // Decided from the server's page number. A first-page response clears the list
                    // on the main thread right before the merge, so data from an earlier response
                    // is replaced, not appended to.
                    final boolean firstPage = currentPage == 1;
                    ActivityHolder.mainHandler.post(() -> {
                        if (firstPage) {
                            dataList.clear();
                        }
                        parseData(result);
                    });
                } else {
                    refreshPage();
                }
            }
        });
    }

    public void getMore(long userId) {
        // Incremented before the request is sent, so getCurrentPage returns the requested page
        // while it is still loading.
        currentPage++;
        init(userId, false);
    }

    public void getRefresh(long userId, boolean jy) {
        currentPage = 1;
        hasMOre = true;
        totalPage = 20;
        // Clears the list synchronously, before the background request starts.
        dataList.clear();
        init(userId, jy);
    }

    public void recycleRes() {
        dataList.clear();
        // Resets to 1, not to the initial 0.
        currentPage = 1;
        callback = null;
        hasMOre = true;
        totalPage = 20;
        // Also disposes any request still in flight.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public DynamicDataCallback getCallback() {
        return callback;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCallback(DynamicDataCallback callback) {
        this.callback = callback;
    }
}
