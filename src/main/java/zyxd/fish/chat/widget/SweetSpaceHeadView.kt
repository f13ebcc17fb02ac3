package zyxd.fish.chat.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.dialog.IntimacyDialog
import app.media.ImageLoader
import com.jaltavel.baselibrary.bean.TLDCIntimacyBean

/**
 * Head of the sweet space: both avatars side by side and, while the space is not open yet, a
 * button that asks the listener to open it.
 */
class SweetSpaceHeadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val size = (48 * resources.displayMetrics.density).toInt()
    private val userIv = ImageView(context)
    private val tagUserIv = ImageView(context)
    private val openTv = TextView(context)
    private var listener: IntimacyDialog.OnSpaceListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(userIv, LayoutParams(size, size))
        addView(tagUserIv, LayoutParams(size, size))
        openTv.text = "开启甜蜜空间"
        openTv.setTextColor(Color.WHITE)
        openTv.setOnClickListener { openSpace() }
        addView(openTv)
    }

    /**
     * Shows both avatars. The open button stays while the space is unlocked (status 1) but the
     * user has not opened it (user status 0), unless the caller reports it opened (status 1).
     */
    fun setData(bean: TLDCIntimacyBean, status: Int) {
        ImageLoader.loadUrlCircle(userIv, bean.user?.icon)
        ImageLoader.loadUrlCircle(tagUserIv, bean.tagUser?.icon)
        val canOpen = bean.status == 1 && bean.user?.status == 0 && status != 1
        openTv.visibility = if (canOpen) VISIBLE else GONE
    }

    fun setOnSpaceListener(listener: IntimacyDialog.OnSpaceListener?) {
        this.listener = listener
    }

    /** Opens the space, as the button does. */
    fun openSpace() {
        listener?.onSpaceAction()
    }
}
