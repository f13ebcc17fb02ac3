/*
 * On every tick, whatever the flag, it unregisters the one-second counter key and dismisses the
 * activity's speak dialog if there is one.
 */
package zyxd.fish.chat.base

import app.media.PeriodicCounter
import app.timer.TimerHelper

class TimerCallback(private val activity: BaseChatActivity) : TimerHelper.TimeListener {
    override fun onTick(flag: Boolean) {
        PeriodicCounter.unregister("key_time_1s_event")
        BaseChatActivity.getSpeakDialog(this.activity)?.dismiss()
    }
}
