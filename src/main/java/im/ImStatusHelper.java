package im;

import android.content.Context;
import android.text.TextUtils;

import com.jaltavel.baselibrary.callback.CallbackInt;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import zyxd.ycm.live.data.CacheData;

/**
 * The IM session of the signed-in user: tells whether the SDK is logged in, logging it in with the
 * stored user signature when it is not.
 */
public class ImStatusHelper {

    /** The SDK's answer when the signature is missing or has expired. */
    private static final int SIG_EXPIRED = 70001;
    private static final int SIG_EXPIRED_2 = 6206;

    /**
     * 1 once logged in; 0 when a new signature is needed (none stored, or refused as expired); any
     * other failure passes the SDK's error code.
     */
    public static void observeLoginStatus(Context context, CallbackInt callback) {
        login(code -> callback.onBack(code == 0 ? 1 : code == SIG_EXPIRED || code == SIG_EXPIRED_2 ? 0 : code));
    }

    /** 1 once logged in, else the SDK's error code (6206 or 70001: the signature has expired). */
    public static void observeImStatus(CallbackInt callback) {
        login(code -> callback.onBack(code == 0 ? 1 : code));
    }

    private static void login(CallbackInt done) {
        V2TIMManager manager = V2TIMManager.getInstance();
        if (manager.getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
            done.onBack(0);
            return;
        }
        long userId = CacheData.INSTANCE.getMUserId();
        String sig = CacheData.INSTANCE.getMSig();
        if (userId == 0 || TextUtils.isEmpty(sig)) {
            done.onBack(SIG_EXPIRED);
            return;
        }
        manager.login(String.valueOf(userId), sig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                done.onBack(0);
            }

            @Override
            public void onError(int code, String desc) {
                done.onBack(code);
            }
        });
    }
}
