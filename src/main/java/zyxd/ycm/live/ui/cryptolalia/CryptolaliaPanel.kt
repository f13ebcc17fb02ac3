package zyxd.ycm.live.ui.cryptolalia

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import app.common.ViewUtils
import com.jaltavel.baselibrary.bean.TLDCCryptolaliaMainDataOv
import secretpaper.TagColorUtils

/**
 * The floating papers of the tree hole: one bobbing tag per paper, three to a row; a tap on a tag
 * opens that paper through the listener.
 */
class CryptolaliaPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    interface CryptolaliaPanelListener {
        fun onTagClick(id: Long)
    }

    private val tags = LinkedHashMap<Long, TextView>()
    private val animators = ArrayList<ObjectAnimator>()

    fun hasData(): Boolean = tags.isNotEmpty()

    fun setData(list: List<TLDCCryptolaliaMainDataOv>?, listener: CryptolaliaPanelListener?) {
        release()
        removeAllViews()
        tags.clear()
        list?.forEachIndexed { i, paper ->
            val tv = TextView(context)
            tv.text = TagColorUtils.getTagText(paper.tag)
            tv.setTextColor(Color.WHITE)
            tv.gravity = Gravity.CENTER
            tv.setPadding(ViewUtils.dp(12), ViewUtils.dp(6), ViewUtils.dp(12), ViewUtils.dp(6))
            tv.background = GradientDrawable().apply {
                cornerRadius = ViewUtils.dp(16).toFloat()
                setColor(TagColorUtils.getBgColor(paper.tag))
            }
            tv.setOnClickListener { listener?.onTagClick(paper.id) }
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            lp.gravity = when (i % 3) {
                0 -> Gravity.START
                1 -> Gravity.CENTER_HORIZONTAL
                else -> Gravity.END
            }
            // Rows 56dp apart; the middle column sits half a row lower.
            lp.topMargin = ViewUtils.dp(56 * (i / 3) + if (i % 3 == 1) 28 else 0)
            addView(tv, lp)
            tags[paper.id] = tv
            val bob = ObjectAnimator.ofFloat(tv, "translationY", 0f, ViewUtils.dp(6).toFloat())
            bob.duration = 1200L + (i % 4) * 200L
            bob.repeatCount = ValueAnimator.INFINITE
            bob.repeatMode = ValueAnimator.REVERSE
            bob.start()
            animators.add(bob)
        }
    }

    fun removeTag(id: Long) {
        tags.remove(id)?.let { removeView(it) }
    }

    fun release() {
        animators.forEach { it.cancel() }
        animators.clear()
    }
}
