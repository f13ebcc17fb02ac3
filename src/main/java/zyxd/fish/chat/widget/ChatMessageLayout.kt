/*
 * Wraps a message RecyclerView and a pull-to-refresh container into one chat message area.
 * setupAdapter must run first, directly or through setMessages. It builds the adapter, stores the
 * layout manager in a field that the scroll, highlight and bottom checks read, routes
 * pull-to-refresh to the ChatPanelListener and shows the cached list for the current user. New
 * messages enter through addMessage, addMessages and prependMessages, which drop types that are
 * not displayable; appends may start a debounced scroll to the end. Full lists are saved to
 * key-value storage as JSON and read back on the next setup.
 */
package zyxd.fish.chat.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.chat.ChatMessageMultiAdapter
import app.chat.im.ChatPanelListener
import app.chat.im.GiftMessageListener
import app.chat2.ChatMessageTracker

import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import app.helper.LayoutManagers

import app.media.AppConfig
import app.media.AppConstants
import app.media.DebugLog
import app.media.GsonHelper
import app.media.KvStore

import message.MessageTypes

import com.scwang.smartrefresh.layout.api.RefreshLayout

import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean

/**
 * 消息展示区封装：RecyclerView + LinearLayoutManager + MultiAdapter，
 * 以及下拉刷新容器。
 */
class ChatMessageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Holds child views by id so that repeated findCachedView calls skip findViewById; an entry is
     * added only when the lookup found a view.
     */
    private val viewCache = mutableMapOf<Int, View>()
    private var adapter: ChatMessageMultiAdapter? = null
    /**
     * Set in setupAdapter to the same instance the RecyclerView uses; highlightPosition and
     * isAtBottom read this field, so they do nothing useful before setup.
     */
    private var layoutManager: LinearLayoutManager? = null
    private var chatHandle: ChatPanelListener? = null
    /**
     * Cleared and rerun over the whole list on each refreshMessages call; it decides which items
     * are passed back for rebinding.
     */
    private val messageDiffer = ChatMessageTracker()

    // 批量滚动延迟机制
    private var scrollPending = false
    /**
     * Bound to the main looper, so the delayed scroll always runs on the UI thread, even if a post
     * comes from elsewhere.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val scrollDelay = 100L
    /**
     * Inside this lambda, this is the enclosing ChatMessageLayout, so the companion helper clears
     * its pending flag and scrolls it.
     */
    private val scrollRunnable = Runnable { scrollToLatest(this) }

    init {
        LayoutInflater.from(context).inflate(R.layout.laiyuecom_chat_layout_message, this, true)
    }

    /**
     * 公开方法，定位到指定位置
     */
    fun scrollToIndex(index: Int) {
        // If the row is already laid out, it is highlighted and scrolled at once and no layout
        // listener is registered.
        if (highlightPosition(index)) {
            return
        }

        // Otherwise a one-shot layout listener is registered before scrolling, so the highlight
        // runs once the scroll has laid the target row out; the listener removes itself after its
        // first call, whatever the result.
        val rv = findCachedView(R.id.messageList) as RecyclerView?
        rv?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                highlightPosition(index)
                // 移除监听器，防止重复调用
                (findCachedView(R.id.messageList) as RecyclerView?)?.viewTreeObserver?.removeOnGlobalLayoutListener(
                    this
                )
            }
        })

        // 立即滚动到目标位置
        (findCachedView(R.id.messageList) as RecyclerView?)?.scrollToPosition(index)
    }

    /**
     * 高亮指定位置的item
     * @param position item的位置
     * @return 是否找到view并执行了动画
     */

    private fun highlightPosition(position: Int): Boolean {
        // Returns null when the position is off-screen or not yet laid out; the method then
        // returns false and leaves the caller to scroll.
        val view = layoutManager?.findViewByPosition(position)
        if (view != null) {
            // 创建闪烁效果
            val anim = AlphaAnimation(0.3f, 1.0f).apply {
                duration = 800
                // With repeatCount 2 the 800 ms fade runs three times, about 2.4 s, and the
                // background colour set on start stays until it is cleared on end.
                repeatCount = 2
                repeatMode = Animation.RESTART
            }
            view.animation = anim
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    view.setBackgroundColor(Color.parseColor("#FFFBE6") // 高亮颜色
                    )
                }
                override fun onAnimationEnd(animation: Animation?) {
                    view.setBackgroundColor(Color.TRANSPARENT) // 清除背景
                }
                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            anim.startNow()
            // 滚动到目标位置，位置大于 2 时往前移两项
            val offset = 2 // 顶部偏移量
            // Lands the target two rows below the top, 2 px down, so some context shows above it:
            // position 10 scrolls to 8, while positions 0 to 2 scroll to themselves.
            val targetPosition =
                if (position > 2)
                    position - 2 else position
            layoutManager?.scrollToPositionWithOffset(targetPosition, offset)

            return true
        }
        return false
    }


    /**
     * 延迟滚动到最新消息
     */
    private fun scheduleScroll() {
        // Debounces scrolling: while a scroll is pending, more calls do nothing, so a burst of
        // adds within 100 ms gives one scroll. That scroll uses the last index at the moment it
        // runs.
        if (!scrollPending) {
            scrollPending = true
            handler.removeCallbacks(scrollRunnable)
            handler.postDelayed(scrollRunnable, scrollDelay)
        }
    }

    private fun getCacheKey(): String {
        // 使用用户ID和后缀区分缓存
        val cacheKeySuffix = AppConstants.CACHE_KEY_SUFFIX
        // The key includes the user id, so each account reads and writes its own cached list.
        return "key_cache_chat_message" + AppConfig.mUserId2 + cacheKeySuffix
    }

    /**
     * A null list leaves the stored cache unchanged; an empty list is still written.
     */
    private fun saveCache(list: List<TLCFMsgBean>?) {
        list?.let {
            val jsonData = GsonHelper.toJsonMaybeNulls(list)
            KvStore.putString(getCacheKey(), jsonData)
        }
    }

    /**
     * An item counts only when its localCustomInt is in the displayable type set; addMessage,
     * addMessages, setMessages and prependMessages all filter through this.
     */
    private fun isDisplayable(item: TLCFMsgBean?): Boolean {
        return MessageTypes.displayableTypes().contains(item?.imMessage?.localCustomInt)
    }

    /**
     * Compares each adapter row with each incoming item by msgID. Example: rows [A, B] and
     * incoming [X, A] copy the new imMessage into row A, rebind all rows, and insert only [X] at
     * index 0. Exceptions are caught and printed.
     */
    private fun mergeDuplicates(list: List<TLCFMsgBean>) {
        try {
            if (adapter == null) {
                return
            }
            val originalList = ArrayList(list)
            val duplicateItem = ArrayList<TLCFMsgBean>()
            adapter?.let { adapter ->
                adapter.data?.let { cUIMessageBeans ->
                    for (item in cUIMessageBeans) {
                        for (data in originalList) {
                            if (item.imMessage.msgID == data.imMessage.msgID) {
                                item.imMessage = data.imMessage
                                duplicateItem.add(data)
                            }
                        }
                    }
                }
            }
            DebugLog.error(">>>>>>移除" + duplicateItem.size + "条重复数据")
            // Removal uses a set of the matched incoming objects, so only those exact items are
            // dropped from the copy.
            originalList.removeAll(duplicateItem.toSet())
            if (duplicateItem.isNotEmpty()) {
                adapter?.notifyItemRangeChanged(0, adapter!!.data.size)
            }
            adapter?.addData(0, originalList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun filterDisplayable(it: List<TLCFMsgBean>?): List<TLCFMsgBean>? =
        it?.filter { bean ->
            isDisplayable(bean)
        }?.toList()

    /**
     * Linear scan by msgID; returns -1 when there is no adapter or no match.
     */
    private fun indexOfMessage(msgId: String?): Int {
        adapter?.data?.forEachIndexed { index, item ->
            if ((item as TLCFMsgBean).imMessage.msgID == msgId) return index
        }
        return -1
    }

    /**
     * Called at the end of setupAdapter, so the cached list shows first; an empty stored string
     * skips parsing and a parse failure is caught and leaves the adapter as it was.
     */
    private fun loadCache() {
        val cacheKey = getCacheKey()
        val cacheData = KvStore.getString(cacheKey)
        // 加载缓存
        if (cacheData.isNotEmpty()) {
            try {
                val type = object : TypeToken<List<TLCFMsgBean>>() {}.type
                val cacheList: List<TLCFMsgBean> =
                    GsonHelper.fromJson2(cacheData, type)
                adapter?.setList(cacheList)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun refreshIfFew() {
        val adapter = adapter ?: return
        // Only runs for lists of fewer than five rows, and rebinds every row whose msgType is not
        // 3.
        if (adapter.data.size < 5) {
            for ((index, v) in adapter.data?.withIndex()!!) {
                val item = (v as TLCFMsgBean)
                if (item.msgType != 3) {
                    this.adapter?.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * 刷新单条消息
     */
    fun refreshMessage(model: TLCFMsgBean) {
        // Finds the row by the bean's equality through indexOf, unlike refreshMessageById, which
        // matches by msgID.
        val itemPosition = (adapter?.data ?: return).indexOf(model)
        if (itemPosition >= 0)
            adapter?.notifyItemChanged(itemPosition)
    }

    /** Rebinds the user-info card (type 11), which is always the first row when present. */
    fun refreshUserInfoItem() {
        val first = getMessage(0) ?: return
        if (first.imMessage.localCustomInt == 11) adapter?.notifyItemChanged(0)
    }

    fun isAtBottom(): Boolean {
        // Compares the last visible position with itemCount - 1; with an empty list both are -1,
        // and with no layout manager both sides are null, so either case counts as at the bottom.
        return layoutManager?.findLastVisibleItemPosition() == layoutManager?.itemCount?.minus(1)
    }

    /**
     * Consumes every touch on the list for 500 ms while it jumps to the last item, then removes
     * the listener so touches pass through again.
     */
    fun initTouchAndScroll() {
        (findCachedView(R.id.messageList) as RecyclerView?)?.setOnTouchListener { v: View, event: MotionEvent ->
            true
        }
        (findCachedView(R.id.messageList) as RecyclerView?)?.scrollToPosition(getLastIndex())
        postDelayed({ (findCachedView(R.id.messageList) as RecyclerView?)?.setOnTouchListener(null) }, 500)
    }

    /**
     * 直接通过msgId刷新
     */
    fun refreshMessageById(model: TLCFMsgBean?) {
        val itemPosition: Int = indexOfMessage(model?.imMessage?.msgID)
        if (itemPosition >= 0) {
            adapter?.notifyItemChanged(itemPosition)
        }
    }

    fun getLastMessage(): TLCFMsgBean? {
        return if (this@ChatMessageLayout.adapter!=null&&!this@ChatMessageLayout.adapter!!.data.isNullOrEmpty())
            this@ChatMessageLayout.adapter!!.data.last() as TLCFMsgBean?
        else null
    }

    /**
     * Reports the list's vertical scroll range to the ChatPanelListener once, on the next layout
     * pass; the listener removes itself after reporting. If the view is missing, the cast throws
     * and the exception is caught and printed.
     */
    fun getListHeightDistance() {
        try {
            val recyclerView = (findCachedView(R.id.messageList) as RecyclerView)
            val observer = recyclerView.viewTreeObserver

            observer.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (!observer.isAlive) {
                        return
                    }
                    val scrollY = recyclerView.computeVerticalScrollRange()
                    chatHandle?.onListHeightDistanceSuccess(scrollY)
                    observer.removeOnGlobalLayoutListener(this)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 增量新增一条消息（不全量 setList）
     */
    fun addMessage(model: TLCFMsgBean?) {
        if (!isDisplayable(model)) return
        model?.let {
            // Read before addData, because adding a row raises itemCount and would make the bottom
            // check fail.
            val shouldScroll = isAtBottom()
            adapter?.addData(it)
            // Own messages and non-family messages always scroll to the end; family messages from
            // others scroll only if the list was already at the bottom.
            if(it.imMessage.isSelf){
                scheduleScroll()
            }else{
                if(!it.isFamilyMsg()){
                    scheduleScroll()
                    return
                }
                if (shouldScroll)
                    scheduleScroll()
            }
        }
    }

    /**
     * 批量新增消息
     */
    fun addMessages(messages: List<TLCFMsgBean>) {
        if (messages.isEmpty()) return

        val filteredMessages = messages.filter { isDisplayable(it) }

        if (filteredMessages.isEmpty()) return

        // 如果用户是在底部再自动滚动
        val shouldScroll = isAtBottom()

        // 批量添加
        adapter?.addData(filteredMessages)

        // The && binds tighter than ||, so this scrolls when any message is the user's own, or
        // when the list was at the bottom and any message is a family message.
        if (filteredMessages.isNotEmpty() && filteredMessages.any{it.imMessage.isSelf} || shouldScroll&&filteredMessages.any { it.isFamilyMsg() }) {
            // 延迟滚动
            scheduleScroll()
        }
    }

    /**
     * 局部刷新消息
     */
    fun refreshMessages() {
        if (adapter == null) {
            return
        }

        messageDiffer.clear()
        // Passes a copy of the data, so rows refreshed from the callback do not change the list
        // being walked.
        messageDiffer.processMessages(adapter!!.data.toList(), true) {
            refreshMessage(it)
        }
    }

    /**
     * 通过 msgId 查找本地消息体
     */
    fun findMessage(msgId: String?): TLCFMsgBean? {
        // Returns the first match only; null when there is no adapter or no match.
        return adapter?.data?.firstOrNull { it.imMessage?.msgID == msgId }
    }

    /**
     * 找出“引用了该消息”的所有回复消息
     */
    fun findRepliesTo(msgId: String?): List<TLCFMsgBean> {
        // Matches on the quoted message id; with a null msgId, rows that have no reply data also
        // match, because null equals null.
        return adapter?.data?.filter {
            it.msgCustomInfoBean?.replayData?.messageId == msgId
        } ?: emptyList()
    }

    /**
     * Order matters: setupAdapter makes a new adapter and shows the cache, then setList replaces
     * it with the filtered list, and that list becomes the new cache.
     */
    fun setMessages(list: List<TLCFMsgBean>?, callback: GiftMessageListener) {
        callback.also { setupAdapter(it) }
        val filteredList = filterDisplayable(list)
        adapter?.setList(filteredList)
        scrollToLast()
        saveCache(filteredList)
    }

    /**
     * Each call builds a new adapter and registers another layout listener, so existing rows are
     * replaced by the cached list.
     */
    fun setupAdapter(callback: GiftMessageListener) {
        adapter = ChatMessageMultiAdapter( callback)
        (findCachedView(R.id.messageList) as RecyclerView?)?.apply {
            itemAnimator = DefaultItemAnimator().apply {
                // A change duration of zero makes notifyItemChanged rebind in place without the
                // default cross-fade.
                changeDuration = 0
                moveDuration = 100
            }
            layoutManager = LayoutManagers.createLinearLayoutManager(context).also {
                this@ChatMessageLayout.layoutManager = it
            }
            adapter = this@ChatMessageLayout.adapter
            val rv = this
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // findViewById on the RecyclerView can return the view itself, since it
                    // carries this id; the visibility result below is only logged.
                    if ( rv.findViewById<RecyclerView?>(R.id.messageList)==null) {
                        return
                    }
                    // 检查RecyclerView是否真正可见
                    val isVisible = rv.findViewById<RecyclerView>(R.id.messageList).visibility == VISIBLE &&
                            rv.findViewById<RecyclerView>(R.id.messageList).height > 0 &&
                            rv.findViewById<RecyclerView>(R.id.messageList).width > 0

                    // 打印调试信息
                    Log.d("ChatMessageLayout", "RecyclerView is visible: $isVisible")
                    val layoutManager = rv.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        val firstVisiblePosition =
                            layoutManager.findFirstCompletelyVisibleItemPosition()
                        val lastVisiblePosition =
                            layoutManager.findLastCompletelyVisibleItemPosition()
                        // Reports the first and last fully visible positions once, after the first
                        // layout; either may be -1 if no row is fully visible.
                        callback.onSelectionChanged(firstVisiblePosition, lastVisiblePosition)
                    }

                    rv.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
        (findCachedView(R.id.mRefreshLayout) as SmartRefreshLayout?)?.apply {
            setEnableLoadMore(false)
            // A pull forwards to onMoreMessageLoad on the ChatPanelListener, so setOnIChatHandle
            // must be called before the user pulls.
            setOnRefreshListener { onRefreshLoadMore(this@ChatMessageLayout, it) }
        }

        // 加载缓存
        loadCache()
    }


    fun prependMessages(list: List<TLCFMsgBean>?) {
        list?.let {
            val filteredList = filterDisplayable(it)
            // Older messages go to the top after filtering; ones already listed update their row
            // instead of being added twice.
            filteredList?.let { it1 -> mergeDuplicates(it1) }
        }
    }

    /**
     * 全量刷新并滚动到底部
     */
    @SuppressLint("NotifyDataSetChanged")
    fun notifyDataChanged() {
        adapter?.notifyDataSetChanged()
        scrollToLast()
    }

    fun removeMessage(bean: TLCFMsgBean?) {
        bean?.let { adapter?.remove(it) }
    }

    fun scrollToLast() {
        scrollTo(getLastIndex())
    }

    fun scrollTo(index: Int) {
        (findCachedView(R.id.messageList) as RecyclerView?)?.let {
            it.scrollToPosition(index)
        }
    }

    /**
     * The return inside getOrPut exits the whole function, so a missing id gives null and is not
     * stored in the cache.
     */
    fun findCachedView(id: Int): View? =
        viewCache.getOrPut(id) { findViewById(id) ?: return null }


    fun getAdapter(): ChatMessageMultiAdapter? = adapter
    /**
     * An empty list or a missing adapter gives -1.
     */
    fun getLastIndex(): Int = (adapter?.data?.size ?: 0) - 1
    /**
     * Requires setupAdapter to have run; the non-null assertion throws otherwise.
     */
    fun getMessageCount(): Int = adapter!!.data.size

    fun getRefreshLayout(): SmartRefreshLayout? =
        findCachedView(R.id.mRefreshLayout) as SmartRefreshLayout?


    /**
     * 添加 RecyclerView 滚动监听
     */
    fun addScrollListener(listener: RecyclerView.OnScrollListener) {
        (findCachedView(R.id.messageList) as RecyclerView?)?.addOnScrollListener(listener)
    }

    /**
     * 获取指定 index 的数据
     */
    fun getMessage(index: Int): TLCFMsgBean? {
        // Returns null for an index out of range as well as when there is no adapter.
        return adapter?.data?.getOrNull(index)
    }

    fun setOnIChatHandle(oIChatHandle: ChatPanelListener) {
        this.chatHandle = oIChatHandle
    }


    private fun onRefreshLoadMore(layout: ChatMessageLayout, refreshLayout: RefreshLayout) {
        layout.chatHandle?.onMoreMessageLoad()
    }

    companion object {
        private fun scrollToLatest(layout: ChatMessageLayout) {
            // The flag is cleared before scrolling, so a call to scheduleScroll after this posts a
            // fresh scroll.
            layout.scrollPending = false
            (layout.findCachedView(R.id.messageList) as RecyclerView?)?.scrollToPosition(layout.getLastIndex())
        }
    }
}
