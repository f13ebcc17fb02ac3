/*
 * Data class where only roomId and optType take part in equals, hashCode and copy. The body
 * properties are left out of those.
 */
package zyxd.fish.chat.data.bean

data class TLCFAVCallBean(var roomId: Long, var optType: Int = 0) {
    var inviteUser = 0L
    var isGuestInvite = false
    var seatIndex = 0

    var businessID: String = "av_voice_call"
}
