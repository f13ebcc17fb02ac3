/*
 * Shows an avatar inside a gradient ring, with a decorative frame on top that is either a static
 * image or an SVGA animation and is sized separately. The constructor inflates the layout, reads
 * the XML attributes and applies them through the same public setters that callers use later.
 * avatarSizePx and frameSizePx keep the last applied sizes, and each size setter rewrites the
 * children's layout params and requests layout.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.ViewUtils
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.view.AvatarView
import com.jaltavel.baselibrary.view.round.RoundFrameLayout
import app.media.ActivityUtils
import app.media.AvatarHelper

class AvatarFrameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val avatarView: AvatarView
    private val frameImage: ImageView
    private val coverSvga: SVGAImageView
    private val gradientFrame: RoundFrameLayout
    /**
     * Defaults in pixels, converted from 57dp and 80dp, used when the XML gives no size.
     */
    private var avatarSizePx = ViewUtils.dp(57)
    private var frameSizePx = ViewUtils.dp(80)
    private var gradientColors: IntArray = IntArray(0)

    init {
        View.inflate(context, R.layout.laiyuecom_layout_avatar_frame_view, this)

        avatarView = findViewById(R.id.chatAvatarIv)
        frameImage = findViewById(R.id.chatCoverIv)
        coverSvga = findViewById(R.id.chatCoverSvga)
        gradientFrame = findViewById(R.id.gradientFrame)

        context.obtainStyledAttributes(attrs, R.styleable.AvatarFrameView).apply {
            avatarSizePx = getDimensionPixelSize(R.styleable.AvatarFrameView_avatarSize, avatarSizePx)
            frameSizePx = getDimensionPixelSize(R.styleable.AvatarFrameView_frameSize, frameSizePx)
            
            val avatarSrc = getResourceId(R.styleable.AvatarFrameView_avatarSrc, 0)
            val frameSrc = getResourceId(R.styleable.AvatarFrameView_frameSrc, 0)
            
            // -2 is the fallback for a missing colour. A gradient is stored only when both ends
            // are given; otherwise the empty array is passed on.
            val gradientStart = getColor(R.styleable.AvatarFrameView_rv_backgroundColorStart, -2)
            val gradientEnd = getColor(R.styleable.AvatarFrameView_rv_backgroundColorEnd, -2)
            if (gradientStart != -2 && gradientEnd != -2) {
                gradientColors = intArrayOf(gradientStart, gradientEnd)
            }
            
            setBackgroundColors(gradientColors)
            recycle()

            // These calls run after recycle because they use only values already read. Images are
            // set only for a resource id other than 0.
            setFrameSizePx(frameSizePx)
            setAvatarSizePx(avatarSizePx)
            if (avatarSrc != 0) setAvatarImage(avatarSrc)
            if (frameSrc != 0) setFrameImage(frameSrc)
        }
    }

    /**
     * 加载头像和封面。
     */
    fun loadAvatarAndCover(avatar: String, cover: String, isOnLine: Boolean) {
        avatarView.loadAvatar(avatar, isOnLine = isOnLine)
        // The raw cover value is mapped through getFrameUrlByA. The loader gets both the static image
        // and the SVGA view, so it can use either one.
        val coverPath = ActivityUtils.getFrameUrlByA(cover)
        AvatarHelper.showCoverWithLoader(coverPath, frameImage, coverSvga)
    }

    fun setAvatarImage(resId: Int) {
        avatarView.setImageResource(resId)
    }

    fun setAvatarImage(drawable: Drawable?) {
        avatarView.setImageDrawable(drawable)
    }

    fun setAvatarImage(bitmap: Bitmap) {
        avatarView.setImageBitmap(bitmap)
    }

    fun setAvatarSizeDp(dp: Int) {
        setAvatarSizePx(ViewUtils.dp(dp))
    }

    /**
     * With the default 57dp avatar, the gradient ring becomes dp(57) + dp(4) pixels square;
     * frameSizePx plays no part in that size.
     */
    fun setAvatarSizePx(px: Int) {
        avatarSizePx = px
        // gradientFrame 比头像(avatarView)大一圈
        val frameGap = ViewUtils.dp(4)
        val frameGradientSize = avatarSizePx + frameGap
        
        (avatarView.layoutParams as LayoutParams).apply {
            width = avatarSizePx
            height = avatarSizePx
            avatarView.layoutParams = this
        }
        (gradientFrame.layoutParams as LayoutParams).apply {
            width = frameGradientSize
            height = frameGradientSize
            gradientFrame.layoutParams = this
        }
        requestLayout()
    }

    fun setFrameImage(resId: Int) {
        frameImage.setImageResource(resId)
        // A frame image is always made visible, whatever its visibility was before; the avatar
        // setters leave visibility alone.
        if (frameImage.visibility != VISIBLE) frameImage.visibility = VISIBLE
    }

    fun setFrameImage(drawable: Drawable?) {
        frameImage.setImageDrawable(drawable)
        if (frameImage.visibility != VISIBLE) frameImage.visibility = VISIBLE
    }

    fun setFrameSizeDp(dp: Int) {
        setFrameSizePx(ViewUtils.dp(dp))
    }

    /**
     * The static frame and the SVGA cover share one square size so that either one fills the frame
     * slot. The minimum size keeps this view at least that large.
     */
    fun setFrameSizePx(px: Int) {
        frameSizePx = px
        (frameImage.layoutParams as LayoutParams).apply {
            width = frameSizePx
            height = frameSizePx
            frameImage.layoutParams = this
        }
        (coverSvga.layoutParams as LayoutParams).apply {
            width = frameSizePx
            height = frameSizePx
            coverSvga.layoutParams = this
        }
        minimumWidth = frameSizePx
        minimumHeight = frameSizePx
        requestLayout()
    }

    fun setBackgroundColors(backgroundColors: IntArray) {
        // init passes an empty array here when no gradient was configured.
        gradientFrame.delegate.setGradientColors(backgroundColors)
    }
}
