package tracker

/**
 * When TrackerPoint sends its events: each one at once, or gathered until the next minute.
 */
enum class UploadMode(private val code: Int) {
    REAL_TIME(1),
    NEXT_KNOWN_MINUTER(2);

    fun getCode(): Int = code
}
