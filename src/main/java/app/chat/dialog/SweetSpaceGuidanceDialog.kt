/*
 * Shows a guidance dialog for the close-friend space and fills its text and two avatars from an
 * optional TLDCIntimacyBean when the view is created. Each part is set only when present: the HTML
 * guide text only when non-empty, the left avatar from tagUser and the right one from user. The
 * click listener for the guide text is read only once, in onViewCreated, so setSpaceListener must
 * be called before that point to take effect.
 */
package app.chat.dialog

import android.graphics.Color
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.jaltavel.baselibrary.bean.TLDCIntimacyBean
import com.jaltavel.baselibrary.view.round.RoundTextView
import app.media.AnalyticsHelper
import app.media.AvatarBackgroundRes
import ui.dialog.BaseDialog
import app.media.ImageLoader
import app.common.StringUtils
import app.common.ViewUtils
import zyxd.fish.chat.R
import app.ext.ImageViewExt

/**
 * 密友空间引导弹窗
 */
class SweetSpaceGuidanceDialog(
    activity: AppCompatActivity,
    guidance: TLDCIntimacyBean?
) : BaseDialog(activity) {

    /**
     * Kept nullable; a null bean leaves the layout's default text and avatars untouched.
     */
    private val guidance = guidance

    private var spaceListener: View.OnClickListener? = null

    override fun getLayoutId(): Int = R.layout.laiyuecom_dialog_sweet_space_guidance

    override fun onViewCreated() {
        super.onViewCreated()
        // Logs the event every time the view is created, before any content is filled.
        AnalyticsHelper.trackEvent("load_Guide_InIntimatePage")

        // 关闭按钮
        findViewById<RoundTextView>(R.id.okTv)?.setOnClickListener {
            dismiss()
        }

        // 填充引导文案
        if (guidance != null) {
            // 设置引导文案
            if (StringUtils.isNotEmpty(guidance.guideContent)) {
                // guideContent is parsed as HTML, so markup in it is shown as styled text.
                ViewUtils.setText(
                    findViewById(R.id.guidanceContentTv),
                    Html.fromHtml(guidance.guideContent)
                )
            }

            // 设置Tag头像
            guidance.tagUser?.let { tagUser ->
                val leftAvatar = findViewById<ImageView>(R.id.leftAvatarIv)
                // The left avatar uses the inverted circle background and the right avatar the
                // plain circle; both calls pass 2dp and white to loadAvatar.
                ImageViewExt.loadAvatar(
                    leftAvatar,
                    tagUser.icon,
                    AvatarBackgroundRes.invertedCircleBackgroundRes,
                    ViewUtils.dp(2),
                    Color.WHITE
                )
            }

            // 设置用户头像
            guidance.user?.let { user ->
                val rightAvatar = findViewById<ImageView>(R.id.rightAvatarIv)
                ImageViewExt.loadAvatar(
                    rightAvatar,
                    user.icon,
                    AvatarBackgroundRes.circleBackgroundRes,
                    ViewUtils.dp(2),
                    Color.WHITE
                )
            }
        }

        // 点击空间相关事件
        findViewById<TextView>(R.id.guidanceContentTv).setOnClickListener(spaceListener)
    }

    /**
     * 设置空间点击监听器
     */
    fun setSpaceListener(onSpaceListener: View.OnClickListener) {
        spaceListener = onSpaceListener
    }
}
