/*
 * Renders the message list of a live room, choosing one of several layouts per LiveRoomMessage
 * inside a single item layout. convert first splits off game messages (msgType 4), which
 * RockPaperScissorsManager draws. Messages with a sender name become user lines built as colored
 * SpannableStrings: gift, atmosphere, level-up, join or plain chat. The rest are system rows,
 * where types 15 and 16 show chat and share prompts and anything else shows tip text. Taps are
 * posted to EventBus as RoomEventMessage: the sender id for user lines, -1 for the chat prompt and
 * -2 for the share prompt.
 */
package app.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import app.event.RoomEventMessage
import app.home.RockPaperScissorsManager
import app.media.ScreenUtils
import app.message.LiveRoomMessage
import app.viewext.setViewBackgroundResource
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import zyxd.ycm.live.utils.DialogHelper

class LiveRoomMsgAdapter(
    data: MutableList<LiveRoomMessage>
) : BaseQuickAdapter<LiveRoomMessage, BaseViewHolder>(
    R.layout.laiyuecom_holder_item_live_room_msg,
    data
) {

    private val dialogHelper by lazy {
        DialogHelper()
    }

    private var displayMode = 1

    override fun convert(holder: BaseViewHolder, item: LiveRoomMessage) {
        // 游戏消息
        if (item.msgType == 4) {
            holder.getView<RelativeLayout>(R.id.callOtherParent).visibility = View.GONE
            RockPaperScissorsManager.getInstance().bindGameView(holder.getView(R.id.callGameParent), item)
            return
        } else {
            holder.getView<LinearLayout>(R.id.callGameParent).visibility = View.GONE
            holder.getView<RelativeLayout>(R.id.callOtherParent).visibility = View.VISIBLE
        }
        //是否是用户：聊天消息
        if(!TextUtils.isEmpty(item.senderName)) {
            holder.getView<RelativeLayout>(R.id.layout_system_msg).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.layout_user_msg).visibility = View.VISIBLE
            holder.getView<LinearLayout>(R.id.live_chat_lin).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.live_share_lin).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.layout_user_msg).setOnClickListener {
                EventBus.getDefault().post(RoomEventMessage(item.senderId.toInt()))
            }
            // The level badge background is reset to the level-0 image on every bind.
            holder.getView<View>(R.id.layout_user_avatar_level).setViewBackgroundResource(R.mipmap.laiyuecom_app_lv_0)

            // 是否是礼物消息
            val isGiftMsg = item.isGiftMsg
            if (isGiftMsg) {
                if(item.ckFlag == 1) {
                    holder.getView<ImageView>(R.id.live_ck).visibility = View.VISIBLE
                }else{
                    holder.getView<ImageView>(R.id.live_ck).visibility = View.GONE
                }
                // Color ranges use the name length n. The name plus its space take the user color
                // over 0..n+1, then white over n..n+4, then the gift-number color from n+4 to the
                // end; with n = 3 these are 0-4, 3-7 and 7-end. The message must be at least three
                // characters long, otherwise n+4 passes the text length and setSpan throws.
                val text = "${item.senderName} ${item.msg}"
                val ss = SpannableString(text)
                ss.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.live_user_text)), 0, item.senderName.length + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                ss.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.white)), item.senderName.length, item.senderName.length + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                // This branch runs only when isGiftMsg is true, so the gift-number color is always
                // picked here.
                ss.setSpan(ForegroundColorSpan(
                    if (item.isGiftMsg) context.resources.getColor(R.color.live_gift_num) else context.resources.getColor(
                        R.color.white
                    )
                ), item.senderName.length + 4, ss.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                // dpToPx(0f) gives a first-line indent computed from 0 dp, applied over the whole
                // text.
                val dp = ScreenUtils.dpToPx(0f)!!
                ss.setSpan(LeadingMarginSpan.Standard(dp, 0), 0, ss.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                holder.setText(R.id.tv_msg, ss).setText(R.id.tv_user_level, item.userLevel.toString())
            }else if(item.isAtmosphere){//气氛
                Log.e("usermm", item.msg)
                holder.getView<ImageView>(R.id.live_ck).visibility = View.GONE
                // The first two characters of msg are dropped before display, so an atmosphere
                // message shorter than two characters makes substring throw.
                val text = "${item.senderName} ${item.msg.substring(2, item.msg.length)}"
                val ss = SpannableString(text)
                ss.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.live_user_text)), 0, item.senderName.length + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                ss.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.live_gift_num2)), item.senderName.length, ss.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                val dp = ScreenUtils.dpToPx(0f)!!
                ss.setSpan(LeadingMarginSpan.Standard(dp, 0), 0, ss.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                holder.setText(R.id.tv_msg, ss).setText(R.id.tv_user_level, item.userLevel.toString())
            } else if (item.msgType == 11) {
                holder.getView<ImageView>(R.id.live_ck).visibility = View.GONE
                // The prefix "升级提示: 恭喜" is eight characters long, which is why the fixed offsets
                // start at 8. For a two-character name, the prefix is 0-8, the name 8-10, "等级升到"
                // 10-14, and the level with "级!" runs from 14 to the end.
                val text = "升级提示: 恭喜${item.senderName}等级升到${item.userLevel}级!"
                val ss = SpannableString(text)
                ss.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.live_text_the)), 0, 8,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                ss.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.live_user_text)), 8, item.senderName.length + 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                ss.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.live_text_the)), item.senderName.length + 8, item.senderName.length + 8 + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                ss.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.live_user_text)), item.senderName.length + 8 + 4, ss.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                val dp = ScreenUtils.dpToPx(0f)!!
                ss.setSpan(LeadingMarginSpan.Standard(dp, 0), 0, ss.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                holder.setText(R.id.tv_msg, ss).setText(R.id.tv_user_level, item.userLevel.toString())
                Log.e("msgtype", item.msgType.toString())
            } else {
                if(item.ckFlag == 1) {
                    holder.getView<ImageView>(R.id.live_ck).visibility = View.VISIBLE
                }else{
                    holder.getView<ImageView>(R.id.live_ck).visibility = View.GONE
                }
                // Join notices in either form, "来了" or "來了", are drawn as "name 来了" with the rest
                // in the theme color. Any other text becomes "name:  msg" with the message in
                // white.
                if(!item.msg.equals("来了") && !item.msg.equals("來了")) {
                    val text = "${item.senderName}:  ${item.msg}"
                    val ss = SpannableString(text)
                    ss.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.live_user_text)), 0, item.senderName.length + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    // isGiftMsg is false in this branch, so white is the color used.
                    ss.setSpan(ForegroundColorSpan(//设置颜色
                                 if (item.isGiftMsg) context.resources.getColor(R.color.live_gift_num) else context.resources.getColor(
                                     R.color.white)), item.senderName.length, ss.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    val dp = ScreenUtils.dpToPx(0f)!!
                    ss.setSpan(LeadingMarginSpan.Standard(dp, 0), 0, ss.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    holder.setText(R.id.tv_msg, ss).setText(R.id.tv_user_level, item.userLevel.toString())
                } else {
                    val text = "${item.senderName} ${item.msg}"
                    val ss = SpannableString(text)
                    ss.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.live_user_text)), 0, item.senderName.length + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    ss.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.live_text_the)), item.senderName.length, ss.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    val dp = ScreenUtils.dpToPx(0f)!!
                    ss.setSpan(LeadingMarginSpan.Standard(dp, 0), 0, ss.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    holder.setText(R.id.tv_msg, ss).setText(R.id.tv_user_level, item.userLevel.toString())
                }
            }
        } else {//系统提示消息
            // These listeners are set on every system row, but only types 15 and 16 make their
            // views visible.
            holder.getView<LinearLayout>(R.id.live_chat_lin).setOnClickListener {
                EventBus.getDefault().post(RoomEventMessage(-1))
            }
            holder.getView<LinearLayout>(R.id.live_share_lin).setOnClickListener {
                EventBus.getDefault().post(RoomEventMessage(-2))
            }
            if (item.msgType == 15) {
                holder.getView<RelativeLayout>(R.id.layout_system_msg).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.layout_user_msg).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.live_chat_lin).visibility = View.VISIBLE
                holder.getView<LinearLayout>(R.id.live_share_lin).visibility = View.GONE
            } else if (item.msgType == 16) {
                holder.getView<RelativeLayout>(R.id.layout_system_msg).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.layout_user_msg).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.live_chat_lin).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.live_share_lin).visibility = View.VISIBLE
            } else {
                // 判断是否包含"系统提示"
                if(item.msg.contains("系统提示")){
                    holder.getView<TextView>(R.id.tip_msg).setTextColor(Color.WHITE)
                    val text = item.msg
                    val ss = SpannableString(text)
                    ss.setSpan(ForegroundColorSpan(//设置颜色
                        context.resources.getColor(R.color.tv_red)
                    ), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    holder.getView<TextView>(R.id.tip_msg).text = ss
                }else{
                    holder.getView<TextView>(R.id.tip_msg).text = item.msg
                }
                holder.getView<LinearLayout>(R.id.live_chat_lin).visibility = View.GONE
                holder.getView<LinearLayout>(R.id.live_share_lin).visibility = View.GONE
                holder.getView<RelativeLayout>(R.id.layout_system_msg).visibility = View.VISIBLE
                holder.getView<LinearLayout>(R.id.layout_user_msg).visibility = View.GONE
            }
        }
    }
}
