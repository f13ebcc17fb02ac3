/*
 * Shows a chat voice bubble whose speaker image animates while playing, in a left or right variant
 * chosen by the isLeft attribute or setIsLeft. Nothing is inflated in the constructor, so
 * inflateLayout must run before the image or text can be found. inflateLayout builds the side's
 * layout, wires the tap toggle and reapplies the current play state. startPlaying and stopPlaying
 * both read left, so each picks the matching side's drawables.
 */
package com.jaltavel.baselibrary.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jaltavel.baselibrary.R

class VoicePlayViewUI7 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private var voiceImage: ImageView? = null
    var play = false  // 播放状态
        private set
    private var playClickListener: OnPlayClickListener? = null
    /**
     * Decides which layout inflateLayout uses and which drawables start and stop load; a change
     * reaches the layout only on the next inflateLayout.
     */
    private var left: Boolean = true

    init {
        context.obtainStyledAttributes(attrs, R.styleable.VoicePlayViewUI7, 0, 0).let { array ->
            left = array.getBoolean(R.styleable.VoicePlayViewUI7_isLeft, true)
            array.recycle()

        }
    }

    fun inflateLayout() {
        // Clearing first lets inflateLayout be called again, for example after setIsLeft, without
        // stacking two layouts.
        removeAllViews()
        if (left) {
            LayoutInflater.from(context).inflate(R.layout.laiyuecom_view_chat_voice_play_left, this, true)
        } else {
            LayoutInflater.from(context).inflate(R.layout.laiyuecom_view_chat_voice_play_right, this, true)
        }
        voiceImage = findViewById(R.id.voiceViewIv)
        // Unlike VoicePlayView there is no fast-click filter here; every tap flips play and
        // notifies before the animation changes.
        setOnClickListener {
            play = !play
            playClickListener?.onPlayChanged(play)
            setPlaying(play)
        }
        setPlaying(play)
    }

    /**
     * A fresh animated background is loaded on every start, so the static idle image set by
     * stopPlaying is always replaced.
     */
    fun startPlaying() {
        play = true
        if (left) {
            voiceImage?.setBackgroundResource(R.drawable.laiyuecom_chat_page_voice_play_bg_left)
        } else {
            voiceImage?.setBackgroundResource(R.drawable.laiyuecom_chat_page_voice_play_bg_right)
        }
        val background = voiceImage?.background
        if (background is AnimationDrawable) {
            if (background.isRunning) {
                background.stop()
            }
            background.start()
        }
    }

    fun stopPlaying() {
        play = false
        val animationDrawable = voiceImage?.background
        // Only an animating background is reset. If playback never started, the existing
        // background is left as it is.
        if (animationDrawable is AnimationDrawable) {
            animationDrawable.stop()
            animationDrawable.selectDrawable(0)
            voiceImage?.clearAnimation()
            voiceImage?.background = null
            if (left) {
                voiceImage?.setBackgroundResource(R.mipmap.laiyuecom_chat_page_voice_play_3_left)
            } else voiceImage?.setBackgroundResource(R.mipmap.laiyuecom_chat_page_voice_play_3_right)
        }
    }

    fun setPlaying(playing: Boolean) {
        if (playing) {
            startPlaying()
        } else {
            stopPlaying()
        }
    }

    fun setContent(content: String) {
        // This returns null before inflateLayout, and the text is then silently not set.
        findViewById<TextView>(R.id.voiceViewTv)?.text = content
    }

    fun setIsLeft(left: Boolean) {
        this.left = left
    }

    fun setOnPlayClickListener(playClickListener: OnPlayClickListener) {
        this.playClickListener = playClickListener
    }

    interface OnPlayClickListener {
        fun onPlayChanged(playing: Boolean)
    }
}
