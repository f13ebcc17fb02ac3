/*
 * Supplies shared binding helpers for chat message item providers in a BaseItemProvider-based
 * RecyclerView adapter: reply previews, HTML tip text with clickable ranges, accost labels, bubble
 * backgrounds, time headers and a long-press options menu. Subclasses call these helpers from
 * their own binding code. A long press runs bindLongClick, then handleLongPress, then
 * getExtraOptions and buildOptions, then showOptionsPopup, and every chosen option is passed to
 * the GiftMessageListener. Bubble lookups first read page-level settings from a hosting
 * SingleChatActivity through getPageInfo and otherwise use the message's own custom info. Image
 * bubbles come from ImageCache, which downloads them on a miss and applies them asynchronously.
 */
package app.chat

import android.content.DialogInterface
import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.media.ImageLoader
import app.common.StringUtils
import app.common.ViewUtils
import app.common.AsyncExecutor
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCChatResource
import com.jaltavel.baselibrary.bean.TLDCImPageInfo
import com.jaltavel.baselibrary.bean.TLDCTipsHrefListBean
import java.io.File
import java.util.ArrayList
import java.util.Date
import ui.dialog.CommonDialog
import app.chat.im.GiftMessageListener
import app.chat.message.ChatDecorResolver
import app.chatmsg.ChatMsgViewFactory
import app.chat2.ActivityRouter
import app.chat2.BitmapCache
import app.chat2.ChatUiHelper
import app.media.DateUtils
import app.helper.LayoutManagers
import app.media.AppConfig
import app.media.ActivityUtils
import app.media.UiHelper
import app.reply.EmoteReplyRenderer
import app.reply.ImageReplyRenderer
import app.reply.TextReplyViewFactory
import app.reply.UnsupportedReplyRenderer
import app.reply.VoiceReplyViewFactory
import theme.ThemeUtil
import chatui.MessageOptionPopup
import zyxd.fish.chat.R
import zyxd.fish.chat.adapter.TLCFBaseCommonMessageLayout
import zyxd.fish.chat.data.bean.MessageOptionItem
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLCFReplyData
import zyxd.fish.chat.ui.SingleChatActivity
import download.ImageCache
import download.ImageLoadCallback
import task.ImageTask
import drawable.BubbleDrawables
import message.Base64Decoder
import pe.ItemDivider

/**
 * 聊天基础消息 Provider
 */
abstract class BaseMessageProvider : BaseItemProvider<TLCFMsgBean> {

    /**
     * Receives every selected message option, directly or after the recall confirmation dialog;
     * when null, selections are silently dropped.
     */
    val listener: GiftMessageListener?

    constructor(listener: GiftMessageListener? = null) : super() {
        this.listener = listener
    }

    /**
     * Shared holder layout; createMessageLayout expects it to contain messageContentLayout.
     */
    override val layoutId: Int = R.layout.laiyuecom_holder_item_base

    /**
     * Binds nothing here; the concrete message binding is left to subclasses, which use the
     * helpers below.
     */
    override fun convert(helper: BaseViewHolder, item: TLCFMsgBean) {
    }

    /**
     * 获取扩展选项（子类可重写自定义，默认为空列表）
     */
    protected open fun getExtraOptions(item: TLCFMsgBean): List<MessageOptionItem>? {
        // With this default empty list, handleLongPress returns before building any menu, so a
        // subclass must return at least one item for the popup to appear.
        return emptyList()
    }

    /**
     * Returns whether the long press is consumed. It returns true for a negative position (such as
     * RecyclerView.NO_POSITION, -1) so nothing else reacts. It returns false when no extra options
     * exist, and true once the popup has been requested, even if the adapter is null.
     */
    private fun handleLongPress(
        helper: BaseViewHolder,
        view: View,
        item: TLCFMsgBean,
        pos: Int
    ): Boolean {

        if (pos < 0) return true
        val extraOptions = getExtraOptions(item)
        if (extraOptions.isNullOrEmpty()) return false

        val adapter = getAdapter()
        adapter?.let {
            showOptionsPopup(helper, adapter.recyclerView, view, item, buildOptions(item, extraOptions), pos)
        }
        return true
    }

