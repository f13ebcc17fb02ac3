/*
 * Shows one tab of relation lists in a paged recycler view, and pairs each relation record from
 * the server with its cached IM conversation. loadData fetches a page, toIntimateBeans attaches
 * the conversations, and mergeAndSetList unites the page with the current rows before sorting them
 * into the adapter. A tap on an item opens a chat, a tap on a heart view goes through
 * AccostHelper, and a long press opens a confirm dialog that leads to removeRelation. EventBus
 * events keep conversation snapshots and the unread flag current, and onResume reloads from the
 * start only while the pager's page is at most 2.
 */
package zyxd.ycm.live.ui.main.chat

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.common.AsyncExecutor
import app.common.ViewUtils
import com.blankj.utilcode.util.ActivityUtils
import com.laiyue.hu.R
import com.tencent.imsdk.conversation.ConversationAppHelper
import com.tencent.imsdk.conversation.IMConversation
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.TLCFDialogBean
import com.jaltavel.baselibrary.bean.TLDCCancelFollow
import com.jaltavel.baselibrary.bean.TLDCRelation
import com.jaltavel.baselibrary.bean.TLDCRelationList
import com.jaltavel.baselibrary.event.GoToHomeIndexEvent
import com.jaltavel.baselibrary.event.OutChat
import app.sync.ConversationSyncManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import confirm.ConfirmDialogManager
import kotlinx.android.synthetic.main.laiyuecom_fragment_recycler_list.*
import event.ConversationChangeEvent
import lk.RefreshEvent
import events.UnreadStateEvent
import theme.ThemeUtil
import app.media.AppConfig
import app.media.AppConstants
import app.media.ActivityUtils as AppUtils
import app.media.Logger
import app.media.ToastUtil
import app.home.AccostHelper
import ui.popup.IntimateAdapter
import org.greenrobot.eventbus.ThreadMode
import app.chat2.ChatUiHelper
import app.request.ApiRequests
import app.request.CallbackAdapter
import zyxd.ycm.live.data.IntimateBean
import zyxd.ycm.live.ui.main.MainActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.SoundPoolUtils

class IntimateItemFragment : BaseSimpleFragment() {

    companion object {
        /**
         * Stores the tab type and the button flag in arguments; the default false keeps the chat
         * button on the empty placeholder.
         */
        fun newInstance(chatType: Int, hideChatButton: Boolean = false): Fragment {
            val frag = IntimateItemFragment()
            frag.arguments = Bundle().apply {
                putInt("tabType", chatType)
                putBoolean("hideChatButton", hideChatButton)
            }
            return frag
        }
    }

    // Read from the arguments, which the system hands back to the fragment it recreates.
    private val tabType: Int get() = arguments?.getInt("tabType") ?: 0
    private val hideChatButton: Boolean get() = arguments?.getBoolean("hideChatButton") ?: false

    /**
     * Lazy, so tabType and hideChatButton are read once, when the adapter is first used, and then
     * stay fixed for the adapter's life; the adapter also outlives any one view of the fragment.
     */
    private val adapter by lazy { IntimateAdapter(tabType, hideChatButton) }
    /**
     * Sends the heart-button request in showCancelMenu.
     */
    private val relationHelper = AccostHelper()

    /**
     * A tabType outside 1 to 5 matches none of these predicates, so removeRelation sends nothing
     * and the empty state gets no image or text.
     */
    private val isModeFour: Boolean get() = tabType == 4
    private val isFriendMode: Boolean get() = tabType == 1
    private val isLikeMode: Boolean get() = tabType == 2
    private val isCloseFriendMode: Boolean get() = tabType == 5
    private val isLoveMeMode: Boolean get() = tabType == 3

