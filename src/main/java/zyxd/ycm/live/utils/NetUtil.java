/*
 * Tracks network connectivity and passes changes to tag-keyed callbacks and to EventBus. init
 * swaps in a fresh TLCFNetworkChangeReceiver for the connectivity broadcast on the application
 * context. update compares against lastIsAvailable and notifies only when the state actually
 * flips, posting a TLCFNetworkChangeEvent. update2 notifies every time and posts a NetChangeEvent
 * instead. All state is static and shared by every caller.
 */
package zyxd.ycm.live.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.jaltavel.baselibrary.callback.CallbackBoolean;
import com.jaltavel.baselibrary.event.TLCFNetworkChangeEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import event.NetChangeEvent;

import app.media.ConnectivityHelper;
import app.media.AppContext;
import app.media.DebugLog;

import zyxd.ycm.live.event.TLCFNetworkChangeReceiver;

public class NetUtil {

    private static TLCFNetworkChangeReceiver receiver;
    /**
     * Keyed by tag, so adding a second callback under the same tag replaces the first.
     */
    private static HashMap<String, CallbackBoolean> netStateCallbackMap = new HashMap<>();
    /**
     * A copy is iterated, so a callback that adds or removes listeners does not change the map
     * being looped over.
     */
    private static HashMap<String, CallbackBoolean> tempNetStateCallbackMap = new HashMap<>();

    /**
     * An empty tag or a null callback is ignored without notice.
     */
    public static void addListener(String tag, CallbackBoolean callback) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (callback == null) {
            return;
        }
        netStateCallbackMap.put(tag, callback);
    }

    public static void removeListener(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        try {
            if (netStateCallbackMap.size() == 0) {
                return;
            }
            if (netStateCallbackMap.containsKey(tag)) {
                netStateCallbackMap.remove(tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void netStateCallback(boolean available) {
        // Cleared first, even when there are no listeners, so an old copy is never reused.
        tempNetStateCallbackMap.clear();
        if (netStateCallbackMap.size() <= 0) {
            return;
        }
        try {
            tempNetStateCallbackMap.putAll(netStateCallbackMap);
            for (String key : tempNetStateCallbackMap.keySet()) {
                CallbackBoolean callback = tempNetStateCallbackMap.get(key);
                if (callback != null) {
                    callback.onBack(available);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregistering first means repeated calls leave only one receiver. It also resets
     * lastIsAvailable to false.
     */
    public static void init(Context context) {
        unRegister(context);
        registerReceiver(context);
    }


    private static void registerReceiver(Context context) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            receiver = new TLCFNetworkChangeReceiver();
            // Registered on the application-wide context from AppContext, not on the context
            // passed in.
            AppContext.Companion.getContextDelegate().registerReceiver(receiver, filter);
            DebugLog.flowError("网络状态变化：注册");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts false, and init resets it to false. So after init the first update(true) notifies,
     * while a first update(false) is treated as no change.
     */
    private static boolean lastIsAvailable;

    public static void update(boolean available) {
        DebugLog.flowError("网络状态变化：" + available);
        // Example: starting from false, the calls true, true, false notify, skip, then notify.
        if (available && lastIsAvailable) {
            //本次是可用，上次也是可用，无变化
            DebugLog.flowError("网络状态变化：无变化");
            return;
        }
        if (!available && !lastIsAvailable) {
            //本次是不可用，上次也是不可用，无变化
            DebugLog.flowError("网络状态变化：无变化");
            return;
        }
        DebugLog.flowError("网络状态变化：发送网络变化通知");
        lastIsAvailable = available;
        netStateCallback(available);
        EventBus.getDefault().post(new TLCFNetworkChangeEvent(available));
    }

    public static void update2(boolean available) {
        DebugLog.flowError("网络变化：2--=" + available);
        netStateCallback(available);
        EventBus.getDefault().post(new NetChangeEvent(available));
    }

    private static void unRegister(Context context) {
        try {
            lastIsAvailable = false;
            if (receiver != null) {
                DebugLog.flowError("网络状态变化：注销");
                AppContext.Companion.getContextDelegate().unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null context is reported as connected. Otherwise ConnectivityHelper is asked with the
     * application context.
     */
    public static boolean isConnect(Context context) {
        if (context == null) {
            return true;
        }
        return ConnectivityHelper.isNetworkConnected(AppContext.Companion.getContextDelegate());
    }

    public static boolean isLastIsAvailable() {
        return lastIsAvailable;
    }
}
