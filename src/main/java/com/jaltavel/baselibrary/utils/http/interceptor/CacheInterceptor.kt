/*
 * Chooses between cache and network by connectivity. When offline, the request is forced to use
 * only OkHttp's cache. The response's Cache-Control is then rewritten: online results get
 * max-age=0, so they are not reused fresh. Offline results may be served up to 2,419,200 seconds
 * stale (60*60*24*28, i.e. 28 days).
 */
package com.jaltavel.baselibrary.utils.http.interceptor

import app.media.AppContext
import app.media.ConnectivityHelper
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class CacheInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (!ConnectivityHelper.checkNetworkConnected(AppContext.getContextDelegate())) {
            request = request.newBuilder()
                .cacheControl(CacheControl.FORCE_CACHE) //表示只使用缓存
                .build()
        }
        var originalResponse = chain.proceed(request)
        // Connectivity is checked again after proceed, so the rewritten header reflects the state
        // when the response arrives, not when the request was sent.
        if (ConnectivityHelper.checkNetworkConnected(AppContext.getContextDelegate())) {
            val maxAge = 0
            originalResponse = originalResponse.newBuilder()
                .header("Cache-Control", "public, max-age=$maxAge")
                .removeHeader("Retrofit")
                .build()
        } else {
            val maxStale = 60 * 60 * 24 * 28
            originalResponse = originalResponse.newBuilder()
                .header("Cache-Control", "public, only-if-cached, max-stale=$maxStale")
                .removeHeader("nyn")
                .build()
        }
        return originalResponse
    }
}
