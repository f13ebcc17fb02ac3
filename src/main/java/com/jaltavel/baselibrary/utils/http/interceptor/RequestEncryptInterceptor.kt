/*
 * Encrypts outgoing parameters with XorBase64Cipher, but only for URLs starting with the value
 * from ActivityUtils.getCachedDeviceCode() that are not one of three reporting endpoints. For GET
 * and DELETE the query string is encrypted into a single data parameter. Other methods have their
 * body text encrypted and wrapped as JSON via TLCFNetRequest; multipart bodies are left alone. Any
 * failure during encryption falls back to sending the unchanged request.
 */
package com.jaltavel.baselibrary.utils.http.interceptor

import android.text.TextUtils
import app.media.ActivityUtils
import app.media.DebugLog
import app.media.XorBase64Cipher
import com.google.gson.Gson
import com.jaltavel.baselibrary.bean.TLCFNetRequest
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import java.io.IOException
import java.nio.charset.Charset
import java.util.Locale

class RequestEncryptInterceptor : Interceptor {
    private val headerBuilder = StringBuilder()
    /**
     * Logs each header as a [name:value] pair using a local StringBuilder, so nothing accumulates
     * between calls. Exceptions are printed, never rethrown.
     */
    private fun logHeader(request: Request) {
        try {
            val headers = request.headers
            headers.let {
                val i = it.size
                val headerBuilder = StringBuilder()
                for (j in 0 until i) {
                    headerBuilder.append("[" + it.name(j) + ":" + it.value(j) + "]")
                }
                val logs = headerBuilder.toString()
                if (logs.isNotEmpty()) {
                    DebugLog.info("请求体header--$logs")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var charset = Charset.forName("UTF-8")
        val method = request.method.lowercase(Locale.getDefault()).trim()
        val originalHttpUrl = request.url
        // Drops port and query, so the prefix and endpoint checks below see only scheme, host and
        // encoded path.
        val url = ("${originalHttpUrl.scheme}://${originalHttpUrl.host}${originalHttpUrl.encodedPath}").trim()
        val urlPath = ("${originalHttpUrl.scheme}://${originalHttpUrl.host}/").trim()
        val baseServer = ActivityUtils.getCachedDeviceCode()

        if (!url.startsWith(baseServer)) {
            return chain.proceed(request)
        }

        // 请求加密
        if (url.contains("statistic/reportUserBehavior") || url.contains("data-track/api/track/event") || url.contains("open_api/activation/report")) {
            return chain.proceed(request)
        }
        if (method == "get" || method == "delete") {
            // With no query there is nothing to encrypt, so the request goes out as is.
            if (request.url.query == null) {
                return chain.proceed(request)
            }
            try {
                // The whole raw query, e.g. a=1&b=2, is encrypted and becomes the only parameter,
                // data. It is appended to the path-only url, so all original parameters are
                // replaced.
                val requestURLString = "$url?data=" + String(
                    XorBase64Cipher.encrypt(
                        request.url.query?.toByteArray(),
                        "CIPHER_KEY_PLACEHOLDER"
                    ), Charsets.UTF_8
                )
                request = request.newBuilder().url(requestURLString).build()
            } catch (e: Exception) {
                e.printStackTrace()
                return chain.proceed(request)
            }
        } else {
            val body = request.body ?: return chain.proceed(request)
            val contentType: MediaType? = body.contentType()
            var paramsString = ""
            if (contentType != null) {
                // Charset stays UTF-8 unless the body's content type declares another.
                charset = contentType.charset(charset)
                val contentTypeStr = contentType.type.lowercase(Locale.getDefault())
                // Multipart uploads are sent unencrypted.
                if (contentTypeStr == "multipart") {
                    return chain.proceed(request)
                }
            }
            try {
                val buffer = Buffer()
                body.writeTo(buffer)
                DebugLog.info("请求前数据1$buffer")
                paramsString = buffer.readString(charset).trim()
                // Empty bodies skip encryption.
                if (TextUtils.isEmpty(paramsString)) {
                    return chain.proceed(request)
                }
                DebugLog.info("请求体字符串数据--$paramsString")
                // The body is decoded with its declared charset, but the cipher input is always
                // UTF-8 bytes.
                val bytes = paramsString.toByteArray(Charsets.UTF_8)
                val encrypt: ByteArray = XorBase64Cipher.encrypt(bytes, "CIPHER_KEY_PLACEHOLDER")
                val gson = Gson()
                val json: String = gson.toJson(TLCFNetRequest(String(encrypt, Charsets.UTF_8)))
                DebugLog.info("请求加密的 json 数据$json")
                // The wrapper body keeps the original content type.
                val newBody: RequestBody = RequestBody.create(contentType, json)
                val partBuilder = request.newBuilder()
                // Only POST and PUT receive the new body. Any other method keeps its original
                // body, but the rebuilt request is still sent.
                if (method == "post") {
                    partBuilder.post(newBody)
                } else if (method == "put") {
                    partBuilder.put(newBody)
                }
                request = partBuilder.build()
                logHeader(request)
            } catch (e: Exception) {
                DebugLog.info("请求异常--加密异常====》$e")
                return chain.proceed(request)
            }
        }
        return chain.proceed(request)
    }
}
