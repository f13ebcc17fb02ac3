/*
 * After a login or register request, collects every set-cookie header from the response. They are
 * parsed and stored through CookieHelper under the full URL and host; all other responses pass
 * through untouched.
 */
package com.jaltavel.baselibrary.utils.http.interceptor

import app.media.CookieHelper
import okhttp3.Interceptor
import okhttp3.Response

class SaveCookieInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val originalResponse = chain.proceed(request)
        val url = request.url.toString()
        val host = request.url.host
        // 登录或者注册的时候
        if ((url.contains("user/login") == true) || (url.contains("user/register") == true)) {
            val cookies = originalResponse.headers("set-cookie")
            if (cookies.isNotEmpty()) {
                val cookies = originalResponse.headers("set-cookie")
                CookieHelper.save(
                    url,
                    host,
                    CookieHelper.parse(cookies)
                )
            }
        }
        return originalResponse
    }
}
