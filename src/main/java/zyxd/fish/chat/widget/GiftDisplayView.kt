/*
 * Routes incoming gift events to two child animators once the current screen is allowed to show
 * gifts. Messages and parsed gift beans first pass shouldShowGift. They are then recorded in
 * giftRecorder and handed to the small-gift child. giftType 2 also builds a URL that goes into
 * giftQueue for the full-size player. That player takes one URL at a time: playNext starts only
 * when it is idle, and its onEnd and onFailed callbacks pull the next one, so the queue drains as
 * a chain. attachViews must run before any handler; otherwise both children are null and large
 * gifts only pile up.
 */
package zyxd.fish.chat.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.TLDCGiftMsg
import app.auction.GiftAnimationQueue
import app.media.AppConstants
import app.media.Logger
import app.chat2.ChatUiHelper
import zyxd.fish.chat.data.bean.TLDCGiftViewItem
import java.util.concurrent.PriorityBlockingQueue

/**
 * 礼物展示容器视图
 * 负责管理礼物的显示、动画播放和队列管理
 */
class GiftDisplayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), GiftPlayView.PlayListener {

    private var playView: GiftPlayView? = null      // 大礼物播放视图
    private var littleView: GiftLittleDisplayView? = null // 小礼物展示视图
    
    // 回调接口
    private var callback: Callback2? = null

    // 礼物队列，使用优先队列
    private val giftQueue: PriorityBlockingQueue<TLDCGiftViewItem> = PriorityBlockingQueue(20)
    private var droppedCount = 0 // 已丢弃的礼物数

    // 队列长度上限，-1 表示不限制
    private val maxQueueSize: Int = -1

    // 用于记录礼物动画队列的工具类
    private val giftRecorder = GiftAnimationQueue()

    /**
     * onGiftPlayed is called only from onFailed, with the player's error text as its argument;
     * onPlayEnded is called from onEnd before the next gift starts.
     */
    interface Callback2 {
        /**
         * 礼物播放回调
         */
        fun onGiftPlayed(url: String?)
        /**
         * 礼物播放结束回调
         */
        fun onPlayEnded()
    }

    /**
     * 添加礼物到队列
     */
    private fun enqueueGift(url: String?, giftType: Int) {
        // Null or empty URLs are dropped here, so a gift whose URL could not be built never
        // reaches the player.
        if (url.isNullOrEmpty()) return
        // 若队列已满且设置了上限，移除最旧一条
        if (maxQueueSize != -1 && giftQueue.size >= maxQueueSize) {
            giftQueue.poll() // 丢弃最旧
            // 只在累计丢弃数达到阈值时才打印
            droppedCount++
            if (droppedCount % 5 == 0) { // 降低打印频率，每5次打印一次
                Logger.infoTagged("GiftDisplayView", "礼物队列过长，已丢弃 $droppedCount 个礼物")
            }
        }
        // The queue has no capacity bound (20 is only its initial size), so offer always succeeds;
        // items come out in TLDCGiftViewItem's natural ordering.
        giftQueue.offer(
            TLDCGiftViewItem(
                url,
                giftType
            )
        )
    }

    /**
     * The class name from ActivityUtils.getTopActivity() is checked against the Activity hosting this view, and the first
     * matching rule wins. The personal home page shows gifts whatever the host is. Call pages show
     * them unless AppConstants.callGiftHidden is set.
     */
    private fun shouldShowGift(): Boolean {
        var currentActivityPage = ActivityUtils.getTopActivity()?.localClassName
        // 当前视图所在的页面
        val curY = (context as? Activity)?.localClassName

        // A null host name is compared as an empty string, so only the PersonaHomeActivity and
        // call rules can match it. For example, hosted in SingleChatActivity with another activity
        // on top, the single-chat rule matches and returns false, and no later rule is tried.
        currentActivityPage?.let { currentPage ->
            return when {
                // 个人主页直接接受礼物展示
                currentPage.contains("PersonaHomeActivity") -> true

                // 单聊页面接收礼物展示
                (curY ?: "").contains("SingleChatActivity") -> currentPage.contains("SingleChatActivity")

                // 家族聊天页面接收礼物展示
                (curY ?: "").contains("FamilyChatActivity") -> currentPage.contains("FamilyChatActivity")

                // 纪念日礼物墙页面接收礼物展示
                (curY ?: "").contains("MemorialGiftWallActivity") -> currentPage.contains("MemorialGiftWallActivity")

                // 网页接收礼物动画展示
                (curY ?: "").contains("MyWebPage") -> currentPage.contains("MyWebPage")

                // 视频聊天页面处理
                currentPage.contains("ActivityCall") || currentPage.contains("AnswerActivity") -> !AppConstants.callGiftHidden

                // 家族语音房页面接收礼物展示
                (curY ?: "").contains("FamilyLantaRenActivity") -> currentPage.contains("FamilyLantaRenActivity")

                // 拍卖语音房页面接收礼物展示
                (curY ?: "").contains("AuctionLantaRenActivity") -> currentPage.contains("AuctionLantaRenActivity")

                else -> false
            }
        }
        // Reached when ActivityUtils.getTopActivity() yields null, so no gift is shown.
        return false
    }


