/*
 * Binds topic choice rows: the checked flag picks main_color or main_color2 for the "#topic"
 * label, and the post count is shown beside it.
 */
package app.adapter

import android.widget.TextView
import app.media.ActivityHolder
import app.common.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCTopicListdata

class TopicListAdapter(data: MutableList<TLDCTopicListdata>) :
    BaseQuickAdapter<TLDCTopicListdata, BaseViewHolder>(R.layout.laiyuecom_send_topic_adapter, data) {
    override fun convert(holder: BaseViewHolder, item: TLDCTopicListdata) {
        // Both branches set the color, so a recycled row never keeps a previous row's highlight.
        if (item.checked) {
            holder.getView<TextView>(R.id.topic_item_check).setTextColor(ActivityHolder.getApplication().getColor(R.color.main_color))
        }else{
            holder.getView<TextView>(R.id.topic_item_check).setTextColor(ActivityHolder.getApplication().getColor(R.color.main_color2))
        }
        holder.getView<TextView>(R.id.topic_item_check).text = "#${item.topicName}"
        // The count is followed by the suffix "条动态", so 12 becomes "12条动态".
        holder.getView<TextView>(R.id.topic_item_text).text  = item.postCount.toString()+"条动态"
    }
}
