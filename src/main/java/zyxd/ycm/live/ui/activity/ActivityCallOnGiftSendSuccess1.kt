package zyxd.ycm.live.ui.activity

import com.tencent.imsdk.v2.V2TIMMessage
import event.MessageBus
import app.chat.im.ImFailCallback

/**
 * On success the sent gift message is posted to MessageBus subscribers.
 */
class ActivityCallOnGiftSendSuccess1 : ImFailCallback {
    override fun onSuccess(msg: V2TIMMessage) {
        MessageBus.getDefault().post(msg)
    }
}
