/*
 * Binds topic cards with a name, a description, post and participant counts and a cover image, and
 * registers the whole card for click handling.
 */
package app.adapter

import android.widget.ImageView
import app.media.BorderPosition
import app.media.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCTopicSquareData

class TopicSquareAdapter(data: MutableList<TLDCTopicSquareData>) :
    BaseQuickAdapter<TLDCTopicSquareData, BaseViewHolder>(R.layout.laiyuecom_holder_item_topic_square, data) {

    override fun convert(holder: BaseViewHolder, item: TLDCTopicSquareData) {
        // The counts get text suffixes: an item.e of 12 shows "12条动态" and an item.f of 5 shows
        // "5人参与".
        holder.setText(R.id.topicName, item.b)
            .setText(R.id.topicDes, item.c)
            .setText(R.id.topicNumber, "${item.e}条动态")
            .setText(R.id.topicJoinNumber, "${item.f}人参与")


        val ivCover: ImageView = holder.getView(R.id.topicSquareIv)

        // The radius of 10 is applied to all four corners of the cover.
        val radius = 10
        ImageLoader.loadByCornerType(
            ivCover,
            item.d,
            BorderPosition.ALL,
            radius
        )

        addChildClickViewIds(R.id.layout_item)
        bindViewClickListener(holder, R.id.layout_item)
    }

}