    /**
     * 获取下一个待播放的大礼物URL
     */
    private fun getGiftLarge(): String? {
        // Returns null when nothing is queued, which leaves playNext with nothing to start.
        val item = if (giftQueue.size >= 1) giftQueue.poll() else null
        return item?.url
    }

    /**
     * 播放下一个礼物
     */
    private fun playNext() {
        // 检查播放视图是否可用，如果不可用则不继续播放
        val view = playView
        // Nothing is dequeued while the player is busy or not yet attached; the queued URL waits
        // until onEnd or onFailed calls playNext again.
        if (view == null || view.isActive()) {
            return
        }
        val urlLarge = getGiftLarge()
        if (urlLarge != null) {
            view.play(urlLarge)
        }
    }

    /**
     * 礼物播放失败回调
     */
    override fun onFailed(error: String?) {
        // The error text goes out through the played callback, then the chain continues so one
        // failed gift does not stall the queue.
        callback?.onGiftPlayed(error)
        playNext()
    }

    /**
     * 礼物播放结束回调
     */
    override fun onEnd() {
        callback?.onPlayEnded()
        
        // 播放下一个礼物（如果有的话）
        playNext()
    }

    /**
     * 初始化视图组件
     */
    fun attachViews() {
        // The small-gift view is added first, so the large player, added later, draws above it in
        // the FrameLayout.
        littleView = GiftLittleDisplayView(context)
        addView(littleView)
        
        playView = GiftPlayView(context)
        playView?.initView()
        // Registering this view as listener is what lets onEnd and onFailed drive playNext.
        playView?.setListener(this)
        addView(playView)
    }

    fun clearGifts() {
        // Drops queued large gifts and releases the player; littleView is not touched.
        giftQueue.clear()
        playView?.release()
    }

    fun handleImMessage(data: V2TIMMessage?) {
        data ?: return
        // Filtering comes before saving and parsing, so a message arriving on a screen that hides
        // gifts is neither saved nor recorded.
        if (!shouldShowGift()) return
        ChatUiHelper.saveCustomInfo(data)
        val giftMsgBean = with(ChatUiHelper) { data.parseVideoGiftMsg() } ?: return
        // 在这里记录到礼物动画队列中
        giftRecorder.enqueue(giftMsgBean)
        // The small-gift child ignores anything but giftType 1, so every parsed message can be
        // passed to it.
        littleView?.handleMessage(data)

        // Only giftType 2 reaches the large player, and playNext starts it at once if the player
        // is idle.
        if (giftMsgBean.giftType == 2) {
            val url = ChatUiHelper.buildGiftMsgUrl(giftMsgBean)
            enqueueGift(url, giftMsgBean.giftType)
            playNext()
        }
    }

    /**
     * 处理礼物消息
     */
    fun handleGiftMsg(msg: TLDCGiftMsg?) {
        // Unlike handleImMessage, the bean is recorded only when giftNum is above 0, and recording
        // happens after the small-gift child receives it.
        if (!shouldShowGift()) return

        msg?.let {
            if (it.giftType == 2) {
                val url = ChatUiHelper.buildGiftMsgUrl(it)
                enqueueGift(url, it.giftType)
                playNext()
            }
        }

        msg?.let {
            if (it.giftNum > 0) {
                littleView?.handleGiftMsg(it)
                giftRecorder.enqueue(it)
            }
        }
    }

    /**
     * 处理小礼物消息
     */
    fun handleNoticeMessage(data: V2TIMMessage?) {
        data ?: return
        if (!shouldShowGift()) return
        ChatUiHelper.saveCustomInfo(data)
        // The icon goes straight to showGift, skipping the child's pending queue and its
        // four-at-once limit.
        val url = ChatUiHelper.getMessageIconUrl(data)
        littleView?.showGift(url)
    }

    /**
     * Required by the play listener; preparation and progress need no handling here.
     */
    override fun onPrepared() {
    }

    override fun onStep2(current: Int, percentage: Double) {
    }

    /**
     * 设置回调
     */
    fun setCallback(callback: Callback2?) {
        this.callback = callback
    }
}
