/*
 * Shows one stream of administrator notices, either the regular system list (key_type 0, with
 * title and header) or the activity list (key_type 1), chosen once in initViews. History is loaded
 * 50 at a time through MessageLoadHelper, which calls back onMessageBack; notices whose noticeType
 * matches the screen type and whose uid is not already listed are inserted at the top. Text typed
 * in TLCFSystemMsgInputDialog reaches sendMessage, which posts it to the server and, on success,
 * appends the draft plus the server reply, sends both as IM messages and stores the reply.
 * onResume refreshes the two unread indicators.
 */
package zyxd.fish.chat.ui.system

import android.graphics.Bitmap
import android.view.View
import android.widget.TextView

import app.chat.im.MessageListCallback

import app.chat.message.CustomMessageHandler
import app.chat.message.MessageLoadHelper
import app.chat.message.MessageSender2
import app.chat.message.SystemMessageHelper

import app.chat2.ActivityRouter

import app.helper.LayoutManagers

import app.media.AppConfig
import app.media.DebugLog
import app.media.FamilyCache
import app.media.GsonHelper

import app.systemmsg.SystemMessageAdapter
import app.systemmsg.SystemMsgAdapter

import app.common.ViewUtils
import app.common.singleClick

import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.MessageUtils
import com.jaltavel.baselibrary.bean.TLDCSystemMessageReq
import com.jaltavel.baselibrary.bean.TLDCSystemMsg
import com.jaltavel.baselibrary.bean.TLDCSystemMsgDataBody
import com.jaltavel.baselibrary.bean.TLDCUserMoney
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.utils.http.XRequestBack

import ej.ActivityBinding

import java.util.UUID

import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.dialog.TLCFSystemMsgInputDialog
import zyxd.ycm.basic.core.BaseNavActivity

class SystemActivity : BaseNavActivity<ActivityBinding>(), TLCFSystemMsgInputDialog.InputListener, MessageListCallback {
    /**
     * Both adapters are created up front; msgAdapter picks one of them on every access from
     * messageType.
     */
    private val systemAdapter = SystemMsgAdapter(this)
    private val adapterFactory = SystemMessageAdapter(this)
    private val dataLoader = MessageLoadHelper(false)
    private val inputDialog = TLCFSystemMsgInputDialog()

    /**
     * 1 selects the activity adapter; any other value uses systemAdapter, and the title and header
     * show only for 0.
     */
    private var messageType = 0

    companion object {
        /**
         * Companion state, so this one map is shared by every instance for the life of the
         * process.
         */
        val imgCache: HashMap<String, Bitmap> = HashMap()
    }

    /**
     * The badge is set later from the async wallet reply, while the dot is set at once from the
     * locally counted unread messages, so either may update first.
     */
    private fun refreshWalletInfo() {
        RequestManagerNew.requestPkgInfo(null,
            object : XRequestBack() {
                override fun onSuccess(data: Any?, message: String?, code: Int, count: Int) {
                    super.onSuccess(data, message, code, count)
                    val balance = data as? TLDCUserMoney
                    balance?.let { bean ->
                        val total = bean.m + bean.n + bean.o
                        ViewUtils.setVisible(binding2.unreadBadge, total > 0)
                        FamilyCache.saveGold(bean.a)
                    }
                }
            }
        )
        val unreadCount = SystemMessageHelper.countUnreadMessages(true)
        ViewUtils.setVisible(binding2.unreadDot, unreadCount > 0)
    }

    private val msgAdapter: BaseQuickAdapter<TLDCSystemMsg, BaseViewHolder>
        get() = if (isActivityType()) adapterFactory else systemAdapter

    /**
     * The index is fixed before scrolling, and on an empty list it is -1; the second scroll 300 ms
     * later repeats the jump after new rows have had time to lay out, then hides the placeholder.
     */
    private fun scrollToLatest() {
        val lastIndex = msgAdapter.data.size - 1
        binding2.iRecyclerView.scrollToPosition(lastIndex)
        binding2.iRecyclerView.postDelayed({
            binding2.iRecyclerView.scrollToPosition(lastIndex)
            binding2.iRecyclerView.placeholderView?.hide()
        }, 300L)
    }

    /**
     * Appends the user's draft and the server reply as one pair, so the reply sits directly under
     * the draft. Any exception is swallowed by runCatching and the remaining steps are skipped.
     */
    private fun handleSentMessage(draft: TLDCSystemMsg, response: TLDCSystemMsgDataBody?) {
        runCatching {
            // The reply is marked unread before it is wrapped, so the sent and stored copies carry
            // that state.
            response?.unReadState = 1
            val responseMsg = TLDCSystemMsg(
                body = response,
                type = "SystemNotice",
                uid = UUID.randomUUID().toString()
            )

            val pairMsgs = arrayListOf<TLDCSystemMsg>().apply {
                add(draft)
                add(responseMsg)
            }

            msgAdapter.addData(pairMsgs)
            scrollToLatest()

            // The draft is sent with the true flag and the reply with false; only the reply is
            // saved locally through insertMessage.
            sendSystemMessage(GsonHelper.toJsonMaybeNulls(draft), true)
            sendSystemMessage(GsonHelper.toJsonMaybeNulls(responseMsg), false)
            SystemMessageHelper.insertMessage(responseMsg)
        }
    }