    /**
     * Only messages with status SEND_SUCC or LOCAL_IMPORTED get options; for any other status the
     * result is empty and showOptionsPopup returns without showing anything.
     */
    private fun buildOptions(
        item: TLCFMsgBean,
        extraOptions: List<MessageOptionItem>
    ): List<MessageOptionItem> {

        val imInfo = item.msgCustomInfoBean
        val allOptions = mutableListOf<MessageOptionItem>()

        if (item.imMessage.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC
            || item.imMessage.status == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_IMPORTED
        ) {

            allOptions.addAll(extraOptions)

            // The recall window compares server time with the message timestamp. For example,
            // timestamp 1000 and server time 1100 give an interval of 100, which is under 120, so
            // Recall is offered; at 1120 or later it is not.
            val currentTime = V2TIMManager.getInstance().serverTime
            val interval = currentTime - item.imMessage.timestamp

            // In family chats your own recent messages get Recall, and other members' messages get
            // Report plus Force recall when the role check allows it. In other chats only other
            // people's messages get Report.
            if (item.isFamily) {
                val role = AppConfig.mRole

                if (item.imMessage.isSelf) {
                    if (interval < 120) {
                        //撤回
                        allOptions.add(MessageOptionItem.MessageOptionRecall)
                    }
                } else {
                    // 对方消息：添加举报和强制撤回
                    allOptions.add(MessageOptionItem.MessageOptionReport)
                    if (canForceRecall(role, imInfo.role)) {
                        allOptions.add(MessageOptionItem.MessageOptionForceRecall)
                    }
                }
            } else {
                if (!item.imMessage.isSelf) {
                    allOptions.add(MessageOptionItem.MessageOptionReport)
                }
            }
        }

        // 按优先级从高到低排序
        return allOptions.sortedWith { o1, o2 -> o2.priority.compareTo(o1.priority) }
    }

    /**
     * 判断是否可以强制撤回（对方消息）
     */
    private fun canForceRecall(myRole: Int, targetRole: Int): Boolean {
        // Example: with myRole 2, a target with role 3 can be force-recalled, but a target with
        // role 2 or 1 cannot. Role 1 can force-recall any target, and roles other than 1–3 never
        // can.
        return when (myRole) {
            1 -> true
            2 -> targetRole > 2
            3 -> targetRole > 3
            else -> false
        }
    }

