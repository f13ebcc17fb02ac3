package app.chat3;

import app.media.DebugLog;
import store.SharedStore;

/**
 * Stateless shared instance. The private constructor keeps INSTANCE the only one. It hears whether
 * the carrier's one-key login page opened.
 */
public final class DefaultCallback implements SharedStore.ResultCallback {
    public static final DefaultCallback INSTANCE = new DefaultCallback();

    private DefaultCallback() {}

    @Override
    public void onResult(int code, String result) {
        DebugLog.flowError("一键登录授权页：" + code + " " + result);
    }
}
