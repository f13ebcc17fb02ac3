package adapter

import android.widget.ImageView
import app.media.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R

/**
 * The pictures of a love story being written; an empty entry is the "add a picture" cell, which
 * has no delete button.
 */
class SourceHolder : BaseQuickAdapter<String, BaseViewHolder>(R.layout.laiyuecom_holder_item_story_pic) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val image = holder.getView<ImageView>(R.id.storyPicIv)
        if (item.isEmpty()) image.setImageResource(android.R.drawable.ic_input_add) else ImageLoader.loadUrl(image, item)
        holder.setGone(R.id.deleteIv, item.isEmpty())
    }
}
