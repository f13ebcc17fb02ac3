/*
 * Handles an HTTP result holding red packet info: it passes the list to an optional callback
 * first, then asks the chat activity to refresh red packet status from the same list.
 */
package zyxd.fish.chat.ui

import com.jaltavel.baselibrary.bean.TLDCRedPacketInfo
import com.jaltavel.baselibrary.utils.http.XRequestBack

/* ===================== HTTP 回调 ===================== */

class FamilyListCallback(
    private val callback: ((MutableList<TLDCRedPacketInfo>) -> Unit)?,
    private val activity: FamilyChatActivity
) : XRequestBack() {

    override fun onSuccess(responseInfo: Any?, msg: String?, code: Int, requestType: Int) {
        super.onSuccess(responseInfo, msg, code, requestType)
        // An unchecked cast: a null or non-list response returns silently, so neither the callback
        // nor the status refresh runs.
        val packets = responseInfo as? MutableList<TLDCRedPacketInfo> ?: return
        callback?.invoke(packets)
        activity.refreshRedPacketStatusOf(packets)
    }
}
