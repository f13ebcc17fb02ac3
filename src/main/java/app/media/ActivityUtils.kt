package app.media

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import util.ViewUtils
import java.lang.reflect.InvocationTargetException

object ActivityUtils {

    private fun startActivityInternal(intent: Intent, context: Context, bundle: Bundle?) {
        // Only an Activity has a task to start into; from any other context Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        bundle?.let {
            context.startActivity(intent, bundle)
        } ?: run {
            context.startActivity(intent)
        }
    }

    fun replaceFragment(
        fragmentManager: FragmentManager,
        fragment: Fragment?,
        containerViewId: Int
    ) {
        val trans = fragmentManager.beginTransaction()
        // A null fragment adds nothing to the transaction.
        fragment?.let {
            trans.b(containerViewId, fragment)
            trans.h()
        }
    }

    fun createIntent(classname: String): Intent {
        val intent = Intent()
        intent.setClassName(ViewUtils.getPackageName(), classname)
        // NEW_TASK is always set, so this intent can be started from a non-Activity context.
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK )
        return intent
    }

    fun getContext(): Context {
        // With no unpaused activity this is the application context, so startActivityInternal adds
        // FLAG_ACTIVITY_NEW_TASK.
        return getCurrentActivity() ?: AppContext.contextDelegate
    }

    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    fun getCurrentActivity(): Activity? {
        var currentActivity: Activity? = null
        try {
            // Reads the private ActivityThread.mActivities map by reflection; the listed
            // reflection failures are logged and the method returns null.
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null)
            val activitiesField = activityThreadClass.getDeclaredField("mActivities")
            activitiesField.isAccessible = true
            val activities = activitiesField.get(activityThread) as Map<*, *>
            // Takes the first record whose paused flag is false; if several are unpaused, map
            // iteration order decides which one. Null when none is unpaused.
            for (activityRecord in activities.values) {
                val activityRecordClass: Class<*>? = activityRecord?.javaClass
                val pausedField = activityRecordClass?.getDeclaredField("paused")
                pausedField?.isAccessible = true
                if (pausedField != null && !pausedField.getBoolean(activityRecord)) {
                    val activityField = activityRecordClass!!.getDeclaredField("activity")
                    activityField.isAccessible = true
                    currentActivity = activityField[activityRecord] as? Activity
                    break
                }
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }
        return currentActivity
    }

    @JvmStatic
    fun startActivity(intent: Intent) {
        ActivityUtils.startActivityInternal(intent, ActivityUtils.getContext(), null)
    }

}
