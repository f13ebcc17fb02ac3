/*
 * Collects chat-screen helpers in one object: it opens single and family chat pages, reads gift,
 * icon and custom data out of IM messages, binds avatars, tag icons and income labels onto views,
 * and maps levels and counts to icons, colors and gradients. Page choices go through the activity
 * stack: the top activity supplies the start context and the page info, and the open-page helpers
 * finish older chat or stale pages before starting a new one. Per-message state is kept in the
 * message's local custom data, written by saveCustomInfo and read back first by parseCustomInfo.
 * Tag icons share a bitmap cache keyed by URL, filled by BitmapLoadCallback after a load and read
 * by bindTagView before any new load. Animators, disposables and dialogs can be registered with
 * the top page when it is a PageHost.
 */
package app.chat2

import ui.dialog.CommonDialog
import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.common.AsyncExecutor
import be.ImageLoadCallback2
import app.media.ImageLoader
import app.common.StringUtils
import app.common.ViewUtils
import com.blankj.utilcode.util.ActivityUtils
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.base.PageHost
import com.jaltavel.baselibrary.bean.TLDCChatGiftMsg
import com.jaltavel.baselibrary.bean.TLDCFamilyMentionInfo
import com.jaltavel.baselibrary.bean.TLDCGift
import com.jaltavel.baselibrary.bean.TLDCGiftMsg
import com.jaltavel.baselibrary.bean.TLDCIconCfgItem
import com.jaltavel.baselibrary.bean.TLDCImPageInfo
import com.jaltavel.baselibrary.bean.TLDCIntimacyBean
import com.jaltavel.baselibrary.view.AvatarView
import com.jaltavel.baselibrary.view.round.RoundConstraintLayout
import com.jaltavel.baselibrary.view.round.RoundFrameLayout
import com.jaltavel.baselibrary.view.round.RoundLinearLayout
import com.jaltavel.baselibrary.view.round.RoundRelativeLayout
import com.jaltavel.baselibrary.view.round.RoundTextView
import app.chat.message.ChatDecorResolver
import java.util.regex.Pattern
import message.Base64Decoder
import app.media.ActivityHolder
import app.media.AnalyticsHelper
import app.media.AppConstants
import app.media.AppContext
import app.media.ActivityUtils as AppUtils
import app.media.AvatarBackgroundRes
import app.media.AvatarHelper
import app.media.ChannelConfig2
import app.media.DrawableHelper
import app.media.GsonHelper
import app.media.SpanBuilder
import app.media.ToastUtil
import app.media.AppConfig
import org.json.JSONObject
import theme.ThemeUtil
import theme.UiStyle
import com.jaltavel.baselibrary.view.round.RoundDelegate
import io.reactivex.disposables.Disposable
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLCFMsgCustomInfoBean
import zyxd.fish.chat.ui.FamilyChatActivity
import zyxd.fish.chat.ui.SingleChatActivity

object ChatUiHelper {

    /**
     * Prefers the utility library's top activity and falls back to ActivityHolder; null only when
     * neither knows one.
     */
    val topActivity: Activity?
        get() = ActivityUtils.getTopActivity() ?: ActivityHolder.getTopActivity()

    /**
     * The first matching theme check wins, so a theme that passes two checks gets the earlier
     * color; with no match the result is an empty string, which is not a parseable color.
     */
    val chatBgColorHex: String
        get() = when {
            ThemeUtil.isLxyh() -> "#266448FC"
            ThemeUtil.isPurpleTheme() || ThemeUtil.isUi12AltStyle() || ThemeUtil.isOrangeTheme() -> "#FFEAED"
            ThemeUtil.isLightPurpleTheme() -> "#F8F5FF"
            ThemeUtil.isUi11() || ThemeUtil.isBrightGradientSkin() -> "#FFF8DE"
            else -> ""
        }

    /**
     * Each listed style maps to its own top background; any style not listed gets the tccl2
     * background.
     */
    val bgResourceForTheme: Int
        get() = when (ChannelConfig2.uiStyle) {
            UiStyle.UI_HXL, UiStyle.UI_FJCL, UiStyle.UI_AXY, UiStyle.UI_FJJY -> R.mipmap.laiyuecom_bg_ui_chat_top
            UiStyle.UI_FJSL, UiStyle.UI_SPYL -> R.mipmap.laiyuecom_bg_common_fjsl
            UiStyle.UI_MEIAI, UiStyle.UI_MY -> R.mipmap.laiyuecom_bg_ui11_home_top
            UiStyle.UI_LELE -> R.mipmap.laiyuecom_bg_common_lele
            else -> R.mipmap.laiyuecom_bg_common_tccl2
        }

    /**
     * Falls back to the delegate context when no activity is on top, so callers that start pages
     * from here must add FLAG_ACTIVITY_NEW_TASK in that case.
     */
    val currentContext: Context
        get() = ActivityUtils.getTopActivity() ?: AppContext.getContextDelegate()

    /**
     * Null unless the current context is a SingleChatActivity, so it reads the page info of the
     * chat page on top and never of one lower in the stack.
     */
    val singleChatPageInfo: TLDCImPageInfo?
        get() {
            val provider = currentContext
            return if (provider is SingleChatActivity) provider.imPageInfo else null
        }

