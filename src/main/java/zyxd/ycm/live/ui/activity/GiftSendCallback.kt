/*
 * IM send callback that reposts a successful message on the default EventBus; failures fall
 * through to the interface's handling.
 */
package zyxd.ycm.live.ui.activity

import app.chat.im.ImFailCallback
import com.tencent.imsdk.v2.V2TIMMessage
import org.greenrobot.eventbus.EventBus

class GiftSendCallback internal constructor() : ImFailCallback {
    override fun onSuccess(message: V2TIMMessage?) {
        EventBus.getDefault().post(message)
    }

    override fun onFail(code: Int, msg: String?) {
        super.onFail(code, msg)
    }

}
