/*
 * Binds photo greetings in the dialog list. item.c is loaded into the photo view with all corners
 * rounded by 6 and a round default placeholder. item.d chooses between the chose icon and the
 * normal icon.
 */
package app.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCUserHelloContentVoV3
import app.media.BorderPosition
import app.media.ImageLoader

class HelloDialogPhotoAdapter(list: MutableList<TLDCUserHelloContentVoV3>?) :
    BaseQuickAdapter<TLDCUserHelloContentVoV3, BaseViewHolder>(R.layout.laiyuecom_hello_dialog_photo_item, list) {
    override fun convert(holder: BaseViewHolder, item: TLDCUserHelloContentVoV3) {
        ImageLoader.loadTransformedSized(
            holder.getView<ImageView>(R.id.yuanPhotoImg), item.c,
            BorderPosition.ALL, 6, R.mipmap.laiyuecom_lib_iv_bg_round_default
        )

        val choseImg = holder.getView<ImageView>(R.id.yuanPhotoChose)

        // Both branches set an image, so a recycled cell never carries over the previous selection
        // mark.
        if (item.d) {
            choseImg.setImageResource(R.mipmap.laiyuecom_lib_fate_item_chose_icon)
        } else {
            choseImg.setImageResource(R.mipmap.laiyuecom_lib_fate_item_chose_normal_icon)
        }
    }
}
