/*
 * Loading dialog with no dimming that loops an SVGA asset while it is shown.
 */
package ui.dialog

import android.app.Activity
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.R
import app.media.SvgaHelper

class SvgaLoadingDialog(activity: Activity) : BaseDialog(activity) {

    override fun getLayoutId(): Int = R.layout.laiyuecom_dialog_loading

    override fun isDimBackground(): Boolean {
        return true
    }

    override fun onViewCreated() {
        super.onViewCreated()
        this.setOnShowListener {
            // Playback starts on show, once the layout exists.
            SvgaHelper.playAssetLooping(findViewById<SVGAImageView>(R.id.myLoading), "loading.svga")
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The current SVGA playback is cleared when the window detaches.
        SvgaHelper.clearCurrent()
    }
}
