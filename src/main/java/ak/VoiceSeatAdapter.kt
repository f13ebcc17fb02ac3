/*
 * Binds each row of a voice-room seat list into one shared SeatItemBinding layout, where a row's
 * item is either a user-info record or a seat record. convert branches on the item's runtime type.
 * User rows set the invite action according to which room activity the adapter's context is. Seat
 * rows set the mute toggle and the pull-off control instead. Both branches clear and rebuild the
 * identity-tag views on every bind, and all tag views reuse one lazily built LayoutParams.
 */
package ak

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.common.dpToPx
import app.common.gone
import app.common.hide
import app.common.highlight
import app.common.setTextOrGone
import app.media.ActivityUtils
import app.media.ImageLoader
import app.common.setVisible
import com.jaltavel.baselibrary.bean.TLDCMicSeatInfo
import com.jaltavel.baselibrary.bean.TLDCMicUserInfo
import app.util.RemarkNameCache
import adapter.BaseBindingAdapter
import adapter.BindingHolder
import ej.IconTagBinding
import app.chat2.ChatUiHelper
import app.binding.SeatItemBinding
import zyxd.ycm.av.R
import zyxd.ycm.av.ui.room.AuctionLantaRenActivity
import zyxd.ycm.av.ui.room.FamilyLantaRenActivity

/**
 * 语聊房麦位
 */
