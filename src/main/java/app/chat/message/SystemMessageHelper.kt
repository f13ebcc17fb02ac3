package app.chat.message

import app.chat.im.MessageListCallback
import app.media.AppConfig
import app.media.ActivityUtils
import app.media.CoroutineUtils
import app.media.DebugLog
import app.media.GsonHelper
import app.common.StringUtils
import com.tencent.imsdk.v2.MessageUtils
import com.jaltavel.baselibrary.bean.TLDCSystemMsg
import dao.SystemMessageDao
import org.greenrobot.eventbus.EventBus
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLCFSystemMessage
import zyxd.fish.chat.data.bean.TLDCSystemMessageUpdateEvent
import zyxd.fish.chat.data.db.AppDataBase

/**
 * A process-wide singleton. messageCache mirrors the current user's stored system messages, and
 * history loads come back through onMessageBack.
 */
object SystemMessageHelper : MessageListCallback {

    private val messageHandler = MessageLoadHelper(false)
    private val messageDao: SystemMessageDao = AppDataBase.Companion.getInstance().systemMessageDao()
    private val messageCache = CopyOnWriteArrayList<TLCFSystemMessage>()

    private var cachedTypeZero: TLCFSystemMessage? = null
    private var cachedTypeOne: TLCFSystemMessage? = null

    // 处理单条系统消息
    @JvmStatic
    fun handleSystemMessage(json: String?) {
        if (json == null) return
        // Parse errors are swallowed, so a malformed payload is dropped silently.
        runCatching {
            val systemMsg = GsonHelper.fromJson3(json, TLDCSystemMsg::class.java)
            // Duplicates are found by uid. The cache is filled asynchronously, so insertMessage
            // checks again before adding.
            if (messageCache.firstOrNull { it.uid == systemMsg.uid } == null) {
                insertMessage(systemMsg)
                val now = System.currentTimeMillis() / 1000
                // Both values are in seconds. A missing timestamp counts as 0. Example: timeStamp
                // 100 and now 106 gives 6 > 5, so the update event is posted after 500 ms.
                if (now - (systemMsg.body?.timeStamp ?: 0L) > 5) {
                    CoroutineUtils.runDelayed(500) {
                        EventBus.getDefault().post(TLDCSystemMessageUpdateEvent(systemMsg))
                    }
                }
            }
        }
    }

    // 从缓存或数据库中加载 type=1 的消息
    @JvmStatic
    fun loadType1Message(): TLCFSystemMessage? {
        // Outside the window allowed by canRunAction7(500), the last queried value is returned. It
        // stays null until the first query.
        if (ActivityUtils.canRunAction7(500)) {
            cachedTypeOne = messageDao.queryLatest(AppConfig.mUserId2, 1)
        }
        return cachedTypeOne
    }

    // 从缓存或数据库中加载 type=0 的消息
    @JvmStatic
    fun loadType0Message(): TLCFSystemMessage? {
        if (ActivityUtils.canRunAction5(500)) {
            cachedTypeZero = messageDao.queryLatest(AppConfig.mUserId2, 0)
        }
        return cachedTypeZero
    }

    // 统计未读数：true 统计 type=1，false 统计 type=0
    @JvmStatic
    fun countUnreadMessages(typeOne: Boolean): Int {
        // State 0 means unread, and setReadList flips it to 1. Any failure counts as 0.
        return runCatching {
            val list = if (typeOne) {
                messageCache.filter { it.type == 1 && it.state == 0 }
            } else {
                messageCache.filter { it.type == 0 && it.state == 0 }
            }
            list.size
        }.getOrElse { 0 }
    }

    fun clearCache() {
        runCatching {
            messageCache.clear()
            // The history callback is dropped too, so initialize() must run again before the cache
            // fills.
            messageHandler.clearCallback()
            cachedTypeZero = null
            cachedTypeOne = null
        }
    }

    fun insertMessage(systemMsg: TLDCSystemMsg): TLCFSystemMessage? {
        // Anything other than "SystemNotice" is ignored and yields null.
        if (systemMsg.type != "SystemNotice") return null
        val message = TLCFSystemMessage()
        runCatching {
            message.replyMessage = systemMsg.replyMessage
            message.uid = StringUtils.orDefault(systemMsg.uid, UUID.randomUUID().toString())
            message.state = systemMsg.body?.unReadState ?: 0
            message.type = systemMsg.body?.noticeType ?: 0
            message.timeStamp = systemMsg.body?.timeStamp ?: 0L
            systemMsg.body?.let { message.body = GsonHelper.toJsonMaybeNulls(it) }
            message.userId = AppConfig.mUserId2
            // The DB write and cache add happen later on IO. The returned object may not be in the
            // cache or database yet.
            CoroutineUtils.launchIo {
                message.bodyData
                messageDao.insert(message)
                if (messageCache.firstOrNull { it.uid == message.uid } == null) {
                    messageCache.add(message)
                }
            }
        }
        return message
    }

    override fun onMessageBack(list: List<TLCFMsgBean>?) {
        val msgList = ArrayList<TLDCSystemMsg>()
        list?.forEach {
            val msg = MessageUtils.getMessage(it.imMessage)
            msg?.messageBaseElements?.forEach { element ->
                val json = CustomMessageHandler.getElementText(element)
                DebugLog.error(">>>>>>onMessageBack${json}")
                // An element that fails to parse is skipped without stopping the loop.
                runCatching {
                    val sysMsg = GsonHelper.fromJson3(json, TLDCSystemMsg::class.java)
                    if (sysMsg.type == "SystemNotice") {
                        if (messageCache.firstOrNull { it.uid == sysMsg.uid } == null) {
                            msgList.add(sysMsg)
                        }
                    }
                }
            }
        }
        var index = 1
        msgList.forEach {
            insertMessage(it)
            // 已发出3次以上更新通知时停止处理
            if (index > 3) return
            CoroutineUtils.runDelayed(500) {
                EventBus.getDefault().post(TLDCSystemMessageUpdateEvent(it))
                index++
            }
        }
    }

    fun initialize() {
        CoroutineUtils.launchIo {
            messageCache.clear()
            messageCache.addAll(messageDao.queryAll(AppConfig.mUserId2))
            // Under 500 stored messages, up to 200 more are requested from "administrator".
            // Results arrive in onMessageBack.
            if (messageCache.size < 500) {
                // 请求 administrator 的历史消息
                messageHandler.loadHistory("administrator", null, this@SystemMessageHelper, 200, 0)
            }
        }
    }

    fun setReadList(typeOne: Boolean) {
        CoroutineUtils.launchIo {
            val list = if (typeOne) {
                messageDao.queryUnreadTypeOne(AppConfig.mUserId2)
            } else {
                messageDao.queryUnreadTypeZero(AppConfig.mUserId2)
            }

            list.forEach {
                it.state = 1
                messageDao.update(it)
                val cacheMessage = messageCache.firstOrNull { m -> m.uid == it.uid }
                // The cached copy is updated too, so countUnreadMessages drops without reloading
                // from the DB.
                if (cacheMessage != null) {
                    cacheMessage.state = 1
                }
            }
        }
    }

}
