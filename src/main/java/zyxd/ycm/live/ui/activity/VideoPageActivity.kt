/*
 * Shows a video detail page: playback starts from the launching intent, then a TLDCVideoPageData
 * parcel under "key_video_page" fills nickname, price, avatar and the free badge. Only when
 * AppConfig.mSex2 is 1 are the call, favour, chat and like controls shown and wired. Favour goes
 * through LikeRequester and, on success, updates the count and plays an SVGA animation whose
 * finish posts TLCFUpdatePersonalEve. Like goes through BusinessHelper.userLike, then redraws the
 * icon and posts TLCFLikeEvent. The lifecycle methods pause and resume the video view and report
 * page state to ActivityTracker.
 */
package zyxd.ycm.live.ui.activity

import android.view.View

import app.common.None
import app.common.Some
import app.common.gone
import app.media.ImageLoader
import app.common.setVisible

import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCVideoPageData
import com.jaltavel.baselibrary.event.TLCFLikeEvent
import com.jaltavel.baselibrary.event.TLCFUpdatePersonalEve
import com.jaltavel.baselibrary.event.UserInfoCallClick
import com.jaltavel.baselibrary.utils.http.XRequestBack
import com.jaltavel.baselibrary.widget.FixedTextureVideoView

import app.helper.ActivityTracker

import app.media.ActivityHolder
import app.media.AnimationCallback
import app.media.AppConfig
import app.media.ActivityUtils
import app.media.DrawableHelper
import app.media.LikeRequester
import app.media.StatusBarUtils
import app.media.ToastUtil

import app.request.CallbackAdapter

import app.chat3.VideoPageManager

import org.greenrobot.eventbus.EventBus

import kotlinx.android.synthetic.main.laiyuecom_activity_video_layout.*

import zyxd.ycm.live.R
import zyxd.ycm.live.utils.BusinessHelper

/**
 * 视频详情页面
 */
class VideoPageActivity : BaseSimpleActivity() {

    /**
     * The finish callback is set before the request, so it is already in place when the success
     * path starts the animation.
     */
    private fun toFavor(data: TLDCVideoPageData) {
        like_svg.callback = object : AnimationCallback() {
            override fun onFinished() {
                super.onFinished()

                EventBus.getDefault().post(TLCFUpdatePersonalEve(0, true))
            }
        }

        // The video id is sent as a string, or as null when videoData or its id is missing.
        LikeRequester.requestLike(AppConfig.mUserId2, data.userId, 5, data.videoData?.id?.toString(), object : XRequestBack() {
            override fun onSuccess(responseInfo: Any?, msg: String?, code: Int, index: Int) {
                super.onSuccess(responseInfo, msg, code, index)
                ToastUtil.showMessage("点赞成功")

                // The response can arrive after the activity is closing, so the view updates are
                // skipped then, though the toast still shows.
                if (!isDestroyed && !isFinishing) {
                    // The shared data object is changed in place, so the count redraws without
                    // reloading the page.
                    data.updateFavor()
                    updateFavourStatus(data)

                    like_svg?.visibility = View.VISIBLE
                    ActivityUtils.loadSvgaFromAssets(like_svg, "shipinxiu.svga")
                }
            }

            override fun onFail(msg: String?, code: Int, index: Int) {
                super.onFail(msg, code, index)
            }
        })
    }

    private fun toLike(data: TLDCVideoPageData) {

        // The current isLike value goes to the helper. On success updateStatus changes the same
        // data object, so the next tap sends whatever isLike it leaves.
        BusinessHelper.userLike(this, data.isLike, data.userId, object : CallbackAdapter() {
            override fun onSuccess(res : Any?, msg : String?, p : Int, p2 : Int) {
                // 点赞成功
                data.updateStatus()
                updateLikeStatus(data)
            }
        })
    }


    /**
     * A null data or a missing videoData leaves the views as they are. Example: like 0 shows "点赞"
     * and like 12 shows "12". The view is selected when canLike is false.
     */
    private fun updateFavourStatus(data: TLDCVideoPageData?) {
        data ?: return
        data.videoData?.let { videoInfo ->
            favourTv.isSelected = !videoInfo.canLike
            favourTv.text = if (videoInfo.like == 0) "点赞" else videoInfo.like.toString()
        }
    }

