package theme

/**
 * 皮肤。每个渠道包用一套皮肤，渠道名以皮肤的前缀开头（如 "ui7_ydd…"、"ui8_aiyuan…"）；
 * 编号皮肤的资源名带 uiN，命名皮肤的资源名带 ui+简称。
 */
enum class UiStyle(val prefix: String) {
    UI1("ui1"), UI3("ui3"), UI4("ui4"), UI5("ui5"),
    UI_LL("ui6"), UI_YDD("ui7"), UI_AY("ui8"), UI_TCCL("ui9"), UI_FJSL("ui10"), UI_MY("ui11"),
    UI_HXL("ui12"), UI_BDXY("ui14"),
    UI_FJCL("uifjcl"), UI_FJZNYA("uifjznya"), UI_LELE("uilele"), UI_FJMNYL("uifjmnyl"), UI_LXYH("uilxyh"),
    UI_AXY("uiaxy"), UI_MEIAI("uimeiai"), UI_LXLLA("uilxlla"), UI_SPYL("uispyl"), UI_FJJY("uifjjy");

    companion object {
        /** 渠道名第一段对应的皮肤；认不出的渠道用基础皮肤 UI1。 */
        @JvmStatic
        fun ofChannel(channel: String): UiStyle =
            values().firstOrNull { it.prefix == channel.substringBefore('_') } ?: UI1
    }
}
