/*
 * Looks up the stack card's child views once, at construction. Each field is nullable and is null
 * when the inflated layout lacks that id, which is why VideoStackAdapter reaches them through safe
 * calls.
 */
package app.garravan

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.laiyue.hu.R
import com.jaltavel.baselibrary.view.round.RoundConstraintLayout
import com.jaltavel.baselibrary.view.stack_layout.StackLayout

/**
 * 视频详情 ViewHolder
 */
class VideoStackViewHolder(itemView: View) : StackLayout.ViewHolder(itemView) {
    /**
     * roundLayout controls whether VideoStackAdapter applies the card height and wires the click
     * listeners.
     */
    val roundLayout: RoundConstraintLayout? = itemView.findViewById(R.id.rcLayout)
    val coverView: ImageView? = itemView.findViewById(R.id.coverIv)
    val videoLayout: FrameLayout? = itemView.findViewById(R.id.videoLayout)
    val nicknameView: TextView? = itemView.findViewById(R.id.nicknameTv)
    val vipDayView: TextView? = itemView.findViewById(R.id.vipDayTv)
    val freeView: TextView? = itemView.findViewById(R.id.freeTv)
    val callLayout: LinearLayout? = itemView.findViewById(R.id.callLayout)
}
