/*
 * Runs a one-to-one chat screen on top of BaseChatActivity. It loads cached page info for the
 * partner, then fresh page info, binds it into the toolbar, input, quick-hello and message views,
 * and sends text, image and picture-exchange messages through MessageSender. Intimacy is tracked
 * in imPageInfo.r and nextIntimacy; setCurrentTab reloads the level, binds it into the
 * IntimacyDialog presenter and queues bubble tips, which showNextIntimacyTip shows one at a time.
 * Picture-exchange messages (type 65) keep their status in localCustomData and are polled after
 * history load, after each added message and on every twentieth timer tick. Numbered
 * ChatCallbackHub requests answer in onBack by request id, and release() resets the shared state
 * set while the screen is open.
 */
package zyxd.fish.chat.ui

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.view.KeyEvent
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.TextView
import androidx.activity.result.ActivityResult
import app.common.AsyncExecutor
import app.media.ToastHelper
import app.common.dp
import app.common.hasText
import app.ext.setTextSafe
import app.common.gone
import app.common.visible
import app.chat.im.ChatCallbackHub
import app.chat.im.MessageListCallback
import app.chat.message.MessageBuilder
import app.chat.message.MessageSender
import com.tencent.imsdk.conversation.Conversation
import com.tencent.imsdk.v2.V2TIMManager
import com.jaltavel.baselibrary.bean.TLCFDialogBean
import com.jaltavel.baselibrary.bean.TLDCImPageInfo
import com.jaltavel.baselibrary.bean.TLDCImQuestionRequest
import com.jaltavel.baselibrary.bean.TLDCMoreFunctionRequest
import com.jaltavel.baselibrary.bean.TLDCMyHelloContentCfg
import com.jaltavel.baselibrary.bean.TLDCPictureStatusReq
import com.jaltavel.baselibrary.bean.TLDCPictureStatusRsp
import com.jaltavel.baselibrary.bean.TLDCSendInviteRequest
import com.jaltavel.baselibrary.bean.TLDCTrueWordRequest
import com.jaltavel.baselibrary.bean.TLDCUserCoReportReq
import com.jaltavel.baselibrary.bean.TLDCWishListResponse
import app.event.RemarkRefreshEvent
import app.util.RemarkNameCache
import com.jaltavel.baselibrary.event.ChatSweetSpace
import com.jaltavel.baselibrary.event.OutChat
import com.jaltavel.baselibrary.event.TLCFLikeEvent
import com.jaltavel.baselibrary.event.TLCFTimeEvent
import com.jaltavel.baselibrary.event.UserInfoCallClick
import app.home.VideoCallDialer
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.utils.http.XRequestBack
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import app.chat.dialog.IntimacyDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import confirm.ConfirmDialogManager
import dialog.DialogHelper3
import message.getCustomMessageType
import app.media.ActivityUtils
import nj.ChatRouter
import app.media.AppConfig
import app.media.AppConstants
import app.media.CoroutineUtils
import app.media.DebugLog
import app.media.EmptyAnimatorListener
import app.media.FamilyCache
import app.media.GsonHelper
import app.media.KvStore
import app.media.SvgaHelper
import app.media.PeriodicCounter
import app.media.ToastUtil
import app.media.UserStore
import app.media.VideoPlayerHelper
import theme.ThemeUtil
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.chat2.ActivityRouter
import app.chat2.ChatUiHelper
import io.reactivex.disposables.Disposable
import zyxd.fish.chat.R
import zyxd.fish.chat.base.BaseChatActivity
import zyxd.fish.chat.data.bean.MessageOptionItem
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLDCConversationLoadFinishEvent
import zyxd.fish.chat.data.bean.TLDCDeleteConversation
import zyxd.fish.chat.data.bean.TLDCExchangePicturesSend
import zyxd.fish.chat.data.bean.TLDCMsgSendDealErrorEvent
import zyxd.fish.chat.data.bean.TLDCQA
import zyxd.fish.chat.data.bean.TLDCSendMessageBean
import zyxd.fish.chat.gift.GiftPanel
import zyxd.fish.chat.gift.WishPanel
import zyxd.fish.chat.widget.ChatFaceLayout
import zyxd.fish.chat.widget.ChatInputLayout
import zyxd.fish.chat.widget.ChatMessageLayout
import zyxd.fish.chat.widget.ChatMoreLayout
import zyxd.fish.chat.widget.ChatOperationLayout
import zyxd.fish.chat.widget.ChatToolBar
import zyxd.fish.chat.widget.FloatOperationLayout
import zyxd.fish.chat.widget.MoveView
import zyxd.fish.chat.widget.QuickHelloLayout
import java.util.concurrent.LinkedBlockingQueue

/**
 * Registers itself as the IntimacyDialog's space listener in initViews, so the dialog calls back
 * into onSpaceAction.
 */
class SingleChatActivity : BaseChatActivity(), IntimacyDialog.OnSpaceListener {

    /**
     * Faded out while the input or gift panel is open and faded back in when it closes, through
     * animateMoveView.
     */
    var moveView: MoveView? = null
    /**
     * Paused in onPause, started in onResume and passed to videoHelper in release(); pause and
     * start are skipped while it is null.
     */
    var videoView: FixedTextureVideoView? = null

