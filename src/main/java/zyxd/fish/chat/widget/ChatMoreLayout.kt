package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.MoreFunctionAdapter
import app.chat.im.ChatPanelListener
import app.media.KvStore
import app.media.ToastUtil
import com.jaltavel.baselibrary.bean.TLDCMoreFunctionConfig

/**
 * 更多功能面板: the server's more-function entries in a 4-column grid. A locked entry shows its
 * toast; an open one clears its "new" badge and is launched by the chat page: an entry of a type
 * the chat page runs itself (as the room's more dialog does by type) goes to its handler, any other
 * to the page its jump type names.
 */
class ChatMoreLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private var chatHandle: ChatPanelListener? = null
    private val moreAdapter = MoreFunctionAdapter(showLock = true, showBadge = true)

    init {
        layoutManager = GridLayoutManager(context, 4)
        adapter = moreAdapter
        moreAdapter.setOnItemClickListener { _, _, position ->
            val item = moreAdapter.data[position]
            if (!item.use) {
                ToastUtil.showMessage(item.toast)
                return@setOnItemClickListener
            }
            KvStore.putBool(item.cacheKey, false)
            moreAdapter.notifyItemChanged(position)
            when (item.type) {
                TYPE_EXCHANGE_PICTURES -> chatHandle?.onExchangePicturesClick()
                else -> chatHandle?.launchPage(item.jumpType, item.url, item.id, item.name, item.extra)
            }
        }
    }

    companion object {
        /** The entry type of 以图换图 (exchange pictures). */
        const val TYPE_EXCHANGE_PICTURES = 4
    }

    fun setOnIChatHandle(oIChatHandle: ChatPanelListener) {
        chatHandle = oIChatHandle
    }

    /** Hidden entries are left out. */
    fun setData(list: List<*>?) {
        moreAdapter.setList(list?.filterIsInstance<TLDCMoreFunctionConfig>()?.filter { !it.isHidden })
    }
}
