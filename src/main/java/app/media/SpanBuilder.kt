/*
 * Builds styled text in which one substring of a larger string is both recolored and made
 * clickable, with both spans covering the same range.
 */
package app.media

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan

object SpanBuilder {
    fun buildClickableSpan(
        content: String,
        text: String,
        color: Int,
        clickableSpan: ClickableSpan,
    ): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder(content)
        // Only the first occurrence is marked: content "ab ab" with text "ab" spans 0 to 2. Text
        // must appear in content, since a start of -1 is out of range.
        val indexOf: Int = content.indexOf(text)
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(color),
            indexOf,
            text.length + indexOf,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(
            clickableSpan, indexOf, indexOf + text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableStringBuilder
    }
}