    /**
     * Read from the chat_show_sweet_space extra. The first intimacy load that sees it true clears
     * it and opens the intimacy dialog, so the dialog opens once per screen.
     */
    private var showSweetSpace = false

    /**
     * Threshold taken from the last intimacy load. It starts at 0, so before the first load
     * returns any positive addIntimacy value triggers the reload.
     */
    private var nextIntimacy: Long = 0

    /**
     * Fade-out of the tip view. It is cancelled before a new fade starts and again in release().
     */
    private var tipsAnimator: ViewPropertyAnimator? = null
    /**
     * Holds each tip on screen for 10 s before the next one. It is disposed whenever a new tip
     * starts or the tips are cleared.
     */
    private var tipsTimer: Disposable? = null
    /**
     * First-in, first-out queue of bubble texts waiting for the single tip view.
     */
    private var messageQueue2 = LinkedBlockingQueue<String>()
    /**
     * Gate that keeps a single tip running. It is true when idle and reopened by the 10 s timer,
     * by the end of the fade or by clearIntimacyTips.
     */
    private var tipsReady = true

    /**
     * Set only by the reply to request 46. onOperationClick does nothing while it is null.
     */
    private var currentConversation: Conversation? = null

    /**
     * Kept by setupQuickHello, so the send label in onQuickHelloClick can forward it to
     * sendQuickHello.
     */
    private var helloConfig: TLDCMyHelloContentCfg? = null

    /**
     * Built on first use, which is the setSpaceListener call in initViews.
     */
    private val presenter: IntimacyDialog by lazy { IntimacyDialog(this) }

    val videoHelper = VideoPlayerHelper()

    /**
     * Changes only when a moveView animation ends: true after a fade-in, false after a fade-out.
     */
    var inputVisible = true

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // Posted, so the toolbar is raised only after this method, including super.initViews, has
        // finished.
        findViewById<ChatToolBar>(R.id.toolbar)?.post {
            findViewById<ChatToolBar>(R.id.toolbar)?.bringToFront()
        }
        super.initViews()
        refreshToolBar()
        // The counter read in onTimeEvent; release() unregisters the same key.
        PeriodicCounter.register("key_time_message_check")
        inputHelper.addViews(findViewById<QuickHelloLayout>(R.id.mQuickHelloLayout))
        presenter.setSpaceListener(this)
        // The target user is set before any later bind or show on the presenter.
        presenter.setTargetUserId(getChatUserId())
        findViewById<ChatToolBar>(R.id.toolbar)?.setOnIChatHandle(this)

