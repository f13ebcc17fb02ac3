/*
 * On every broadcast it receives, this checks connectivity through ConnectivityHelper, passes the
 * result to both NetUtil.update and NetUtil.update2, and logs it; the intent's contents are not
 * read.
 */
package zyxd.ycm.live.event

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.media.ConnectivityHelper
import app.media.DebugLog

import zyxd.ycm.live.utils.NetUtil
import zyxd.ycm.live.utils.XPreference

class TLCFNetworkChangeReceiver : BroadcastReceiver() {
    private var hasNetwork: Boolean by XPreference("has_network", true)

    override fun onReceive(context: Context, intent: Intent) {

        val isConnected = ConnectivityHelper.isNetworkConnected(context)
        NetUtil.update(isConnected)
        NetUtil.update2(isConnected)
        DebugLog.flowError("网络状态变化：" + isConnected)
    }
}
