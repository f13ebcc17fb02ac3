/*
 * Decrypts every successful response body with XorBase64Cipher, whatever the host, and replaces it
 * with the trimmed plain text. Two tracking endpoints are exempt and pass through as read. Error
 * status codes and decryption failures are reported to XExceptionHandle.handleException with the
 * HTTP code, and the response is returned either way.
 */
package com.jaltavel.baselibrary.utils.http.interceptor

import app.media.XorBase64Cipher
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.utils.http.exception.XExceptionHandle
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException
import java.net.ConnectException
import java.nio.charset.Charset

class ResponseDecryptInterceptor : Interceptor {
    companion object {
        const val TAG = "Response"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)

        //解密
        val originalHttpUrl = request.url
        val url = ("${originalHttpUrl.scheme}://${originalHttpUrl.host}${originalHttpUrl.encodedPath}").trim()

        LogUtils.e(TAG, "网络请求：$response")
        if (response.isSuccessful) {
            val body = response.body ?: run {
                LogUtils.e(TAG, "netError响应体为空")
                return response
            }
            try {
                val source = body.source()
                // Buffers the entire body, then reads a clone so the original source stays
                // unconsumed.
                source.request(Long.MAX_VALUE)
                val buffer = source.buffer
                val charSet: Charset = Charset.forName("UTF-8")
                val contentType = body.contentType()
                // UTF-8 unless the content type names another charset.
                val charset = contentType?.charset(charSet) ?: charSet
                val bodyString = buffer.clone().readString(charset)
                var decryptedString = ""
                if (
                    url.contains("statistic/reportUserBehavior") || url.contains("data-track/api/track/event")
                ) {
                    // Round-trips through UTF-8 bytes, leaving the text unchanged apart from the
                    // trim below.
                    decryptedString = String(bodyString.toByteArray(Charsets.UTF_8), Charsets.UTF_8)
                } else {
                    val decodedBytes: ByteArray =
                        XorBase64Cipher.decrypt(bodyString.toByteArray(Charsets.UTF_8), "CIPHER_KEY_PLACEHOLDER")
                    decryptedString = String(decodedBytes, Charsets.UTF_8)
                }
                LogUtils.i(TAG, "网络请求完成：$originalHttpUrl ${decryptedString.trim()}")
                val responseBody = ResponseBody.create(contentType, decryptedString.trim())
                response = response.newBuilder()
                    .body(responseBody)
                    .build()
            } catch (e: Exception) {
                // On failure the still-encrypted response is returned with its body intact,
                // because only the clone was read.
                LogUtils.e(TAG, "netError解密异常====》$e")
                XExceptionHandle.handleException(e, response.code)
                return response
            }
        } else {
            val statusCode = response.code
            LogUtils.e(TAG, "请求异常 状态码:$statusCode")
            // Non-2xx codes are reported as a ConnectException carrying the real status code, and
            // the response is still returned to the caller.
            XExceptionHandle.handleException(ConnectException(), statusCode)
        }
        return response
    }
}
