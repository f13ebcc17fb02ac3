/*
 * Holds one static main-thread task and cancels it by removing it from the handler and clearing
 * the reference.
 */
package app.home;

import app.media.ActivityHolder;

public class PendingTaskHelper {

    private static Runnable pendingTask;


    public static void cancelPending() {
        if (pendingTask != null) {
            ActivityHolder.mainHandler.removeCallbacks(pendingTask);
            pendingTask = null;
        }
    }

}
