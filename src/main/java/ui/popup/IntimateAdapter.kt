/*
 * Binds IntimateBean rows into a list item showing avatar, nickname, intimacy, online and
 * hidden-chat tags, a like indicator and a content line. listType picks what a row shows: 5 is the
 * message tab, which swaps intimacy for the conversation preview and can show an unread badge,
 * while 4 and 5 both hide the like indicator. The theme decides between a static image like view
 * and HeartLikeView2, and may move the online tag to the bottom corner.
 */
package ui.popup

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.common.AsyncExecutor
import app.media.ImageLoader
import app.common.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.tencent.imsdk.conversation.ConversationAdapterManager
import theme.ThemeUtil
import theme.UiStyle
import app.media.ActivityUtils
import app.media.AppConfig
import zyxd.ycm.live.data.IntimateBean
import zyxd.ycm.live.ui.view.HeartLikeView2

/**
 * The unread count is bound here only when showUnread is false and listType is 5.
 */
class IntimateAdapter(private val listType: Int, private val showUnread: Boolean) : BaseQuickAdapter<IntimateBean, BaseViewHolder>(
    R.layout.laiyuecom_holder_item_intimate,
    null
) {

    /**
     * For themes with the online tag at the bottom, the unread count is detached from the parent's
     * bottom edge and the online tag is pinned to bottom-end; the rules are applied on every bind,
     * and any cast or lookup error is swallowed so binding continues.
     */
    private fun adjustOnlineLayout(holder: BaseViewHolder) {
        try {
            if (ThemeUtil.isOnlineTagBottom()) {
                (holder.getView<View>(R.id.unReadCountTv).layoutParams as RelativeLayout.LayoutParams).removeRule(
                    RelativeLayout.ALIGN_PARENT_BOTTOM
                )
                (holder.getView<View>(R.id.onlineTv).layoutParams as RelativeLayout.LayoutParams).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    addRule(RelativeLayout.ALIGN_PARENT_END)
                }
            }
        } catch (_: Throwable) {
        }
    }

    private fun useLikeStyle(): Boolean {
        // True for UI7 or any of the seven listed styles; convert calls it twice per row.
        return ThemeUtil.isUi7() || ThemeUtil.isStyle(
            UiStyle.UI_BDXY,
            UiStyle.UI_FJCL,
            UiStyle.UI_AXY,
            UiStyle.UI_FJZNYA,
            UiStyle.UI_MEIAI,
            UiStyle.UI_LELE,
            UiStyle.UI_LXLLA
        )
    }

    override fun convert(holder: BaseViewHolder, item: IntimateBean) {

        // With no relation, avatar, nickname, intimacy, like image and tags keep whatever the
        // recycled view last showed, while the visibility and content steps below still run.
        val relation = item.relation
        if (relation != null) {
            ImageLoader.loadUrlWithPlaceholder(holder.getView(R.id.avatarIv), relation.c, 0)
            val b = relation.b
            val p = relation.p
            // Uses p when it is non-empty, otherwise falls back to b.
            val nickname = if (!TextUtils.isEmpty(p)) p else b
            ActivityUtils.setTextWithStyle(nickname, holder.getView(R.id.nicknameTv), relation.i == 1, relation.j == 1)
            holder.setText(R.id.intimacyTv, "${relation.h}℃")
            val likeView = holder.getView<ImageView>(R.id.likeView)
            if (useLikeStyle()) {
                val mSex = AppConfig.mSex2
                // With mSex2 at 0, only the UI14, Fjcl, Axy and Lele themes vary the image by
                // relation.m, and other like-style themes always show the boy message image; any
                // other mSex2 value varies by relation.l. Lele uses its own image set in each
                // case.
                if (mSex == 0) {
                    if (ThemeUtil.isUi14() || ThemeUtil.isFjcl() || ThemeUtil.isAxy() || ThemeUtil.isLeleStyle()) {
                        if (relation.m) {
                            likeView.setImageResource(if (ThemeUtil.isLeleStyle()) R.mipmap.laiyuecom_uilele_dynamic_fra_hello_girl else R.mipmap.laiyuecom_ui7_home_fra_hello_girl)
                        } else {
                            likeView.setImageResource(if (ThemeUtil.isLeleStyle()) R.mipmap.laiyuecom_uilele_dynamic_fra_message_girl else R.mipmap.laiyuecom_ui7_home_fra_message_girl)
                        }
                    } else {
                        likeView.setImageResource(R.mipmap.laiyuecom_ui7_home_fra_message_boy)
                    }
                } else {
                    if (relation.l) {
                        likeView.setImageResource(if (ThemeUtil.isLeleStyle()) R.mipmap.laiyuecom_uilele_dynamic_fra_hello_boy else R.mipmap.laiyuecom_ui7_home_fra_hello_boy)
                    } else {
                        likeView.setImageResource(if (ThemeUtil.isLeleStyle()) R.mipmap.laiyuecom_uilele_dynamic_fra_message_boy else R.mipmap.laiyuecom_ui7_home_fra_message_boy)
                    }
                }
            } else {
                val heartLikeView = holder.getView<HeartLikeView2>(R.id.heartLikeView)
                // relation.d of 0 takes the like state from l, any other value from m.
                if (relation.d == 0) {
                    heartLikeView.updateLikeState(relation.l)
                } else {
                    heartLikeView.updateLikeState(relation.m)
                }
            }
            // The online tag hides when k is false; the hidden-chat tag hides when o is 0.
            holder.setGone(R.id.onlineTv, !relation.k)
            holder.setGone(R.id.chatHideTag, relation.o == 0)
        }


        // Example: listType 5 hides intimacy and shows the preview; listType 4 keeps intimacy but
        // makes the like view invisible; other values show both.
        val isMsgTab = listType == 5

        if (useLikeStyle()) {
            // setVisible(false) leaves the like view invisible but still taking space, while the
            // unused style is fully gone.
            holder.setVisible(R.id.likeView, !isMsgTab && listType != 4)
            holder.setGone(R.id.heartLikeView, true)
        } else {
            holder.setVisible(R.id.heartLikeView, !isMsgTab && listType != 4)
            holder.setGone(R.id.likeView, true)
        }

        holder.setGone(R.id.intimacyTv, !isMsgTab)
        if (isMsgTab) {
            val conversation = item.conversation
            val imContent = ConversationAdapterManager.loadContent(conversation)
            // Chooses between relation.g and the conversation preview depending on whether the
            // preview is empty.
            holder.setText(
                R.id.contentTv, AsyncExecutor.choose(imContent.isEmpty(), item.relation?.g, imContent)
            )
        } else {

            holder.setText(R.id.contentTv, StringUtils.orEmpty(item.relation?.g))
        }

        if (!showUnread && isMsgTab) {
            val conversation = item.conversation
            // A missing conversation counts as 0 unread, and any count of 0 or less hides the
            // badge.
            val unReadCount = conversation?.unreadCount ?: 0
            holder.setText(R.id.unReadCountTv, unReadCount.toString())
            holder.setGone(R.id.unReadCountTv, unReadCount <= 0)
        }
        adjustOnlineLayout(holder)
    }
}
