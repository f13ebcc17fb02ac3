package zyxd.ycm.av.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.binding.FamilyRoomVoiceHeadBinding
import app.common.singleClick
import app.media.ImageLoader
import com.jaltavel.baselibrary.bean.TLDCRoomCreateRsp

/**
 * The voice room's top bar: room name and id, follow button, online count, the three biggest
 * contributors and the exit button.
 */
class LantaRenHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface Listener {
        fun onExitClick()
        fun onOnlineClick()
        fun onFollowClick(following: Boolean)
    }

    private val binding = FamilyRoomVoiceHeadBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: Listener? = null
    private var following = false

    init {
        binding.finishIv.singleClick { listener?.onExitClick() }
        binding.onlineUserCountTv.singleClick { listener?.onOnlineClick() }
        binding.userLayout.singleClick { listener?.onOnlineClick() }
        binding.followTv.singleClick { listener?.onFollowClick(following) }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setRoomInfo(rsp: TLDCRoomCreateRsp) {
        val info = rsp.roomInfo
        binding.roomNameTv.text = info?.roomName ?: ""
        binding.roomIdTv.text = "ID:${info?.roomId ?: 0L}"
        binding.onlineUserCountTv.text = (rsp.onlineUsers?.totalCount ?: 0).toString()
        setFollowing(rsp.currentUser?.isFollowing == true)
        // The owner does not follow the own room.
        binding.followTv.visibility = if (rsp.getRoleType() == 2) View.GONE else binding.followTv.visibility
        val top = rsp.onlineUsers?.topContributors ?: emptyList()
        val layouts = listOf(binding.topLayout1, binding.topLayout2, binding.topLayout3)
        val avatars = listOf(binding.top1AvatarIv, binding.top2AvatarIv, binding.top3AvatarIv)
        val values = listOf(binding.top1ConsumeTv, binding.top2ConsumeTv, binding.top3ConsumeTv)
        for (i in layouts.indices) {
            val item = top.getOrNull(i)
            layouts[i].visibility = if (item == null) View.GONE else View.VISIBLE
            if (item != null) {
                ImageLoader.loadUrlCircle(avatars[i], item.avatarUrl)
                values[i].text = item.contributionValue.toString()
            }
        }
    }

    /** Shows the follow button only while the room is not followed. */
    fun setFollowing(following: Boolean) {
        this.following = following
        binding.followTv.visibility = if (following) View.GONE else View.VISIBLE
    }
}
