/*
 * Binds voice messages in the chat list. It fills the time, the send state, a resend action and an
 * unread mark, then adds a play view chosen by theme. Playback state is split between the instance
 * field currentMsgId and the companion's playing flag and weak lastPlayView, which all instances
 * share. A play click stops the previously remembered view, records the new view and id, and
 * starts AudioPlayer only after the sound URL lookup returns. playCallback clears that state when
 * AudioPlayer reports a change.
 */
package app.chat

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.common.AsyncExecutor
import app.common.ViewUtils
import app.chat.im.GiftMessageListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSoundElem
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.jaltavel.baselibrary.view.VoicePlayView
import com.jaltavel.baselibrary.view.VoicePlayViewUI7
import java.lang.ref.WeakReference
import theme.ThemeUtil
import app.media.ClickThrottle
import app.chat2.AudioPlayer
import app.chat2.ChatUiHelper
import zyxd.fish.chat.R
import zyxd.fish.chat.adapter.TLCFBaseCommonMessageLayout
import zyxd.fish.chat.data.bean.MessageOptionItem
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLDCSendMessageEvent

class VoiceMessageProvider(listener: GiftMessageListener?) : BaseMessageProvider(listener) {

    private val viewType = 4

    /**
     * Id of the message whose play view was last clicked through this instance. On bind, it
     * decides whether the cached view is reused and shown as playing.
     */
    private var currentMsgId: String = ""

    override fun convert(helper: BaseViewHolder, item: TLCFMsgBean) {
        val message = item.imMessage
        val layout = createMessageLayout(helper)
        layout.setMessage(item)
        if (ThemeUtil.isUi7()) {
            layout.setContentLayout(R.layout.laiyuecom_holder_item_chat_voice_ui7)
        } else {
            layout.setContentLayout(R.layout.laiyuecom_holder_item_chat_voice)
        }
        val chatTimeTv: TextView? = layout.findViewById(R.id.chatTimeTv)
        loadTime(chatTimeTv, helper.absoluteAdapterPosition, message)
        val stateLayout: View? = layout.findViewById(R.id.stateLayout)
        // The status area is shown only for messages received from others.
        ViewUtils.setVisible(stateLayout, !message.isSelf)
        var status = message.status
        // A localCustomData of "37" overrides the SDK status with 3 before the send state is
        // drawn.
        if (message.localCustomData == "37") {
            status = 3
        }
        layout.updateSendState(status)
        val chatMsgSendStateFail: View? = layout.findViewById(R.id.chatMsgSendStateFail)
        // Resend leaves the failed message alone. It builds a new sound message from the same path
        // and duration and hands it to the listener, tagged with the family flag and this view
        // type.
        chatMsgSendStateFail?.setOnClickListener { v ->
            if (ClickThrottle.isRapidClick()) {
                return@setOnClickListener
            }
            val soundElem = message.soundElem ?: return@setOnClickListener
            // A missing path or a zero duration leaves nothing to resend, so the tap is dropped.
            if (TextUtils.isEmpty(soundElem.path) || soundElem.duration == 0) {
                return@setOnClickListener
            }
            val message =
                V2TIMManager.getMessageManager().createSoundMessage(soundElem.path, soundElem.duration)
            if (message != null) {
                listener?.onSendMessageEvent(
                    TLDCSendMessageEvent(
                        TLCFMsgBean.createMsg(message, item.isFamily),
                        "",
                        itemViewType
                    )
                )
            }
        }
        bindAccostViews(layout, item)
        val customInfo = item.msgCustomInfoBean
        val voiceRedTv: View? = layout.findViewById(R.id.voiceRedTv)
        // The mark shows when customInfo.isClick is true or the message is the user's own; a play
        // click hides it.
        voiceRedTv?.let { ViewUtils.setVisible(it, customInfo.isClick || message.isSelf) }
        // Without a sound element, binding stops here: no play view is added and no long click is
        // bound.
        val soundElem = message.soundElem ?: return
        var duration = soundElem.duration
        // Durations above 60 are treated as milliseconds
        if (duration > 60) {
            // For example, 15000 becomes 15 while 45 stays 45. Integer division drops the
            // remainder, so 1500 becomes 1.
            duration /= 1000
        }
        val voiceViewLayout: FrameLayout? = layout.findViewById(R.id.voiceViewLayout)
        // The returned flag selects the icons and the rounded corners in the legacy path; the UI7
        // path ignores it.
        val corner = applyBubbleBackground(voiceViewLayout, item)
        // A recycled holder may still hold another message's play view, so the frame is emptied
        // first.
        voiceViewLayout?.removeAllViews()
        if (ThemeUtil.isUi7()) {
            bindVoiceViewUi7(voiceViewLayout, item, voiceRedTv, duration)
        } else {
            bindLegacyVoiceView(voiceViewLayout, message, corner, voiceRedTv, duration)
        }
        // Both paths give the play view the id voice_play_view, which is how the long click finds
        // it.
        bindLongClick(helper, item, voiceViewLayout?.findViewById<View?>(R.id.voice_play_view))
    }

