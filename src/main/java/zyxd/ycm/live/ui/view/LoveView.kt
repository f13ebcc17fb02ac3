/*
 * Turns quick repeated touches into a floating heart effect. Each touch event's time is kept in a
 * two-slot buffer. When the two stored times are within 500 ms, a heart ImageView is added at the
 * touch point. An AnimatorSet then pops it in, floats it upward while it grows and fades, and
 * removes it at the end. The three builder methods create linear ObjectAnimators with a given
 * duration and start delay.
 */
package zyxd.ycm.live.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.laiyue.hu.R

import res.ResourceUtils

class LoveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var rotations = floatArrayOf(
        -35f, -25f, 0f, 25f, 35f
    )

    /**
     * Holds the timestamps of the last two touch events, oldest first; both start at 0, so the
     * first event can never trigger.
     */
    private val clickTimes = LongArray(2)

    /**
     * One drawable instance is shared by every heart view that gets spawned.
     */
    private var likeDrawable: Drawable? = ResourceUtils.getDrawable(R.mipmap.laiyuecom_app_ic_like)

    fun fadeAnimator(view: View, from: Float, to: Float, durationTime: Long, delayTime: Long) =
        ObjectAnimator.ofFloat(view, "alpha", from, to).apply {
            interpolator = LinearInterpolator()
            duration = durationTime
            startDelay = delayTime
        }

    fun propertyAnimator(
        view: View,
        property: String,
        from: Float,
        to: Float,
        durationTime: Long,
        delayTime: Long
    ) = ObjectAnimator.ofFloat(view, property, from, to).apply {
        interpolator = LinearInterpolator()
        startDelay = delayTime
        duration = durationTime
    }

    fun translateYAnimator(
        view: View,
        from: Float,
        to: Float,
        durationTime: Long,
        delayTime: Long
    ) = ObjectAnimator.ofFloat(view, "translationY", from, to).apply {
        interpolator = LinearInterpolator()
        startDelay = delayTime
        duration = durationTime
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return false
        try {
            // Shifts the buffer left by one, dropping the oldest timestamp before the newest is
            // stored.
            System.arraycopy(
                clickTimes, 1, clickTimes, 0, clickTimes.size - 1
            )
            clickTimes[clickTimes.size - 1] = SystemClock.uptimeMillis()
            // Any event type counts here. For example, events at 1000 and 1400 ms give 1000 >=
            // 1400 - 500, so a heart is spawned.
            if (clickTimes[0] >= SystemClock.uptimeMillis() - 500) {

                val shapeView = ImageView(context).apply {

                    // The heart is 300x300 px and centred horizontally on the touch point. Its top
                    // sits 230 px above the touch point, so a touch at (500, 800) gives margins of
                    // 350 and 570.
                    val layoutParams = ConstraintLayout.LayoutParams(300, 300).apply {
                        leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        leftMargin = (event.x - 150).toInt()
                        topMargin = (event.y - 230).toInt()
                    }

                    setImageDrawable(likeDrawable)

                    this.layoutParams = layoutParams

                }
                addView(shapeView)

                // All animators start together and are staggered only by their start delays. From
                // 0 to 100 ms it fades in while scaling from 2 to 0.9, and from 150 to 200 ms it
                // settles to 1. From 400 ms it fades out by 700 ms, grows to 3x by 1100 ms, and
                // rises 600 px by 1200 ms.
                val animatorSet = AnimatorSet()
                animatorSet.play(propertyAnimator(shapeView, "scaleX", 2f, 0.9f, 100, 0)).with(
                    propertyAnimator(shapeView, "scaleY", 2f, 0.9f, 100, 0)
                ).with(
                    fadeAnimator(shapeView, 0f, 1f, 100, 0),

                    ).with(
                    propertyAnimator(shapeView, "scaleX", 0.9f, 1f, 50, 150),
                ).with(
                    propertyAnimator(shapeView, "scaleY", 0.9f, 1f, 50, 150)
                )
                    .with(
                        translateYAnimator(shapeView, 0f, -600f, 800, 400)
                    )
                    .with(

                        fadeAnimator(shapeView, 1f, 0f, 300, 400)
                    )
                    .with(

                        propertyAnimator(shapeView, "scaleX", 1f, 3f, 700, 400)
                    ).with(

                        propertyAnimator(shapeView, "scaleY", 1f, 3f, 700, 400)
                    )

                animatorSet.start()
                animatorSet.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // Removing the finished heart stops spawned views from piling up in this
                        // layout.
                        removeViewInLayout(shapeView)
                    }
                })
            }
        } catch (e: Exception) {
            // Any failure is only logged, and the event is still passed to super.
            e.printStackTrace()
        }
        // The result from super decides whether this view keeps receiving the rest of the
        // gesture's events.
        return super.onTouchEvent(event)
    }
}
