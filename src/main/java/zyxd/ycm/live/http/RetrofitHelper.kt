/*
 * Lazily builds one Retrofit instance and one ApiService and keeps them for the app. getRetrofit
 * combines the base URL from AppConfig, Gson conversion, RxJava2 call adapters and the
 * OkHttpClient from getOkHttpClient, whose interceptors run in the order they are added. service()
 * and createApis both go through getRetrofit. reset() clears the cached Retrofit and ApiService,
 * together with the state in AppConstants, LiveApiService and XRetrofitHelper, so the next call
 * rebuilds everything and reads the base URL again.
 */
package zyxd.ycm.live.http

import android.util.Log

import com.jaltavel.baselibrary.utils.http.BackendHost
import com.jaltavel.baselibrary.utils.http.XRetrofitHelper
import com.jaltavel.baselibrary.utils.http.interceptor.ApiCodeInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.CacheInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.HeaderInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.RequestEncryptInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.ResponseDecryptInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.SaveCookieInterceptor
import com.jaltavel.baselibrary.utils.http.log.MyLogger

import java.io.File
import java.util.concurrent.TimeUnit

import app.home.AppConfig

import okhttp3.logging.HttpLoggingInterceptor

import app.media.AppConstants
import app.media.DebugLog

import app.net.LiveApiService

import okhttp3.Cache
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import app.media.AppContext
import zyxd.ycm.live.http.api.ApiService

object RetrofitHelper {
    val VERIFY_HOST_NAME_ARRAY: Array<String> = arrayOf()

    private fun getOkHttpClient(): OkHttpClient {

        Log.e("homenamever","---111")
        val builder: OkHttpClient.Builder = OkHttpClient().newBuilder()
        Log.e("homenamever","---222")

        val loggingInterceptor = HttpLoggingInterceptor(MyLogger())
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)

        val cacheFile = File(AppContext.getContextDelegate().cacheDir, "cache")
        // diskCache is stored apart from retrofit, so reset() leaves it in place and every rebuilt
        // client reuses the same Cache object on the same directory; 1024 * 1024 * 50 gives
        // 52,428,800 bytes as a Long.
        val cache = diskCache ?: Cache(cacheFile, 1024 * 1024 * 50.toLong()).also { diskCache = it } //50Mb 缓存的大小

        //超时时间
        val CONNECT_TIMEOUT = Pair<Long, TimeUnit>(60, TimeUnit.SECONDS)
        val READ_TIMEOUT = Pair<Long, TimeUnit>(60, TimeUnit.SECONDS)
        val WRITE_TIMEOUT = Pair<Long, TimeUnit>(60, TimeUnit.SECONDS)

        builder.addInterceptor(loggingInterceptor)
        builder.addInterceptor(HeaderInterceptor()) //添加header拦截器
        builder.addInterceptor(ApiCodeInterceptor())//接口状态码拦截
        builder.addInterceptor(RequestEncryptInterceptor())
        builder.addInterceptor(ResponseDecryptInterceptor())

        //缓存拦截
        builder.addInterceptor(SaveCookieInterceptor())
        builder.addInterceptor(CacheInterceptor())
        builder.addInterceptor(BackendHost)
        builder.cache(cache)

        builder.connectTimeout(CONNECT_TIMEOUT.first, CONNECT_TIMEOUT.second)
        builder.readTimeout(READ_TIMEOUT.first, READ_TIMEOUT.second)
        builder.writeTimeout(WRITE_TIMEOUT.first, WRITE_TIMEOUT.second)

        builder.retryOnConnectionFailure(true)

        return builder.build()
    }

    private var retrofit: Retrofit? = null

    private var diskCache: Cache? = null

    //得到Retrofit
    private fun getRetrofit(): Retrofit? {
        // The outer check skips the lock once Retrofit is built; the inner check stops two threads
        // that both saw null from each building one.
        if (retrofit == null) {
            synchronized(RetrofitHelper::class.java) {
                if (retrofit == null) {
                    DebugLog.info("重置网络请求")
                    retrofit = Retrofit.Builder()
                        .baseUrl(AppConfig.getBaseUrl())
                        .client(getOkHttpClient())
                        .addConverterFactory(GsonConverterFactory.create())//配置gson解析
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//配置RxJava
                        .build()
                }
            }
        }
        return retrofit
    }

    fun reset() {
        apiService = null
        retrofit = null
        AppConstants.httpState = ""
        LiveApiService.setApi(null);
        XRetrofitHelper.reset()
    }


    private var apiService: ApiService? = null

    fun service(): ApiService {
        synchronized(
            RetrofitHelper::class.java
        ) {
            // Both fields are cleared when either is missing, so apiService is always recreated
            // from a fresh Retrofit rather than kept from an older one.
            if (apiService == null || retrofit == null) {
                apiService = null
                retrofit = null
                // getRetrofit takes the same class lock again inside this block, which works
                // because JVM monitors are reentrant.
                apiService = getRetrofit()!!.create(ApiService::class.java)
            }
            return apiService as ApiService
        }
    }

    /**
     * Unlike service(), each call creates a new proxy and nothing is cached here.
     */
    fun <T> createApis(apis: Class<T>): T {
        return getRetrofit()!!.create(apis)
    }
}
