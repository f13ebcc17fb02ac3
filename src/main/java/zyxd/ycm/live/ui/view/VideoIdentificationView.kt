package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.laiyue.hu.R

/**
 * The video-verification form: back, the photo slot, the video slot and submit. Taps are reported
 * to the callback as 1 back, 2 photo, 3 video, 4 submit; the page fills the slots through getPic
 * and getVideo.
 */
class VideoIdentificationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var callback: ((Int) -> Unit)? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.laiyuecom_view_video_identification, this, true)
        findViewById<ImageView>(R.id.videoIdentBack).setOnClickListener { callback?.invoke(1) }
        getPic().setOnClickListener { callback?.invoke(2) }
        getVideo().setOnClickListener { callback?.invoke(3) }
        findViewById<android.view.View>(R.id.videoIdentSubmit).setOnClickListener { callback?.invoke(4) }
    }

    fun setCallback(callback: (Int) -> Unit) {
        this.callback = callback
    }

    fun getPic(): ImageView = findViewById(R.id.videoIdentPic)

    fun getVideo(): ImageView = findViewById(R.id.videoIdentVideo)
}
