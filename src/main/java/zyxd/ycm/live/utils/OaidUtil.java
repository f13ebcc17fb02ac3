/*
 * Obtains a device advertising identifier from several sources and caches it in AppConfig. getId
 * prefers numberData, which is written by the Huawei path, then myDeviceData, and finally
 * TrackAgent's id, which it also caches. initByUm starts the Huawei lookup on its own thread. If
 * no myDeviceData is cached, it then asks the Umeng SDK for the OAID, first initializing analytics
 * and delaying the request by 5 s when the SDK is not yet initialized. Results from the Umeng and
 * MSA callbacks arrive asynchronously and are stored only when isUuidFormat accepts them.
 */
package zyxd.ycm.live.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.umeng.commonsdk.UMConfigure;
import com.jaltavel.baselibrary.track.TrackAgent;

import java.util.Arrays;
import java.util.List;

import app.media.AppConfig;
import app.media.ActivityHolder;
import app.media.AppContext;
import app.media.ChannelConfig2;
import app.media.DebugLog;
import app.media.ActivityUtils;

import app.home.InitSdkPlat;

public class OaidUtil {


    private static final String TAG = "OaidUtil_";
    /**
     * These placeholder strings count as absent. Matching is exact, so another casing such as
     * "Unknown" counts as a real value.
     */
    private final static List<String> emptyList = Arrays.asList("null", "NULL", "unknown", "UNKNOWN", "unKnow");

    private static boolean isEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        if (emptyList.contains(str)) {
            return true;
        }
        return false;
    }

    /**
     * Example: numberData empty, myDeviceData "unknown" and TrackAgent id "abc" caches and returns
     * "abc". If the TrackAgent id is also empty, the cached myDeviceData is returned as it is,
     * which may be empty or a placeholder.
     */
    public static String getId() {
        String numberData = AppConfig.INSTANCE.getNumberData();
        if (!isEmpty(numberData)) {
            return numberData;
        }
        String cacheData1 = AppConfig.INSTANCE.getMyDeviceData();
        if (isEmpty(cacheData1)) {
            String tId = TrackAgent.getId();
            if (!isEmpty(tId)) {
                DebugLog.printError("我的马甲 热云：" + tId);
                AppConfig.INSTANCE.setMyDeviceData(tId);
                cacheData1 = tId;
            }
        }
        return cacheData1;
    }

    /**
     * Returns at once unless the device is a Huawei brand. On the worker thread, a UUID-formatted
     * id is stored in numberData. When ad tracking is limited or the id has another format, it
     * falls back to the MSA SDK through initOaid.
     */
    public static void initByHuaWei() {
        if (!ChannelConfig2.isHuaweiBrand()) {
            return;
        }
        new Thread(() -> {
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppContext.Companion.getContextDelegate().getApplicationContext());
                final String id = adInfo.getId();
                final boolean isLimit = adInfo.isLimitAdTrackingEnabled();
                DebugLog.printError(TAG + "我的马甲  HuaWei:" + id + ", isLimit=" + isLimit);
                if (isLimit) {
                    initOaid(AppContext.Companion.getApplicationDelegate());
                    return;
                }
                if (ActivityUtils.isUuidFormat(id)) {
                    AppConfig.INSTANCE.setNumberData(id);
                    return;
                }
                initOaid(AppContext.Companion.getApplicationDelegate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    public static void initByUm(final Context context) {
        initByHuaWei();
        // The Huawei lookup has already started regardless, and this check only decides whether
        // the Umeng path runs.
        if (!isEmpty(AppConfig.INSTANCE.getMyDeviceData())) {
            return;
        }
        if (!UMConfigure.isInit) {
            InitSdkPlat.INSTANCE.initAnalytics(AppContext.Companion.getContextDelegate());
            // isInit is not checked again when the delayed call runs after 5000 ms.
            ActivityHolder.mainHandler.postDelayed(OaidUtil::startInitByUm, 5000);
        } else {
            startInitByUm();
        }
    }

    private static void startInitByUm() {
        try {
            UMConfigure.getOaid(AppContext.Companion.getContextDelegate(), oaid -> {
                if (!isEmpty(oaid)) {
                    DebugLog.printError("我的马甲 友盟：" + oaid);
                    if (ActivityUtils.isUuidFormat(oaid)) {
                        AppConfig.INSTANCE.setMyDeviceData(oaid);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initOaid(Context context) {
        try {
            // A null supplier is ignored, and isSupport is not consulted. The OAID is kept only if
            // it is UUID-formatted.
            MdidSdkHelper.InitSdk(context, true, (isSupport, supplier) -> {
                if (supplier == null) {
                    return;
                }
                String oaid = supplier.getOAID();
                if (ActivityUtils.isUuidFormat(oaid)) {
                    AppConfig.INSTANCE.setMyDeviceData(oaid);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
