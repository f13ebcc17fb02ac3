package zyxd.ycm.live.ui.main.chat

import android.view.View
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.laiyue.hu.R
import zyxd.ycm.live.ui.fragment.ConversationFragment

/**
 * 消息页：会话列表页（ConversationFragment，chatType 为页序号）；记录当前显示的页，
 * 只有当前页加载并响应会话数据。
 */
class ChatMessageFragment : BaseSimpleFragment() {

    private val conversationFragment = ConversationFragment(PAGE_MESSAGE, 1)

    override fun attachLayoutRes(): Int = R.layout.laiyuecom_fragment_chat_message

    override fun initViews(view: View) {
        currentIndex = PAGE_MESSAGE
        if (childFragmentManager.findFragmentById(R.id.chatMessageContainer) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.chatMessageContainer, conversationFragment)
                .commitAllowingStateLoss()
        }
    }

    /** 排序方式改变后刷新列表 */
    fun onSortTypeChanged() {
        (childFragmentManager.findFragmentById(R.id.chatMessageContainer) as? ConversationFragment)?.onSortTypeChanged()
    }

    companion object {
        private const val PAGE_MESSAGE = 0

        private var currentIndex = PAGE_MESSAGE

        /** 当前显示的会话页序号 */
        @JvmStatic
        fun getCurrentIndex(): Int = currentIndex

        /** 当前显示的会话页的 chatType（与页序号一致） */
        @JvmStatic
        fun getCurrentChatType(): Int = currentIndex
    }
}
