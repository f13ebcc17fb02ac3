/*
 * Shows a person's medals as rows, each with the medal's name as text and item.img loaded into
 * iconIv.
 */
package app.adapter

import app.media.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCMedalBean

class MedalAdapter :
    BaseQuickAdapter<TLDCMedalBean, BaseViewHolder>(R.layout.laiyuecom_holder_item_person_medal) {
    override fun convert(holder: BaseViewHolder, item: TLDCMedalBean) {
        holder.setText(R.id.medalNameTv, item.name)
        ImageLoader.loadUrl(holder.getView(R.id.iconIv), item.img)
    }
}
