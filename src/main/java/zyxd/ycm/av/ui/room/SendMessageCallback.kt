/*
 * Passes each successfully sent message to the activity when it is non-null. A null message is
 * ignored.
 */
package zyxd.ycm.av.ui.room

import im.MessageSendCallback

import com.tencent.imsdk.v2.V2TIMMessage

class SendMessageCallback(private val activity: FamilyLantaRenActivity) : MessageSendCallback {

    override fun onSuccess(msg: V2TIMMessage?) {
        if (msg == null) {
            return
        }
        activity.handleSentMessage(msg)
    }
}
