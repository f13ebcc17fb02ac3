package tracker

/**
 * TrackerPoint's settings: the upload mode code (UploadMode), real time unless set otherwise.
 */
class TrackerConfig {

    private var mode = UploadMode.REAL_TIME.getCode()

    fun setReportType(mode: Int): TrackerConfig {
        this.mode = mode
        return this
    }

    fun getMode(): Int = mode
}
