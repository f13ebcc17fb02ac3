package app.common

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

/** Null-safe string helpers. */
object StringUtils {

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    /** The URL-encoded text decoded as UTF-8; "" for null, the text unchanged when it is malformed. */
    @JvmStatic
    fun decode(text: String?): String = runCatching { java.net.URLDecoder.decode(text ?: "", "UTF-8") }.getOrDefault(text ?: "")

    /** The text, or "" when it is null. */
    @JvmStatic
    fun orEmpty(text: String?): String = text ?: ""

    /** The text, or def ("" unless given) when it is null or empty. */
    @JvmStatic
    @JvmOverloads
    fun orDefault(text: String?, def: String = ""): String = if (text.isNullOrEmpty()) def else text

    /** The first max characters of the text; a longer text ends with "...". */
    @JvmStatic
    fun truncate(text: String?, max: Int): String {
        val s = text ?: ""
        return if (s.length > max) s.substring(0, max) + "..." else s
    }

    /**
     * The text with the first occurrence of each key styled: color (a color resource), bold and
     * textSize (sp) when given, plus the extra spans, which go on the first key only.
     */
    @JvmStatic
    @JvmOverloads
    fun highlight(
        text: String, keys: Array<String>, spans: List<Any>? = null,
        color: Int = 0, bold: Boolean = false, textSize: Int = 0
    ): SpannableString {
        val sp = SpannableString(text)
        keys.forEachIndexed { i, key ->
            val start = if (key.isEmpty()) -1 else text.indexOf(key)
            if (start < 0) return@forEachIndexed
            val end = start + key.length
            fun set(span: Any) = sp.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (color != 0) set(ForegroundColorSpan(ViewUtils.getColor(color)))
            if (bold) set(StyleSpan(Typeface.BOLD))
            if (textSize > 0) set(AbsoluteSizeSpan(textSize, true))
            if (i == 0) spans?.forEach { set(it) }
        }
        return sp
    }
}

/** True when the text is neither null nor empty. */
fun CharSequence?.hasText(): Boolean = !isNullOrEmpty()

/** The number in the text, 0 when it is empty or not a number. */
fun String?.toIntSafe(): Int = app.media.ActivityUtils.toIntSafe(this)

fun String?.toLongSafe(): Long = app.media.ActivityUtils.toLongSafe(this)

/** This text with the first occurrence of each key in color (a color resource), at textSize sp when given. */
fun String.highlight(keys: Array<String>, color: Int = 0, textSize: Int = 0): SpannableString =
    StringUtils.highlight(this, keys, color = color, textSize = textSize)
