package app.media

import android.content.Context
import listener.DurationChecker
import widget.ToastUtils
import model.VideoInfo
import com.luck.picture.lib.entity.LocalMedia

class VideoLengthChecker : DurationChecker {
    override fun handleDurationLimit(
        context: Context?,
        media: LocalMedia?,
        videoInfo: VideoInfo?,
        type: Int
    ): Boolean {
        if (type != 8 && type != 9) {
            return false
        }
        // The limit is read as milliseconds and shown in seconds: 60000 shows 60. A null videoInfo
        // shows 0, from 1 / 1000.
        ToastUtils.show(
            context,
            "暂时只支持长度在5~${(videoInfo?.maxDuration ?: 1) /1000}秒的视频"
        )
        return true
    }
}
