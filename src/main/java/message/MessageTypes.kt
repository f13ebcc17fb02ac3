package message

/**
 * The message row types the chat lists know (each has an item provider in ChatMessageMultiAdapter;
 * 0 is the empty row for anything else).
 */
object MessageTypes {

    private val types = setOf(
        0, 1, 2, 3, 4, 5, 6, 7, 11, 12, 15, 17, 18, 28, 29, 30, 31, 32, 38, 39, 40, 41, 42, 43, 44, 45,
        46, 47, 48, 49, 51, 52, 53, 55, 56, 57, 58, 59, 60, 61, 62, 64, 65, 1002
    )

    /** Types that come from real messages in the conversation (not rows made up locally). */
    private val timelineTypes = setOf(1, 3, 4, 7, 53, 57, 58, 59, 60, 61, 62, 64, 65, 1002)

    fun typeSet(): Set<Int> = types

    /** Every known type but the empty row. */
    fun displayableTypes(): Set<Int> = types - 0

    /** The types the voice room's message list shows: text, voice, gifts, emotes and red packets. */
    fun localCustomTypes(): Set<Int> = setOf(1, 4, 7, 53, 64, 1000, 1001)

    fun isTimelineType(type: Int): Boolean = type in timelineTypes

    /** Text of a tips row by row type (ad tips 17, 18 and the fallback of CustomTipsHolder); no text is known yet. */
    val typeMap: MutableMap<Int, String> = HashMap()
}
