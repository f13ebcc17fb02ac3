/*
 * On any response, whatever its result or code, deletes the guard message and has the holder send
 * a chatguard message to the same user.
 */
package app.chat

import com.tencent.imsdk.v2.MessageUtils
import com.jaltavel.baselibrary.callback.IMRequestBack2
import zyxd.fish.chat.data.bean.TLCFMsgBean

class GuardCancelCallback(
    private val data: TLCFMsgBean,
    private val holder: ChatGuardHolder,
    private val userId: String?
): IMRequestBack2 {
    override fun onBack(data: Any?, message: String?, code: Int, type: Int) {
        MessageUtils.deleteMessages(this.data)
        holder.sendChatGuard(userId)
    }
}
