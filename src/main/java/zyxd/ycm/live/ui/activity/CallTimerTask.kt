/*
 * Each time the Timer fires, logs the elapsed seconds and posts one CallTimerTick to the UI
 * thread.
 */
package zyxd.ycm.live.ui.activity

import app.media.DebugLog
import java.util.TimerTask

class CallTimerTask(private val activity: ActivityCall) : TimerTask() {
    override fun run() {
        DebugLog.flowError("通话计时开始了啊xx：" + activity.second)
        activity.runOnUiThread(CallTimerTick(activity))
    }

}
