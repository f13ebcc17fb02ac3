/*
 * Receives a list of numeric user ids.
 */
package app.chat.im

interface UserIdListCallback {
    fun onIdsReceived(ids: List<Long>)
}
