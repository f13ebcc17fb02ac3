package com.tencent.imsdk.conversation

import android.annotation.SuppressLint
import android.text.TextUtils
import app.chat.im.MessageListCallback
import app.chat.message.MessageLoadHelper
import app.chat.message.SystemMessageHelper
import com.tencent.imsdk.v2.MessageUtils
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.jaltavel.baselibrary.bean.TLDCSystemMsg
import app.media.ActivityUtils
import app.media.AppConfig
import app.media.AppConfig2
import app.media.FamilyCache
import app.media.GsonHelper
import app.media.KvStore
import app.media.Logger
import app.media.UiHelper
import app.media.DeviceChecker
import event.ConversationChangeEvent
import events.ConversationLoadAllFinishEvent
import event.UnreadCountEvent
import app.common.AsyncExecutor
import app.common.StringUtils
import theme.ThemeUtil
import app.im.listener.ResultCallback
import org.greenrobot.eventbus.EventBus
import app.home.InAppPushHelper
import io.reactivex.disposables.Disposable
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLCFSystemMessage
import zyxd.fish.chat.data.bean.TLDCConversationLoadFinishEvent
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.fragment.ConversationFragment
import zyxd.ycm.live.ui.main.chat.ChatMessageFragment
import java.util.ArrayDeque
import java.util.concurrent.ConcurrentHashMap

/**
 * ConversationDataHelper主要功能为提供入口数据，数据变更，调用公共页面Adapter显示，完成列表基础数据加工
 */
