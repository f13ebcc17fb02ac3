package app.chat

import app.chat.im.ImFailCallback
import com.tencent.imsdk.v2.V2TIMMessage
import hi.c_2

class GuardSendCallback: ImFailCallback {
    /**
     * Only success is overridden; the sent message is passed on unchanged.
     */
    override fun onSuccess(t: V2TIMMessage) {
        c_2.c().l(t)
    }
}
