package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.im.ChatPanelListener
import com.jaltavel.baselibrary.bean.TLDCWishListResponse
import zyxd.fish.chat.R

/**
 * 悬浮操作区: the floating entries at the side of the message list, the intimacy entrance and the
 * peer's wish list (shown only when the peer has wishes, with how many are unfulfilled).
 */
class FloatOperationLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private var chatHandle: ChatPanelListener? = null
    var onIntimacyEntranceClick: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.laiyuecom_chat_layout_float_operation, this, true)
        findViewById<View>(R.id.floatWishLayout).setOnClickListener { chatHandle?.onWishClick() }
        findViewById<View>(R.id.floatIntimacyIv).setOnClickListener { onIntimacyEntranceClick?.invoke() }
    }

    fun setOnIChatHandle(oIChatHandle: ChatPanelListener) {
        chatHandle = oIChatHandle
    }

    fun setWishList(list: List<TLDCWishListResponse>?) {
        val open = list.orEmpty().count { it.finishNum < it.wishNum }
        findViewById<View>(R.id.floatWishLayout).visibility = if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.floatWishCountTv).text = "$open"
    }
}