class ConversationDataHelper(
    val fragment: ConversationFragment,
    private val pageIndex: Int = 0,
    val msgType: Int = 1
) {
    //一次分页大小
    private val count = 200

    private var nextSeq: Long = 0

    //是否加载完毕
    var loadFinish = false

    /**
     * 会话新增任务队列
     */
    private val addConversationDeque = ArrayDeque<List<IMConversation>>()

    /**
     * 视为更新的数据集合
     */
    private val updateConversationDeque = ConcurrentHashMap<String, IMConversation>()

    /**
     * 会话数量统计线程
     */
    private var loadMessageCountDisposable: Disposable? = null

    /**
     * 会话新增事件Disposable
     */
    private var addDisposable: Disposable? = null

    /**
     * 会话更新Disposable
     */
    private var updateDisposable: Disposable? = null

    /**
     * 数据改变刷新RecyclerView
     */
    private var dataChangeDisposable: Disposable? = null

    /**
     * notify刷新RecyclerView
     */
    private var notifyChangeDisposable: Disposable? = null

    /**
     * 无效数据清理Disposable
     */
    private var clearInvalidDisposable: Disposable? = null

    private var loading: Boolean = false

    private var isLoadAll = false

    var headViewCount: Int = 0

    private var addConversationTime: Long = 0

    private var updateConversationTime: Long = 0

    private val addConversationList = ArrayList<IMConversation>()

    private val headSystemList = ArrayList<IMConversation>()

    private val fixedSystemList = ArrayList<IMConversation>()

    private var loadTime: Long = 0

    val addConversationTempList = ArrayList<Conversation>()

    val updateConversationTempList = ArrayList<Conversation>()

    private var topCount: Int = 0

    private val messageLoadHelper = MessageLoadHelper(true)

    private val pushHelper = InAppPushHelper()

    private fun conversationUpdate(data: List<IMConversation>?, source: Boolean) {
        var start = -1
        var end = 0
        var lastItemTime: Long = 0
        var hasUpdate = false
        updateConversationDeque.forEach {
            it.value.lastMessage?.run {
                //收到未读的他人消息时重置筛选
                if (!isMessageSender && !isSelfRead) {
                    ConversationAppHelper.resetFiltrate()
                }
            }
            data?.forEachIndexed { index, imConversation ->
                if (isEqualConversation(imConversation, it.value)) {
                    imConversation.conversation = it.value.conversation
                    imConversation.update()
                    if (imConversation.lastTimeStamp > lastItemTime && lastItemTime != 0L) {
                        Logger.d(
                            this@ConversationDataHelper.javaClass.simpleName, "会话更新队列：hasUpdate=position:$index"
                        )
                        hasUpdate = true
                    } else {
                        if (start == -1) {
                            start = index
                        }
                        if (end <= index) {
                            end = index
                        }
                    }
                }
                if (imConversation.headType == null && lastItemTime == 0L) {
                    lastItemTime = imConversation.lastTimeStamp
                }
            }
        }
        if (source) {
            if (hasUpdate) {
                notifyDataChanged()
            } else if (start == end) {
                adapter().notifyItemChanged(start)
                loadMessageCount()
            } else {
                adapter().notifyItemRangeChanged(start, end)
                loadMessageCount()
            }
            Logger.d(
                this@ConversationDataHelper.javaClass.simpleName,
                "会话更新队列：notifyItemRangeChanged:$start  $end"
            )
        }
    }

    internal fun addNewConversation(tempMsg: List<Conversation>?) {
        Logger.d(
            this@ConversationDataHelper.javaClass.simpleName, "收到消息new" + tempMsg?.size + "条"
        )
        disposeNewConversation(tempMsg)
        showPushInApp(tempMsg)
    }

    private fun createFixedHeadConversation(
        type: ConversationHeadType, conversation: Conversation?
    ): IMConversation {
        val headConversation = IMConversation()
        headConversation.fixedType = type
        headConversation.conversation = conversation
        headConversation.isHeadConversation = true
        return headConversation
    }

    private fun createHeadConversation(
        type: ConversationHeadType, conversation: Conversation?
    ): IMConversation {
        val headConversation = IMConversation()
        headConversation.headType = type
        headConversation.conversation = conversation
        headConversation.isHeadConversation = true
        return headConversation
    }

    /**
     * 解析新增列表数据，新增
     */
    private fun disposeConversationList(data: ConversationResult?) {
        data?.run {
            try {
                adapter().getData().forEach {
                    conversationList.removeAll { o ->
                        ConversationAppHelper.getConversationId(
                            it.conversation
                        ) == ConversationAppHelper.getConversationId(o)
                    }
                    if (!TextUtils.isEmpty(it.groupID)) {
                        ConversationAppHelper.groupConversation[it.groupID] = it
                    }
                }
                disposeNewConversation(conversationList)
                Logger.infoTagged(
                    this@ConversationDataHelper.javaClass.simpleName,
                    "检查会话列表完整性：" + conversationList.size + "条"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private val conversationResultCallback =
        object : V2TIMValueCallback<ConversationResult> {

            override fun onSuccess(data: ConversationResult?) {
                synchronized(this) {
                    try {
                        if (!isCurrentPage()) return
                        if (data != null) {
                            if (isFirstPage()) {
                                ConversationAppHelper.getConversationData().clear()
                                ConversationAppHelper.getConversationIdData().clear()
                            }
                            data.conversationList.forEach {
                                val conversation = ConversationAppHelper.createIMConversation(it)
                                ConversationAppHelper.addData(conversation)
                            }
                            Logger.infoTagged(
                                this@ConversationDataHelper.javaClass.simpleName,
                                "获取列表消息：会话数据加载完毕 ${System.currentTimeMillis() - loadTime}ms  " +
                                        data.conversationList.size
                            )
                            loadFinish = data.isFinish
                            nextSeq = data.nextSeq
                            doNotifyDataChanged()
                            fragment.finishRefresh()
                            if (isLoadAll){
                                loadDataPage(true)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        loading = false
                    }
                }
            }

            override fun onError(code: Int, desc: String?) {
                loading = false
            }
        }

    private fun disposeNewConversation(tempMsg: List<Conversation>?) {
        synchronized(this@ConversationDataHelper) {
            if (tempMsg.isNullOrEmpty()) return
            addConversationList.clear()
            tempMsg.forEach { conv ->
                val conversation = ConversationAppHelper.createIMConversation(conv)
                val conversationId = ConversationAppHelper.getConversationId(conv)
                if (conversation != null && !ConversationAppHelper.checkConversationExist(
                        conversationId
                    )
                ) {
                    addConversationList.add(conversation)
                }
            }
            addConversationList.filter {
                StringUtils.isNotEmpty(it.groupID)
            }.forEach {
                ConversationAppHelper.groupConversation[it.groupID] = it
            }
            val existConversations = addConversationList.filter {
                !filter(it)
            }
            if (existConversations.isNotEmpty()) {
                ConversationAppHelper.resetFiltrate()
                addConversationDeque.add(existConversations)
                executeConversationAdd()
            }
        }
    }

    private fun filter(conversation: IMConversation): Boolean {
        val con = conversation.conversation
        val userId = con.conversationKey.conversationID
        val lId = userId
        val hide = TextUtils.isEmpty(lId)
        if (hide) {
            return true
        } else if (StringUtils.isEmpty(con.c2cNickname) && StringUtils.isEmpty(lId)) {
            return true
        } else if (TextUtils.equals(lId, ActivityUtils.getUserIdString())) {
            return true
        } else {
            val isConversation = IMConversationManager.isConversation(con, lId)
            if (isConversation == 3) {
                return false
            } else if (isConversation != 1) return true
            if (conversation.headType != null) {
                return false
            }
            return false
        }
    }

    fun executeConversationAdd(debug: Boolean = true) {
        synchronized(this@ConversationDataHelper) {
            if (checkUpdate()) {
                if (debug) {
                    Logger.d(
                        this@ConversationDataHelper.javaClass.simpleName,
                        "会话新增队列：${addConversationDeque.size}"
                    )
                }
                val insertList = addConversationDeque.poll()
                val newConversation =
                    insertList?.filter {
                        !filter(it)
                    }?.let {
                        ArrayList(
                            it
                        )
                    }
                if (!newConversation.isNullOrEmpty()) {
                    newConversation.forEach {
                        ConversationAppHelper.addData(it)
                    }
                    AsyncExecutor.runOnMain {
                        val conversation = getFirstCommonData()
                        val lastTimeStamp: Long = conversation?.lastTimeStamp ?: 0L
                        val lastData: IMConversation? = newConversation.getOrNull(0)
                        if ((lastData?.lastTimeStamp ?: 0L) < lastTimeStamp) {
                            notifyDataChanged()
                            Logger.infoTagged(
                                this@ConversationDataHelper.javaClass.simpleName,
                                "会话新增数据：notifyDataChanged size:${newConversation.size}"
                            )
                        } else {
                            val position = headViewCount + topCount
                            ConversationAppHelper.getCacheData().addAll(0, newConversation)
                            adapter().addData(position, newConversation)
                            Logger.infoTagged(
                                this@ConversationDataHelper.javaClass.simpleName,
                                "会话新增数据：position:$position size:${newConversation.size}"
                            )
                        }
                    }
                    executeConversationAdd()
                    loadServiceData(getUserIds(newConversation))
                }
            }
        }
    }

    private fun getUserIds(newConversation: List<IMConversation>): MutableList<String> {
        val accountList = newConversation.map {
            ConversationAppHelper.getConversationId(it.conversation)
        }
        return accountList.toMutableList()
    }

    private fun getFirstCommonData(): IMConversation? {
        return adapter().getData()?.firstOrNull {
            (it.headType == null && !it.isPinned)
        }
    }

    private fun initHeadConversation() {
        //头部会话：未回复、系统消息、访客、亲友圈，固定会话：活动助手
        headSystemList.clear()
        fixedSystemList.clear()
        if (AppConfig2.isShowNoReply()) {
            headSystemList.add(createHeadConversation(ConversationHeadType.NO_REPLY, null))
        }
        headSystemList.add(createHeadConversation(ConversationHeadType.SYSTEM_MESSAGE, null))
        if (!ThemeUtil.isSimpleTheme() && !ThemeUtil.isStrokeTagStyle() && !ThemeUtil.isDark() && !ThemeUtil.isViewCountStyle() && !ThemeUtil.isAltDarkTextSkin()) {
            headSystemList.add(createHeadConversation(ConversationHeadType.VISITOR, null))
        }
        if (CacheData.showFamily) {
            val find =
                ConversationAppHelper.getConversationData().find { it.headType == ConversationHeadType.FAMILY }
            headSystemList.add(createHeadConversation(ConversationHeadType.FAMILY, find?.conversation))
        }
        if (AppConfig.isShowActivityHelper()) {
            fixedSystemList.add(createFixedHeadConversation(ConversationHeadType.ACTIVITY_HELPER, null))
        }
        headViewCount = headSystemList.size + fixedSystemList.size
    }

    internal fun loadLastFamilyMessage() {
        if (ConversationAppHelper.loadLastFamilyMessage) return
        val groupId = FamilyCache.getFamilyGroupEntrance().txGroupId
        if (TextUtils.isEmpty(groupId)) return
        val conversation = ConversationAppHelper.getFamilyConversation(groupId) ?: return
        messageLoadHelper.loadGroupHistory(groupId, 100, object : MessageListCallback {
            override fun onMessageBack(data: List<TLCFMsgBean>?) {
                ConversationAppHelper.loadLastFamilyMessage = true
                val lastFindGiftMessage = data?.find {
                    !it.imMessage.isRead && it.msgType == 7
                }

                //判断有没有亲友圈礼物消息如果有提示标识
                if (lastFindGiftMessage != null) {
                    val findUser =
                        lastFindGiftMessage.giftMsg?.sendGiftUserList?.find {
                            it.userId == CacheData.mUserId
                        }
                    if (findUser != null) {
                        FamilyCache.setFamilyHasGift(true)
                    }
                }

                //不存在会话消息时才更新显示
                if (!TextUtils.isEmpty(conversation.content)) return

                if (data != null) {
                    for (msg in data) {
                        val content = MessageUtils.getMessage(msg.imMessage)
                        val resultContent = ConversationUtil.startParse(content)
                        if (!TextUtils.isEmpty(resultContent)) {
                            conversation.content = resultContent
                            ConversationAppHelper.groupConversation[groupId] = conversation
                            refreshFamilyView()
                            return
                        }
                    }
                }
            }
        })
    }

    internal fun loadMessageCount() {
        loadMessageCountDisposable?.dispose()
        loadMessageCountDisposable = AsyncExecutor.runDelayed(1000) {
            AsyncExecutor.execute {
                ConversationAppHelper.updateConversationIdData()
                var unReadMsg = adapter().getData()?.map {
                    var num: Long = 0
                    if (TextUtils.isEmpty(it.groupID)) {
                        num = it.unreadCount.toLong()
                    } else {
                        if (!FamilyCache.isFamilyNoDisturbing()) {
                            num = it.unreadCount.toLong()
                        }
                    }
                    num
                }?.sum() ?: 0L

                unReadMsg += CacheData.whoLookMeNum
                val size = adapter().getData()?.size ?: 0
                if (size > 0) {
                    val workers = UnreadCountEvent(unReadMsg)
                    EventBus.getDefault().post(workers)
                }
                Logger.infoTagged(
                    this@ConversationDataHelper.javaClass.simpleName,
                    "计算消息数量总数:$size  未读消息数:$unReadMsg"
                )
                loadLastFamilyMessage()
                fragment.finishRefresh()
            }
        }
    }

    internal fun refreshFamilyView() {
        val find = adapter().getData()?.find {
            it.headType == ConversationHeadType.FAMILY
        }
        if (find != null) {
            val findIndex = adapter().getData()?.indexOf(find) ?: 0
            adapter().notifyItemChanged(findIndex)
        }
    }

    private fun updateFamilyItem(exist: IMConversation?) {
        val familyId = FamilyCache.getFamilyGroupEntrance().txGroupId
        val familyConversation = ConversationAppHelper.getFamilyConversation(familyId)
        val familyConversationConversation = familyConversation?.conversation
        if (familyConversationConversation != null) exist?.conversation = familyConversationConversation
    }

    private fun showPushInApp(tempMsg: List<Conversation>?) {
        if (!isCurrentPage()) return
        if (!tempMsg.isNullOrEmpty()) {
            Logger.d(
                this@ConversationDataHelper.javaClass.simpleName,
                "展示横幅消息，size:" + tempMsg.size
            )
            AsyncExecutor.runOnMain {
                if (tempMsg.size == 1) {
                    startShowPushInApp(tempMsg[0])
                } else if (tempMsg.size <= 2) {
                    tempMsg.forEach {
                        startShowPushInApp(it)
                    }
                }
            }
        }
        tempMsg?.forEach {
            if (it != null) {
                NotifyManager.parser(it.lastMessage, it.unreadMessageCount)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun notifyDataSetChanged() {
        synchronized(this@ConversationDataHelper) {
            notifyChangeDisposable?.dispose()
            notifyChangeDisposable = AsyncExecutor.runDelayed(200) {
                try {
                    adapter().notifyDataSetChanged()
                    Logger.infoTagged(this@ConversationDataHelper.javaClass.simpleName, "notifyDataSetChanged")
                    loadMessageCount()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 筛选类型为1时重新拉取会话列表检查完整性
     */
    fun checkConversationRefresh() {
        if (!isCurrentPage()) return
        if (ConversationAppHelper.filtrateTpe != 1) return
        MyIMManager.getConversationManager()
            .getConversationList(0, count, object : V2TIMValueCallback<ConversationResult> {

                override fun onSuccess(data: ConversationResult?) {
                    if (!isCurrentPage()) return
                    disposeConversationList(data)
                }

                override fun onError(code: Int, desc: String?) {

                }
            })
    }

    /**
     * 有系统活动消息时显示活动助手
     */
    fun checkShowActivity() {
        val find = fixedSystemList.find { it.headType == ConversationHeadType.ACTIVITY_HELPER }
        val message: TLCFSystemMessage? = SystemMessageHelper.loadType1Message()
        AppConfig.setShowActivityHelper(message != null)
        if (message != null && find == null) {
            initHeadConversation()
            notifyDataChanged()
        }
    }

    /**
     * 亲友圈显示开关变化时重建头部会话
     */
    fun checkShowFamily() {
        val find = headSystemList.find { it.headType == ConversationHeadType.FAMILY }
        if (CacheData.showFamily) {
            if (find == null) {
                initHeadConversation()
                notifyDataChanged()
            }
        } else {
            if (find != null) {
                initHeadConversation()
                notifyDataChanged()
            }
        }
    }

    private fun startShowPushInApp(conversation: Conversation?) {
        pushHelper.onConversationReceived(conversation)
        if (conversation != null && ActivityUtils.toLongSafe(conversation.c2cUserID) == 0L
            && TextUtils.isEmpty(conversation.groupID)
        ) {
            fragment.refreshAdapter()
        }
    }

    fun startShowPushInApp(msg: TLDCSystemMsg?) {
        pushHelper.onSystemMsgReceived(msg)
    }

    internal fun updateConversation(conversations: List<Conversation>?) {
        conversations?.forEach {
            val imConversation = ConversationAppHelper.createIMConversation(it)
            if (imConversation != null) {
                val conversationId = ConversationAppHelper.getConversationId(it)
                if (ConversationAppHelper.checkConversationExist(conversationId) && TextUtils.isEmpty(
                        imConversation.groupID
                    )
                ) {
                    updateConversationDeque[conversationId] = imConversation
                } else {
                    ConversationAppHelper.groupConversation[conversationId] = imConversation
                    findFamilyItemUpdate()
                }
            }
        }
        Logger.d(
            this@ConversationDataHelper.javaClass.simpleName,
            "收到消息change 更新" + updateConversationDeque.size
        )
        showPushInApp(conversations)
        executeConversationUpdate()
    }

    fun findFamilyItemUpdate() {
        adapter().getData().forEachIndexed { index, imConversation ->
            if (imConversation.headType == ConversationHeadType.FAMILY) {
                updateFamilyItem(imConversation)
                AsyncExecutor.runOnMain {
                    adapter().notifyItemChanged(index)
                }
                loadMessageCount()
                return
            }
        }
    }

    fun executeConversationUpdate(debug: Boolean = true) {
        AsyncExecutor.runOnMain {
            if (checkUpdate()) {
                if (debug) {
                    Logger.infoTagged(
                        this@ConversationDataHelper.javaClass.simpleName,
                        "会话更新队列：" + updateConversationDeque.size + "条"
                    )
                }
                if (updateConversationDeque.isEmpty()) {
                    return@runOnMain
                }
                conversationUpdate(adapter().getData(), true)
                conversationUpdate(ConversationAppHelper.getConversationData(), false)
                updateConversationDeque.clear()
            }
        }
    }

    /**
     * 列表未滑动且不在加载中时才允许更新
     */
    private fun checkUpdate(): Boolean {
        if (fragment.isScrolling) return false
        if (loading) return false
        return true
    }

    fun loadData() {
        if (!isCurrentPage()) return
        if (ConversationAppHelper.getConversationData().isNotEmpty()) {
            doNotifyDataChanged()
            AsyncExecutor.runDelayed(3000) {
                checkConversationRefresh()
            }
            loadDataPage()
        } else {
            if (!DeviceChecker.isReady()) return
            loadDataPage()
        }
    }

    fun loadDataPage(isLoadAll: Boolean = false) {
        if (!isCurrentPage()) return
        this.isLoadAll = isLoadAll
        synchronized(this@ConversationDataHelper) {
            Logger.infoTagged(this@ConversationDataHelper.javaClass.simpleName, "会话列表数据开始加载")
            loadTime = System.currentTimeMillis()
            if (loadFinish) {
                this.isLoadAll = false
                fragment.finishRefresh()
                EventBus.getDefault().post(ConversationLoadAllFinishEvent())
                return
            }
            loading = true
            MyIMManager.getConversationManager()
                .getConversationList(nextSeq, count, conversationResultCallback)
        }
    }

    /**
     * 批量加载用户信息
     */
    fun loadServiceData(userList: List<String>) {
        val list = ArrayList(userList)
        if (list.size > 1) {
            val needLoadApiList = ArrayList<String>()
            list.forEach {
                val key = FamilyCache.buildUserKey("key_intimacy_cache_", it)
                if (!KvStore.contains(key) && !ConversationAppHelper.getSystemUserId().contains(it)) {
                    needLoadApiList.add(it)
                }
            }
            list.clear()
            list.addAll(needLoadApiList)
        }
        val needLoadApi = mutableListOf<String>()
        list.forEach {
            if (StringUtils.isNotEmpty(it) && UiHelper.needLoadUser(it)) {
                needLoadApi.add(it)
            }
        }
        if (needLoadApi.isEmpty()) return
        AsyncExecutor.runOnMain {
            fragment.viewModel.loadIntimacyInfo(needLoadApi).observe(fragment) {
                runCatching {
                    Logger.d(
                        this@ConversationDataHelper.javaClass.simpleName,
                        "异步加载用户信息成功$needLoadApi"
                    )
                    val lastData: String? = needLoadApi.getOrNull(0)
                    if (!TextUtils.isEmpty(lastData)) {
                        val find = adapter().getData().find {
                            it.c2cUserID == lastData
                        }
                        val position = adapter().getData().indexOf(find)
                        adapter().notifyItemChanged(position)
                    }
                }
            }
        }
    }

    internal fun adapter(): ConversationFraAdapter {
        return fragment.getConversationAdapter()
    }

    private fun isCurrentPage(): Boolean {
        return ChatMessageFragment.getCurrentIndex() == pageIndex
    }

    fun doNotifyDataChanged() {
        if (!isCurrentPage()) return
        AsyncExecutor.execute {
            try {
                val current = System.currentTimeMillis()
                val linkedList: MutableList<IMConversation> =
                    ConversationAppHelper.getConversationData().filter {
                        !filter(it)
                    }.toMutableList()
                linkedList.forEach {
                    ConversationUtil.updateConversation(it)
                }
                val removeCancelAccount = arrayListOf<IMConversation>()
                linkedList.forEach {
                    if (!(it.isCancelAccount && it.intimacyNum < 100)) {
                        removeCancelAccount.add(it)
                    }
                }
                if (ConversationAppHelper.filtrateTpe == 1) {
                    linkedList.addAll(fixedSystemList)
                }
                ConversationUtil.startSortConversation(
                    linkedList,
                    if (msgType > 1) msgType else ConversationAppHelper.filtrateTpe
                )
                val find =
                    headSystemList.find { it.headType == ConversationHeadType.FAMILY }
                updateFamilyItem(find)
                val newList = ArrayList(headSystemList)
                newList.addAll(linkedList)
                val topList = newList.filter {
                    it.isPinned
                }
                topCount = topList.size
                Logger.infoTagged(
                    this@ConversationDataHelper.javaClass.simpleName, "置顶会话数量：$topCount"
                )
                ConversationAppHelper.getCacheData().clear()
                ConversationAppHelper.getCacheData().addAll(linkedList)
                EventBus.getDefault().post(TLDCConversationLoadFinishEvent())
                AsyncExecutor.runOnMain {
                    adapter().setList(newList)
                    Logger.info(">>>>notifyDataChanged doOnUiThread耗时" + (System.currentTimeMillis() - current) + " ms")
                    loadMessageCount()
                    loadServiceData(ConversationAppHelper.getConversationIdData())
                }
                //已加载完数据缓存起来
                AsyncExecutor.execute {
                    if (newList.size > headViewCount) {
                        val conversationList = newList
                        val jsonData = GsonHelper.toJson2(conversationList)
                        val key = "key_cache_conversation_list_json_" + CacheData.mUserId
                        KvStore.putString(key, jsonData)
                        Logger.info(">>>>notifyDataChanged doOnNewThread耗时" + (System.currentTimeMillis() - current) + " ms")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                fragment.finishRefresh()
            }
        }
    }

    /**
     * 消息数据改变
     */
    fun notifyDataChanged() {
        synchronized(this@ConversationDataHelper) {
            if (adapter().getData().size < headViewCount) {
                dataChangeDisposable?.dispose()
            }
            dataChangeDisposable = AsyncExecutor.runDelayed(300) {
                doNotifyDataChanged()
            }
        }
    }

    fun isFirstPage(): Boolean {
        return nextSeq == 0L || adapter().getData().size <= headViewCount
    }

    private fun isEqualConversation(
        imConversation: IMConversation, it: IMConversation
    ): Boolean {
        return (imConversation.c2cUserID == it.c2cUserID) || (StringUtils.isNotEmpty(imConversation.groupID) && imConversation.groupID == it.groupID)
    }

    fun release() {
        addDisposable.run {
            this?.dispose()
        }
        updateDisposable.run {
            this?.dispose()
        }
        dataChangeDisposable?.dispose()
        notifyChangeDisposable?.dispose()
        clearInvalidDisposable?.dispose()
        loadMessageCountDisposable?.dispose()
        addConversationDeque.clear()
        updateConversationDeque.clear()
        ConversationAppHelper.getConversationData().clear()
        ConversationAppHelper.getCacheData().clear()
        ConversationAppHelper.getConversationIdData().clear()
        UiHelper.clearUserCache()
        MyIMManager.getConversationManager().removeConversationListener(conversationListener)
    }

    fun reset() {
        nextSeq = 0
        loadFinish = false
        addDisposable.run {
            this?.dispose()
        }
        if (adapter().getData().isNotEmpty()) {
            dataChangeDisposable?.dispose()
        }
        updateDisposable.run {
            this?.dispose()
        }
        notifyChangeDisposable?.dispose()
        loadMessageCountDisposable?.dispose()
        fragment.getRefreshLayout()?.setNoMoreData(false)
        addConversationDeque.clear()
        updateConversationDeque.clear()
    }

    fun removeItem(conversations: List<IMConversation?>) {
        conversations.forEach {
            removeItem(ConversationAppHelper.getConversationId(it?.conversation ?: return@forEach))
        }
        notifyDataChanged()
    }

    private fun removeItem(conversationId: String?) {
        try {
            ConversationAppHelper.getConversationData().forEach {
                if (conversationId == ConversationAppHelper.getConversationId(it.conversation)) {
                    ConversationAppHelper.getConversationData().remove(it)
                    return
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private val conversationListener = object : ResultCallback() {

        override fun onNewConversation(tempMsg: MutableList<Conversation>?) {
            if (!isCurrentPage()) return
            IMConversationManager.parseSex(tempMsg)
            synchronized(this@ConversationDataHelper) {
                if (tempMsg != null) {
                    //1秒内的新增会话合并处理
                    val saveData = System.currentTimeMillis() - addConversationTime < 1000
                    if (saveData) {
                        addConversationTempList.addAll(tempMsg)
                        addDisposable?.dispose()
                        addDisposable = AsyncExecutor.runDelayed(1000) {
                            Logger.d(
                                this@ConversationDataHelper.javaClass.simpleName,
                                "收到消息 累计新增" + addConversationTempList.size + "条"
                            )
                            addNewConversation(addConversationTempList)
                            addConversationTempList.clear()
                        }
                    } else {
                        addNewConversation(tempMsg)
                    }
                    addConversationTime = System.currentTimeMillis()
                }
            }
        }

        override fun onConversationChanged(tempMsg: MutableList<Conversation>?) {
            if (!isCurrentPage()) return
            IMConversationManager.parseSex(tempMsg)
            synchronized(this@ConversationDataHelper) {
                if (tempMsg != null) {
                    EventBus.getDefault().post(ConversationChangeEvent(tempMsg))
                    Logger.d(
                        this@ConversationDataHelper.javaClass.simpleName,
                        "收到消息change" + tempMsg.size + "条"
                    )
                    //1秒内的会话更新合并处理
                    val saveData =
                        System.currentTimeMillis() - updateConversationTime < 1000
                    if (saveData) {
                        updateConversationTempList.addAll(tempMsg)
                        updateDisposable?.dispose()
                        updateDisposable = AsyncExecutor.runDelayed(1000) {
                            Logger.d(
                                this@ConversationDataHelper.javaClass.simpleName,
                                "收到消息change 累计更新" + updateConversationTempList.size + "条"
                            )
                            updateConversation(updateConversationTempList)
                            updateConversationTempList.clear()
                        }
                    } else {
                        updateConversation(tempMsg)
                    }
                    updateConversationTime = System.currentTimeMillis()
                }
            }
        }
    }

    init {
        initHeadConversation()
        MyIMManager.getConversationManager().setConversationListener(conversationListener)
    }
}
