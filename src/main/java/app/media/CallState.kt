package app.media

/** Whether IM messages should reach the call page: only while a call is in progress. */
object CallState {
    val ignoreCallMessage: Boolean
        get() = !AppConstants.isInCall
}
