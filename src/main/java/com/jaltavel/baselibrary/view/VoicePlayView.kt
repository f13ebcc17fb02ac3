/*
 * Shows a tappable voice-message pill with a play/pause icon, a frame-animated voice image and a
 * duration label, and optionally a like control. The init block reads XML attributes, inflates one
 * of two layouts, and stores the icon and background resources. startPlaying and stopPlaying later
 * use those stored resources to swap icons and to run or reset the frame animation. A tap flips
 * play, tells the registered OnPlayClickListener, then starts or stops the animation. setPlaying
 * and setIconResources change the visuals without notifying the listener.
 */
package com.jaltavel.baselibrary.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.ViewUtils
import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.bean.TLDCPersonaRespond
import com.jaltavel.baselibrary.view.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.CommonLikeView
import theme.ThemeUtil
import app.media.FastClickGuard

class VoicePlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private var rootLayout: RoundLinearLayout? = null
    private var playImage: ImageView? = null
    private var voiceAnimImage: ImageView? = null
    private var durationText: TextView? = null
    private var likeView: CommonLikeView? = null
    /**
     * Only this class writes it. startPlaying and stopPlaying set it directly, so a caller driving
     * setPlaying keeps it in step with the visuals.
     */
    var play = false  // 播放状态
        private set
    private var playClickListener: OnPlayClickListener? = null
    /**
     * These three ids are kept after init because stopPlaying restores playIconRes and
     * backgroundRes, and startPlaying shows pauseIconRes.
     */
    private var playIconRes: Int = 0
    private var pauseIconRes: Int = 0
    private var backgroundRes: Int = 0
    /**
     * When true, the inflated layout is the like variant and voiceAnimImage also shows the play
     * icon as its foreground while idle.
     */
    private var likeViewEnabled: Boolean = false

    init {
        context.obtainStyledAttributes(attrs, R.styleable.VoicePlayView, 0, 0).let { array ->
            likeViewEnabled = array.getBoolean(R.styleable.VoicePlayView_voice_is_like_view, false)
            // The layout choice is made only here and cannot change later, so views missing from a
            // layout stay null and their calls below are skipped.
            if (likeViewEnabled) {
                View.inflate(context, R.layout.laiyuecom_layout_voice_play_like, this)
            } else {
                View.inflate(context, R.layout.laiyuecom_layout_voice_play, this)
            }
            val background = array.getColor(R.styleable.VoicePlayView_voice_background, ThemeUtil.getThemeColor())
            rootLayout = findViewById(R.id.rootLayout)
            playImage = findViewById(R.id.playIv)
            voiceAnimImage = findViewById(R.id.voiceAnimIv)
            durationText = findViewById(R.id.voiceDurationTv)
            likeView = findViewById(R.id.commonLikeView)
            rootLayout?.delegate?.backgroundColor = background
            val left = array.getDimension(R.styleable.VoicePlayView_voice_play_margin_left, 0f).toInt()
            playIconRes = array.getResourceId(R.styleable.VoicePlayView_voice_play_icon, R.mipmap.laiyuecom_app_ic_play_voice)
            pauseIconRes = array.getResourceId(R.styleable.VoicePlayView_voice_pause_icon, R.mipmap.laiyuecom_anime_voice_pause)
            backgroundRes = array.getResourceId(R.styleable.VoicePlayView_voice_background_resource, R.drawable.laiyuecom_anime_voice_play)
            playImage?.setImageResource(playIconRes)
            voiceAnimImage?.setBackgroundResource(backgroundRes)
            // In like mode the play icon is drawn over the animated background until playback
            // starts.
            if (likeViewEnabled) {
                voiceAnimImage?.setImageResource(playIconRes)
            }
            (voiceAnimImage?.layoutParams as? ConstraintLayout.LayoutParams)?.marginStart = left
            array.recycle()
        }
        // One listener serves the whole view and the animation image, so a tap on either toggles
        // the same state.
        val listener = View.OnClickListener { view ->
            // 过滤快速重复点击
            if (!FastClickGuard.isDoubleClick(view.id)) {
                // The listener hears the new state before the animation changes; it gets true on
                // the first tap.
                play = !play
                playClickListener?.onPlayChanged(play)
                if (play) startPlaying() else stopPlaying()
            }
        }
        setOnClickListener(listener)
        voiceAnimImage?.setOnClickListener(listener)
    }

    /**
     * An AnimationDrawable is stopped first because start has no effect on a running animation;
     * stopping first makes it restart from frame 0.
     */
    fun startPlaying() {
        play = true
        playImage?.setImageResource(pauseIconRes)
        // In like mode the foreground play icon is cleared while playing so the background
        // animation shows through.
        if (likeViewEnabled) {
            voiceAnimImage?.setImageResource(0)
        }

        val background = voiceAnimImage?.background
        if (background is AnimationDrawable) {
            if (background.isRunning) {
                background.stop()
            }
            background.start()
        }
        // For a layered background only the layer at index 1 is animated; a layer list with a
        // single layer is left unanimated.
        if (background is LayerDrawable) {
            if (background.numberOfLayers > 1) {
                val layerDrawable = background.getDrawable(1)
                if (layerDrawable is AnimationDrawable) {
                    if (layerDrawable.isRunning) {
                        layerDrawable.stop()
                    }
                    layerDrawable.start()
                }
            }
        }
    }

    /**
     * The view returns to the idle icons even if the background is neither drawable type.
     */
    fun stopPlaying() {
        play = false
        playImage?.setImageResource(playIconRes)
        if (likeViewEnabled) {
            voiceAnimImage?.setImageResource(playIconRes)
        }
        val animationDrawable = voiceAnimImage?.background
        if (animationDrawable is AnimationDrawable) {
            animationDrawable.stop()
            // The animation is rewound to its first frame, and the background is then reloaded
            // from backgroundRes so the next start begins from a fresh drawable.
            animationDrawable.selectDrawable(0)
            voiceAnimImage?.clearAnimation()
            voiceAnimImage?.background = null
            voiceAnimImage?.setBackgroundResource(backgroundRes)
        }

        if (animationDrawable is LayerDrawable) {
            if (animationDrawable.numberOfLayers > 1) {
                val layerDrawable = animationDrawable.getDrawable(1)
                if (layerDrawable is AnimationDrawable) {
                    layerDrawable.stop()
                    layerDrawable.selectDrawable(0)
                    voiceAnimImage?.clearAnimation()
                    voiceAnimImage?.background = null
                    voiceAnimImage?.setBackgroundResource(backgroundRes)
                }
            }
        }
    }

    /**
     * A textColor of 0 keeps the current color. A duration of 12 shows 12 followed by a double
     * quote, and 0 or a negative value clears the label.
     */
    fun setDuration(duration: Int, textColor: Int = 0) {
        if (textColor != 0) {
            durationText?.setTextColor(textColor)
        }
        durationText?.text = if (duration > 0) {
            "$duration\""
        } else ""
    }

    fun setPlaying(playing: Boolean) {
        if (playing) {
            startPlaying()
        } else {
            stopPlaying()
        }
    }

    /**
     * The background and play icon take effect at once, while pauseIconRes is only stored and
     * appears on the next startPlaying; stopPlaying also restores from these stored values.
     */
    fun setIconResources(
        backgroundRes: Int,
        playIconRes: Int,
        pauseIconRes: Int,
        textColor: Int = 0,
    ) {
        voiceAnimImage?.setBackgroundResource(backgroundRes)
        playImage?.setImageResource(playIconRes)
        this.backgroundRes = backgroundRes
        if (textColor != 0) {
            durationText?.setTextColor(textColor)
        }
        this.pauseIconRes = pauseIconRes
        this.playIconRes = playIconRes
    }

    /**
     * Sets a 50dp rounded shape and white duration text. The like view is shown and bound only
     * when the inflated layout contains it.
     */
    fun bindInfo(info: TLDCPersonaRespond, count: Long) {
        rootLayout?.delegate?.cornerRadius = ViewUtils.dp(50)
        rootLayout?.delegate?.setContentMaskCornerRadius(ViewUtils.dp(50))
        durationText?.setTextColor(ViewUtils.getColor(R.color.white))
        likeView?.let {
            ViewUtils.show(it)
            it.bindLikeState(info, count)
        }
    }

    fun setOnPlayClickListener(playClickListener: OnPlayClickListener) {
        this.playClickListener = playClickListener
    }

    fun setViewBackgroundColor(color: Int) {
        rootLayout?.delegate?.backgroundColor = color
    }

    /**
     * Called only from a user tap, never from setPlaying, startPlaying or stopPlaying.
     */
    interface OnPlayClickListener {
        fun onPlayChanged(playing: Boolean)
    }
}
