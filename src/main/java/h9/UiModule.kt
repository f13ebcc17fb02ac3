package h9

import android.app.Activity
import android.app.Application
import android.util.Log
import i9.GlobalConfig
import java.lang.ref.WeakReference

/**
 * The UI module singleton: built once with the application and its config; the activity it was
 * set up from is held weakly.
 */
object UiModule {
    var application: Application? = null
        private set
    var config: GlobalConfig = GlobalConfig()
        private set
    private var activityRef: WeakReference<Activity>? = null

    fun init(application: Application, config: GlobalConfig, activity: Activity) {
        this.application = application
        this.config = config
        activityRef = WeakReference(activity)
        if (config.isDebug) Log.d("UiModule", "init from " + activity.javaClass.simpleName)
    }
}
