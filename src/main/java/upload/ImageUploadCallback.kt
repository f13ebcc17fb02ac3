package upload

/**
 * Hears how a file upload (UploadUtils) goes: progress in bytes, then success with the stored
 * file name and the caller's index or file type, or failure with a message.
 */
interface ImageUploadCallback {

    fun uploadProgress(current: Long, total: Long)

    fun uploadSuccess(path: String, index: Int)

    fun uploadFail(message: String)
}
