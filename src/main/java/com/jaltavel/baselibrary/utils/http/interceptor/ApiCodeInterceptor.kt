/*
 * Reads each response body as JSON. If its "code" equals
 * XErrorCode.CODE_FAMILY_VOICE_ROOM_VERSION_LOW, it has the PageLauncher service open page 117,
 * passing the server's "msg" text or a built-in default message as extra.
 */
package com.jaltavel.baselibrary.utils.http.interceptor

import app.im.service.PageLauncher
import app.im.service.ServiceLocator
import com.jaltavel.baselibrary.utils.http.XErrorCode
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject

class ApiCodeInterceptor : Interceptor {
    
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val responseBody = response.body ?: return response

        val mediaType = responseBody.contentType()
        // string() consumes the one-shot body, so the response must be rebuilt at the end with a
        // new body that holds this same text and media type.
        val responseString = responseBody.string()
        // A body that is not JSON makes JSONObject throw here. The error is swallowed and the
        // response still goes out with its original text.
        try {
            val json = JSONObject(responseString)
            val apiCode = json.optInt("code", 0)
            if (apiCode == XErrorCode.CODE_FAMILY_VOICE_ROOM_VERSION_LOW) {
                val msg = json.optString("msg", "版本过低，请升级后重试")
                val pageLauncher = ServiceLocator.getService(PageLauncher::class.java)
                pageLauncher?.launchPageUrl(117, extra = msg)
            }
        } catch (e: Exception) {
        }
        
        val newResponseBody = ResponseBody.create(mediaType, responseString)
        return response.newBuilder().body(newResponseBody).build()
    }
}
