/*
 * A fragment that shows a six-column grid of emoji names, each rendered as a spannable of emoji
 * images, and passes the tapped name to ChatPanelListener.onFaceClick. The list and the handler
 * come from newInstance, which stores them in fields before the fragment is attached, and
 * initViews then hands the list to the adapter. Pull-to-refresh and load-more are both switched
 * off, because the whole list is supplied at once.
 */
package zyxd.fish.chat.ui

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.chat.im.ChatPanelListener

import app.chat2.EmojiManager

import app.helper.LayoutManagers

import app.common.ViewUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.base.BaseSimpleFragment

import zyxd.fish.chat.R

class FaceFragment : BaseSimpleFragment() {
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Set only by newInstance and read once in initViews.
     */
    private var emojiList: List<String>? = null
    private var chatHandle: ChatPanelListener? = null
    override fun initViews(view: View) {
        val mRecyclerView: RecyclerView = view.findViewById(R.id.mRecyclerView)
        val smartRefreshLayout: SmartRefreshLayout = view.findViewById(R.id.mSmartRefreshLayout)
        // Both gestures are off, so the refresh layout serves only as a container for the grid.
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setEnableRefresh(false)

        EmojiAdapter().also { adapter ->
            adapter.setList(emojiList)
            mRecyclerView.layoutManager = LayoutManagers.gridLayoutManager(context, 6)
            mRecyclerView.adapter = adapter
            adapter.setOnItemClickListener { _, _, position ->
                val name = adapter.getItem(position)
                chatHandle?.onFaceClick(name)
            }
        }
    }

    override fun attachLayoutRes(): Int = R.layout.laiyuecom_fragment_chat_face

    inner class EmojiAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.laiyuecom_holder_item_emoji) {
        override fun convert(holder: BaseViewHolder, item: String) {
            // Converts the name into a spannable whose emoji are drawn 24dp in size.
            val spannable = EmojiManager.replaceEmojis(item, ViewUtils.dp(24))
            holder.setText(R.id.tvChatEmoji, spannable)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any cached view references once the view hierarchy is destroyed.
        viewCache.clear()
    }

    companion object {
        /**
         * Stores the list and the handler directly on the new instance and returns it.
         */
        fun newInstance(list: List<String>?, oIChatHandle: ChatPanelListener): FaceFragment {
            FaceFragment().apply {
                emojiList = list
                this.chatHandle = oIChatHandle
                return this
            }
        }
    }
}
