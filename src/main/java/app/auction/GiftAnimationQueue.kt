/*
 * Queues incoming gift messages and shows each one as a banner that slides in from the left over
 * the top activity's content view, with at most four banners at a time. Gifts enter through
 * enqueue. A 200 ms polling loop in dispatchNext moves them through takeNext and processGift to
 * showGiftView, and each banner removes itself after five seconds, which can restart the loop.
 * activeViews and pendingShows together bound how many banners exist or are being built, so both
 * must change in step with adding and removing views.
 */
package app.auction

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.bean.TLDCGiftMsg
import com.jaltavel.baselibrary.view.StrokeTextView
import app.common.AsyncExecutor
import app.media.ImageLoader
import app.common.StringUtils
import app.common.ViewUtils
import display.ScreenUtil2
import app.media.AppConfig
import app.media.DebugLog
import app.media.DrawableHelper
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger
import zyxd.fish.chat.R
import app.ext.ImageViewExt

internal class GiftAnimationQueue {

    /**
     * Upper bound on banners that are on screen or being built; takeNext counts both activeViews
     * and pendingShows against it.
     */
    private val maxConcurrent = 4
    /**
     * Banners currently attached and animating. Its size also picks each new banner's vertical
     * slot, and views leave it only in the fade-out end listener. The copy-on-write list tolerates
     * reads on one thread while another thread adds or removes.
     */
    private val activeViews = CopyOnWriteArrayList<View>()
    /**
     * Gifts waiting for a slot; only takeNext removes from it.
     */
    private var pendingGifts = LinkedBlockingQueue<TLDCGiftMsg>()
    // Gifts taken from the queue whose banner has not been added yet
    private val pendingShows = AtomicInteger(0)
    /**
     * Shared length in ms of the slide-in, the avatar slide and the fade-out.
     */
    private val animDuration: Long = 500
    /**
     * Time in ms from the start of a banner's slide-in to the start of its fade-out.
     */
    private val displayDuration: Long = 5000
    /**
     * Refreshed from the top activity before each banner; it keeps its last value when there is no
     * top activity.
     */
    private var container: ViewGroup? = null

    private fun findContainer() {
        ActivityUtils.getTopActivity()?.let { activity ->
            container = DrawableHelper.getContentView(activity)
        }
    }

