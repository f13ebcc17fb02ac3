package zyxd.fish.chat.data.bean

/**
 * The system command asking the app to upload its log of the last body.day days.
 */
data class TLDCSystemCMDUploadClientLog(
    val type: String?,
    val uid: String?,
    val body: Body?
) {
    data class Body(
        val day: Int
    )
}
