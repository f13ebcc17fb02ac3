/*
 * Binds each quick-accost male user card in a list: names (replaced by a remark name when one
 * comes back), optional info rows, a tag, a video or avatar cover, and a greet-or-chat button.
 * convert does all the binding for a row. The button's click path either sends an accost through
 * AccostHelper or opens private chat. After a successful send it flips the item's canAccost and
 * calls bindMsgIcon to redraw only the button. Recycled holders are reset explicitly: each
 * visibility is set in both branches, and a playing video is stopped before rebinding.
 */
package app.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.home.AccostHelper
import app.media.ActivityHolder
import app.media.AppConstants
import app.media.BorderPosition
import app.media.DebugLog
import app.media.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCQuickAccostUserManBean
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.XSystemUtil

class AccostAideManAdapter(data: MutableList<TLDCQuickAccostUserManBean>) :
    BaseQuickAdapter<TLDCQuickAccostUserManBean, BaseViewHolder>(R.layout.laiyuecom_accost_aide_man_adapter, data) {

    /**
     * Runs on every bind, including rebinds of recycled holders, so each view set here is written
     * in both branches of its check to clear what an earlier item left behind.
     */
    override fun convert(holder: BaseViewHolder, item: TLDCQuickAccostUserManBean) {
        DebugLog.info("搭讪助手男号：item= ${item.nickname}")
        // The same name goes into three text views; the remark callback below overwrites all three
        // together so they stay in step.
        holder.setText(R.id.accostAideManName,item.nickname)
            .setText(R.id.accostAideManName2,item.nickname)
            .setText(R.id.accostAideManName3,item.nickname)
        //获取备注昵称
        AppUtil.getRemarkName(item.userId, item.nickname) {
            // A null or empty remark keeps the nickname already set above.
            if(it == null){
                return@getRemarkName
            }
            if(TextUtils.isEmpty(it as String)){
                return@getRemarkName
            }
            if(item.avatar != it){
                DebugLog.info("推荐女嘉宾昵称= ${holder.getView<TextView>(R.id.accostAideManName).text}--备注昵称= $it--列表昵称= ${item.avatar}")
                holder.setText(R.id.accostAideManName,it)
                    .setText(R.id.accostAideManName2,it)
                    .setText(R.id.accostAideManName3,it)
            }
        }
        //贵族标识
        if(item.hasPrivilege){
            holder.getView<ImageView>(R.id.accostAideManPrivilege).visibility = View.VISIBLE
        }else{
            holder.getView<ImageView>(R.id.accostAideManPrivilege).visibility = View.GONE
        }
        //年龄，身高，体重
        if(item.age < 0 && item.height < 0 && item.weight.isNullOrEmpty()){
            holder.getView<LinearLayout>(R.id.accostAideManInfo1).visibility = View.GONE
        }else{
            holder.getView<LinearLayout>(R.id.accostAideManInfo1).visibility = View.VISIBLE
            if(item.age < 0){
                holder.getView<TextView>(R.id.accostAideManAge).visibility = View.GONE
            }else{
                holder.getView<TextView>(R.id.accostAideManAge).visibility = View.VISIBLE
                holder.setText(R.id.accostAideManAge,"${item.age}岁")
            }
            if(item.height <= 0){
                holder.getView<TextView>(R.id.accostAideManHeight).visibility = View.GONE
            }else{
                holder.getView<TextView>(R.id.accostAideManHeight).visibility = View.VISIBLE
                holder.setText(R.id.accostAideManHeight,"身高 ${item.height}cm")
            }
            // weight is a string compared lexically with "0". Empty, "0" or text starting with a
            // character that sorts before '0', such as "-3", is hidden, while "65" or "05" is
            // shown, as in "体重 65kg".
            if(TextUtils.isEmpty(item.weight) || item.weight.compareTo("0") <= 0) {
                holder.getView<TextView>(R.id.accostAideManWeight).visibility = View.GONE
            }else{
                holder.getView<TextView>(R.id.accostAideManWeight).visibility = View.VISIBLE
                holder.setText(R.id.accostAideManWeight,"体重 ${item.weight}kg")
            }
        }

        //家乡，职业，性格
        if(item.hometown.isNullOrEmpty() && item.job.isNullOrEmpty() && item.character.isNullOrEmpty()){
            holder.getView<LinearLayout>(R.id.accostAideManInfo2).visibility = View.GONE
        }else{
            holder.getView<LinearLayout>(R.id.accostAideManInfo2).visibility = View.VISIBLE
            if(item.hometown.isNullOrEmpty()) {
                holder.getView<TextView>(R.id.accostAideManHometown).visibility = View.GONE
            }else{
                holder.getView<TextView>(R.id.accostAideManHometown).visibility = View.VISIBLE
                holder.setText(R.id.accostAideManHometown,item.hometown.toString())
            }
            if(item.job.isNullOrEmpty()) {
                holder.getView<TextView>(R.id.accostAideManJob).visibility = View.GONE
            }else{
                holder.getView<TextView>(R.id.accostAideManJob).visibility = View.VISIBLE
                holder.setText(R.id.accostAideManJob,item.job.toString())
            }
            if(item.character.isNullOrEmpty()) {
                holder.getView<TextView>(R.id.accostAideManCharacter).visibility = View.GONE
            }else{
                holder.getView<TextView>(R.id.accostAideManCharacter).visibility = View.VISIBLE
                holder.setText(R.id.accostAideManCharacter,item.character.toString())
            }
        }

        //个人标签
        if(item.tagDesc.isNullOrEmpty()){
            holder.getView<LinearLayout>(R.id.accostAideManTag).visibility = View.GONE
        }else{
            holder.getView<LinearLayout>(R.id.accostAideManTag).visibility = View.VISIBLE
            holder.setText(R.id.accostAideManTagDesc,item.tagDesc)
        }

        //视频或封面
        val video = holder.getView<FixedTextureVideoView>(R.id.accostAideManVideo)
        val videoCover = holder.getView<ImageView>(R.id.accostAideManIv)
        // A recycled holder may still be playing the previous row's clip, so playback is paused
        // and stopped before this item chooses between video and cover.
        if(video?.isPlaying == true){
            DebugLog.infoTagged("搭讪助手--男--","回收视频")
            video.pause()
            video.stopPlayback()
        }
        if(!TextUtils.isEmpty(item.videoUrl)){
            DebugLog.info("搭讪助手--男--视频封面链接：${item.videoUrl}")
            video?.visibility = View.VISIBLE
            videoCover?.visibility = View.GONE
            // Width is the screen width in pixels minus 92, and height is half the screen height;
            // on a 1080x2340 screen that gives 988 and 1170.0, passed on as 1170.
            val videoWidth = XSystemUtil.getWidthPx(ActivityHolder.getApplication())-(46*2)
            val high = XSystemUtil.getHeightPx(ActivityHolder.getApplication())*1.0/2
            DebugLog.infoTagged("搭讪助手--男--","high= $high--videoHigh= $high")
            AppUtil.playVideo(video, videoWidth, item.videoUrl, null, high.toInt())
        }else{
            DebugLog.info("搭讪助手--男--头像链接：${item.avatar}")
            video?.visibility = View.GONE
            videoCover?.visibility = View.VISIBLE
            // Without a video, the avatar fills the cover view with its top corners rounded by 12.
            ImageLoader.loadByCornerType(holder.getView<ImageView>(R.id.accostAideManIv), item.avatar, BorderPosition.TOP, 12)
        }

        //打招呼还是信息
        if(item.canAccost){//未搭过讪
            holder.getView<ImageView>(R.id.accostAideManMsg).setImageResource(R.mipmap.laiyuecom_app_home_dashan_icon)
            holder.getView<TextView>(R.id.accostAideManMsgTxt).setText(R.string.home_dasan_txt)
            holder.getView<TextView>(R.id.accostAideManMsgTxt).setTextColor(context.getColor(R.color.color_fc4646_app))
        }else{
            holder.getView<ImageView>(R.id.accostAideManMsg).setImageResource(R.mipmap.laiyuecom_app_home_message_icon)
            holder.getView<TextView>(R.id.accostAideManMsgTxt).setText(R.string.home_msg_txt)
            holder.getView<TextView>(R.id.accostAideManMsgTxt).setTextColor(context.getColor(R.color.color_b85ce6_app))
        }

        // Replaces any listener from a previous bind; the lambda reads item.canAccost at tap time,
        // so after a successful send the same button opens chat instead.
        holder.getView<LinearLayout>(R.id.accostAideManSendLl).setOnClickListener {
            if(item.canAccost){//打招呼
                DebugLog.info("搭讪助手--男--是否搭讪过：${item.canAccost}")
                AppUtil.trackEvent(ActivityHolder.getApplication(), "click_SayHiBT_OnlineNotification_Male")
                AccostHelper().sendAccost(
                    ActivityHolder.getFragmentActivity(),
                    item.userId,
                    1,
                    7
                ) {
                    // Runs whatever the result, clearing the shared in-progress flag so another
                    // accost can start.
                    AppConstants.accostInProgress = false
                    // Only result 1 counts as success; other values leave canAccost true and the
                    // greet button in place.
                    if (it == 1) {
                        item.canAccost = false
                        // The callback is asynchronous, so the holder may meanwhile show another
                        // row. Its adapter position minus the header count is mapped back to a
                        // data index, and the button is redrawn only if that entry is still this
                        // very item. With one header and adapterPosition 3 the check looks at
                        // data[2]; a detached holder gives a negative index and getOrNull returns
                        // null.
                        if (data.getOrNull(holder.adapterPosition - headerLayoutCount) === item) {
                            bindMsgIcon(holder, item)
                        }
                    }
                }
            }else{
                AppUtil.trackEvent(ActivityHolder.getApplication(), "click_PrivateChatBT_OnlineNotification_Male")
                AppUtil.startChatActivity(item.userId, item.nickname, item.avatar)//私聊
            }
        }

        // Registers the whole item and the to-video view as child-click targets, so a child-click
        // listener set on this adapter receives their taps.
        addChildClickViewIds(R.id.accostAideManItem)
        addChildClickViewIds(R.id.accostAideManToVideo)
        bindViewClickListener(holder, R.id.accostAideManItem)
        bindViewClickListener(holder, R.id.accostAideManToVideo)
    }

    /**
     * Applies the same greet/chat styling as the block in convert, so the accost callback can
     * refresh just the button without rebinding the row.
     */
    private fun bindMsgIcon(
            holder: BaseViewHolder,
            bean: TLDCQuickAccostUserManBean
    ) {
        // 对话图标
        val msgIcon = holder.getView<ImageView>(R.id.accostAideManMsg)
        val msgText = holder.getView<TextView>(R.id.accostAideManMsgTxt)
        if(bean.canAccost){//未搭过讪
            msgIcon.setImageResource(R.mipmap.laiyuecom_app_home_dashan_icon)
            msgText.setText(R.string.home_dasan_txt)
            msgText.setTextColor(context.getColor(R.color.color_fc4646_app))
        }else{
            msgIcon.setImageResource(R.mipmap.laiyuecom_app_home_message_icon)
            msgText.setText(R.string.home_msg_txt)
            msgText.setTextColor(context.getColor(R.color.color_b85ce6_app))
        }
    }
}