    /**
     * Anchors the popup to the tapped view within the RecyclerView. An empty option list shows
     * nothing.
     */
    private fun showOptionsPopup(
        helper: BaseViewHolder,
        recyclerView: View,
        anchorView: View,
        data: TLCFMsgBean,
        options: List<MessageOptionItem>,
        position: Int
    ) {

        if (options.isEmpty()) {
            return
        }

        val popup = MessageOptionPopup(context, options, object : MessageOptionPopup.PopupListener {
            override fun onOptionSelected(item: MessageOptionItem, popup: PopupWindow) {
                try {
                    // Options flagged confirm open a bottom-sheet dialog before the listener is
                    // called. Other options go straight to the listener.
                    if (item.confirm) {
                        //弹窗
                        val activity = context
                        // The dialog needs a BaseSimpleActivity to register with; in any other
                        // context a confirm option does nothing.
                        if (activity is BaseSimpleActivity) {
                            val dialog = CommonDialog.CommonDialogBuilder(
                                context,
                                R.style.theme_dialog2
                            )
                                .setLayout(R.layout.laiyuecom_dialog_family_user_opt)
                                .setCancelable(true).matchWidth().gravityBottom().setCanceledOnTouchOutside(true).build()
                            // Cancel removes the dialog from the activity's registry before
                            // dismissing it.
                            dialog.setViewClickListener(R.id.cancelTv) {
                                activity.removeDialog(dialog)
                                dialog.dismiss()
                            }
                            // When the layout has no option list, this returns from
                            // onOptionSelected and the built dialog is never shown.
                            val optListView = dialog.getView<RecyclerView>(R.id.optListView) ?: return
                            val mAdapter = FamilyDialogOptAdapter()
                            optListView.setLayoutManager(LayoutManagers.linear(activity))
                            optListView.setAdapter(mAdapter)
                            optListView.addItemDecoration(
                                ItemDivider(
                                    ViewUtils.getColor(R.color.color_E6E6EB),
                                    paddingStart = ViewUtils.dp(16),
                                    paddingEnd = ViewUtils.dp(16)
                                )
                            ) //设置item像素间距
                            mAdapter.setOnItemClickListener { _, _, position ->
                                val text = mAdapter.getItem(position)
                                // Only the second row triggers the action; the first row is just
                                // the prompt text, so tapping it does nothing.
                                if (text == "撤回") {
                                    listener?.onMessageOptionClick(data, item, anchorView)
                                    dialog.dismiss()
                                }
                            }
                            // Dismissing by any route, including an outside touch, also
                            // unregisters the dialog from the activity.
                            dialog.setOnDismissListener(DialogInterface.OnDismissListener {
                                activity.removeDialog(dialog)
                            })
                            val list = mutableListOf<String>()
                            list.add("是否撤回该消息？")
                            list.add("撤回")
                            mAdapter.setList(list)
                            activity.addDialog(dialog)
                            // The dialog is registered first and only shown while the activity is
                            // still alive.
                            if (UiHelper.isActivityAlive(activity)) {
                                dialog.show()
                            }
                        }
                    } else {
                        listener?.onMessageOptionClick(data, item, anchorView)
                    }
                } catch (e: Exception) {
                    e.printStackTrace();

                }
            }

            override fun onPopupShown(popup: PopupWindow) {

            }

            override fun onPopupDismissed(popup: PopupWindow) {

            }
        })

        popup.show(recyclerView, anchorView)

    }

    //region 绑定相关
    fun getPageInfo(): TLDCImPageInfo? {
        // Page info exists only when the provider's context is a SingleChatActivity; in any other
        // context, bubble lookups use per-message data.
        val activity = context
        if (activity is SingleChatActivity) {
            return activity.imPageInfo
        }
        return null
    }

    /**
     * 绑定回复
     */
    fun bindReply(replayData: TLCFReplyData, layout: FrameLayout?, item: TLCFMsgBean) {
        // A null layout is ignored. The reply area is hidden when the reply is not from the sender
        // and its message status is not SEND_SUCC.
        layout?.let {
            if (!replayData.isSender && replayData.messageStatus != V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) {
                ViewUtils.hide(layout)
                return@let
            }
            ViewUtils.show(layout)
            val type = replayData.replyType
            // Picks the renderer by reply type: 1 for text, 2 for image, 3 for voice and 6 for
            // emote. Any other value gets UnsupportedReplyRenderer.
            val creator: ChatMsgViewFactory = when (type) {
                1 -> TextReplyViewFactory()
                2 -> ImageReplyRenderer()
                3 -> VoiceReplyViewFactory()
                6 -> EmoteReplyRenderer()
                else -> UnsupportedReplyRenderer()
            }
            // Clears earlier content first so a recycled holder does not stack reply views. The
            // left-side view is always used.
            layout.removeAllViews()
            layout.addView(creator.createLeftView(layout.context, layout, item))
        }

    }

