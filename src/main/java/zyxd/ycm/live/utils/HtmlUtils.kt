package zyxd.ycm.live.utils

import android.graphics.drawable.Drawable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import app.chat2.BitmapCache
import app.media.ActivityUtils
import com.laiyue.hu.R
import app.common.AsyncExecutor
import app.common.ViewUtils
import app.compat.ColorResolver

object HtmlUtils {


    /**
     * Each <img> source is fetched through BitmapCache as a square of 20dp converted to px. An image
     * that was not cached yet shows up in the text the content is parsed into again once it has
     * loaded; that text is handed to onReloaded.
     */
    @JvmStatic
    @JvmOverloads
    fun loadConversationHtmlContent(
        content: String,
        onReloaded: ((SpannableStringBuilder) -> Unit)? = null
    ): SpannableStringBuilder {
        val theSpannedHtmlContent: Spanned = Html.fromHtml(
            content,
            Html.ImageGetter { source ->
                val theSize: Int = ActivityUtils.dpToPx(20f)
                var theDrawable: Drawable? = null
                // Re-parse the content once the image has been loaded
                theDrawable = BitmapCache.loadDrawable(source, theSize) { _ ->
                    AsyncExecutor.runDelayed(50L) {
                        onReloaded?.invoke(loadConversationHtmlContent(content, onReloaded))
                    }
                }
                // A drawable that was found is bounded to theSize on both sides. A null one is
                // passed back to Html as is.
                if (theDrawable != null) {
                    theDrawable.setBounds(0, 0, theSize, theSize)
                }
                theDrawable
            }, null
        )
        return SpannableStringBuilder(theSpannedHtmlContent)
    }

    /**
     * The img source in the text is ignored, and the getter always returns the same mipmap at its
     * intrinsic size. Returns null if parsing throws.
     */
    fun loadOfficialLogo(): Spanned? {
        try {
            return Html.fromHtml(
                "获取官方认证标识<img src='2131625926'/>，回复率提升100%",
                Html.ImageGetter { source ->
                    val drawable = ColorResolver.getDrawable(
                        ViewUtils.getContext(),
                        R.mipmap.laiyuecom_my_icon_true
                    )
                    if (drawable != null) {
                        drawable.setBounds(
                            0, 0,
                            drawable.intrinsicWidth,
                            drawable.intrinsicHeight
                        )
                    }
                    drawable
                }, null
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


}
