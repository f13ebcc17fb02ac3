package analytics;

import com.umeng.analytics.MobclickAgent;

import app.media.AppContext;
import app.media.DebugLog;

/**
 * Counts user actions: each event id is sent to the analytics service as it happens.
 */
public final class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    private Analytics() {
    }

    public void onEvent(String eventId) {
        DebugLog.info("统计事件：" + eventId);
        MobclickAgent.onEventObject(AppContext.getContextDelegate(), eventId, null);
    }

    public void report(String eventId) {
        onEvent(eventId);
    }

    public void reportEvent(String eventId) {
        onEvent(eventId);
    }

    public void track(String eventId) {
        onEvent(eventId);
    }
}
