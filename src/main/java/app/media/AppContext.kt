package app.media

import android.app.Application
import android.content.Context

/** The application and its context, as AppContextHolder holds them once the app has started. */
class AppContext {
    companion object {
        @JvmStatic
        fun getContextDelegate(): Context = AppContextHolder.context

        @JvmStatic
        fun getApplicationDelegate(): Application = AppContextHolder.application
    }
}
