/*
 * Builds a chat message row in code. setMessage first picks a left or right layout from whether
 * the message is the user's own and whether it is a family or voice message, then inflates it into
 * this FrameLayout. It then binds the avatar, sender clicks and income or refund tips. Family and
 * voice rows also get an identity icon, tag chips or level views, a styled name and sex/age.
 * setContentLayout and updateSendState only look up views of that inflated layout, so they find
 * nothing until setMessage has run. Sender taps go through a throttled listener, and identity icon
 * bitmaps are shared through BitmapCache.
 */
package zyxd.fish.chat.adapter

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.IdRes

import app.chat.im.ChatCallbackHub

import app.chat2.BitmapCache
import app.chat2.ChatUiHelper

import com.blankj.utilcode.util.LogUtils
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.TLDCAuctionRelation
import com.jaltavel.baselibrary.event.FamilyUserInfoEvent
import com.jaltavel.baselibrary.view.AvatarView
import com.jaltavel.baselibrary.view.QMUIFloatLayout
import com.jaltavel.baselibrary.view.round.RoundTextView

import app.common.AsyncExecutor
import app.common.StringUtils
import app.common.ViewUtils
import app.common.dp
import app.common.toLongSafe
import app.media.ActivityUtils
import app.media.ImageLoader
import be.ImageLoadCallback2
import app.common.hide
import app.common.show

import org.greenrobot.eventbus.EventBus

import theme.ThemeUtil


import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLCFMsgCustomInfoBean
import zyxd.fish.chat.widget.FamilyTagView
import zyxd.fish.chat.widget.LevelView
import zyxd.fish.chat.widget.SexView

