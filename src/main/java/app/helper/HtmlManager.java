/*
 * Builds agreement page URLs from JSON strings read from AppConfig2. Each getter takes one field
 * from a freshly parsed TLDCAppInitResult or TLDCUrlRespond, falls back to a fixed path when the
 * field is empty, and normalizes the result through toAbsoluteUrl. Parsing runs with a new Gson on
 * every call. Empty config or a parse failure gives null and so leads to the fallback path.
 */
package app.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.TLDCAppInitResult;
import com.jaltavel.baselibrary.bean.TLDCUrlRespond;

import app.media.AppConfig;
import app.media.AppConfig2;
import app.media.DebugLog;

public class HtmlManager {

    private static HtmlManager instance;
    private final String tagPrefix;
    private final String baseUrl;

    private HtmlManager() {
        tagPrefix = "HtmlManager" + "_";
        // Prefix used by toAbsoluteUrl for paths without "http" and by getExchangeAgreementUrl.
        baseUrl = "https://h5.app.example/";
    }

    public static HtmlManager getInstance() {
        if (instance == null) {
            synchronized (HtmlManager.class) {
                instance = new HtmlManager();
            }
        }
        return instance;
    }

    private String toAbsoluteUrl(String urlPath) {
        String fullUrl = urlPath;
        if (!fullUrl.contains("http")) {
            fullUrl = baseUrl + urlPath;
        }
        // 链接中包含 h5/
        if (fullUrl.contains("h5/")) {
            fullUrl = fullUrl.replace("h5/", "");
        }
        return fullUrl;
    }

    public TLDCUrlRespond getUrlRespond() {
        TLDCUrlRespond urlRespond = null;
        String urlRespondStr = AppConfig2.INSTANCE.getFishConfigInfo();
        // An empty or null config string returns null without parsing.
        if (TextUtils.isEmpty(urlRespondStr)) {
            return urlRespond;
        }

        try {
            // Malformed JSON is caught and printed, leaving null.
            urlRespond = new Gson().fromJson(urlRespondStr, TLDCUrlRespond.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlRespond;
    }

    public TLDCAppInitResult getAppInitResult() {
        TLDCAppInitResult appInitResult = null;
        String appInitResultStr = AppConfig2.INSTANCE.getAppInitData();
        if (TextUtils.isEmpty(appInitResultStr)) {
            return appInitResult;
        }

        try {
            appInitResult = new Gson().fromJson(appInitResultStr, TLDCAppInitResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInitResult;
    }

    /**
     * Returns the configured value directly, with no fallback and no normalization.
     */
    public String getHostUrl() {
        // 社区公约
        String url = AppConfig.INSTANCE.getCommunityConvention2();
        return url;
    }

    public String getPrivacyAgreementUrl() {
        // 隐私协议
        String url = "";
        TLDCAppInitResult appInitResult = getAppInitResult();
        if (appInitResult != null) {
            url = appInitResult.getI();
        }
        if (TextUtils.isEmpty(url)) {
            // 隐私协议
            url = "proctol/commonProctol.html";
        }
        url = toAbsoluteUrl(url);
        DebugLog.flowError(tagPrefix + "PrivateAgreement：" + url);
        return url;
    }

    public String getUserAgreementUrl() {
        // 用户协议
        String url = "";
        TLDCAppInitResult appInitResult = getAppInitResult();
        if (appInitResult != null) {
            url = appInitResult.getJ();
        }
        if (TextUtils.isEmpty(url)) {
            // 用户协议
            url = "proctol/yudd-user-service.html";
        }
        url = toAbsoluteUrl(url);
        DebugLog.flowError(tagPrefix + "UserAgreement：" + url);
        return url;
    }

    public String getUserServiceAgreementUrl() {
        // 用户服务协议
        String url = "";
        TLDCUrlRespond res = getUrlRespond();
        if (res != null) {
            url = res.getE();
        }
        if (TextUtils.isEmpty(url) || url == null) {
            // 用户服务协议
            url = "proctol/user-service.html";
        }
        url = toAbsoluteUrl(url);
        DebugLog.flowError(tagPrefix + "UserServiceAgreement：" + url);
        return url;
    }

    public String getRechargeAgreementUrl() {
        // 充值协议
        String url = "";
        TLDCUrlRespond res = getUrlRespond();
        if (res != null) {
            url = res.getF();
        }
        if (TextUtils.isEmpty(url) || url == null) {
            // 充值协议
            url = "charge-proctol.html";
        }
        url = toAbsoluteUrl(url);
        DebugLog.flowError(tagPrefix + "RechargeAgreement：" + url);
        return url;
    }

    public String getLantaRenAgreementUrl() {
        //  语音房间使用协议
        String url = "";
        TLDCAppInitResult appInitResult = getAppInitResult();
        if (appInitResult != null) {
            url = appInitResult.getU();
        }
        if (TextUtils.isEmpty(url)) {
            // 语音房间使用协议
            url = "proctol/chatAgreement.html";
        }
        url = toAbsoluteUrl(url);
        DebugLog.flowError(tagPrefix + "LantaRenUseAgreement：" + url);
        return url;
    }

    public String getVipAgreementUrl() {
        // Vip服务协议
        String url = "";
        TLDCUrlRespond res = getUrlRespond();
        if (res != null) {
            url = res.getH();
        }
        if (TextUtils.isEmpty(url) || url == null) {
            // Vip服务协议
            url = "/proctol/vip-proctol-zysj-yidui.html";
        }
        url = toAbsoluteUrl(url);
        DebugLog.flowError(tagPrefix + "VipAgreement：" + url);
        return url;
    }

    /**
     * Ignores all config and skips toAbsoluteUrl; it always returns the base URL plus a fixed
     * path.
     */
    public String getExchangeAgreementUrl() {
        // 兑换协议
        String url = baseUrl + "proctol/exchange-proctol.html";
        return url;
    }

}
