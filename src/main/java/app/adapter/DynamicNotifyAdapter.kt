/*
 * Binds each interaction notification to a row: sender avatar, name and time, a post preview
 * chosen by h, and a block chosen by d for likes, comments or mentions. Preview and block views
 * are reset on every bind because holders are reused. Taps on the preview or comment area go
 * through openDynamicDetail, and the avatar opens a profile only after the checks in its listener.
 * Taps on notifyReplay reach the adapter's child-click listener.
 */
package app.adapter

import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.laiyue.hu.R
import com.jaltavel.baselibrary.bean.TLDCDynamicNotifyMsg
import app.media.ActivityHolder
import app.media.BorderPosition
import app.media.ImageLoader
import app.media.Logger
import app.media.ToastUtil
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.MFGT

class DynamicNotifyAdapter(data: MutableList<TLDCDynamicNotifyMsg>,viewType: Int) :
    BaseQuickAdapter<TLDCDynamicNotifyMsg, BaseViewHolder>(R.layout.laiyuecom_holder_item_dynamic_notify, data) {

    override fun convert(holder: BaseViewHolder, item: TLDCDynamicNotifyMsg) {
        ImageLoader.loadByCornerType(holder.getView(R.id.avatarIv), item.c, BorderPosition.ALL,8)
        holder.setText(R.id.notifyName,item.b)  //用户昵称
            .setText(R.id.notifyTime,item.g)//通知时间

        // The notifyPic listener is still attached in this branch, but because j is true
        // openDynamicDetail shows a toast instead of navigating.
        if(item.j){//动态已被删除
            holder.setGone(R.id.notifyPicBg,true)
            holder.setGone(R.id.notifyContent,true)
            holder.setGone(R.id.dynamicDeleted,false)
            holder.getView<LinearLayout>(R.id.notifyPic).setOnClickListener {
                openDynamicDetail(item)
            }
        }else{
            // All previews are hidden first so a reused holder drops the last item's content; an h
            // outside 1 to 3, or an empty i, leaves them all hidden.
            holder.setGone(R.id.dynamicDeleted,true)
            holder.setGone(R.id.notifyPicBg,true)
            holder.setGone(R.id.notifyContent,true)
            holder.setGone(R.id.notifyPlayIv,true)
            when(item.h){
                1 -> {//文字
                    if (!TextUtils.isEmpty(item.i)) {
                        holder.setGone(R.id.notifyPicBg,true)
                        holder.setGone(R.id.notifyContent,false)
                        holder.setText(R.id.notifyContent,item.i)
                    }
                }
                2 -> {
                    if (!TextUtils.isEmpty(item.i)) {
                        holder.setGone(R.id.notifyPicBg,false)
                        holder.setGone(R.id.notifyContent,true)
                        ImageLoader.loadRounded(holder.getView(R.id.notifyIv), item.i, BorderPosition.ALL, 9)
                        holder.setGone(R.id.notifyPlayIv,true)
                    }
                }
                // Same as case 2, except notifyPlayIv is shown over the image.
                3 -> {
                    if (!TextUtils.isEmpty(item.i)) {
                        holder.setGone(R.id.notifyPicBg,false)
                        holder.setGone(R.id.notifyContent,true)
                        ImageLoader.loadRounded(holder.getView(R.id.notifyIv), item.i, BorderPosition.ALL, 9)
                        holder.setGone(R.id.notifyPlayIv,false)
                    }
                }
            }
            holder.getView<LinearLayout>(R.id.notifyPic).setOnClickListener {
                openDynamicDetail(item)
            }
        }
        holder.getView<FrameLayout>(R.id.avatarFl).setOnClickListener {
            Logger.info("互动通知用户ID= ${item.a}_用户性别= ${item.l}")
            // All three checks must pass: l differs from the cached sex, a is not the current
            // user, and a is positive. A sender whose l equals CacheData.mSex is only logged.
            if(item.l!=CacheData.mSex&&item.a!=CacheData.mUserId){
                if (item.a > 0) {
                    MFGT.gotoUserInfoActivity(context, item.a)
                }
            }
        }
        ImageLoader.loadRounded(
            holder.getView<ImageView>(R.id.myAvatarIv),
            CacheData.mAvatar,
            BorderPosition.ALL,
            5
        )
        // Each case sets all six views, so for d from 1 to 3 exactly one of notifyZan,
        // notifyComment or notifyAit shows, and myAvatarIv shows only for comments.
        when(item.d){
            1 -> {//点赞
                holder.setGone(R.id.notifyComment,true)
                holder.setGone(R.id.notifyZan,false)
                holder.setGone(R.id.likeIv,false)
                holder.setGone(R.id.notifyAit, true)
                holder.setGone(R.id.notifyReplay,true)
                holder.setGone(R.id.myAvatarIv,true)
            }
            2 -> {//动态评论
                holder.getView<LinearLayout>(R.id.notifyComment).setOnClickListener {
                    openDynamicDetail(item)
                }
                holder.setGone(R.id.notifyComment,false)
                holder.setGone(R.id.notifyZan,true)
                holder.setGone(R.id.likeIv,true)
                holder.setGone(R.id.notifyAit, true)
                holder.setGone(R.id.notifyReplay,false)
                holder.setGone(R.id.myAvatarIv,false)

                // e gets the 回复： prefix, so "hi" shows as "回复：hi"; f is shown as is; either view
                // hides when its text is empty.
                if(!TextUtils.isEmpty(item.e)){
                    holder.setGone(R.id.notifyReplyTxt,false)
                    holder.setText(R.id.notifyReplyTxt, "回复：" + item.e)
                }else{
                    holder.setGone(R.id.notifyReplyTxt,true)
                }

                if(!TextUtils.isEmpty(item.f)){
                    holder.setGone(R.id.notifyReplyTxt2,false)
                    holder.setText(R.id.notifyReplyTxt2, item.f)
                }else{
                    holder.setGone(R.id.notifyReplyTxt2,true)
                }
                // When both are true only replyDeleted shows; otherwise each flag drives its own
                // marker, so o true and p false shows replyDeleted2 alone.
                if(item.o&&item.p){//回复的回复人的动态都被删了
                    holder.setGone(R.id.replyDeleted,false)
                    holder.setGone(R.id.replyDeleted2,true)
                }else{
                    //回复的回复内容区域---被回复人的动态是否还在
                    if(item.o){
                        holder.setGone(R.id.replyDeleted2,false)
                    }else{
                        holder.setGone(R.id.replyDeleted2,true)
                    }
                    //回复的回复人的动态是否还在
                    if(item.p){
                        holder.setGone(R.id.replyDeleted,false)
                    }else{
                        holder.setGone(R.id.replyDeleted,true)
                    }
                }
            }
            3 -> {//动态用户@了我
                holder.setGone(R.id.notifyComment,true)
                holder.setGone(R.id.notifyZan,true)
                holder.setGone(R.id.likeIv,true)
                holder.setGone(R.id.notifyAit, false)
                holder.setGone(R.id.notifyReplay,true)
                holder.setGone(R.id.myAvatarIv,true)
            }
        }
        // Registers notifyReplay as a child-click view and binds it on this holder, so the owner's
        // adapter listener handles the tap; this runs on every bind.
        addChildClickViewIds(R.id.notifyReplay)
        bindViewClickListener(holder, R.id.notifyReplay)
    }

    /**
     * Logs q and k, then shows a toast when j is true; otherwise it opens the detail screen for k
     * and q using the FragmentActivity returned by ActivityHolder.
     */
    private fun openDynamicDetail(item: TLDCDynamicNotifyMsg){
        Logger.info("互动通跳转该动态详情页_动态的用户id= ${item.q}_详情id= ${item.k}")
        //好友动态详情
        if(item.j){
            ToastUtil.showMessage("该动态已被删除")
        }else{
            MFGT.gotoDynamicDetailAt(ActivityHolder.getFragmentActivity(), item.k, item.q)
        }
    }
}
