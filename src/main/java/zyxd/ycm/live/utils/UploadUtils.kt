/*
 * Uploads local files to Alibaba Cloud OSS and downloads gift animation files from it, and serves
 * as the app's FileUploader. Each public entry point first fills in the shared
 * ClientConfiguration. It then asks BannerConfigLoader for the OSS endpoint inside a GlobalScope
 * coroutine, builds a fresh OSSClient from that endpoint, and hands the client to one of the
 * private start methods. Those methods look up the bucket name and start an asynchronous put or
 * get. Results reach callers only through ImageUploadCallback, or through the String returned by
 * suspendUpload, which wraps upload and rebuilds the public URL from the same key layout
 * startUpload writes to.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import android.util.Log
import upload.ImageUploadCallback
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.jaltavel.baselibrary.callback.CallbackString
import app.media.AppConfig
import app.media.ActivityHolder
import app.media.ConnectivityHelper
import app.media.DebugLog
import app.media.ToastUtil
import app.media.ActivityUtils.isEmptyOrNullString
import app.media.ActivityUtils.resolveUrl
import app.home.AppConfig as UrlConfig
import app.request.BannerConfigLoader
import app.im.service.FileUploader
import app.im.service.ServiceLocator
import zyxd.ycm.live.data.CacheData
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object UploadUtils : FileUploader {
    private const val TAG = "UploadUtils"

    /**
     * Built once, when the object is first used, from the base URL plus a fixed auth path; every
     * OSSClient created here shares this one provider, so replacing it affects all later uploads
     * and downloads.
     */
    var credentialProvider: OSSCredentialProvider = OSSAuthCredentialsProvider("${UrlConfig.getBaseUrl()}core/getYiduiOssAuth")
    /**
     * Shared, mutable configuration passed to every new OSSClient; each entry point overwrites the
     * same four settings on it before building a client, so the values hold for all clients made
     * afterwards.
     */
    var conf: ClientConfiguration = ClientConfiguration()

    /**
     * Object key is destPath + userId + "_" + fileName, e.g. "avatar/" with 42 and "a.jpg" gives
     * "avatar/42_a.jpg". If the bucket name comes back empty or null, nothing is uploaded and the
     * listener is told it failed.
     */
    private fun startUpload(
        context: Activity,
        destPath: String,
        fileName: String,
        srcPath: String,
        oss: OSS,
        fileType: Int,
        listener: ImageUploadCallback,
        userId: Long
    ) {
        // The bucket name is fetched per userId, and everything below runs inside that callback;
        // building the request, the network check and the put all happen only after the lookup
        // answers.
        BannerConfigLoader.getInstance().loadBucketName(
            context,
            userId, CallbackString { result: String? ->
                if (!isEmptyOrNullString(result)) {
                    Log.i(TAG, "startUpload fileType = $fileType")
                    val put = PutObjectRequest(result, destPath + userId + "_" + fileName, srcPath)
                    DebugLog.info("startUpload BucketName:$result")
                    DebugLog.flowError("开始上传 3")
                    // 网络异常不传
                    if (!ConnectivityHelper.isNetworkConnected(context)) {
                        // The failure is reported after the request object is built but before any
                        // callbacks are attached or the put is started, so no progress or
                        // completion callback follows.
                        listener.uploadFail("网络异常")
                        return@CallbackString
                    }
                    put.progressCallback =
                        OSSProgressCallback { request: PutObjectRequest?, currentSize: Long, totalSize: Long ->
                            DebugLog.info("currentSize: $currentSize totalSize: $totalSize")
                            DebugLog.flowError("开始上传 size:$currentSize")
                            // Only fileType 1 and 2 forward progress to the listener; for example,
                            // fileType 3 gets just the final uploadSuccess or uploadFail.
                            if (fileType == 2) {
                                DebugLog.info("进度条")
                                listener.uploadProgress(currentSize, totalSize)
                            }
                            if (fileType == 1) {
                                listener.uploadProgress(currentSize, totalSize)
                            }
                        }
                    DebugLog.info("start task")
                    // asyncPutObject returns at once; the outcome arrives later through exactly
                    // one of the two overrides below.
                    oss.asyncPutObject(put,
                        object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
                                // Success is reported only after OSS confirms the put, unlike
                                // startUpload3.
                                listener.uploadSuccess(fileName, fileType)
                                DebugLog.flowError("开始上传 onSuccess")

                                DebugLog.info("UploadSuccess fileType = $fileType")
                                DebugLog.info(result.eTag)
                                DebugLog.infoTagged(TAG, result.requestId)
                            }

                            override fun onFailure(
                                request: PutObjectRequest?,
                                clientExcepion: ClientException?,
                                serviceException: ServiceException?
                            ) {
                                DebugLog.flowError("开始上传 onFailure")
                                DebugLog.info("上传失败----->" + clientExcepion?.message)
                                clientExcepion?.printStackTrace()
                                val error = serviceException?.rawMessage ?: "网络异常"
                                // The caller receives the service's raw message, or a network
                                // notice without one; the client exception is only logged.
                                listener.uploadFail(error)
                                // The four service fields are logged only for a service-side
                                // error; a purely client-side failure leaves just the stack trace
                                // above.
                                if (serviceException != null) {
                                    Log.e(TAG, serviceException.errorCode)
                                    Log.e(TAG, serviceException.requestId)
                                    Log.e(TAG, serviceException.hostId)
                                    Log.e(TAG, serviceException.rawMessage)
                                }
                            }
                        })
                } else {
                    listener.uploadFail("图片上传失败")
                }
            })
    }

    /**
     * Same flow as startUpload, but the object key omits the user id, so "avatar/" with "a.jpg"
     * gives "avatar/a.jpg". There is no network check before the put, and progress is forwarded
     * only for fileType 2. The userId still selects the bucket through loadBucketName.
     */
    private fun startUpload2(
        context: Activity,
        destPath: String,
        fileName: String,
        srcPath: String,
        oss: OSS,
        fileType: Int,
        listener: ImageUploadCallback,
        userId: Long
    ) {
        Log.i(TAG, "startUpload fileType = $fileType")
        BannerConfigLoader.getInstance().loadBucketName(
            context,
            userId, CallbackString { result: String? ->
                if (!isEmptyOrNullString(result)) {
                    val put = PutObjectRequest(result, destPath + fileName, srcPath)
                    DebugLog.info("startUpload2 BucketName:$result")
                    put.progressCallback =
                        OSSProgressCallback { request: PutObjectRequest?, currentSize: Long, totalSize: Long ->
                            DebugLog.info("currentSize: $currentSize totalSize: $totalSize")
                            if (fileType == 2) {
                                DebugLog.info("进度条")
                                listener.uploadProgress(currentSize, totalSize)
                            }
                        }
                    DebugLog.info("start task")
                    oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                        override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
                            // Success is reported only after OSS confirms the put.
                            DebugLog.info("上传成功")
                            listener.uploadSuccess(fileName, fileType)
                            DebugLog.info("UploadSuccess fileType = $fileType")
                            DebugLog.info(result.eTag)
                            DebugLog.infoTagged(TAG, result.requestId)
                        }

                        override fun onFailure(
                            request: PutObjectRequest?,
                            clientExcepion: ClientException?,
                            serviceException: ServiceException?
                        ) {
                            DebugLog.info("上传失败----->" + clientExcepion?.message)
                            clientExcepion?.printStackTrace()
                            val error = serviceException?.rawMessage ?: "网络异常"
                            listener.uploadFail(error)
                            if (serviceException != null) {
                                Log.e(TAG, serviceException.errorCode)
                                Log.e(TAG, serviceException.requestId)
                                Log.e(TAG, serviceException.hostId)
                                Log.e(TAG, serviceException.rawMessage)
                            }
                        }
                    })
                }
            })
    }

    /**
     * Uses the same userId-prefixed key as startUpload but decides success from progress reports
     * instead of the put's completion. The listener hears uploadSuccess as soon as the bytes sent
     * equal the total, and it hears uploadFail from onFailure or from a progress report with no
     * positive total.
     */
    private fun startUpload3(
        context: Activity,
        destPath: String,
        fileName: String,
        srcPath: String,
        oss: OSS,
        fileType: Int,
        listener: ImageUploadCallback,
        userId: Long
    ) {
        Log.i(TAG, "startUpload fileType = $fileType")
        BannerConfigLoader.getInstance().loadBucketName(
            context,
            userId, CallbackString { result: String? ->
                if (!isEmptyOrNullString(result)) {
                    val put = PutObjectRequest(result, destPath + userId + "_" + fileName, srcPath)
                    DebugLog.info("startUpload3 BucketName:$result")
                    put.progressCallback =
                        OSSProgressCallback { request: PutObjectRequest?, currentSize: Long, totalSize: Long ->
                            DebugLog.info("currentSize: $currentSize totalSize: $totalSize")
                            if (fileType == 2) {
                                DebugLog.info("进度条")
                                listener.uploadProgress(currentSize, totalSize)
                            }
                            // With totalSize 1000, reports of 400 and then 1000 give one
                            // uploadSuccess, on the second report. A report with totalSize 0 calls
                            // uploadFail each time such a report arrives.
                            if (totalSize > 0) {
                                if (currentSize == totalSize) {
                                    DebugLog.info("上传成功")
                                    listener.uploadSuccess(fileName, fileType)
                                }
                            } else {
                                listener.uploadFail("图片上传失败")
                            }
                        }
                    DebugLog.info("start task")
                    oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                        // Only logs, because the listener was already told of success from the
                        // progress callback.
                        override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult) {
                            DebugLog.info("UploadSuccess fileType = $fileType")
                            DebugLog.info(result.eTag)
                            DebugLog.infoTagged(TAG, result.requestId)
                        }

                        override fun onFailure(
                            request: PutObjectRequest?,
                            clientExcepion: ClientException?,
                            serviceException: ServiceException?
                        ) {
                            DebugLog.info("上传失败----->" + clientExcepion?.message)
                            clientExcepion?.printStackTrace()
                            val error = serviceException?.rawMessage ?: "网络异常"
                            listener.uploadFail(error)
                            if (serviceException != null) {
                                Log.e(TAG, serviceException.errorCode)
                                Log.e(TAG, serviceException.requestId)
                                Log.e(TAG, serviceException.hostId)
                                Log.e(TAG, serviceException.rawMessage)
                            }
                        }
                    })
                }
            })
    }

    /**
     * Fetches gift animation number index into the app's private storage. For example, index 7
     * reads "gift/7.svga" from the bucket and writes filesDir/gift/7.svga. The endpoint and bucket
     * are looked up with id 0, not a user id. Nothing is returned or reported to the caller;
     * failures are only logged.
     */
    fun download(context: Activity, index: Int) {
        conf.connectionTimeout = 15 * 1000 // 连接超时
        conf.socketTimeout = 15 * 1000 // socket超时
        conf.maxConcurrentRequest = 5 // 最大并发请求数
        conf.maxErrorRetry = 2 // 失败后最大重试次数
        // The endpoint lookup starts inside a GlobalScope coroutine, so download returns before
        // any network work is done and is not tied to the activity's lifetime.
        GlobalScope.launch {
            BannerConfigLoader.getInstance().loadOssEndPoint(
                context,
                0, CallbackString { result: String? ->
                    if (!isEmptyOrNullString(result)) {
                        // A new client is built for each download, using the shared credential
                        // provider and the configuration just set.
                        val client = OSSClient(context, result, credentialProvider, conf)
                        downloadSvgaFile(client, context, index)
                    }
                })
        }
    }

    /**
     * Reads the whole object into memory and then writes it to disk. The file is written only if
     * every byte of the reported length was read.
     */
    private fun downloadSvgaFile(oss: OSS, context: Activity, index: Int) {
        BannerConfigLoader.getInstance().loadBucketName(
            context,
            0,
            CallbackString { result: String? ->
                if (!isEmptyOrNullString(result)) {
                    DebugLog.info("downloadSvgaFile BucketName:$result")
                    // The key is built from the index alone, e.g. 12 gives "gift/12.svga".
                    val get =
                        GetObjectRequest(result, "gift/" + index + ".svga")
                    oss.asyncGetObject(
                        get,
                        object : OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
                            override fun onSuccess(request: GetObjectRequest?, result: GetObjectResult?) {
                                Log.i("downloadSvgaFile", "onSuccess=" + context.filesDir.absolutePath)
                                // The buffer is sized from the response's content length, so the
                                // whole file is held in memory at once; toInt() is applied to the
                                // Long length.
                                val len = result!!.contentLength
                                val bytes = ByteArray(len.toInt())
                                var bufferLength = 0
                                // A single read may return fewer bytes than asked, so reading
                                // repeats until len bytes are filled. A failed read is logged and
                                // ends the download.
                                while (bufferLength < len) {
                                    try {
                                        val count =
                                            result.objectContent.read(bytes, bufferLength, len.toInt() - bufferLength)
                                        // A negative count means the stream ended early; the loop
                                        // stops with bufferLength still short of len.
                                        if (count < 0) break
                                        bufferLength += count
                                    } catch (e: java.lang.Exception) {
                                        OSSLog.logInfo(e.toString())
                                        break
                                    }
                                }
                                try {
                                    result.objectContent.close()
                                } catch (e: java.lang.Exception) {
                                    OSSLog.logInfo(e.toString())
                                }
                                // A short or failed read ends here, so no partial file is written
                                // and any existing copy stays untouched.
                                if (bufferLength < len) return
                                val separator = File.separator
                                val file = File(
                                    context.filesDir.absolutePath + separator + "gift"
                                )
                                // mkdir creates only the single "gift" level under filesDir; its
                                // return value is not checked, and a failure shows up later as an
                                // exception from FileOutputStream.
                                if (!file.exists()) {
                                    file.mkdir()
                                    Log.i("downloadSvgaFile", "创建文件夹" + file.absolutePath)
                                }
                                try {
                                    val fileOutputStream = FileOutputStream(
                                        file.absolutePath + separator + index + ".svga"
                                    )
                                    // use closes the stream even if write throws; the exception is
                                    // then caught below and only logged.
                                    fileOutputStream.use { it.write(bytes) }
                                } catch (e: java.lang.Exception) {
                                    OSSLog.logInfo(e.toString())
                                }
                            }

                            override fun onFailure(
                                request: GetObjectRequest?,
                                clientException: ClientException?,
                                serviceException: ServiceException?
                            ) {
                                // Download failures are only logged; nothing is retried here
                                // beyond the client's own maxErrorRetry setting.
                                Log.i("downloadSvgaFile", "onFailure=" + serviceException?.message)
                            }
                        })
                }
            })
    }

    /**
     * Registers this object with ServiceLocator under the FileUploader interface, so code that
     * looks that interface up reaches the upload methods here.
     */
    fun registerService() {
        ServiceLocator.registerService(FileUploader::class.java, this)
    }

    /**
     * Turns the callback-based upload into a suspending call that returns the file's URL. The URL
     * is built with resolveUrl from destPath + userId + "_" + fileName, the same key startUpload
     * uses. For example, "avatar/", 42 and "a.jpg" resolve "avatar/42_a.jpg". Progress is ignored,
     * and a failure shows a toast and is thrown as a RuntimeException carrying the message.
     */
    override suspend fun suspendUpload(
        destPath: String,
        fileName: String,
        srcPath: String?,
        fileType: Int,
        activity: Activity?,
        userId: Long
    ): String =suspendCancellableCoroutine { cont ->
        // 没有本地文件时直接返回空地址
        if (srcPath == null || srcPath.isEmpty()) {
            // An empty result lets callers treat a missing local file as having no URL instead of
            // as an error.
            cont.resume("")
        } else {
            upload(destPath, fileName, srcPath, fileType, object : ImageUploadCallback {
                override fun uploadProgress(currentSize: Long, totalSize: Long) {}

                override fun uploadSuccess(fileName: String, fileType: Int) {
                    // The isActive check ignores a callback that arrives after the coroutine was
                    // cancelled or already resumed, since resuming twice would throw.
                    if (cont.isActive) {
                        // The URL is built from the same userId argument as the stored key.
                        cont.resume((resolveUrl("$destPath${userId}_$fileName")))
                    }
                }

                override fun uploadFail(errMsg: String) {
                    // The toast appears even when the coroutine is no longer active and the
                    // exception is dropped.
                    ToastUtil.showMessage("上传失败：$errMsg")
                    if (cont.isActive) {
                        cont.resumeWithException(RuntimeException(errMsg))
                    }
                }

            }, activity, userId)
        }
    }

    /**
     * Main upload path: it checks the activity, configures the client, loads the endpoint for
     * userId, and then runs startUpload. Every early exit shown here calls uploadFail, so the
     * listener hears either progress followed by success, or a failure message.
     */
    override fun upload(
        destPath: String,
        fileName: String,
        srcPath: String,
        fileType: Int,
        listener: ImageUploadCallback,
        context: Activity?,
        userId: Long
    ) {
        // With no activity, the request is dropped and the listener is told it failed.
        if (context == null) {
            listener.uploadFail("图片上传失败")
            return
        }
        // 15 * 1000 gives 15000 ms for both timeouts; these values are written into the shared
        // conf on every call, before the client below reads it.
        conf.connectionTimeout = 15 * 1000 // 连接超时
        conf.socketTimeout = 15 * 1000 // socket超时
        conf.maxConcurrentRequest = 5 // 最大并发请求数
        conf.maxErrorRetry = 2 // 失败后最大重试次数

        // The endpoint lookup runs from a GlobalScope coroutine, so upload returns immediately and
        // all results arrive through the listener.
        GlobalScope.launch {
            BannerConfigLoader.getInstance().loadOssEndPoint(
                context,
                userId, CallbackString { result: String? ->
                    DebugLog.flowError("开始上传 1")
                    // An empty or null endpoint ends the flow with a failure to the listener.
                    if (!isEmptyOrNullString(result)) {
                        DebugLog.flowError("开始上传 2")
                        // A new OSSClient is created for every upload from the endpoint just
                        // returned; clients are not cached or reused.
                        val client = OSSClient(context, result, credentialProvider, conf)
                        DebugLog.flowError("当前上传的图片的路径 上传成功：$result")
                        startUpload(context, destPath, fileName, srcPath, client, fileType, listener, userId)
                    } else {
                        listener.uploadFail("图片上传失败")
                    }
                })
        }
    }

    /** Uploads from the screen on top, under the logged-in user's id (web pages' uploads). */
    fun upload(destPath: String, fileName: String, srcPath: String, fileType: Int, listener: ImageUploadCallback) =
        upload(destPath, fileName, srcPath, fileType, listener, ActivityHolder.getTopActivity(), CacheData.mUserId)

    /**
     * Variant of upload with a non-null activity that hands off to startUpload2, so the stored key
     * has no user id prefix. There is no uploadFail call here when the endpoint is empty or null.
     */
    fun upload2(
        destPath: String,
        fileName: String,
        srcPath: String,
        fileType: Int,
        listener: ImageUploadCallback,
        context: Activity,
        userId: Long
    ) {
        conf.connectionTimeout = 15 * 1000 // 连接超时
        conf.socketTimeout = 15 * 1000 // socket超时
        conf.maxConcurrentRequest = 5 // 最大并发请求数
        conf.maxErrorRetry = 2 // 失败后最大重试次数

        GlobalScope.launch {
            BannerConfigLoader.getInstance().loadOssEndPoint(
                context,
                userId, CallbackString { result: String? ->
                    if (!isEmptyOrNullString(result)) {
                        val client = OSSClient(context, result, credentialProvider, conf)
                        startUpload2(context, destPath, fileName, srcPath, client, fileType, listener, userId)
                    }
                })
        }
    }

    /**
     * Variant of upload with a non-null activity that hands off to startUpload3, where success is
     * judged from the progress callback. Its endpoint handling matches upload2.
     */
    fun upload3(
        destPath: String,
        fileName: String,
        srcPath: String,
        fileType: Int,
        listener: ImageUploadCallback,
        context: Activity,
        userId: Long
    ) {
        conf.connectionTimeout = 15 * 1000 // 连接超时
        conf.socketTimeout = 15 * 1000 // socket超时
        conf.maxConcurrentRequest = 5 // 最大并发请求数
        conf.maxErrorRetry = 2 // 失败后最大重试次数

        GlobalScope.launch {
            BannerConfigLoader.getInstance().loadOssEndPoint(
                context,
                userId, CallbackString { result: String? ->
                    if (!isEmptyOrNullString(result)) {
                        val client = OSSClient(context, result, credentialProvider, conf)
                        startUpload3(context, destPath, fileName, srcPath, client, fileType, listener, userId)
                    }
                })
        }
    }
}