    /**
     * Renders HTML tips into tv, with inline images and clickable ranges taken from hrefList.
     * isRevoke forces a fixed light-on-dark style; otherwise colors change only in dark mode.
     */
    fun customTipsContent(
        tv: TextView?,
        hrefList: List<TLDCTipsHrefListBean>?,
        tips: String?,
        showIcon: Boolean = true,
        contentLayout: View? = null,
        isRevoke: Boolean = true
    ) {
        if (isRevoke) {
            tv?.maxWidth = ViewUtils.dp(226)
            tv?.setTextColor(ViewUtils.getColor(R.color.white))
            val tvDele = ChatUiHelper.getRoundDelegate(tv)
            tvDele?.setFillColor(ViewUtils.getColor(R.color.translucent_black_80))
            val layoutDele = ChatUiHelper.getRoundDelegate(contentLayout)
            layoutDele?.setFillColor(ViewUtils.getColor(R.color.translucent_black_80))
            val pad = ViewUtils.dp(12)
            val dele = ChatUiHelper.getRoundDelegate(contentLayout)
            // The smaller first corner radius (4dp) sets this one corner apart from the other
            // three, which are 12dp.
            dele?.setCorners(ViewUtils.dp(4), pad, pad, pad)

        } else {
            if (ThemeUtil.isDarkMode()) {
                tv?.setTextColor(ViewUtils.getColor(R.color.color_C7C7CC))
                val tvDele = ChatUiHelper.getRoundDelegate(tv)
                tvDele?.setFillColor(ViewUtils.getColor(R.color.translucent_black_60))
                val layoutDele = ChatUiHelper.getRoundDelegate(contentLayout)
                layoutDele?.setFillColor(ViewUtils.getColor(R.color.translucent_black_60))

            }
        }
        // runCatching swallows any failure in parsing or styling, so the tip may stay unrendered
        // rather than crash the bind.
        runCatching {
            var hasImage = false
            val imageGetter = Html.ImageGetter { source ->
                val size = ActivityUtils.dpToPx(20f)
                // On a cache miss the drawable is null. When the load finishes, the whole method
                // runs again after 50 ms so the HTML is re-parsed with the now-cached image.
                val bitmap = BitmapCache.loadBitmap(source, size) {
                    // 图片加载完成后重新渲染
                    AsyncExecutor.runDelayed(50) {
                        customTipsContent(tv, hrefList, tips, showIcon, contentLayout, isRevoke)
                    }
                }
                if (bitmap != null) {
                    bitmap.setBounds(0, 0, size, size)
                }
                // Reflects only the last image requested, and this value drives the top padding
                // below.
                hasImage = bitmap != null
                bitmap
            }

            // The image getter runs during this call, so hasImage is final once fromHtml returns.
            val text = Html.fromHtml(tips, imageGetter, null)

            if (showIcon) {
                val pad = ViewUtils.dp(if (isRevoke) 10 else 14)
                val padVer = ViewUtils.dp(8)
                // With an inline image the top padding shrinks to 2dp; without one it is 8dp. The
                // horizontal padding is 10dp for revoke tips and 14dp otherwise.
                if (hasImage) {
                    contentLayout?.setPadding(pad, ViewUtils.dp(2), pad, padVer)
                } else {
                    contentLayout?.setPadding(pad, padVer, pad, padVer)
                }

            }
            val builder = SpannableStringBuilder(text)
            if (!hrefList.isNullOrEmpty()) {
                for (href in hrefList) {
                    val end = href.end
                    val start = href.start
                    // Every href with a user icon loads into the same avatarIv, so when several
                    // have icons the last one is shown.
                    if (StringUtils.isNotEmpty(href.userIcon)) {
                        val iv = contentLayout?.findViewById<ImageView>(R.id.avatarIv)
                        ImageLoader.loadUrl(iv, href.userIcon)
                        ViewUtils.show(iv)
                    }
                    // A start or end outside the text makes setSpan throw. The exception is caught
                    // per href, so the remaining ranges still get their spans.
                    try {
                        builder.setSpan(
                            TipsHrefSpan(href),
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            tv?.text = builder
            // LinkMovementMethod is needed for the TipsHrefSpan ranges to receive taps.
            tv?.movementMethod = LinkMovementMethod.getInstance()
            ViewUtils.show(tv)
        }
    }

    /**
     * 根据消息发送方显示对应的搭讪标签
     */
    fun bindAccostViews(msgLayout: TLCFBaseCommonMessageLayout, item: TLCFMsgBean) {

        val leftAccostTv = msgLayout.findViewById<TextView>(R.id.leftAccostTv)
        val rightAccostTv = msgLayout.findViewById<TextView>(R.id.rightAccostTv)
        // Both labels are hidden first so a recycled holder does not keep a label from a previous
        // message.
        ViewUtils.hide(leftAccostTv)
        ViewUtils.hide(rightAccostTv)
        // Only showVer 1 shows a label: the left one for your own messages and the right one for
        // other people's messages.
        if (item.msgCustomInfoBean.showVer == 1) {
            if (item.imMessage.isSelf) {
                ViewUtils.show(leftAccostTv)
                applyDarkModeText(leftAccostTv)
            } else {
                ViewUtils.show(rightAccostTv)
                applyDarkModeText(rightAccostTv)
            }
        }

    }

    /**
     * Changes only dark mode; in light mode the view keeps its current colors.
     */
    protected fun applyDarkModeText(view: TextView?) {
        if (ThemeUtil.isDarkMode()) {
            view?.setTextColor(ViewUtils.getColor(R.color.color_C7C7CC))
            val layoutDele = ChatUiHelper.getRoundDelegate(view)
            layoutDele?.setFillColor(ViewUtils.getColor(R.color.translucent_black_60))
        }
    }

    private fun applyMessageTextColor(message: V2TIMMessage, view: TextView?) {
        // In light mode every message uses main_color2. In dark mode your own messages are white
        // and other people's are color_1C1C1E.
        val colorRes = if (!ThemeUtil.isDarkMode()) {
            R.color.main_color2
        } else if (message.isSelf) {
            R.color.white
        } else {
            R.color.color_1C1C1E
        }
        view?.setTextColor(ViewUtils.getColor(colorRes))
    }

    /**
     * 设置气泡背景（兼容纯色/图片类型）
     */
    fun setBubbleBackground(view: TextView?, item: TLCFMsgBean) {
        // Sets the text color first, so a bubble's own colour or the voice style can override it
        // afterwards.
        val message = item.imMessage
        applyMessageTextColor(message, view)

        // Voice messages skip every bubble lookup and always use the fixed voice background with
        // white text.
        if (item.isVoice) {
            view?.setBackgroundResource(R.drawable.laiyuecom_corner_voice_room_msg)
            view?.setTextColor(Color.WHITE)
            return
        }

        val bubbleResource = getBubbleResource(item)
        // This default is captured by the download failure callback, so a failed image falls back
        // to the plain left or right bubble and never to getBubbleResId.
        var resId = if (message.isSelf) {
            R.drawable.laiyuecom_chat_msg_bg_default_right
        } else {
            R.drawable.laiyuecom_chat_msg_bg_default_left
        }

        //存在以识别为AB皮肤背景的 ， 有图就用图，没就直接用气泡变
        if (bubbleResource != null && !bubbleResource.url.isNullOrEmpty() && !bubbleResource.url1.isNullOrEmpty()) {

            // Your own messages use url1 and other people's use url.
            val url: String = if (message.isSelf) {
                bubbleResource.url1
            } else {
                bubbleResource.url
            } ?: ""
            try {
                val textHexColour = bubbleResource.colour
                // An unparsable colour string makes parseColor throw. The exception is ignored, so
                // the color from applyMessageTextColor stays.
                if (!textHexColour.isNullOrEmpty() && view != null) {
                    view.setTextColor(Color.parseColor(textHexColour))
                }
            } catch (e: Exception) {

            }

            // A cached image is applied at once. Otherwise the download result is applied later,
            // through the callback, to whatever view was passed in.
            if (ImageCache.isCached(url)) {
                val cachedFile: File = ImageCache.getCachedFile(url)
                val bubbleDrawable = BubbleDrawables.create(
                    context, cachedFile, false,
                    patchX = 88, patchY = 97, callback = null
                )
                view?.setBackground(bubbleDrawable)
                return
            }
            val imagePathList: MutableList<String> = ArrayList()
            imagePathList.add(url)
            ImageCache.download(
                imagePathList,
                object : ImageLoadCallback() {
                    override fun onLoaded(task: ImageTask) {
                        val cachedFile: File = ImageCache.getCachedFile(url)
                        val bubbleDrawable = BubbleDrawables.create(
                            context, cachedFile, false,
                            patchX = 88, patchY = 97, callback = null
                        )
                        view?.setBackground(bubbleDrawable)
                    }

                    override fun onFailed(task: ImageTask, e: Throwable) {
                        super.onFailed(task, e)
                        view?.setBackgroundResource(resId)
                    }
                }
            )
            return
        }

        // A result of 0 means no decorated bubble, so the default left or right drawable stays.
        val bubbleResId = getBubbleResId(item)
        if (bubbleResId != 0) {
            resId = bubbleResId
        }
        view?.setBackgroundResource(resId)
    }

    /**
     * 设置气泡背景，使用图片资源时返回 false
     */
    fun applyBubbleBackground(view: View?, item: TLCFMsgBean): Boolean {
        val message = item.imMessage
        val bubbleResource = getBubbleResource(item)
        var resId = if (message.isSelf) {
            R.drawable.laiyuecom_chat_msg_bg_default_right
        } else {
            R.drawable.laiyuecom_chat_msg_bg_default_left
        }

        //存在以识别为AB皮肤背景的 ， 有图就用图，没就直接用气泡变
        if (bubbleResource != null && !bubbleResource.url.isNullOrEmpty() && !bubbleResource.url1.isNullOrEmpty()) {
            val url: String = if (message.isSelf) {
                bubbleResource.url1
            } else {
                bubbleResource.url
            } ?: ""

            if (ImageCache.isCached(url)) {
                val cachedFile: File = ImageCache.getCachedFile(url)
                val bubbleDrawable = BubbleDrawables.create(
                    context, cachedFile, false,
                    patchX = 88, patchY = 97, callback = null
                )
                view?.setBackground(bubbleDrawable)
                return false
            }
            val imagePathList: MutableList<String> = ArrayList()
            imagePathList.add(url)
            ImageCache.download(
                imagePathList,
                object : ImageLoadCallback() {
                    override fun onLoaded(task: ImageTask) {
                        val cachedFile: File = ImageCache.getCachedFile(url)
                        val bubbleDrawable = BubbleDrawables.create(
                            context, cachedFile, false,
                            patchX = 88, patchY = 97, callback = null
                        )
                        view?.setBackground(bubbleDrawable)
                    }

                    override fun onFailed(task: ImageTask, e: Throwable) {
                        super.onFailed(task, e)
                        view?.setBackgroundResource(resId)
                    }
                }
            )
            return false
        }

        val bubbleResId = getBubbleResId(item)
        if (bubbleResId != 0) {
            resId = bubbleResId
        }
        view?.setBackgroundResource(resId)
        return true
    }


    /**
     * 获取气泡资源ID
     */
    fun getBubbleResId(item: TLCFMsgBean): Int {
        // Page settings take priority: qipaoA is used for your own messages and qipaoB for others,
        // together with guardNum. Without page info, the message's own qipao is used with guard 0.
        val pageInfo = getPageInfo()
        pageInfo?.let {
            return if (item.imMessage.isSelf) {
                ChatDecorResolver.getRightBubbleRes(pageInfo.qipaoA, pageInfo.guardNum)
            } else {
                ChatDecorResolver.getLeftBubbleRes(pageInfo.qipaoB, pageInfo.guardNum)
            }
        }

        val msgCustomInfo = item.msgCustomInfoBean
        return if (item.imMessage.isSelf) {
            ChatDecorResolver.getRightBubbleRes(msgCustomInfo.qipao, 0)
        } else {
            ChatDecorResolver.getLeftBubbleRes(msgCustomInfo.qipao, 0)
        }
    }

    /**
     * 获取气泡资源
     */
    fun getBubbleResource(item: TLCFMsgBean): TLDCChatResource? {
        // Mirrors getBubbleResId, but returns the resource record that carries the image URLs and
        // text colour, or null.
        val pageInfo = getPageInfo()
        pageInfo?.let {
            return if (item.imMessage.isSelf) {
                ChatDecorResolver.getChatResource(pageInfo.qipaoA, pageInfo.guardNum)
            } else {
                ChatDecorResolver.getChatResource(pageInfo.qipaoB, pageInfo.guardNum)
            }
        }

        val msgCustomInfo = item.msgCustomInfoBean
        return ChatDecorResolver.getChatResource(msgCustomInfo.qipao, 0)
    }

    /**
     * 绑定长按弹出消息操作菜单
     */
    fun bindLongClick(helper: BaseViewHolder, item: TLCFMsgBean, view: View?) {
        // Voice messages get no long-press menu at all.
        if (item.isVoice) {
            return
        }
        view?.let {
            view.setLongClickable(true)
            view.setClickable(true)

            // The position is captured at bind time, not at press time, so it can be stale if
            // items move without a rebind.
            val position = helper.bindingAdapterPosition
            view.setOnLongClickListener(
                View.OnLongClickListener {
                    return@OnLongClickListener handleLongPress(
                        helper,
                        view,
                        item,
                        position
                    )
                })
        }
    }

    /**
     * Builds a new layout on every call and replaces whatever the content frame held before.
     */
    fun createMessageLayout(helper: BaseViewHolder): TLCFBaseCommonMessageLayout {
        val messageLayout = TLCFBaseCommonMessageLayout(context)
        val contentLayout = helper.getView<FrameLayout>(R.id.messageContentLayout)
        contentLayout.removeAllViews()
        contentLayout.addView(messageLayout)
        return messageLayout
    }

    /**
     * Shows the time header when gone is false and either the item sits at adapter position 0 or
     * 1, or at least 300 seconds have passed since the previous item.
     */
    fun loadTime(
        tv: TextView?,
        bindingAdapterPosition: Int,
        message: V2TIMMessage,
        gone: Boolean = false
    ) {
        if (gone) {
            ViewUtils.hide(tv)
            return
        }
        // The previous message is null when position minus 1 is outside the adapter data, and
        // lastTime then stays 0.
        val beforeMsg = getAdapter()?.data?.takeIf {
            val index = bindingAdapterPosition - 1
            index in it.indices
        }?.let {
            it[bindingAdapterPosition - 1]?.imMessage
        }
        var msgtime = message.timestamp
        // A zero timestamp falls back to the time stored in the message's local bean, when one
        // decodes.
        if (msgtime == 0L) {
            val msgLocalBean = Base64Decoder.decodeLocalBean(message)
            if (msgLocalBean != null) {
                msgtime = msgLocalBean.timeStamp
            }
        }
        // More than 10 digits is treated as milliseconds. For example, 1234567890123 becomes
        // 1234567890.
        if (msgtime.toString().length > 10 && msgtime > 0) {
            msgtime /= 1000 //毫秒转秒
        }
        //上一条消息时间戳
        var lastTime: Long = 0
        if (beforeMsg != null) {
            lastTime = beforeMsg.timestamp
            if (lastTime == 0L) {
                val msgLocalBean = Base64Decoder.decodeLocalBean(beforeMsg)
                if (msgLocalBean != null) {
                    lastTime = msgLocalBean.timeStamp
                }
            }
        }
        if (lastTime.toString().length > 10 && lastTime > 0) {
            lastTime /= 1000 //毫秒转秒
        }
        // Example: a previous message at 1000 and this one at 1400 differ by 400, which is at
        // least 300, so the header shows; at 1200 the difference is 200 and the header is hidden.
        val difference = msgtime - lastTime
        if (bindingAdapterPosition > 1) {
            if (difference >= 300) {  //两个消息相距5分钟，显示时间
                ViewUtils.show(tv)
                tv?.text = DateUtils.formatRelativeTime(Date(msgtime * 1000))
            } else {
                ViewUtils.hide(tv)
            }
        } else { //第一条消息的时候显示
            ViewUtils.show(tv)
            tv?.text = DateUtils.formatRelativeTime(Date(msgtime * 1000))
        }
    }

    companion object

    //endregion 绑定相关

    // region TipsHrefSpan

    private class TipsHrefSpan(private val bean: TLDCTipsHrefListBean) : ClickableSpan() {

        /**
         * The link color comes from the bean's font value, or 0BB6FF when that is empty. Links
         * have no underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ActivityUtils.parseColorSafe(StringUtils.orDefault(bean.font, "#0BB6FF"))
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            // Every tap on the range is handed to ActivityRouter with the whole href bean.
            ActivityRouter.handleTipsHref(bean)
        }
    }


}
