/*
 * Binds one TLDCGarraVanBean into a preference-detail row. convert loads the cover and avatar
 * images, fills in the name and per-minute price, and sets the like and free indicators. It then
 * hands the like counter to updateFavourView and the call-button tint to updateCallButtonColors.
 * Separately, toggleVideoSound flips a persisted boolean stored under key_preference_video_sound.
 * It sets the volume of the player from getVideoView using the value read before the flip.
 */
package app.garravan

import android.widget.ImageView
import android.widget.TextView
import app.common.ViewUtils
import app.media.DrawableHelper
import app.media.ImageLoader
import app.media.KvStore
import theme.ThemeUtil
import com.jaltavel.baselibrary.view.round.RoundViewHost
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCGarraVanBean

/**
 * 视频偏好详情条目适配器。
 */
class PreferenceDetailAdapter() : VideoPreviewAdapter(R.layout.laiyuecom_holder_item_video_preference_details) {

    override fun convert(holder: BaseViewHolder, item: TLDCGarraVanBean) {
        // ── 图片加载 ────────────────────────────────────────────
        ImageLoader.loadUrlCircleBoy(holder.getView<ImageView>(R.id.coverIv), item.getThumb())
        ImageLoader.loadUrlWithError(
            holder.getView<ImageView>(R.id.avatarIv),
            item.getIcon(),
            R.mipmap.laiyuecom_lib_iv_bg_circle_girl
        )

        holder.setText(R.id.nicknameTv, item.getName())
        // 价格显示为 "x金币/分钟" 格式
        holder.setText(R.id.vipDayTv, "${item.getPrice()}金币/分钟")

        // The liked icon is used when isLike is true; otherwise the plain like icon is used.
        val likeIcon = if (item.isLike) R.mipmap.laiyuecom_app_ic_video_liked else R.mipmap.laiyuecom_app_ic_video_like
        DrawableHelper.setDrawable(holder.getView<TextView>(R.id.likeTv), likeIcon, 1)
        // freeTv is hidden unless getFree() is true, so it appears only on free items.
        holder.setGone(R.id.freeTv, !item.getFree())
        // 点赞状态与点赞数
        updateFavourView(holder, item)

        // ── 渐变主题下为呼叫按钮设置渐变色 ──────────────────────
        updateCallButtonColors(holder, item)
    }

    private fun updateFavourView(holder: BaseViewHolder, item: TLDCGarraVanBean?) {
        val tvLike = holder.getView<TextView>(R.id.favourTv)
        if (item != null) {
            // The counter is drawn selected when canLike is false. A like count of zero shows the
            // 点赞 label instead of "0", while for example like = 12 shows "12".
            tvLike.isSelected = !item.canLike
            tvLike.text = if (item.like == 0) "点赞" else item.like.toString()
        }
    }

    private fun updateCallButtonColors(holder: BaseViewHolder, item: TLDCGarraVanBean?) {
        val callLayout = holder.getViewOrNull<android.view.View>(R.id.callLayout)
        val isGradient = ThemeUtil.isGradientTheme
        // Outside the gradient theme the method returns before touching callLayout, so nothing is
        // tinted.
        if (!isGradient) return

        // The safe cast gives null when callLayout is missing or is not a RoundViewHost, and that
        // case falls to the empty else branch.
        when (val callView = callLayout as? RoundViewHost) {
            is RoundViewHost -> {
                // The gradient stops are applied in this order: main_color_btn, main_color_btn2,
                // then color_FF697D.
                val iArr = intArrayOf(
                    ViewUtils.getColor(R.color.main_color_btn),
                    ViewUtils.getColor(R.color.main_color_btn2),
                    ViewUtils.getColor(R.color.color_FF697D)
                )
                val roundDelegate = callView.getDelegate()
                roundDelegate.setGradientColors(iArr)
            }
            else -> {}
        }
    }

    /**
     * 切换视频声音：按当前持久化的值调整播放器音量，并写回相反的值。
     */
    fun toggleVideoSound() {
        val isMuted = KvStore.getBool("key_preference_video_sound")
        // The flag is read before it is written back. A stored true sets both channels to 0 and
        // then stores false. A stored false sets both channels to 0.5 and then stores true, so
        // consecutive calls alternate.
        if (isMuted) {
            // If getVideoView returns null the safe call skips the volume change, but the flag is
            // still flipped at the end.
            val videoView1 = getVideoView()
            videoView1?.setVolume(0f, 0f)
        } else { // 音量设为 0.5
            val videoView = getVideoView()
            videoView?.setVolume(0.5f, 0.5f)
        }
        KvStore.putBool("key_preference_video_sound", !isMuted)
    }
}
