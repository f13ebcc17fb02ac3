/*
 * Shows the user's greeting photos, each loaded from item.c with all corners rounded by 10 and a
 * round default placeholder. Depending on item.b, a row shows either a review label or a delete
 * button.
 */
package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCUserHelloContentVoV3
import app.media.BorderPosition
import app.media.ImageLoader

class HelloPhotoAdapter(data: MutableList<TLDCUserHelloContentVoV3>) :
    BaseQuickAdapter<TLDCUserHelloContentVoV3, BaseViewHolder>(R.layout.laiyuecom_hello_photo_item, data) {
    override fun convert(holder: BaseViewHolder, item: TLDCUserHelloContentVoV3) {
        ImageLoader.loadTransformedSized(
            holder.getView<ImageView>(R.id.helloPhotoImg), item.c,
            BorderPosition.ALL, 10, R.mipmap.laiyuecom_lib_iv_bg_round_default
        )
        // Only b equal to 1 shows the delete button. Any other value shows the review label and
        // hides delete.
        if (item.b == 1) {
            holder.getView<TextView>(R.id.helloPhotoReview).visibility = View.GONE
            holder.getView<ImageView>(R.id.helloPhotoDel).visibility = View.VISIBLE
        } else {
            holder.getView<TextView>(R.id.helloPhotoReview).visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.helloPhotoDel).visibility = View.GONE
        }
        // Registers helloPhotoDel as a child-click id and binds the holder's click listeners. This
        // routes taps on the delete button to the adapter's item-child click listener.
        addChildClickViewIds(R.id.helloPhotoDel)
        bindViewClickListener(holder, R.id.helloPhotoDel)
    }
}
