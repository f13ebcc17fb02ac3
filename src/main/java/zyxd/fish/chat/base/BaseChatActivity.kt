package zyxd.fish.chat.base

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.chat.dialog.GifSearchDialog
import app.chat.im.ChatPanelListener
import app.chat.im.GiftMessageListener
import app.chat.message.MessageLoadHelper
import app.chat.message.MessageRecallHelper
import app.media.AppConfig
import app.media.AppConstants
import app.media.ImageLoader
import app.media.ToastUtil
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCEmoteHotImgData
import com.jaltavel.baselibrary.bean.TLDCImPageInfo
import com.jaltavel.baselibrary.callback.IMRequestBack2
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MessageOptionItem
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLCFReplyData
import zyxd.fish.chat.data.bean.TLDCSendMessageCallback
import zyxd.fish.chat.data.bean.TLDCSendMessageEvent
import zyxd.fish.chat.gift.GiftPanel
import zyxd.fish.chat.gift.WishPanel
import zyxd.fish.chat.widget.ChatFaceLayout
import zyxd.fish.chat.widget.ChatInputLayout
import zyxd.fish.chat.widget.ChatMessageLayout
import zyxd.fish.chat.widget.ChatMoreLayout
import zyxd.fish.chat.widget.ChatOperationLayout
import zyxd.fish.chat.widget.FloatOperationLayout

/**
 * 单聊页面基类: the peer ("chat_user_id", "chat_user_avatar"), the message list, the input panel with
 * faces, more-menu, gift and wish panels, and the IM listener that puts the peer's new messages
 * into the list. Subclasses load the page info and decide how a message is sent.
 */
abstract class BaseChatActivity : BaseSimpleActivity(), ChatPanelListener, GiftMessageListener, IMRequestBack2 {

    private var userId = 0L
    private var avatarUrl: String? = null
    var imPageInfo: TLDCImPageInfo? = null
    private var messageLoader: MessageLoadHelper? = null
    private var faceSearchDialog: GifSearchDialog? = null
    private val voiceRecorder = app.home.VoiceRecordHelper()
    private val recallHelper by lazy { MessageRecallHelper(this) }
    private val viewModel by lazy { ViewModelProvider(this)[ChatViewModel::class.java] }

