/*
 * Per-run update of an AnswerActivity call screen: each run adds one to the call's second count,
 * steps down any balance countdown, publishes the duration to AppConstants and the float windows,
 * and refreshes the on-screen timer. It reads and writes the activity's fields and views directly,
 * so it has to run on the main thread.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import app.helper.ActivityTracker
import app.home.FloatVideoWindow
import app.home.VoiceFloatWindow
import app.media.AppConstants
import app.media.ActivityUtils
import app.media.DebugLog

import zyxd.ycm.live.R

internal class TimerTickRunnable(private val activity: AnswerActivity) : Runnable {
    override fun run() {
        activity.second++
        
        val balanceLin = activity.findViewById<RelativeLayout>(R.id.call_balance_lin)
        val payIcon = activity.findViewById<TextView>(R.id.call_pay_icon)
        val timeTv = activity.findViewById<TextView>(R.id.tv_time)
        
        // The balance warning counts down one per run: with balanceTime 5 it shows "4s", and once
        // it reaches 0 both warning views are hidden on the next run.
        if (activity.balanceTime > 0) {
            activity.balanceTime--
            if (activity.isclosePay) {
                payIcon.visibility = View.VISIBLE
                balanceLin.visibility = View.GONE
                payIcon.text = activity.balanceTime.toString() + "s"
            } else {
                balanceLin.visibility = View.VISIBLE
                payIcon.visibility = View.GONE
                activity.findViewById<TextView>(R.id.call_balance_time).text = activity.balanceTime.toString() + "s"
                ActivityUtils.umengCountEvent(activity, "pop_bzyfztk_InVedioCall")
            }
        } else {
            balanceLin.visibility = View.GONE
            payIcon.visibility = View.GONE
        }
        
        FloatVideoWindow.checkLaunch(activity, 2)
        DebugLog.flowError("正在通话中：" + activity.second + "_" + ActivityTracker.isInBackground())
        AppConstants.isCalling = true
        activity.consumeTime = activity.second
        AppConstants.callDuration = activity.second
        
        // callType 1 and 3 use the voice timer label and, when shown, the voice float window;
        // other types use the video label.
        if (activity.callType == 1 || activity.callType == 3) {
            if (activity.showFloat) {
                VoiceFloatWindow.updateTime(activity.second)
            }
            activity.findViewById<TextView>(R.id.tv_sound_time).text = activity.mGiftUtils.formatTime(activity.second)
        } else {
            timeTv.text = activity.mGiftUtils.formatTime(activity.second)
        }
        
        // On every 60th second (60, 120, …) the rate line is rewritten: 0 coins per minute while
        // lastFreeTime is positive, otherwise payMoney; the null checks skip layouts without that
        // view.
        if (activity.second % 60 == 0) {
            if (activity.lastFreeTime > 0) {
                val connectPayRemind = activity.findViewById<TextView>(R.id.connect_pay_remind)
                if (connectPayRemind != null) {
                    connectPayRemind.text = "视频通话消耗0金币/分钟"
                }
            } else {
                val videoPayText = "视频通话消耗" + activity.payMoney + "金币/分钟"
                val connectPayRemind2 = activity.findViewById<TextView>(R.id.connect_pay_remind)
                if (connectPayRemind2 != null) {
                    connectPayRemind2.text = videoPayText
                }
            }
        }
    }
}
