/*
 * Binds each banner entry to one image cell: convert logs the item, loads item.img into the
 * ImageView rounded on every corner with radius 6, and sets a click listener on that same view. A
 * click opens item.url in the in-app web page from the current fragment activity, titled with
 * item.title.
 */
package app.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCBannerBean
import app.media.ActivityHolder
import app.media.BorderPosition
import app.media.DebugLog
import app.media.ImageLoader
import zyxd.ycm.live.utils.AppUtil

/**
 * 正能量Banner适配器
 */
class BannerEnergyAdapter(data: MutableList<TLDCBannerBean>) :
    BaseQuickAdapter<TLDCBannerBean, BaseViewHolder>(R.layout.laiyuecom_holder_item_dynamic_energy, data) {

    override fun convert(holder: BaseViewHolder, item: TLDCBannerBean) {
        DebugLog.flowError("正能量--item内容= $item")
        

                holder.getView<ImageView>(R.id.dynamic_energy_img)?.let {
                    ImageLoader.loadRounded(it, item.img, BorderPosition.ALL, 6)  // 每个图片单独加载
                }

        // 点击事件
                holder.getView<ImageView>(R.id.dynamic_energy_img).setOnClickListener { v ->

                    onBannerClick(item, v)
                }

    }

    // 点击 banner 跳转
    private fun onBannerClick(item: TLDCBannerBean, view: View?) {
        DebugLog.flowError("正能量--" + item.url)
        val parentActivity = ActivityHolder.getFragmentActivity()
        // TextUtils.isEmpty is true for null as well as an empty string, so both cases fall back
        // to the fixed default title.
        val title = if (!TextUtils.isEmpty(item.title)) {
            item.title
        } else {
            "正能量"
        }
        AppUtil.jumpToMyWebPage(parentActivity, item.url, title, false)
    }
}
