/*
 * Binds each search hit to a row: item.c goes to the avatar loader without a placeholder, item.b
 * becomes the nickname and item.a fills the ID: label, while item.e picks the gender icon and
 * badge background.
 */
package app.adapter

import android.widget.ImageView
import app.media.ImageLoader
import app.common.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCHomeSearchItem
import com.jaltavel.baselibrary.view.round.RoundFrameLayout

class SearchResultAdapter(data: MutableList<TLDCHomeSearchItem>) :
    BaseQuickAdapter<TLDCHomeSearchItem, BaseViewHolder>(R.layout.laiyuecom_holder_item_search, data) {

    override fun convert(holder: BaseViewHolder, item: TLDCHomeSearchItem) {

        ImageLoader.loadUrlNoPlaceholder(holder.getView(R.id.iv_avatar),item.c)
        holder.setText(
            R.id.tv_nick,
            item.b
        )
        //1 男，否则女
        val sexIv = holder.getViewOrNull<ImageView>(R.id.sexIv)
        val sexLayout = holder.getViewOrNull<RoundFrameLayout>(R.id.sexLayout)

        // Only e equal to 1 takes the first icon and color; every other value, 0 included, takes
        // the girl icon and its color.
        val iconRes = if (item.e == 1) R.mipmap.laiyuecom_ic_icon_boy else R.mipmap.laiyuecom_ic_icon_girl
        val colorRes = if (item.e == 1) R.color.color_E3F1FF else R.color.color_FFE7F0
        // getViewOrNull allows layouts without the gender views; when either view is missing, its
        // setter is skipped through the safe calls.
        sexIv?.setImageResource(iconRes)
        sexLayout?.delegate?.setBackgroundColor(ViewUtils.getColor(colorRes))
        holder.setText(
            R.id.userIdTv,
            "ID:${item.a}"
        )
        // layout_item is registered as a child click view so that row taps reach the adapter's
        // child click listener along with the position.
        addChildClickViewIds(R.id.layout_item)
        bindViewClickListener(holder, R.id.layout_item)
    }
}
