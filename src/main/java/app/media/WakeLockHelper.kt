/*
 * Keeps the screen on and bright through one shared wake lock. acquireWakeLock cancels any pending
 * release and creates and takes the lock only when none is held. scheduleRelease lets the lock go
 * one second later. While a lock is held, later acquires keep the first timeout, and released
 * shows whether the delayed release has run.
 */
package app.media

import android.content.Context
import android.os.PowerManager
import app.common.AsyncExecutor
import app.common.ViewUtils
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit.MINUTES

object WakeLockHelper {
    private var wakeLock: PowerManager.WakeLock? = null
    private var releaseTask: Disposable? = null
    var released: Boolean = false

    // A timeout of 0 holds the lock for one hour.
    fun acquireWakeLock(timeout: Long) {
        try {
            // Cancelling a pending release here stops a release scheduled just before from
            // dropping the hold this call wants.
            if (releaseTask != null) {
                releaseTask!!.dispose()
            }
            if (wakeLock == null) {
                val pm =
                    ViewUtils.getContext().getSystemService(Context.POWER_SERVICE) as PowerManager
                wakeLock = pm.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                    ViewUtils.getContext().javaClass.canonicalName
                )
                if (0L == timeout) {
                    wakeLock?.acquire(MINUTES.toMillis(60))
                } else {
                    wakeLock?.acquire(timeout)
                }
                released = false
                wakeLock?.setReferenceCounted(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun acquireDefault() {
        acquireWakeLock(0)
    }

    fun scheduleRelease() {
        if (releaseTask != null) {
            releaseTask!!.dispose()
        }
        // Because the lock is not reference-counted, this single release frees it however many
        // times acquire was called.
        releaseTask = AsyncExecutor.runDelayed(1000, {
            released = true
            if (wakeLock != null) {
                wakeLock?.release()
            }
            wakeLock = null
        })
    }
}
