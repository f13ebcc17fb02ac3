/*
 * Loads pages of Tencent IM history, converts each SDK message into a `TLCFMsgBean` and hands the
 * list to a MessageListCallback. The helper is itself the SDK callback for `loadHistory` and
 * `loadGroupHistory`. Each load stores the callback and start time, and `onSuccess` converts the
 * page on an IO coroutine. It then moves the `lastMessage` anchor, runs the list through
 * `ChatMessageTracker` and delivers it on the main thread. Because only one callback field exists,
 * a new load replaces the callback of a pending one. `locateMessageBySeq` uses its own
 * `HistoryCallback` instead, leaving that state alone.
 */
package app.chat.message

import app.chat.im.MessageListCallback
import app.chat2.ChatMessageTracker
import app.common.StringUtils
import app.media.ActivityUtils
import app.media.CoroutineUtils
import app.media.DebugLog
import app.media.GsonHelper
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageListGetOption
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.jaltavel.baselibrary.bean.TLDCImPageInfo
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLCFMsgLocalBean

class MessageLoadHelper(private val groupChat: Boolean) :
    V2TIMValueCallback<List<V2TIMMessage>> {
    /**
     * Replaced on every load and nulled by `clearCallback`, so late results go to whoever set it
     * last, or nowhere.
     */
    private var callback: app.chat.im.MessageListCallback? = null
    private var lastLoadTime: Long = 0
    /**
     * Paging anchor passed as `lastMsg` so the next page continues from it; set by `onSuccess` or
     * `setLastMessage`.
     */
    private var lastMessage: V2TIMMessage? = null
    private val messageCache = app.chat2.ChatMessageTracker()
    /**
     * Once true, `createLocalMessage` returns null for the rest of this instance's life.
     */
    private var localSent: Boolean = false
    fun buildCustomData(chatPageInfo: TLDCImPageInfo?, mark: Long): String {
        // Any failure while building or serialising yields an empty string.
        return try {
            val localBean = TLCFMsgLocalBean()
            localBean.msgType = 11
            localBean.mark = mark.toString()
            localBean.setImUserInfo(chatPageInfo)
            app.media.GsonHelper.toJsonMaybeNulls(localBean)
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * 生成一条本地自定义消息（类型 11），每个实例只生成一次
     */
    fun createLocalMessage(chatPageInfo: TLDCImPageInfo?, mark: Long): TLCFMsgBean? {
        try {
            // A false result from `canRunAction2(1000)` leaves `localSent` unchanged, so a later
            // call can still produce the message.
            if (!app.media.ActivityUtils.canRunAction2(1000)) {
                return null
            }

            if (localSent) {
                return null
            }

            val message = V2TIMMessage().also {
                it.localCustomData = buildCustomData(chatPageInfo, mark)
                it.localCustomInt = 11
            }
            // This is set before `createMsg`, so if that call throws, null is returned and no
            // later call retries.
            localSent = true
            return TLCFMsgBean.createMsg(message, false)
        } catch (e: Throwable) {
            return null
        }
    }

    fun loadHistory(
        userId: String? = null,
        groupId: String? = null,
        callback: app.chat.im.MessageListCallback?,
        count: Int = 20,
        type: Int = 1
    ) {
        this.callback = callback
        this.lastLoadTime = System.currentTimeMillis()

        val option = V2TIMMessageListGetOption().apply {
            getType = type
            this.count = count
            // A non-empty `groupId` wins; otherwise `userID` is set, even when `userId` is null.
            when {
                StringUtils.isNotEmpty(groupId) -> this.groupID = groupId
                else -> this.userID = userId
            }
            lastMsg = lastMessage
        }

        V2TIMManager.getMessageManager().getHistoryMessageList(option, this)
    }

    fun loadGroupHistory(
        groupId: String?,
        count: Int,
        callback: app.chat.im.MessageListCallback?,
        lastMsg: V2TIMMessage? = null
    ) {
        this.callback = callback
        this.lastLoadTime = System.currentTimeMillis()
        // This anchors on the given `lastMsg`, not the field, though `onSuccess` still updates the
        // field afterwards.
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(
            groupId,
            count,
            lastMsg,
            this
        )
    }

    override fun onError(code: Int, desc: String?) {
        try {
            // Failures reach the caller as a null list; exceptions thrown by the callback are
            // swallowed.
            callback?.onMessageBack(null)
        } catch (e: Throwable) {
        }
    }

    fun loadGroupLatest(groupId: String?, callback: app.chat.im.MessageListCallback?) {
        // Fetches 20 messages anchored on the page last loaded by this helper.
        loadGroupHistory(groupId, 20, callback, lastMessage)
    }

    val isGroupChat: Boolean
        get() = groupChat


    fun locateMessageBySeq(
        conversationId: String?,
        targetSeq: Long,
        callback: V2TIMValueCallback<List<TLCFMsgBean>>?
    ) {
        // 参数校验

        if (targetSeq < 0) {
            // A negative sequence returns without ever calling the callback.
            return
        }

        // 使用协程异步执行
        CoroutineUtils.launchIo {

            // Page size and direction are fixed, and the conversation id is always treated as a
            // group ID.
            val option = V2TIMMessageListGetOption().apply {
                count = 20
                getType = 1
                lastMsgSeq = targetSeq
                groupID = conversationId
            }

            V2TIMManager.getMessageManager().getHistoryMessageList(
                option,
                HistoryCallback(callback, this@MessageLoadHelper)
            )
        }
    }

    class HistoryCallback(
        private val callback: V2TIMValueCallback<List<TLCFMsgBean>>?,
        private val helper: MessageLoadHelper
    ) : V2TIMValueCallback<List<V2TIMMessage>> {

        override fun onSuccess(messages: List<V2TIMMessage>?) {
            // 空数据检查

            if (messages == null) {
                // A null page becomes error -1 with an empty description, sent on the SDK's thread
                // rather than posted to main.
                callback?.onError(-1, "")

                return
            }
            val beans = mutableListOf<TLCFMsgBean>().apply {
                messages.forEach { message ->
                    TLCFMsgBean.createMsg(message, helper.isGroupChat).also {
                        // Writes the bean's type back onto the SDK message so later reads of
                        // `localCustomInt` see it.
                        message.localCustomInt = it.msgType
                    }.let { add(it) }
                }
            }
            CoroutineUtils.launchMain {
                callback?.onSuccess(beans)
            }
        }

        override fun onError(code: Int, desc: String?) {
            // 错误转发
            CoroutineUtils.launchMain {
                callback?.onError(code, desc)
            }
        }
    }

    /**
     * 加载历史会话数据以及抛数据给主线程的业务处理
     */
    override fun onSuccess(messages: List<V2TIMMessage>?) {
        // Conversion runs off the main thread, and `lastMessage` is written from this coroutine.
        CoroutineUtils.launchIo {

            val list = mutableListOf<TLCFMsgBean>()
            // An empty page keeps the previous anchor, so repeating the load asks for the same
            // range.
            if (!messages.isNullOrEmpty()) {
                lastMessage = messages.last()
            }
            messages?.forEach { message ->
                list.add(TLCFMsgBean.createMsg(message, isGroupChat).also {
                    message.localCustomInt = it.msgType
                })
            }

            messageCache.processMessages(list)
            // Measured from the most recent load call, so an overlapping load shortens the
            // reported time.
            val loadTime = System.currentTimeMillis() - lastLoadTime
            DebugLog.errorTagged(
                "MessageLoadHelper",
                "聊天记录加载耗时$loadTime  总计：${messages?.size}条"
            )
            CoroutineUtils.launchMain {
                // The callback is read at delivery time, so `clearCallback` beforehand suppresses
                // delivery.
                callback?.onMessageBack(list)
            }
        }
    }

    fun clearCallback() {
        callback = null
    }

    /**
     * Lets callers seed or reset the anchor used by `loadHistory` and `loadGroupLatest`.
     */
    fun setLastMessage(lastMessage: V2TIMMessage?) {
        this.lastMessage = lastMessage
    }

    companion object
}
