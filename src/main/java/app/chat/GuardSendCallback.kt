/*
 * Posts a successfully sent guard message to the default EventBus; null posts nothing.
 */
package app.chat

import app.chat.im.ImFailCallback
import com.tencent.imsdk.v2.V2TIMMessage
import org.greenrobot.eventbus.EventBus

class GuardSendCallback: ImFailCallback {
    override fun onSuccess(t: V2TIMMessage?) {
        t?.let { EventBus.getDefault().post(it) }
    }
}
