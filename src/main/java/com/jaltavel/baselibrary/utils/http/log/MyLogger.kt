package com.jaltavel.baselibrary.utils.http.log

import app.media.DebugLog
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Writes the HTTP log lines of the logging interceptor to the app's debug log.
 */
class MyLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        DebugLog.info(message)
    }
}
