/*
 * Builds a chat page title bar from an inflated layout of back, avatar, nickname, more and
 * intimacy views; taps on most of them go to a ChatPanelListener set through setOnIChatHandle,
 * while the right avatar goes straight to ActivityRouter. bindPage fills the nickname, online
 * badge and notice strip from page info, then calls bindIntimacyInfo for the temperature text and
 * guard icon. bindIntimacyLevel shows an avatar-and-heart header when the level is positive and a
 * plain nickname header otherwise. The two binders share the online and noIntimacy fields, so the
 * second online badge stays correct whichever of them runs last. refreshNoticeStyle,
 * applyLightStyle and setBackgroundBitmap only restyle views.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.chat.im.ChatCallbackHub
import app.chat.im.ChatPanelListener

import app.chat2.ActivityRouter
import app.chat2.ChatUiHelper

import app.media.AppConfig
import app.media.ActivityUtils
import app.media.DebugLog
import app.media.StatusBarUtils

import app.util.RemarkNameCache

import app.common.StringUtils
import app.common.getColor
import app.common.ViewUtils.goneIf
import app.common.ViewUtils.hide
import app.common.ViewUtils.setText
import app.common.ViewUtils.setVisible
import app.common.ViewUtils.show
import app.common.gone
import app.common.visible
import app.media.BorderPosition
import app.media.ImageLoader

import com.jaltavel.baselibrary.bean.TLDCImPageInfo
import com.jaltavel.baselibrary.bean.TLDCIntimacyBean
import com.jaltavel.baselibrary.view.round.RoundTextView

import kotlin.math.ceil

import theme.ThemeUtil

import zyxd.fish.chat.R

class ChatToolBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 是否无亲密：无亲密时不显示头像，显示昵称
     */
    private var noIntimacy = false

    /**
     * Null until setOnIChatHandle is called; every forwarded click uses a safe call, so taps
     * before then are dropped.
     */
    private var chatHandle: ChatPanelListener? = null

    init {
        // Inflating with this as the attached root makes the layout's views children of this
        // FrameLayout, which every later findViewById relies on.
        LayoutInflater.from(context).inflate(R.layout.laiyuecom_chat_layout_toolbar, this, true)

        // 状态栏占位高度
        StatusBarUtils.applyStatusBarHeight(findViewById(R.id.stateBar))

        // 统一注册点击事件，内部回调给 IChatHandle
        findViewById<ImageView>(R.id.backIv).setOnClickListener {
            chatHandle?.onToolbarBackClick()
        }
        findViewById<ImageView>(R.id.leftAvatarIv).setOnClickListener {
            chatHandle?.onUserAvatarClick()
        }
        // Nickname taps use the same callback as the left avatar, so the handler cannot tell which
        // was pressed.
        findViewById<TextView>(R.id.nicknameTv).setOnClickListener {
            chatHandle?.onUserAvatarClick()
        }
        findViewById<ImageView>(R.id.moreIv).setOnClickListener {
            chatHandle?.onMoreClick()
        }

        findViewById<ImageView>(R.id.intimacyLoveIv).setOnClickListener {
            chatHandle?.onIntimacyClick()
        }

        findViewById<ImageView>(R.id.rightAvatarIv).setOnClickListener {

            // This tap bypasses chatHandle and calls ActivityRouter.launchPageUrl(14) directly, so
            // it works even when no handler is set.
            ActivityRouter.launchPageUrl(14)
        }
    }

    /**
     * 加载双方头像
     */
    fun loadAvatars(myAvatarUrl: String?) {
        // The left avatar takes the passed URL and the right one takes AppConfig.mAvatar2; both
        // get the value 4 for all corners.
        ImageLoader.loadRounded(
            findViewById(R.id.leftAvatarIv),
            myAvatarUrl,
            BorderPosition.ALL,
            4
        )
        ImageLoader.loadRounded(
            findViewById(R.id.rightAvatarIv),
            AppConfig.mAvatar2,
            BorderPosition.ALL,
            4
        )
    }

    override fun onDetachedFromWindow() {
        // 取消 ToolBar 里的公告 TextView 选中态
        findViewById<TextView?>(R.id.noticeContentTv)?.isSelected = false
        // Selected state and focus are dropped before super, so the notice text holds neither once
        // the bar leaves the window.
        findViewById<TextView?>(R.id.noticeContentTv)?.clearFocus()
        super.onDetachedFromWindow()
    }

    /**
     * 绑定用户信息（昵称、在线状态、公告、亲密度）
     */
    fun bindPage(data: TLDCImPageInfo?, pairId: Long) {
        // With null data nothing here changes, not even online, and bindIntimacyInfo below ignores
        // null too.
        if (data != null) {
            online = data.isOnline
            // A remark name stored for pairId wins, and tName is used only when that name is
            // empty.
            var nickname = RemarkNameCache.getRemarkName(
                pairId
            )
            if (StringUtils.isEmpty(nickname)) {
                nickname = data.tName
            }
            setText(findViewById<TextView?>(R.id.nicknameTv), nickname)
            // The notice strip is hidden whenever g is empty, and the same g becomes the notice
            // text below.
            goneIf(
                findViewById<LinearLayout?>(R.id.noticeLayout),
                StringUtils.isEmpty(data.g)
            )
            val statusView = findViewById<RoundTextView?>(R.id.isOnlineTv)

            statusView?.let { textView ->
                if (data.isOnline) {
                    textView.visible()
                } else {
                    textView.gone()
                }
            }
            // isOnlineTv2 is only touched here while the last bound level is zero or less;
            // otherwise bindIntimacyLevel keeps it hidden.
            if (noIntimacy) {
                setVisible(
                    findViewById<RoundTextView?>(R.id.isOnlineTv2),
                    data.isOnline
                )
            }
            val noticeTv = findViewById<TextView?>(R.id.noticeContentTv)
            noticeTv?.text = data.g
            if (!StringUtils.isEmpty(data.g)) {
                // bringToFront raises the strip above its siblings in drawing order, and the text
                // is selected only when there is a notice to show.
                findViewById<LinearLayout?>(R.id.noticeLayout)?.bringToFront()
                noticeTv?.isSelected = true
            }

            // Each bind replaces this listener. At click time it reads refutesRumors from the most
            // recently bound data and sends message 12 only when that URL is non-empty, though the
            // log line runs either way.
            findViewById<TextView?>(R.id.noticeContentExtraTv)?.setOnClickListener {

                val url = data.refutesRumors
                DebugLog.flowError("风险提示链接：$url")
                if (!TextUtils.isEmpty(url)) {
                    ChatCallbackHub.sendMessage(12, url)
                }
            }
        }
        bindIntimacyInfo(data)
    }

    fun bindIntimacyLevel(levelBean: TLDCIntimacyBean?) {
        // A null bean counts as level 0 and takes the else branch.
        if ((levelBean?.intimacyLevel ?: 0) > 0) {
            // 设置等级图标与进度
            val id = when (levelBean?.intimacyLevel) {
                1 -> R.mipmap.laiyuecom_chat_intimacy_lv_1
                2 -> R.mipmap.laiyuecom_chat_intimacy_lv_2
                3 -> R.mipmap.laiyuecom_chat_intimacy_lv_3
                4 -> R.mipmap.laiyuecom_chat_intimacy_lv_4
                5 -> R.mipmap.laiyuecom_chat_intimacy_lv_5
                6 -> R.mipmap.laiyuecom_chat_intimacy_lv_6
                7 -> R.mipmap.laiyuecom_chat_intimacy_lv_7
                8 -> R.mipmap.laiyuecom_chat_intimacy_lv_8
                9 -> R.mipmap.laiyuecom_chat_intimacy_lv_9
                10 -> R.mipmap.laiyuecom_chat_intimacy_lv_10
                else -> 0
            }
            if (id != 0) {
                findViewById<ImageView>(R.id.intimacyLvIv).setImageResource(id)
            }

            // 设置爱心图标 & 动画
            val loveIv = findViewById<ImageView?>(R.id.intimacyLoveIv)
            // Progress is divided by 10 and rounded up: 45 gives 4.5 and then 5, and 100 gives 10.
            // The second argument is true only when nextIntimacy is exactly 0.
            val imgPosition = ceil(
                ChatUiHelper.getIntimacyProgress(levelBean) / 10
            ).toInt()
            ImageLoader.loadPlaceholderRes(
                loveIv,
                ChatUiHelper
                    .getIntimacyLevelIcon(imgPosition, levelBean?.nextIntimacy == 0L)
            )
            show(findViewById<ConstraintLayout?>(R.id.userAvatarLayout))
            show(findViewById<ImageView?>(R.id.loveIv))
            hide(findViewById<TextView?>(R.id.nicknameTv))
            ChatUiHelper
                .startScalePulse(findViewById<ImageView?>(R.id.loveIv), 0.8f, 1.0f)
            noIntimacy = false
            // While the avatar header shows, the second badge is hidden whatever the online state.
            hide(findViewById<RoundTextView?>(R.id.isOnlineTv2))

        } else {
            hide(findViewById<ImageView?>(R.id.loveIv))
            hide(findViewById<ConstraintLayout?>(R.id.userAvatarLayout))
            show(findViewById<TextView?>(R.id.nicknameTv))
            // While noIntimacy stays set, every later bindPage keeps isOnlineTv2 in step with
            // the online state.
            noIntimacy = true
            // Reads online from the last non-null bindPage. Before any such bind it is false, so
            // the badge stays hidden.
            setVisible(
                findViewById<RoundTextView?>(R.id.isOnlineTv2),
                online
            )
        }
    }

    /**
     * 应用主题色到公告卡片
     */
    fun refreshNoticeStyle() {

        var colorRes = getColor(R.color.main_color)
        // The checks run in order, orange first, then red, then dark, so the first match wins;
        // main_color remains only when none match.
        colorRes = if (ThemeUtil.isOrangeTheme()) {
            getColor(R.color.color_FD6811)
        } else if (ThemeUtil.isThemeRed()) {
            getColor(R.color.color_FF1D1C)
        } else if (ThemeUtil.isThemeDark()) {
            getColor(R.color.color_282828)
        } else {
            colorRes
        }

        findViewById<TextView?>(R.id.noticeContentTv)?.setTextColor(
            colorRes
        )
        val noticeCardColor = ChatUiHelper.chatBgColorHex
        val layout = findViewById<LinearLayout?>(R.id.noticeLayout)
        // A non-empty chatBgColorHex is parsed for the card background; otherwise main_color_t20
        // is used.
        if (StringUtils.isNotEmpty(noticeCardColor)) {
            layout?.setBackgroundColor(
                ActivityUtils.parseColorSafe(noticeCardColor)
                )
        } else {
            layout?.setBackgroundColor(
                getColor(R.color.main_color_t20)
            )
        }
        // The extra notice text gets a fixed color that does not depend on the theme checks above.
        findViewById<TextView?>(R.id.noticeContentExtraTv)?.setTextColor(
            getColor(R.color.color_FF9502)
        )
    }

    /**
     * 设置亲密度相关信息（文字 + 图标）
     */
    fun bindIntimacyInfo(data: TLDCImPageInfo?) {
        if (data != null) {
            setText(findViewById<TextView?>(R.id.intimacyTv), "${data.r}℃")
            // Only the guard icon is ever set here; when guardLogo is false, intimacyIv keeps
            // whatever image it already has.
            if (data.guardLogo) {
                findViewById<ImageView?>(R.id.intimacyIv)?.setImageResource(R.mipmap.laiyuecom_chat_ic_intimacy_guard)
            }
        }
    }

    /**
     * 切换为浅色返回/更多图标和白色昵称
     */
    fun applyLightStyle() {
        // Swaps three views to the light look; no method in this class restores the earlier icons
        // or color.
        findViewById<ImageView?>(R.id.backIv)?.setImageResource(R.mipmap.laiyuecom_lib_persona_home_back)
        findViewById<ImageView?>(R.id.moreIv)?.setImageResource(R.mipmap.laiyuecom_lib_chat_page_more_icon3)
        findViewById<TextView?>(R.id.nicknameTv)?.setTextColor(Color.WHITE)
    }

    /**
     * 设置背景图
     */
    fun setBackgroundBitmap(bitmap: Bitmap?) {
        // A null bitmap leaves the current background image unchanged.
        if (bitmap != null) {
            findViewById<ImageView?>(R.id.backgroundIv)?.setImageBitmap(bitmap)
        }
    }

    /**
     * Replaces any earlier handler, since only one is held.
     */
    fun setOnIChatHandle(oIChatHandle: ChatPanelListener) {
        this.chatHandle = oIChatHandle
    }

    /**
     * Written only by bindPage and read only by the else branch of bindIntimacyLevel.
     */
    private var online = false
}
