/*
 * Open no-op ImageUploadCallback, so subclasses override only the callbacks they need.
 */
package zyxd.ycm.live.utils

import upload.ImageUploadCallback

/**
 * 只要关注成功后的回调即可就new这个实现类
 * */
open class SimpleUploadListener : ImageUploadCallback {

    override fun uploadSuccess(fileName: String, index: Int) {}
    override fun uploadProgress(progress: Long, index: Long) {}
    override fun uploadFail(errMsg: String) {}
}
