/*
 * Renders auction-room mic seat views from seat data and, in wave mode, a gift and relation panel
 * read from the hosting activity. bindSeat is the entry point: it first refreshes that panel, then
 * looks up the seat's child views by id, resets the seat badge, and fills nickname, heart value,
 * avatar and badge for the host-seat, wave, locked and empty cases. It finishes with the speaking
 * wave and the mute icon. applyAvatarSize resizes the avatar, wave and mute icon for locked or
 * error seats, and parseRoomCmd separately turns raw UTF-8 bytes into a room command bean.
 */
package auction.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.ViewUtils
import app.common.dpToPx
import app.common.highlight
import app.common.setVisible
import app.common.toColor
import app.common.visible
import app.ext.setTextSafe
import app.ext.toLoadNoAnim
import app.media.ActivityUtils
import app.common.gone
import ext.orDefault
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.bean.TLDCMicSeatInfo
import com.jaltavel.baselibrary.bean.TLDCRoomCmdBean
import com.jaltavel.baselibrary.view.AvatarView
import com.jaltavel.baselibrary.view.WaveView
import com.jaltavel.baselibrary.view.round.RoundTextView
import app.media.AvatarHelper
import app.media.GsonHelper
import zyxd.ycm.av.R
import zyxd.ycm.av.ui.room.AuctionLantaRenActivity
import app.ext.goneIf

/**
 * 竞拍麦位绑定器
 */
object AuctionSeatBinder {

    @JvmField
    var enabled: Boolean = false

    /**
     * Returns null for null bytes, and also when decoding or parsing throws, because runCatching
     * swallows the exception.
     */
    fun parseRoomCmd(bytes: ByteArray?): TLDCRoomCmdBean? {
        if (bytes == null) return null
        return runCatching {
            GsonHelper.fromJson3(String(bytes, Charsets.UTF_8), TLDCRoomCmdBean::class.java)
        }.getOrNull()
    }

    /**
     * 渲染单个麦位
     */
    fun bindSeat(
        view: View?,
        seat: TLDCMicSeatInfo?,
        isLocked: Boolean = false,
        isError: Boolean = false,
        isWave: Boolean = false
    ) {
        // The gift panel is refreshed before the null check, so it still updates when view is
        // present but seat is null.
        if (isWave) {
            bindGiftInfo(view)
        }

        if (view == null || seat == null) return

        val heartbeatValueLayout = view.findViewById<View>(R.id.heartbeatValueLayout)
        val micTypeTv = view.findViewById<RoundTextView>(R.id.micTypeTv)
        val heartValueTv = view.findViewById<TextView>(R.id.heartValueTv)
        val nicknameTv = view.findViewById<TextView>(R.id.nicknameTv)
        val chatCoverIv = view.findViewById<ImageView>(R.id.chatCoverIv)
        val chatCoverSVGA = view.findViewById<SVGAImageView>(R.id.chatCoverSvga)
        val chatAvatarIv = view.findViewById<AvatarView>(R.id.chatAvatarIv)
        val avatarBgIv = view.findViewById<View>(R.id.avatarBgIv)
        val waveBg = view.findViewById<WaveView>(R.id.waveBg)
        val micMuted = view.findViewById<ImageView>(R.id.micMuted)

        // The badge is hidden first so that only the host-seat branch or the occupied-seat branch
        // below can show it again.
        micTypeTv.gone()
        // The heart value is hidden for locked seats and for seats with no user.
        heartValueTv.goneIf(isLocked || seat.userInfo == null)
        // If both flags are set, the second call runs last, so the avatar ends up at 38dp.
        if (isLocked) applyAvatarSize(view, 34)
        if (isError) applyAvatarSize(view, 38)

        heartValueTv.setTextSafe(seat.userInfo?.heartValue)

        // 用户名 / 主持麦位文案
        if (seat.seatIndex == 0) {
            val name = seat.userInfo?.userName
            nicknameTv.setTextSafe(name.orDefault("等待上麦"))
            micTypeTv?.delegate?.setBackgroundColor(R.color.color_FF53AF.toColor())
            micTypeTv.setTextSafe("主持")
            micTypeTv.visible()
        } else {
            if (isWave) {
                // The heartbeat layout and avatar background are shown only when seatStatus equals
                // "taken"; any other status hides them.
                val gone = seat.seatStatus == "taken"
                heartbeatValueLayout.setVisible(gone)
                val nn = seat.userInfo?.userName
                nicknameTv.setTextSafe(nn.orDefault("虚位以待"))
                // In wave mode the heart value comes from auctionInfo and replaces the userInfo
                // value set above.
                heartValueTv.setTextSafe(seat.auctionInfo?.heartValue)
                avatarBgIv.setVisible(gone)
            } else {
                if (isLocked) {
                    // Locked seats show the bare seat index, e.g. 3, instead of a name; unlocked
                    // empty seats fall back to "3 号麦".
                    nicknameTv.setTextSafe(seat.seatIndex)
                } else {
                    val nn = seat.userInfo?.userName
                    nicknameTv.setTextSafe(nn.orDefault("${seat.seatIndex} 号麦"))
                }
            }
        }

        if (seat.userInfo != null) {
            seat.userInfo?.let {
                // A numbered badge appears only for a real user (userId not 0), not on the host
                // seat 0, and not when locked. For example, user on seat 2 with userSex 0 gets a
                // "2" badge in color_FF53AF, and any other sex value gets color_539AFF.
                if (it.userId != 0L && seat.seatIndex != 0 && !isLocked) {
                    micTypeTv.visible()
                    micTypeTv.setTextSafe("${seat.seatIndex}")
                    if (it.userSex == 0) {
                        micTypeTv?.delegate?.setBackgroundColor(R.color.color_FF53AF.toColor())
                    } else {
                        micTypeTv?.delegate?.setBackgroundColor(R.color.color_539AFF.toColor())
                    }
                }

                // The avatar, its cover image and its SVGA frame are all handed to AvatarHelper
                // together, so it decides which of them to show.
                AvatarHelper.bindAvatar(
                    chatAvatarIv,
                    chatCoverIv,
                    chatCoverSVGA,
                    it.avatarUrl,
                    it.avatarFrame,
                )
            }
        } else {
            // Empty seats get a placeholder avatar chosen by the locked flag, and both cover views
            // are hidden so that no frame from earlier data remains.
            if (isLocked) {
                chatAvatarIv.setImageResource(R.mipmap.laiyuecom_app_ic_family_auction_mic_empty)
            } else {
                chatAvatarIv.setImageResource(R.mipmap.laiyuecom_app_ic_family_voice_mic_guest_empty)
            }
            chatCoverSVGA.gone()
            chatCoverIv.gone()
        }

        // The wave colors use seat.sex, not userInfo.userSex: 0 picks the red pair and any other
        // value the blue pair.
        waveBg.setSpreadColor(if (seat.sex == 0) R.color.color_66FF8383 else R.color.color_6683A6FF)
        waveBg.setColor(if (seat.sex == 0) R.color.color_FF8383 else R.color.color_83A6FF)
        // A volume of zero or less stops the animation, so the wave runs only while the seat
        // reports sound.
        if (seat.volume > 0) waveBg.start() else waveBg.stop()

        // The mute icon shows if either flag is set.
        micMuted.setVisible(seat.isMicMuted || seat.isMuted)
    }

