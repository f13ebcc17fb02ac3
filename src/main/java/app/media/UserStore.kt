/*
 * Exposes user and app settings as properties backed by preference delegates, each tied to a fixed
 * key with a default returned until a value is stored. Each property is delegated to its own
 * private delegate field. mUserId, mSex and forbidSendGift are declared val, so they can only be
 * read through this object.
 */
package app.media

import zyxd.ycm.live.utils.XPreference

object UserStore {

    private val timestampPref = SharedPrefDelegate("timestamp", 0L)
    var timestamp: Long by timestampPref

    /** 1 while the chat page shows the other user's video show. */
    private val videoShowSwitchPref = SharedPrefDelegate("videoShowSwitch", 1)
    var videoShowSwitch: Int by videoShowSwitchPref

    private val userIdPref = SharedPrefDelegate("user_id", 0L)
    /**
     * Reads 0 until a user id is stored under user_id.
     */
    val mUserId: Long by userIdPref

    private val sexPref = SharedPrefDelegate("sex", 0)
    val mSex: Int by sexPref

    private val inviteInfoPref = SharedPrefDelegate("inviteInfo", "")
    var inviteInfo: String by inviteInfoPref

    private val reRunKeyPref = SharedPrefDelegate("reRunKey", "")
    var reRunKey: String by reRunKeyPref

    private val channelKeyPref = SharedPrefDelegate("channelKey", "")
    var channelKey: String by channelKeyPref


    /**
     * These three go through XPreference (the same preference file as SharedPrefDelegate), each with
     * an empty string as initial value.
     */
    private val appOnFrontPagePref = XPreference("appOnFrontPage", "")
    var appOnFrontPage: String by appOnFrontPagePref


    private val appOnBackGroundPagePref = XPreference("appOnBackGroundPage", "")
    var appOnBackGroundPage: String by appOnBackGroundPagePref


    private val notifyCallingInfoPref = XPreference("notifyCallingInfo", "")
    var notifyCallingInfo: String by notifyCallingInfoPref

    private val loginStatePref = SharedPrefDelegate("loginState", false)
    /**
     * Reads false until a value has been written.
     */
    var loginState: Boolean by loginStatePref

    /** 心跳标记，退出登录时重置 */
    private val heartbeatEnabledPref = SharedPrefDelegate("heartbeatEnabled", false)
    var heartbeatEnabled: Boolean by heartbeatEnabledPref

    /**
     * Read-only here; it reads false by default.
     */
    private val forbidSendGiftPref = SharedPrefDelegate("forbidSendGift", false)
    val forbidSendGift: Boolean by forbidSendGiftPref
}
