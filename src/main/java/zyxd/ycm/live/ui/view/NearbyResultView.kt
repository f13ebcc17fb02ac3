/*
 * Shows the result of a nearby match: the other user's avatar, name, distance and city, plus wave
 * animations and a looping heart SVGA. init inflates the layout and fills the wave, avatar and
 * name fields. bind fills the other user's data and starts the heart. startWaves and stopWaves
 * drive the three WaveViews, and stopWaves also stops the heart. Other views come from
 * findCachedViewById, and detaching clears SvgaHelper's current playback.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.laiyue.hu.R
import com.laiyue.hu.R.id as ViewIds
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.bean.TLDCOnlyOneMatchRsp
import com.jaltavel.baselibrary.view.WaveView
import com.jaltavel.baselibrary.view.round.RoundRelativeLayout
import com.jaltavel.baselibrary.view.round.RoundTextView

import app.media.AvatarBackgroundRes
import app.media.SvgaHelper

import be.ImageLoadCallback2
import app.media.ImageLoader
import app.common.ViewUtils

import zyxd.ycm.live.R.id as LiveIds
import zyxd.ycm.live.utils.MFGT

class NearbyResultView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * 加载头像
     *
     * @param imageView      目标ImageView
     * @param url            头像地址
     * @param placeholderRes 占位资源，为 -1 时按 highlight 取默认资源
     * @param highlight      为 true 时取 circleBackgroundRes，否则取 invertedCircleBackgroundRes
     */
    fun loadAvatar(
        imageView: ImageView,
        url: String?,
        placeholderRes: Int = -1,
        highlight: Boolean = false,
        callback: ImageLoadCallback2? = null
    ) {
        val fallbackRes = placeholderRes.takeIf { it != -1 } ?: run {
            if (highlight) {
                AvatarBackgroundRes.circleBackgroundRes
            } else {
                AvatarBackgroundRes.invertedCircleBackgroundRes
            }
        }
        // The fallback resource is used when the url fails to load. If a callback is given, the
        // same url is also loaded as a bitmap for it, separately from the ImageView load.
        ImageLoader.loadUrlWithError(imageView, url, fallbackRes)
        callback?.let { ImageLoader.loadBitmap(imageView.context, url, it) }
    }

    private lateinit var waveBg: WaveView
    private lateinit var myWave: WaveView
    private lateinit var otherWave: WaveView
    lateinit var myAvatar: ImageView
    lateinit var otherAvatar: ImageView
    private lateinit var myName: TextView
    private lateinit var otherName: TextView

    /**
     * Inflates with this view as parent so the children can be found. The lateinit fields are
     * filled before any public method can run.
     */
    init {
        inflate(context, R.layout.laiyuecom_view_nearby_result, this).apply {
            waveBg = findViewById(ViewIds.waveBg)
            myWave = findViewById(ViewIds.myWave)
            otherWave = findViewById(ViewIds.otherWave)
            myAvatar = findViewById(ViewIds.myAvatar)
            otherAvatar = findViewById(ViewIds.otherAvatar)
            myName = findViewById(ViewIds.myName)
            otherName = findViewById(ViewIds.otherName)
        }
    }

    /**
     * 开启波纹动画
     */
    fun startWaves() {
        // Starts the two avatar waves and the background wave; stopWaves stops the same three.
        myWave.start()
        otherWave.start()
        waveBg.start()
    }

    /**
     * 关闭波纹动画并停止爱心动画
     */
    fun stopWaves() {
        myWave.stop()
        otherWave.stop()
        waveBg.stop()
        findCachedViewById<SVGAImageView>(LiveIds.svgaHeart)!!.stopAnimation()
    }

    /**
     * Fills only the other user's side. Tapping that avatar opens the profile for getTargetUserId
     * through MFGT.gotoUserInfoActivity.
     */
    fun bind(data: TLDCOnlyOneMatchRsp) {
        loadAvatar(otherAvatar, data.targetHeadImg)
        otherAvatar?.setOnClickListener { _ ->
            MFGT.gotoUserInfoActivity(this.context, data.getTargetUserId())
        }
        otherName.text = data.targetUserName
        // The distance chip is hidden only when distance is exactly 0.0. The text is set either
        // way; for example, 3.5 gives "距离3.5km".
        findCachedViewById<RoundRelativeLayout>(LiveIds.distanceRl)?.run {
            ViewUtils.setVisible(this, data.distance != 0.0)
        }
        Log.d("Distance", "disTv: ${data.distance}")

        findCachedViewById<TextView>(LiveIds.distanceTv)?.text = "距离${data.distance}km"
        // The location row is shown only when city is neither null nor empty.
        ViewUtils.setVisible(findCachedViewById<LinearLayout>(LiveIds.locationLl), !data.city.isNullOrEmpty())
        findCachedViewById<RoundTextView>(LiveIds.tvLocation)?.run {
            text = data.city
        }
        // Starts the looping heart. stopWaves stops it, and onDetachedFromWindow clears
        // SvgaHelper's current playback.
        SvgaHelper.playAssetLooping(findCachedViewById<SVGAImageView>(LiveIds.svgaHeart), "nearby_aixin.svga")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SvgaHelper.clearCurrent()
    }

    // 视图缓存
    private val cachedViews = mutableMapOf<Int, android.view.View>()
    /**
     * Uses the same lazy cache as MyLoveCharacterView: a hit returns directly, and a miss calls
     * findViewById and stores only a non-null view.
     */
    fun <T : android.view.View> findCachedViewById(id: Int): T? {
        @Suppress("UNCHECKED_CAST")
        val cached = cachedViews[id] as T?
        if (cached != null) return cached
        val v = findViewById<T>(id)
        if (v != null) cachedViews[id] = v
        return v
    }

}
