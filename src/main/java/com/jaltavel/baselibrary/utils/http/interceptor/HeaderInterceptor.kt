/*
 * Adds common headers to every outgoing request: JSON content type, the stored user token, app
 * version, channel, OS release and device model. For a few matching paths it also sets a Cookie
 * header read from preferences keyed by the request host.
 */
package com.jaltavel.baselibrary.utils.http.interceptor

import app.media.ActivityUtils
import app.media.ChannelConfig2
import app.media.DebugLog
import app.media.PrefDelegate
import okhttp3.Interceptor
import zyxd.ycm.live.utils.XPreference
import okhttp3.Response
import java.io.IOException

class HeaderInterceptor : Interceptor {

    /**
     * Read through the XPreference delegate under key "user_token" with an empty-string default on
     * each access.
     */
    private var token by XPreference("user_token", "")

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val builder = originalRequest.newBuilder()
        builder.header("Content-type", "application/json; charset=utf-8")
            .addHeader("token", token)
            .addHeader("version", ActivityUtils.getAppVersionName())
            .addHeader("channel", ChannelConfig2.getChannel())
            .addHeader("osVersion", android.os.Build.VERSION.RELEASE)
            .addHeader("deviceType", android.os.Build.MODEL)
            .method(originalRequest.method, originalRequest.body)
        //自定义cookie
        val originalHttpUrl = originalRequest.url
        val host = originalHttpUrl.host
        val url = originalHttpUrl.toString()
        DebugLog.info("网络请求token$url")
        // Matching is a substring test on the full URL, so query text can match too. The Cookie is
        // only set when the host is non-empty and a stored value exists for it.
        if (host.isNotEmpty() && (url.contains("lg/collect") || url.contains("lg/uncollect") || url.contains(
                "article"
            ) || url.contains("lg/todo"))
        ) {
            val spDomain: String by PrefDelegate(host, "")
            if (spDomain.isNotEmpty()) {
                builder.header("Cookie", spDomain)
            }
        }
        return chain.proceed(builder.build())
    }
}