    /**
     * When this holder shows the last clicked message and the cached view is still alive, that
     * view is detached from its old parent and reused, so its playing state carries over.
     * Otherwise a fresh view is built.
     */
    private fun bindLegacyVoiceView(
        voiceViewLayout: FrameLayout?,
        message: V2TIMMessage,
        corner: Boolean,
        voiceRedTv: View?,
        duration: Int
    ) {
        val cachedView = lastPlayView?.get() as? VoicePlayView
        val isCurrentMessage = currentMsgId == message.msgID
        val voicePlayView = if (isCurrentMessage && cachedView != null) {
            (cachedView.parent as? ViewGroup)?.removeAllViews()
            cachedView
        } else {
            VoicePlayView(context)
        }
        voicePlayView.id = R.id.voice_play_view
        val isSelf = ThemeUtil.isUi7() && message.isSelf
        // When corner is true and isSelf is false, the coloured icons are used; otherwise the view
        // gets white icons and a white tint.
        if (corner && !isSelf) {
            voicePlayView.setIconResources(
                R.drawable.laiyuecom_anime_voice_play,
                R.mipmap.laiyuecom_app_ic_play_voice,
                R.mipmap.laiyuecom_anime_voice_pause
            )
        } else {
            voicePlayView.setIconResources(
                R.drawable.laiyuecom_chat_anime_voice_play_white,
                R.mipmap.laiyuecom_chat_icon_play_voice_white,
                R.mipmap.laiyuecom_chat_anime_voice_pause_white,
                Color.WHITE
            )
        }
        // Only the current message can show as playing, and only while the shared flag is set.
        voicePlayView.setPlaying(isCurrentMessage && playing)
        voicePlayView.setDuration(duration)
        // The previous view is stopped and the new view and id are recorded before the URL lookup,
        // so a rebind during the lookup already reuses this view.
        voicePlayView.setOnPlayClickListener(object : VoicePlayView.OnPlayClickListener {
            override fun onPlayChanged(isPlaying: Boolean) {
                val lastPlayingView = lastPlayView?.get() as? VoicePlayView
                if (lastPlayingView != voicePlayView && lastPlayingView != null) {
                    lastPlayingView.stopPlaying()
                }
                ChatUiHelper.saveCustomInfo(message)
                voiceRedTv?.let { ViewUtils.hide(it) }
                setPlayView(voicePlayView)
                currentMsgId = message.msgID
                // `playing` changes only after the URL lookup returns. If the sound is null,
                // nothing plays and the flag stays as it was. An empty URL or a failed lookup
                // falls back to the local file path.
                loadSoundUrl(message.soundElem) { url ->
                    playing = isPlaying
                    if (TextUtils.isEmpty(url)) {
                        AudioPlayer.play(message.soundElem?.path, isPlaying, playCallback)
                    } else {
                        AudioPlayer.play(url, isPlaying, playCallback)
                    }
                }
            }
        })
        voicePlayView.setViewBackgroundColor(ViewUtils.getColor(R.color.transparent))
        if (corner && voiceViewLayout != null) {
            ViewUtils.setCornerRadius(voiceViewLayout, 31f)
        }
        voiceViewLayout?.addView(voicePlayView)
    }

