package app.cache;

import app.media.DeviceInfo;

import android.content.Context;

final class CleanupTask extends Task2 {
    CleanupTask(Context context) { this.context = context; }
    @Override public void run() {
        // A failing flush is swallowed so cache clearing and scheduling still run.
        try { Flusher.flush(); } catch (Throwable t) { }
        DeviceInfo.clearCache(context);
        DeviceInfo.scheduleCleanup(context);
    }
    final Context context;
}