class VoiceSeatAdapter(private val roomType: Int) :
    BaseBindingAdapter<Parcelable, SeatItemBinding>() {
    /*身份标签布局参数*/
    private val layoutParams by lazy {
        // Built on first use; 16.dpToPx() fixes each tag's height while its width wraps the text.
        FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            16.dpToPx()
        )
    }

    /**
     * Passing false for attachToRoot uses parent only to resolve layout params and leaves
     * attaching the row view to the adapter's caller.
     */
    override fun onCreateBinding(layoutInflater: LayoutInflater, parent: ViewGroup): SeatItemBinding {
        return SeatItemBinding.inflate(layoutInflater, parent, false)
    }

    override fun convert(
        holder: BindingHolder<SeatItemBinding>,
        item: Parcelable
    ) {
        val bd = holder.binding
        // Items of any other Parcelable type match neither branch, so a recycled holder keeps
        // whatever it showed before.
        when (item) {
            is TLDCMicUserInfo -> {
                bd.tvNickname.setTextOrGone(item.userName)//昵称
                ImageLoader.loadUrlRectAlt(bd.ivAvatar, item.avatarUrl)//头像
                bd.ivMute.gone()/*麦克风禁麦*/
                // True only for the logged-in user's own row, which hides both the invite action
                // and the mic icon below.
                val meUser = RemarkNameCache.isCurrentUser(item.userId)
                // The context is cast to each room activity to choose the invite rules; if it is
                // neither, tvAction keeps its previous visibility and text.
                val activity = context
                val familyLantaRenActivity = activity as? FamilyLantaRenActivity
                val auctionLantaRenActivity = activity as? AuctionLantaRenActivity
                when {
                    auctionLantaRenActivity != null -> {
                        val isSeat0Occupied = auctionLantaRenActivity.isSeatZeroOccupied()
                        val hasRoomManagePermission =
                            auctionLantaRenActivity.canManageRoom()
                        // Shown only for other users, and then only if the viewer can manage the
                        // room or seat 0 is taken; for example, a non-manager sees it while seat 0
                        // is occupied but not once seat 0 is empty.
                        bd.tvAction.setVisible(
                            !meUser
                                    && (hasRoomManagePermission || isSeat0Occupied)
                        )
                        // The label depends on seat 0 and roomType alone: with seat 0 occupied,
                        // roomType 9 or -1 gets the guest invitation text, and every other case
                        // gets the plain invite-to-mic text.
                        if (isSeat0Occupied) {
                            if (roomType == 9 || roomType == -1) {
                                bd.tvAction.setTextOrGone("邀请成为嘉宾")
                            } else {
                                bd.tvAction.setTextOrGone("邀请上麦")
                            }
                        } else {
                            bd.tvAction.setTextOrGone("邀请上麦")
                        }
                    }

                    familyLantaRenActivity != null -> {
                        val hasRoomManagePermission =
                            familyLantaRenActivity.canManageRoom()
                        // In the family room only the manage permission counts, so seat 0's state
                        // plays no part here.
                        bd.tvAction.setVisible(
                            !meUser
                                    && hasRoomManagePermission
                        )
                        bd.tvAction.setTextOrGone("邀请上麦")
                    }
                }

                bd.ivMic.setVisible(!meUser)/*麦克风*/
                bd.sexAgeView.setSexAndAge(item.userSex, item.userAge) //性别和年龄
                bd.tvContribution.hide()
                // The label reads as "贡献值:" followed by the value, and the value is passed to
                // highlight with the given color and a 12 text size; a value of 120, for example,
                // yields "贡献值:120".
                val contributionValue = item.contributionValue_2
                bd.tvContribution.setTextOrGone(
                    "贡献值:$contributionValue".highlight(
                        arrayOf(contributionValue),
                        color = R.color.color_FD3261,
                        textSize = 12
                    )
                )//贡献值
                ImageLoader.loadUrlWithPlaceholder(bd.ivAvatarFrame, ActivityUtils.getFrameUrlByA(item.avatarFrame), 0)
                // 房主
                bd.ivHost.setVisible(item.isHost)
                // 圈主
                bd.ivOwner.setVisible(item.isOwner)
                // 管理员
                bd.ivAdmin.setVisible(item.isAdmin)
                /*添加身份标签*/
                bd.tagContainer.removeAllViews()
                // The container was emptied just before, so a recycled row never piles up old
                // tags; a null userTags list leaves it empty.
                item.userTags?.forEach { iconTagItem ->
                    val iconTagBinding = IconTagBinding.inflate(layoutInflater)
                    // TextView.textSize is set in scaled pixels, so 10f means 10sp.
                    iconTagBinding.tvTag.textSize = 10f
                    ChatUiHelper.bindTagView(iconTagBinding.root, iconTagItem)
                    bd.tagContainer.addView(
                        iconTagBinding.root,
                        getItemLayoutParams()
                    )
                }
            }

            is TLDCMicSeatInfo -> {
                bd.tvContribution.gone()//贡献值
                bd.ivMute.hide()/*麦克风禁麦*/
                bd.tvAction.apply {
                    // A muted seat offers "取消" to lift the mute, and an unmuted seat offers "禁麦".
                    if (item.isMicMuted) {
                        setTextOrGone(
                            "取消"
                        )
                    } else {
                        setTextOrGone(
                            "禁麦"
                        )
                    }
                }
                bd.ivMic.gone() // 麦克风
                bd.cancelTv.setVisible(!RemarkNameCache.isCurrentUser(item.userId)) // 抱下麦, not on the user's own row
                // When userInfo is null, the frame, nickname and avatar are not rebound and keep
                // the recycled holder's old content.
                item.userInfo?.let {
                    ImageLoader.loadUrlWithPlaceholder(bd.ivAvatarFrame, ActivityUtils.getFrameUrlByA(it.avatarFrame), 0)//头像框
                    bd.tvNickname.setTextOrGone(it.userName)//昵称
                    ImageLoader.loadUrlRectAlt(bd.ivAvatar, it.avatarUrl)//头像
                }
                // Sex and age come from the seat record itself, not from userInfo.
                bd.sexAgeView.setSexAndAge(item.sex, item.age) //性别和年龄
                // 房主
                bd.ivHost.setVisible(item.seatIndex == 0)
                // 圈主
                bd.ivOwner.setVisible(item.userInfo?.isOwner ?: false)
                // 管理员
                bd.ivAdmin.setVisible(item.userInfo?.isAdmin ?: false)
                /*添加身份标签*/
                bd.tagContainer.removeAllViews()
                // Tags come from userInfo, so a seat with no userInfo ends up with an empty tag
                // container.
                item.userInfo?.userTags?.forEach { iconTagItem ->
                    val iconTagBinding = IconTagBinding.inflate(layoutInflater)
                    iconTagBinding.tvTag.textSize = 10f
                    ChatUiHelper.bindTagView(iconTagBinding.root, iconTagItem)
                    bd.tagContainer.addView(
                        iconTagBinding.root,
                        getItemLayoutParams()
                    )
                }
            }
        }
    }

    /**
     * Returns the same lazily built instance on every call.
     */
    private fun getItemLayoutParams(): FrameLayout.LayoutParams {
        return layoutParams
    }
}
