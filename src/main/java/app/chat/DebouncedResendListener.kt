/*
 * Resends an exchange-picture message when its failure indicator is tapped, and drops taps that
 * come too fast. Each accepted tap rebuilds a custom message from the stored JSON, wraps it with
 * the picture URL and passes the event to the holder's listener.
 */
package app.chat

import android.view.View
import android.widget.Checkable
import app.chat.message.MessageSender
import com.blankj.utilcode.util.LogUtils
import app.common.ViewUtils
import org.json.JSONObject
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLDCSendMessageEvent

/**
 * 交换图片失败重发，带防连点。
 */
internal class DebouncedResendListener(
    private val target: View,
    private val minIntervalMs: Long,
    private val jsonObject: JSONObject,
    private val pic: String,
    private val holder: ExchangePictureHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // The last click time is kept per target view, not per clicked view. With 800 ms, taps at
        // 1000 and 1500 ms act only once. Checkable targets skip the wait.
        if (now - ViewUtils.getLastClickTime(target) > minIntervalMs || target is Checkable) {
            ViewUtils.setLastClickTime(target, now)
            try {
                try {
                    val data = jsonObject.toString()
                    val customMessage = MessageSender.createCustomMessage(data)
                    val bean = TLCFMsgBean.createMsg(customMessage, true)
                    val event = TLDCSendMessageEvent(bean, pic, 5)
                    holder.listener?.onSendMessageEvent(event)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Throwable) {
                LogUtils.e("singleClick", e, false)
            }
        }
    }
}
