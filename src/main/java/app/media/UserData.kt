package app.media

/**
 * The signed-in user's id and sex, as AppConfig stores them.
 */
object UserData {
    val mUserId2: Long get() = AppConfig.mUserId2

    fun getMSex2(): Int = AppConfig.mSex2
}