    override fun sendMessage(content: String) {
        // Empty text is ignored; the draft body is stamped in seconds, not milliseconds.
        if (content.isEmpty()) return

        val seconds = System.currentTimeMillis() / 1000
        val daftBody = TLDCSystemMsgDataBody(1, seconds, contentStr = content)
        val pack = TLDCSystemMsg(daftBody, "SystemNotice", content, UUID.randomUUID().toString())

        val uid = AppConfig.mUserId2
        RequestManagerNew.userSystemMessageLog(TLDCSystemMessageReq(uid, content),
            object : XRequestBack() {
                override fun onSuccess(data: Any?, message: String?, code: Int, count: Int) {
                    super.onSuccess(data, message, code, count)
                    val updateBody = data as? TLDCSystemMsgDataBody
                    // The reply is stamped one second after the draft, e.g. a draft at t gives a
                    // reply at t+1, so it orders after it. Nothing is added to the list unless
                    // this success callback runs.
                    updateBody?.timeStamp = seconds + 1
                    handleSentMessage(pack, updateBody)
                }
            })
    }

    override fun initViews() {
        // Must be read before super.initViews and before setAdapter, since msgAdapter and the
        // visibility checks depend on it.
        messageType = intent.getIntExtra("key_type", 0)
        super.initViews()

        binding2.let { layout ->
            ViewUtils.setVisible(layout.titleLabel, messageType == 0)
            ViewUtils.setVisible(layout.headerBinding.root, messageType == 0)

            // Pull-to-refresh is the only paging: load-more is off, and both refresh and the
            // placeholder retry call loadData.
            layout.iRecyclerView.setIsEnableLoadMore(false)
            layout.iRecyclerView.setLayoutManager(
                LayoutManagers.linear(layout.iRecyclerView.context)
            )
            layout.iRecyclerView.placeholderView?.setOnPlaceholderListener {
                loadData()
            }
            layout.iRecyclerView.placeholderView?.showLoading(false)

            layout.iRecyclerView.setOnRefreshListener {
                loadData()
            }

            layout.iRecyclerView.initRefresh()
            layout.iRecyclerView.setAdapter(msgAdapter)
            // 系统消息入口
            layout.systemMessagesView?.singleClick {
                ActivityRouter.openSystemMessages()
            }
            // 动态通知
            layout.dynamicNotifyView?.singleClick {
                ActivityRouter.openDynamicNotify()
            }
            layout.dispatchView?.singleClick {
                ActivityRouter.dispatchAction(34)
            }

            findViewById<View>(R.id.inputView)?.singleClick {
                inputDialog.showDialog(supportFragmentManager)
            }

            // Called with the type flag here and again in onDetachedFromWindow.
            SystemMessageHelper.setReadList(isActivityType())
            loadData()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Resets the loader's last message to null and repeats the setReadList call made in
        // initViews.
        dataLoader.setLastMessage(null)
        SystemMessageHelper.setReadList(isActivityType())
    }

    /**
     * Each IM message may hold several elements; every element is parsed as JSON into
     * TLDCSystemMsg, and elements that fail to parse are skipped by runCatching.
     */
    override fun onMessageBack(messages: List<TLCFMsgBean>?) {
        val newBatch = ArrayList<TLDCSystemMsg>()
        messages?.forEach {
            val v2Message = MessageUtils.getMessage(it.imMessage)
            v2Message?.messageBaseElements?.forEach { element ->
                val json = CustomMessageHandler.getElementText(element)
                DebugLog.error(">>>>>>onMessageBack$json")
                runCatching {
                    val curMsg = GsonHelper.fromJson3(json, TLDCSystemMsg::class.java)
                    if (curMsg.type == "SystemNotice" && curMsg.body?.noticeType == messageType) {
                        // A notice is kept only if no row already in the adapter has the same uid,
                        // so a refresh does not repeat rows already shown.
                        msgAdapter.data.firstOrNull { o -> o.uid == curMsg.uid } ?: newBatch.add(curMsg)
                    }
                }
            }
        }

        // For the activity list only, a posted pass re-measures the RecyclerView at its exact
        // width and unbounded height and lays it out at that height.
        if (isActivityType()) {
            val recyclerView = binding2.iRecyclerView.recyclerView
            binding2.iRecyclerView.post {
                recyclerView?.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        recyclerView.width,
                        View.MeasureSpec.EXACTLY
                    ),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                recyclerView?.layout(0, 0, recyclerView.width, recyclerView.measuredHeight)
            }
        }

        binding2.iRecyclerView.finishRefresh()

        // Emptiness is checked before inserting: on the first load the list scrolls to the newest
        // item, while later loads only hide the placeholder.
        val isEmpty = msgAdapter.data.isEmpty()
        val items = newBatch.toList()
        // Each batch goes in at index 0, above the rows already shown.
        msgAdapter.addData(0, items)
        if (isEmpty) {
            scrollToLatest()
        } else {
            binding2.iRecyclerView.placeholderView?.hide()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshWalletInfo()
    }

    /**
     * Copies the dialog's text into the on-screen label, then hides the keyboard 300 ms later.
     */
    override fun fillInputText(content: String) {
        val inputView = findViewById<TextView>(R.id.messageInputTv)
        ViewUtils.setText(inputView, content)

        inputView.postDelayed({
            KeyboardUtils.hideSoftInput(this)
        }, 300L)
    }

    private fun isActivityType(): Boolean = messageType == 1

    private fun sendSystemMessage(msgContent: String, toSelf: Boolean) {
        // Every notice goes to the fixed peer administrator, the same one loadData reads history
        // from.
        MessageSender2.sendMessageAsync(msgContent, "administrator", 1, toSelf, null)
    }

    private fun loadData() {
        // Results arrive in onMessageBack, at most 50 messages per request.
        dataLoader.loadHistory("administrator", callback = this, count = 50)
    }

    override fun getNavTitle() = if (isActivityType()) "活动助手" else "系统消息"

    override fun createContentBinding() = ActivityBinding.inflate(layoutInflater)
}
