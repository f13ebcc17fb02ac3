/*
 * Registers CustomTipsHolder's tip binding under its own view type, 41.
 */
package app.chat

class VoiceTypeProvider : CustomTipsHolder() {

    private val viewType = 41

    override val itemViewType: Int
        get() = viewType
}
