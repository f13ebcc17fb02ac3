/*
 * Shows a dialog that offers the system airplane-mode settings, keeping one instance at most.
 * showNetworkDialog gets an Activity through ActivityHolder, dismisses any earlier dialog, and
 * builds a new one only when that Activity is alive. dismissDialog and getDialog act on the latest
 * instance.
 */
package ui.dialog

import android.app.Activity
import android.content.Intent
import app.helper.DialogManager
import app.media.ActivityHolder
import app.media.ActivityUtils
import com.jaltavel.baselibrary.R

class NetworkErrorDialogHelper {
    private var dialog: CommonDialog? = null
    private var activity: Activity? = null
    private val tipMessage = "无网络打开网络弹框"

    /**
     * Despite its name, this dismisses any current dialog and reports only whether the Activity is
     * alive; exceptions during dismissal are printed and ignored.
     */
    private fun checkNetworkAvailable(weakReferenceAct: Activity?): Boolean {
        try {
            dialog?.let {
                if (it.isShowing) DialogManager.getInstance().dismissSafely(dialog)
                dialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ActivityUtils.isActivityAlive(weakReferenceAct)
    }

    fun showNetworkDialog() {
        ActivityHolder.waitForActivity {
            activity = it
        }
        // activity is read right after waitForActivity returns, so it holds whatever the callback
        // has set by then, which may be null.
        if (checkNetworkAvailable(activity)) dialog =
            CommonDialog.CommonDialogBuilder(activity)
                .setLayout(R.layout.laiyuecom_dialog_style_7_layout)
                .setClickListener(R.id.dialogCancel) { dismissDialog() }
                .setClickListener(R.id.dialogSure) {
                    val intent = Intent("android.settings.AIRPLANE_MODE_SETTINGS")
                    activity?.startActivity(intent)
                }
                .build()
    }

    fun dismissDialog() = DialogManager.getInstance().dismissSafely(dialog)

    fun getDialog(): CommonDialog? = dialog
}