    /**
     * Returns null when the custom data does not parse as JSON or has no "body" object; with a
     * body but no "icon" key, optString yields an empty string rather than null.
     */
    fun getMessageIconUrl(message: V2TIMMessage?): String? {
        try {
            val body = JSONObject(
                Base64Decoder.getCustomData(message)
            ).optJSONObject("body")
            return body?.optString("icon")
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Null input, a parse failure and a wrapper without data all end in null, so callers need only
     * one null check.
     */
    fun parseGiftMsgJson(json: String?): TLDCGiftMsg? {
        if (json != null) {
            try {
                return GsonHelper.fromJson3(json, TLDCChatGiftMsg::class.java).data
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Pulls the "videoGift" part out of the message's custom data and parses it like any gift
     * message; every failure is caught and turns into null.
     */
    fun V2TIMMessage?.parseVideoGiftMsg(): TLDCGiftMsg? {
        try {
            return parseGiftMsgJson(
                AppUtils.getGiftJsonValue(
                    Base64Decoder.getCustomData(this),
                    "videoGift"
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Call messages (msgType 5) read only the call bean. Other messages prefer the local bean's
     * value and fall back to the custom info only when that is not positive: local 0 and custom 12
     * gives 12, local 8 and custom 12 gives 8.
     */
    fun getMessageIntimacy(bean: TLCFMsgBean?): Long {
        if (bean?.msgType == 5) {
            return bean.iMCallBean?.intimacy ?: 0L
        }
        var intimacy = bean?.iMMsgLocalBean?.intimacy ?: 0L
        if (intimacy > 0) {
            return intimacy
        }
        intimacy = bean?.msgCustomInfoBean?.intimacy ?: 0L
        return intimacy
    }

    fun openSingleChat(
        otherUserId: Long,
        avatar: String? = null,
        sweetSpace: Boolean = false,
        showGiftDialog: Boolean = false,
        defaultGift: Long = 0
    ) {
        // A zero id opens nothing. The existing single chat page is finished first, so starting a
        // chat replaces it rather than stacking a second one.
        if (otherUserId == 0L) return
        closeActivity("SingleChatActivity")
        AnalyticsHelper.trackEventWithMap("CLICK_NEWS_LIST", AnalyticsHelper.getUserParams())
        val provider = currentContext
        val intent = Intent(provider, SingleChatActivity::class.java)
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, which is
        // the case when currentContext fell back to the app context.
        if (provider !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.putExtra("chat_user_id", otherUserId)
        intent.putExtra("chat_user_avatar", avatar)
        intent.putExtra("chat_user_show_gift_dialog", showGiftDialog)
        intent.putExtra("chat_show_sweet_space", sweetSpace)
        intent.putExtra("chat_default_gift", defaultGift)
        provider.startActivity(intent)
        // chatUid is set only after the start call, and only when an id was given.
        AppConstants.chatUid = otherUserId.toString()
    }

    /**
     * Opens the chat with no sweet space and no gift dialog.
     */
    fun openSingleChat(userId: Long, avatar: String? = null) {
        openSingleChat(userId, avatar, false)
    }

    /**
     * Opens the chat with the gift dialog shown and the given gift preselected.
     */
    fun openSingleChat(userId: Long, avatar: String? = null, defaultGift: Long = 0L) {
        openSingleChat(userId, avatar, false, true, defaultGift)
    }

    /**
     * Progress inside the current level in percent. Example: configs with intimacy 0, 100, 300,
     * 600, level 2 and intimacy 450 give current 300 and next 600, so (450 - 300) / (600 - 300) *
     * 100 = 50. With no entry for the next level the result is 0, and anything above 100 is cut to
     * 100.
     */
    fun getIntimacyProgress(bean: TLDCIntimacyBean?): Float {
        if (bean == null) {
            return 0f
        }
        var progress = 0f
        val nextIntimacy = bean.intimacyConfigList?.getOrNull(bean.intimacyLevel + 1)?.intimacy ?: 0
        val currentIntimacy = bean.intimacyConfigList?.getOrNull(bean.intimacyLevel)?.intimacy ?: 0
        if (nextIntimacy > 0) {
            progress = (bean.intimacy.toFloat() - currentIntimacy) / (nextIntimacy - currentIntimacy) * 100.0f
        }
        return if (progress > 100.0f) 100.0f else progress
    }

    /**
     * Levels go in pairs. Levels 1 to 12 give one color twice, a flat fill; levels 13 to 20 give
     * two different stops; any other level, 0 included, gives a pair of zeros.
     */
    fun getGradientColors(level: Int): IntArray {
        return when (level) {
            1, 2 -> {
                val parseColor = Color.parseColor("#F9D9C3")
                intArrayOf(parseColor, parseColor)
            }
            3, 4 -> {
                val parseColor = Color.parseColor("#FFE6C9")
                intArrayOf(parseColor, parseColor)
            }
            5, 6 -> {
                val parseColor = Color.parseColor("#FFEBC9")
                intArrayOf(parseColor, parseColor)
            }
            7, 8 -> {
                val parseColor = Color.parseColor("#E3FAFA")
                intArrayOf(parseColor, parseColor)
            }
            9, 10 -> {
                val parseColor = Color.parseColor("#D1E9FB")
                intArrayOf(parseColor, parseColor)
            }
            11, 12 -> {
                val parseColor = Color.parseColor("#E7ECFF")
                intArrayOf(parseColor, parseColor)
            }
            13, 14 -> intArrayOf(Color.parseColor("#FFEDB4"), Color.parseColor("#FFE3BD"))
            15, 16 -> intArrayOf(Color.parseColor("#FFE7B4"), Color.parseColor("#FFE2D1"))
            17, 18 -> intArrayOf(Color.parseColor("#FFCEC0"), Color.parseColor("#FFE6C2"))
            19, 20 -> intArrayOf(Color.parseColor("#FFE1E1"), Color.parseColor("#FFFBBB"))
            else -> intArrayOf(0, 0)
        }
    }

    @JvmStatic
    fun hasFamilyChatActivity(): Boolean {
        // Matches by substring of the class name, so any activity whose name contains
        // FamilyChatActivity counts.
        return ActivityUtils.getActivityList()
            ?.firstOrNull { it?.localClassName?.contains("FamilyChatActivity") == true } != null
    }

    @JvmStatic
    fun openFamilyChat(
        groupId: Long,
        mgInfo: String? = null,
        showGiftDialog: Boolean = false,
        defaultGift: Long = 0,
        userId: Long = 0L
    ) {
        if (groupId == 0L) return
        // Nothing opens while canRunAction1 refuses, so quick repeated calls start at most one
        // page.
        if (!AppUtils.canRunAction1(1000)) return
        // Only does anything when a MyWebPage is in the stack; then every page except the chat,
        // main and call pages is finished first.
        closeStaleActivitiesIfWebPage()
        // Asking again for the group already shown on top is a no-op, which keeps the current page
        // and its state.
        if (ActivityUtils.getTopActivity() is FamilyChatActivity && AppConstants.familyChatGroupId == groupId) return
        // Only the first FamilyChatActivity found is finished, so one family chat page is replaced
        // by the new one.
        ActivityUtils.getActivityList()
            .firstOrNull { it.localClassName.contains("FamilyChatActivity") }
            ?.finish()
        // Stored before the start, so that the check above sees this group on the next call once
        // the new page is on top.
        AppConstants.familyChatGroupId = groupId
        val provider = currentContext
        val intent = Intent(provider, FamilyChatActivity::class.java)
        if (provider !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.putExtra("chat_group_id_tx", mgInfo)
        intent.putExtra("chat_group_id", groupId)
        intent.putExtra("chat_user_show_gift_dialog", showGiftDialog)
        intent.putExtra("chat_user_user_id", userId)
        intent.putExtra("chat_default_gift", defaultGift)
        provider.startActivity(intent)
    }

    @JvmStatic
    fun openFamilyChat(groupId: Long, mgInfo: String?) {
        // Opens the family chat with no gift dialog, no default gift and no user id.
        openFamilyChat(groupId, mgInfo, false, 0)
    }

    fun showFamilyNoticeDialog(notice: String?) {
        // Does nothing unless the top page is a BaseSimpleActivity, since the dialog has to be
        // registered with that page.
        val activity = ActivityUtils.getTopActivity() as? BaseSimpleActivity ?: return
        // An empty notice shows a toast and no dialog.
        if (StringUtils.isEmpty(notice)) {
            ToastUtil.showMessage("家族公告未设置")
            return
        }
        val dialog = CommonDialog.CommonDialogBuilder(activity, R.style.theme_dialog)
            .setContentLayout(R.layout.laiyuecom_dialog_chat_family_notice)
            .setCancelable(false)
            .applyDefaultStyle()
            .build()
        dialog.setText(R.id.rateTv, notice)
        // The dialog is registered with the page and unregistered on close. It is not cancelable,
        // so the close icon is its only way out.
        activity.addDialog(dialog)
        dialog.setClickListener(R.id.closeIv) {
            activity.removeDialog(dialog)
            dialog.dismiss()
        }
        dialog.show()
    }

    /** Hands a message that arrived during a call to the call page (its in-call chat listens on the bus). */
    fun handleCallMessage(msg: V2TIMMessage) {
        org.greenrobot.eventbus.EventBus.getDefault().post(msg)
    }

    /**
     * Marks the message as clicked and stores the bean back as local custom data; with no bean
     * given it first parses the message's own data, so fields already stored are kept.
     */
    fun saveCustomInfo(msg: V2TIMMessage?, info: TLCFMsgCustomInfoBean? = null) {
        if (msg == null) {
            return
        }
        val bean = info ?: parseCustomInfo(msg)
        bean.setClick(true)
        msg.localCustomData = GsonHelper.toJsonMaybeNulls(bean)
    }

    @JvmStatic
    fun parseCustomInfo(msg: V2TIMMessage): TLCFMsgCustomInfoBean {
        var customData = msg.localCustomData
        if (TextUtils.isEmpty(customData)) {
            customData = msg.cloudCustomData
        }
        if (!TextUtils.isEmpty(customData)) {
            try {
                return GsonHelper.fromJson3(
                    customData,
                    TLCFMsgCustomInfoBean::class.java
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        return TLCFMsgCustomInfoBean()
    }

    @JvmStatic
    fun parseCustomInfoJson(json: String): TLCFMsgCustomInfoBean? {
        if (!TextUtils.isEmpty(json)) {
            try {
                return GsonHelper.fromJson3(
                    json,
                    TLCFMsgCustomInfoBean::class.java
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                return null
            }
        }
        return null
    }

    @SuppressLint("SetTextI18n")
    fun bindIncomeAndRefund(
        imBean: TLCFMsgBean,
        tvBtn: TextView?,
        tvBtn2: RoundTextView? = null,
        isExpired: Boolean = false
    ) {
        // The income label is hidden up front, so it shows only when the checks below pass; any
        // exception also leaves it hidden.
        ViewUtils.hide(tvBtn)
        val bean = imBean.msgCustomInfoBean
        val message = imBean.imMessage
        try {
            // Nothing is bound for messages without positive income; tvBtn2 keeps whatever state
            // it had.
            if (bean.income > 0) {
                val awayMsg = imBean.msgType == 7
                val receivedAwayMsg = !message.isSelf && awayMsg
                val showVer = bean.showVer == 1
                val receivedShowVer = !message.isSelf && showVer
                val payUser = bean.isPayUser
                // The income label shows for a pay user when AppConfig.mSex2 is 0, or for any
                // received message of type 7.
                if ((payUser && AppConfig.mSex2 == 0) || receivedAwayMsg) {
                    tvBtn?.text = "钻石+" + bean.income
                    ViewUtils.show(tvBtn)
                }
                // The refund line needs both a nonzero timeout and a positive c. A pay user
                // without showVer, or a received message with showVer, gets plain text with c in
                // it; everyone else gets a sentence whose account part is a clickable link that
                // opens the recharge page.
                if (bean.timeout != 0L && bean.c > 0L) {
                    if ((payUser && !showVer) || receivedShowVer) {
                        tvBtn2?.text =
                            "您没有及时回复对方的消息，" + bean.c + "金币已被退回"
                    } else {
                        val color = ViewUtils.getColor(R.color.color_FF9500)
                        val span = RechargeLinkSpan(color)
                        val builder = SpanBuilder.buildClickableSpan(
                            "对方未及时回复消息，金币已退还至您的账户。",
                            "您的账户",
                            color,
                            span
                        )
                        // LinkMovementMethod is what lets the ClickableSpan receive taps inside
                        // the TextView.
                        tvBtn2?.movementMethod = LinkMovementMethod.getInstance()
                        tvBtn2?.text = builder
                    }
                }
                // A live message shows the normal diamond and hides tvBtn2 even when refund text
                // was set just above; an expired or timed-out one shows the grey diamond and shows
                // tvBtn2 only when c is positive.
                if (!isExpired && !bean.isOutTime) {
                    DrawableHelper.setDrawable(tvBtn, R.mipmap.laiyuecom_lib_diamond_icon_small)
                    if (tvBtn2 != null) {
                        ViewUtils.hide(tvBtn2)
                    }
                } else {
                    DrawableHelper.setDrawable(tvBtn, R.mipmap.laiyuecom_message_icon_diamond_hui)
                    // In dark mode the refund line gets light text and a dark translucent fill,
                    // which works only when tvBtn2 is one of the round views getRoundDelegate
                    // knows.
                    if (ThemeUtil.isDarkMode()) {
                        tvBtn2?.setTextColor(ViewUtils.getColor(R.color.color_C7C7CC))
                        getRoundDelegate(tvBtn2)?.setSolidColor(
                            ViewUtils.getColor(R.color.translucent_black_60)
                        )
                    }
                    if (tvBtn2 != null) {
                        ViewUtils.setVisible(tvBtn2, bean.c > 0L)
                    }
                }
            }
        } catch (e2: Exception) {
            e2.printStackTrace()
        }
    }

    /**
     * Returns early when the view or the tag is missing, so nothing on the view is changed in that
     * case.
     */
    fun bindTagView(
        view: View?,
        tag: TLDCIconCfgItem?,
        textSize: Float = 16f,
        clickListener: View.OnClickListener? = null
    ) {
        if (view == null || tag == null) {
            return
        }
        view.findViewById<FrameLayout>(R.id.tagListLayout).setOnClickListener(clickListener)
        val ivTagList = view.findViewById<ImageView>(R.id.tagListIv)
        val textView = view.findViewById<TextView>(R.id.tagListTv)
        val layoutParams = textView.layoutParams as? FrameLayout.LayoutParams
        var content = tag.content
        // Type 1 and type 3 get their own placement, every other type centers the text with no
        // padding. Type 3 also gets a minimum width, a right margin that grows for text sizes
        // above 14 and content cut by StringUtils.truncate to 3.
        when (tag.type) {
            1 -> {
                layoutParams?.gravity = 16
                textView.setPadding(ViewUtils.dp(15), 0, ViewUtils.dp(7), 0)
            }
            3 -> {
                textView.setMinWidth(ViewUtils.dp(31))
                textView.setGravity(17)
                layoutParams?.gravity = 8388629
                layoutParams?.setMarginEnd(if (textSize > 14f) ViewUtils.dp(46) else ViewUtils.dp(42))
                content = StringUtils.truncate(content, 3)
            }
            else -> {
                layoutParams?.gravity = 17
                textView.setPadding(0, 0, 0, 0)
            }
        }
        ViewUtils.setText(textView, content)
        textView.setTextColor(AppUtils.parseColorSafe(tag.color))
        val url = StringUtils.orEmpty(tag.url)
        // A cached bitmap is applied at once and the load is skipped; on a miss,
        // BitmapLoadCallback stores the loaded bitmap under the same URL, so later binds of that
        // tag hit the cache.
        BitmapCache.cache[url]?.let { bitmap ->
            BitmapCache.applyBitmap(bitmap, ivTagList, textSize)
            return
        }
        ImageLoader.loadBitmap(view.context, url, BitmapLoadCallback(ivTagList, textSize, url))
    }

    fun bindAvatarView(
        avatarView: AvatarView?,
        viewHead: ImageView?,
        viewHeadCartoon: SVGAImageView?,
        item: V2TIMMessage,
        mentionKey: String?,
        customInfoBean: TLCFMsgCustomInfoBean?,
        enableFamilyChat: Boolean = false,
        isGoldTheme: Boolean = false
    ) {
        // Both casts are null unless the avatar view sits in that kind of chat page, and all page
        // info used below is then null too.
        val singleChat = avatarView?.context as? SingleChatActivity
        val familyChat = avatarView?.context as? FamilyChatActivity
        var headCover = singleChat?.imPageInfo?.headboxB
        val imPageInfo = singleChat?.imPageInfo
        val gold = isGoldTheme || ThemeUtil.isUi8()
        if (item.isSelf) {
            headCover = imPageInfo?.headboxA
            // Picks between the message's face URL and AppConfig.mAvatar2 depending on whether
            // mAvatar2 is empty.
            val faceUrl = AsyncExecutor.choose(
                StringUtils.isEmpty(AppConfig.mAvatar2),
                item.faceUrl,
                AppConfig.mAvatar2
            )
            avatarView?.showAvatar(faceUrl, imPageInfo?.userCoverIcon, 3f, gold)
        } else {
            // The page's z value is used for the other user when it is not empty; otherwise the
            // message's own face URL is used.
            var url = imPageInfo?.z
            if (StringUtils.isEmpty(url)) {
                url = item.faceUrl
            }
            // Group messages get a background chosen by the sender's sex, 0 when unknown;
            // one-to-one messages get the tag avatar instead.
            if (!TextUtils.isEmpty(item.groupID)) {
                avatarView?.showAvatarWithBackground(
                    url,
                    3f,
                    AvatarBackgroundRes.getAvatarBackgroundRes(customInfoBean?.sex ?: 0),
                    gold
                )
            } else {
                avatarView?.bindTagAvatar(url, imPageInfo?.tagUserCoverIcon, 3f)
            }
            // The long-press mention is set only on other users' avatars, and only when the caller
            // enables family chat.
            if (enableFamilyChat) {
                avatarView?.setOnLongClickListener(View.OnLongClickListener {
                    onMentionClick(familyChat, mentionKey, item, it)
                })
            }
        }
        // A head box from the message's custom info overrides the one from the page info.
        if (StringUtils.isNotEmpty(customInfoBean?.headbox)) {
            headCover = customInfoBean?.headbox
        }
        // "default" means no frame URL. The frame URL choice checks isGoldTheme alone, while the
        // avatar calls above use gold, which also covers ThemeUtil.isUi8().
        var coverUrl = if (TextUtils.equals("default", headCover)) {
            null
        } else if (isGoldTheme) {
            AppUtils.getFrameUrlByC(headCover)
        } else {
            AppUtils.getFrameUrlByA(headCover)
        }
        // Without a frame URL, a local resource chosen from the head box and guardNum is set as
        // background when there is one, and the remote cover is never shown.
        if (TextUtils.isEmpty(coverUrl)) {
            val resId = ChatDecorResolver.getHeadIconRes(headCover, imPageInfo?.guardNum ?: 0)
            if (resId != 0) {
                viewHead?.setBackgroundResource(resId)
            }
            return
        }
        AvatarHelper.showCover(StringUtils.orEmpty(coverUrl), viewHead, viewHeadCartoon)
    }

    /**
     * Always returns true, so the long press counts as handled; with no family chat page it does
     * nothing else.
     */
    private fun onMentionClick(
        activity: FamilyChatActivity?,
        mentionKey: String?,
        msg: V2TIMMessage,
        clickView: View?
    ): Boolean {
        activity?.onAtUserObject(
            TLDCFamilyMentionInfo(StringUtils.orEmpty(mentionKey), msg.nickName),
            true
        )
        return true
    }

    /**
     * A special pair always gets the lv_6 icon. Otherwise levels go in pairs from 3 upward, level
     * 2 has its own icon, and 0, 1, negative values and levels above 10 all get lv_1.
     */
    fun getIntimacyLevelIcon(level: Int, isSpecial: Boolean): Int {
        return if (isSpecial) {
            R.drawable.laiyuecom_chat_intimacy_lv_6
        } else {
            when (level) {
                2 -> R.drawable.laiyuecom_chat_intimacy_lv_2
                3, 4 -> R.drawable.laiyuecom_chat_intimacy_lv_3
                5, 6 -> R.drawable.laiyuecom_chat_intimacy_lv_4
                7, 8 -> R.drawable.laiyuecom_chat_intimacy_lv_5
                9, 10 -> R.drawable.laiyuecom_chat_intimacy_lv_6
                else -> R.drawable.laiyuecom_chat_intimacy_lv_1
            }
        }
    }

    /**
     * Type 1 uses one palette and any other type the second. Level 0 is grey, levels 10 and up go
     * by tens with 60 and above sharing one color, and levels 1 to 9 and negatives fall to the
     * last branch. Example: level 25 with type 1 gives color_7667FF.
     */
    fun getIntimacyNameColor(level: Int, type: Int): Int {
        return if (type == 1) {
            when {
                level == 0 -> R.color.color_A6A4A4
                level in 10..19 -> R.color.color_4A76EE
                level in 20..29 -> R.color.color_7667FF
                level in 30..39 -> R.color.color_AA39FF
                level in 40..49 -> R.color.color_C11CFF
                level in 50..59 -> R.color.color_F344D7
                level >= 60 -> R.color.color_FF40A7
                else -> R.color.color_3280E0
            }
        } else when {
            level == 0 -> R.color.color_A6A4A4
            level in 10..19 -> R.color.color_4DA2EE
            level in 20..29 -> R.color.color_F79134
            level in 30..39 -> R.color.color_FF7D2A
            level in 40..49 -> R.color.color_FF597A
            level in 50..59 -> R.color.color_FA30A6
            level >= 60 -> R.color.color_9800FF
            else -> R.color.color_60AF61
        }
    }

    /**
     * Here type 0 picks the first palette and any other type the second. Most entries hold two
     * colors, but level 60 and above with a nonzero type returns three, so callers must accept
     * arrays longer than two.
     */
    fun getIntimacyGradient(level: Int, type: Int): IntArray {
        return if (type == 0) {
            when {
                level == 0 -> {
                    val color = ViewUtils.getColor(R.color.color_E5E5EA)
                    intArrayOf(color, color)
                }
                level in 10..19 -> {
                    val color = ViewUtils.getColor(R.color.color_DFF3FE)
                    intArrayOf(color, color)
                }
                level in 20..29 -> {
                    val color = ViewUtils.getColor(R.color.color_FFEFD5)
                    intArrayOf(color, color)
                }
                level in 30..39 -> {
                    val color = ViewUtils.getColor(R.color.color_FEECDF)
                    intArrayOf(color, color)
                }
                level in 40..49 -> intArrayOf(
                    ViewUtils.getColor(R.color.color_FEDFDF),
                    ViewUtils.getColor(R.color.color_FFBED3)
                )
                level in 50..59 -> intArrayOf(
                    ViewUtils.getColor(R.color.color_F7C1FB),
                    ViewUtils.getColor(R.color.color_F5DFFE)
                )
                level >= 60 -> intArrayOf(
                    ViewUtils.getColor(R.color.color_FFBDFF),
                    ViewUtils.getColor(R.color.color_E5DFFE)
                )
                else -> {
                    val color = ViewUtils.getColor(R.color.color_DFFEE4)
                    intArrayOf(color, color)
                }
            }
        } else {
            when {
                level == 0 -> {
                    val color = ViewUtils.getColor(R.color.color_E5E5EA)
                    intArrayOf(color, color)
                }
                level in 10..19 -> {
                    val color = ViewUtils.getColor(R.color.color_DFEAFE)
                    intArrayOf(color, color)
                }
                level in 20..29 -> {
                    val color = ViewUtils.getColor(R.color.color_E5DFFE)
                    intArrayOf(color, color)
                }
                level in 30..39 -> {
                    val color = ViewUtils.getColor(R.color.color_EFDFFE)
                    intArrayOf(color, color)
                }
                level in 40..49 -> intArrayOf(
                    ViewUtils.getColor(R.color.color_D9C8FF),
                    ViewUtils.getColor(R.color.color_FADFFE)
                )
                level in 50..59 -> intArrayOf(
                    ViewUtils.getColor(R.color.color_F0CAFF),
                    ViewUtils.getColor(R.color.color_FFDCFD)
                )
                level >= 60 -> intArrayOf(
                    ViewUtils.getColor(R.color.color_FFC6E4),
                    ViewUtils.getColor(R.color.color_FFCBF8),
                    ViewUtils.getColor(R.color.color_EEDFFE)
                )
                else -> {
                    val color10 = ViewUtils.getColor(R.color.color_DFF0FE)
                    intArrayOf(color10, color10)
                }
            }
        }
    }

    /**
     * giftDice 0 picks the treasure icons, any other value the charm icons. Both use the same
     * bands: 0, 1 to 9 (with negatives), then tens up to 60 and above. Example: count 34 gives
     * min_4.
     */
    fun getTreasureIcon(count: Int, giftDice: Int): Int {
        return if (giftDice == 0) {
            when {
                count == 0 -> R.mipmap.laiyuecom_app_ic_treasure_min_0
                count in 10..19 -> R.mipmap.laiyuecom_app_ic_treasure_min_2
                count in 20..29 -> R.mipmap.laiyuecom_app_ic_treasure_min_3
                count in 30..39 -> R.mipmap.laiyuecom_app_ic_treasure_min_4
                count in 40..49 -> R.mipmap.laiyuecom_app_ic_treasure_min_5
                count in 50..59 -> R.mipmap.laiyuecom_app_ic_treasure_min_6
                count >= 60 -> R.mipmap.laiyuecom_app_ic_treasure_min_7
                else -> R.mipmap.laiyuecom_app_ic_treasure_min_1
            }
        } else when {
            count == 0 -> R.mipmap.laiyuecom_app_ic_charm_min_0
            count in 10..19 -> R.mipmap.laiyuecom_app_ic_charm_min_2
            count in 20..29 -> R.mipmap.laiyuecom_app_ic_charm_min_3
            count in 30..39 -> R.mipmap.laiyuecom_app_ic_charm_min_4
            count in 40..49 -> R.mipmap.laiyuecom_app_ic_charm_min_5
            count in 50..59 -> R.mipmap.laiyuecom_app_ic_charm_min_6
            count >= 60 -> R.mipmap.laiyuecom_app_ic_charm_min_7
            else -> R.mipmap.laiyuecom_app_ic_charm_min_1
        }
    }

    /**
     * Counts of 50 or more get a highlight; below that the color is transparent.
     */
    fun getHighlightColor(count: Int): Int {
        return if (count >= 50) R.color.color_FFF19D else R.color.transparent
    }

    /**
     * Levels go in pairs from 1 to 20; anything else returns 0, which callers must treat as no
     * icon.
     */
    fun getFamilyLevelIcon(level: Int): Int {
        return when (level) {
            1, 2 -> R.mipmap.laiyuecom_app_ic_family_lv1
            3, 4 -> R.mipmap.laiyuecom_app_ic_family_lv2
            5, 6 -> R.mipmap.laiyuecom_app_ic_family_lv3
            7, 8 -> R.mipmap.laiyuecom_app_ic_family_lv4
            9, 10 -> R.mipmap.laiyuecom_app_ic_family_lv5
            11, 12 -> R.mipmap.laiyuecom_app_ic_family_lv6
            13, 14 -> R.mipmap.laiyuecom_app_ic_family_lv7
            15, 16 -> R.mipmap.laiyuecom_app_ic_family_lv8
            17, 18 -> R.mipmap.laiyuecom_app_ic_family_lv9
            19, 20 -> R.mipmap.laiyuecom_app_ic_family_lv10
            else -> 0
        }
    }

    /**
     * Levels 1 to 11 have their own colors; 0, negative levels and 12 and above all get
     * color_DF3421.
     */
    fun getFamilyLevelColor(level: Int): Int {
        return when (level) {
            1, 2, 3, 4, 5 -> R.color.color_93522D
            6, 7 -> R.color.color_5A8172
            8, 9 -> R.color.color_014C5B
            10, 11 -> R.color.color_0F1865
            else -> R.color.color_DF3421
        }
    }

    // "a:b" -> a * b; 0 when the text is not two parts
    fun parseIntimacyProduct(price: String): Int {
        if (!TextUtils.isEmpty(price) && price.contains(":")) {
            // Trailing empty parts are dropped, so "3:5:" still gives 15 while "3:" is left with
            // one part and gives 0.
            val array = Regex(":").split(price, 0)
                .dropLastWhile { StringUtils.isEmpty(it) }
                .toTypedArray()
            if (array.size == 2) {
                return AppUtils.parseIntOrZeroSafe(array[0]) * AppUtils.parseIntOrZeroSafe(array[1])
            }
        }
        return 0
    }

    /**
     * Type 1 gets the charm title; any other value gets the wealth title.
     */
    fun getCharmOrWealthTitle(type: Int): String {
        return if (type == 1) "魅力级" else "财富级"
    }

    /**
     * Joins f, a and the suffix; null gift gives null.
     */
    fun buildGiftSvgUrl(gift: TLDCGift?, suffix: String = ".svga"): String? {
        if (gift == null) {
            return null
        }
        try {
            return gift.f + gift.a + suffix
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * An interactive gift's effect URL wins when it is set. Otherwise a giftUrl that already
     * contains the suffix is returned as is, and else the base (giftUrl, or mOssPath2 when giftUrl
     * is empty) plus giftId plus suffix. Example: empty giftUrl, mOssPath2 "P/", giftId 12 gives
     * "P/12.svga".
     */
    fun buildGiftMsgUrl(msg: TLDCGiftMsg?, suffix: String = ".svga"): String? {
        if (msg != null) {
            try {
                val interactiveGift = msg.interactiveGift
                if (interactiveGift != null) {
                    val giftEffectUrl = interactiveGift.giftEffectUrl
                    if (!giftEffectUrl.isNullOrEmpty()) {
                        return giftEffectUrl
                    }
                }
                val ossPath = if (StringUtils.isEmpty(msg.giftUrl)) AppConfig.mOssPath2 else msg.giftUrl
                val url = ossPath + msg.giftId + suffix
                return if (msg.giftUrl.contains(suffix)) msg.giftUrl else url
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Finishes every activity except those whose class names contain the single chat, main, call
     * or answer page names; the match is by substring.
     */
    fun closeStaleActivities() {
        ActivityUtils.getActivityList()
            .forEach { activity ->
                val name = activity.localClassName
                if (name.contains("SingleChatActivity") || name.contains("MainActivity") || name.contains(
                        "ActivityCall"
                    ) || name.contains("AnswerActivity")
                ) {
                    return@forEach
                }
                activity.finish()
            }
    }

    /**
     * Only the first activity whose class name contains the name is finished.
     */
    private fun closeActivity(name: String) {
        ActivityUtils.getActivityList()
            .firstOrNull { it.localClassName.contains(name) }
            ?.finish()
    }

    /**
     * The stale-page cleanup runs only while a MyWebPage is in the stack.
     */
    private fun closeStaleActivitiesIfWebPage() {
        val hasWebPage =
            ActivityUtils.getActivityList()
                .firstOrNull { it.localClassName.contains("MyWebPage") } != null
        if (hasWebPage) {
            closeStaleActivities()
        }
    }

    /** A love story with the user was saved: the story web pages move on (see MyWebPage.onStoryEditSuccessEvent). */
    @Suppress("UNUSED_PARAMETER")
    fun refreshLoveStory(userId: Long) {
        org.greenrobot.eventbus.EventBus.getDefault().post(app.event.StoryEditSuccessEvent())
    }

    /**
     * Turns the view a full 0 to 360 degrees per cycle with a linear interpolator, so the speed
     * stays even; duration is the time for one turn. The animator is returned so the caller can
     * cancel it or hand it to addAnimatorToActivity.
     */
    fun startRotation(view: View?, duration: Long = 10000L): ObjectAnimator? {
        if (view == null) {
            return null
        }
        val objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0.0f, 360.0f)
        objectAnimator.interpolator = LinearInterpolator()
        objectAnimator.repeatCount = -1
        objectAnimator.duration = duration
        objectAnimator.start()
        return objectAnimator
    }

    /** A looping pulse (scale 1 to 1.1 and back) that draws the eye to a view, such as an incoming caller's avatar. */
    fun animateView(view: View?): ObjectAnimator? {
        if (view == null) return null
        // Starting and ending at scale 1 makes each cycle join the next without a jump.
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            android.animation.PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 1f),
            android.animation.PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f, 1f)
        )
        animator.repeatCount = -1
        animator.duration = 1000L
        animator.start()
        return animator
    }

    /** Puts a view back where its layout placed it, undoing any translation. */
    fun resetTranslation(view: View?) {
        view?.translationX = 0f
        view?.translationY = 0f
    }

    /**
     * Moves the view 5 dp up, down and up again; since each cycle ends where it began, repeats
     * join smoothly. The linear interpolator keeps the speed even.
     */
    fun startTranslationShake(view: View?, duration: Long = 3000L): ObjectAnimator? {
        if (view == null) {
            return null
        }
        val dp = ViewUtils.dpFloat(5f)
        val objectAnimator = ObjectAnimator.ofFloat(
            view,
            "TranslationY",
            *floatArrayOf(-dp, dp, -dp)
        )
        objectAnimator.interpolator = LinearInterpolator()
        objectAnimator.repeatCount = -1
        objectAnimator.duration = duration
        objectAnimator.start()
        return objectAnimator
    }

    fun startScalePulse(view: View?, from: Float = 1.0f, to: Float = 1.1f) {
        if (view == null) {
            return
        }
        // The animation is attached to the view and then started from view.animation, so it is the
        // view's current animation.
        val scaleAnimation = ScaleAnimation(
            from, to, from, to, 1, 0.5f, 1, 0.5f
        )
        scaleAnimation.duration = 800L
        // Nothing is returned, so only the view itself holds this animation.
        scaleAnimation.repeatMode = 2
        scaleAnimation.repeatCount = -1
        view.setAnimation(scaleAnimation)
        view.startAnimation(view.animation)
    }

    @JvmStatic
    fun addAnimatorToActivity(animator: Animator?, activity: Activity?) {
        if (activity is PageHost) {
            activity.addAnimator(animator)
        }
    }

    @JvmStatic
    fun addDisposableToActivity(disposable: Disposable?, activity: Activity? = ActivityUtils.getTopActivity()) {
        if (activity is PageHost) {
            activity.addDisposable(disposable)
        }
    }

    @JvmStatic
    fun addDialogToActivity(dialog: Dialog?, activity: Activity? = ActivityUtils.getTopActivity()) {
        if (activity is PageHost) {
            activity.addDialog(dialog)
        }
    }

    /**
     * Load result for a tag icon: a success applies the bitmap and caches it under its URL for
     * later binds, and a failure or null bitmap clears the image.
     */
    class BitmapLoadCallback(
        private val imageView: ImageView?,
        private val iconSize: Float,
        private val url: String
    ) : ImageLoadCallback2() {

        override fun onFail(msg: String) {
            super.onFail(msg)
            if (imageView != null) {
                imageView.setImageResource(0)
            }
        }

        override fun onSuccess(bitmap: Bitmap?) {
            if (bitmap != null) {
                BitmapCache.applyBitmap(bitmap, imageView, iconSize)
                BitmapCache.cache.put(url, bitmap)
            } else if (imageView != null) {
                imageView.setImageResource(0)
            }
        }
    }

    /**
     * Opens the recharge page by class name, built from liveUiPackage, in the context of the
     * tapped view.
     */
    class RechargeLinkSpan(private val linkColor: Int) : ClickableSpan() {

        override fun onClick(widget: View) {
            widget.context?.let {
                val intent = Intent()
                intent.setClassName(it, AvatarBackgroundRes.liveUiPackage + "activity.RechargeActivity")
                it.startActivity(intent)
            }
        }

        /**
         * Drops the underline and paints the link in the given color, so it looks like colored
         * text rather than a standard link.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.color = linkColor
        }
    }

    @JvmStatic
    fun applyEmojiSpans(content: String, sb: SpannableStringBuilder): SpannableStringBuilder {
        // The lazy group stops at the first closing bracket, so "[a][b]" gives two matches; a
        // token with whitespace never matches.
        val matcher = Pattern.compile("\\[(\\S+?)\\]").matcher(content)
        while (matcher.find()) {
            // Tokens with no emoji bitmap stay as plain text. Spans use offsets from content, so
            // sb must hold the same text as content for them to land on the right characters.
            ImageUtils.getEmojiBitmap(ViewUtils.getContext(), matcher.group())
                ?.let { ImageUtils.scaleBitmap(it, 70, 70) }
                ?.let { bitmap ->
                    sb.setSpan(
                        ImageSpan(ViewUtils.getContext(), bitmap),
                        matcher.start(),
                        matcher.end(),
                        17
                    )
                }
        }
        return sb
    }

    fun buildEmojiText(content: String): SpannableStringBuilder {
        // Builds the builder from the same text, which meets the offset rule of applyEmojiSpans.
        return applyEmojiSpans(content, SpannableStringBuilder(content))
    }

    /**
     * Only the five round view types listed have a delegate; any other view, and null, gives null.
     */
    fun getRoundDelegate(view: View?): RoundDelegate? {
        return when (view) {
            is RoundFrameLayout -> view.delegate
            is RoundLinearLayout -> view.delegate
            is RoundRelativeLayout -> view.delegate
            is RoundConstraintLayout -> view.delegate
            is RoundTextView -> view.delegate
            else -> null
        }
    }
}
