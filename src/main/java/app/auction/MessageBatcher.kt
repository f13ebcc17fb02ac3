/*
 * Collects chat messages in a non-blocking queue and hands them to onBatchProcess on the main
 * thread in batches. The first add after a flush posts one delayed flushRunnable (150 ms by
 * default); later adds before it fires only enqueue, so a burst arrives as one list. clear cancels
 * the pending flush and drops queued messages.
 */
package app.auction

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ConcurrentLinkedQueue
import zyxd.fish.chat.data.bean.TLCFMsgBean

class MessageBatcher(
    private val delayMillis: Long = 150L,
    private val onBatchProcess: (List<TLCFMsgBean>) -> Unit
) {
    private val queue = ConcurrentLinkedQueue<TLCFMsgBean>()
    private val handler = Handler(Looper.getMainLooper())
    @Volatile
    private var batchScheduled = false

    private val flushRunnable = Runnable {
        flush()
    }

    private fun flush() {
        // The flag is reset before draining, so messages added during onBatchProcess schedule a
        // new flush.
        batchScheduled = false
        if (queue.isEmpty()) return

        val batch = mutableListOf<TLCFMsgBean>()
        while (true) {
            val msg = queue.poll() ?: break
            batch.add(msg)
        }

        if (batch.isNotEmpty()) {
            onBatchProcess(batch)
        }
    }

    private fun scheduleFlush() {
        if (!batchScheduled) {
            batchScheduled = true
            handler.postDelayed(flushRunnable, delayMillis)
        }
    }

    fun add(message: TLCFMsgBean) {
        queue.offer(message)
        scheduleFlush()
    }

    fun clear() {
        handler.removeCallbacks(flushRunnable)
        queue.clear()
        batchScheduled = false
    }
}