    /**
     * Follows the same flow with the UI7 view: the side is set from isSelf, and the layout is
     * inflated before state and text are applied, with no icon or corner handling.
     */
    private fun bindVoiceViewUi7(
        voiceViewLayout: FrameLayout?,
        item: TLCFMsgBean,
        voiceRedTv: View?,
        duration: Int
    ) {
        val message = item.imMessage
        val cachedView = lastPlayView?.get() as? VoicePlayViewUI7
        val isCurrentMessage = currentMsgId == message.msgID
        val voicePlayView = if (isCurrentMessage && cachedView != null) {
            (cachedView.parent as? ViewGroup)?.removeAllViews()
            cachedView
        } else {
            VoicePlayViewUI7(context)
        }
        voicePlayView.id = R.id.voice_play_view
        voicePlayView.setIsLeft(!message.isSelf)
        voicePlayView.inflateLayout()
        voicePlayView.setPlaying(isCurrentMessage && playing)
        // The duration gets two apostrophes, so 12 is shown as "12''".
        voicePlayView.setContent("$duration''")
        voicePlayView.setOnPlayClickListener(object : VoicePlayViewUI7.OnPlayClickListener {
            override fun onPlayChanged(isPlaying: Boolean) {
                val lastPlayingView = lastPlayView?.get() as? VoicePlayViewUI7
                if (lastPlayingView != voicePlayView && lastPlayingView != null) {
                    lastPlayingView.stopPlaying()
                }
                ChatUiHelper.saveCustomInfo(message)
                voiceRedTv?.let { ViewUtils.hide(it) }
                setPlayView(voicePlayView)
                currentMsgId = message.msgID
                loadSoundUrl(message.soundElem) { url ->
                    playing = isPlaying
                    if (TextUtils.isEmpty(url)) {
                        AudioPlayer.play(message.soundElem?.path, isPlaying, playCallback)
                    } else {
                        AudioPlayer.play(url, isPlaying, playCallback)
                    }
                }
            }
        })
        voiceViewLayout?.addView(voicePlayView)
    }

    override val itemViewType: Int
        get() = viewType

    /**
     * Reply is the only extra action offered for voice messages.
     */
    override fun getExtraOptions(item: TLCFMsgBean): List<MessageOptionItem> {
        return listOf(MessageOptionItem.MessageOptionReply)
    }

    /**
     * Runs on AsyncExecutor. The listener is never called for a null sound; a failed lookup
     * passes null.
     */
    fun loadSoundUrl(sound: V2TIMSoundElem?, onLoadSoundListener: (String?) -> Unit) {
        AsyncExecutor.execute {
            if (sound != null) {
                // The listener fires from the getUrl callback, not when this block ends.
                sound.getUrl(object : V2TIMValueCallback<String?> {
                    override fun onSuccess(url: String?) {
                        onLoadSoundListener(url)
                    }

                    override fun onError(code: Int, desc: String?) {
                        onLoadSoundListener(null)
                    }
                })
            }
        }
    }

    companion object {

        /**
         * Every AudioPlayer change is handled alike, whatever isPlaying says: the flag is cleared
         * and the remembered view is stopped. Of the two casts, at most one matches.
         */
        val playCallback: AudioPlayer.PlayCallback = object : AudioPlayer.PlayCallback {
            override fun onPlayChanged(isPlaying: Boolean) {
                playing = false
                val voicePlayView = lastPlayView?.get() as? VoicePlayView
                val voicePlayViewUI7 = lastPlayView?.get() as? VoicePlayViewUI7
                voicePlayView?.stopPlaying()
                voicePlayViewUI7?.stopPlaying()
            }
        }

        /**
         * The view is held weakly so that a discarded one can be collected; callers then get null
         * and skip stopping it.
         */
        fun setPlayView(playView: View) {
            lastPlayView = WeakReference<View>(playView)
        }

        /**
         * Set only inside the URL lookup callback, and cleared by playCallback.
         */
        var playing = false
        var lastPlayView: WeakReference<View>? = null
    }
}
