/*
 * Binds family-invite candidates into rows with a rounded avatar, a nickname, a gender badge, an
 * age and an intimacy value, and hooks each row into the adapter's click handling.
 */
package app.adapter

import android.widget.TextView
import app.media.BorderPosition
import app.media.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCFamilyInvite
import com.jaltavel.baselibrary.view.round.RoundLinearLayout
import zyxd.ycm.live.utils.AppUtil

class FamilyInviteAdapter(data: MutableList<TLDCFamilyInvite>) : BaseQuickAdapter<TLDCFamilyInvite, BaseViewHolder>(R.layout.laiyuecom_holder_item_family_invite_friend, data) {

    override fun convert(holder: BaseViewHolder, item: TLDCFamilyInvite) {
        ImageLoader.loadByCornerType(holder.getView(R.id.iv_avatar), item.icon, BorderPosition.ALL, 8)
        val nick = item.name
        holder.setText(R.id.tv_nick, nick)
        // This runs after the plain setText on the same view, so whatever AppUtil.setNickName
        // writes is what the row ends up showing.
        AppUtil.setNickName(nick, holder.getView<TextView>(R.id.tv_nick), false, false)
        // Only sex == 1 selects the male icon and blue colours; every other value, 0 included,
        // gets the female icon and pink colours, both here and for the badge and age text below.
        holder.setImageResource(R.id.iv_gender, if (item.sex == 1) R.mipmap.laiyuecom_app_ic_male_new else R.mipmap.laiyuecom_app_ic_female_new)
        holder.getView<RoundLinearLayout>(R.id.gender_ll).delegate.setBackgroundColor(context.getColor(if (item.sex == 1) R.color.color_E3F1FF else R.color.color_FFE7F0))
        holder.getView<TextView>(R.id.tv_age)
            .apply {
                setTextColor(context.getColor(if (item.sex == 1) R.color.color_66B2FF else R.color.color_FF73A5))
                // An age of 22 shows as "·22", and below it an intimacy of 35 shows as "35℃".
                text = "·${item.age}"
            }
        holder.setText(R.id.intimacyTv, "${item.intimacy}℃")
        bindViewClickListener(holder, R.id.layout_item)
    }

}
