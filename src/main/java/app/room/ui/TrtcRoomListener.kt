/*
 * Reacts to the TRTC room's callbacks for a FamilyLantaRenActivity. A successful room entry
 * refreshes mic state. Custom command messages 1 to 4 reload the session, sync mic muting, take
 * the current user off the mic, or remove them from the room. Commands 2 to 4 parse their payload
 * with AuctionSeatBinder.parseRoomCmd and act on the current user only when the payload's userId
 * matches. Exceptions are caught and logged with the command id.
 */
package app.room.ui

import android.util.Log
import app.binding.FamilyLantaRenBinding
import app.media.ToastHelper
import app.util.RemarkNameCache
import auction.ui.AuctionSeatBinder
import com.tencent.trtc.TRTCCloudListener
import zyxd.ycm.av.ui.room.FamilyLantaRenActivity

class TrtcRoomListener(private val activity: FamilyLantaRenActivity) : TRTCCloudListener() {
    override fun onEnterRoom(result: Long) {
        // A negative result is an error code, so a failed entry leaves the mic state untouched.
        if (result >= 0) {
            activity.refreshMicState()
        }
    }

    override fun onRecvCustomCmdMsg(
        userId: String?,
        cmdID: Int,
        seq: Int,
        message: ByteArray?
    ) {
        // The returns in this block are non-local because runCatching is inline. An unparsable
        // payload therefore exits the whole method without a log entry.
        runCatching {
            when (cmdID) {
                1 -> {
                    activity.reloadSession()
                }

                // An admin command sets the seat's userInfo.micMuted, while any other command sets
                // the user's own muted flag. Only admin commands toast the target.
                2 -> { // 麦位禁麦
                    val optBean = AuctionSeatBinder.parseRoomCmd(message) ?: return
                    val existingUser =
                        activity.voiceUsers.find { it.userId == optBean.userId }
                    if (optBean.isAdminOpt()) {
                        if (RemarkNameCache.isCurrentUser(optBean.userId)) {
                            if (optBean.isMicMuted) {
                                ToastHelper.show("你已被管理员禁麦")
                            } else {
                                ToastHelper.show("你已被管理员解除禁麦")
                            }
                        }
                        existingUser?.userInfo?.micMuted = optBean.isMicMuted
                    } else {
                        existingUser?.muted = optBean.isMicMuted
                    }
                    // In the admin branch this still holds the user's own earlier mute.
                    val cacheMuted = existingUser?.muted == true
                    // 当前用户 同步麦的状态
                    if (RemarkNameCache.isCurrentUser(optBean.userId)) {
                        // The engine stays muted if either flag is set. For example, an admin
                        // unmute arriving while the user had self-muted gives false || true, so
                        // the mic remains muted.
                        activity.voiceEngine
                            .setMuted(optBean.isMicMuted == true || cacheMuted, false)
                        // 同时更新麦克风UI状态
                        activity.getViewBinding<FamilyLantaRenBinding>()
                            .bottomView
                            .setMicEnabled(optBean.isMicMuted == true || cacheMuted)
                    }
                    // 刷新UI
                    activity.refreshSeatInfo(existingUser)
                }

                3 -> { // 踢下麦
                    val optBean = AuctionSeatBinder.parseRoomCmd(message) ?: return
                    // Kicks aimed at other users are ignored here.
                    if (RemarkNameCache.isCurrentUser(optBean.userId)) {
                        activity.voiceEngine.leaveMic()
                        ToastHelper.show("你已被管理员抱下麦")
                    }
                }

                4 -> { // 踢出房间
                    val optBean = AuctionSeatBinder.parseRoomCmd(message) ?: return
                    if (RemarkNameCache.isCurrentUser(optBean.userId)) {
                        ToastHelper.show("你已被踢出房间")
                        // Room resources are released before the screen closes.
                        activity.release()
                        activity.finish()
                    }
                }
            }
        }.onFailure { Log.e("TrtcRoomListener", "custom cmd $cmdID failed", it) }
    }
}
