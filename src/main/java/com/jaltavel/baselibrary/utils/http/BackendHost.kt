package com.jaltavel.baselibrary.utils.http

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Points the app's hosts at a stand-in backend. When the system property `app.backend` (or the
 * environment variable `APP_BACKEND`) holds a base URL such as http://127.0.0.1:8080, scheme, host
 * and port of every request are replaced by it; path and query stay. Unset, nothing changes.
 * Read at each request, so a setting made after start (as tests do) takes effect.
 * As the last interceptor, the others still see the hosts as the code writes them.
 */
object BackendHost : Interceptor {
    private val backend get() = (System.getProperty("app.backend") ?: System.getenv("APP_BACKEND"))?.toHttpUrlOrNull()

    private fun redirect(url: HttpUrl): HttpUrl =
        backend?.let { url.newBuilder().scheme(it.scheme).host(it.host).port(it.port).build() } ?: url

    @JvmStatic
    fun redirect(url: String): String = url.toHttpUrlOrNull()?.let { redirect(it).toString() } ?: url

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return chain.proceed(request.newBuilder().url(redirect(request.url)).build())
    }
}
