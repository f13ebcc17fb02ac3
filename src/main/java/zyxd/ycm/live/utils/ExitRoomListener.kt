package zyxd.ycm.live.utils

/**
 * Told that the user confirmed leaving the call or room.
 */
interface ExitRoomListener {
    fun sureExitRoom()
}
