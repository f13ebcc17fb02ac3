/*
 * Reports whether a message operation succeeded or failed.
 */
package app.chat.im

import com.tencent.imsdk.v2.V2TIMMessage

interface ImCallback {
    fun onSuccess(message: V2TIMMessage?)
    fun onFail(code: Int, msg: String?)
}
