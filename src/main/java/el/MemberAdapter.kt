package el

import android.widget.ImageView
import app.media.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCFamilyMemberUser
import com.laiyue.hu.R

/** 家族主页的成员头像列表 */
class MemberAdapter :
    BaseQuickAdapter<TLDCFamilyMemberUser, BaseViewHolder>(R.layout.laiyuecom_holder_item_family_home_member) {

    override fun convert(holder: BaseViewHolder, item: TLDCFamilyMemberUser) {
        ImageLoader.loadUrlCircle(holder.getView<ImageView>(R.id.avatarIv), item.userHeadImg)
    }
}