    /**
     * Only acts when the view's context is AuctionLantaRenActivity; in any other context the
     * panel is left untouched.
     */
    private fun bindGiftInfo(view: View?) {
        if (view == null) return
        (view.context as? AuctionLantaRenActivity)?.let { activity ->
            val info = activity.getAuctionInfo()
            // Wave mode here needs both an auction that has started and non-null auction info.
            // Otherwise all four panel views are hidden.
            val isWave = activity.isAuctionStarted() && info != null

            val leftHint = view.findViewById<View>(R.id.leftHintTv)
            leftHint.setVisible(isWave)
            val leftLayout = view.findViewById<View>(R.id.leftLayout)
            leftLayout.setVisible(isWave)

            val rightHint = view.findViewById<View>(R.id.rightHintTv)
            rightHint.setVisible(isWave)
            val rightLayout = view.findViewById<View>(R.id.rightLayout)
            rightLayout.setVisible(isWave)

            if (!isWave) return

            if (info == null) return

            val relationTagTv = view.findViewById<TextView>(R.id.relationTagTv)
            val giftNameTv = view.findViewById<TextView>(R.id.giftNameTv)
            val relationTv = view.findViewById<TextView>(R.id.relationTv)
            val relationIv = view.findViewById<ImageView>(R.id.relationIv)
            val giftIv = view.findViewById<ImageView>(R.id.giftIv)

            // The bid is raised to at least 1. For example, currentHighestBid 0 with giftName G
            // gives "Gx1", and the "1" is drawn in color_FFFF00.
            val giftNameText = "${info.giftName}x${info.currentHighestBid.coerceAtLeast(1)}"
            relationTagTv.setTextSafe(info.relationTypeName)
            giftNameTv.setTextSafe(
                giftNameText.highlight(
                    arrayOf(info.currentHighestBid.coerceAtLeast(1).toString()),
                    color = R.color.color_FFFF00
                )
            )
            // With validDays 7 the text reads "<relationTypeName>x7天", and "7天" is highlighted.
            relationTv.setTextSafe(
                "${info.relationTypeName}x${info.validDays}天".highlight(
                    arrayOf("${info.validDays}天"),
                    color = R.color.color_FFFF00
                )
            )

            // Both icons are resolved through ActivityUtils.getEffectPath before being loaded.
            relationIv.toLoadNoAnim(url = ActivityUtils.getEffectPath(info.relationTypeIcon))
            giftIv.toLoadNoAnim(url = ActivityUtils.getEffectPath(info.giftIcon))
        }
    }

    private fun applyAvatarSize(view: View?, size: Int) {
        runCatching {
            if (view == null) return
            val micMuted = view.findViewById<ImageView>(R.id.micMuted)
            val chatAvatarIv = view.findViewById<AvatarView>(R.id.chatAvatarIv)
            val waveBg = view.findViewById<WaveView>(R.id.waveBg)

            // Only ConstraintLayout params are changed; with any other params type the avatar size
            // stays as it is.
            val layoutParams = chatAvatarIv?.layoutParams as? ConstraintLayout.LayoutParams
            // Width and height are set to the same pixel value converted from the size in dp, e.g.
            // 34 or 38.
            val doubleSize = size.dpToPx()
            layoutParams?.height = doubleSize
            layoutParams?.width = doubleSize

            // An 8dp margin is applied on all four sides of the avatar.
            val p = 8.dpToPx()
            layoutParams?.setMargins(p, p, p, p)

            // The wave radii are fixed at 20dp to 25dp in 1dp steps, whatever size is passed in.
            waveBg?.setStartRadius(ViewUtils.dpFloat(20f))
            waveBg?.setMaxRadius(ViewUtils.dpFloat(25f))
            waveBg?.setDistance(ViewUtils.dpFloat(1f))

            // Applies 5dp end and bottom margins to the mute icon, again only for ConstraintLayout
            // params.
            val mutedSize = 5.dpToPx()
            val mutedLayoutParams = micMuted?.layoutParams as? ConstraintLayout.LayoutParams
            mutedLayoutParams?.marginEnd = mutedSize
            mutedLayoutParams?.bottomMargin = mutedSize
        }
    }
}
