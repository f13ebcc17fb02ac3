package zyxd.ycm.live.ui.family.square

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCMedalListItem

/** A family's medals in a row, each a tag in the medal's own colours. */
class FamilyMedalPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    val adapter = MedalAdapter()

    init {
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = adapter
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setMedals(medals: List<TLDCMedalListItem>?) {
        adapter.setList(medals)
    }

    class MedalAdapter : BaseQuickAdapter<TLDCMedalListItem, BaseViewHolder>(0) {

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val tag = TextView(parent.context)
            tag.gravity = Gravity.CENTER
            tag.textSize = 10f
            tag.setPadding(ViewUtils.dp(6), ViewUtils.dp(1), ViewUtils.dp(6), ViewUtils.dp(1))
            tag.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                .apply { marginEnd = ViewUtils.dp(4) }
            return BaseViewHolder(tag)
        }

        override fun convert(holder: BaseViewHolder, item: TLDCMedalListItem) {
            val tag = holder.itemView as TextView
            tag.text = item.title
            tag.setTextColor(parse(item.fontColor, Color.WHITE))
            tag.background = GradientDrawable().apply {
                cornerRadius = ViewUtils.dp(8).toFloat()
                setColor(parse(item.backColor, Color.parseColor("#FF9500")))
                setStroke(item.frameWide?.toIntOrNull() ?: 0, parse(item.frameColor, Color.TRANSPARENT))
            }
        }

        private fun parse(color: String?, fallback: Int): Int = try {
            Color.parseColor(color)
        } catch (e: Exception) {
            fallback
        }
    }
}
