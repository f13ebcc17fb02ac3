/*
 * Binds card messages: convert fills the message layout with the time, a background image, two
 * avatars and title, content and time text from the card body, each styled by optional fields. The
 * background image goes through a URL-keyed Bitmap map in the companion, shared by every instance.
 * On a miss, loadCardImage starts a load, and CardImageCallback later stores the bitmap and
 * applies it only if the view's R.id.cardBgIv tag still names that URL. setScaledBitmap sizes the
 * view from the bitmap in both paths.
 */
package app.chat

import android.graphics.Bitmap
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.media.ImageLoader
import app.common.StringUtils
import app.common.ViewUtils
import app.media.ActivityUtils
import app.media.UiHelper
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.HashMap
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean

class CardMsgProvider : BaseMessageProvider() {
    private val viewType: Int = 58

    override val itemViewType: Int
        get() = viewType

    override fun convert(helper: BaseViewHolder, item: TLCFMsgBean) {
        val imMessage = item.imMessage
        val layout = createMessageLayout(helper)

        layout.setMessage(item)
        layout.setContentLayout(R.layout.laiyuecom_holder_item_card_msg)
        //时间
        loadTime(
            layout.findChildView(R.id.chatTimeTv) as TextView?,
            helper.absoluteAdapterPosition,
            imMessage
        )
        
        // A missing card bean or body ends the bind after the time is set, before any card view is
        // touched.
        val cardBean = item.cardBean ?: return
        val bodyBean = cardBean.body ?: return
        val cardType = bodyBean.type
        
        if (cardType == 1) {
            ViewUtils.hide(layout.findChildView(R.id.chatAvatarIv))
            ViewUtils.hide(layout.findChildView(R.id.chatCoverIv))
            ViewUtils.hide(layout.findChildView(R.id.chatDiamondCountTv))
        }
        
        // 背景图片
        val bgIv = layout.findChildView(R.id.cardBgIv) as ImageView?
        loadCardImage(bgIv, bodyBean.imgUrl)

        // 其他文本
        val titleTv = layout.findChildView(R.id.titleTv) as TextView?
        val contentTv = layout.findChildView(R.id.contentTv) as TextView?
        val timeTv = layout.findChildView(R.id.timeTv) as TextView?
        //显示头像角标根据接口返回的数据
        val avatarLayout = layout.findChildView<android.view.View>(R.id.avatarLayout)
        // Both icons must be non-empty; with only one, the whole avatar layout is hidden, though
        // the loads below still run.
        val isShow =
            StringUtils.isNotEmpty(bodyBean.icon1) && StringUtils.isNotEmpty(bodyBean.icon2)
        ViewUtils.setVisible(avatarLayout, isShow)

        // 左右头像
        val avatar1 =
            layout.findChildView(R.id.leftAvatarIv) as ImageView?
        val avatar2 =
            layout.findChildView(R.id.rightAvatarIv) as ImageView?
        if (avatar1 != null) {
            ImageLoader.loadUrl(avatar1, bodyBean.icon1)
        }

        if (avatar2 != null) {
            ImageLoader.loadUrl(avatar2, bodyBean.icon2)
        }
        
        
        // 标题颜色
        val titleColor = ActivityUtils.parseColorSafe(bodyBean.titleColor)
        // A result of 0 is read as no color, so titles fall back to color_FE5A85; the content
        // color below uses the same rule with color_666666.
        if (titleColor != 0) {
            if (titleTv != null) {
                titleTv.setTextColor(titleColor)
            }
            
        } else if (titleTv != null) {
            titleTv.setTextColor(ViewUtils.getColor(R.color.color_FE5A85))
       
        }
        
        // 居中处理
        bodyBean.titleCenter.takeIf { it }?.let {
            titleTv?.gravity = Gravity.CENTER
        }
        bodyBean.timeCenter.takeIf { it }?.let {
            timeTv?.gravity = Gravity.CENTER
        }
        bodyBean.contentCenter.takeIf { it }?.let {
            contentTv?.gravity = Gravity.CENTER
        }
        
        // 内容颜色
        val contentColor = ActivityUtils.parseColorSafe(bodyBean.contentColor)
        if (contentColor != 0) {
            if (contentTv != null) {
                contentTv.setTextColor(contentColor)
            }
            
        } else if (contentTv != null) {
            contentTv.setTextColor(ViewUtils.getColor(R.color.color_666666))
        }
        // 启用 / 隐藏布局
        ViewUtils.setVisible(titleTv, StringUtils.isNotEmpty(bodyBean.title))
        ViewUtils.setVisible(contentTv, StringUtils.isNotEmpty(bodyBean.content))
        ViewUtils.setVisible(timeTv, StringUtils.isNotEmpty(bodyBean.timeStr))
        ViewUtils.setText(titleTv, bodyBean.title)
        ViewUtils.setText(timeTv, bodyBean.timeStr)
        // 设置文本内容
        contentTv.let {
            customTipsContent(
                contentTv,
                bodyBean.contentHrefList,
                bodyBean.content,
                false
            )
        }
    }
    
    /**
     * 加载卡片图片
     */
    private fun loadCardImage(imageView: ImageView?, imgUrl: String) {
        // On a cache hit the view is sized in the same bind, before it is drawn. The tag names the
        // image this bind wants, so a slower load for an earlier card is not applied.
        imageView?.setTag(R.id.cardBgIv, imgUrl)
        // A hit sizes and sets the view within this bind; a miss leaves the view as it is until
        // the callback arrives.
        val cachedBitmap = getBitmap(imgUrl)
        if (cachedBitmap != null) {
            setScaledBitmap(imageView, cachedBitmap)
        } else {
            // Even with a null view the load runs, so the bitmap can still be cached for a later
            // bind.
            ImageLoader.loadBitmap(
                ViewUtils.getContext(),
                imgUrl,
                CardImageCallback(imgUrl, this, imageView)
            )
        }
    }
    
    /**
     * 设置缩放后的位图
     */
    internal fun setScaledBitmap(imageView: ImageView?, bitmap: Bitmap) {
        try {
            // The target width is 250 dp converted to pixels; the first two entries of the result
            // become the view's width and height.
            val wh = UiHelper.scaleByWidth(
                bitmap.width.toFloat(),
                bitmap.height.toFloat(),
                ViewUtils.dp(250f).toFloat()
            )
            
            val layoutParams = imageView?.layoutParams as? ConstraintLayout.LayoutParams
            layoutParams?.width = wh[0]
            layoutParams?.height = wh[1]
            imageView?.layoutParams = layoutParams
            imageView?.setImageBitmap(bitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    companion object {
        private val bitmaps = HashMap<String, Bitmap>()

        fun putBitmap(url: String, bitmap: Bitmap) {
            // Nothing is ever removed, so after 100 distinct URLs new ones are never stored and
            // keep loading on each bind.
            if (bitmaps.size < 100) {
                bitmaps[url] = bitmap
            }
        }

        fun getBitmap(url: String): Bitmap? {
            return bitmaps[url]
        }
    }
}
