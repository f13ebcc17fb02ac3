package secretpaper

import android.graphics.Color

/**
 * The kinds of secret paper (the tag a writer picks) with their label and colours.
 */
object TagColorUtils {

    val tagTexts = arrayOf("求脱单", "找搭子", "说心事")
    private val bgColors = arrayOf("#FF7EA8", "#7C8CFF", "#3CC8B4")
    private val lineColors = arrayOf("#FFC2D4", "#BFC6FF", "#A6E8DE")

    private fun index(tag: Int) = if (tag in tagTexts.indices) tag else 0

    fun getTagText(tag: Int): String = "#" + tagTexts[index(tag)]

    fun getBgColor(tag: Int): Int = Color.parseColor(bgColors[index(tag)])

    fun getLineColor(tag: Int): Int = Color.parseColor(lineColors[index(tag)])
}
