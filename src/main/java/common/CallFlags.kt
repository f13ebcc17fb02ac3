package common

/**
 * State of the current 1:1 call, shared by the call page and the pages that look at it while it runs.
 */
object CallFlags {
    @JvmField var callPageOpen = false
    @JvmField var callPageCreated = false
    @JvmField var callPageResumed = false
    /** 0 while the call page is in front, 1 once it is stopped. */
    @JvmField var callPageState = 0
    @JvmField var callInBackground = false
    @JvmField var callInterrupted = false
    @JvmField var callAccepted = false
    /** 1 while a call page is shown, else 0. */
    @JvmField var inCallPage = 0
    @JvmField var inChatPage = false
    @JvmField var pendingFinish = false
    @JvmField var isHangUp = false
    @JvmField var hangupSource = 0
    @JvmField var callDuration = 0
    @JvmField var friendCameraClosed = false
    @JvmField var currentCallUserId = ""
    @JvmField var payUserId = 0L
}
