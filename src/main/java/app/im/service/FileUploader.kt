/*
 * Declares two upload styles: a suspending call that returns a String directly, and a callback
 * form that reports through ImageUploadCallback.
 */
package app.im.service

import android.app.Activity
import upload.ImageUploadCallback

interface FileUploader {

    suspend fun suspendUpload(
        filePath: String,
        folder: String,
        name: String?,
        type: Int,
        activity: Activity?,
        minFileSize: Long
    ): String

    fun upload(
        filePath: String,
        folder: String,
        name: String,
        type: Int,
        callback: ImageUploadCallback,
        activity: Activity?,
        minFileSize: Long
    )
}
