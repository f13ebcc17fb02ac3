package adapter

import android.widget.ImageView
import app.media.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCMedalTypeVOList
import com.laiyue.hu.R

/**
 * Items shown in a given medal-like row layout (medalIconIv, medalNameTv, numberTv): a medal type
 * shows its icon and name, lit ones (status 1) in full colour and the others faded.
 */
class SimpleItemAdapter<T>(layoutResId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: T) {
        holder.setGone(R.id.numberTv, true)
        if (item is TLDCMedalTypeVOList) {
            holder.setText(R.id.medalNameTv, item.medalTypeName)
            val icon = holder.getView<ImageView>(R.id.medalIconIv)
            ImageLoader.loadUrl(icon, item.medalTypeIcon)
            icon.alpha = if (item.status == 1) 1f else 0.4f
        }
    }
}