    private fun updateLikeStatus(data: TLDCVideoPageData) {

        // The Some/None wrapping only chooses an icon: isLike true gives the liked mipmap, and
        // false gives the plain one.
        val drawableId = when (val likedIcon = if (data.isLike) Some(com.laiyue.hu.R.mipmap.laiyuecom_app_ic_video_liked) else None) {
            is Some -> likedIcon.value
            None -> com.laiyue.hu.R.mipmap.laiyuecom_app_ic_video_like
        }

        DrawableHelper.setDrawable(likeTv, drawableId, 1)

        // Posts 1 when liked and 0 otherwise, with the user id. Because this also runs from
        // initViews, listeners get the initial state too.
        EventBus.getDefault().post(TLCFLikeEvent(
            when (val likeFlag = if (data.isLike) Some(1) else None) {
                is Some -> likeFlag.value
                None -> 0
            },
            data.userId))
    }

    override fun initViews() {
        StatusBarUtils.makeStatusBarTransparent(this)
        ActivityTracker.onAppStart(this)
        ActivityHolder.setFragmentActivity(this)

        // Playback starts before the parcel is read, so the video plays even if the data is
        // missing or binding throws.
        VideoPageManager.getInstance().playFromIntent(this, intent)

        // Any exception while reading or binding is printed. The remaining binding steps are
        // skipped, so the page can be left partly filled.
        try {
            val data = intent.getParcelableExtra("key_video_page") as TLDCVideoPageData?
            data?.let {
                // Only this branch changes these controls' visibility and attaches their
                // listeners. For other mSex2 values they keep their layout defaults.
                if (AppConfig.mSex2 == 1) {
                    onlineIv.setVisible(it.isOnline)
                    callLayout.setVisible(true)
                    avatarLayout.gone()
                    favourTv.setVisible(true)
                    chatTv.setVisible(true)
                    likeTv.setVisible(true)
                    nicknameTv.gone()

                    ImageLoader.loadUrlWithPlaceholder(coverIv, it.coverPath, 0)

                    callLayout.setOnClickListener {
                        EventBus.getDefault().post(UserInfoCallClick())
                    }

                    favourTv.setOnClickListener { _ ->
                        if (AppConfig.mSex2 == 0) {
                            ToastUtil.showMessage("暂不支持喜欢同性")
                            return@setOnClickListener
                        } else {
                            // toFavor runs only when canRunAction16(1000) returns true.
                            if (ActivityUtils.canRunAction16(1000)) {
                                toFavor(it)
                                Some(Unit)
                            } else {
                                None
                            }
                        }
                    }

                    // Opens the chat screen by class name with the user id and avatar, then
                    // finishes this page.
                    chatTv.setOnClickListener { _ ->
                        val intent = ActivityUtils.createIntent("zyxd.fish.chat.ui.SingleChatActivity")
                        intent.putExtra("chat_user_id", it.userId)
                        intent.putExtra("chat_user_avatar", it.avatar)
                        startActivity(intent)
                        finish()
                    }

                    likeTv.setOnClickListener { _ ->
                        if (AppConfig.mSex2 == 0) {
                            ToastUtil.showMessage("暂不支持喜欢同性")
                            return@setOnClickListener
                        } else {
                            if (ActivityUtils.canRunAction16(1000)) {
                                toLike(it)
                                Some(Unit)
                            } else {
                                None
                            }
                        }
                    }

                }

                // These status refreshes and the text below run for every mSex2 value.
                updateFavourStatus(it)
                updateLikeStatus(it)

                nicknameTv.text = it.nickname
                // Example: a price of 30 gives "30金币/分钟".
                val vipDayText = "${it.price}金币/分钟"
                vipDayTv.text = vipDayText
                ImageLoader.loadUrlRectAlt(avatarIv, it.avatar)

                // The free badge is visible only when isFree is false.
                freeTv.setVisible(!it.isFree)

            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        // The safe call skips pausing when the video view is not found.
        findViewById<FixedTextureVideoView>(R.id.videoPageVideoView)?.pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        ActivityTracker.onPageResume(this)

        findViewById<FixedTextureVideoView>(R.id.videoPageVideoView)?.resumePlayback()
    }

    override fun onStop() {
        super.onStop()
        // The tracker is told of the pause in onStop, while video playback pauses earlier, in
        // onPause.
        ActivityTracker.onPagePause(this)
    }

    override fun attachLayoutRes(): Int {
        // The layout comes from the com.laiyue.hu R class, not from this module's R.
        return com.laiyue.hu.R.layout.laiyuecom_activity_video_layout
    }

}
