package app.common

/** Null-safe string helpers. */
object StringUtils {

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    /** The text, or "" when it is null. */
    @JvmStatic
    fun orEmpty(text: String?): String = text ?: ""

    /** The text, or def when it is null or empty. */
    @JvmStatic
    fun orDefault(text: String?, def: String): String = if (text.isNullOrEmpty()) def else text

    /** The first max characters of the text; a longer text ends with "...". */
    @JvmStatic
    fun truncate(text: String?, max: Int): String {
        val s = text ?: ""
        return if (s.length > max) s.substring(0, max) + "..." else s
    }
}
