/*
 * Supplies rotating placeholder avatar URLs and binds avatars, avatar frames and short labels onto
 * views. bindAvatar sets the avatar, resolves a frame URL through ActivityUtils and hands it to
 * showCoverWithLoader, which shows either the SVGA view or the ImageView and hides the other.
 * quickMatchIndex is shared object state, so every URL request advances the same cycle.
 */
package app.media

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.view.AvatarView
import app.common.None
import app.common.Option
import app.common.Some
import app.common.StringUtils
import app.common.ViewUtils

/**
 * 头像与头像框展示辅助
 */
object AvatarHelper {
  private var quickMatchIndex = 1

  fun generateQuickMatchUrls(count: Int): List<String> {
    val urls = ArrayList<String>()
    for (i in 0 until count) {
      urls.add(nextQuickMatchHeadUrl())
    }
    return urls
  }

  fun nextQuickMatchHeadUrl(): String {
    // The counter cycles through 1 to 15. After a call returns 15 the counter holds 16, and the
    // next call resets it to 1 before reading.
    if (quickMatchIndex > 15) {
      quickMatchIndex = 1
    }
    // Post-increment returns the current index and then advances the counter. Indexes 4 to 8 take
    // the first template and all others take the second.
    val index = quickMatchIndex++
    return if (index in 4..8) {
      "https://assets.example/server/public/other/quick_match_headImg_man__example${index}.png"
    } else {
      "https://assets.example/server/public/other/quick_match_headImg_example${index}.png"
    }
  }

  /**
   * 设置头像，并根据头像框地址显示或隐藏头像框
   */
  fun bindAvatar(
    avatarView: AvatarView?,
    ivHeadBoxes: ImageView?,
    v: SVGAImageView?,
    url: String? = null,
    bannelIdName: String? = null,
    bgRes: Int = AvatarBackgroundRes.invertedCircleBackgroundRes,
    isGroup: Boolean = false,
  ) {
    // The default bgRes is evaluated at each call, so it follows the current AppConfig.mSex2.
    avatarView?.submitAvatar(url, 3f, bgRes, isGroup)

    val path = StringUtils.orEmpty(bannelIdName)

    // A null or empty frame name hides both frame views, so a frame shown by an earlier bind does
    // not remain.
    if (TextUtils.isEmpty(path)) {
      ivHeadBoxes?.let { ViewUtils.hide(it) }
      v?.let { ViewUtils.hide(it) }
    } else {
      // Group frames resolve through getAvatarFramePath, and all others through getFrameUrlByA.
      val frameResult: Option<String> = if (isGroup) {
        Some(ActivityUtils.getAvatarFramePath(path))
      } else {
        None
      }
      val frameUrl = when (frameResult) {
        is Some -> frameResult.value
        None -> ActivityUtils.getFrameUrlByA(path)
      }
      showCoverWithLoader(frameUrl, ivHeadBoxes, v)
    }
  }

  fun showCover(url: String, view: ImageView?, coverSvga: SVGAImageView?) {
    // The match is case-sensitive and needs no dot, so a name ending in "SVGA" takes the image
    // path. The image branch also clears the SVGA view.
    if (url.endsWith("svga")) {
      coverSvga?.let { ViewUtils.setVisible(it, true) }
      view?.let { ViewUtils.hide(it) }
      ActivityUtils.loadSvgaLater(coverSvga, url)
    } else {
      view?.let { ViewUtils.setVisible(it, true) }
      coverSvga?.let { ViewUtils.hide(it) }
      coverSvga?.clear()
      ImageLoader.loadUrl(view, url)
    }
  }

  fun showCoverWithLoader(url: String, view: ImageView?, coverSvga: SVGAImageView?) {
    if (url.endsWith("svga")) {
      coverSvga?.let { ViewUtils.setVisible(it, true) }
      view?.let { ViewUtils.hide(it) }
      ActivityUtils.loadSvgaLater(coverSvga, url)
    } else {
      view?.let { ViewUtils.setVisible(it, true) }
      coverSvga?.let { ViewUtils.hide(it) }
      coverSvga?.clear()
      ImageLoader.loadUrlCircleBoy(view, url)
    }
  }


  /**
   * 超过 6 个字符时裁剪并追加省略号
   */
  fun setTruncatedText(tv: TextView?, value: String, limit: Int = 6) {
    // Example: "abcdefgh" with the default limit 6 becomes "abcdef...", while a value of exactly 6
    // characters stays unchanged.
    val text = if (value.length > limit) {
      value.take(limit) + "..."
    } else {
      value
    }
    tv?.text = text
  }
}
