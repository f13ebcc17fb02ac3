/*
 * Shows a set of avatar images that appear one by one and then keep fading and swapping. On
 * attach, each ImageView child of contentLayout waits a random delay, then shows an avatar picked
 * from a batch of URLs. It then runs an endless ViewPropertyAnimator chain: shrink and fade, load
 * the next URL, grow back, and repeat. On detach, every child's animation is cancelled, which
 * stops the chain.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import app.media.BorderPosition
import app.media.ImageLoader
import app.common.ViewUtils

import com.laiyue.hu.R

import java.util.Random

import app.media.AvatarHelper
import app.media.CoroutineUtils

class LoginAvatarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Because attachToRoot is true, contentLayout becomes a descendant of this view, so the
        // findViewById calls below can reach it.
        LayoutInflater.from(context).inflate(R.layout.laiyuecom_layout_login_avatar, this, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val imgContainer = findViewById<FrameLayout>(R.id.contentLayout)
        val num: Int = imgContainer.childCount
        // One URL batch is requested per child, with a size equal to childCount.
        val urls = AvatarHelper.generateQuickMatchUrls(num)
        for (i in 0 until num) {
            // The delay is 800 plus nextInt(1500), so each avatar appears after 800 to 2299 ms and
            // the children show up at staggered times.
            CoroutineUtils.runDelayed(800L + Random().nextInt(1500)) {
                // Each child picks a random entry rather than urls[i], so two children can start
                // with the same avatar.
                val url = urls.random()
                // The check runs after the delay because the view may have been detached in the
                // meantime; children that are not ImageViews are skipped.
                if (this@LoginAvatarLayout.isAttachedToWindow) (imgContainer.getChildAt(i) as? ImageView)?.run {
                    ViewUtils.show(this)
                    ImageLoader.loadRounded(this, url, BorderPosition.ALL, 18)
                    startShrink(this@LoginAvatarLayout, this,4000L)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        val imgContainer = findViewById<FrameLayout>(R.id.contentLayout)
        for (i in 0 until imgContainer.childCount) {
            // Cancelling stops the pending end action, so growImage and loopShrink are not called
            // again.
            imgContainer.getChildAt(i).animate().cancel()
        }
        super.onDetachedFromWindow()
    }

    companion object {
        private fun startShrink(
            container: LoginAvatarLayout,
            imageView: ImageView,
            duration: Long
        ) {
            container.shrinkImage(imageView, duration)
        }

        // Shrinks and fades out, loads a new avatar, grows back, then repeats.
        private fun LoginAvatarLayout.shrinkImage(imageView: ImageView, duration: Long) {
            imageView.animate().scaleX(0.8f).scaleY(0.8f).alpha(0f).setDuration(duration)
                .withEndAction {
                    growImage(imageView,duration,this)
                }
                .start()
        }

        private fun growImage(
            imageView: ImageView,
            duration: Long,
            container: LoginAvatarLayout
        ) {
            // The new URL is loaded while the image is fully transparent, so the swap happens out
            // of sight.
            ImageLoader.loadRounded(imageView, AvatarHelper.nextQuickMatchHeadUrl(), BorderPosition.ALL, 18)
            imageView.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(duration)
                .withEndAction {
                    // One full cycle takes twice the duration, which is 8000 ms with the 4000
                    // passed from onAttachedToWindow.
                    loopShrink(container,imageView,duration)
                }
                .start()
        }

        private fun loopShrink(
            container: LoginAvatarLayout,
            imageView: ImageView,
            duration: Long
        ) {
            container.shrinkImage(imageView,duration)
        }
    }

}
