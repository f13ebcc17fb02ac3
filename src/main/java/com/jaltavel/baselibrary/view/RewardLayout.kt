package com.jaltavel.baselibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.LinearLayout
import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.widget.SendGiftBean

/**
 * Gift combo windows: at most two stacked windows. A gift whose window is still shown (same gift
 * from the same sender, as the adapter's checkUnique says) adds its count to that window and
 * restarts its stay; any other gets a new window, or waits for one to leave. A window leaves with
 * the adapter's exit animation once its stay is over.
 */
class RewardLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface GiftAdapter<T> {
        fun onInit(view: View, obj: T): View
        fun onUpdate(view: View, obj: T, old: T): View?
        fun outAnim(): AnimationSet
        fun onKickEnd(obj: T)
        fun onComboEnd(obj: T)
        fun generateBean(obj: T): T?
        fun checkUnique(obj1: T, obj2: T): Boolean
        fun addAnim(view: View)
    }

    private var adapter: GiftAdapter<SendGiftBean?>? = null
    private val waiting = ArrayDeque<SendGiftBean>()
    private val leaveTasks = HashMap<View, Runnable>()
    private val maxWindows = 2

    init {
        orientation = VERTICAL
    }

    fun setGiftAdapter(adapter: GiftAdapter<SendGiftBean?>) {
        this.adapter = adapter
    }

    fun addGift(bean: SendGiftBean) {
        val adapter = adapter ?: return
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            val shown = view.tag as? SendGiftBean ?: continue
            if (adapter.checkUnique(shown, bean)) {
                // The window's bean keeps the running total; comboCount is what this send adds.
                shown.comboCount = bean.giftCount
                adapter.onUpdate(view, shown, bean)
                scheduleLeave(view, shown)
                return
            }
        }
        if (childCount < maxWindows) show(bean) else waiting.addLast(bean)
    }

    private fun show(bean: SendGiftBean) {
        val adapter = adapter ?: return
        val shown = adapter.generateBean(bean) ?: return
        val item = LayoutInflater.from(context).inflate(R.layout.laiyuecom_reward_gift_item, this, false)
        val view = adapter.onInit(item, shown)
        view.tag = shown
        addView(view)
        adapter.addAnim(view)
        scheduleLeave(view, shown)
    }

    private fun scheduleLeave(view: View, bean: SendGiftBean) {
        leaveTasks[view]?.let { removeCallbacks(it) }
        val task = Runnable { leave(view, bean) }
        leaveTasks[view] = task
        postDelayed(task, if (bean.stayTime > 0) bean.stayTime else 3000L)
    }

    private fun leave(view: View, bean: SendGiftBean) {
        leaveTasks.remove(view)
        // A leaving window takes no more combos.
        view.tag = null
        adapter?.onComboEnd(bean)
        val anim = adapter?.outAnim() ?: return remove(view, bean)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                post { remove(view, bean) }
            }
        })
        view.startAnimation(anim)
    }

    private fun remove(view: View, bean: SendGiftBean) {
        if (view.parent !== this) return
        removeView(view)
        adapter?.onKickEnd(bean)
        waiting.removeFirstOrNull()?.let { addGift(it) }
    }

    fun release() {
        leaveTasks.values.forEach { removeCallbacks(it) }
        leaveTasks.clear()
        waiting.clear()
        for (i in 0 until childCount) {
            getChildAt(i).clearAnimation()
        }
        removeAllViews()
    }
}
