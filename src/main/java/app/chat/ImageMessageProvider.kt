/*
 * Renders image chat messages in a list row, loading the picture from a local file when one exists
 * and otherwise from the first remote image entry, sized so the longer side becomes 180dp. Tapping
 * the image gathers every image message in the adapter into a URL list and opens a viewer at the
 * tapped one's position. Tapping the failed-send marker builds a new image message from the stored
 * local path and posts it on the EventBus together with the file's Base64 text.
 */
package app.chat

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.im.GiftMessageListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import org.greenrobot.eventbus.EventBus
import java.io.File
import be.ImageLoadCallback2
import app.media.ImageLoader
import app.common.None
import app.common.Some
import app.common.StringUtils
import app.common.ViewUtils
import app.media.ActivityUtils
import app.media.CallbackHandler
import app.media.ClickThrottle
import app.media.DebugLog
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.MessageOptionItem
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLDCSendMessageEvent
import zyxd.fish.chat.ui.SingleChatActivity

class ImageMessageProvider(listener: GiftMessageListener) : BaseMessageProvider(listener) {

    private val viewType = 3

    /** 重新发送图片消息（发送失败时点击） */
    private fun resendImageMessage(message: V2TIMMessage, item: TLCFMsgBean, v: View) {
        // Rapid repeat taps are ignored, so one failure cannot queue several resends.
        if (ClickThrottle.isRapidClick()) {
            return
        }
        val imageUrl = message.imageElem.path

        // Without a local path there is nothing to re-upload, so the tap does nothing.
        if (StringUtils.isEmpty(imageUrl)) {
            return
        }

        val base64 = ActivityUtils.fileToBase64(imageUrl)
        DebugLog.error("BaseChatActivitybase64：$base64")

        // A fresh SDK message is created from the same path rather than reusing the failed one; if
        // creation yields null, nothing is posted.
        val imMsg = V2TIMManager.getMessageManager().createImageMessage(imageUrl)
        imMsg?.let {
            val data = TLCFMsgBean.createMsg(it, item.isFamily)
            // The event carries the wrapped message, the Base64 file content and the type value 2,
            // and the family flag is copied from the original row.
            EventBus.getDefault().post(TLDCSendMessageEvent(data, base64, 2))
        }
    }

    /** 根据图片尺寸调整 ImageView 大小 */
    private fun resizeImageView(imageView: ImageView?, widthPx: Int, heightPx: Int) {
        val maxSizePx = ViewUtils.dp(180f)
        val params = imageView?.layoutParams as? LinearLayout.LayoutParams
        // The longer side is scaled to exactly maxSizePx and the aspect ratio is kept: a 400x200
        // image with a 180dp limit becomes 180dp by 90dp, and a 100x50 image is scaled up the same
        // way.
        val maxDimension = maxOf(widthPx, heightPx)
        val scale = maxSizePx.toFloat() / maxDimension

        // A zero side would give a zero-sized or infinite result, so the params are left
        // untouched.
        if (widthPx == 0 || heightPx == 0) return

        params?.width = (widthPx * scale).toInt()
        params?.height = (heightPx * scale).toInt()
        imageView?.layoutParams = params
    }

    /** 采集所有图片消息 URL 列表，并返回当前图片的索引 */
    private fun collectImageUrls(
        message: V2TIMMessage,
        listener: (List<String>, Int) -> Unit
    ) {
        val imageList = arrayListOf<String>()
        // Rows are scanned in adapter order, keeping only those whose localCustomInt is 3, so the
        // viewer list follows the chat order.
        var targetIndex = 0
        // The index is the clicked message's position in imageList. If the clicked
        // message is never matched, the index stays 0.
        for ((index, bean) in getAdapter()?.data?.filter { it.imMessage.localCustomInt == 3 }?.withIndex()
            ?: emptyList()) {
            val msg = bean.imMessage
            // The first entry of the SDK image list supplies the remote URL, so each row adds at
            // most one entry to imageList.
            val imageUrls = msg.imageElem?.imageList?.let {
                it.getOrNull(0)?.url
            }?.let {
                if (StringUtils.isNotEmpty(it)) {
                    Some(
                        imageList.add(it)
                            .also { result ->
                                if (message == msg) {
                                    // The index is taken right after the add, so it points at the
                                    // entry just appended for the clicked message.
                                    targetIndex = imageList.size - 1
                                }
                            })
                } else {
                    None
                }
            }

            // 网络地址不可用时退回本地路径
            if (imageUrls !is Some<*>) {
                msg.imageElem?.path?.let {
                    if (StringUtils.isNotEmpty(it)) {
                        Some(
                            imageList.add(it)
                                .also { result ->
                                    if (message == msg) {
                                        targetIndex = imageList.size - 1
                                    }
                                })
                    } else {
                        None
                    }
                }
            }
        }
        // The listener runs synchronously with the finished list and index.
        listener(imageList, targetIndex)
    }

