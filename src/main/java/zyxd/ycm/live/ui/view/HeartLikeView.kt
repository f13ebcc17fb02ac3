package zyxd.ycm.live.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.laiyue.hu.R

/**
 * The like/chat button of a home list card. While the user may still be greeted it shows the heart
 * ("搭讪"), afterwards the chat entry. startAnim beats the heart a few times; when the beats end
 * the PlayListener is told, so the list can move the animation on to another card.
 */
class HeartLikeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    interface PlayListener {
        fun onFinish()
    }

    private var playListener: PlayListener? = null
    private var animator: ObjectAnimator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.laiyuecom_layout_view_heart_like, this, true)
    }

    fun setOnPlayListener(listener: PlayListener?) {
        playListener = listener
    }

    /**
     * Shows the heart when [hasLike], else the chat entry; the colours are colour resources for
     * the text and the background of each state.
     */
    fun setLikeState(
        hasLike: Boolean,
        likeTextColor: Int = R.color.main_color,
        likeBackgroundColor: Int = R.color.color_FFEFF5,
        chatTextColor: Int = R.color.main_color,
        chatBackgroundColor: Int = R.color.color_EBEFFF
    ) {
        val accostTv = findViewById<TextView>(R.id.accostTv)
        findViewById<ImageView>(R.id.accostIv)?.setImageResource(
            if (hasLike) R.mipmap.laiyuecom_app_ic_heart_like else R.mipmap.laiyuecom_app_ic_heart_chat
        )
        accostTv?.text = if (hasLike) "搭讪" else "聊天"
        accostTv?.setTextColor(ContextCompat.getColor(context, if (hasLike) likeTextColor else chatTextColor))
        findViewById<View>(R.id.likeBackgroundView)?.background = GradientDrawable().apply {
            setColor(ContextCompat.getColor(context, if (hasLike) likeBackgroundColor else chatBackgroundColor))
            cornerRadius = 40 * resources.displayMetrics.density
        }
        if (!hasLike) stopAnim()
    }

    /** Beats the heart three times, then calls PlayListener.onFinish. */
    fun startAnim() {
        val heart = findViewById<View>(R.id.accostIv) ?: return
        stopAnim()
        val beat = ObjectAnimator.ofPropertyValuesHolder(
            heart,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.25f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.25f, 1f)
        )
        beat.duration = 500L
        beat.repeatCount = 2
        beat.addListener(object : AnimatorListenerAdapter() {
            private var cancelled = false
            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                if (animator === animation) animator = null
                if (!cancelled) playListener?.onFinish()
            }
        })
        animator = beat
        beat.start()
    }

    fun stopAnim() {
        animator?.cancel()
        animator = null
        findViewById<View>(R.id.accostIv)?.apply {
            scaleX = 1f
            scaleY = 1f
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnim()
    }
}
