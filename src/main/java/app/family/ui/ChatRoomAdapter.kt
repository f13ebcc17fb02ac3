/*
 * Binds a family chat-room list that mixes room rows with a banner row. Each entity's itemType
 * picks the layout registered in init (1 for rooms, 3 for the banner), while convert picks the
 * binding by the entity's class, so the two must agree. Room rows go through bindNewRoom or
 * bindLegacyRoom depending on useNewLayout, which is fixed at construction and also selects the
 * room layout.
 */
package app.family.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import app.media.AvatarBackgroundRes
import app.media.AvatarHelper
import app.media.DrawableHelper
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCMainItemBanner
import com.jaltavel.baselibrary.bean.TLDCRoomInfoRsp
import com.jaltavel.baselibrary.view.AvatarOverlayLayout
import com.jaltavel.baselibrary.view.round.RoundConstraintLayout
import app.media.ImageLoader
import app.common.ViewUtils
import app.common.setVisible
import format.formatCount
import zyxd.ycm.live.ui.view.BannerPanel
import app.ext.ImageViewExt
import app.media.BorderPosition

class ChatRoomAdapter(
    private val useNewLayout: Boolean = false,
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>() {


    /**
     * pickScheme draws one of the four schemes at random on each call, and bindNewRoom calls it on
     * every bind, so the same room can show different colors after it is rebound.
     */
    companion object {
        /**
         * 配色方案列表。
         */
        private val schemes = listOf(
            ColorScheme.PinkScheme,
            ColorScheme.OrangeScheme,
            ColorScheme.BlueScheme,
            ColorScheme.PurpleScheme,
        )

        /**
         * 随机取一个配色返回 — [schemes] 列表随机挑一。
         */
        internal fun pickScheme(): ColorScheme = schemes.random()
    }

    /**
     * Only the room layout depends on useNewLayout; both modes share the banner layout.
     */
    init {
        // 聊天室条目
        addItemType(
            1,
            if (useNewLayout) R.layout.laiyuecom_holder_item_family_chat_room_new else R.layout.laiyuecom_holder_item_family_chat_room
        )
        // banner 条目
        addItemType(
            3,
            R.layout.laiyuecom_include_main_inset_banner
        )
    }

    /**
     * banner 数据项。
     */
    val bannerItem: TLDCMainItemBanner = TLDCMainItemBanner()

    private fun bindNewRoom(holder: BaseViewHolder, countryItem: TLDCRoomInfoRsp) {
        // One scheme colors the whole row: borderColor goes to the label text and the live icon
        // tint, and textColor then bgColor form the root background pair.
        val colorScheme = pickScheme()
        holder.setTextColor(R.id.chatLiveTv, colorScheme.borderColor)
        holder.setText(R.id.chatRoomName, countryItem.roomName)
        val iv = holder.getView<ImageView>(R.id.chatRoomIv)
        ViewCompat.setBackgroundTintList(iv, ColorStateList.valueOf(colorScheme.borderColor))
        ImageLoader.showLiveAnimation(iv, true)
        holder.getView<RoundConstraintLayout>(R.id.rootLayout).delegate.setBackgroundColors(
            intArrayOf(
                colorScheme.textColor,
                colorScheme.bgColor
            )
        )
        val coverIv = holder.getView<ImageView>(R.id.coverIv)
        // A null or empty cover shows the rectangular family icon with a 29 corner radius set on
        // the view; otherwise the URL loads with 29 corners and the round family icon as
        // placeholder.
        when {
            countryItem.coverImage.isNullOrEmpty() -> {
                ViewUtils.setCornerRadius(coverIv, 29f)
                coverIv.setImageResource(R.mipmap.laiyuecom_app_ic_family_icon_rect)
            }

            else -> ImageLoader.loadTransformedSized(
                coverIv,
                countryItem.coverImage,
                BorderPosition.ALL,
                29,
                R.mipmap.laiyuecom_app_ic_family_icon
            )
        }
        val hotTv = holder.getView<TextView>(R.id.hotTv)
        // The hot counter shows only when hotInfo exists; a null hotValue inside it still prints
        // formatCount(0), and Long values outside Int range wrap through toInt.
        hotTv.setVisible(countryItem.hotInfo != null)
        hotTv.text = formatCount((countryItem.hotInfo?.hotValue ?: 0L).toInt())
        holder.getView<View>(R.id.redPacketIv).setVisible(countryItem.hasRedPacket)

        // ===== 设置头像叠加布局 =====
        val avatarOverlayLayout = holder.getView<AvatarOverlayLayout>(R.id.avatarOverlayView)
        // 清除之前的动态生成头像
        avatarOverlayLayout.removeAllViews()
        // 生成头像地址
        val quickMatchUrls = AvatarHelper.generateQuickMatchUrls(4)
        // These avatar URLs come from AvatarHelper, not from the room data; removeAllViews above
        // keeps a recycled row from stacking old avatars, so the row ends with one view per
        // generated URL.
        quickMatchUrls.forEachIndexed { index, avatarUrl ->
            // 创建单个头像视图
            val avatarView = LayoutInflater.from(context)
                .inflate(R.layout.laiyuecom_view_show_reservation_avatar, null)
            val ivAvatar = avatarView.findViewById<ImageView>(R.id.reservationAvatar)
            
            ImageViewExt.loadAvatar(
                ivAvatar,
                avatarUrl,
                placeholder = AvatarBackgroundRes.invertedCircleBackgroundRes,
                borderWidth = ViewUtils.dp(1),
                borderColor = Color.WHITE
            )
            
            // 如果是最后一个头像，显示数量文本
            if (index == quickMatchUrls.lastIndex) {
                // Only the last avatar shows its count text.
                avatarView.findViewById<TextView>(R.id.tvCount).setVisible(true)
            }
            
            // 将头像添加到叠加布局
            avatarOverlayLayout.addView(avatarView)
        }
    }

    /**
     * Older row style: roomType sets the label and icon, covers use radius 10, and no color scheme
     * or avatars are bound.
     */
    private fun bindLegacyRoom(holder: BaseViewHolder, countryItem: TLDCRoomInfoRsp) {
        val defBg = R.mipmap.laiyuecom_app_ic_family_icon
        // Only roomType "voice_chat_8" gets the chat label and chat icon; every other value, null
        // included, gets the other label and the pai icon.
        holder.setText(
            R.id.chatLiveTv, when (countryItem.roomType) {
                "voice_chat_8" -> "聊天交友"
                else -> "拍拍关系"
            }
        )
        when (countryItem?.roomType) {
            "voice_chat_8" -> {
                DrawableHelper.setDrawable(
                    holder.getView<TextView>(R.id.chatLiveTv),
                    R.mipmap.laiyuecom_app_ic_person_home_chat,
                    0
                )
            }

            else -> {
                //拍拍关系
                DrawableHelper.setDrawable(
                    holder.getView<TextView>(R.id.chatLiveTv),
                    R.mipmap.laiyuecom_app_ic_person_home_pai,
                    0
                )
            }
        }

        holder.setText(R.id.chatRoomName, countryItem?.roomName)
        ImageLoader.showLiveAnimation(holder.getView<ImageView>(R.id.chatRoomIv), true)
        val coverIv = holder.getView<ImageView>(R.id.coverIv)
        when {
            // Same cover rule as the new layout, with radius 10.
            countryItem.coverImage.isNullOrEmpty() -> {
                ViewUtils.setCornerRadius(coverIv, 10f)
                coverIv.setImageResource(R.mipmap.laiyuecom_app_ic_family_icon_rect)
            }

            else -> ImageLoader.loadTransformedSized(
                coverIv,
                countryItem.coverImage,
                BorderPosition.ALL,
                10,
                defBg
            )
        }
        val hotTv = holder.getView<TextView>(R.id.hotTv)
        hotTv.setVisible(countryItem.hotInfo != null)
        // Unlike the new layout, a null hotValue leaves the text null instead of formatting 0.
        hotTv.text = countryItem.hotInfo?.hotValue?.let { formatCount(it.toInt()) }
        holder.getView<View>(R.id.redPacketIv).setVisible(countryItem.hasRedPacket)
    }

    /**
     * Dispatches on the entity's runtime class; any other MultiItemEntity is left unbound.
     */
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (item) {
            is TLDCRoomInfoRsp -> {
                if (useNewLayout) bindNewRoom(holder, item) else bindLegacyRoom(holder, item)
            }

            is TLDCMainItemBanner -> {
                // The banner view is looked up as nullable; the row is hidden when bannerList is
                // null or empty, and banners are pushed only when both the list and the panel
                // exist.
                val bannerPanel = holder.getViewOrNull<BannerPanel>(R.id.homeBanner)
                bannerPanel.setVisible(!item.bannerList.isNullOrEmpty())
                item.bannerList?.let { bannerPanel?.setBanners(it) }
            }
        }
    }
}