    /**
     * Finishes the top activity unless it is MainActivity, then posts GoToHomeIndexEvent(0); the
     * empty placeholder's button calls it with a null view.
     */
    private val goHomeListener = View.OnClickListener {
        val topActivity = ActivityUtils.getTopActivity()
        if (topActivity !is MainActivity) {
            topActivity.finish()
        }
        EventBus.getDefault().post(GoToHomeIndexEvent(0))
    }

    /**
     * Shows the progress dialog and then picks the request by tab, and every branch shares one
     * callback. The callback captures msgRes, so the branch assignments below set the success
     * toast before the request goes out; on success it drops the row and shows the empty state
     * once no rows remain.
     */
    private fun removeRelation(relation: TLDCRelation, position: Int) {
        ConversationSyncManager.getInstance().show(activity)
        var msgRes = "移出成功"
        val callback = object : CallbackAdapter() {
            override fun onFail(msg: String?, code: Int, type: Int) {
                super.onFail(msg, code, type)
                ConversationSyncManager.getInstance().dismiss()
                ToastUtil.showMessage("移出失败")
            }

            override fun onSuccess(`object`: Any?, msg: String?, code: Int, type: Int) {
                super.onSuccess(`object`, msg, code, type)
                ConversationSyncManager.getInstance().dismiss()
                ToastUtil.showMessage(msgRes)
                // position is a data index from the adapter's listeners, so header views are not
                // counted here.
                adapter.removeAt(position)
                if (adapter.data.isEmpty()) {
                    showEmptyPlaceholder()
                }
            }
        }
        when {
            // Tab 4 deletes a relation record for the current user.
            isModeFour -> ApiRequests.removeRelationRecord(activity, AppConfig.mUserId2, relation.a, null, callback)
            // Tab 5 sends the one id as a single-element string list.
            isCloseFriendMode -> ApiRequests.removeIntimacyFriends(listOf(relation.a.toString()), null, callback)
            isFriendMode || isLikeMode -> {
                msgRes = "已取消喜欢，并将他移除列表"
                // Tabs 1 and 2 build the cancel request with the current user first and the listed
                // user second.
                val cf = TLDCCancelFollow(AppConfig.mUserId2, relation.a)
                ApiRequests.cancelFollow(activity, cf, tabType, callback)
            }

            isLoveMeMode -> {
                msgRes = "已将他移除列表"
                // Tab 3 uses the reverse order: the listed user first, the current user second.
                val cf = TLDCCancelFollow(relation.a, AppConfig.mUserId2)
                ApiRequests.cancelFollow(activity, cf, tabType, callback)
            }
        }
    }

    /**
     * A null list gives an empty result; a relation with no cached conversation keeps a null
     * conversation.
     */
    private fun toIntimateBeans(items: MutableList<TLDCRelation>?): MutableList<IntimateBean> {
        val result = mutableListOf<IntimateBean>()
        items?.forEach {
            val conversation = findConversation(it.a.toString())
            result.add(IntimateBean(it, conversation))
        }
        return result
    }

    // 添加顶部提示
    @SuppressLint("InflateParams")
    private fun addHeaderTips() {
        // Tab 4 gets no header, and other tabs get one only under the default or orange theme.
        if (isModeFour) return
        if (ThemeUtil.isDefaultTheme() || ThemeUtil.isOrangeTheme()) {
            val headerView = LayoutInflater.from(context).inflate(R.layout.laiyuecom_head_intimate_hint_tips, null)
            headerView.findViewById<View>(R.id.closeView)?.setOnClickListener { ViewUtils.hide(headerView) }
            val tipsTv = headerView.findViewById<TextView>(R.id.tipsTv)
            // A width of -1 is MATCH_PARENT; the height is 25 dp.
            headerView.layoutParams = FrameLayout.LayoutParams(-1, ViewUtils.dp(25))
            // The adapter survives view recreation, so this guard keeps a second initViews from
            // stacking a second header.
            if (adapter.headerLayoutCount == 0)
                adapter.addHeaderView(headerView)

            if (ThemeUtil.isOrangeTheme()) {
                tipsTv?.setTextColor(ViewUtils.getColor(R.color.color_FD6811))
            }

            // Any tab outside 1, 2, 3 and 5 keeps the layout's own text.
            if (isCloseFriendMode) {
                ViewUtils.setText(tipsTv, "亲密大于1°C，会出现在此列表")
            } else if (tabType == 1) {
                ViewUtils.setText(tipsTv, "互相喜欢才会成为好友")
            } else if (tabType == 2) {
                ViewUtils.setText(tipsTv, "你喜欢的人就会在这个列表展示哦~")
            } else if (tabType == 3) {
                ViewUtils.setText(tipsTv, "喜欢你的人会在这个列表哦~")
            }
        }
    }

