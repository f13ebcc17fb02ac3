/*
 * Holds systemMsgInfo, a string property delegated to a SharedPrefDelegate built from
 * "newSystemInfoData" and an empty string.
 */
package app.media

/**
 * 系统消息存储
 */
object SystemMsgStore {
    private val systemInfoDelegate = SharedPrefDelegate("newSystemInfoData", "")
    var systemMsgInfo: String by systemInfoDelegate
}
