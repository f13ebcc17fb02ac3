/*
 * Room audio event callbacks. Only onRemoteUsersChanged must be implemented; the others default to
 * doing nothing.
 */
package lantaren

import com.tencent.trtc.TRTCCloudDef

interface TrtcRoomListener {

    fun onUserStateChanged(userId: String, isListener: Int) {}

    fun onRemoteUsersChanged(uidList: List<String>)

    fun onUserVolumesChanged(uid: List<TRTCCloudDef.TRTCVolumeInfo>?) {}

    fun onMicEnabledChanged(enabled: Boolean) {}

    fun onSpeakerEnabledChanged(enabled: Boolean) {}
}
