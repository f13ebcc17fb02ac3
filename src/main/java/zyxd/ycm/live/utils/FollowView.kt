package zyxd.ycm.live.utils

/**
 * Told that following a user succeeded, with that user's id.
 */
interface FollowView {
    fun followOther(userId: Long)
}
