/*
 * Animates single small-gift icons and hands small gifts with counts above one to a
 * GiftGroupPlayView child. An icon URL waits in urlPendingQueue until fewer than four icons are
 * active. showGift then takes a pooled or new ImageView and fades and scales it up while raising
 * it 300 dp. It then chains animateBounce and animateFloatOut, whose end calls recycleView.
 * recycleView frees the slot, returns the view to a pool of at most eight and pulls more pending
 * URLs, so finishing animations are what drain the queue.
 */
package zyxd.fish.chat.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.media.ImageLoader
import app.common.StringUtils
import app.common.ViewUtils
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.TLDCGiftMsg
import display.ScreenUtil2
import app.media.AppConfig2
import app.media.RawAudioPlayer
import app.chat2.ChatUiHelper
import zyxd.fish.chat.R

/**
 * 小礼物容器，负责小礼物图标的动画展示
 */
class GiftLittleDisplayView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // 队列-礼物图片地址
    private val urlPendingQueue = ArrayDeque<String>()

    // 标记变量，表示是否正在播放动画
    private var isBusy = false // 消费者是否在播放动画
    /**
     * Raised in showGift and lowered in recycleView; drainPending starts new icons only while it
     * is below maxConcurrent.
     */
    private var activeCount = 0 // 当前同时播放的 View 数
    private val maxConcurrent = 4 // 并发数上限

    /**
     * Views here stay hidden children of this layout until obtainView reuses them.
     */
    private val recycleQueue = ArrayDeque<ImageView>() // 只装 GONE 的 View
    private val maxRecycle  = 8           // 复用池大小

    /**
     * Added in init before any icon, so icons draw above the group shower.
     */
    private val groupView: GiftGroupPlayView

    /**
     * Used both as the rise height in showGift and as the starting offset of the float-out.
     */
    private val dp300 by lazy { ViewUtils.dpFloat(300f) } // 单位：像素

    // 礼物布局参数（预先创建以避免重复创建）
    private val giftLayoutParams = LayoutParams(
        ViewUtils.dp(140),
        ViewUtils.dp(140)
    )

    /** 对象池取 View，没有再新建 */
    private fun obtainView(): ImageView {
        // Pooled views keep their last translation, alpha and scale; showGift resets them.
        val v = if (recycleQueue.isNotEmpty()) {
            recycleQueue.removeFirst()
        } else {
            ImageView(context).apply {
                // The same LayoutParams object is shared by every new icon, each centered
                // horizontally and anchored near the bottom.
                layoutParams = giftLayoutParams.also {
                    it.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                    it.bottomMargin = ViewUtils.dp(100)          // 固定离底 100dp
                }
            }
        }
        // Pooled views are still children, so only newly built ones are added.
        if (v.parent == null) addView(v)
        return v
    }


    /** 回收完成后喂消费者 */
    private fun drainPending() {
        // Example: with 3 active and 3 pending, one icon starts and 2 wait for the next recycle.
        while (activeCount < maxConcurrent && urlPendingQueue.isNotEmpty()) {
            showGift(urlPendingQueue.removeFirst())   // 真正启动动画
        }
        isBusy = activeCount > 0
    }


    private val soundPlayer = RawAudioPlayer()

    init {
        groupView = GiftGroupPlayView(context)
        addView(groupView)
    }



    /** 把 View 归还对象池并检查 pending */
    private fun recycleView(v: ImageView) {
        // 1. 停动画 & 清位图
        v.setLayerType(View.LAYER_TYPE_NONE, null)
        v.clearAnimation()
        v.animation = null
        v.setImageDrawable(null)
        v.visibility = View.GONE          // 先隐藏

        // 2. 归还对象池（没满才存）
        if (recycleQueue.size < maxRecycle) {
            recycleQueue.addLast(v)
        } else {
            // 池子满
            removeView(v)                 // 直接从布局移除
        }

        // The guard keeps the count from going negative when onDetachedFromWindow has already
        // reset it while animations finish.
        if (activeCount > 0) activeCount--
        isBusy = activeCount > 0              // 只要还有一个在飞就不空闲

        //查询缓存记录中是否有等待队列 有的话就直接播放
        pullPendingGift()

        // 关键：回收完成立即喂下一条
        drainPending()
    }

    private fun pullPendingGift() {
        if (isBusy){
            return
        }

        // The head is removed and put back at the front, so pending order is kept before draining.
        val item = getGiftLarge()

        if (item != null) {
            urlPendingQueue.addFirst(item)
            drainPending() // 关键：启动播放
        }
    }

    /** 放大弹跳 1 秒 */
    private fun animateBounce(view: ImageView) {
        // Peaks at 1.35x halfway through the second, returns to full size, then starts the
        // float-out.
        val sx = ObjectAnimator.ofFloat(view, SCALE_X, 1f, 1.35f, 1f)
        val sy = ObjectAnimator.ofFloat(view, SCALE_Y, 1f, 1.35f, 1f)
        AnimatorSet().apply {
            playTogether(sx, sy)
            duration = 1000
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) = animateFloatOut(view)
            })
            start()
        }
    }


    /** 上浮 1 秒后隐藏 */
    private fun animateFloatOut(view: ImageView) {
        // Example: a 2400 px screen at 3x density gives dp300 = 900 and d = 2400 - 900 + 300 =
        // 1800, so the icon moves from -900 to -1800 while fading and shrinking.
        val d = ScreenUtil2.getScreenHeight() - dp300 + ViewUtils.dp(100)
        val ty = ObjectAnimator.ofFloat(view, TRANSLATION_Y, -dp300, -d)
        val alpha = ObjectAnimator.ofFloat(view, ALPHA, 1f, 0f)
        val sx = ObjectAnimator.ofFloat(view, SCALE_X, 1f, 0f)
        val sy = ObjectAnimator.ofFloat(view, SCALE_Y, 1f, 0f)

        AnimatorSet().apply {
            playTogether(ty, alpha, sx, sy)
            duration = 1000
            // The delay holds the icon still after the bounce; one icon lives 500 + 1000 + 500 +
            // 1000 ms in total.
            startDelay = 500
            addListener(object : AnimatorListenerAdapter() {
                // Completion of this set is the only place a slot is freed.
                override fun onAnimationEnd(animation: Animator) = recycleView(view)
            })
            start()
        }
    }


    // 展示单个小礼物图标动画
    fun showGift(url: String?) {
        // An empty URL returns before taking a slot, so activeCount is unchanged.
        if (StringUtils.isEmpty(url)) {
            return
        }

        // Here the sound follows the notify setting, while the multi-gift path in handleGiftMsg
        // plays it regardless.
        if (AppConfig2.isOpenMsgNotify){
            soundPlayer.play(R.raw.sound_min_gift)
        }

        val view = obtainView()
        view.visibility = View.VISIBLE
        view.alpha = 0f
        view.scaleX = 0.5f
        view.scaleY = 0.5f
        view.translationY = 0f
        ImageLoader.loadUrl(view, url)


        // 占用并发槽位
        activeCount++
        isBusy = true

        // Hardware layer for the duration of the animation; recycleView switches it back to none.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // A 500 ms entrance from transparent and half size to full size, rising 300 dp; its end
        // starts the bounce.
        view.animate()
            .alpha(1f)
            .translationY(-dp300)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(500)
            .withEndAction { animateBounce(view) } // 弹跳动画
            .start()
    }


    fun handleMessage(data: V2TIMMessage?) {
        // 解析礼物消息
        data ?: return
        // Parse failures and non-small gifts stop here, before anything is saved.
        val parseVideoGiftMsg = with(ChatUiHelper) { data.parseVideoGiftMsg() } ?: return

        if (parseVideoGiftMsg.giftType != 1){
            return
        }

        // On the path from GiftDisplayView.handleImMessage, the same message was already saved
        // there.
        ChatUiHelper.saveCustomInfo(data)

        handleGiftMsg(parseVideoGiftMsg)

    }


    /**
     * 仅处理小礼物（giftType == 1）：
     * 数量大于 1 时交给飘落动画视图，否则加入图标展示队列。
     */
    fun handleGiftMsg(giftMsg: TLDCGiftMsg?) {
        if (giftMsg == null || giftMsg.giftType != 1) {
            return
        }
        // 多个礼物
        if (giftMsg.giftNum > 1) {
            // Counts above one go to the group shower instead of the icon queue.
            groupView.enqueueGift(giftMsg)
            //多个礼物播放声音
            soundPlayer.play(R.raw.sound_min_gift)
        } else {
            // A null URL drops the gift; otherwise it waits its turn behind earlier icons.
            val iconUrl = ChatUiHelper.buildGiftMsgUrl(giftMsg, ".png") ?: return
            urlPendingQueue.addLast(iconUrl)
            drainPending()
        }
    }


    private fun getGiftLarge(): String? {
        return if (urlPendingQueue.isNotEmpty()) {
            val item =  urlPendingQueue.removeFirst()
            item
        } else {
            null
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pending URLs, the pool and the slot count are reset; removeAllViews also removes
        // groupView, so it is added back for reuse after reattaching.
        urlPendingQueue.clear()
        soundPlayer.release() // 释放音频资源
        recycleQueue.clear()
        activeCount = 0
        removeAllViews()
        addView(groupView)
    }


}