        // Read after setup; consumed by the first setCurrentTab emission.
        showSweetSpace = intent.getBooleanExtra("chat_show_sweet_space", false)
    }

    private fun refreshToolBar() {
        if (ThemeUtil.isDarkMode()) {
            findViewById<ChatToolBar>(R.id.toolbar)?.applyLightStyle()
        } else {
            findViewById<ChatToolBar>(R.id.toolbar)?.refreshNoticeStyle()
        }
    }

    @SuppressLint("CheckResult")
    override fun initData() {
        // Cached info and operation data load even for a zero user id. Everything after the check
        // below is skipped when the id is 0.
        loadCacheUserInfo()
        loadOperationData()
        findViewById<ChatMoreLayout>(R.id.moreLayout)?.setOnIChatHandle(this)
        if (getChatUserId() == 0L) return
        getMessageLoader()?.loadHistory(getChatUserId().toString(),
            callback = object : MessageListCallback {
                override fun onMessageBack(list: List<TLCFMsgBean>?) {
                    initMessageList(list.orEmpty())
                }
            })
        findViewById<ChatToolBar>(R.id.toolbar)?.loadAvatars(getAvatarUrl())
        loadMoreFunction(TLDCMoreFunctionRequest(AppConfig.mUserId2, getChatUserId(), null))

        loadChatInfoData()
        loadActivityBannerData()
    }

    private fun loadCacheUserInfo() {
        CoroutineUtils.launchIo {
            // Must match the key written in loadChatInfoData: own id and partner id are appended
            // with no separator, so own id 7 and partner 42 give key_user_info_data742.
            val key = "key_user_info_data" + AppConfig.mUserId2 + getChatUserId()
            val json = KvStore.getString(key)
            if (json.hasText()) {
                // Assigned on the IO coroutine; initUserInfoData then switches to main before
                // touching views.
                imPageInfo = GsonHelper.fromJson2(
                    json, TLDCImPageInfo::class.java
                )

                initUserInfoData()
            }
        }

    }

    @SuppressLint("CheckResult")
    fun loadActivityBannerData() {
        // The reply comes to this activity's onBack, which has no branch for 15 and leaves it to
        // the base class.
        ChatCallbackHub.sendWithCallback(15, this)
    }

    private fun refreshPictureMessage() {
        // Only the first row is examined, the slot where the page-info message sits when it has
        // custom type 11.
        val imMessage = findViewById<ChatMessageLayout>(R.id.msgLayout)?.getMessage(0)?.imMessage
        if (getCustomMessageType(imMessage) == 11) {
            // Rebuilds the row's local data from the current imPageInfo before the row is redrawn
            // and the top padding is recalculated.
            imMessage?.localCustomData = getMessageLoader()?.buildCustomData(imPageInfo, getChatUserId())
            findViewById<ChatMessageLayout>(R.id.msgLayout)?.getAdapter()?.notifyItemChanged(0)
            updateContentPaddingTop()
        }
    }

    override fun onInputPanelHide() {
        // Mirror of onInputPanelShow: moveView fades back in, the wish panel closes and the
        // operation bar returns.
        super.onInputPanelHide()
        animateMoveView(true)
        findViewById<WishPanel>(R.id.mWishPanel)?.dismiss()
        findViewById<ChatOperationLayout>(R.id.mChatOperationLayout)?.setVisibleState(true)
    }

    override fun onInputPanelShow() {
        super.onInputPanelShow()
        animateMoveView(false)
        findViewById<ChatFaceLayout>(R.id.faceView)?.visibility = View.GONE
        findViewById<ChatOperationLayout>(R.id.mChatOperationLayout)?.setVisibleState(false)
    }

    override fun addMessage(msgBean: TLCFMsgBean) {
        super.addMessage(msgBean)
        // About 1.5 s after each added message, the whole adapter list is rescanned for pending
        // exchange pictures. The task is registered with addDisposable so it is disposed with the
        // activity's other tasks.
        addDisposable(AsyncExecutor.runDelayed(1500L) {
            collectPendingPictures(findViewById<ChatMessageLayout>(R.id.msgLayout)?.getAdapter()?.data)
        })
    }

    override fun onRoomClick(roomId: String, type: Int) {
        // toLongSafe converts the string id before routing.
        ActivityRouter.enterRoom(ActivityUtils.toLongSafe(roomId))
    }

    override fun onMessageOptionClick(msg: TLCFMsgBean, menuOption: MessageOptionItem, view: View?) {
        super.onMessageOptionClick(msg, menuOption, view)
        if (menuOption == MessageOptionItem.MessageOptionReport) {
            val userId = ActivityUtils.toLongSafe(msg.imMessage.sender)
            // Report type by message type: 1 gives 4, 3 or 53 give 5, anything else 0. For
            // example, a type-53 message is reported with type 5.
            val type = when (msg.msgType) {
                1 -> 4
                3, 53 -> 5
                else -> 0
            }
            ChatRouter.toReport(userId, imPageInfo?.reportH5, type)
        }
    }

    override fun createUserInfoData(): TLCFMsgBean? {
        // May return null when no message loader is available.
        return getMessageLoader()?.createLocalMessage(imPageInfo, getChatUserId())
    }

    private fun initUserInfoData() {
        // Runs on main because loadCacheUserInfo calls it from an IO coroutine. It does nothing
        // while imPageInfo is null.
        CoroutineUtils.launchMain {
            imPageInfo?.let {
                // True only when the partner is the page's payUserId. release() resets it.
                AppConstants.isPayUser = getChatUserId() == it.payUserId
                findViewById<ChatToolBar>(R.id.toolbar)?.bindPage(it, getChatUserId())

                refreshPictureMessage()
                findViewById<ChatInputLayout>(R.id.inputLayout)?.refreshState()
                val j1 = it.j1
                // When j1 is null the question entry keeps whatever state it had.
                if (j1 != null) {
                    if (j1.a) {
                        findViewById<ChatInputLayout>(R.id.inputLayout)?.showQuestionEntry()
                    } else {
                        findViewById<ChatInputLayout>(R.id.inputLayout)?.hideQuestionEntry()
                    }
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun loadChatInfoData() {
        // Observer of fresh page info. It also runs for null results, which are still stored into
        // imPageInfo below.
        getChatViewModel().loadImPageInfo(getChatUserId()).observe(this) {
            if (it != null) {
                // For a removed partner, a toast shows and release() runs. The observer returns
                // before imPageInfo is assigned, so the old info stays. The conversation is
                // deleted only while intimacy r is below 100.
                if (it.isRemoveUser) {
                    if (it.r < 100L) {
                        EventBus.getDefault().post(TLDCDeleteConversation(getChatUserId()))
                    }
                    ToastHelper.show(this, "对方已被永久封禁")
                    release()
                    return@observe
                }
                findViewById<WishPanel>(R.id.mWishPanel)?.loadData(false)
                // Cached for the next opening, where loadCacheUserInfo reads it before this
                // network result arrives.
                KvStore.putString("key_user_info_data${AppConfig.mUserId2}${getChatUserId()}", GsonHelper.toJson2(it))
                // The avatar and blurred header reload only when z differs from the current avatar
                // URL.
                if (getAvatarUrl() != it.z) {
                    setAvatarUrl(it.z)
                    findViewById<ChatToolBar>(R.id.toolbar)?.loadAvatars(getAvatarUrl())
                    // 加载高斯模糊背景图
                    iChatLoadBlurBackground(dp(120))
                }
            }
            imPageInfo = it
            findViewById<ChatMessageLayout>(R.id.msgLayout)?.refreshUserInfoItem()
            checkQuickReplyPanel()
            initUserInfoData()

            loadGuardData()
            // Checked on every emission and never cleared here, so each new page-info result with
            // this extra opens the gift panel again.
            if (intent.getBooleanExtra("chat_user_show_gift_dialog", false)) {
                onGiftClick(0)
            }
        }

    }

    fun loadGuardData() {
        ChatCallbackHub.sendEvent(8, imPageInfo, getChatUserId().toString(), 0)
    }

    @SuppressLint("CheckResult")
    fun loadMoreFunction(request: TLDCMoreFunctionRequest) {
        // Failure hands null to onMoreFunctionLoad and leaves the more layout's data untouched.
        // Success hands the list, or null if the result is not a List, to both.
        addDisposable(RequestManagerNew.onMoreFunction(request, object : XRequestBack() {
            override fun onFail(err: String?, errCode: Int, requestId: Int) {
                super.onFail(err, errCode, requestId)
                onMoreFunctionLoad(null)
            }

            override fun onSuccess(obj: Any?, err: String?, errCode: Int, requestId: Int) {
                super.onSuccess(obj, err, errCode, requestId)
                val list = obj as? List<*>
                findViewById<ChatMoreLayout>(R.id.moreLayout)?.setData(list)
                onMoreFunctionLoad(list)
            }
        }))
    }

    public override fun initMessageList(messageList: List<TLCFMsgBean>) {
        super.initMessageList(messageList)
        // Runs after the base class has bound the list, so the status poll matches the same beans
        // the adapter holds.
        collectPendingPictures(messageList)
    }

    /**
     * A message counts as pending when its type is 65 and localCustomData is anything but "1",
     * including null. A null list does nothing.
     */
    private fun collectPendingPictures(list: List<TLCFMsgBean>?) {
        if (list == null) return
        val new = ArrayList<TLCFMsgBean>()
        for (bean in list) {
            if (bean.msgType == 65 && bean.imMessage.localCustomData != "1") {
                new.add(bean)
            }
        }
        requestPictureStatus(new)
    }

    @SuppressLint("CheckResult")
    private fun requestPictureStatus(list: List<TLCFMsgBean>) {
        val ids = arrayListOf<String>()
        list.forEach {
            val uuid = it.msgCustomInfoBean.uuid
            // Only messages with a non-blank uuid contribute an id. With no ids, no request is
            // sent.
            if (uuid != null && uuid.hasText()) {
                ids.add(uuid)
            }
        }
        if (ids.isEmpty()) return
        // The full list, including beans without a uuid, goes to the callback for matching.
        RequestManagerNew.getPictureMsgStatus(TLDCPictureStatusReq(ids), PictureStatusCallback(list, this))
    }

    /**
     * Matches each status response to a message by uuid == msgId and redraws that row. A stored
     * "37" is never overwritten; any other value takes rsp.status as text, so "0" with status 1
     * becomes "1" and stops being polled. Each response is also posted on the EventBus, whether or
     * not a message matched.
     */
    class PictureStatusCallback(private val list: List<TLCFMsgBean>, private val mActivity: SingleChatActivity) : XRequestBack() {
        override fun onSuccess(obj: Any?, err: String?, errCode: Int, requestId: Int) {
            super.onSuccess(obj, err, errCode, requestId)
            val r = (obj as? List<TLDCPictureStatusRsp>)
            r?.forEach { rsp ->
                val bean = list.find { it.msgCustomInfoBean.uuid == rsp.msgId }
                if (bean?.imMessage?.localCustomData != "37") {
                    bean?.imMessage?.localCustomData = rsp.status.toString()
                }
                mActivity.findViewById<ChatMessageLayout>(R.id.msgLayout).refreshMessageById(bean)
                EventBus.getDefault().post(rsp)
            }
        }
    }

    private fun setupQuickHello(item: TLDCMyHelloContentCfg? = null) {
        // Replaced on every call; a call with no argument clears it.
        helloConfig = item
        val list = mutableListOf<String>()
        // Only for mSex2 == 0 a leading chip is added: the add label when a1, b1 and c1 are all
        // null or empty (also when item is null), else the send label. onQuickHelloClick tells
        // them apart by this text.
        if (AppConfig.mSex2 == 0) {
            val content = if (item?.a1.isNullOrEmpty() && item?.b1.isNullOrEmpty() && item?.c1.isNullOrEmpty()) {
                "添加快捷消息"
            } else {
                "发送快捷消息"
            }
            list.add(content)
        }
        // The page's quick-reply texts follow the optional chip, in their given order.
        imPageInfo?.quickReplyTextList?.let { data -> list.addAll(data) }
        findViewById<QuickHelloLayout>(R.id.mQuickHelloLayout)?.setHelloList(list)

        // The callback passed to startExpand scrolls the message list to its last item.
        findViewById<QuickHelloLayout>(R.id.mQuickHelloLayout)?.startExpand {
            findViewById<ChatMessageLayout>(R.id.msgLayout)?.scrollToLast()
        }
        findViewById<QuickHelloLayout>(R.id.mQuickHelloLayout).setOnIChatHandle(this)
    }

    private fun showNextIntimacyTip() {
        // Closes the gate at once, so nested or repeated calls return until a timer or fade
        // reopens it.
        if (!tipsReady) return
        tipsReady = false
        // With text queued, the tip is shown at full alpha and shaken. A 10 s timer then reopens
        // the gate and calls back in. Two queued tips show 10 s each, then the view fades.
        if (messageQueue2.size > 0) {
            val msg = messageQueue2.take()
            findViewById<TextView>(R.id.intimacyTipsTv).visible()
            findViewById<TextView>(R.id.intimacyTipsTv).setTextSafe(msg)
            findViewById<TextView>(R.id.intimacyTipsTv)?.alpha = 1f
            addAnimator(ChatUiHelper.startTranslationShake(findViewById<TextView>(R.id.intimacyTipsTv)))
            tipsTimer?.dispose()
            tipsTimer = AsyncExecutor.runDelayed(10 * 1000L) {
                tipsReady = true
                showNextIntimacyTip()
            }
        } else {
            tipsAnimator?.cancel()
            // With an empty queue, the view fades out over 500 ms. Calls during the fade return
            // early because the gate opens only when the fade ends.
            tipsAnimator = findViewById<TextView>(R.id.intimacyTipsTv)?.animate()?.alpha(0f)?.setListener(object : EmptyAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    tipsReady = true
                    findViewById<TextView>(R.id.intimacyTipsTv).gone()
                }
            })?.setDuration(500)
            tipsAnimator?.start()
        }
    }

    /**
     * 加载底部操作布局的数据
     */
    @SuppressLint("CheckResult")
    private fun loadOperationData() {
        // The reply (id 46) arrives in onBack, which stores a returned Conversation for
        // onOperationClick.
        ChatCallbackHub.sendMessageWithCallback(46, getChatUserId().toString(), this)
    }

    /**
     * 最后一条待交换的以图换图消息
     */
    fun findPendingExchangeMessage(): TLCFMsgBean? {
        // Returns null when the message layout or its adapter is missing.
        val list = findViewById<ChatMessageLayout>(R.id.msgLayout)?.getAdapter()?.data ?: return null
        // Takes the latest pending exchange in adapter order. Status "1" or other values are
        // ignored.
        return list.findLast {
            it.msgType == 65 && it.imMessage.localCustomData == "0"
        }
    }

    /**
     * true fades moveView in from 0 to 1 after making it visible. false fades it from 1 to 0 and
     * hides it when the 500 ms animation ends.
     */
    private fun animateMoveView(isOut: Boolean) {
        var startAlpha = if (isOut) 0f else 1f
        var endAlpha = if (isOut) 1f else 0f
        if (isOut) {
            moveView.visible()
        }
        moveView?.let {
            val animator = ObjectAnimator.ofFloat(it, "alpha", startAlpha, endAlpha)
            animator.addListener(object : EmptyAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    // Set only on animation end, so during the 500 ms it still holds the previous
                    // state.
                    inputVisible = isOut
                    if (!isOut) it.gone()
                }
            })
            animator.duration = 500
            animator.start()
        }
    }

    override fun onIntimacyEntranceClick() {
        onIntimacyClick()
    }

    /** The sweet space was opened from the intimacy dialog: it is bound again as opened. */
    override fun onSpaceAction() {
        // Tab value 1 reaches presenter.bind through the next intimacy load.
        setCurrentTab(1)
    }

    private fun sendExchangePicture(path: String?) {
        //发送 以图换图 消息
        val obj = JSONObject().apply { put("businessID", "Custom_Exchange_Pictures") }
        // The partner goes in as requestUser and the local file path as pic_path alongside the
        // business id.
        obj.put("requestUser", getChatUserId())
        obj.put("pic_path", path)
        val content = obj.toString()
        val message = MessageBuilder.createCustomMessage(content)
        // "0" marks the exchange as pending, which both the status polls and
        // findPendingExchangeMessage look for.
        message.localCustomData = "0"
        // The picture file travels as base64 content with send code 5.
        sendMessage(message, ActivityUtils.fileToBase64(path), 5)
    }

    override fun onIntimacySign() {
        // The result of the sign request is ignored.
        addDisposable(RequestManagerNew.intimacySign(getChatUserId()) { _, _ -> })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes the wish panel first, otherwise the gift panel, and consumes the key.
        // Otherwise the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (findViewById<WishPanel>(R.id.mWishPanel)?.isShowing() == true) {
                findViewById<WishPanel>(R.id.mWishPanel)?.dismiss()
                return true
            }
            if (findViewById<GiftPanel>(R.id.mGiftPanel)?.isShowing() == true) {
                findViewById<GiftPanel>(R.id.mGiftPanel)?.hide()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun addIntimacy(intimacy: Long) {
        // Zero or negative values only refresh the toolbar.
        if (intimacy > 0) {
            // The value replaces r rather than being added to it.
            imPageInfo?.r = intimacy
            // For example, with nextIntimacy 500, a value of 520 schedules a level reload and a
            // more-function reload after 300 ms, while 480 only updates the toolbar.
            if (intimacy >= nextIntimacy) {
                addDisposable(AsyncExecutor.runDelayed(300L) {
                    setCurrentTab(0)
                    loadMoreFunction(TLDCMoreFunctionRequest(AppConfig.mUserId2, getChatUserId(), null))
                })
            }
        }
        updateViewByUserInfoChange()
    }

    override fun updateViewByUserInfoChange() {
        findViewById<ChatToolBar>(R.id.toolbar)?.bindIntimacyInfo(imPageInfo)
    }

    @SuppressLint("CheckResult")
    override fun setCurrentTab(drawable: Int) {
        // drawable reaches only presenter.bind. The toolbar binds the level even when it is null,
        // and a null level stops processing there.
        getChatViewModel().loadIntimacy(getChatUserId()).observe(this) {
            findViewById<ChatToolBar>(R.id.toolbar)?.bindIntimacyLevel(it)
            if (it == null) return@observe
            // Sets the threshold that addIntimacy compares against.
            nextIntimacy = it.nextIntimacy

            //解析 亲密度说明 的url
            AppConfig.intimacyUrl = it.h5Url.orEmpty()

            //更新UI
            presenter.bind(it, drawable)

            //亲密度蒙层
            if (showSweetSpace) {
                showSweetSpace = false
                presenter.show()
            }

            //亲密度气泡
            if (it.bubbleTip.hasText()) {
                // Each non-empty bubble tip is queued. The call below starts the tip loop only if
                // no tip is running.
                messageQueue2.put(it.bubbleTip)
                showNextIntimacyTip()
            }
        }
    }

    private fun checkQuickReplyPanel() {
        // Official chats and pages without quick-reply texts get no quick-hello panel.
        if (isOfficialChat()) return
        if (imPageInfo?.quickReplyTextList.isNullOrEmpty()) return
        // mSex2 0 first fetches the hello config through request 16, and onBack builds the panel.
        // Other values build it at once without a config, so no add or send chip appears.
        if (AppConfig.mSex2 == 0) {
            ChatCallbackHub.sendWithCallback(16, this)
        } else {
            setupQuickHello()
        }
    }

    private fun sendQuickHello(item: TLDCMyHelloContentCfg?) {
        // A missing config sends nothing.
        if (item == null) return
        ChatCallbackHub.sendEvent(18, item, getChatUserId().toString())
    }

    override fun updateMsgAllRead() {
        sendChatPageEvent(19, getChatUserId().toString())
    }

    override fun sendImageCheck(): Boolean {
        // Sending images is allowed only when r is non-zero and at least u. For example, u 50 with
        // r 60 passes; r 30 sends request 22 with the tip, and onBack answers 22 by opening the
        // gift panel. r 0 is refused even when u is 0.
        val r = imPageInfo?.r ?: 0L
        val u = imPageInfo?.u ?: 0
        if (r >= u && r != 0L) return true
        val tips = "亲密度达${u}°C解锁发图片功能哦,  快去和ta聊天或送礼物增加亲密度吧"
        ChatCallbackHub.sendMessageWithCallback(22, tips, this)
        return false
    }

    override fun sendMessage(message: TLCFMsgBean?, content: String?, sendCode: Int) {
        // A null message is dropped. Otherwise it is added to the list before being packaged with
        // the partner id, content, send code and page info for MessageSender.
        if (message == null) return
        addMessage(message)
        val msgBean = TLDCSendMessageBean(message, getChatUserId(), content, sendCode, imPageInfo)
        MessageSender.send(msgBean)
    }

    override fun onQuickHelloClick(text: String, sendType: Int) {
        // Clicks closer together than 500 ms are ignored.
        if (!ActivityUtils.canClick(500)) return
        // Only sendType 0 checks the two labels built in setupQuickHello. Any other text, and
        // every text with another sendType, goes out as a plain text message.
        if (sendType == 0) {
            when (text) {
                "添加快捷消息" -> openChatPage(17)
                "发送快捷消息" -> sendQuickHello(helloConfig)
                else -> sendTextMessage(text, null)
            }
        } else {
            sendTextMessage(text, null)
        }
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun onBack(result: Any?, request: String?, error: Int, requestId: Int) {
        super.onBack(result, request, error, requestId)
        when (requestId) {
            // Request 16: the quick-hello panel is built unless the activity is already destroyed.
            // A non-zero error is posted as a send-error event instead.
            16 -> if (error == 0) {
                if (!ActivityUtils.isActivityDestroyed(this)) {
                    setupQuickHello(result as TLDCMyHelloContentCfg?)
                }
            } else {
                EventBus.getDefault().post(TLDCMsgSendDealErrorEvent(error, request))
            }

            22 -> onGiftClick(-1)

            28 -> showGiftPanelAt(0)

            4 -> {
                // Request 4: the result's text is used as an image file path, read into base64 and
                // sent as an image message with send code 2.
                val content = result.toString()
                val base64 = ActivityUtils.fileToBase64(content)
                DebugLog.info("BaseChatActivitybase64：$base64")
                val imageMessage = V2TIMManager.getMessageManager().createImageMessage(content)
                sendMessage(imageMessage, base64, 2)
            }

            // Requests 45 and 55 share error handling: 5 opens chat page 10, and other non-zero
            // codes are posted. On success, 45 hides the question entry and 55 does nothing.
            45 -> when (error) {
                0 -> {
                    findViewById<ChatInputLayout>(R.id.inputLayout)?.hideQuestionEntry()
                }
                5 -> openChatPage(10)
                else -> {
                    EventBus.getDefault().post(TLDCMsgSendDealErrorEvent(error, request))
                }
            }

            // Results other than a Conversation are ignored, and any earlier one is kept.
            46 -> if (result is Conversation) {
                currentConversation = result
                findViewById<ChatOperationLayout>(R.id.mChatOperationLayout)?.showNextConversation()
            }

            55 -> when (error) {
                0 -> {
                }
                5 -> openChatPage(10)
                else -> {
                    EventBus.getDefault().post(TLDCMsgSendDealErrorEvent(error, request))
                }
            }
        }
    }

    override fun onGiftPanelShow() {
        // Uses the same moveView fade as the input panel.
        animateMoveView(false)
    }

    override fun onGiftPanelHide() {
        animateMoveView(true)
    }

    override fun onShowMessageReply() {}

    override fun onHideMessageReply() {}

    @SuppressLint("CheckResult")
    override fun onUserAvatarClick() {

        sendChatPageEvent(7, getChatUserId().toString())
    }

    override fun onOperationClick() {
        // Nothing happens until request 46 has returned a conversation.
        val currentConversation = currentConversation ?: return
        hidePanel()
        // This chat's state is released before the next chat opens, and the next-page transition
        // is then applied.
        release()
        ChatUiHelper.openSingleChat(ActivityUtils.toLongSafe(currentConversation.c2cUserID), currentConversation.c2cFaceUrl)
        overridePendingTransition(R.anim.chat_page_next_in, R.anim.chat_page_next_out)
    }

    override fun onIntimacyClick() {
        // Reloads the level with tab 0 and drops queued tips before the dialog opens.
        setCurrentTab(0)
        clearIntimacyTips()
        presenter.show()
    }

    @SuppressLint("CheckResult")
    override fun onMorePersonalityTest(userId: String?) {
        // The invite targets getChatUserId(), while the userId parameter is only used if the
        // confirm dialog is accepted.
        addDisposable(RequestManagerNew.personalityTestInvite(TLDCUserCoReportReq(AppConfig.mUserId2, getChatUserId()), object : XRequestBack() {
            override fun onFail(err: String?, errCode: Int, requestId: Int) {
                super.onFail(err, errCode, requestId)
                // errCode 1 shows err in a confirm dialog; choice 1 dispatches action 0 with
                // userId. Other failures are posted as send-error events.
                if (errCode == 1) {
                    DialogHelper3.getInstance().showConfirmDialog(this@SingleChatActivity, err, "晚点再测", "去测试") {
                        testClick(userId, it)
                    }
                } else {
                    EventBus.getDefault().post(TLDCMsgSendDealErrorEvent(errCode, err))
                }
            }

            override fun onSuccess(result: Any?, errMsg: String?, code: Int, requestId: Int) {
                super.onSuccess(result, errMsg, code, requestId)
                ToastHelper.show(this@SingleChatActivity, errMsg)
            }

            private fun testClick(userId: String?, it: Int) {
                if (it == 1) {
                    ActivityRouter.dispatchSimpleAction(0, userId)
                }
            }
        }))
    }

    override fun onTruthSend() {
        val bean = TLDCTrueWordRequest(AppConfig.mUserId2, getChatUserId(), 1)
        // Request 55: the outcome is handled by the shared branch in onBack.
        ChatCallbackHub.sendWithDataAndCallback(55, bean, this)
    }

    override fun onMemorialWallClick() {
        ChatCallbackHub.sendEvent(62, getChatUserId())
    }

    override fun onFamilyInviteClick() {
        val group = FamilyCache.getFamilyGroupEntrance()
        // A familyId of 0 means the user is in no family, so no request is sent.
        if (group.familyId == 0L) {
            ToastUtil.showMessage("你还没有加入任何家族哦~")
            return
        }

        // The loading dialog is hidden on both success and failure. A failure also toasts err.
        showLoadingDialog()
        val request = TLDCSendInviteRequest(AppConfig.mUserId2, group.familyId, listOf(getChatUserId()), null)
        addDisposable(RequestManagerNew.sendFamilyInvite(request, object : XRequestBack() {
            override fun onFail(err: String?, errCode: Int, requestId: Int) {
                super.onFail(err, errCode, requestId)
                hideLoadingDialog()
                ToastUtil.showMessage(err)
            }

            override fun onSuccess(result: Any?, errMsg: String?, code: Int, requestId: Int) {
                super.onSuccess(result, errMsg, code, requestId)
                hideLoadingDialog()
            }
        }))
    }

    override fun result(activityResult: ActivityResult) {
        super.result(activityResult)
        when (activityResult.resultCode) {
            // Only result code 274 with data is handled. The picture path comes from the
            // key_bundle_data extra.
            274 -> { //发送消息以图换图
                val data = activityResult.data
                if (data != null) {
                    sendExchangePicture(data.getStringExtra("key_bundle_data"))
                }
            }
        }
    }

    override fun onExchangePicturesClick() {
        val bean = findPendingExchangeMessage()
        if (bean != null) {
            // If the pending exchange was sent by this user, a toast blocks a new one. If it came
            // from the partner, a confirm dialog comes first. With none pending, the picker opens
            // directly.
            if (bean.imMessage.isSelf()) {
                ToastHelper.show(this, "你还有未完成交换的图片，先让对方点击“以图换图”完成交换哦~")
            } else {
                showExchangePicturesTips()
            }
        } else {
            ActivityRouter.openExchangePictures(false, true)
        }
    }

    private fun showExchangePicturesTips() {
        val bean = TLCFDialogBean()
        bean.setLayoutId(R.layout.laiyuecom_dialog_exchange_pictures_tips)
        bean.setConfirmId(R.id.dialogSure)
        bean.setCancelId(R.id.dialogCancel)
        ConfirmDialogManager.getInstance().showCustomDialog(this, bean) {
            // Only answer 2 opens the exchange picker.
            if (it == 2) {
                ActivityRouter.openExchangePictures(false, false)
            }
        }
    }

    override fun onQAClick() {
        // Does nothing without question data j1.
        val data = imPageInfo?.j1 ?: return
        val request = TLDCImQuestionRequest(
            ActivityUtils.getUserIdCached(),
            ActivityUtils.toLongSafe(AppConstants.currentChatUserId),
            data.c,
            data.b,
            "",
            data.d
        )
        ChatCallbackHub.sendWithDataAndCallback(45, request, this)

    }

    override fun onMoreClick() {
        ChatCallbackHub.sendEvent(11, imPageInfo, getChatUserId().toString())
    }

    override fun onWishClick() {
        findViewById<WishPanel>(R.id.mWishPanel)?.show()
    }

    override fun onWishListLoadSuccess(list: List<TLDCWishListResponse>?) {
        findViewById<FloatOperationLayout>(R.id.mChatFloatOperationLayout)?.setWishList(list)
    }

    override fun onBlurBitmapLoadSuccess(bitmap: Bitmap?) {
        findViewById<ChatToolBar>(R.id.toolbar)?.setBackgroundBitmap(bitmap)
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(event: TLCFTimeEvent) {
        // Reads the count registered in initViews. For example, count 40 triggers both the refresh
        // and the poll, and count 25 only the refresh.
        val currentTime = PeriodicCounter.getCount("key_time_message_check")
        if (currentTime % 5 == 0) {
            findViewById<ChatMessageLayout>(R.id.msgLayout).refreshMessages()
        }

        if (currentTime % 20 == 0) {
            // Returns early without an adapter. This poll takes only status "0", narrower than
            // collectPendingPictures.
            val data = findViewById<ChatMessageLayout>(R.id.msgLayout)?.getAdapter()?.data ?: return
            val list = data.filter { it.msgType == 65 && it.imMessage.localCustomData == "0" }
            requestPictureStatus(list)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationLoadFinishEvent(event: TLDCConversationLoadFinishEvent) {
        // Re-sends request 46 so the next-conversation entry reflects the loaded list.
        loadOperationData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatSweetSpaceEvent(space: ChatSweetSpace) {
        onIntimacyClick()
    }

    /** A remark saved on ActivityRemark: only the header's name is bound again (the remark, else the nickname). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemarkRefreshEvent(event: RemarkRefreshEvent) {
        findViewById<ChatToolBar>(R.id.toolbar)?.findViewById<TextView>(R.id.nicknameTv)?.text =
            RemarkNameCache.getRemarkName(getChatUserId()).ifEmpty { imPageInfo?.tName }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeEventChange(event: TLCFLikeEvent) {
        // Only the page-info flag changes; no view is updated here.
        imPageInfo?.i1 = event.like
    }

    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQAEvent(res: TLDCQA) {
        imPageInfo?.j1 = res.j1
        // Shows the entry only when a is true. Unlike initUserInfoData, it never hides it.
        val shown = imPageInfo?.j1?.let { it.a == true } ?: false
        if (shown) {
            findViewById<ChatInputLayout>(R.id.inputLayout)?.showQuestionEntry()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoCallClick(click: UserInfoCallClick) {
        onCallClick()
    }

    /** The chat's call entry: voice or video, then the dialer's checks (coins, intimacy) as from the profile. */
    override fun onCallClick() {
        DialogHelper3.getInstance().showConfirmDialog(this, "选择通话方式", "语音通话", "视频通话") { which ->
            if (which == 1) VideoCallDialer().callNormalVideo(this, getChatUserId()) else VideoCallDialer().callAudio(this, getChatUserId())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExchangePicturesSend(res: TLDCExchangePicturesSend) {
        sendExchangePicture(res.path)
    }

    private fun clearIntimacyTips() {
        // Drops queued tips, hides the view, reopens the gate and stops the 10 s timer. A running
        // fade is cancelled only by release().
        messageQueue2.clear()
        findViewById<TextView>(R.id.intimacyTipsTv).gone()
        tipsReady = true
        tipsTimer?.dispose()
    }

    override fun release() {
        // OutChat is posted before the base release. The rest then resets tips, animations, the
        // current-chat globals, video, the counter registration and isPayUser.
        EventBus.getDefault().post(OutChat(getChatUserId(), getChatGroupId(), true))
        super.release()
        // 清除亲密度提示
        clearIntimacyTips()
        SvgaHelper.release()
        clearAnimator()

        tipsAnimator?.cancel()
        tipsAnimator = null
        // Cleared so the current chat id and time are reset after this screen releases.
        AppConstants.currentChatUserId = ""
        AppConstants.currentChatTime = 0L

        videoHelper.releaseVideo(videoView)

        PeriodicCounter.unregister("key_time_message_check")

        AppConstants.isPayUser = false
    }

    override fun onPause() {
        super.onPause()
        videoView?.pause()
    }

    override fun onResume() {
        // Each resume re-runs the video show check, sends request 54, restarts the video, reloads
        // the intimacy level and closes the wish panel.
        super.onResume()
        observeVideoShow()
        ChatCallbackHub.sendWithCallback(54, this)
        videoView?.start()
        setCurrentTab(0)
        findViewById<WishPanel>(R.id.mWishPanel)?.dismiss()
    }

    private fun observeVideoShow() {
        // Observed only when the switch is 1, and each resume adds another observation.
        if (UserStore.videoShowSwitch == 1) {
            getChatViewModel().loadVideoShow(getChatUserId()).observe(this) {
                ChatRouter.showVideoShow(this@SingleChatActivity, it)
            }
        }
    }

}
