package callui

import android.app.AlertDialog
import app.media.ActivityHolder
import zyxd.ycm.live.data.CacheData

/**
 * The reminder shown before gifts are chosen in a call the server flags for it: the user goes on to the
 * gifts or turns the reminder off for good (CacheData.forbidSendGift).
 */
object PayWarnDialog {
    @JvmStatic
    fun show(onContinue: () -> Unit) {
        val activity = ActivityHolder.getFragmentActivity()
        if (activity == null || activity.isFinishing) return onContinue()
        AlertDialog.Builder(activity)
            .setMessage("送礼物会消耗金币，请谨慎操作，谨防诈骗")
            .setPositiveButton("继续送礼") { _, _ -> onContinue() }
            .setNeutralButton("不再提醒") { _, _ ->
                CacheData.forbidSendGift = true
                onContinue()
            }
            .setNegativeButton("取消", null)
            .show()
    }
}
