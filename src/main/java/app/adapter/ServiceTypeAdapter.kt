/*
 * Lists service type names and colours the row whose adapter position equals AppConfig.envType
 * with main_color and the rest with color_333333; for example, an envType of 1 highlights the
 * second row.
 */
package app.adapter

import app.common.ViewUtils
import app.common.yes
import app.common.otherwise
import app.home.AppConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R

class ServiceTypeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.laiyuecom_holder_item_service_type_change) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.typeTv, item)
            .setTextColor(R.id.typeTv,
                ViewUtils.getColor((AppConfig.envType == holder.absoluteAdapterPosition).yes { R.color.main_color } otherwise { R.color.color_333333 }))
    }

}
