/*
 * Deletes the confirmed guard message only when the response result is a V2TIMMessage; a null or
 * other result leaves it in place.
 */
package app.chat

import com.tencent.imsdk.v2.MessageUtils
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.callback.IMRequestBack2
import zyxd.fish.chat.data.bean.TLCFMsgBean

class GuardDeleteCallback(private val data: TLCFMsgBean) : IMRequestBack2 {
    override fun onBack(result: Any?, desc: String?, code: Int, extra: Int) {
        result ?: return
        if (result !is V2TIMMessage) {
            return
        }
        MessageUtils.deleteMessages(data)
    }
}