class TLCFBaseCommonMessageLayout constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Shared by every tag chip: WRAP_CONTENT wide and 16dp high, created on the first row that has
     * an iconCfg list.
     */
    private var tagLayoutParams: LayoutParams? = null

    /**
     * No listener is attached when the message has no sender or the view is null. Taps closer
     * together than 800 ms are dropped by SingleClickListener.
     */
    private fun bindSenderClick(view: View?, bean: TLCFMsgBean) {
        val sender = bean.imMessage.sender ?: return
        view?.setOnClickListener(SingleClickListener(view, 800L, bean, sender))
    }

    fun setMessage(item: TLCFMsgBean) {
        val imMessage: V2TIMMessage = item.imMessage

        // Family is checked before voice, so a row with both flags uses a family layout. Voice
        // rows use the same left voice layout whether the message is the user's own or not.
        val layoutId = when {
            imMessage.isSelf -> when {
                item.isFamily -> R.layout.laiyuecom_holder_item_chat_message_right_family
                item.isVoice -> R.layout.laiyuecom_holder_item_chat_message_left_family_voice
                else -> R.layout.laiyuecom_holder_item_chat_message_right
            }

            else -> when {
                item.isFamily -> R.layout.laiyuecom_holder_item_chat_message_left_family
                item.isVoice -> R.layout.laiyuecom_holder_item_chat_message_left_family_voice
                else -> R.layout.laiyuecom_holder_item_chat_message_left
            }
        }
        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the layout becomes a child of this view and every findChildView
        // below searches it.
        inflater.inflate(layoutId, this, true)

        val userNameTv = findChildView<TextView>(R.id.userNameTv)
        val chatAvatarIv = findChildView<AvatarView>(R.id.chatAvatarIv)
        val msgCustomInfoBean = item.msgCustomInfoBean
        ChatUiHelper.bindAvatarView(
            chatAvatarIv,
            findChildView<ImageView>(R.id.chatCoverIv),
            findChildView<SVGAImageView>(R.id.chatCoverSvga),
            imMessage,
            imMessage.sender,
            msgCustomInfoBean,
            item.isFamily,
            item.isVoice
        )
        bindSenderClick(userNameTv, item)
        bindSenderClick(chatAvatarIv, item)

        ChatUiHelper.bindIncomeAndRefund(
            item,
            findChildView<TextView>(R.id.chatDiamondCountTv),
            findChildView<RoundTextView>(R.id.tipsTv)
        )

        // Only family and voice rows get these decorations, including the styled user name. Plain
        // rows keep just the avatar, clicks and income tips.
        if (item.isFamily || item.isVoice) {
            msgCustomInfoBean.let {
                val qmFloatLayout = findChildView<QMUIFloatLayout>(R.id.qmFloatLayout)
                val tagViewIv = findChildView<ImageView>(R.id.tagViewIv)
                val tagView = findChildView<FamilyTagView>(R.id.tagView)
                val treasureView = findChildView<LevelView>(R.id.treasureView)
                val charmView = findChildView<LevelView>(R.id.charmView)
                val sexView = findChildView<SexView>(R.id.sexView)
                // An identity icon takes priority. A cached bitmap is shown at once; otherwise it
                // is loaded asynchronously and cached by ImageLoadCallback. Without an icon, a
                // non-zero role goes to tagView, and role 0 clears tagViewIv.
                val icon = it.familyIdentityIcon.orEmpty()
                if (!TextUtils.isEmpty(icon)) {
                    val bitmap = BitmapCache.bitmaps()[icon]
                    bitmap?.let { bm ->
                        BitmapCache.showIcon(bm, tagViewIv, 21f)
                    } ?: run {
                        ImageLoader.loadBitmap(context, icon, ImageLoadCallback(tagViewIv, icon))
                    }
                } else {
                    if (it.role != 0) {
                        tagView?.setRole(it.role)
                    } else {
                        tagViewIv?.setImageResource(0)
                    }
                }

                // A non-empty iconCfg adds one chip per entry and leaves the treasure and charm
                // views untouched. A null or empty list updates those level views instead.
                if (!it.iconCfg.isNullOrEmpty()) {
                    val list = it.iconCfg
                    if (tagLayoutParams == null) {
                        tagLayoutParams = LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            dp(16)
                        )
                    }
                    qmFloatLayout.show()
                    list?.forEach { bean ->
                        val tagView2 =
                            inflater.inflate(
                                R.layout.laiyuecom_holder_item_family_tag_list,
                                null
                            )
                        val tagListTv = tagView2.findViewById<TextView?>(R.id.tagListTv)
                        // The chip text is set to 8sp here, while bindTagView receives 14f for the
                        // chip itself.
                        tagListTv?.textSize = 8f
                        // Only type 3 tags are clickable
                        ChatUiHelper.bindTagView(
                            tagView2,
                            bean,
                            14f,
                            if (bean.type == 3) View.OnClickListener { _ -> postAuctionRelation(it) } else null
                        )
                        qmFloatLayout?.addView(tagView2, tagLayoutParams)
                    }
                } else {
                    kotlin.run {
                        // Treasure passes 0 and charm passes 1 as the second argument. Both pass
                        // sex == 1 and the hideLev flag.
                        treasureView?.updateVisibility(
                            it.treasure,
                            0,
                            it.sex == 1,
                            it.hideLev
                        )
                        charmView?.updateVisibility(
                            it.charm,
                            1,
                            it.sex == 1,
                            it.hideLev
                        )
                    }
                }

                when {
                    // The two branches swap roles. Own messages test the custom-info nickName for
                    // emptiness, with the IM nickName as the other choice. Other people's messages
                    // test the IM nickName, with the custom-info nickName as the other choice.
                    imMessage.isSelf -> AsyncExecutor.choose(
                        StringUtils.isEmpty(it.nickName),
                        imMessage.nickName, it.nickName
                    )

                    else -> AsyncExecutor.choose(
                        StringUtils.isEmpty(imMessage.nickName),
                        it.nickName,
                        imMessage.nickName
                    )
                }.let { name ->
                    ActivityUtils.setTextWithStyleFlags(name, userNameTv,
                        it.isVip,
                        it.isSvip,
                        ThemeUtil.isDarkMode() || item.isVoice
                    )
                }
                sexView?.setSexAndAge(it.sex, it.age)

                // Dims every badge to 85% opacity; the views that are absent from the chosen
                // layout are skipped by the safe calls.
                treasureView?.alpha = 0.85f
                charmView?.alpha = 0.85f
                sexView?.alpha = 0.85f
                tagViewIv?.alpha = 0.85f
                tagView?.alpha = 0.85f
            }
        }
    }

    /**
     * Replaces whatever msgContentLayout held with the given layout. It relies on setMessage
     * having inflated a layout that contains msgContentLayout.
     */
    fun setContentLayout(layoutRes: Int) {
        val msgContentLayout = findChildView<LinearLayout>(R.id.msgContentLayout)
        msgContentLayout?.removeAllViews()
        LayoutInflater.from(context).inflate(layoutRes, msgContentLayout, true)
    }

    /**
     * Status 0 or SENDING only hides the fail icon and leaves the progress view as it is. SUCC
     * hides both views, and FAIL swaps progress for the fail icon. Any other value changes
     * nothing.
     */
    fun updateSendState(sendState: Int) {
        val chatMsgSendStateProgress = findChildView<View>(R.id.chatMsgSendStateProgress)
        val chatMsgSendStateFail = findChildView<View>(R.id.chatMsgSendStateFail)
        when (sendState) {
            0, V2TIMMessage.V2TIM_MSG_STATUS_SENDING -> {
                chatMsgSendStateFail.hide()
            }

            V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC -> {
                chatMsgSendStateProgress.hide()
                chatMsgSendStateFail.hide()
            }

            V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL -> {
                chatMsgSendStateProgress.hide()
                chatMsgSendStateFail.show()
            }
        }
    }

    private fun postAuctionRelation(
        info: TLCFMsgCustomInfoBean
    ) {
        // Only the sender id is carried; both text fields are empty and the type is fixed at 2.
        EventBus.getDefault().post(
            TLDCAuctionRelation(
                info.sendUserId,
                "",
                "",
                type = 2
            )
        )
    }

    /**
     * Returns null when no child has this id. The cast to T is unchecked here, so a wrong type
     * fails at the caller's use site.
     */
    fun <T : View> findChildView(@IdRes id: Int): T? = findViewById(id)

    fun setTextById(@IdRes id: Int, text: CharSequence) {
        // Does nothing when the id is not found in the current layout.
        findChildView<TextView>(id)?.text = text
    }

    /**
     * After a successful load, the bitmap is shown at 21f and stored in BitmapCache under the icon
     * string, so later rows with the same icon skip loading. A null bitmap or a failed load clears
     * the image instead.
     */
    class ImageLoadCallback(
        private val view: ImageView?,
        private val icon: String
    ) : ImageLoadCallback2() {
        override fun onSuccess(bitmap: Bitmap?) {
            bitmap?.let {
                BitmapCache.showIcon(it, view, 21f)
                BitmapCache.bitmaps()[icon] = it
            } ?: run {
                view?.setImageResource(0)
            }
        }

        override fun onFail(msg: String) {
            view?.setImageResource(0)
        }
    }

    /**
     * Throttles per view through the last click time kept by ViewUtils. With interval 800 and a
     * last click at 1000, a tap at 1700 is dropped (700 is not over 800), while a tap at 1801
     * passes. Checkable views always pass.
     */
    class SingleClickListener(
        private val view: View,
        private val interval: Long,
        private val bean: TLCFMsgBean,
        private val sender: String
    ) : OnClickListener {
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ViewUtils.getLastClickTime(view) > interval || view is Checkable) {
                // The time is recorded before dispatching, so a failing handler still starts a new
                // throttle window.
                ViewUtils.setLastClickTime(view, currentTimeMillis)
                runCatching {
                    when {
                        !bean.isFamily && !bean.isVoice -> {
                            // Plain rows send message code 7 with the sender string. Family and
                            // voice rows instead post FamilyUserInfoEvent with the sender
                            // converted to a Long. Exceptions from either path are logged, not
                            // rethrown.
                            ChatCallbackHub.sendMessage(7, sender)
                        }

                        else -> {
                            EventBus.getDefault().post(FamilyUserInfoEvent(sender.toLongSafe()))
                        }
                    }
                }.onFailure { e ->
                    LogUtils.e("singleClick", e, false)
                }
            }
        }
    }
}
