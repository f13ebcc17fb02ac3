/*
 * Runs one second of call bookkeeping on the UI thread. It refreshes the accept view and the float
 * window, counts the remaining balance time down, and advances the elapsed-second counter. It
 * copies that counter into the shared call flags and shows it in the voice or video timer label.
 * Every 60 seconds it also rewrites the per-minute price notice.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.helper.PhoneRingPlayer
import app.home.FloatVideoWindow
import app.home.VoiceFloatWindow
import app.media.AppConstants
import app.media.ActivityUtils
import app.media.DebugLog
import common.CallFlags
import zyxd.ycm.live.R

internal class CallTimerTick(private val activity: ActivityCall) : Runnable {
    override fun run() {
        activity.acceptView()
        FloatVideoWindow.checkLaunch(activity, 1)
        // balanceTime drops by one on each tick while it is positive, so a value of 3 becomes 2
        // and shows "2s". At zero or below, both balance widgets are hidden.
        if (activity.balanceTime > 0) {
            --activity.balanceTime
            // isclosePay picks which widget shows the countdown: the pay icon, or the balance bar,
            // which also logs an analytics event on every tick.
            if (activity.isclosePay) {
                activity.findViewById<TextView>(R.id.call_pay_icon).visibility = View.VISIBLE
                activity.findViewById<RelativeLayout>(R.id.call_balance_lin).visibility = View.GONE
                activity.findViewById<TextView>(R.id.call_pay_icon).text = "${activity.balanceTime}s"
            } else {
                activity.findViewById<RelativeLayout>(R.id.call_balance_lin).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.call_pay_icon).visibility = View.GONE
                activity.findViewById<TextView>(R.id.call_balance_time).text = "${activity.balanceTime}s"
                ActivityUtils.umengCountEvent(activity, "pop_bzyfztk_InVedioCall")
            }
        } else {
            activity.findViewById<RelativeLayout>(R.id.call_balance_lin).visibility = View.GONE
            activity.findViewById<TextView>(R.id.call_pay_icon).visibility = View.GONE
        }
        PhoneRingPlayer.getInstance().clearRinging()
        // Elapsed call seconds go up by one per tick and are copied to callDuration and
        // consumeTime.
        activity.second = ++activity.second
        DebugLog.flowError("通话计时开始了啊：" + activity.second)
        AppConstants.isCalling = true
        CallFlags.callDuration = activity.second
        activity.consumeTime = activity.second
        // videoType 1 or 3 uses the sound timer label and may update the voice float window; every
        // other type uses the video timer label.
        if (activity.videoType == 1 || activity.videoType == 3) { //语音时设置时间
            if (activity.showFloat) {
                VoiceFloatWindow.updateTime(activity.second)
            }
            activity.findViewById<TextView>(R.id.tv_sound_time).text = activity.mGiftUtils.formatTime(activity.second)
        } else {
            activity.findViewById<TextView>(R.id.tv_time).text = activity.mGiftUtils.formatTime(activity.second)
        }
        // At seconds 60, 120 and so on the notice is refreshed. If lastFreeTime is above zero it
        // shows a cost of zero, otherwise it shows soundnum as the price per minute.
        if (activity.second % 60 == 0) {
            // 有免费时长时显示0金币
            val priceContent = if (activity.lastFreeTime > 0) {
                "视频通话消耗0金币/分钟"
            } else {
                "视频通话消耗${activity.soundnum}金币/分钟"
            }
            val ctl = activity.findViewById<TextView>(R.id.connect_pay_remind_call)
            ctl?.text = priceContent
        }
    }

}
