package im

import com.tencent.imsdk.v2.V2TIMMessage

/**
 * Hears that a message the user sent has been delivered, with the message as stored.
 */
fun interface MessageSendCallback {
    fun onSuccess(msg: V2TIMMessage?)
}
