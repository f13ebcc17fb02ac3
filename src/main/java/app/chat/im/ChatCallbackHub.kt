/*
 * Keeps one-shot reply callbacks keyed by an integer flag and sends requests as
 * TLCFChatPageEventRes posts on the default EventBus. A sender registers its callback under the
 * flag before posting, and dispatchEvent later matches a TLCFChatPageEventRsp carrying the same
 * flag. The matching callback is removed as it runs, so each registration is answered at most
 * once. The convenience senders only fill defaults: empty-string data and msg, and code 0.
 */
package app.chat.im

import com.jaltavel.baselibrary.callback.IMRequestBack2
import com.jaltavel.baselibrary.event.TLCFChatPageEventRes
import com.jaltavel.baselibrary.event.TLCFChatPageEventRsp
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.ConcurrentHashMap

object ChatCallbackHub {

    /**
     * Holds at most one callback per flag, so a second registration under the same flag replaces
     * the first.
     */
    private val callbacks = ConcurrentHashMap<Int, IMRequestBack2>()

    /**
     * Runs and removes the callback registered under the event's flag, and does nothing when no
     * callback is waiting for it.
     */
    fun dispatchEvent(event: TLCFChatPageEventRsp) {
        val flag = event.flag
        if (callbacks.containsKey(flag)) {
            val callback = callbacks.remove(flag)
            // The safe call skips the callback when another thread has already removed the entry
            // between the containsKey check and the remove.
            callback?.onBack(event.data, event.msg, event.code, event.flag)
        }
    }

    fun sendEvent(
        flag: Int,
        data: Any? = "",
        msg: String? = "",
        code: Int = 0,
        callback: IMRequestBack2? = null
    ) {
        // A null callback leaves any earlier registration for this flag in place rather than
        // clearing it.
        if (callback != null) {
            callbacks[flag] = callback
        }

        val event = TLCFChatPageEventRes().apply {
            this.flag = flag
            this.msg = msg
            this.data = data
            this.code = code
        }

        EventBus.getDefault().post(event)
    }

    /**
     * Pending callbacks are dropped without being called.
     */
    fun clear() {
        callbacks.clear()
    }

    fun hasPendingRequest55(): Boolean = callbacks.containsKey(55)
    fun sendWithCallback(flag: Int, callback: IMRequestBack2?) {
        sendEvent(flag, "", "", 0, callback)
    }

    fun sendWithDataAndCallback(flag: Int, data: Any?, callback: IMRequestBack2?) {
        sendEvent(flag, data, "", 0, callback)
    }

    fun sendWithDataMsgCallback(flag: Int, data: Any?, msg: String?, callback: IMRequestBack2?) {
        sendEvent(flag, data, msg, 0, callback)
    }
    fun sendMessage(flag: Int, msg: String?) {
        sendEvent(flag, "", msg, 0, null)
    }

    fun sendMessageWithCallback(flag: Int, msg: String?, callback: IMRequestBack2?) {
        sendEvent(flag, "", msg, 0, callback)
    }

    fun sendMessageWithData(flag: Int, msg: String?, data: Any?) {
        sendEvent(flag, data, msg, 0, null)
    }
}
