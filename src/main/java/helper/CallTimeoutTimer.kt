package helper

import android.app.Activity
import app.media.ActivityHolder
import common.CallFlags
import event.CallStatusEvent
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

/**
 * Gives an outgoing call a time to be answered: when it passes unanswered while the call page is still
 * open, the page hears status 4 (not answered in time).
 */
class CallTimeoutTimer private constructor() {
    private var page: WeakReference<Activity>? = null
    private val timeout = Runnable {
        val activity = page?.get()
        if (activity != null && !activity.isFinishing && !CallFlags.callAccepted) {
            EventBus.getDefault().post(CallStatusEvent(4, ""))
        }
    }

    fun start(activity: Activity, seconds: Int) {
        cancel()
        page = WeakReference(activity)
        ActivityHolder.mainHandler.postDelayed(timeout, seconds * 1000L)
    }

    fun cancel() {
        ActivityHolder.mainHandler.removeCallbacks(timeout)
        page = null
    }

    companion object {
        private val timer by lazy { CallTimeoutTimer() }

        @JvmStatic
        fun getInstance(): CallTimeoutTimer = timer
    }
}
