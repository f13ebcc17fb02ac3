/*
 * Runs the page for one outgoing one-to-one call: a voice call for video types 1 and 3, and a
 * camera call for types 2 and 4 (type 5 is folded into 2). initData reads the peer and call type
 * from the intent and asks the server to start the call. getRoomIdSuccess then starts the RTC call
 * through App.getCallManager(), and CallStatusEvent updates move the page from ringing to accepted
 * and then to one of several endings, each of which ends in finishPage. The accepted state is held
 * in isAccept, second and isShowAccept. The peer's camera state is held in friendsCloseVideo,
 * CallFlags.friendCameraClosed and the closeVideoBgView overlay, which several methods remove and
 * rebuild. Custom IM messages and EventBus events bring in gifts, camera and voice switches,
 * balance warnings and game moves, and TLCFTimeEvent ticks drive heartbeats, camera snapshots and
 * the free-time countdown.
 */
package zyxd.ycm.live.ui.activity

import app.adapter.LiveRoomMsgAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.request.ApiRequests
import app.request.CallbackAdapter
import app.chat.im.ChatPanelListener
import app.chat.im.ChatCallbackHub
import com.google.gson.Gson
import com.tencent.imsdk.conversation.CallCheckPrice
import com.tencent.imsdk.conversation.IMAgent
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMUserInfo
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.umeng.analytics.MobclickAgent
import com.jaltavel.baselibrary.bean.TLCFGiftInfoBean
import com.jaltavel.baselibrary.bean.TLDCCallInterruptBody
import com.jaltavel.baselibrary.bean.TLDCCallVideoJP
import com.jaltavel.baselibrary.bean.TLDCCallWindow
import com.jaltavel.baselibrary.bean.TLDCCommonProp
import com.jaltavel.baselibrary.bean.TLDCFollow
import com.jaltavel.baselibrary.bean.TLDCGift
import com.jaltavel.baselibrary.bean.TLDCGiftItem
import com.jaltavel.baselibrary.bean.TLDCGiftList
import com.jaltavel.baselibrary.bean.TLDCGiftMsg
import com.jaltavel.baselibrary.bean.TLDCGiftWithTab
import com.jaltavel.baselibrary.bean.TLDCGold
import com.jaltavel.baselibrary.bean.TLDCIdT
import com.jaltavel.baselibrary.bean.TLDCImPageInfo
import com.jaltavel.baselibrary.bean.TLDCLiveAct
import com.jaltavel.baselibrary.bean.TLDCMsg
import com.jaltavel.baselibrary.bean.TLDCQuickTipsRequest
import com.jaltavel.baselibrary.bean.TLDCRoomConfig
import com.jaltavel.baselibrary.bean.TLDCSendGift
import com.jaltavel.baselibrary.bean.TLDCSendImMessageRequest
import com.jaltavel.baselibrary.bean.TLDCUserInfo
import com.jaltavel.baselibrary.bean.TLDCVideoCall
import com.jaltavel.baselibrary.bean.TLDCVideoCall2
import com.jaltavel.baselibrary.event.CallConnectingEvent
import com.jaltavel.baselibrary.event.TLCFChatPageEventRsp
import com.jaltavel.baselibrary.event.TLCFNoGoldEve
import com.jaltavel.baselibrary.event.TLCFTimeEvent
import com.jaltavel.baselibrary.eventbus.TLCFEventCalling
import com.jaltavel.baselibrary.eventbus.TLCFEventSex
import com.jaltavel.baselibrary.eventbus.TLCFEventVideoState
import com.jaltavel.baselibrary.eventbus.TLCFEventVideoWarring
import com.jaltavel.baselibrary.view.MaxHeightRecyclerView
import com.jaltavel.baselibrary.view.RewardLayout
import com.jaltavel.baselibrary.view.round.RoundTextView
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import app.media.AppConfig
import app.common.AsyncExecutor
import app.common.StringUtils
import app.common.ViewUtils
import app.media.ActivityHolder
import app.media.ConnectivityHelper
import app.media.PeriodicCounter
import common.CallFlags
import common.CallRecord
import com.jaltavel.baselibrary.widget.SendGiftBean
import app.media.ActivityUtils
import app.media.SvgaHelper
import app.media.ImageLoader
import app.media.DebugLog
import app.view.ImPageView
import app.view.PlaceholderView2
import app.view.RoomGiftView
import app.home.RockPaperScissorsManager
import callui.PayWarnDialog
import app.home.FloatVideoWindow
import app.home.VoiceFloatWindow
import event.CallStatusEvent
import event.ChatSendEvent
import event.EnterRoomEvent
import gift.GiftInfoParser
import heartbeat.CallHeartbeat
import app.helper.ActivityTracker
import helper.CallRingPlayer
import helper.CallTimeoutTimer
import app.helper.AntiCheatManager
import app.helper.VideoPlayerManager
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import kotlin.math.ceil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.message.LiveRoomMessage
import app.chat.message.MessageSender2
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import io.reactivex.disposables.Disposable
import zyxd.fish.chat.data.bean.TLDCVideoCardGetEvent
import zyxd.fish.chat.gift.GiftPanel
import zyxd.fish.chat.widget.GiftDisplayView
import call.CallListener
import zyxd.ycm.live.App
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.imlib.base.ChatInfo
import zyxd.ycm.live.manager.AnswerPageHelper
import zyxd.ycm.live.mvp.presenter.CallPresenter
import zyxd.ycm.live.mvp.presenter.ChatEndPresenter
import zyxd.ycm.live.mvp.presenter.ChatPresenter
import zyxd.ycm.live.ui.video.MyTxCloudView
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DataUtil
import zyxd.ycm.live.utils.DialogHelper2
import zyxd.ycm.live.utils.DialogUtil
import zyxd.ycm.live.utils.GiftClickCallBack
import zyxd.ycm.live.utils.GiftUtils
import zyxd.ycm.live.utils.LiveRoomListener
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.SettingUtil
import zyxd.ycm.live.utils.SoftKeyBoardListener
import zyxd.ycm.live.utils.SoftManager
import zyxd.ycm.live.utils.UploadUtils
import zyxd.ycm.live.utils.showToast
import zyxd.ycm.live.view.CircleOrCardImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ActivityCall : BaseActivity(), RoomGiftView, ImPageView, PlaceholderView2, GiftClickCallBack, ChatPanelListener, CallListener {
    var b = 0
    var chatsex = 0
    private var closeVideoBgView: LinearLayout? = null
    internal var anchorId: Long = 0
    var toEndAtTime: Long = 0
    /**
     * Stays false until the first CallStatusEvent with status 0. While false, taps on either video
     * view are ignored, no snapshots are taken, and the first status-0 event swaps the "after
     * connecting" price label for the in-call one.
     */
    private var isAccept = false
    /**
     * Set by the ending statuses of updateUnreadNum, after which every later CallStatusEvent
     * returns at once; uploadHeartSuccess also skips its ending branch while this is true.
     */
    private var isFinish = false
    private var roomId = 0
    private var mLv = 0
    private var mAvatarLv = 0
    private var otherLv = 0
    private var otherAvatarLv = 0
    private var isFollow = false
    var forbidSendGift = false
    private var firstPressedTime: Long = 0
    /**
     * Free seconds from the intent extra "video_fee_time"; updateVideoCardStatus adds to it. Any
     * value above 0 turns on the free-time labels and countdown in onTimeEvent.
     */
    var freeTime = 0
    /**
     * The second from which the free time in lastFreeTime is counted; it is 0 until
     * updateVideoCardStatus moves it to a whole-minute boundary.
     */
    private var currentPaySecond = 0
    var l = 0
    private var defaultLocalwidth = 0
    private var defaultLocalHeight = 0
    var t = 0
    var r = 0
    var showFloat = false
    private var isOpenSex = false
    private var sexBgView1: View? = null
    private var callRecordId: Long = 0
    /**
     * Interval between camera snapshots in milliseconds. getcheckVideoCallSuccess replaces it only
     * with a positive value, and onTimeEvent divides it by 1000, so 5000 means a snapshot on every
     * 5th second.
     */
    var JPvideo_time = 5000
    private var anchorAvatar = ""
    private var callReportTime = 40L
    private var anchorNick = ""
    /**
     * Read from the intent in initData, where 5 is rewritten to 2. Every later branch treats 1 and
     * 3 as the hands-free voice layout and 2 and 4 as the camera layout.
     */
    internal var videoType = 1
    /**
     * The call type sent in the start, cancel and disconnect requests. It is derived from
     * videoType in initData, not read from the intent.
     */
    private var type = 0
    var hangup = false
    var videopath_img = ""
    var giftItem: TLDCGiftItem? = null
    var giftCount = 0
    var soundnum: Long = 0
    internal var consumeTime = 0
    var gold: Long = 0
    /**
     * Countdown taken from the latest "InsufficientBalance" message; -1 until one arrives.
     */
    var balanceTime = -1
    /**
     * Once true, the free-time countdown in onTimeEvent shows the paid price instead. A balance
     * message resets it to false, except while the chat page shows in a floating window. The
     * balance buttons set it to true, and updateVideoCardStatus clears it.
     */
    var isclosePay = false
    private var isShowAccept = false
    var payMoney = 0
    var payType = 0
    var orderid = ""
    private var isCloseVideoInit = -1

    internal val mPresenter by lazy {
        CallPresenter()
    }

    private val mPresenter2 by lazy {
        ChatEndPresenter()
    }

    private val mPresenter3 by lazy {
        ChatPresenter()
    }

    private val pageHelper by lazy {
        AnswerPageHelper()
    }

    internal var second = 0
    /**
     * True while this user's own view is the small corner window. The two video click handlers
     * check it so that each view can only enlarge itself.
     */
    var isSmall = true
    var friendsCloseVideo = false
    private var isFrontCamera = true
    var hftype = true
    /**
     * Set to 1 by zoomOpera2, where the peer is full screen, and to 2 by zoomOpera, where this
     * user is full screen.
     */
    private var state = 1
    /**
     * A java.util.Timer can take a given task only once and refuses new tasks after cancel().
     * showAcceptUserInfo must therefore schedule mTimerTask at most once and before finishPage or
     * onDestroy cancel the timer.
     */
    private val mTimer by lazy {
        Timer()
    }

    // 每秒执行一次的通话计时任务
    private val mTimerTask: TimerTask by lazy {
        // Runs on the Timer's own thread and posts each tick (second++, time, balance) to the main thread.
        CallTimerTask(this)
    }
    internal val mGiftUtils by lazy {
        GiftUtils()
    }
    private val TAG = "ActivityCall"
    private var hasClickSmallVideoView = false
    private var messageAdapter: LiveRoomMsgAdapter? = null
    private var messageData = mutableListOf<LiveRoomMessage>()
    /**
     * Registered with the IM manager at the end of initView and removed in onDestroy; it receives
     * custom one-to-one messages as UTF-8 text, and plain text messages get no extra handling.
     */
    private val msgListener = object : V2TIMSimpleMsgListener() {
        override fun onRecvC2CCustomMessage(msgID: String?, sender: V2TIMUserInfo?, customData: ByteArray?) {
            super.onRecvC2CCustomMessage(msgID, sender, customData)
            if (customData == null) return
            val payload = String(customData, Charsets.UTF_8)
            // Branches are picked by substring test in this order and only the first match runs. A
            // payload that contains both "chatGift" and "voiceYes" is handled only as a gift, and
            // "voiceYes" is tested before "voiceNo".
            when {
                payload.contains("chatGift") -> {
                    dealGiftMsg(AppUtil.getJsonValue(payload, "videoGift"), 2)
                }

                // "gbsxt" marks the peer's camera as closed and "dksxt" as open. Both go through
                // updateVideoState(Boolean), which rebuilds the overlay and restarts remote
                // rendering.
                payload.contains("gbsxt") || payload.contains("dksxt") -> {
                    if (payload.contains("gbsxt")) {
                        App.getCallManager().setRemoteCameraClosed(true)
                        updateVideoState(true)
                    } else {
                        App.getCallManager().setRemoteCameraClosed(false)
                        updateVideoState(false)
                    }
                }

                // Only the flags change here. The overlay appears the next time
                // updateCloseViewBgView or updateVideoState reads friendsCloseVideo.
                payload.contains("spbrl") -> {
                    friendsCloseVideo = true
                    CallFlags.friendCameraClosed = true
                    DebugLog.d("对方接听视频 关闭摄像头:" + friendsCloseVideo + " " + Thread.currentThread().name)
                }

                payload.contains("voiceYes") -> {
                    App.getCallManager().setVoiceEnabled(true)
                }

                payload.contains("voiceNo") -> {
                    App.getCallManager().setVoiceEnabled(false)
                }

                // The whole payload is parsed as JSON. optInt gives 0 when "gameType" is missing,
                // and the opponent's move is added to the shared message list and adapter.
                payload.contains("gameGifType") -> {
                    val jsonObject = JSONObject(payload)
                    val gameType = jsonObject.optInt("gameType")
                    RockPaperScissorsManager.getInstance().addOpponentGameItem(messageAdapter, messageData, findViewById(R.id.lv_message), gameType, anchorId)
                }

                // The "countdown" value of the JSON "body" object becomes balanceTime. The warning
                // is forwarded as TLCFNoGoldEve only when the chat page is open inside the
                // floating window, and then isclosePay is set so the countdown in onTimeEvent
                // stops showing free time.
                payload.contains("InsufficientBalance") -> {
                    //余额不足
                    val datajo = JSONObject(payload)
                    val body = datajo.optJSONObject("body")
                    balanceTime = body.getInt("countdown")
                    Log.e("ctcmsg_", "" + balanceTime)
                    isclosePay = false
                    if (CallFlags.inChatPage && CacheData.iswindow) {
                        Log.e("ctcmsg_", "我在聊天页面")
                        isclosePay = true
                        EventBus.getDefault().post(TLCFNoGoldEve(balanceTime))
                    }
                }
            }
        }

        override fun onRecvC2CTextMessage(msgID: String?, sender: V2TIMUserInfo?, text: String?) {
            super.onRecvC2CTextMessage(msgID, sender, text)
        }

    }
    /**
     * Created on first use and used to show or hide the keyboard and to resize the message list.
     */
    private val mSoftManager by lazy {
        SoftManager(this).init()
    }

    private val mEndPlayer by lazy {
        MediaPlayer.create(this, com.laiyue.hu.R.raw.end)
    }
    internal var str_roomId = ""
    private val mDialogHelper by lazy {
        DialogHelper2()
    }
    private var istanchuan = true

    /**
     * When the keyboard hides, the input bar and its tap-catching cover are hidden and the message
     * list gets height 160. When it shows, the list shrinks to 80, so the list stays above the
     * keyboard.
     */
    private val onSoftKeyBoardChangeListener: SoftKeyBoardListener.OnSoftKeyBoardChangeListener = object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
        override fun keyBoardHide(height: Int) {
            findViewById<View>(R.id.v_hide).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.layout_send_msg).visibility = View.GONE

            mSoftManager.dynamicChangeListViewH(160, findViewById(R.id.lv_message))
        }

        override fun keyBoardShow(height: Int) {
            mSoftManager.dynamicChangeListViewH(80, findViewById(R.id.lv_message))
        }
    }

    /**
     * Pending exit started by onCallInterrupt when the peer's network drops. It is disposed when
     * the peer recovers or in finishPage.
     */
    private var disposableOther: Disposable? = null
    /**
     * Pending exit started by onNetworkQuality when this device loses its network. It is disposed
     * when the network returns or in finishPage.
     */
    private var disposableMy: Disposable? = null

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_call_boy
    }

    /**
     * Marks the call as open in the shared flags before initView and initData run, so other parts
     * of the app that read CallFlags and IMAgent see a call in progress from the start.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        CallHeartbeat.setInCall(true)
        DebugLog.d("$TAG onCreate")
        CallFlags.callPageOpen = true
        CallFlags.callPageCreated = true
        IMAgent.callingType = 2
        isCloseVideoInit = -1
        CallFlags.callInterrupted = false
    }

    /**
     * Reads the call parameters from the intent and starts the call request. The server's answer
     * comes back in getRoomIdSuccess, or in showError2 on refusal. The ring and the 30-step
     * timeout timer start here and are stopped by status events, eventCalling or onDestroy.
     */
    override fun initData() {
        EventBus.getDefault().post(CallConnectingEvent(false))

        findViewById<GiftDisplayView>(R.id.mGiftDisplayView1)?.attachViews()

        findViewById<GiftPanel>(R.id.mCallGiftPanel).bringToFront()
        findViewById<GiftDisplayView>(R.id.mGiftDisplayView1).bringToFront()
        DebugLog.d("CallActivity_initData")
        IMAgent.isCalling = true
        videoType = intent.getIntExtra("video_type", 1)
        freeTime = intent.getIntExtra("video_fee_time", 0)
        anchorId = intent.getLongExtra("user_id", 0)
        CallFlags.currentCallUserId = AppUtil.toString(anchorId)
        val avata = intent.getStringExtra("user_avatar")
        if (!TextUtils.isEmpty(avata)) {
            if (avata != null && !"".equals(avata)) {
                anchorAvatar = avata
            }
        }
        val nick = intent.getStringExtra("user_nick")
        if (!TextUtils.isEmpty(nick)) {
            if (nick != null && !"".equals(nick)) {
                anchorNick = nick
            }
        }
        soundnum = intent.getLongExtra("soundnum", 0)
        chatsex = intent.getIntExtra("chatsex", 0)
        // "orderid" is optional; without it the empty default is sent with the call request.
        if (intent.getStringExtra("orderid") != null) orderid = intent.getStringExtra("orderid")!!

        // Maps the page's videoType to the request type. For example, 1 or 3 give 1, 5 gives 3 and
        // also turns videoType into 2 so the page uses the camera layout, and 2 or 4 give 2.
        type = if (videoType == 1 || videoType == 3) {
            1
        } else if (videoType == 5) {
            videoType = 2
            3
        } else {
            2
        }
        // The heartbeat starts before the id check below, so a missing "user_id" still starts it
        // before the page closes.
        CallHeartbeat.start(anchorId, videoType)
        // Without a peer id no call request is sent; getLongExtra's default of 0 leads straight to
        // finishPage.
        if (anchorId == 0L) {
            finishPage()
            return
        }
        // The call request is sent only from inside the token callback, so getRoomIdSuccess cannot
        // run before a token has been obtained.
        AntiCheatManager.getInstance().getToken({ token ->
            mPresenter.startCall(TLDCVideoCall2(CacheData.mUserId, anchorId, type, orderid, token))
        }, "YOUR_APP_KEY")
        CallTimeoutTimer.getInstance().start(this, 30)
        CallRingPlayer.getInstance().play()
    }

    /**
     * Resets the per-call flags, registers this page with the call manager, wires every button,
     * attaches the presenters and requests the peer's page info. It also registers the IM
     * listener, whose removal in onDestroy must stay paired with this call.
     */
    override fun initView() {
        CallFlags.pendingFinish = false
        DebugLog.info("通话页面")
        CallFlags.inCallPage = 1
        CallFlags.callDuration = 0
        CallFlags.friendCameraClosed = false
        App.getCallManager().addListener(this)
        // Size of the small corner video window, 81 x 144 dp, used by both zoomOpera and
        // zoomOpera2; it is computed only once per page.
        if (defaultLocalwidth == 0) defaultLocalwidth = ViewUtils.dp(81)
        if (defaultLocalHeight == 0) defaultLocalHeight = ViewUtils.dp(144)
        ViewUtils.setCornerRadius(findViewById<MyTxCloudView>(R.id.video_view_friends), 10f)
        ViewUtils.setCornerRadius(findViewById<MyTxCloudView>(R.id.myvideo), 10f)
        // An empty click listener makes the balance banner clickable, so taps on it are consumed
        // rather than reaching the video views underneath.
        findViewById<RelativeLayout>(R.id.call_balance_lin).setOnClickListener {}
        // Opens the recharge dialog and blocks this button for 1000 ms against double taps.
        findViewById<TextView>(R.id.call_pay_icon).setOnClickListener {
            ActivityUtils.setClickableDelayed(findViewById<TextView>(R.id.call_pay_icon), 1000)
            DialogUtil.showRechargeDialog()
            ActivityUtils.umengCountEvent(this@ActivityCall, "click_qczxfy_InVedioCall")
        }
        // Dismissing the banner through "pay" sets isclosePay, so the free-time countdown stops
        // reappearing, and then opens recharge.
        findViewById<TextView>(R.id.call_balance_pay).setOnClickListener {
            isclosePay = true
            findViewById<RelativeLayout>(R.id.call_balance_lin).visibility = View.GONE
            ActivityUtils.setClickableDelayed(findViewById<TextView>(R.id.call_balance_pay), 1000)
            DialogUtil.showRechargeDialog()
            ActivityUtils.umengCountEvent(this@ActivityCall, "click_bzyfztk_qcz_InVedioCall")
        }
        // Closing the banner also sets isclosePay and leaves the small pay icon visible as the way
        // back to recharge.
        findViewById<ImageView>(R.id.call_balance_close).setOnClickListener {
            isclosePay = true
            findViewById<RelativeLayout>(R.id.call_balance_lin).visibility = View.GONE
            findViewById<TextView>(R.id.call_pay_icon).visibility = View.VISIBLE
            ActivityUtils.umengCountEvent(this@ActivityCall, "click_bzyfztk_close_InVedioCall")

            ActivityUtils.umengCountEvent(this@ActivityCall, "pop_qczxfy_InVedioCall")
        }
        // Enlarges this user's own view. It is ignored before the call is accepted, and taps are
        // throttled to one per 2000 ms.
        findViewById<MyTxCloudView>(R.id.myvideo).setOnClickListener {
            DebugLog.d("切换视频1:" + findViewById<MyTxCloudView>(R.id.myvideo).isMove())
            if (!isAccept) return@setOnClickListener
            // A drag of the small window ends in a click event as well; isMove marks that case,
            // and it is consumed here and reset instead of swapping views.
            if (findViewById<MyTxCloudView>(R.id.myvideo).isMove()) {
                findViewById<MyTxCloudView>(R.id.myvideo).setMove(false)
                return@setOnClickListener
            }
            if (ActivityUtils.isClickAllowed(2000)) {
                // Runs only while this user's view is the small one, so a tap on the already large
                // view does nothing; updateCloseViewBgView then puts the camera-closed overlay
                // back on the peer's view.
                if (isSmall) {
                    isSmall = false
                    hasClickSmallVideoView = true

                    zoomOpera(findViewById<MyTxCloudView>(R.id.myvideo), findViewById<MyTxCloudView>(R.id.video_view_friends))
                    AppUtil.trackEvent(this, "click_LittleWindow_VideoCall")
                    updateCloseViewBgView()
                }
            }
        }
        // Mirror of the handler above: a tap on the peer's view makes it full screen again through
        // zoomOpera2, but only while this user's view is large.
        findViewById<MyTxCloudView>(R.id.video_view_friends).setOnClickListener {

            DebugLog.d("切换视频2:" + findViewById<MyTxCloudView>(R.id.myvideo).isMove())
            if (!isAccept) return@setOnClickListener
            if (findViewById<MyTxCloudView>(R.id.video_view_friends).isMove()) {
                findViewById<MyTxCloudView>(R.id.video_view_friends).setMove(false)
                return@setOnClickListener
            }

            if (ActivityUtils.isClickAllowed(2000)) {

                if (!isSmall) {
                    isSmall = true
                    hasClickSmallVideoView = true
                    zoomOpera2(findViewById<MyTxCloudView>(R.id.video_view_friends), findViewById<MyTxCloudView>(R.id.myvideo))
                    AppUtil.trackEvent(this, "click_LittleWindow_VideoCall")
                    updateCloseViewBgView()
                }
            }
        }
        // Keeps the screen on and turns it on for an incoming page, for as long as this window is
        // shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // The presenters must be attached before any request below is made, because their
        // callbacks touch this page's views.
        mPresenter.attachView(this)
        mPresenter2.attachView(this)
        mPresenter3.attachView(this)
        SoftKeyBoardListener.setListener(this, onSoftKeyBoardChangeListener)
        showUserInfo()
        // The answer arrives in getImpageinfoSuccess, which fills in the nick, avatar, location
        // and the first chat lines.
        mPresenter3.queryImPageInfo(TLDCQuickTipsRequest(CacheData.mUserId, anchorId))
        Log.i("HomeActivityAndCall", "videoType =  $videoType")
        if (CacheData.mSex == 0) {
            findViewById<RelativeLayout>(R.id.layout_bottom1).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.layout_bottom1).visibility = View.VISIBLE

        }

        // Hang-up during ringing: the server is told to cancel, the ring is replaced by the end
        // sound, the call manager cancels the invite, and both call flags in CacheData are cleared
        // before the page closes.
        findViewById<LinearLayout>(R.id.btn_hang).setOnClickListener {
            CallFlags.hangupSource = 1
            DebugLog.d("接收到对方消息动态：挂断电话")
            IMAgent.callingType = 0
            mPresenter2.cancelCall(TLDCVideoCall(CacheData.mUserId, anchorId, type, ""))
            CallRingPlayer.getInstance().stop()
            mEndPlayer?.start()
            DebugLog.info("挂断电话")
            App.getCallManager().cancel(anchorId.toString())
            CacheData.iscall = false
            CacheData.iswindow = false
            finishPage()
        }
        // Switches to the floating window. The camera-closed overlay is dropped first because the
        // float window draws its own.
        findViewById<ImageView>(R.id.call_xfk_ic).setOnClickListener {

            if (closeVideoBgView != null && findViewById<MyTxCloudView>(R.id.video_view_friends) != null) {
                closeVideoBgView!!.removeAllViews()
                findViewById<MyTxCloudView>(R.id.video_view_friends).removeView(closeVideoBgView)
                closeVideoBgView = null
            }
            // requestOverlayPermission returns true when it had to open the settings page, so the
            // float window is shown only when drawing over other apps is already allowed.
            if (!requestOverlayPermission()) {
                findViewById<GiftPanel>(R.id.mCallGiftPanel)?.setInit(false)
                findViewById<GiftPanel>(R.id.mCallGiftPanel)?.hide()
                val hashMap: MutableMap<String, Any> = HashMap()
                hashMap["num"] = "1"
                MobclickAgent.onEventObject(this, "click_SmallWindow_InvideoCall", hashMap)
                // Both branches show the float window and open the page returned to, so the only
                // difference is the ChatInfo built for camera calls.
                if (videoType == 2 || videoType == 4) {
                    showFloatView()
                    val mChatInfo = ChatInfo()
                    mChatInfo.setType(1)
                    mChatInfo.setId(anchorId.toString() + "")
                    mChatInfo.setChatName(anchorNick)
                    AppUtil.startCallBeforePage(this)
                } else {
                    showFloatView()
                    AppUtil.startCallBeforePage(this)
                }
            }
        }

        // One button with two meanings. For types 1 and 3, hftype switches hands-free speaker
        // output and updates the icon and toast. For other types the same flag switches this
        // user's camera on and off.
        findViewById<ImageView>(R.id.call_startPreview).setOnClickListener {
            if (videoType == 1 || videoType == 3) {
                if (hftype) {
                    hftype = false
                    App.getCallManager().setHandsFree(hftype)
                    findViewById<ImageView>(R.id.call_startPreview).setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_app_ic_sound_hf2)
                    showToast(this@ActivityCall, "声音将从听筒播放")
                } else {
                    hftype = true
                    App.getCallManager().setHandsFree(hftype)
                    findViewById<ImageView>(R.id.call_startPreview).setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_app_ic_sound_hf)
                    showToast(this@ActivityCall, "声音将从扬声器播放")
                }
            } else {
                if (hftype) {

                    hftype = false
                    App.getCallManager().setCameraEnabled(hftype)
                } else {

                    hftype = true
                    App.getCallManager().setCameraEnabled(hftype)
                }
            }
        }

        // From here on, peer messages reach msgListener; CacheData.iscall stays true until one of
        // the ending paths clears it.
        V2TIMManager.getInstance().addSimpleMsgListener(msgListener)
        CacheData.iscall = true
    }

    /**
     * Both branches set CacheData.iswindow and showFloat. onResume reads showFloat to rebuild the
     * remote video when the user comes back from the floating window.
     */
    private fun showFloatView() {
        if (videoType == 2 || videoType == 4) {
            CacheData.iswindow = true
            showFloat = true
            FloatVideoWindow.showFloatView(this, this, videoType, anchorId, friendsCloseVideo, true)
        } else {
            CacheData.iswindow = true
            showFloat = true
            // The voice float window is given the elapsed seconds, so its own display starts from
            // the current call time.
            VoiceFloatWindow.show(this, second, true)
        }
    }

    /**
     * 判断是否有悬浮窗权限，如果没有则跳转到设置页请求开启
     */
    fun requestOverlayPermission(): Boolean {
        // Returns true when the overlay permission is missing and the system settings page has
        // been opened with request code 122; returns false when drawing over other apps is already
        // allowed.
        if (!Settings.canDrawOverlays(this)) {
            startActivityForResult(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")), 122)
            return true
        }
        return false
    }

    /**
     * The float window is hidden on every return to the page. The page state flags go back to
     * foreground values, which onStop sets to 1 again.
     */
    override fun onResume() {
        super.onResume()
        FloatVideoWindow.hideFloatView()

        CallFlags.callPageResumed = true
        CallFlags.callPageState = 0
        IMAgent.isCalling = true
        IMAgent.callingType = 2
        DebugLog.d("$TAG onResume")
        // After the floating window, the remote stream is stopped and started again on the page's
        // own view. The view stays hidden for 500 ms before the overlays are put back on top.
        if (showFloat) {
            CacheData.iswindow = false
            showFloat = false
            if (videoType == 2 || videoType == 4) {
                findViewById<MyTxCloudView>(R.id.video_view_friends).visibility = View.GONE
                App.getCallManager().stopRemoteView(anchorId.toString())
                App.getCallManager().startRemoteView(anchorId.toString(), findViewById<MyTxCloudView>(R.id.video_view_friends))
                ActivityHolder.mainHandler.postDelayed({

                    findViewById<MyTxCloudView>(R.id.video_view_friends).visibility = View.VISIBLE
                    updateCloseViewBgView()
                    if (isOpenSex && null != sexBgView1) sexBgView1!!.bringToFront()
                }, 500L)
            }
        }
        Log.e("tagcall", "onResume")
        CallFlags.callInBackground = false
    }

    override fun onPause() {
        super.onPause()
        DebugLog.d("$TAG onPause")
        Log.i("tagcall", "onPause")
    }


    /**
     * callPageState 1 marks the page as stopped for code that reads CallFlags; onResume sets it
     * back to 0.
     */
    override fun onStop() {
        super.onStop()
        Log.i("tagcall", "onStop")
        DebugLog.d("$TAG onStop")
        CallFlags.callPageState = 1
    }

    /**
     * 视频系统消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoWarringEvent(event: TLCFEventVideoWarring) {
        pageHelper.showWarning(event.warring)
    }

    /**
     * Shows the input bar and its cover and opens the keyboard; hiding is done by the keyboard
     * listener above.
     */
    private fun showChat() {
        findViewById<RelativeLayout>(R.id.layout_send_msg).visibility = View.VISIBLE
        findViewById<View>(R.id.v_hide).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.layout_send_msg).requestFocus()
        mSoftManager.showKeyboard(findViewById<EditText>(R.id.etInput))
    }

    /**
     * The userId argument is not used; the follow request always names the current peer, anchorId.
     */
    override fun followOther(userId: Long) {
        mPresenter.follow(TLDCFollow(CacheData.mUserId, mutableListOf(anchorId)))
    }

    /**
     * Compresses the saved snapshot off the main thread and uploads it if compression yields a
     * file. The upload name joins room, user, call second and clock time: for example, room "r1",
     * user 42 and second 15 give "r1_42_15_<millis>.png".
     */
    private fun screenshot(imagePath: String) {
        GlobalScope.launch {
            AppUtil.compressImage(this@ActivityCall, imagePath) { file: File? ->

                if (file != null) {
                    UploadUtils.upload2("client/public/videoCallScreen/", "${str_roomId}_${CacheData.mUserId}_${second}_${System.currentTimeMillis()}.png", file.absolutePath, 1, CallScreenshotUploadCallback(this@ActivityCall), this@ActivityCall, CacheData.mUserId)
                }
            }
        }
    }


    /**
     * First server answer after the start request. It sets up the voice background, beauty
     * settings and room ids, starts the RTC call with the peer as the only invitee, and chooses
     * the price label by comparing the current user id with the payer and payee ids in data.
     */
    override fun getRoomIdSuccess(data: TLDCRoomConfig, code: Int) {
        DebugLog.info("房间 ID 接口获取成功数据= $data")
        // Code 29 only adds a toast; the rest of the setup runs the same as for any other code.
        if (code == 29) {
            showToast(this@ActivityCall, "抢听成功,开始通话")
        }
        // The dialog is given data.s as its content.
        mDialogHelper.showCallSound(this@ActivityCall, data.s)

        if (videoType == 1) {
            // Voice call with a background clip: the clip is served through the cache proxy and
            // looped with volume 0. Without a proxy the clip is skipped and the call setup below
            // still runs.
            if (data.k != null && data.k != "") {
                findViewById<FixedTextureVideoView>(R.id.call_VideoView).visibility = View.VISIBLE
                val proxy = VideoPlayerManager.getInstance().getProxy(this)
                if (proxy != null) {
                var vedioPath = proxy.getProxyUrl(DataUtil.getSourceDomain(ActivityHolder.getApplication()) + data.k)
                val point = Point()
                windowManager.defaultDisplay.getRealSize(point)
                findViewById<FixedTextureVideoView>(R.id.call_VideoView).setVideoPath(vedioPath)
                findViewById<FixedTextureVideoView>(R.id.call_VideoView).setVideoSize(point.x, point.y)
                findViewById<FixedTextureVideoView>(R.id.call_VideoView).setOnPreparedListener { mp ->
                    mp.isLooping = true
                    mp.start()
                    mp.setVolume(0f, 0f)
                }
                }
            } else {

            DebugLog.d("屏幕尺寸宽 xxx${Thread.currentThread().name} 头像：$anchorAvatar")
            // Voice calls without a clip: for CacheData.mSex 1, the peer's avatar is downloaded
            // and blurred on a plain thread by getBitmap, and only the UI update is posted back to
            // the main thread.
            if (CacheData.mSex == 1 && anchorAvatar != null) {
                Thread {
                    val bitmap = getBitmap(anchorAvatar)
                    if (bitmap != null) {
                        runOnUiThread { findViewById<ImageView>(R.id.sound_bg).setImageBitmap(bitmap) }
                    }
                }.start()
            }
                findViewById<FixedTextureVideoView>(R.id.call_VideoView).visibility = View.GONE
            }
        }
        // Beauty values are applied before call() so the local stream starts with them.
        App.getCallManager().setBeauty(CacheData.beauty1, CacheData.beauty2, CacheData.beauty3, CacheData.beauty4, CacheData.beauty5, CacheData.beauty6, CacheData.beauty7, CacheData.beauty8, CacheData.beauty9, CacheData.beauty10, CacheData.beauty11, CacheData.beauty12)
        roomId = data.a
        str_roomId = data.j
        val list = mutableListOf<String>()
        list.add(anchorId.toString())

        // data.j is kept in str_roomId for snapshots and the end page, and is also passed to
        // call() together with data.b and data.p.
        App.getCallManager().call(list, videoType, data.j, data.b, this, CacheData.mSex, data.p)
        // Every call starts on the speaker; this matches the initial hftype of true used by the
        // speaker button.
        App.getCallManager().setHandsFree(true)
        mLv = data.c
        mAvatarLv = data.d
        otherLv = data.e
        otherAvatarLv = data.f
        isFollow = data.g
        DebugLog.info("打电话付费方价格--付费方 ID= ${data.i}--当前用户 ID= ${CacheData.mUserId}")
        // payType is 1 when the user id equals data.l (the label shows diamonds earned per minute)
        // and 2 when it equals data.i (gold spent, 0 while free time remains); otherwise it is 0
        // and both labels are hidden. updateUnreadNum reuses payType once the call connects.
        if (CacheData.mUserId == data.l) {
            payType = 1
            payMoney = data.m
            DebugLog.d("当前接听电话信息 收益方:")
            findViewById<TextView>(R.id.call_tv_num).visibility = View.VISIBLE
            findViewById<TextView>(R.id.connect_pay_remind_call).visibility = View.GONE
            findViewById<TextView>(R.id.call_tv_num).text = "接通后将收益" + payMoney.toString() + "钻石/分钟"
        } else if (CacheData.mUserId == data.i) {
            payType = 2

            DebugLog.d("当前接听电话信息 付费方")
            findViewById<TextView>(R.id.call_tv_num).visibility = View.VISIBLE
            findViewById<TextView>(R.id.connect_pay_remind_call).visibility = View.GONE
            CallFlags.payUserId = data.i
            if (freeTime > 0) {
                findViewById<TextView>(R.id.call_tv_num).text = "接通后将消耗0金币/分钟"
            } else {
                findViewById<TextView>(R.id.call_tv_num).text = "接通后将消耗${soundnum}金币/分钟"
            }
        } else {
            payType = 0
            DebugLog.d("当前接听电话信息 默认模式")
            findViewById<TextView>(R.id.call_tv_num).visibility = View.GONE
            findViewById<TextView>(R.id.connect_pay_remind_call).visibility = View.GONE
        }
    }

    /**
     * A positive a becomes the snapshot interval: for example, a = 10 gives 10000 ms, and
     * onTimeEvent then snapshots on every 10th second. A value of 0 or below keeps the previous
     * interval.
     */
    override fun getcheckVideoCallSuccess(userInfo: TLDCCallVideoJP) {
        if (userInfo.a > 0) {
            JPvideo_time = userInfo.a * 1000
        }
        Log.e("calljp", "截屏成功${userInfo.b}")
    }

    fun getGiftListSuccess(data: TLDCGiftList) {
        mDialogHelper.showGiftDialog(this, data, this, CacheData.mSex)
    }

    /**
     * 用户返回键
     */
    override fun onBackPressed() {
        // The back key never closes this page directly. For camera types it asks for confirmation,
        // and for voice types it does nothing.
        if (videoType == 2 || videoType == 4) {
            mDialogHelper.showCloseOneToOneRoom(this, "缘分不易，确定要挂断吗？", "留下", "去意已决", this)
        }
    }

    /**
     * Completion of a gift sent through clickGift, which must have set giftItem and giftCount
     * first. The gift JSON goes to the peer through the call manager, and the same text is shown
     * locally through dealGiftMsg.
     */
    override fun sendGiftSuccess(data: TLDCGold) {
        CacheData.mUserLv = data.b
        CacheData.mUserAvatarLv = data.c
        mAvatarLv = data.c
        mLv = data.b
        // The levels returned in data replace both the cached and the page's own levels before the
        // message is built, so the gift line carries the new levels.
        val msg = Gson().toJson(TLDCMsg(3, TLDCGiftMsg(giftItem!!.a, giftItem!!.c, giftCount, CacheData.mUserId.toString(), CacheData.mAvatar, anchorId.toString(), "0", CacheData.mNick, giftItem!!.e, giftItem!!.f, CacheData.mUserLv, CacheData.mUserAvatarLv, giftItem!!.g, 0, 1, data.e.toString(), anchorNick, StringUtils.orEmpty(data.m))))
        App.getCallManager().sendMessage(anchorId.toString(), msg)
        dealGiftMsg(msg, 3)

        // When giftItem.e is 2 the gift dialog is closed after sending, and only while the
        // activity is still running.
        if (giftItem!!.e == 2) {
            if (AppUtil.isActivityRunning(this)) mDialogHelper.dismiss()
        }


        // A non-empty data.g is added to the message list without notifying the adapter; it shows
        // on the next receiveMsgSuccess refresh.
        if (data.g != null && data.g != "") {
            messageData.add(LiveRoomMessage(CacheData.mUserId.toString(), "", data?.g, CacheData.mUserLv, CacheData.mUserAvatarLv, false, 0, false, 1, System.currentTimeMillis()))
        }

    }

    /**
     * Shows or removes the remind overlay on the peer's video view and passes the state to the
     * float window. isOpenSex is stored before the sender check below, so events about other users
     * also change it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateSexEvent(event: TLCFEventSex) {
        val isOpen = event.isOpen
        val userId = event.fromUserId
        isOpenSex = isOpen
        DebugLog.d("获取设置的消息信息 接收：$userId" + "_" + anchorId + " isOpen:$isOpen")
        if (userId != anchorId) return
        DebugLog.d("获取设置的消息信息 接收Boy：$userId" + "_" + anchorId + " isOpen:$isOpen")
        FloatVideoWindow.setSexRemind(this, isOpen)
        if (isOpenSex) {
            // The overlay view is inflated once and reused. Removing it before adding keeps it
            // from being added to this view twice.
            if (null == sexBgView1) sexBgView1 = LayoutInflater.from(this).inflate(com.laiyue.hu.R.layout.laiyuecom_sex_remind_layout, null)
            findViewById<MyTxCloudView>(R.id.video_view_friends).removeView(sexBgView1)
            findViewById<MyTxCloudView>(R.id.video_view_friends).addView(sexBgView1)
        } else if (null != sexBgView1) findViewById<MyTxCloudView>(R.id.video_view_friends).removeView(sexBgView1)
    }

    /**
     * 获取用户主页信息
     */
    override fun getImpageinfoSuccess(userVideoInfo: TLDCImPageInfo) {
        // Answer to the page-info request from initView. It sets the mix switch and the peer's
        // nick, avatar and gold, decides the pay warning before gifts, and adds the intro text and
        // any risk tip as the first chat lines.
        DebugLog.d("混流开关：", userVideoInfo.mixedFlow.toString())
        // The mix flag is written to the app-wide AppConfig, so it affects code outside this page
        // as well.
        AppConfig.isMixVideo = userVideoInfo.mixedFlow
        callReportTime = userVideoInfo.callReportTime
        anchorNick = userVideoInfo.tName
        anchorAvatar = userVideoInfo.z
        forbidSendGift = userVideoInfo.isPayWarn

        CallFlags.payUserId = userVideoInfo.payUserId
        Log.e("userpp", userVideoInfo.p)
        // messageData is the list the adapter is later built on, so lines added before
        // showAcceptUserInfo appear once the chat list is created.
        messageData.add(LiveRoomMessage(CacheData.mUserId.toString(), "", userVideoInfo.p, CacheData.mUserLv, CacheData.mUserAvatarLv, false, 0, false, 1, System.currentTimeMillis()))


        // Location rows show only for CacheData.mSex 0. The two extra rows are shown only for
        // camera types, and the same text goes to every row.
        if (CacheData.mSex == 0) {
            if (videoType == 1 || videoType == 3) {
                findViewById<LinearLayout>(R.id.call_dinwei_lin2).visibility = View.GONE
                findViewById<LinearLayout>(R.id.call_dinwei_lin3).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.call_dinwei_lin2).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.call_dinwei_lin3).visibility = View.VISIBLE
            }
            findViewById<LinearLayout>(R.id.call_dinwei_lin).visibility = View.VISIBLE
            findViewById<TextView>(R.id.call_dinwei_text).text = userVideoInfo.l
            findViewById<TextView>(R.id.call_dinwei_text2).text = userVideoInfo.l
            findViewById<TextView>(R.id.call_dinwei_text3).text = userVideoInfo.l
            findViewById<TextView>(R.id.sound_dinwei2).text = userVideoInfo.l
        } else {
            findViewById<LinearLayout>(R.id.call_dinwei_lin).visibility = View.GONE
            findViewById<LinearLayout>(R.id.call_dinwei_lin2).visibility = View.GONE
            findViewById<LinearLayout>(R.id.call_dinwei_lin3).visibility = View.GONE
        }
        Log.e("callaa", "" + userVideoInfo.d)
        Log.e("callaa", "" + userVideoInfo.e)
        // gold takes userVideoInfo.d for voice types and userVideoInfo.e for camera types.
        if (videoType == 1 || videoType == 3) {
            gold = userVideoInfo.d
            findViewById<TextView>(R.id.sound_dinwei2).visibility = View.VISIBLE
        } else {
            gold = userVideoInfo.e
            findViewById<TextView>(R.id.sound_dinwei2).visibility = View.GONE
        }
        if (!TextUtils.isEmpty(anchorAvatar)) {
            if (videoType == 1 || videoType == 3) {
                ImageLoader.loadUrl(findViewById<CircleOrCardImageView>(R.id.iv_avatar), anchorAvatar)
            } else {
                ImageLoader.loadUrl(findViewById<CircleOrCardImageView>(R.id.iv_avatar2), anchorAvatar)
            }
            findViewById<TextView>(R.id.tv_nick).text = anchorNick
            findViewById<TextView>(R.id.tv_nick2).text = anchorNick
        }
        // A risk tip is appended only when present and non-empty, after the intro line.
        if (userVideoInfo.riskTip != null && userVideoInfo.riskTip != "") {
            messageData.add(LiveRoomMessage(CacheData.mUserId.toString(), "", userVideoInfo.riskTip, CacheData.mUserLv, CacheData.mUserAvatarLv, false, 0, false, 1, System.currentTimeMillis()))
        }
    }

    /**
     * Covers the given view with a full-size dark panel showing the camera-closed notice and
     * stores it in closeVideoBgView. The old reference is replaced without removing the old panel,
     * so callers that may already have one remove it first, as updateCloseViewBgView does.
     */
    private fun addVideoCloseBgView(view: TXCloudVideoView) {
        DebugLog.d("添加关闭摄像头背景2：" + friendsCloseVideo)
        view.visibility = View.VISIBLE
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        closeVideoBgView = LinearLayout(this)
        closeVideoBgView!!.setBackgroundColor(Color.parseColor("#1B1B2E"))
        closeVideoBgView!!.orientation = LinearLayout.VERTICAL
        closeVideoBgView?.layoutParams = layoutParams
        closeVideoBgView!!.gravity = Gravity.CENTER
        val videoCloseView = AppUtil.getVideoCloseViewBg(this, "对方已关闭摄像头")
        if (videoCloseView != null) {
            closeVideoBgView?.addView(videoCloseView)
        }


        // The panel is a child of the video view itself, so zoomOpera and zoomOpera2 must take it
        // off before moving views around.
        view.addView(closeVideoBgView)

    }

    /**
     * 更新视频开关状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateVideoState(event: TLCFEventVideoState) {
        // Event-bus version of the camera update: it copies the shared flag into friendsCloseVideo
        // and tells the float window. It adds the overlay when the camera is closed, and does not
        // remove an existing overlay when the camera is open.
        DebugLog.d("更新视频开关状态：" + CallFlags.friendCameraClosed)
        friendsCloseVideo = CallFlags.friendCameraClosed
        FloatVideoWindow.setCloseBgVisible(friendsCloseVideo)
        if (friendsCloseVideo) {
            val friendsVideo = findViewById<MyTxCloudView>(R.id.video_view_friends)
            addVideoCloseBgView(friendsVideo)
        }
    }

    /**
     * Message-driven version: it stores the flag, adds or removes the overlay, then hides the
     * peer's view and rebinds remote rendering. After 500 ms it shows the view again, rebuilds the
     * overlay and raises the remind overlay.
     */
    fun updateVideoState(flag: Boolean) {
        CallFlags.friendCameraClosed = flag
        if (closeVideoBgView == null && flag) {
            val friendsVideo = findViewById<MyTxCloudView>(R.id.video_view_friends)
            addVideoCloseBgView(friendsVideo)
        }
        if (!flag && closeVideoBgView != null) {
            findViewById<MyTxCloudView>(R.id.video_view_friends).removeView(closeVideoBgView)
            closeVideoBgView = null
        }
        DebugLog.d("当前是否是关闭摄像头 2：$flag")
        isCloseVideoInit = 1
        friendsCloseVideo = flag
        findViewById<MyTxCloudView>(R.id.video_view_friends).visibility = View.GONE
        // Remote rendering is rebound only while this page is on top, so the float window keeps
        // its stream while the page is in the background.
        if (ActivityTracker.isOnPage("ActivityCall")) {
            App.getCallManager().stopRemoteView(anchorId.toString())
            App.getCallManager().startRemoteView(anchorId.toString(), findViewById<MyTxCloudView>(R.id.video_view_friends))
        }
        ActivityHolder.mainHandler.postDelayed({
            findViewById<MyTxCloudView>(R.id.video_view_friends).visibility = View.VISIBLE
            updateCloseViewBgView()
            if (isOpenSex && null != sexBgView1) sexBgView1!!.bringToFront()
        }, 500L)
    }

    override fun start() {
        Log.e("yuebuzu", "start")
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    /**
     * requestCode 99 is silent, codes other than 6 go to the shared error handler, and code 6
     * opens a dialog with the message whose confirm button only closes it.
     */
    override fun showError(requestCode: Int, code: Int, msg: String) {

        Log.e("yuebuzu", "$requestCode")

        if (requestCode != 6) {
            if (requestCode != 99) {
                SettingUtil.dealWithError(requestCode, code, this, msg)
            }
        } else if (msg.contains("单个")) {
            // The colour spans are applied to the first characters, but the dialog receives
            // spannableString.toString(), so it gets plain text.
            val spannableString = SpannableString(msg)
            val span = ForegroundColorSpan(0xFF0000)
            spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            spannableString.setSpan(span, 3, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            mDialogHelper.showgiftgoldDialog(this, spannableString.toString(), "好的", object : LiveRoomListener {
                override fun exitLiveRoom() {

                }

                override fun openLiveRed() {
                    mDialogHelper.dismiss()
                }

            })
        } else {
            mDialogHelper.showgiftgoldDialog(this, msg, "好的", object : LiveRoomListener {
                override fun exitLiveRoom() {

                }

                override fun openLiveRed() {
                    mDialogHelper.dismiss()
                }

            })
        }
    }

    /**
     * Every call to this method ends the page. Code 3 shows a refusal dialog 500 ms later on
     * whatever activity is then current, because this one is already finishing; other codes show a
     * toast.
     */
    override fun showError2(code: Int, msg: String) {
        Log.e("yuebuzu", "$msg  $code")
        if (code == 3) {
            ActivityHolder.mainHandler.postDelayed({
                AppUtil.showRefuseDialog(ActivityUtils.getCurrentActivity(), msg)
            }, 500L)
        } else {
            showToast(this@ActivityCall, msg)
        }

        CacheData.iscall = false
        CacheData.iswindow = false
        finishPage()
    }

    @SuppressLint("NewApi")
    private fun compressorImage(filepath: String, aimPath: String) {

    }


    /**
     * 网络变化
     */
    override fun onNetworkQuality(localQuality: TRTCCloudDef.TRTCQuality?, remoteQuality: ArrayList<TRTCCloudDef.TRTCQuality>?) {

        // While connected, any pending 15-second exit is cancelled and its banner is hidden. While
        // not connected and the local quality is 5 or higher, the banner shows and a single exit
        // is scheduled; a null quality counts as 0 and changes nothing.
        if (ConnectivityHelper.isNetworkConnected(this@ActivityCall)) {
            if (disposableMy != null) {
                disposableMy!!.dispose()
                findViewById<RoundTextView>(R.id.videoAbnormalTv31)?.let { ViewUtils.hide(it) }
                disposableMy = null
            }
        } else {
            val level = localQuality?.quality ?: 0
            DebugLog.d(">>>>>>>>>$level")
            when {
                level >= 5 -> {

                    findViewById<RoundTextView>(R.id.videoAbnormalTv31)?.text = "网络异常，请检查网络"
                    findViewById<RoundTextView>(R.id.videoAbnormalTv31)?.let { ViewUtils.show(it) }
                    // A check on disposableMy being null keeps repeated quality reports from
                    // stacking more than one delayed exit.
                    if (disposableMy == null) {
                        disposableMy = AsyncExecutor.runDelayed(15000L) {
                            sureExitRoom()
                        }
                    }
                }
            }
        }
    }

    /**
     * Used by the confirmation dialog and both delayed exits. finishPage sits in finally, so the
     * page closes even if hanging up throws.
     */
    override fun sureExitRoom() {
        try {
            DebugLog.info("挂断电话哦")

            VoiceFloatWindow.showCallEnded()
            CacheData.iscall = false
            CacheData.iswindow = false


            hangup(1)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            finishPage()
        }
    }

    /**
     * Hangs up in the call manager with the elapsed consumeTime and tells the server to
     * disconnect. gotoVideoEndAt then decides whether the end page opens.
     */
    private fun hangup(hangupType: Int) {
        DebugLog.d("视频通话流程_挂断1")
        App.getCallManager().hangup(anchorId.toString(), consumeTime, videoType)
        mPresenter2.disconnectCall(TLDCVideoCall(CacheData.mUserId, anchorId, type, ""))
        gotoVideoEndAt(hangupType)
    }

    /**
     * Opens the end page only for hangupType 1, CacheData.mSex 0, a camera call, a positive call
     * duration and more than 2000 ms since the last opening. For example, two hang-ups 1500 ms
     * apart open it once.
     */
    fun gotoVideoEndAt(hangupType: Int) {
        DebugLog.d(TAG, "挂断类型= " + hangupType + "--性别= " + CacheData.mSex + "--通话时长= " + CallFlags.callDuration + "--房间ID= " + str_roomId)
        if (hangupType == 1 && CacheData.mSex == 0) {
            if ((videoType == 2 || videoType == 4) && CallFlags.callDuration > 0 && System.currentTimeMillis() - toEndAtTime > 2000L) {
                toEndAtTime = System.currentTimeMillis()
                DebugLog.d(TAG, "挂断--当前时间--$toEndAtTime")
                // With CallFlags.isHangUp set, the decision moves to activelyHangUp, which may
                // first have to fetch the time limit; otherwise the end page opens at once and the
                // flag is cleared.
                if (CallFlags.isHangUp) {
                    activelyHangUp()
                    return
                }
                DebugLog.d(TAG, "挂断--女的不主动挂断--")
                MFGT.gotoVideoEndAt(this, str_roomId)
                CallFlags.isHangUp = false
            }
        }
    }

    /**
     * Needs a positive CacheData.videoTime. When it is 0 or less, the limit is fetched first and
     * jumpToVideoEnd runs only after a successful reply; a failed request leaves isHangUp set and
     * opens nothing.
     */
    fun activelyHangUp() {
        if (CacheData.videoTime <= 0) {
            ApiRequests.getMyUserInfo(null, 0, object : CallbackAdapter() {
                override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                    DebugLog.d(TAG, "主动挂断时间<0获取成功--obj= " + obj)
                    if (obj == null) {
                        return
                    }
                    val info = obj as? TLDCUserInfo
                    // A reply that is not a TLDCUserInfo leaves videoTime at 0, so jumpToVideoEnd
                    // then opens the end page for any duration.
                    CacheData.videoTime = info?.limitSecond ?: 0
                    jumpToVideoEnd()
                }

                override fun onFail(msg: String?, code: Int, flag: Int) {
                    DebugLog.d(TAG, "主动挂断时间<0获取失败--msg= " + msg + "--code= " + code)
                }
            })
            return
        }
        jumpToVideoEnd()
    }

    fun jumpToVideoEnd() {
        DebugLog.d(TAG, "挂断--女的主动挂断--" + CallFlags.isHangUp)
        // Opens the end page only when the call lasted at least the limit: a duration of 30 with a
        // limit of 60 opens nothing, while 60 or more does. The flag is cleared either way.
        if (CallFlags.callDuration >= CacheData.videoTime) {
            DebugLog.d(TAG, "挂断--满足条件跳转结束页--videoTime= " + CacheData.videoTime)
            MFGT.gotoVideoEndAt(this, str_roomId)
        }
        CallFlags.isHangUp = false
    }

    /**
     * 心跳下发的数据
     */
    override fun uploadHeartSuccess(type: Int, t: TLDCIdT?, status: Int, msg: String) {


        // Type 1 ends the call unless the page is already finishing: it removes or updates the
        // float window, hangs up, shows a toast, clears the call flags and closes. Other types
        // only store values from t.
        if (type == 1) {
            if (!isFinish) {
                if (videoType == 2 || videoType == 4) {
                    FloatVideoWindow.removeFloatView()
                } else {
                    if (CacheData.iswindow) {
                        VoiceFloatWindow.showCallEnded()
                    }
                }
                DebugLog.d("视频通话流程_挂断2")
                App.getCallManager().hangup(anchorId.toString(), consumeTime, videoType)
                // Status 5 sends the paying user, matched against CallFlags.payUserId, to the
                // recharge page with a fixed toast; everyone else sees the server's message.
                if (status == 5) {
                    val mUserId = CacheData.mUserId
                    val payUserId = CallFlags.payUserId
                    if (payUserId != null && mUserId == payUserId) {
                        DebugLog.d(TAG, "付费方ID= " + CallFlags.payUserId + "--code= " + type + "--心跳数据= " + t)
                        MFGT.gotoEtcActivity(this)
                        showToast(this@ActivityCall, "余额不足，请充值后再续缘分")
                    } else {
                        showToast(this@ActivityCall, msg)
                    }
                } else {
                    showToast(this@ActivityCall, msg)
                }


                CacheData.iscall = false
                CacheData.iswindow = false
                finishPage()

            }
        } else {
            Log.e("heartbeat", "${t?.c}")
            // A non-zero t.a becomes callRecordId; otherwise t.b is stored as the cached balance.
            if (t != null) {
                if (t.a != 0L) {

                    callRecordId = t.a
                } else {
                    CacheData.mUserBalance = t.b
                }
            }
        }

    }

    /**
     * Main state machine for call status. Status 0 connects, 1 to 4 end the call with different
     * notices, 6 marks the peer's camera closed, 100 carries a gift and 101 a game move. Any other
     * value only stops the ring.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUnreadNum(event: CallStatusEvent) {
        DebugLog.d("接收到对方消息动态")
        Log.i(TAG, "isDestroyed= $isFinish ${event.status}")
        // After an ending status every further event is dropped, so a late status 0 cannot restart
        // views on a closing page.
        if (isFinish) {
            return
        }
        // The heartbeat counter is registered on every status 0, because finishPage unregisters it
        // and onTimeEvent counts on it.
        if (event.status == 0) {

            PeriodicCounter.register("key_time_call_heartbeat")
            CallHeartbeat.beat()
            // A repeated status 0 after acceptance treats the peer's camera as open again; the
            // first one leaves the flags as they are.
            if (isAccept) {
                friendsCloseVideo = false
                CallFlags.friendCameraClosed = false
            }

            FloatVideoWindow.setCloseBgVisible(false)
            findViewById<MyTxCloudView>(R.id.video_view_friends).visibility = View.VISIBLE
            // An existing overlay is only hidden here, not removed; acceptView also refreshes the
            // ringing layout while second is at most 10.
            if (closeVideoBgView != null) {
                acceptView()
                closeVideoBgView?.visibility = View.GONE
            }
            findViewById<MyTxCloudView>(R.id.video_view_friends).visibility = View.VISIBLE
            App.getCallManager().startRemoteView(anchorId.toString(), findViewById<MyTxCloudView>(R.id.video_view_friends))

            // Runs once, on the first status 0: the pre-connection price line is replaced by the
            // in-call line for earnings (payType 1) or cost (payType 2). While freeTime is above
            // 0, a camera call shows the cost as 0.
            if (!isAccept) {
                if (payType == 0) {
                    findViewById<TextView>(R.id.call_tv_num).visibility = View.GONE
                    findViewById<TextView>(R.id.connect_pay_remind_call).visibility = View.GONE
                } else if (payType == 1) {
                    findViewById<TextView>(R.id.call_tv_num).visibility = View.GONE
                    findViewById<TextView>(R.id.connect_pay_remind_call).visibility = View.VISIBLE
                    if (videoType == 1 || videoType == 3) {
                        findViewById<TextView>(R.id.connect_pay_remind_call).text = "语音通话收益" + payMoney.toString() + "钻石/分钟"
                    } else {
                        findViewById<TextView>(R.id.connect_pay_remind_call).text = "视频通话收益" + payMoney.toString() + "钻石/分钟"
                    }
                } else if (payType == 2) {
                    findViewById<TextView>(R.id.call_tv_num).visibility = View.GONE
                    findViewById<TextView>(R.id.connect_pay_remind_call).visibility = View.VISIBLE
                    if (videoType == 1 || videoType == 3) {

                        findViewById<TextView>(R.id.connect_pay_remind_call).text = "语音通话消耗${soundnum}金币/分钟"

                    } else {
                        if (freeTime > 0) {
                            findViewById<TextView>(R.id.connect_pay_remind_call).text = "视频通话消耗0金币/分钟"
                        } else {
                            findViewById<TextView>(R.id.connect_pay_remind_call).text = "视频通话消耗${soundnum}金币/分钟"
                        }
                    }
                }
            }
            isAccept = true

        }

        // The ring stops for every status, including gifts and game moves.
        CallRingPlayer.getInstance().stop()
        // The accepted layout and timer start only when status 0 carries content; a status 0
        // without content sets isAccept but leaves the ringing layout in place.
        if (!TextUtils.isEmpty(event.content) && event.status == 0) {

            EventBus.getDefault().post(CallConnectingEvent(true))
            showAcceptUserInfo()
        } else if (event.status == 1) {
            mEndPlayer.start()

            isFinish = true

            CacheData.iscall = false
            CacheData.iswindow = false
            finishPage()
        } else if (event.status == 2) {
            FloatVideoWindow.removeFloatView()
            VoiceFloatWindow.showCallEnded()
            mEndPlayer.start()
            DebugLog.info("你自己挂断了电话")

            showToast(this@ActivityCall, "通话结束")
            isFinish = true

            CacheData.iscall = false
            CacheData.iswindow = false
            finishPage()
            gotoVideoEndAt(1)
        } else if (event.status == 3) {
            // Status 3 shows a busy notice with the end sound; status 4 below shows a timeout
            // notice without it.
            isFinish = true
            mEndPlayer.start()
            showToast(this@ActivityCall, "对方正在手机电话中，请稍后再试")

            CacheData.iscall = false
            CacheData.iswindow = false
            finishPage()
        } else if (event.status == 4) {
            isFinish = true
            showToast(this@ActivityCall, "请求通话超时")

            CacheData.iscall = false
            CacheData.iswindow = false
            finishPage()
        } else if (event.status == 100) {
            dealGiftMsg(event.content, 1)
        } else if (event.status == 6) {

            // Marks the peer's camera closed and rebuilds the overlay right away; isCloseVideoInit
            // is set to 1 here.
            friendsCloseVideo = true
            CallFlags.friendCameraClosed = true
            isCloseVideoInit = 1
            updateCloseViewBgView()
        } else if (event.status == 101) {
            // The event content is turned into the game value with AppUtil.toInt.
            RockPaperScissorsManager.getInstance().addOpponentGameItem(messageAdapter, messageData, findViewById(R.id.lv_message), AppUtil.toInt(event.content), anchorId)
        }
    }

    /**
     * 接听后的界面变化
     */
    private fun showAcceptUserInfo() {
        // Builds the in-call layout, starts the one-second timer and creates the chat list. The
        // isShowAccept guard keeps the timer from being scheduled twice.
        if (isShowAccept) return
        isShowAccept = true
        Log.i("initData", "showAcceptUserInfo$anchorAvatar")
        DebugLog.d("对方接听视频 哈哈哈:" + friendsCloseVideo)
        CallFlags.callAccepted = true
        findViewById<RelativeLayout>(R.id.lin_call2).visibility = View.GONE
        findViewById<LinearLayout>(R.id.lin_call).visibility = View.GONE
        findViewById<LinearLayout>(R.id.btn_hang).visibility = View.GONE
        findViewById<LinearLayout>(R.id.btn_hang2).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.btn_gift).visibility = View.VISIBLE
        if (videoType == 2 || videoType == 4) {

            findViewById<ImageView>(R.id.call_startPreview).setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_app_ic_video_hf)
            findViewById<TextView>(R.id.call_startPreview_text).text = "摄像头"
            findViewById<MyTxCloudView>(R.id.myvideo).visibility = View.VISIBLE
            findViewById<TXCloudVideoView>(R.id.default_mine_view).visibility = View.VISIBLE
            findViewById<MyTxCloudView>(R.id.video_view_friends).visibility = View.VISIBLE
            App.getCallManager().startRemoteView(anchorId.toString(), findViewById<MyTxCloudView>(R.id.video_view_friends))
            Log.i("HomeActivity", "拉取画面")

            findViewById<RelativeLayout>(R.id.layout_time).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.call_xfk_ic).visibility = View.VISIBLE

            if (!TextUtils.isEmpty(anchorAvatar)) {
                ImageLoader.loadUrl(findViewById<ImageView>(R.id.iv_anchor_avatar), anchorAvatar)
                findViewById<TextView>(R.id.tv_anchor_nick).text = anchorNick
            }

        } else {

            findViewById<TextView>(R.id.call_startPreview_text).text = "免提"
            findViewById<ImageView>(R.id.call_startPreview).setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_app_ic_sound_hf)
            findViewById<TextView>(R.id.tv_anchor_nick).visibility = View.GONE
            findViewById<ImageView>(R.id.call_xfk_ic).visibility = View.VISIBLE

            findViewById<RelativeLayout>(R.id.layout_time).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.btn_change_camera).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_hang_sound).setOnClickListener {
                mDialogHelper.showCloseOneToOneRoom(this, "缘分不易，确定要挂断吗？", "留下", "去意已决", this)
            }
        }
        // The first tick runs at once and then one runs every 1000 ms, so second counts whole
        // seconds from acceptance.
        mTimer.schedule(mTimerTask, 0, 1000)
        findViewById<RelativeLayout>(R.id.layout_accept).visibility = View.VISIBLE

        findViewById<LinearLayout>(R.id.layout_msg_area).setOnClickListener {
        }

        val chatInfo = ChatInfo()
        chatInfo.setChatName(CacheData.mNick)
        chatInfo.setId(anchorId.toString())
        // Only a local check: CacheData.mSex 1 with less gold than the text price opens recharge,
        // and otherwise the price is deducted from the stored balance. The text itself is sent
        // through ChatSendEvent in chatsend.
        findViewById<TextView>(R.id.sendInput).setOnClickListener {
            ActivityUtils.setClickableDelayed(findViewById<TextView>(R.id.sendInput), 800)

            val currentMoney = ActivityUtils.getMyMoney(this)
            val textPri = ActivityUtils.getTextPrice(this)
            DebugLog.info("当前拥有金币：$currentMoney textPri:$textPri")
            if (CacheData.mSex == 1) {
                if (currentMoney < textPri) {
                    DialogUtil.showRechargeDialog()
                } else {
                    ActivityUtils.setMyMoney(this@ActivityCall, currentMoney - textPri)
                }
            }
        }
        // The adapter shares messageData, so lines added before this point appear once the list is
        // attached; receiveMsgSuccess notifies it of later additions.
        messageAdapter = LiveRoomMsgAdapter(messageData)

        val layoutManager = LinearLayoutManager(findViewById<MaxHeightRecyclerView>(R.id.lv_message).context, RecyclerView.VERTICAL, false)
        findViewById<MaxHeightRecyclerView>(R.id.lv_message).layoutManager = layoutManager

        findViewById<MaxHeightRecyclerView>(R.id.lv_message).adapter = messageAdapter
        findViewById<MaxHeightRecyclerView>(R.id.lv_message).setHasFixedSize(true)

        //初始化礼物监听

        mGiftUtils.initGiftListener(findViewById(R.id.gift_content), this)
        findViewById<View>(R.id.v_hide).setOnClickListener {
            mSoftManager.hideKeyboard(findViewById<EditText>(R.id.etInput))

        }
        findViewById<ImageView>(R.id.iv_anchor_avatar).setOnClickListener {

        }
        // Voice layouts show the peer's avatar and nick on the left.
        if (videoType == 1 || videoType == 3) {
            ImageLoader.loadUrl(findViewById<CircleOrCardImageView>(R.id.iv_left_avatar), anchorAvatar)
            findViewById<TextView>(R.id.tv_left_nick).text = anchorNick
        }

        // The game entry is shown for videoType 2 only, which includes calls that arrived as 5.
        if (videoType == 2) {
            RockPaperScissorsManager.getInstance().showGameEntry(findViewById(R.id.gameCallParent002), messageAdapter, messageData, findViewById(R.id.lv_message), anchorId)
        }
        // Camera calls begin with the peer full screen and this user's own video in the corner
        // window.
        if (videoType == 2 || videoType == 4) {

            zoomOpera2(findViewById<MyTxCloudView>(R.id.video_view_friends), findViewById<MyTxCloudView>(R.id.myvideo))
            updateCloseViewBgView()
        }

    }

    /**
     * Always drops the current overlay and builds a new one on the peer's view when
     * friendsCloseVideo is set, so it can be called after any layout change without stacking
     * panels.
     */
    private fun updateCloseViewBgView() {
        FloatVideoWindow.setCloseBgVisible(friendsCloseVideo)
        DebugLog.d("添加关闭摄像头背景：" + friendsCloseVideo)
        if (closeVideoBgView != null) {
            findViewById<MyTxCloudView>(R.id.video_view_friends).removeView(closeVideoBgView)
            closeVideoBgView = null
        }
        if (friendsCloseVideo) addVideoCloseBgView(findViewById<MyTxCloudView>(R.id.video_view_friends))
    }

    /**
     * Refreshes the accepted layout only in the first ten seconds and only on seconds divisible by
     * 3. For example, second 0, 3, 6 or 9 refreshes it, while second 4 or 12 does not.
     */
    internal fun acceptView() {
        DebugLog.d("通话计时开始了啊  ")
        if (second > 10) {
            return
        }
        if (second % 3 == 0) {
            findViewById<RelativeLayout>(R.id.lin_call2).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lin_call).visibility = View.GONE
            findViewById<LinearLayout>(R.id.btn_hang).visibility = View.GONE
            findViewById<LinearLayout>(R.id.btn_hang2).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.btn_gift).visibility = View.VISIBLE
            if (videoType == 2 || videoType == 4) {
                findViewById<RelativeLayout>(R.id.layout_time).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.call_xfk_ic).visibility = View.VISIBLE

                findViewById<TXCloudVideoView>(R.id.default_mine_view).visibility = View.VISIBLE
                findViewById<MyTxCloudView>(R.id.video_view_friends).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_anchor_nick).visibility = View.GONE
                findViewById<ImageView>(R.id.call_xfk_ic).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.layout_time).visibility = View.GONE

                findViewById<RelativeLayout>(R.id.btn_change_camera).visibility = View.GONE
            }
            findViewById<RelativeLayout>(R.id.layout_accept).visibility = View.VISIBLE
        }
    }

    /**
     * Picks the ringing layout for the call type and wires the close and gift buttons, which stay
     * active after acceptance.
     */
    private fun showUserInfo() {
        if (videoType == 1 || videoType == 3) {
            findViewById<LinearLayout>(R.id.lin_call).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.lin_call2).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.lin_call).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.lin_call2).visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.iv_close_live).setOnClickListener {
            if (System.currentTimeMillis() - firstPressedTime > 2000L) {
                mDialogHelper.showCloseOneToOneRoom(this, "缘分不易，确定要挂断吗？", "留下", "去意已决", this)
            }
        }
        findViewById<LinearLayout>(R.id.btn_gift).setOnClickListener {
            // The pay warning shows before the gift panel only when the peer's page info asked for
            // it and the user has not yet dismissed it app-wide.
            if (forbidSendGift && !CacheData.forbidSendGift) {
                PayWarnDialog.show { showGiftDialog() }
            } else {
                showGiftDialog()
            }
        }
    }

    /**
     * Fetches the gift tabs for this peer and fills the panel. A reply that arrives after the page
     * is destroyed, or that is not a TLDCGiftWithTab, is ignored.
     */
    private fun showGiftDialog() {
        val callback = object : CallbackAdapter() {
            override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                if (ActivityUtils.isActivityDestroyed(this@ActivityCall)) {
                    return
                }
                if (obj is TLDCGiftWithTab) {
                    findViewById<GiftPanel>(R.id.mCallGiftPanel)?.setPageType(1)
                    findViewById<GiftPanel>(R.id.mCallGiftPanel)?.setGiftData(obj)
                    findViewById<GiftPanel>(R.id.mCallGiftPanel)?.setRoomId(anchorId)
                    findViewById<GiftPanel>(R.id.mCallGiftPanel)?.initGift()
                    findViewById<GiftPanel>(R.id.mCallGiftPanel)?.setOnIChatHandle(this@ActivityCall)
                    findViewById<GiftPanel>(R.id.mCallGiftPanel)?.show()
                }
            }
        }
        ApiRequests.requestGiftList(anchorId, null, 0, 0L, callback)
    }

    /**
     * Makes view full screen and places smallView as the 81 x 144 dp top-right window below the
     * status bar. Both are removed and added again, in that order, so the small one is drawn on
     * top.
     */
    private fun zoomOpera(view: MyTxCloudView, smallView: MyTxCloudView) {
        state = 2
        DebugLog.d("切换视频 call 自己大视频")
        view.setBigView(true)
        smallView.setBigView(false)
        smallView.visibility = View.VISIBLE
        if (closeVideoBgView != null) {
            smallView.removeView(closeVideoBgView)
            closeVideoBgView = null
        }
        // Both video views must share one RelativeLayout parent; the cast fails otherwise.
        val layout = view.parent as RelativeLayout
        layout.removeView(smallView)
        layout.removeView(view)
        view.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        val params = RelativeLayout.LayoutParams(defaultLocalwidth, defaultLocalHeight)
        params.topMargin = ActivityUtils.getStatusBarHeight()
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        smallView.layoutParams = params
        // The remind overlay always goes on the peer's view. Here that is smallView, because this
        // handler is called with this user's view as view.
        if (isOpenSex) {
            if (sexBgView1 == null) sexBgView1 = LayoutInflater.from(this).inflate(com.laiyue.hu.R.layout.laiyuecom_sex_remind_layout, null)
            smallView.removeView(sexBgView1)
            smallView.addView(sexBgView1)
        }
        layout.addView(view)
        layout.addView(smallView)
        // Re-adding the video views put them above the controls, so every control and label is
        // raised again in a fixed order, ending with the balance banner on top.
        findViewById<LinearLayout>(R.id.btn_hang2).bringToFront()
        findViewById<LinearLayout>(R.id.btn_gift).bringToFront()
        findViewById<LinearLayout>(R.id.gameCallParent002).bringToFront()
        findViewById<RelativeLayout>(R.id.layout_accept).bringToFront()
        findViewById<ImageView>(R.id.call_xfk_ic).bringToFront()
        findViewById<GiftPanel>(R.id.mCallGiftPanel).bringToFront()
        findViewById<GiftDisplayView>(R.id.mGiftDisplayView1).bringToFront()
        findViewById<TextView>(R.id.call_tv_num).bringToFront()
        findViewById<TextView>(R.id.connect_pay_remind_call).bringToFront()
        findViewById<RelativeLayout>(R.id.call_balance_lin).bringToFront()
    }

    /**
     * Same layout swap as zoomOpera with the peer's view full screen. Here the remind overlay goes
     * on view, which is the peer's view in every call of this method.
     */
    private fun zoomOpera2(view: MyTxCloudView, smallView: MyTxCloudView) {
        state = 1
        DebugLog.d("切换视频 call 自己小视频")
        smallView.setBigView(false)
        view.setBigView(true)
        view.visibility = View.VISIBLE
        if (closeVideoBgView != null) {
            view.removeView(closeVideoBgView)
            closeVideoBgView = null
        }
        view.visibility = View.VISIBLE
        val layout = view.parent as RelativeLayout
        layout.removeView(smallView)
        layout.removeView(view)
        view.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        val params = RelativeLayout.LayoutParams(defaultLocalwidth, defaultLocalHeight)
        params.topMargin = ActivityUtils.getStatusBarHeight()
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        smallView.layoutParams = params
        if (isOpenSex) {
            if (sexBgView1 == null) sexBgView1 = LayoutInflater.from(this).inflate(com.laiyue.hu.R.layout.laiyuecom_sex_remind_layout, null)
            view.removeView(sexBgView1)
            view.addView(sexBgView1)
        }
        layout.addView(view)
        layout.addView(smallView)
        findViewById<LinearLayout>(R.id.btn_hang2).bringToFront()
        findViewById<LinearLayout>(R.id.btn_gift).bringToFront()
        findViewById<LinearLayout>(R.id.gameCallParent002).bringToFront()
        findViewById<RelativeLayout>(R.id.layout_accept).bringToFront()
        findViewById<ImageView>(R.id.call_xfk_ic).bringToFront()
        findViewById<GiftPanel>(R.id.mCallGiftPanel).bringToFront()
        findViewById<GiftDisplayView>(R.id.mGiftDisplayView1).bringToFront()
        findViewById<TextView>(R.id.call_tv_num).bringToFront()
        findViewById<TextView>(R.id.connect_pay_remind_call).bringToFront()
        findViewById<RelativeLayout>(R.id.call_balance_lin).bringToFront()
    }

    /**
     * Forwards the chat page's answers to the handlers registered with ChatCallbackHub, which
     * finishPage clears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveChatPageEvent(event: TLCFChatPageEventRsp) {
        ChatCallbackHub.dispatchEvent(event)
    }

    /**
     * Sends the current input text with a new random id for each event; the input field is not
     * cleared here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun chatsend(event: ChatSendEvent) {
        mPresenter3.sendImMessageV2(TLDCSendImMessageRequest(CacheData.mUserId, anchorId, UUID.randomUUID().toString(), findViewById<EditText>(R.id.etInput).text.toString(), 1, ""))
    }

    /**
     * Local camera preview starts only when this event arrives, using the front camera by default.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun enterroom(event: EnterRoomEvent) {
        Log.e("enterroom_", "进入房间开启视频")
        App.getCallManager().startLocalPreview(isFrontCamera, findViewById<TXCloudVideoView>(R.id.default_mine_view))
    }

    /**
     * Action types 4, 5 and 6 hang up and close the page, and also cancel the ringing timeout so
     * it cannot fire afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCalling(event: TLCFEventCalling) {
        DebugLog.d("来电消息处理 电话操作类型 接收通话消息002")
        val actionType = event.actionType
        if (actionType == 4 || actionType == 5 || actionType == 6) {
            hangup(1)
            CallTimeoutTimer.getInstance().cancel()
            finishPage()
        }
    }

    /**
     * Per-tick work that reads second, which the call timer advances. It handles a pending close,
     * heartbeats, camera snapshots and the free-time labels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(event: TLCFTimeEvent) {
        // A pending close is carried out only after second passes 5, and the flag is cleared first
        // so finish runs once.
        if (CallFlags.pendingFinish && second > 5) {
            CallFlags.pendingFinish = false
            finish()
        }
        // A heartbeat is sent whenever the shared counter is a multiple of 5, including a count of
        // 0.
        if (PeriodicCounter.getCount("key_time_call_heartbeat") % 5 == 0) {
            CallHeartbeat.beat()
        }
        // A video call sends a frame of our camera for review every JPvideo_time ms (core/checkVideoCall).
        if ((videoType == 2 || videoType == 4) && isAccept && second > 0 && second % maxOf(JPvideo_time / 1000, 1) == 0) {
            // The snapshot of this user's own camera is saved as "<room>_<second>.jpg" and handed
            // to screenshot for compression and upload.
            TRTCCloud.sharedInstance(this).snapshotVideo(null, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG) { bmp ->
                if (bmp != null) screenshot(saveBitmap("${str_roomId}_$second.jpg", bmp, this))
            }
        }
        // While free time remains, a countdown appears in its last five seconds (5 down to 1).
        // When it runs out, or after isclosePay is set, the paid price is shown and the countdown
        // is hidden.
        if (freeTime > 0) {
            val lastFreeTime = this.lastFreeTime
            if (lastFreeTime > 0 && !isclosePay) {
                if (lastFreeTime in 1..5) {
                    findViewById<TextView>(R.id.connect_pay_remind_call)?.text = "视频通话消耗0金币/分钟"
                    findViewById<RoundTextView>(R.id.freeTimeFinishTv2)?.let { ViewUtils.show(it) }
                    val tips = lastFreeTime.toString() + "秒后免费视频即将结束"
                    findViewById<RoundTextView>(R.id.freeTimeFinishTv2)?.text = tips
                }
            } else {
                val tips = "视频通话消耗" + soundnum + "金币/分钟"
                findViewById<TextView>(R.id.connect_pay_remind_call)?.text = tips
                findViewById<RoundTextView>(R.id.freeTimeFinishTv2)?.let { ViewUtils.hide(it) }
            }
        }
    }

    // 剩余免费时长（秒）
    internal val lastFreeTime: Int get() {
        // Free seconds left, counted from currentPaySecond. For example, freeTime 30, second 27
        // and currentPaySecond 0 give 3, so onTimeEvent shows the three-second countdown.
        return freeTime - (second - currentPaySecond)
    }

    /**
     * Tears down everything the call set up: it stops the timer and ring, releases the call
     * manager and media players, removes both float windows and the IM listener, and resets the
     * shared call flags so another call can start cleanly.
     */
    override fun onDestroy() {
        super.onDestroy()
        SvgaHelper.release()
        mTimer.cancel()
        findViewById<GiftPanel>(R.id.mCallGiftPanel)?.releaseOIChatHandle()
        mDialogHelper.dismiss()

        findViewById<GiftDisplayView>(R.id.mGiftDisplayView1)?.clearGifts()
        CallFlags.payUserId = 0L
        IMAgent.callingType = 0
        IMAgent.isCalling = false
        DebugLog.d("$TAG onDestroy")
        CallFlags.currentCallUserId = ""
        CallRecord.setCallId("")
        CallFlags.callAccepted = false
        DebugLog.d("通话结束哈哈 onDestroy")
        isAccept = false
        CallFlags.inCallPage = 0
        Log.i("tagcall", "onDestroy")
        App.getCallManager().stopRemoteView(anchorId.toString())
        CallRingPlayer.getInstance().stop()
        App.getCallManager().release()
        forbidSendGift = false
        FloatVideoWindow.removeFloatView()
        VoiceFloatWindow.showCallEnded()
        FloatVideoWindow.releaseFloat()
        CacheData.iswindow = false
        CacheData.iscall = false

        mEndPlayer?.release()
        mGiftUtils?.clearContext()
        findViewById<TXCloudVideoView>(R.id.default_mine_view).removeVideoView()
        findViewById<MyTxCloudView>(R.id.video_view_friends).removeVideoView()
        // This removal pairs with addSimpleMsgListener in initView; without it the listener would
        // keep this destroyed page alive.
        V2TIMManager.getInstance().removeSimpleMsgListener(msgListener)

        if (mSoftManager != null) {
            mSoftManager.hideKeyboard(findViewById<EditText>(R.id.etInput))
        }
        if (findViewById<RewardLayout>(R.id.gift_content) != null) {
            findViewById<RewardLayout>(R.id.gift_content).release()
        }
        if (AppUtil.isActivityRunning(this)) {
            mDialogHelper.dismiss()
        }
        var dialog = mDialogHelper.dialog
        dialog?.hide()
        hideLoadingDialog()
    }

    /**
     * Stores the chosen gift for sendGiftSuccess and sends one "<gift>:<count>" entry. For
     * example, a gift with a = 12 and a count of 3 gives "12:3".
     */
    override fun clickGift(type: Int, giftItem: TLDCGiftItem, giftCount: Int) {
        this.giftCount = giftCount
        this.giftItem = giftItem
        val list = mutableListOf<String>()

        list.add("${giftItem.a}:${giftCount}")
        mPresenter.sendGift(TLDCSendGift(CacheData.mUserId, list, anchorId, 1))
    }

    /**
     * Local display after a gift sent from the gift panel. It updates levels and shows the gift
     * through dealGiftMsg2; the peer is told separately by onGiftSendSuccess.
     */
    fun sendGiftSuccess2(data: TLDCGold, gift: TLDCGift?, giftCount: Int) {
        if (gift == null) return
        DebugLog.info("上报礼物状态：成功6")
        CacheData.mUserLv = data.b
        CacheData.mUserAvatarLv = data.c
        mAvatarLv = data.c
        mLv = data.b
        DebugLog.info("上报礼物状态：成功7")

        // Text fields of the gift and reply may be null here, so each one passes through orEmpty
        // before the JSON is built.
        val msg = Gson().toJson(TLDCMsg(3, TLDCGiftMsg(gift.a, StringUtils.orEmpty(gift.c), giftCount, CacheData.mUserId.toString(), CacheData.mAvatar, anchorId.toString(), "0", CacheData.mNick, gift.e, StringUtils.orEmpty(gift.f), CacheData.mUserLv, CacheData.mUserAvatarLv, StringUtils.orEmpty(gift.g), 0, 1, data.e.toString(), anchorNick, StringUtils.orEmpty(data.m))))
        DebugLog.info("上报礼物状态：成功8")
        DebugLog.info("上报礼物状态：成功9")
        dealGiftMsg2(msg, 3)
        DebugLog.info("上报礼物状态：成功10")
        if (data.g != null && data.g != "") {
            messageData.add(LiveRoomMessage(CacheData.mUserId.toString(), "", data?.g, CacheData.mUserLv, CacheData.mUserAvatarLv, false, 0, false, 1, System.currentTimeMillis()))
        }

    }

    /**
     * Shows a gift only when its sender is the peer or this user; gifts from anyone else are
     * dropped silently. Type 2 gifts use an .svga file and others a .png, for example a base URL
     * "b/" with gift 7 gives "b/7.svga".
     */
    private fun dealGiftMsg(msg: String, source: Int) {
        val giftInfo = AppUtil.parseGift(msg) ?: return
        if (ActivityUtils.toLongSafe(giftInfo.senderId) == anchorId || ActivityUtils.toLongSafe(giftInfo.senderId) == CacheData.mUserId) {
            var imagUrl = giftInfo.giftUrl
            if (giftInfo.giftType == 2) {
                imagUrl += "${giftInfo.giftId}.svga"
            } else {
                imagUrl += "${giftInfo.giftId}.png"
            }
            Log.i("收到礼物", "拨打方收到礼物giftImg = $source")
            val giftAni = SendGiftBean(giftInfo.senderLog, AppUtil.toLong(giftInfo.senderId), giftInfo.giftId.toLong(), giftInfo.senderName, giftInfo.giftName, imagUrl, 3000L).also { it.urlParams = giftInfo.key }


            // A count of 0 is shown as 1, both in the chat line and in the combo row.
            if (giftInfo.giftNum == 0) giftInfo.giftNum = 1
            val callMessage = LiveRoomMessage(CacheData.mUserId.toString(), giftInfo.senderName, "${ActivityUtils.getStringRes(com.laiyue.hu.R.string.tv_sended_gift)}${giftInfo.giftName}" + " x" + "${giftInfo.giftNum}", giftInfo.userLv, giftInfo.userAvatarLv, true, 0, false, 2, System.currentTimeMillis())
            giftAni.setGiftCount(giftInfo.giftNum)
            receiveMsgSuccess(callMessage)
            receiveGiftMsgSuccess(giftAni, msg)
        }
    }

    /**
     * Relies on showCallGift for the sender check, combo row and animation, and only adds the chat
     * line itself.
     */
    private fun dealGiftMsg2(msg: String, source: Int) {
        val giftInfo = showCallGift(msg, anchorId) ?: return
        Log.i("收到礼物", "拨打方收到礼物giftImg = $source")
        val callMessage = LiveRoomMessage(CacheData.mUserId.toString(), giftInfo.senderName, "${ActivityUtils.getStringRes(com.laiyue.hu.R.string.tv_sended_gift)}${giftInfo.giftName}" + " x" + "${giftInfo.giftNum}", giftInfo.userLv, giftInfo.userAvatarLv, true, 0, false, 2, System.currentTimeMillis())
        receiveMsgSuccess(callMessage)
    }

    /**
     * Appends one line, refreshes the whole list and scrolls to the last row; messageAdapter is
     * null before acceptance, and then only the list grows.
     */
    private fun receiveMsgSuccess(callMessage: LiveRoomMessage) {
        messageData.add(callMessage)
        messageAdapter?.notifyDataSetChanged()
        findViewById<MaxHeightRecyclerView>(R.id.lv_message).scrollToPosition(messageData.size - 1)
    }


    /**
     * The animation gets the raw message. The combo row gets the image URL with every "svga"
     * replaced by "png", for example "b/7.svga" becomes "b/7.png".
     */
    private fun receiveGiftMsgSuccess(giftAni: SendGiftBean, msg: String) {
        Log.e("callgift", "展示礼物" + giftAni.giftImg)
        loadAnimation(msg)

        val img = giftAni.giftImg
        giftAni.giftImg = img.replace("svga", "png")
        /**
         * 展示礼物连击动画
         */
        findViewById<RewardLayout>(R.id.gift_content)?.addGift(giftAni)
    }

    /**
     * A null result shows nothing and sends nothing; otherwise the gift is shown locally first and
     * then sent to the peer as an IM message.
     */
    override fun onGiftSendSuccess(data: TLDCGold?, gift: TLDCGift?, num: Int) {
        if (data == null) return
        sendGiftSuccess2(data, gift, num)
        MessageSender2.sendGift(data, gift, num, anchorId.toString(), "", anchorNick, CallGiftSendCallback())
    }

    /**
     * Single exit path for the page: it marks a pending close, stops the timer, clears the shared
     * handlers and flags and unregisters the heartbeat counter. The finally block disposes both
     * delayed exits and calls finish even if an earlier step throws.
     */
    private fun finishPage() {
        try {
            CallFlags.pendingFinish = true
            mTimer.cancel()
            ChatCallbackHub.clear()
            CallFlags.callPageOpen = false
            IMAgent.callingType = 0
            CallFlags.callPageState = 0
            CallFlags.callInterrupted = false
            PeriodicCounter.unregister("key_time_call_heartbeat")
            // The in-call flag the timer ticks keep setting is cleared once the last tick has passed.
            AsyncExecutor.runDelayed(1100L, ClearCallingFlagAfterFinish)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            disposableOther?.dispose()
            disposableMy?.dispose()
            finish()
        }
    }

    /**
     * Writes the bitmap as an 80-quality JPEG into the app's files/images directory and returns
     * its path. It returns an empty string when the directory cannot be created or writing fails.
     */
    fun saveBitmap(bitmapName: String?, mBitmap: Bitmap, mContext: Context): String {
        Log.d("Save Bitmap", "Ready to save picture")
        val targetPath = mContext.filesDir.toString() + "/images/"
        Log.d("Save Bitmap", "Save Path=$targetPath")
        //判断路径是否存在
        if (!fileIsExist(targetPath)) {
            Log.d("Save Bitmap", "TargetPath isn't exist")
            return ""
        }

        val file = File(targetPath, bitmapName)
        try {
            val fout = FileOutputStream(file)
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fout)
            fout.flush()
            fout.close()
            return file.absolutePath
        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Downloads an image and returns a blurred copy, or null on any failure, including an
     * undecodable image. It does network work, so callers run it off the main thread, as
     * getRoomIdSuccess does.
     */
    fun getBitmap(path: String?): Bitmap? {
        try {
            val url = URL(path)
            val connection = url.openConnection()
            val lenghtOfFile = (connection as HttpURLConnection).contentLength
            connection.connect()
            val input = connection.getInputStream()
            // 服务器未返回长度时使用默认缓冲大小
            val bis = BufferedInputStream(input, if (lenghtOfFile > 0) lenghtOfFile else 8192)
            val b = BitmapFactory.decodeStream(bis)
            bis.close()
            input.close()
            Log.d("outimg", b.width.toString())
            // The blur keeps the decoded size, so the result is as large as the source image.
            return gaussianBlurBitmap(b, b.width, b.height)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Returns true when the path exists, otherwise the result of mkdirs, so it is true only if the
     * directories could be created.
     */
    fun fileIsExist(strFile: String?): Boolean {
        val f = File(strFile)
        return if (f.exists()) {
            true
        } else {
            f.mkdirs()
        }
    }


    /**
     * 获取高斯模糊后的图片
     */
    fun gaussianBlurBitmap(bmp: Bitmap, w: Int, h: Int): Bitmap? {
        // Scales the bitmap to w x h, blurs a copy with the RenderScript intrinsic at radius 15,
        // and returns it. The RenderScript context is destroyed on both the success and failure
        // paths, and failure returns null.
        var rs: RenderScript? = null
        try {
            Log.d("inputimg", "${bmp.byteCount}")
            val simpleMap = Bitmap.createScaledBitmap(bmp, w, h, false)
            val outBitmap = Bitmap.createBitmap(simpleMap)
            rs = RenderScript.create(applicationContext)
            val blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            val input = Allocation.createFromBitmap(rs, simpleMap)
            val output = Allocation.createFromBitmap(rs, outBitmap)
            blur.setRadius(15f)
            blur.setInput(input)
            blur.forEach(output)
            output.copyTo(outBitmap)

            rs.destroy()
            Log.d("outimg", "${outBitmap.byteCount}")
            return outBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            rs?.destroy()
            return null
        }
    }

    /**
     * Encodes the bitmap as a full-quality JPEG in URL-safe Base64; returns null for a null bitmap
     * or when writing fails.
     */
    fun bitmapToBase64(bitmap: Bitmap?): String? {
        var result: String? = null
        var baos: ByteArrayOutputStream? = null
        try {
            if (bitmap != null) {
                baos = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                baos.flush()
                baos.close()
                result = Base64.encodeToString(baos.toByteArray(), Base64.URL_SAFE)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                if (baos != null) {
                    baos.flush()
                    baos.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * Reads the file in one read of available() bytes and encodes it as URL-safe Base64; returns
     * null for an empty path or any read error.
     */
    fun imageToBase64(path: String?): String? {
        if (TextUtils.isEmpty(path)) {
            return null
        }
        var inputStream: FileInputStream? = null
        var result: String? = null
        try {
            inputStream = FileInputStream(path)
            val data = ByteArray(inputStream.available())
            inputStream.read(data)
            result = Base64.encodeToString(data, Base64.URL_SAFE)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return result
    }

    /**
     * Looks through up to 100 running tasks and brings to the front the first one whose top
     * activity belongs to this app; it does nothing if there is none.
     */
    @SuppressLint("ServiceCast", "MissingPermission")
    fun setTopApp(context: Context) {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningTasks = activityManager.getRunningTasks(100)
        if (runningTasks != null) {
            for (taskInfo in runningTasks) {
                val topActivity = taskInfo.topActivity
                if (topActivity != null && topActivity.packageName == context.packageName) {
                    activityManager.moveTaskToFront(taskInfo.id, 0)
                    return
                }
            }
        }
    }

    /**
     * Hides the follow button once the follow request succeeds.
     */
    override fun followSuccess() {
        isFollow = true
        findViewById<ImageView>(R.id.iv_follow).visibility = View.GONE
    }

    override fun sendImMessageV2Success(userVideoInfo: TLDCLiveAct) {
    }

    /**
     * Peer network interruption report, accepted only when it names this user and the current
     * peer. A positive countdown shows a notice and schedules a single exit after that many
     * seconds (5 gives 5000 ms); a countdown of 0 or below cancels a pending exit and hides the
     * notice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallInterrupt(body: TLDCCallInterruptBody) {
        if (body.userId != CacheData.mUserId || body.tagUserId != anchorId) {
            return
        }
        val countdown = body.countdown
        if (countdown > 0) {
            findViewById<RoundTextView>(R.id.videoAbnormalTv32)?.text = "对方网络异常"
            findViewById<RoundTextView>(R.id.videoAbnormalTv32)?.let {
                ViewUtils.show(it)
            }
            val delay = countdown * 1000L
            if (disposableOther == null) {
                disposableOther = AsyncExecutor.runDelayed(delay) {
                    sureExitRoom()
                }
            }
        } else {
            disposableOther?.let {
                it.dispose()
                findViewById<RoundTextView>(R.id.videoAbnormalTv32)?.let {
                    ViewUtils.hide(it)
                }
                disposableOther = null
            }
        }
    }

    /**
     * Only a prop message with type 1 and a positive count refreshes the free-time state; any
     * other prop message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommonProp(message: TLDCCommonProp) {
        val body = message.body ?: return
        if (body.num > 0 && body.type == 1) {
            updateVideoCardStatus()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoCardGetEvent(event: TLDCVideoCardGetEvent) {
        updateVideoCardStatus()
    }

    /**
     * Restarts the free-time display after a video card is gained. It clears isclosePay and the
     * countdown, and asks for the card's free time, which is added to freeTime and counted from
     * the next whole minute of the call.
     */
    private fun updateVideoCardStatus() {
        isclosePay = false
        findViewById<RoundTextView>(R.id.freeTimeFinishTv2)?.let {
            ViewUtils.hide(it)
        }
        findViewById<TextView>(R.id.call_tv_num)?.text = "接通后将消耗0金币/分钟"

        CallCheckPrice.callVideo(this@ActivityCall, anchorId, videoType) { price ->
            freeTime += price
            // Rounds the elapsed time up to the next whole minute, so the extra free time starts
            // counting at that boundary. Example: second 75 gives ceil(1.25) * 60 = 120; second
            // 120 stays 120; second 0 gives 0. With freeTime 60 and second 75, lastFreeTime
            // then returns 60 - (75 - 120) = 105.
            currentPaySecond = ceil(second / 60.0f).toInt() * 60
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallWindowEvent(message: TLDCCallWindow) {
        mDialogHelper.showCallSound(this@ActivityCall, message.body?.content)
    }

    inner class FloatViewMoveListener : View.OnTouchListener {
        private var isMove = false
        private var mStartX = 0
        private var mStartY = 0
        private var mTouchStartX = 0
        private var mTouchStartY = 0

        override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
            return isMove
        }
    }
}

/**
 * A gift of a call page (the caller's and the callee's): only one sent by the peer or by this user shows, in the
 * page's #gift_content combo row (type 2 with its .svga, others .png) and #mGiftDisplayView1's animation.
 */
fun Activity.showCallGift(msg: String, peerId: Long): TLCFGiftInfoBean? {
    // Returns null without showing anything when the message cannot be parsed or comes from
    // someone other than the peer or this user.
    val giftInfo = AppUtil.parseGift(msg) ?: return null
    if (ActivityUtils.toLongSafe(giftInfo.senderId) != peerId && ActivityUtils.toLongSafe(giftInfo.senderId) != CacheData.mUserId) return null
    var imagUrl = giftInfo.giftUrl
    if (giftInfo.giftType == 2) {
        imagUrl += "${giftInfo.giftId}.svga"
    } else {
        imagUrl += "${giftInfo.giftId}.png"
    }
    val giftAni = SendGiftBean(giftInfo.senderLog, AppUtil.toLong(giftInfo.senderId), giftInfo.giftId.toLong(), giftInfo.senderName, giftInfo.giftName, imagUrl, 3000L).also { it.urlParams = giftInfo.key }
    if (giftInfo.giftNum == 0) giftInfo.giftNum = 1
    giftAni.setGiftCount(giftInfo.giftNum)
    // The layout must contain gift_content; the view is used without a null check.
    findViewById<RewardLayout>(R.id.gift_content).addGift(giftAni)
    loadAnimation(msg)
    return giftInfo
}

/** A call page's gift animation, in #mGiftDisplayView1. */
fun Activity.loadAnimation(msg: String) {
    // Only a MalformedURLException from parsing or display is caught; a missing mGiftDisplayView1
    // is skipped by the safe call.
    try {
        val ani = findViewById<GiftDisplayView>(R.id.mGiftDisplayView1)
        ani?.handleGiftMsg(GiftInfoParser.parse(msg))
    } catch (e: MalformedURLException) {
        e.printStackTrace()
    }
}