    private val msgListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage) {
            // Only the peer's one-to-one messages belong on this page.
            if (msg.groupID.isNullOrEmpty() && msg.userID == userId.toString()) {
                MessagesHandler(this@BaseChatActivity).invoke(listOf(TLCFMsgBean.createMsg(msg)))
            }
        }
    }

    override fun attachLayoutRes(): Int = R.layout.laiyuecom_activity_single_chat

    override fun barForegroundColorIsBlack(): Boolean = false

    override fun initViews() {
        userId = intent.getLongExtra("chat_user_id", 0L)
        avatarUrl = intent.getStringExtra("chat_user_avatar")
        AppConstants.currentChatUserId = userId.toString()
        AppConstants.currentChatTime = System.currentTimeMillis()
        messageLoader = MessageLoadHelper(false)
        findViewById<ChatMessageLayout>(R.id.msgLayout).apply {
            setOnIChatHandle(this@BaseChatActivity)
            setupAdapter(this@BaseChatActivity)
        }
        findViewById<ChatInputLayout>(R.id.inputLayout).setOnIChatHandle(this)
        findViewById<ChatFaceLayout>(R.id.faceView).apply {
            setOnIChatHandle(this@BaseChatActivity)
            initFragments(this@BaseChatActivity)
        }
        findViewById<GiftPanel>(R.id.mGiftPanel).apply {
            setOnIChatHandle(this@BaseChatActivity)
            setRoomId(userId)
        }
        findViewById<WishPanel>(R.id.mWishPanel).apply {
            setOnIChatHandle(this@BaseChatActivity)
            setUserId(userId)
        }
        findViewById<FloatOperationLayout>(R.id.mChatFloatOperationLayout).apply {
            setOnIChatHandle(this@BaseChatActivity)
            onIntimacyEntranceClick = { this@BaseChatActivity.onIntimacyEntranceClick() }
        }
        findViewById<ChatOperationLayout>(R.id.mChatOperationLayout).setOnIChatHandle(this)
        inputHelper.addViews(findViewById(R.id.inputLayout), findViewById(R.id.faceView), findViewById(R.id.moreLayout))
        inputHelper.setDismissCallback { onInputPanelHide() }
        voiceRecorder.bindRecordButton(this)
        voiceRecorder.setCallback { duration, path ->
            sendMessage(V2TIMManager.getMessageManager().createSoundMessage(path, duration), path, 4)
        }
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener)
        initData()
    }

    abstract fun initData()

    fun getChatUserId(): Long = userId

    fun getChatGroupId(): Long = 0L

    fun getAvatarUrl(): String? = avatarUrl

    fun setAvatarUrl(url: String?) {
        avatarUrl = url
    }

    fun getMessageLoader(): MessageLoadHelper? = messageLoader

    fun getChatViewModel(): ChatViewModel = viewModel

    /** The page info marks official accounts (customer service, secretary): they get no quick replies. */
    fun isOfficialChat(): Boolean = imPageInfo?.isOfficial == true

    open fun loadChatInfoData() {}

    open fun createUserInfoData(): TLCFMsgBean? = null

    open fun updateViewByUserInfoChange() {}

    open fun setCurrentTab(drawable: Int) {}

    open fun addIntimacy(intimacy: Long) {}

    open fun onIntimacyEntranceClick() {}

    open fun onIntimacySign() {}

    open fun onRoomClick(roomId: String, type: Int) {}

    /** Marks the peer's conversation read. */
    open fun updateMsgAllRead() {
        V2TIMManager.getMessageManager().markC2CMessageAsRead(userId.toString(), null)
    }

    /** Whether an image may be sent now; subclasses check the intimacy threshold. */
    open fun sendImageCheck(): Boolean = true

    abstract fun sendMessage(message: TLCFMsgBean?, content: String?, sendCode: Int)

    fun sendMessage(message: V2TIMMessage?, content: String?, sendCode: Int) {
        if (message == null) return
        sendMessage(TLCFMsgBean.createMsg(message), content, sendCode)
    }

    fun sendTextMessage(text: String?, replyData: TLCFReplyData?) {
        if (text.isNullOrBlank()) return
        val message = V2TIMManager.getMessageManager().createTextMessage(text)
        val bean = TLCFMsgBean.createMsg(message)
        if (replyData != null) {
            bean.msgCustomInfoBean.replayData = replyData
            message.cloudCustomData = app.media.GsonHelper.toJsonMaybeNulls(bean.msgCustomInfoBean)
        }
        sendMessage(bean, text, 1)
        findViewById<ChatInputLayout>(R.id.inputLayout)?.clearInput()
    }

    /** The first page of history: the user-info card (if any) goes first, then the page is marked read. */
    open fun initMessageList(messageList: List<TLCFMsgBean>) {
        val list = ArrayList<TLCFMsgBean>()
        createUserInfoData()?.let { list.add(it) }
        list.addAll(messageList.reversed())
        findViewById<ChatMessageLayout>(R.id.msgLayout)?.setMessages(list, this)
        updateContentPaddingTop()
        updateMsgAllRead()
    }

    open fun addMessage(msgBean: TLCFMsgBean) {
        if (msgBean.imMessage.localCustomInt == 0) msgBean.imMessage.localCustomInt = msgBean.msgType
        findViewById<ChatMessageLayout>(R.id.msgLayout)?.addMessage(msgBean)
        // A received message (and a gift's) carries the pair's intimacy after it.
        addIntimacy(app.chat2.ChatUiHelper.getMessageIntimacy(msgBean))
    }

    private fun handleMessages(messages: List<TLCFMsgBean>) {
        messages.forEach { addMessage(it) }
        if (isActivityResumed) updateMsgAllRead()
    }

    /** Keeps the first rows clear of the toolbar that overlays the list. */
    fun updateContentPaddingTop() {
        val toolbar = findViewById<View>(R.id.toolbar) ?: return
        val list = findViewById<View>(R.id.msgLayout) ?: return
        toolbar.post { list.setPadding(list.paddingLeft, toolbar.height, list.paddingRight, list.paddingBottom) }
    }

    /** Blurs the peer's avatar (radius in px, at most 25) as the toolbar background. */
    fun iChatLoadBlurBackground(radius: Int) {
        val url = avatarUrl ?: return
        ImageLoader.loadBitmap(this, url, object : be.ImageLoadCallback2() {
            override fun onSuccess(bitmap: Bitmap?) {
                if (bitmap != null && !isFinishing) onBlurBitmapLoadSuccess(app.blur.BlurUtils.blur(bitmap, 25.coerceAtMost(radius), false))
            }
        })
    }

    /**
     * Opens the gift panel at a tab. While the panel has no gifts yet (or must rebuild them) the
     * peer's gift list is loaded first, with the gift the page was opened for ("chat_default_gift")
     * selected.
     */
    fun showGiftPanelAt(position: Int) {
        hidePanel()
        val panel = findViewById<GiftPanel>(R.id.mGiftPanel) ?: return
        if (panel.isInit()) {
            panel.showAtPage(position)
        } else {
            loadGiftList(panel, intent.getLongExtra("chat_default_gift", 0L)) { panel.showAtPage(position) }
        }
    }

    /** Opens the gift panel with the gift giftId selected, on its tab. */
    fun showGiftPanelOn(giftId: Long) {
        hidePanel()
        val panel = findViewById<GiftPanel>(R.id.mGiftPanel) ?: return
        if (panel.isInit()) {
            panel.initGift(null, giftId)
            panel.show()
        } else {
            loadGiftList(panel, giftId) { panel.show() }
        }
    }

    /** Loads the peer's gift list into the panel with giftId selected, then runs onLoaded. */
    private fun loadGiftList(panel: GiftPanel, giftId: Long, onLoaded: () -> Unit) {
        app.request.ApiRequests.requestGiftList(userId, null, 0, 0, object : app.request.CallbackAdapter() {
            override fun onSuccess(t: Any?, msg: String?, code: Int, request: Int) {
                super.onSuccess(t, msg, code, request)
                if (isFinishing || t !is com.jaltavel.baselibrary.bean.TLDCGiftWithTab) return
                panel.setGiftData(t)
                panel.initGift(null, giftId)
                onLoaded()
            }
        })
    }

    /** Routes to the chat page actions handled by the main page (see ChatEventDispatcher). */
    fun openChatPage(action: Int) {
        sendChatPageEvent(action, userId.toString())
    }

    /** A panel or the keyboard takes the bottom of the page: the list keeps its last row in sight. */
    open fun onInputPanelShow() {
        findViewById<ChatMessageLayout>(R.id.msgLayout)?.scrollToLast()
    }

    open fun onInputPanelHide() {}

    open fun onWebDialogClosed() {
        setCurrentTab(0)
    }

    open fun release() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener)
        messageLoader?.clearCallback()
        recallHelper.detachActivity()
        faceSearchDialog?.dismiss()
        findViewById<GiftPanel>(R.id.mGiftPanel)?.releaseOIChatHandle()
        app.chat.im.ChatCallbackHub.clear()
        finish()
    }

    override fun onToolbarBackClick() {
        release()
    }

    override fun onBackPressed() {
        // An open face or more panel closes first, as the bar's own second tap does.
        if (listOf(R.id.faceView, R.id.moreLayout).any { findViewById<View>(it)?.visibility == View.VISIBLE }) {
            hidePanel()
            onInputPanelHide()
            return
        }
        release()
    }

    override fun onDestroy() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener)
        super.onDestroy()
    }

    override fun onBack(data: Any?, message: String?, code: Int, type: Int) {}

    override fun sendChatPageEvent(type: Int, msg: String) {
        app.chat.im.ChatCallbackHub.sendMessage(type, msg)
    }

    override fun isActive(): Boolean = !isFinishing

    override fun onRoomAction(roomId: String, type: Int) = onRoomClick(roomId, type)

    override fun onClockInClick() = onIntimacySign()

    override fun onSendMessageEvent(event: TLDCSendMessageEvent) {
        val bean = event.message ?: return
        findViewById<ChatMessageLayout>(R.id.msgLayout)?.removeMessage(bean)
        sendMessage(bean.imMessage, event.content, event.sendCode)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendMessage(event: TLDCSendMessageEvent) = onSendMessageEvent(event)

    /** The server's answer to a message sent to the peer carries the pair's intimacy after it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendMessageCallback(event: TLDCSendMessageCallback) {
        if (event.success && event.bean.imMessage.userID == userId.toString()) addIntimacy(app.chat2.ChatUiHelper.getMessageIntimacy(event.bean))
    }

    /** Answers of the main page's chat events (compressed picture, banners, quick hello, Q&A …) reach their callbacks here. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveChatPageEvent(event: com.jaltavel.baselibrary.event.TLCFChatPageEventRsp) = app.chat.im.ChatCallbackHub.dispatchEvent(event)

    override fun onSendClick(text: String?, replyData: TLCFReplyData?) = sendTextMessage(text, replyData)

    override fun onQuickSendClick(message: String?) = sendTextMessage(message, null)

    override fun onFaceGifSend(emoteHotImgData: TLDCEmoteHotImgData?) {
        if (emoteHotImgData == null) return
        val content = org.json.JSONObject().put("businessID", "Custom_GIF")
            .put("data", org.json.JSONObject(app.media.GsonHelper.toJson2(emoteHotImgData))).toString()
        sendMessage(V2TIMManager.getMessageManager().createCustomMessage(content.toByteArray()), content, 53)
    }

    override fun onFaceClick(face: String) {
        findViewById<ChatInputLayout>(R.id.inputLayout)?.insertText(face)
    }

    override fun onFaceDelete() {
        findViewById<ChatInputLayout>(R.id.inputLayout)?.deleteChar()
    }

    override fun onEmoteDelete() = onFaceDelete()

    override fun onFaceSearchClick() {
        val dialog = faceSearchDialog ?: GifSearchDialog(this).also { faceSearchDialog = it }
        dialog.show()
    }

    /**
     * Typing searches GIFs: with the search dialog open the results page (its page index arrives as
     * the second argument) goes to the dialog, otherwise the first 10 hits become the input's
     * suggestions.
     */
    override fun onInputChange(text: String, vipChatCost: Int) {
        if (text.isBlank()) return
        val forDialog = faceSearchDialog?.isShowing == true
        RequestManagerNew.getemoteSearch(text, if (forDialog) vipChatCost else 0, ListRequestCallback(forDialog, this))
    }

    /** Picks an image in the app's picture picker; the main page compresses it and it is sent (request 4). */
    override fun onImageClick() {
        if (!sendImageCheck()) return
        app.media.ActivityUtils.getPictureSelector(this).setSelectionMode(1).setMaxSelectNum(1)
            .forResult(object : app.media.EmptyCancelListener<com.luck.picture.lib.entity.LocalMedia>() {
                override fun onResult(result: java.util.ArrayList<com.luck.picture.lib.entity.LocalMedia>?) {
                    val media = result?.firstOrNull() ?: return
                    val path = listOf(media.compressPath, media.realPath, media.path).firstOrNull { !it.isNullOrEmpty() } ?: return
                    app.chat.im.ChatCallbackHub.sendMessageWithCallback(4, path, this@BaseChatActivity)
                }
            })
    }

    override fun result(activityResult: androidx.activity.result.ActivityResult) {
        val uri = activityResult.data?.data
        if (activityResult.resultCode != RESULT_OK || uri == null) return
        val file = java.io.File(cacheDir, "chat_${System.currentTimeMillis()}.jpg")
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return
        app.chat.im.ChatCallbackHub.sendMessageWithCallback(4, file.absolutePath, this)
    }

    /** 0 opens the faces, 1 the more-function panel; a second tap closes the open one. */
    override fun onBottomPanelClick(position: Int) {
        val face = findViewById<ChatFaceLayout>(R.id.faceView)
        val more = findViewById<ChatMoreLayout>(R.id.moreLayout)
        val target: View = if (position == 0) face else more
        val open = target.visibility != View.VISIBLE
        hidePanel()
        if (open) {
            onInputPanelShow()
            target.visibility = View.VISIBLE
        } else {
            onInputPanelHide()
        }
    }

    override fun launchPage(action: Int, params: String?, id: Int?, text: String?, extra: String?) {
        app.chat2.ActivityRouter.dispatchAction(action, params, userId.toString(), id, text, extra)
    }

    /** Shows the more entry's badge while any open entry is new and not yet tapped. */
    open fun onMoreFunctionLoad(list: List<*>?) {
        val badge = list.orEmpty().filterIsInstance<com.jaltavel.baselibrary.bean.TLDCMoreFunctionConfig>()
            .any { it.use && it.new && app.media.KvStore.getBool(it.cacheKey, true) }
        findViewById<ChatInputLayout>(R.id.inputLayout)?.setMoreBadge(badge)
    }

    override fun onGiftClick(position: Int) {
        showGiftPanelAt(if (position < 0) 0 else position)
    }

    override fun hidePanel() {
        findViewById<ChatFaceLayout>(R.id.faceView)?.visibility = View.GONE
        findViewById<ChatMoreLayout>(R.id.moreLayout)?.visibility = View.GONE
        inputHelper.hideKeyboard(this)
    }

    override fun showInput() {
        findViewById<ChatMoreLayout>(R.id.moreLayout)?.visibility = View.GONE
        onInputPanelShow()
    }

    override fun onMoreMessageLoad() {
        val layout = findViewById<ChatMessageLayout>(R.id.msgLayout) ?: return
        messageLoader?.loadHistory(userId.toString(), callback = object : app.chat.im.MessageListCallback {
            override fun onMessageBack(messages: List<TLCFMsgBean>?) {
                layout.getRefreshLayout()?.finishRefresh()
                layout.prependMessages(messages?.reversed())
            }
        })
    }

    override fun onMessageOptionClick(msg: TLCFMsgBean, menuOption: MessageOptionItem, view: View?) {
        when (menuOption) {
            MessageOptionItem.MessageOptionReply -> {
                findViewById<ChatInputLayout>(R.id.inputLayout)?.setReplyMessage(msg)
                onShowMessageReply()
            }
            MessageOptionItem.MessageOptionCopy -> {
                val text = msg.imMessage.textElem?.text ?: return
                (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("", text))
                ToastUtil.showMessage("已复制")
            }
            MessageOptionItem.MessageOptionRecall -> recallHelper.revokeMessage2(msg, 0L)
            MessageOptionItem.MessageOptionAddEmotion -> {
                val data = msg.emoteHotImgData ?: return
                addDisposable(RequestManagerNew.collectGifFace(data.id, false) { _, _, code, _ ->
                    GifCollectHandler(data).invoke(code == 0)
                })
            }
            else -> {}
        }
    }

    override fun onBlurBitmapLoadSuccess(bitmap: Bitmap?) {}

    /** A gift went to the peer: its gift message goes into the chat, and into the list once sent. */
    override fun onGiftSendSuccess(gold: com.jaltavel.baselibrary.bean.TLDCGold?, gift: com.jaltavel.baselibrary.bean.TLDCGift?, count: Int) {
        gold ?: return
        app.chat.message.MessageSender2.sendGift(gold, gift, count, userId.toString(), "", imPageInfo?.tName, object : app.chat.im.ImFailCallback {
            override fun onSuccess(message: V2TIMMessage?) {
                if (message != null) runOnUiThread { if (!isFinishing) addMessage(TLCFMsgBean.createMsg(message)) }
            }
        })
    }

    /** A gift row's send-again button: the same gift goes to the peer again. */
    override fun onGiftSend(gift: com.jaltavel.baselibrary.bean.TLDCGift, messageNum: Int) {
        findViewById<GiftPanel>(R.id.mGiftPanel)?.requestSendGift(gift, messageNum)
    }

    /** A tap on a gift's icon opens the panel on that gift; here it can only go to the peer. */
    override fun onGiftMsgShow(msg: com.jaltavel.baselibrary.bean.TLDCGiftMsg?, position: Int) {
        showGiftPanelOn(msg?.giftId ?: return)
    }

    /** A tap on a quoted reply scrolls to the quoted message. */
    override fun onMessageAction(msgId: String) {
        val layout = findViewById<ChatMessageLayout>(R.id.msgLayout) ?: return
        val msg = layout.findMessage(msgId) ?: return
        val index = layout.getAdapter()?.data?.indexOf(msg) ?: return
        if (index >= 0) layout.scrollToIndex(index)
    }

    companion object {
        fun getFaceSearchDialog(activity: BaseChatActivity): GifSearchDialog? = activity.faceSearchDialog

        fun handleMessagesStatic(activity: BaseChatActivity, messages: List<TLCFMsgBean>) {
            activity.handleMessages(messages)
        }
    }
}
