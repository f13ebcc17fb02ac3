package zyxd.ycm.av.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.binding.FamilyRoomVoiceBottomBinding
import app.common.singleClick
import zyxd.ycm.av.R

/**
 * The voice room's bottom bar: message input, own microphone, seat management, gift and more.
 */
class LantaRenBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface Listener {
        fun onInputClick()
        fun onMicClick()
        fun onMicManageClick()
        fun onGiftClick()
        fun onMoreClick()
    }

    private val binding = FamilyRoomVoiceBottomBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: Listener? = null

    init {
        binding.inputTv.singleClick { listener?.onInputClick() }
        binding.optMicLayout.singleClick { listener?.onMicClick() }
        binding.optMicManageTv.singleClick { listener?.onMicManageClick() }
        binding.flSendGift.singleClick { listener?.onGiftClick() }
        binding.moreFunLayout.singleClick { listener?.onMoreClick() }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * The own-mic button shows only on a seat. Managers see "麦位管理", others on a seat "下麦",
     * listeners "上麦".
     */
    fun setOnMic(onMic: Boolean, canManage: Boolean) {
        binding.optMicLayout.visibility = if (onMic) View.VISIBLE else View.GONE
        binding.optMicManageTv.text = when {
            canManage -> "麦位管理"
            onMic -> "下麦"
            else -> "上麦"
        }
    }

    /** Despite the name, true shows the closed microphone: the user is muted. */
    fun setMicEnabled(muted: Boolean) {
        binding.optMicCloseIv.setImageResource(
            if (muted) R.mipmap.laiyuecom_app_ic_live_mic_off else R.mipmap.laiyuecom_app_ic_live_mic_on
        )
    }

}
