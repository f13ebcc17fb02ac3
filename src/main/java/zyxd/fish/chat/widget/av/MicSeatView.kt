package zyxd.fish.chat.widget.av

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.media.ImageLoader
import app.mic.MicControlListener
import app.mic.MicSeatListener
import com.jaltavel.baselibrary.bean.TLDCMicSeatInfo
import zyxd.fish.chat.R

/**
 * One mic seat of the floating room: the seated user's avatar and name (or the seat number when
 * free) and a muted mark. A tap asks the listener whether the seat may be used, then selects it.
 */
class MicSeatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), MicControlListener {

    lateinit var micSeatInfo: TLDCMicSeatInfo
        private set
    private var seatIndex = 0
    private var listener: MicSeatListener? = null
    private val avatarIv = ImageView(context)
    private val mutedIv = ImageView(context)
    private val nameTv = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val size = (44 * resources.displayMetrics.density).toInt()
        addView(FrameLayout(context).apply {
            addView(avatarIv, FrameLayout.LayoutParams(size, size))
            addView(mutedIv, FrameLayout.LayoutParams(size / 3, size / 3, Gravity.BOTTOM or Gravity.END))
        }, LayoutParams(size, size))
        mutedIv.setImageResource(R.mipmap.laiyuecom_app_ic_live_mic_down)
        nameTv.setTextColor(Color.WHITE)
        nameTv.textSize = 10f
        nameTv.maxLines = 1
        addView(nameTv)
        setOnClickListener {
            val l = listener ?: return@setOnClickListener
            if (::micSeatInfo.isInitialized && l.isSeatEnabled(this)) l.onSeatSelected(this)
        }
    }

    fun bind(info: TLDCMicSeatInfo) {
        micSeatInfo = info
        seatIndex = info.seatIndex
        val user = info.userInfo
        if (user == null) {
            avatarIv.setImageResource(R.mipmap.laiyuecom_app_ic_family_voice_mic_empty)
            nameTv.text = "${info.seatIndex}号麦"
        } else {
            ImageLoader.loadUrlCircle(avatarIv, user.avatarUrl)
            nameTv.text = user.userName
        }
        setMicMuted(user != null && (info.isMicMuted || info.isMuted || user.isMicMuted))
    }

    fun setMicSeatClickListener(listener: MicSeatListener?) {
        this.listener = listener
    }

    override fun setMicMuted(muted: Boolean) {
        mutedIv.visibility = if (muted) VISIBLE else GONE
    }

    override fun getMicIndex(): Int = seatIndex
}
