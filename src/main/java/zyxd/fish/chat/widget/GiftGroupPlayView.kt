/*
 * Shows a shower of copies of one gift icon for small gifts sent in quantity. Messages wait in
 * giftQueue and play one at a time behind the isPlaying flag. For each message the PNG form of the
 * gift is loaded, then an Rx interval emits a number of ticks chosen from giftNum, 20 ms apart.
 * Each tick adds an ImageView that rises from below the screen to above it over 3 seconds, with
 * random x position, sway, rotation and scale. The last tick clears the flag and starts the next
 * message, so a new shower can begin while earlier icons are still moving, and each icon removes
 * itself when its animation ends.
 */
package zyxd.fish.chat.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import be.ImageLoadCallback2
import app.media.ImageLoader
import app.common.ViewUtils
import com.blankj.utilcode.util.LogUtils
import com.jaltavel.baselibrary.bean.TLDCGiftMsg
import display.ScreenUtil2
import io.reactivex.Observable
import app.chat2.ChatUiHelper
import io.reactivex.disposables.Disposable
import java.util.Random
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GiftGroupPlayView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    /**
     * Rotation start and end angles, in degrees, are each picked at random from these five values,
     * so an icon may also keep a fixed tilt.
     */
    private val offsets = floatArrayOf(-55f, -35f, 0f, 35f, 55f)

    // 队列用于存储待处理的礼物
    private val giftQueue = LinkedBlockingQueue<TLDCGiftMsg>()

    /**
     * Holds only the latest interval; detaching disposes it, which stops further ticks.
     */
    private var subscription: Disposable? = null

    /**
     * Set when a message is taken; cleared on load failure, on a null bitmap, or after the last
     * tick.
     */
    private var isPlaying = false

    /**
     * Read once at construction, so later screen size changes are not picked up.
     */
    private var screenHeight = ScreenUtil2.getScreenHeight()

    // 图标尺寸
    private val iconSize = ViewUtils.dp(80)

    // 加入队列并尝试播放
    fun enqueueGift(giftMsg: TLDCGiftMsg) {
        // put on this unbounded queue does not wait for space.
        giftQueue.put(giftMsg)
        playNext()
    }


    private fun playNext() {
        // 如果正在播放中，则不处理新的礼物
        if (isPlaying) return

        val msg = getGiftLarge()
        if (msg != null) {
            isPlaying = true
            loadGiftImage(msg)
        }
    }


    private fun getGiftLarge(): TLDCGiftMsg? {
        return if (giftQueue.size >= 1) {
            val poll = giftQueue.take() // 阻塞
            poll
        } else {
            null
        }
    }


    private fun loadGiftImage(giftMsg: TLDCGiftMsg) {
        val url = ChatUiHelper.buildGiftMsgUrl(giftMsg, ".png")
        ImageLoader.loadBitmap(context, url, object : ImageLoadCallback2() {
            override fun onFail(msg: String) {
                isPlaying = false
                playNext()
            }

            override fun onSuccess(bitmap: Bitmap?) {
                if (bitmap != null) {
                    scheduleAnimation(bitmap, giftMsg.giftNum)
                } else {
                    // A null bitmap only clears the flag without calling playNext, so the
                    // remaining queue resumes on the next enqueueGift.
                    isPlaying = false
                }
            }

        })
    }


    private fun getLocationX(): Int {
        val padding = ViewUtils.dp(20)
        // Random left margin at least 20 dp from either screen edge, both ends inclusive; e.g.
        // 1080 px wide at 3x density gives 60..1020 px.
        return randomInt(padding, ScreenUtil2.getScreenWidth() - padding)
    }


    private fun scheduleAnimation(bitmap: Bitmap, giftNum: Int) {
        // The icon count grows with giftNum, and conditions are tried in order: 520 gives 50,
        // 36..90 falls through to 35, and 35 or less gives 30.
        val tick = when {
            giftNum > 10000 -> 75
            giftNum > 8000 -> 70
            giftNum > 5000 -> 65
            giftNum > 3000 -> 60
            giftNum > 1000 -> 55
            giftNum > 500 -> 50
            giftNum > 180 -> 45
            giftNum > 90 -> 40
            giftNum <= 35 -> 30
            else -> 35
        }
        // Emits 1..tick, the first at once and then every 20 ms, so 50 icons are spawned across
        // about 980 ms; values are observed on the main thread, where views are added.
        subscription = Observable.intervalRange(1L, tick.toLong(), 0L, 20L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Emitted values never exceed tick, so each one spawns one icon.
                if (tick.toLong() >= it) {
                    isPlaying = true
                    animateIcon(bitmap)
                    LogUtils.e(">>>>>>>>>>>小礼物播放中：$it")
                }

                if (tick.toLong() == it) {
                    // Cleared on the final value, letting the next message start while this
                    // shower's icons still have up to 3 seconds to run.
                    isPlaying = false
                    playNext()
                }
            }

    }


    private fun animateIcon(bitmap: Bitmap) {
        //初始化imageView
        val imageView = ImageView(context)
        val params = LayoutParams(iconSize, iconSize)
        //平分随机位置
        params.leftMargin = getLocationX()
        imageView.setImageBitmap(bitmap)
        addView(imageView, params)
        // 左右晃动幅度
        val max = iconSize
        // Horizontal drift of up to one icon width in either direction.
        val a = randomInt(-max, max)
        //位置
        val animatorSet = AnimatorSet()
        // Y runs from the screen height to minus the icon size, so the icon enters below the
        // bottom edge and leaves above the top.
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(
                imageView, "translationY", screenHeight.toFloat(), -iconSize.toFloat()
            )
        )
        //左右移动
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(imageView, "translationX", 0F, a.toFloat())
        )
        //角度
        val start = offsets[Random().nextInt(offsets.size)]
        val to = offsets[Random().nextInt(offsets.size)]
        animatorSet.playTogether(ObjectAnimator.ofFloat(imageView, "rotation", start, to))
        //缩放
        val toFloat = randomInt(6, 12) * 1F / 10
        animatorSet.playTogether(ObjectAnimator.ofFloat(imageView, "scaleX", toFloat))
        animatorSet.playTogether(ObjectAnimator.ofFloat(imageView, "scaleY", toFloat))

        //从下到上3秒内执行完成
        animatorSet.duration = 3000
        animatorSet.start()

        //回收imageView
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            // The listener is added after start but still fires, because the end is reported on a
            // later frame.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // removeViewInLayout detaches the icon without requesting a new layout pass.
                removeViewInLayout(imageView)
            }
        })
    }


    /**
     * 生成一个介于 [min, max]（包括两端点）的随机整数。
     */
    private fun randomInt(min: Int, max: Int): Int {
        // nextInt needs a positive bound, so max must be at least min; e.g. (6, 12) gives
        // nextInt(7) + 6, that is 6..12.
        return Random().nextInt(max - min + 1) + min
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only ticks stop; queued messages and icons already animating are left as they are.
        subscription?.dispose() // 释放订阅，防止内存泄漏
    }


}