    /**
     * 刷新亲密最新会话
     * */
    @SuppressLint("NotifyDataSetChanged")
    private fun refreshConversations() {
        // Only tab 5 re-reads conversations, and each row gets a fresh cache lookup; a row with a
        // null relation looks up the string "null".
        try {
            if (isCloseFriendMode) {
                adapter.data.forEach {
                    it.conversation = findConversation(it.relation?.a.toString())
                }
                adapter.notifyDataSetChanged()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 点击喜欢按钮后的处理
     * */
    private fun showCancelMenu(position: Int) {
        // Sends the request with the fixed arguments 3 and 8. The callback always clears the
        // global accosting flag, and only a result of 1 clears l and m, so the next heart tap
        // opens the chat rather than coming back here. The row is then redrawn at position plus
        // the header count, and the device vibrates.
        val intimateBean = adapter.getItem(position)
        val userId = intimateBean.relation?.a ?: 0L
        relationHelper.sendAccost(activity, userId, 3, 8) {
            AppConstants.accosting = false
            if (it == 1) {
                // 修改相应状态
                intimateBean.relation?.l = false
                intimateBean.relation?.m = false
                adapter.notifyItemChanged(adapter.headerLayoutCount + position)
                SoundPoolUtils.getInstance(
                    activity, false, true
                ).startVibratorWave()
            }
        }
    }

    /**
     * 长按移出列表弹窗
     * */
    private fun showRemoveDialog(relation: TLDCRelation?, position: Int) {
        // Rows without a relation get no dialog. The dialog reports 2 on confirm, and any other
        // result leaves the list as it is.
        if (relation == null) {
            return
        }
        val bean = TLCFDialogBean()
        bean.layoutId = R.layout.laiyuecom_dialog_style_3_layout
        bean.titleId = R.id.closeDeleteName
        bean.titleDesc = relation.b
        bean.confirmId = R.id.closeDeleteDesc
        // Tabs 1 and 2 get the cancel-like wording; other tabs get the remove wording with a
        // pronoun from AppUtils.
        bean.confirmDesc = if (isFriendMode || isLikeMode) {
            "取消喜欢并移除列表"
        } else {
            "把${AppUtils.getPronoun()}移除列表"
        }
        bean.setThemeDark(true)
        ConfirmDialogManager.getInstance().showDialog(activity, bean) {
            if (it == 2) {
                removeRelation(relation, position)
            }
        }
    }

    /**
     * Tab 4 and unknown tabs pass image 0 and empty text.
     */
    private fun showEmptyPlaceholder() {
        val imageId: Int
        val text: String
        when (tabType) {
            2 -> {
                imageId = R.mipmap.laiyuecom_lib_icon_null_chat_love
                text = "多聊天发现喜欢的人哦~"
            }

            1 -> {
                imageId = R.mipmap.laiyuecom_lib_icon_null_chat_friend
                text = "互相喜欢才会成为好友哦～"
            }

            3 -> {
                imageId = R.mipmap.laiyuecom_lib_icon_null_chat_love_me
                text = "暂时还没有人喜欢你哦~"
            }

            5 -> {
                imageId = R.mipmap.laiyuecom_lib_icon_null_chat_close
                text = "亲密度高的好友会展示在这里哦~"
            }

            else -> {
                imageId = 0
                text = ""
            }
        }

        if (hideChatButton) {
            // 不显示聊天按钮
            mIRecyclerView?.placeholderView?.showEmpty(imageId, text)
        } else {
            // This button runs goHomeListener.
            mIRecyclerView?.placeholderView?.showEmpty(imageId, text, "去聊天") { goHomeListener.onClick(null) }
        }
    }

    /**
     * Unites the current rows with the new page in a HashSet, so beans that are equal by
     * IntimateBean's equals appear only once. The set loses order, so the union is sorted by
     * AppUtil.startSortConversation before setList replaces the adapter data. On the first page
     * loadData clears the data first, so only the new page is merged.
     */
    private fun mergeAndSetList(list: List<IntimateBean>) {
        val all = HashSet<IntimateBean>()
        all.addAll(adapter.data)
        all.addAll(list)
        // 排序
        val sortList = ArrayList<IntimateBean>()
        sortList.addAll(all)
        AppUtil.startSortConversation(sortList)
        Logger.error(">>>>>>亲密列表：" + all.size + "===" + sortList.size + "条数据")
        adapter.setList(sortList)
    }

    /**
     * Scans the whole conversation cache and returns the first entry whose conversation id equals
     * userId, or null. It runs once per row, so building a page costs rows times cache-size
     * comparisons.
     */
    private fun findConversation(userId: String): IMConversation? {
        ConversationAppHelper.getCacheData().forEach {
            if (userId == BusinessHelper.getConversationId(it.conversation)) {
                return it
            }
        }
        return null
    }

    /**
     * Only tab 5 posts. The flag is true if any row's conversation has unread messages and false
     * otherwise, which includes an empty list.
     */
    private fun updateUnreadState() {
        if (isCloseFriendMode) {
            var hasUnread = false
            adapter.data.forEach {
                if ((it.conversation?.unreadCount ?: 0) > 0) {
                    hasUnread = true
                }
            }
            EventBus.getDefault().post(UnreadStateEvent(hasUnread))
        }

    }

    /**
     * Resets the pager's page before loading, so the reply is handled as a first page.
     */
    fun refresh() {
        mIRecyclerView?.resetPage()
        loadData()
    }

    /**
     * Does nothing before the recycler view exists. The request uses the pager's current page and
     * is registered through addDisposable.
     */
    private fun loadData() {
        val recyclerView = mIRecyclerView ?: return
        addDisposable(ApiRequests.fetchRelationList(tabType, recyclerView.page, object : CallbackAdapter() {
            override fun onFail(msg: String?, code: Int, type: Int) {
                super.onFail(msg, code, type)
                // The error placeholder shows only while the page is at most 2, after a 500 ms
                // delay; a later page that fails just ends load-more and keeps the page.
                if (mIRecyclerView.page <= 2) {
                    AsyncExecutor.runDelayed(500) {
                        mIRecyclerView?.placeholderView?.showError(msg)
                    }
                }
                mIRecyclerView?.finishLoad(
                    true,
                    mIRecyclerView.page
                )
            }

            override fun onSuccess(`object`: Any?, msg: String?, code: Int, type: Int) {
                super.onSuccess(`object`, msg, code, type)
                val response = `object` as? TLDCRelationList
                response?.let {
                    // c == 1 counts as the first page, so the rows are cleared and only this page
                    // is merged. finishLoad below gets hasMore = c < d and next page c + 1: with c
                    // = 2 and d = 3 page 3 loads next, and with c = 3 and d = 3 loading stops.
                    if (response.c == 1) {
                        adapter.data.clear()
                        val intimateBeans = toIntimateBeans(response.a)
                        mergeAndSetList(intimateBeans)
                    } else {
                        // Later pages merge into the rows already shown.
                        val intimateBeans = toIntimateBeans(response.a)
                        mergeAndSetList(intimateBeans)
                    }

                    // 通知分页管理器
                    mIRecyclerView?.finishLoad(
                        response.c < response.d,
                        response.c + 1
                    )
                    // Checked after the merge, so the placeholder reflects the whole list and not
                    // just this page.
                    if (adapter.data.isEmpty()) {
                        // 空布局
                        showEmptyPlaceholder()
                    } else {
                        mIRecyclerView?.placeholderView?.hide()
                    }
                    // Recomputes the tab 5 unread flag from the merged rows.
                    updateUnreadState()
                }
            }
        }))
    }

    /**
     * Wires pull-to-refresh and the placeholder retry to refresh and load-more to loadData, and
     * shows the loading placeholder. The first fetch does not start here; onResume starts it
     * through refresh.
     */
    override fun initViews(view: View) {
        val recyclerView = mIRecyclerView
        recyclerView.setOnLoadMoreListener { loadData() }
        recyclerView.setOnRefreshListener { refresh() }
        recyclerView.placeholderView?.showLoading()
        recyclerView.placeholderView?.setOnPlaceholderListener { refresh() }
        recyclerView.setup()
        recyclerView.setAdapter(adapter)
        adapter.addChildClickViewIds(R.id.heartLikeView, R.id.likeView)
        // A heart tap opens the chat when both l and m are false, and otherwise goes to
        // showCancelMenu.
        adapter.setOnItemChildClickListener { _, _, position ->
            val relation = adapter.getItem(position).relation
            relation?.let {
                if (!it.l && !it.m) {
                    ChatUiHelper.openSingleChat(it.a, it.c)
                } else {
                    showCancelMenu(position)
                }
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val relation = adapter.getItem(position).relation
            relation?.let {
                ChatUiHelper.openSingleChat(it.a, it.c)
            }
        }
        adapter.setOnItemLongClickListener { _, _, position ->
            showRemoveDialog(adapter.getItem(position).relation, position)
            // Returning true consumes the long press, so no item click follows.
            true
        }

        // 添加header提示
        addHeaderTips()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloakingChangeEvent(event: RefreshEvent) {
        // 切换隐身模式时刷新亲密列表
        if (isCloseFriendMode) {
            // Only tab 5 reloads from the first page on RefreshEvent.
            refresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationChanged(event: ConversationChangeEvent) {
        // 关注列表更新消息
        var badgeUpdated = false
        // For each changed conversation, every row whose a value matches its id gets a new
        // snapshot and is redrawn at index plus the header count.
        for (conversation in event.conversations) {
            val userId = BusinessHelper.getConversationId(conversation)
            adapter.data.forEachIndexed { i, intimateBean ->
                if (intimateBean.relation?.a.toString() == userId) {
                    intimateBean.conversation = ConversationAppHelper.createIMConversation(conversation)
                    adapter.notifyItemChanged(i + adapter.headerLayoutCount)
                    if (conversation.unreadMessageCount > 0) {
                        badgeUpdated = true
                    }
                }
            }
        }

        // Only tab 5 posts here, and only true; a row with no unread messages never posts false on
        // this path.
        if (badgeUpdated && isCloseFriendMode) {
            EventBus.getDefault().post(UnreadStateEvent(badgeUpdated))
        }
    }

    override fun onResume() {
        super.onResume()
        // A page of 0 when the view is gone also counts as at most 2.
        val page = mIRecyclerView?.page ?: 0
        // While at most the first page is loaded, this reloads from the start. Once the user has
        // paged further, the loaded rows are kept and only the conversation snapshots are
        // refreshed, and for tab 5 only.
        if (page <= 2) {
            refresh()
        } else {
            refreshConversations()
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.laiyuecom_fragment_recycler_list
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIntoChat(event: OutChat) {
        // onConversationChanged never posts false, so this recount on OutChat is the path that can
        // clear the tab 5 unread flag.
        updateUnreadState()
    }

}
