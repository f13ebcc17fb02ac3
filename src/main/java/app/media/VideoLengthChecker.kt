/*
 * A selector limit listener that shows a video length toast and returns true for type 8 or 9, and
 * returns false for every other type.
 */
package app.media

import android.content.Context
import com.luck.picture.lib.interfaces.OnSelectLimitTipsListener
import com.luck.picture.lib.utils.ToastUtils
import com.luck.picture.lib.config.SelectorConfig
import com.luck.picture.lib.entity.LocalMedia

class VideoLengthChecker : OnSelectLimitTipsListener {
    override fun onSelectLimitTips(
        context: Context?,
        media: LocalMedia?,
        videoInfo: SelectorConfig?,
        type: Int
    ): Boolean {
        if (type != 8 && type != 9) {
            return false
        }
        ToastUtils.showToast(
            context,
            "暂时只支持长度在5~${(videoInfo?.selectMaxDurationSecond ?: 1) /1000}秒的视频"
        )
        return true
    }
}
