package app.systemmsg

import android.app.Activity
import android.text.Html
import android.widget.ImageView
import app.chat2.ActivityRouter
import app.common.StringUtils
import app.common.ViewUtils
import app.common.singleClick
import app.media.ActivityUtils
import app.media.DateUtils
import app.media.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCSystemMsg
import zyxd.fish.chat.R
import java.util.Date

/**
 * The activity-helper list: each notice shows its time, title, picture and text; a tap follows its
 * first banner route, else opens its jump url as a web page.
 */
class SystemMessageAdapter(private val mActivity: Activity) :
    BaseQuickAdapter<TLDCSystemMsg, BaseViewHolder>(R.layout.laiyuecom_system_activity_item) {

    override fun convert(holder: BaseViewHolder, item: TLDCSystemMsg) {
        val body = item.body
        holder.setText(R.id.activityTimeTv, DateUtils.formatRelativeTime(Date((body?.timeStamp ?: 0L) * 1000)))
        holder.setText(R.id.activityTitleTv, StringUtils.orEmpty(body?.pushTitle))
        holder.setText(R.id.activityContentTv, Html.fromHtml(StringUtils.orEmpty(body?.content)))
        val image = holder.getView<ImageView>(R.id.activityImageIv)
        val imgUrl = StringUtils.orEmpty(body?.imgUrl)
        ViewUtils.setVisible(image, StringUtils.isNotEmpty(imgUrl))
        if (StringUtils.isNotEmpty(imgUrl)) ImageLoader.loadUrl(image, imgUrl)
        holder.itemView.singleClick {
            val href = body?.bannerHrefList?.getOrNull(0)
            if (href != null) {
                ActivityRouter.handleTipsHref(href)
            } else if (StringUtils.isNotEmpty(body?.imgJumpUrl)) {
                ActivityUtils.openWebPageFromActivity(mActivity, body?.imgJumpUrl, "", false)
            }
        }
    }
}
