/*
 * Lists intimacy tasks with icon, name, award, remark and description. One action button is styled
 * by task status, using a main colour and its light tint.
 */
package app.chat

import android.graphics.Color
import android.widget.ImageView
import app.media.ImageLoader
import app.common.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCIntimacyTask
import com.jaltavel.baselibrary.view.round.RoundTextView
import zyxd.fish.chat.R

class SweetSpaceTaskAdapter :
    BaseQuickAdapter<TLDCIntimacyTask, BaseViewHolder>(R.layout.laiyuecom_chat_holder_sweet_space_task) {
    override fun convert(holder: BaseViewHolder, item: TLDCIntimacyTask) {
        val mainColor = ViewUtils.getColor(R.color.color_FF5083)
        val lightMainColor = ViewUtils.getColor(R.color.color_FEE2EC)


        ImageLoader.loadUrl(
            holder.getView<ImageView>(R.id.taskIconIv),
            item.getIcon()
        )
        holder.setText(R.id.taskTitleTv, item.getName())
        holder.setText(R.id.awardTv, item.getAward())
        holder.setText(R.id.remarkTv, item.getRemark())

        // Type 1 gives the award text its own colour; every other type uses the main colour.
        if (item.getType() == 1) {
            holder.setTextColor(R.id.awardTv, ViewUtils.getColor(R.color.color_FD8018))
        } else {
            holder.setTextColor(R.id.awardTv, mainColor)
        }
        holder.setText(R.id.taskDescTv, item.getDesc())

        val button = holder.getView<RoundTextView>(R.id.taskButtonTv)
        // Status 0 with needSpeed 0 shows an outlined button. With a non-zero needSpeed it shows
        // progress on the light fill: speed 3 and needSpeed 5 give "3/5". Status 1 shows the
        // claimed text on the light fill. Status 2 shows a solid main-colour button with white
        // text. Any other status leaves the button unchanged.
        when (item.getStatus()) {
            0 -> {
                if (item.getNeedSpeed() == 0) {
                    ViewUtils.setText(button, "去完成")
                    button.getDelegate().setBackgroundColor(Color.TRANSPARENT)
                    button.getDelegate().setStrokeColor(mainColor)
                } else {
                    ViewUtils.setText(
                        button,
                        item.getSpeed().toString() + "/" + item.getNeedSpeed()
                    )
                    button.getDelegate().setBackgroundColor(lightMainColor)
                    button.getDelegate().setStrokeColor(Color.TRANSPARENT)
                }

                button.setTextColor(mainColor)
            }

            1 -> {
                ViewUtils.setText(button, "已领取")
                button.setTextColor(mainColor)
                button.getDelegate().setBackgroundColor(lightMainColor)
                button.getDelegate().setStrokeColor(Color.TRANSPARENT)
            }

            2 -> {
                button.setTextColor(Color.WHITE)
                button.getDelegate().setStrokeColor(Color.TRANSPARENT)
                button.getDelegate().setBackgroundColor(mainColor)
                ViewUtils.setText(button, "领取")
            }
        }
    }
}
