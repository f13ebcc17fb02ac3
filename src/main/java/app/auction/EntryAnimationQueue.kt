/*
 * Shows queued items one at a time as views that slide in from the right edge of the top activity,
 * stay for delaySeconds, then slide out to the left. processNext takes the next item under lock
 * only while busy is false, sets busy, binds the current top activity and hands the item to the
 * subclass's onItemReady. A view shown through animateEntry schedules animateExit, and after the
 * exit animation's time that clears busy and calls processNext again. Every instance registers
 * itself in a static weak list so releaseSource can release all queues at once.
 */
package app.auction

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.chat2.ChatUiHelper
import app.media.ActivityUtils
import app.media.DrawableHelper
import app.media.EmptyAnimatorListener
import com.blankj.utilcode.util.LogUtils
import app.common.AsyncExecutor
import app.common.ViewUtils
import display.ScreenUtil2
import java.lang.ref.WeakReference
import java.util.concurrent.LinkedBlockingQueue

/**
 * 动画队列执行器
 */
abstract class EntryAnimationQueue<T> {
    /**
     * Items wait here until processNext takes them. take() is reached only after a size check
     * under lock.
     */
    val queue = LinkedBlockingQueue<T>()
    /**
     * Length in ms of both the entry and exit animations, and also the wait after exit starts
     * before busy is cleared.
     */
    private val duration = 1000L
    /**
     * One LayoutParams instance is shared by all items; bindActivity sets its gravity to TOP each
     * time.
     */
    val layoutParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
    )

    /**
     * Entry 是否在展示中
     */
    var busy = false
    private val lock = Any()
    private var activityRef: WeakReference<Activity>? = null
    val activity: Activity?
        get() = activityRef?.get()
    val contentGroup: ViewGroup?
        get() = DrawableHelper.getContentView(activity)
    /**
     * Seconds the view stays in place between the end of the entry animation and the start of the
     * exit.
     */
    var delaySeconds = 5
    /**
     * Called under lock with busy already true; busy is cleared by animateExit, which
     * animateEntry schedules, by release, or here when the item shows nothing.
     */
    abstract fun onItemReady(item: T)

    init {
        // Only weak references are stored, so registering does not keep a queue alive;
        // releaseSource prunes collected ones.
        synchronized(holders) { holders.add(WeakReference(this)) }
    }

    private fun bindActivity() {
        // Rebound for every dequeued item, so each item uses the activity com.blankj.utilcode.util.ActivityUtils.getTopActivity() returns at that
        // moment.
        activityRef = WeakReference(com.blankj.utilcode.util.ActivityUtils.getTopActivity())
        layoutParams.gravity = Gravity.TOP
    }

    private fun animateExit(view: View?) {
        // 清除旧动画
        view?.clearAnimation()
        // With no live activity nothing is scheduled, so the view is removed and busy is cleared here.
        val activity = activity ?: run {
            (view?.parent as? ViewGroup)?.removeView(view)
            busy = false
            processNext()
            return
        }

        // Slides the view from its resting position to one screen width left of it.
        val translationX = ObjectAnimator.ofFloat(
            view, "TranslationX", 0f, -ScreenUtil2.getScreenWidth()
            .toFloat()
        )
        val softStartExit = AnimatorSet()
        softStartExit.playTogether(translationX)
        softStartExit.setDuration(duration)
        softStartExit.start()
        // The listener is added after start(), but the end callback still arrives on a later
        // frame, and it removes the view from the current activity's content group.
        softStartExit.addListener(object : EmptyAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                contentGroup?.removeView(view)
                view?.clearAnimation()
            }
        })
        ChatUiHelper.addAnimatorToActivity(softStartExit, activity)
        // busy is cleared by this timer, which does not depend on the animator's end callback.
        ChatUiHelper.addDisposableToActivity(AsyncExecutor.runDelayed(duration) {
            busy = false
            processNext()
        })
    }

    fun animateEntry(view: View?, offset: Int = 80) {
        val activity = activity ?: return
        var startY = ActivityUtils.getStatusBarHeight().toFloat()
        startY += ViewUtils.dp(offset).toFloat()
        // Y starts and ends at the same value, so the view stays at status bar height plus
        // ViewUtils.dp(offset) while X slides from one screen width to 0 and alpha fades from 0 to
        // 1.
        val translationY = ObjectAnimator.ofFloat(
            view, "TranslationY", startY, startY
        )
        val translationX = ObjectAnimator.ofFloat(
            view, "TranslationX", ScreenUtil2.getScreenWidth().toFloat(), 0f
        )
        val alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        val softStartEntry = AnimatorSet()
        softStartEntry.playTogether(translationY, translationX, alpha)
        softStartEntry.setDuration(duration)
        softStartEntry.start()

        ChatUiHelper.addAnimatorToActivity(softStartEntry, activity)
        // With delaySeconds 5 and duration 1000 this gives 6000 ms after entry starts: 1 s of
        // entry plus 5 s visible.
        val startEntryAnimator = (delaySeconds * 1000 + duration).toLong()
        LogUtils.e(">>>>>>>>>startEntryAnimator$startEntryAnimator")
        ChatUiHelper.addDisposableToActivity(
            AsyncExecutor.runDelayed(startEntryAnimator) { this.animateExit(view) },
            activity
        )
    }

    fun processNext() {
        synchronized(lock) {
            // While one item is showing, further calls return at once, so only one entry is on
            // screen at a time.
            if (busy) return
            if (queue.size < 1) return
            val item = queue.take()
            if (item != null) {
                busy = true
                bindActivity()
                onItemReady(item)
            }
        }
    }

    /**
     * busy is cleared here.
     */
    fun release() {
        // Views already on screen and exits already scheduled are left alone; a pending exit will
        // still clear busy and call processNext.
        queue.clear()
        busy = false
        activityRef?.clear()
        activityRef = null
    }

    companion object {
        private val holders = ArrayList<WeakReference<EntryAnimationQueue<*>>>()

        /** Releases every live queue, e.g. when the main page comes back to the front. */
        @JvmStatic
        fun releaseSource() {
            synchronized(holders) {
                // Collected queues are pruned before the live ones are released.
                holders.removeAll { it.get() == null }
                holders.forEach { it.get()?.release() }
            }
        }
    }
}
