/*
 * Binds a like button for a voice profile: the container is selected once liked, and the label
 * shows "点赞" or the like count. For users other than the current one, a click sends a like
 * request. On success the count is refreshed from the same info object and a one-shot SVGA plays,
 * whose finish callback swaps in the static liked heart.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.common.singleClick
import app.util.RemarkNameCache
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.bean.TLDCPersonaRespond
import com.jaltavel.baselibrary.utils.http.XRequestBack
import app.media.AnimationCallback
import app.media.AppConfig
import app.media.LikeRequester
import app.media.SvgaHelper
import app.media.ToastUtil

class CommonLikeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.laiyuecom_layout_common_like, this)
    }

    fun bindLikeState(info: TLDCPersonaRespond, userId: Long) {
        // Children are looked up on every bind and used null-safely, so a missing one skips only
        // its own update.
        val like = findViewById<View>(R.id.like_container)
        val likeCountTV = findViewById<TextView>(R.id.rtv_like_count)
        val likeSVGAImageView = findViewById<SVGAImageView>(R.id.like_svg)
        likeSVGAImageView?.callback = object : AnimationCallback() {
            // Clearing the finished animation and setting the small liked heart leaves the button
            // resting in the liked state.
            override fun onFinished() {
                likeSVGAImageView?.clear()
                likeSVGAImageView?.scaleType = ImageView.ScaleType.CENTER_INSIDE
                likeSVGAImageView?.setImageResource(R.mipmap.laiyuecom_base_ic_heart_liked_small)
            }
        }

        if (like != null) {
            // voiceCanLike true means not liked yet: the label reads "点赞", the unlike heart shows
            // and the container is not selected.
            likeCountTV?.text = if (info.voiceCanLike) "点赞" else info.voiceLikeCount
            like.isSelected = !info.voiceCanLike
            likeSVGAImageView?.scaleType = ImageView.ScaleType.CENTER_INSIDE
            if (info.voiceCanLike) {
                likeSVGAImageView?.setImageResource(R.mipmap.laiyuecom_base_ic_heart_unlike_small)
            } else {
                likeSVGAImageView?.setImageResource(R.mipmap.laiyuecom_base_ic_heart_liked_small)
            }
            if (!RemarkNameCache.isCurrentUser(userId)) {
                like.singleClick(800L) {
                    // The current user is sent as the liker and userId as the target.
                    LikeRequester.requestLike(
                        AppConfig.mUserId,
                        userId,
                        4,
                        null,
                        object : XRequestBack() {
                            override fun onSuccess(
                                t: Any?,
                                msg: String?,
                                code: Int,
                                id: Int
                            ) {
                                super.onSuccess(t, msg, code, id)
                                ToastUtil.showMessage("点赞成功")
                                info.updateVoiceLikeCount()
                                // Selected state and text are re-read from info after
                                // updateVoiceLikeCount, so the view shows whatever that call left
                                // there.
                                like?.isSelected = !info.voiceCanLike
                                likeCountTV?.text = info.voiceLikeCount
                                SvgaHelper.playAssetOnce(likeSVGAImageView,"dianzan.svga")
                            }
                        })
                }
            }
        }
    }
}