    /**
     * Slides the banner up 56 dp from its slot while fading it out, then detaches it and drops it
     * from activeViews. The contains check makes a second call for a view that is already removed
     * do nothing. The tryDispatch call at the end restarts dispatching once the last banner is
     * gone.
     */
    private fun fadeOutAndRemove(view: View?, startY: Float) {
        if (!activeViews.contains(view)) return
        view?.clearAnimation()
        val moveOut = ObjectAnimator.ofFloat(view, "TranslationY", startY, startY - ViewUtils.dp(56f))
        val fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        AnimatorSet().apply {
            playTogether(moveOut, fadeOut)
            duration = animDuration
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {}
                override fun onAnimationRepeat(animation: android.animation.Animator) {}
                override fun onAnimationCancel(animation: android.animation.Animator) {}
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    (view?.parent as? ViewGroup)?.removeView(view)
                    view?.clearAnimation()
                    activeViews.remove(view)
                    DebugLog.error(">>>>>>>>>>>remove:${activeViews.size}")
                    tryDispatch()
                }
            })
            start()
        }
    }

    /**
     * Reveals the image and slides it in from 200 dp left of its place; animateIn calls it with
     * the gift image once the banner has arrived.
     */
    private fun slideInAvatar(imageView: ImageView?) {
        if (imageView == null) return
        ViewUtils.show(imageView)
        ObjectAnimator.ofFloat(imageView, "TranslationX", -ViewUtils.dp(200f).toFloat(), 0f).apply {
            duration = animDuration
        }.start()
    }

    // Keeps pulling gifts every 200 ms while there is room on screen
    private fun dispatchNext() {
        // The loop ends when the screen is full or the queue is empty. After that only tryDispatch
        // starts it again, and tryDispatch needs activeViews to be empty, so gifts that arrive
        // while banners remain wait until all of them are gone.
        if (activeViews.size < maxConcurrent && pendingGifts.isNotEmpty()) {
            takeNext()
            // takeNext checks the limit again and includes gifts still being built, so a tick may
            // take nothing while the loop keeps polling.
            AsyncExecutor.runDelayed(200) { dispatchNext() }
        }
    }

    /**
     * Counts the label from x0 up to giftNum over one second at constant speed, then bounces it;
     * for example, giftNum 10 shows x0, x1 … x10. Counts of one or less, including zero or
     * negative values, are set at once with no animation.
     */
    private fun playCountAnimation(giftCountTv: TextView?, giftNum: Int) {
        if (giftCountTv == null) return
        if (giftNum <= 1) {
            ViewUtils.setText(giftCountTv, "x$giftNum")
            return
        }
        ValueAnimator.ofInt(0, giftNum).apply {
            duration = 1000
            addUpdateListener { updateCountText(giftCountTv, it) }
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {}
                override fun onAnimationEnd(animation: android.animation.Animator) { bounceText(giftCountTv) }
                override fun onAnimationCancel(animation: android.animation.Animator) {}
                override fun onAnimationRepeat(animation: android.animation.Animator) {}
            })
            interpolator = LinearInterpolator()
            start()
        }
    }

    private fun updateCountText(textView: TextView, animation: ValueAnimator) {
        ViewUtils.setText(textView, "x" + animation.animatedValue as Int)
    }

    /**
     * Scales the label from 3.5 times its size down to normal, up to 1.5 and back to normal over
     * one second, on both axes together.
     */
    private fun bounceText(textView: TextView?) {
        if (textView == null) return
        val scaleUpX = ObjectAnimator.ofFloat(textView, "scaleX", 3.5f, 1.0f, 1.5f, 1f)
        val scaleUpY = ObjectAnimator.ofFloat(textView, "scaleY", 3.5f, 1.0f, 1.5f, 1f)
        val scaleAnim = AnimatorSet()
        scaleAnim.playTogether(scaleUpX, scaleUpY)
        scaleAnim.duration = 1000
        scaleAnim.start()
    }

    @SuppressLint("InflateParams")
    private fun showGiftView(gift: TLDCGiftMsg) {
        val activity = ActivityUtils.getTopActivity() ?: return
        val view = activity.layoutInflater.inflate(R.layout.laiyuecom_chat_layout_animation_gift, null)
        val avatarIv = view.findViewById<ImageView>(R.id.avatarIv)
        val giftIv = view.findViewById<ImageView>(R.id.giftIv)
        val giftNameTv = view.findViewById<TextView>(R.id.giftNameTv)
        val giftCountTv = view.findViewById<StrokeTextView>(R.id.giftCountTv)
        ViewUtils.setText(view.findViewById<TextView>(R.id.nicknameTv), gift.senderName)
        ViewUtils.setText(giftNameTv, gift.giftName)
        DrawableHelper.setFont(giftCountTv, fontAssetName = "PoppinsLatin-ExtraBoldItalic.otf")
        playCountAnimation(giftCountTv, gift.giftNum)
        ImageViewExt.loadAvatar(avatarIv, gift.senderLog, 0, ViewUtils.dp(1), -1)

        // Without a gift URL the image is looked up by id under the OSS base path
        val giftUrl = (if (StringUtils.isEmpty(gift.giftUrl)) {
            AppConfig.mOssPath2
        } else {
            gift.giftUrl
        }) + gift.giftId + ".png"

        // A gift URL that already ends in .png is used as it is; otherwise the id is appended, so
        // a base of base/ and giftId 12 give base/12.png.
        ImageLoader.loadUrlWithPlaceholder(
            giftIv,
            if (gift.giftUrl?.endsWith(".png") == true) gift.giftUrl else giftUrl,
            0
        )

        container?.addView(view)
        // Registering before animateIn matters because animateIn reads the size of activeViews,
        // which now includes this banner.
        addActiveView(view)
        animateIn(view, giftIv)
    }

    /**
     * Starts the dispatch loop only when no banner is on screen and a gift is waiting.
     */
    private fun tryDispatch() {
        if (activeViews.isEmpty() && pendingGifts.isNotEmpty()) {
            dispatchNext()
        }
    }

    /**
     * Stacks banners 60 dp apart below an 85 dp offset, using the count of active banners
     * including this one: with three active, startY is 85 + 60 × 3 = 265 dp. The Y animator holds
     * that offset for the whole entry while the banner slides in from one screen width to the left
     * and fades in.
     */
    private fun animateIn(view: View, giftIv: ImageView) {
        val extraHeight = activeViews.size
        DebugLog.error(">>>>>>>>>>>size:${extraHeight}")
        val startY = ViewUtils.dp(85).toFloat() + (ViewUtils.dp(60) * extraHeight)
        val moveY = ObjectAnimator.ofFloat(view, "TranslationY", startY, startY)
        val moveX = ObjectAnimator.ofFloat(view, "TranslationX", -ScreenUtil2.getScreenWidth().toFloat(), 0f)
        val alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(moveY, moveX, alpha)
        animatorSet.duration = animDuration
        animatorSet.addListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationStart(animation: android.animation.Animator) {}
            override fun onAnimationRepeat(animation: android.animation.Animator) {}
            override fun onAnimationCancel(animation: android.animation.Animator) {}
            override fun onAnimationEnd(animation: android.animation.Animator) {
                slideInAvatar(giftIv)
            }
        })
        animatorSet.start()
        // The fade-out gets the same startY, so the banner leaves from the slot it entered.
        AsyncExecutor.runDelayed(displayDuration) { fadeOutAndRemove(view, startY) }
    }

    @Synchronized
    fun enqueue(gift: TLDCGiftMsg) {
        // put does not block here because the queue is created with no capacity bound.
        pendingGifts.put(gift)
        tryDispatch()
    }

    @Synchronized
    fun takeNext() {
        // Counts gifts still being built as well as attached banners, so the limit holds while
        // processGift's work is pending. Only this synchronized method removes gifts, so the
        // emptiness check means take will not block.
        if (activeViews.size + pendingShows.get() < maxConcurrent && pendingGifts.isNotEmpty()) {
            val gift = pendingGifts.take()
            pendingShows.incrementAndGet()
            gift?.let { processGift(it) }
        }
    }

    @Synchronized
    fun processGift(gif: TLDCGiftMsg) {
        AsyncExecutor.execute {
            findContainer()
            showGiftView(gif)
            pendingShows.decrementAndGet()
        }
    }

    /**
     * Ignores null, so activeViews holds only real views.
     */
    private fun addActiveView(view: View?) {
        if (view == null) return
        activeViews.add(view)
    }
}
