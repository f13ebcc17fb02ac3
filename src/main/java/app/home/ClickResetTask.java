/*
 * Runs on the main handler to clear the floating window's click lock.
 */
package app.home;

class ClickResetTask implements Runnable {
    @Override
    public void run() {
        FloatVideoWindow.setClickLocked(false);
    }
}