    override fun convert(helper: BaseViewHolder, item: TLCFMsgBean) {
        val currentMessage = item.imMessage
        val messageLayout = createMessageLayout(helper)
        messageLayout.setMessage(item)
        messageLayout.setContentLayout(R.layout.laiyuecom_holder_item_chat_image)

        loadTime(
            messageLayout.findChildView(R.id.chatTimeTv) as TextView?,
            helper.absoluteAdapterPosition,
            currentMessage
        )
        // The state area is shown only for messages received from the other side.
        ViewUtils.setVisible(messageLayout.findChildView(R.id.stateLayout), !currentMessage.isSelf)

        bindAccostViews(messageLayout, item)

        // Messages whose localCustomData is "37" show send state 3 instead of the SDK status.
        val imageMsgStatus = when (currentMessage.localCustomData) {
            "37" -> 3
            else -> currentMessage.status
        }

        messageLayout.updateSendState(imageMsgStatus)

        // 发送失败时点击重新发送
        messageLayout.findChildView<View>(R.id.chatMsgSendStateFail)
            ?.setOnClickListener { v -> resendImageMessage(currentMessage, item, v) }

        val imageView = messageLayout.findChildView(R.id.imageIv) as ImageView?
        imageView?.let {
            ViewUtils.setCornerRadius(it, 4f)
        }
        imageView?.let { iv ->
            iv.setOnClickListener { v -> onImageClicked(this, currentMessage, v) }
        }
        bindLongClick(helper, item, imageView)

        // 优先加载本地文件，其次加载网络图片
        val path = currentMessage.imageElem?.path
        // A readable local file wins. The bitmap is decoded through a callback, the view is
        // resized from the decoded size, and the early return keeps the remote load from also
        // running.
        if (path != null && StringUtils.isNotEmpty(path) && File(path).exists()) {
            ImageLoader.loadBitmap(ViewUtils.getContext(), File(path), object : ImageLoadCallback2() {
                override fun onSuccess(bitmap: Bitmap?) {
                    if (bitmap != null) {
                        resizeImageView(imageView, bitmap.width, bitmap.height)
                        imageView?.setImageBitmap(bitmap)
                    }
                }
            })
            return
        }

        // Otherwise the first remote image entry is used, and the view is sized from its reported
        // width and height before the URL loads.
        val imageUrl = currentMessage.imageElem?.imageList?.let { it.getOrNull(0) }
        imageUrl?.let {
            val imgUrl = it.url
            resizeImageView(imageView, it.width, it.height)
            imageView?.let { iv -> ImageLoader.loadUrl(iv, imgUrl) }
        }
    }

    override fun getExtraOptions(item: TLCFMsgBean): List<MessageOptionItem> {
        // Image rows offer reply as their only extra action.
        return listOf(MessageOptionItem.MessageOptionReply)
    }

    private fun onImageClicked(
        provider: ImageMessageProvider,
        message: V2TIMMessage,
        v: View
    ) {
        provider.collectImageUrls(message) { imageList, index ->
            val callbackType =
                if (provider.context is SingleChatActivity) 5 else 3
            ActivityUtils.showImagesWithCallback(imageList, index, CallbackHandler(callbackType))
        }
    }


    override val itemViewType: Int
        get() = viewType
}
