/*
 * Keeps per-key counters that a Timer raises by one each second, posting a TLCFTimeEvent on
 * EventBus after every tick. getCount returns -1 for keys that are not registered. restartIfStale
 * restarts the timer when no tick has run for more than 3 seconds.
 */
package app.media

import com.jaltavel.baselibrary.event.TLCFTimeEvent
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import org.greenrobot.eventbus.EventBus

object PeriodicCounter {
    private val counts = ConcurrentHashMap<String, Int>()
    private var timerTask: TimerTask? = null
    private var timer: Timer? = null
    private var stale = false
    private var lastRunTime = 0L

    fun register(key: String) {
        // Registering an existing key resets its count to 0.
        counts[key] = 0
    }

    fun getCount(key: String): Int =
        counts[key] ?: -1

    fun unregister(key: String) {
        counts.remove(key)
    }

    @JvmStatic
    fun reset() {
        // Only the task is cancelled and every key is dropped, so callers must register again
        // before counting resumes.
        timerTask?.cancel()
        counts.clear()
        stale = true
    }

    @JvmStatic
    fun restartIfStale() {
        // lastRunTime starts at 0, so the first call always starts the timer.
        if (System.currentTimeMillis() - lastRunTime > 3000L) {
            startTimer()
        }
    }

    @Synchronized
    fun startTimer() {
        timerTask?.cancel()
        timer?.cancel()
        stale = true
        // The task runs at once (delay 0) and then every 1000 ms.
        timerTask = CounterTask().also {
            timer = Timer().apply { scheduleAtFixedRate(it, 0L, 1000L) }
        }
    }

    private class CounterTask : TimerTask() {
        override fun run() {
            for (entry in counts.entries) {
                // This runs on the timer thread, while register and unregister may change the map
                // at the same time.
                counts[entry.key] = entry.value + 1
            }
            stale = false
            lastRunTime = System.currentTimeMillis()
            EventBus.getDefault().post(TLCFTimeEvent())
        }
    }
}
