package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.common.ViewUtils
import com.jaltavel.baselibrary.bean.TLDCFamilyChallengeTasks
import com.laiyue.hu.R

/**
 * The family's prestige this week on the way to the challenge tiers: a progress bar up to the
 * last tier, a mark per tier and the treasure chest (id rf_treasure) that opens the rewards.
 */
class TreasureLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    private val progress = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private val milestones = LinearLayout(context)
    private val treasure = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val bars = LinearLayout(context)
        bars.orientation = VERTICAL
        bars.addView(progress, LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dp(8)))
        bars.addView(milestones, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(bars, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        treasure.id = R.id.rf_treasure
        treasure.text = "宝箱"
        treasure.gravity = Gravity.CENTER
        addView(treasure, LayoutParams(ViewUtils.dp(44), ViewUtils.dp(44)))
    }

    fun setOnTreasureClickListener(listener: (View?) -> Unit) {
        treasure.setOnClickListener { listener(it) }
    }

    /** The family's score against the score of the last tier. */
    fun setProgress(tasks: List<TLDCFamilyChallengeTasks>) {
        progress.max = tasks.maxOfOrNull { it.limitScore }?.coerceAtLeast(1) ?: 1
        progress.progress = tasks.maxOfOrNull { it.completeScore } ?: 0
    }

    /** One mark per tier, spread by its score along the bar. */
    fun setMilestone(tasks: List<TLDCFamilyChallengeTasks>) {
        milestones.removeAllViews()
        var previous = 0
        tasks.forEach { task ->
            val score = task.limitScore
            val mark = TextView(context)
            mark.text = task.limitScore.toString()
            mark.textSize = 10f
            mark.gravity = Gravity.END
            milestones.addView(mark, LayoutParams(0, LayoutParams.WRAP_CONTENT, (score - previous).coerceAtLeast(1).toFloat()))
            previous = score
        }
    }
}
