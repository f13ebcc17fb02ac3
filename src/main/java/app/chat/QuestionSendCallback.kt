/*
 * Handles the reply to an option request from QaMsgProvider, first asking for a chat page refresh
 * whatever the code. Code 0 saves the message's custom info and disables the options, 5 sends
 * event 10, and anything else shows the returned message as a toast.
 */
package app.chat

import android.annotation.SuppressLint
import app.chat.im.ChatCallbackHub
import app.chat2.ChatUiHelper
import app.media.ActivityUtils
import app.media.ToastUtil
import com.jaltavel.baselibrary.callback.IMRequestBack2
import zyxd.fish.chat.data.bean.TLCFMsgBean

class QuestionSendCallback(
    private val bean: TLCFMsgBean,
    private val adapter: QaMsgProvider.QaOptionAdapter
) : IMRequestBack2 {
    /**
     * @param code  0成功，其他失败
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onBack(data: Any?, message: String?, code: Int, type: Int) {
        ActivityUtils.postChatPageRefresh()
        when (code) {
            0 -> {
                ChatUiHelper.saveCustomInfo(bean.imMessage)
                // Set before notifyDataSetChanged so every row rebinds disabled and grey.
                adapter.setClicked(true)
                adapter.notifyDataSetChanged()
            }
    
            5 -> {
                ChatCallbackHub.sendEvent(10)
            }
            else -> {
                ToastUtil.showMessage(message)
            }
        }
    }
}
