/*
 * Loading dialog with no dimming, a spinning indicator and a cancel button, which posts every
 * dismissal to the default EventBus.
 */
package ui.dialog

import android.app.Activity
import android.view.View
import android.view.animation.AnimationUtils
import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.event.DismissLoadingEvent
import org.greenrobot.eventbus.EventBus

class CancelableLoadingDialog(activity: Activity) : BaseDialog(activity) {

    /**
     * Tag carried by the DismissLoadingEvent; it stays 0 unless setDismissCode is called before
     * dismissal.
     */
    private var dismissCode: Int = 0

    override fun getLayoutId(): Int = R.layout.laiyuecom_dialog_loading_cancel

    override fun isDimBackground(): Boolean {
        return true
    }

    fun setDismissCode(code: Int) {
        this.dismissCode = code
    }

    override fun onViewCreated() {
        super.onViewCreated()
        val context = context
        val rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_anim)
        val ivProgress = findViewById<View>(R.id.loadingIv)
        val tvCancel = findViewById<View>(R.id.cancelTv)

        // Rotation starts only once the dialog is shown and is cleared on dismissal.
        setOnShowListener {
            ivProgress?.startAnimation(rotateAnim)
        }

        // This fires for any dismissal, whether from the cancel button, the back key or code, so
        // the event alone does not show which one happened.
        setOnDismissListener {
            ivProgress?.clearAnimation()
            EventBus.getDefault().post(DismissLoadingEvent(dismissCode))
        }

        tvCancel?.setOnClickListener {
            dismiss()
        }
    }
}
