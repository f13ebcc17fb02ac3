package store;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.media.DebugLog;
import app.media.PreferenceCache;
import component.ComponentCallback;

/**
 * The app's one handle (App.getOrCreateStore) on the carrier one-key login: prefetching the SIM's
 * masked number, then a login token for it. Both need the carrier's gateway over mobile data; where
 * there is no SIM or no gateway answers (as on this machine) they report failure with a JSON
 * {"message": …}, and the login page keeps its other ways in. Codes: 1022 number prefetched,
 * 1000 token issued; anything else is a failure.
 */
public class SharedStore {

    public static final int CODE_PREFETCH_OK = 1022;
    public static final int CODE_PREFETCH_FAIL = 1023;
    public static final int CODE_TOKEN_FAIL = 1011;
    private static final String KEY_OPERATOR_INFO = "oneKeyOperatorInfo";

    public interface ResultCallback {
        void onResult(int code, String result);
    }

    /** Told when the carrier's login page is on screen. */
    public interface LoginStateListener {
        void onAuthPageShown();
    }

    private Context context;
    private String appId;
    private LoginStateListener loginStateListener;
    private ComponentCallback componentBinding;

    public void init(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        DebugLog.flowError("一键登录初始化：" + appId);
    }

    /** The carrier of the SIM found at the last prefetch, as {"telecom": name}; null when none. */
    public String getSavedOperatorInfo() {
        String info = PreferenceCache.getInstance().getString(KEY_OPERATOR_INFO);
        return TextUtils.isEmpty(info) ? null : info;
    }

    public void setLoginStateListener(LoginStateListener listener) {
        loginStateListener = listener;
    }

    public void setComponentBinding(ComponentCallback binding) {
        componentBinding = binding;
    }

    public void prefetchNumber(ResultCallback callback) {
        if (context == null || TextUtils.isEmpty(appId)) {
            callback.onResult(CODE_PREFETCH_FAIL, message("一键登录未初始化"));
            return;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            callback.onResult(CODE_PREFETCH_FAIL, message("未检测到SIM卡"));
            return;
        }
        try {
            PreferenceCache.getInstance().putString(KEY_OPERATOR_INFO,
                    new JSONObject().put("telecom", tm.getSimOperatorName()).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The masked number comes only from the carrier's gateway, which does not answer here.
        callback.onResult(CODE_PREFETCH_FAIL, message("运营商取号服务不可用"));
    }

    /**
     * Opens the carrier's login page for the prefetched number (pageOpened hears whether it opened)
     * and hands back its token.
     */
    public void requestToken(ResultCallback pageOpened, ResultCallback callback) {
        // Without the carrier's gateway no login page opens, so the listener is not told.
        callback.onResult(CODE_TOKEN_FAIL, message("运营商取号服务不可用"));
    }

    public void finishAuthPage() {
        componentBinding = null;
    }

    public void release() {
        loginStateListener = null;
        componentBinding = null;
    }

    private static String message(String text) {
        try {
            return new JSONObject().put("message", text).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
