/*
 * Shows a sheet that drops in from the top when a voice room ends. It offers three options, and
 * their taps reach the host activity as mic seat indices 0, 1 and 2. Each option waits 800 ms
 * between accepted taps, and the first option is shown only when showCancel is true.
 */
package zyxd.ycm.av.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import binding.StoreWrapper
import app.room.listener.RoomEventListener
import app.common.ViewUtils
import app.media.StatusBarUtils
import zyxd.ycm.av.R
import zyxd.ycm.basic.core.BaseVBDialogFragment

/**
 * 语音房结束
 */
class LantaRenFinishDialog() : BaseVBDialogFragment<StoreWrapper>() {

    /** showCancel is kept in the arguments, so the sheet the system recreates keeps it too. */
    constructor(showCancel: Boolean) : this() {
        arguments = Bundle().apply { putBoolean("showCancel", showCancel) }
    }

    /**
     * Reads false when no arguments were set, as with the no-argument constructor, so the first
     * option starts hidden.
     */
    private val showCancel: Boolean get() = arguments?.getBoolean("showCancel") ?: false

    override fun createViewBinding(): StoreWrapper {
        return StoreWrapper.inflate(layoutInflater)
    }

    override fun getThemeRes(): Int {
        return R.style.FullScreenDialogTheme
    }

    override fun getAnimations(): Int {
        return R.style.TopDialogAnimation
    }

    override fun getGravity(): Int {
        return Gravity.TOP
    }

    override fun getDialogHeight(): Int {
        // The sheet is anchored at Gravity.TOP, so 150 dp of content is added to the status bar
        // height.
        return ViewUtils.dp(150) + StatusBarUtils.getStatusBarHeight()
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        dialog?.window?.let { StatusBarUtils.setStatusBarColor(it, ViewUtils.getColor(R.color.color_19152E)) }
        ViewUtils.setStatusBarPadding(binding.topContainer)
        ViewUtils.setVisible(binding.firstOption, showCancel)
        // Null when the host activity does not implement RoomEventListener. The options then still
        // throttle taps, but they report nothing.
        val roomListener = activity as? RoomEventListener

        binding.firstOption?.apply {
            setOnClickListener(FirstOptionClickListener(this, 800L, roomListener))
        }

        binding.secondOption?.apply {
            setOnClickListener(SecondOptionClickListener(this, 800L, roomListener))
        }

        binding.thirdOption?.apply {
            setOnClickListener(ThirdOptionClickListener(this, 800L, roomListener))
        }
    }
}
