/*
 * Callback contract through which MicInviteManager passes parsed voice-call invitations to
 * subscribers.
 */
package lantaren

import zyxd.fish.chat.data.bean.TLCFAVCallBean

interface AvCallListener {

    fun onAvCall(bean: TLCFAVCallBean)
}
