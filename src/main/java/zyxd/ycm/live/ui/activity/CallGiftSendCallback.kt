package zyxd.ycm.live.ui.activity

import com.tencent.imsdk.v2.V2TIMMessage
import org.greenrobot.eventbus.EventBus
import app.chat.im.ImFailCallback

/**
 * On success the sent gift message is posted to EventBus subscribers.
 */
class CallGiftSendCallback : ImFailCallback {
    override fun onSuccess(msg: V2TIMMessage?) {
        if (msg != null) EventBus.getDefault().post(msg)
    }
}
