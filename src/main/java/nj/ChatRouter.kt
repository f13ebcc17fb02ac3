package nj

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import app.util.RemarkNameCache
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.bean.TLDCVideoShowRespond
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import zyxd.fish.chat.ui.SingleChatActivity
import zyxd.fish.chat.widget.MoveView
import zyxd.ycm.live.utils.MFGT

/**
 * 聊天页的跳转
 */
object ChatRouter {

    /**
     * 举报某条消息的发送者：打开举报页，type 为举报的消息类别；自己的消息不举报
     */
    fun toReport(userId: Long, reportH5: String?, type: Int) {
        if (RemarkNameCache.isCurrentUser(userId)) return
        MFGT.gotoReportWebView(ActivityUtils.getTopActivity(), reportH5, "举报", type)
    }
    /**
     * 视频秀: the other user's video plays muted in a small float over the chat page; it can be
     * dragged, and a tap closes it. A page already showing one only changes the video.
     */
    fun showVideoShow(activity: SingleChatActivity, data: TLDCVideoShowRespond?) {
        val url = data?.videoUrl
        if (url.isNullOrEmpty() || activity.isFinishing) return
        val width = app.media.ActivityUtils.dpToPx(80f)
        val height = app.media.ActivityUtils.dpToPx(100f)
        if (activity.moveView == null) {
            val moveView = MoveView(activity, null)
            val videoView = FixedTextureVideoView(activity)
            moveView.addView(videoView, FrameLayout.LayoutParams(width, height))
            moveView.setCallback { moved ->
                if (!moved) {
                    activity.videoHelper.releaseVideo(activity.videoView)
                    (moveView.parent as? ViewGroup)?.removeView(moveView)
                    activity.moveView = null
                    activity.videoView = null
                }
            }
            val params = FrameLayout.LayoutParams(width, height, Gravity.END or Gravity.TOP)
            params.topMargin = app.media.ActivityUtils.dpToPx(120f)
            activity.findViewById<ViewGroup>(android.R.id.content).addView(moveView, params)
            activity.moveView = moveView
            activity.videoView = videoView
        }
        activity.videoHelper.playVideoSized(activity, activity.videoView, url, width, height)
    }
}
