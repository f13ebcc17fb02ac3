/*
 * Lazily builds one shared Retrofit and ApiServiceNew proxy and keeps both in this object's
 * fields. The first service() or createApis() call builds an OkHttpClient with the interceptor
 * chain, a disk cache and 60-second timeouts. It then builds a Retrofit whose base URL comes from
 * ActivityUtils.getCachedDeviceCode(). reset() drops the cached instances so the next call
 * rebuilds them.
 */
package com.jaltavel.baselibrary.utils.http

import android.util.Log

import app.common.None

import com.jaltavel.baselibrary.utils.http.api.ApiServiceNew
import com.jaltavel.baselibrary.utils.http.interceptor.ApiCodeInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.CacheInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.HeaderInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.RequestEncryptInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.ResponseDecryptInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.SaveCookieInterceptor
import com.jaltavel.baselibrary.utils.http.log.MyLogger

import java.io.File
import java.util.concurrent.TimeUnit

import app.media.AppConstants
import app.media.AppContext
import app.media.ActivityUtils
import app.media.DebugLog

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object XRetrofitHelper {
    private var retrofit: Retrofit? = null
    private var apiService: ApiServiceNew? = null
    private var diskCache: Cache? = null
    val VERIFY_HOST_NAME_ARRAY = arrayOf<String>()

    /**
     * Builds a new client on every read; only retrofitControl reads it, and only when creating a
     * Retrofit, so each Retrofit gets its own client.
     */
    private val okHttpClient: OkHttpClient
        get() {
        Log.e("homenamever", "---111")
        val builder = OkHttpClient().newBuilder()
        Log.e("homenamever", "---222")
        val logging= HttpLoggingInterceptor(MyLogger())
        logging.level = HttpLoggingInterceptor.Level.NONE
        val cacheFile = File(AppContext.getContextDelegate().cacheDir, "cache")
        // Created once and reused by every later client; the limit is 1024 * 1024 * 50 =
        // 52,428,800 bytes.
        val cache = diskCache ?: Cache(cacheFile, (1024 * 1024 * 50).toLong()).also { diskCache = it }
        val interceptors = None
        // OkHttp runs these interceptors on the request in the order added and on the response in
        // reverse order, so ResponseDecryptInterceptor handles the response before
        // ApiCodeInterceptor and HeaderInterceptor see it.
        builder.addInterceptor(logging)
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(ApiCodeInterceptor())
            .addInterceptor(RequestEncryptInterceptor())//按顺序加解密
            .addInterceptor(ResponseDecryptInterceptor())
            .addInterceptor(SaveCookieInterceptor())
            .addInterceptor(CacheInterceptor())
            .addInterceptor(BackendHost)
            .cache(cache)  //设置缓冲
            .connectTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true) //错误重连
        return builder.build()
    }

    private val retrofitControl: Retrofit
        get() {
            // Checked again inside the lock so callers that waited on it reuse the Retrofit the
            // first caller built instead of building another.
            if (retrofit == null) {
                synchronized(XRetrofitHelper::class.java) {
                    if (retrofit == null) {
                        DebugLog.info("重置网络请求")
                        retrofit = Retrofit.Builder()
                                .baseUrl(ActivityUtils.getCachedDeviceCode()) //设置服务器路径
                            .client(okHttpClient)
                                .addConverterFactory(GsonConverterFactory.create()) //主要响应实体类转换
                                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                                .build()
                    }
                }
            }
            return retrofit!!
        }

    // 重置网络请求
    fun reset() {
        // Clearing both fields makes the next service() call build a new Retrofit, which re-reads
        // the base URL from ActivityUtils.getCachedDeviceCode().
        apiService = null;
        retrofit = null;
        AppConstants.cachedKey = "";
    }

    /**
     * 用于获取接口服务
     */
    fun service(): ApiServiceNew {
        synchronized(XRetrofitHelper::class.java) {
            val apiService = apiService
            // If either instance is missing, both are cleared so the proxy always comes from a
            // newly built Retrofit, as happens after reset().
            if (apiService == null || retrofit == null) {
                retrofit = null
                this.apiService = null
                val newApiService = retrofitControl.create(ApiServiceNew::class.java)
                this.apiService = newApiService
                return newApiService
            }
            return apiService
        }
    }

    /**
     * Creates an uncached proxy on each call from the current Retrofit, building a new Retrofit
     * first if reset() cleared it.
     */
    fun <T> createApis(apis: Class<T>): T {
        return retrofitControl.create(apis)
    }
}
