package adapters

import android.widget.ImageView
import app.media.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCBlacklistRep
import com.laiyue.hu.R

/** Rows of the family blacklist: avatar, name and the button (blacklistTv) that lifts the ban. */
class FamilyBlacklistAdapter : BaseQuickAdapter<TLDCBlacklistRep, BaseViewHolder>(R.layout.laiyuecom_holder_item_family_blacklist) {

    override fun convert(holder: BaseViewHolder, item: TLDCBlacklistRep) {
        ImageLoader.loadUrlCircle(holder.getView<ImageView>(R.id.avatarIv), item.avatar)
        holder.setText(R.id.nicknameTv, item.nickname)
    }
}
