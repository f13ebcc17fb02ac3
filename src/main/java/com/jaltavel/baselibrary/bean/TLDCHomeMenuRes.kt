/*
 * Derives a home-menu entry's text color, gradient stops, background tint, group and label from
 * its numeric configType and the active skin, read from ThemeUtil or ChannelConfig2.uiStyle. Every
 * property is a getter, so each read re-checks the current theme and nothing is cached. Skins are
 * tested in a fixed order and the first match wins. A configType that a table does not list yields
 * 0, an empty array or an empty string rather than an error.
 */
package com.jaltavel.baselibrary.bean

import app.common.ViewUtils
import theme.ThemeUtil
import theme.UiStyle
import app.media.ActivityUtils
import app.media.ChannelConfig2

/**
 * configType selects every derived value below; name is not read by any getter here, and param is
 * the only mutable field, defaulting to an empty string.
 */
data class TLDCHomeMenuRes(
    val configType: Int,
    val name: String,
    var param: String = ""
) {

    val textColor: Int get() {
        // Dark-text skins are tested before the white-text group, so a skin that passes checks in
        // both lists gets #282828; the inner return leaves the getter directly with that value.
        return if (ThemeUtil.isUi9() || ThemeUtil.isAltDarkTextSkin()) {
            return ActivityUtils.parseColorSafe("#282828")
        } else if (ThemeUtil.isLeleStyle() || ThemeUtil.isUi11() || ThemeUtil.isBrightGradientSkin() || ThemeUtil.isFjclLike() || ThemeUtil.isGroupedMenuSkin()) {
            ActivityUtils.parseColorSafe("#FFFFFF")
        } else {
            //1真人视频 2免费聊天 3写密语遇知己 4声音遇见心动 5解锁尊贵礼遇 6超多红包奖励 7随时为您服务 8更多浪漫瞬间 9匹配心上人 10全民点赞上榜
            when (configType) {
                // Types not listed here, including 1001 and 1002 that content recognises, fall to
                // else and give 0, which as an ARGB int is fully transparent.
                1 -> ActivityUtils.parseColorSafe("#FE69B5")

                2 -> ActivityUtils.parseColorSafe("#986CF9")

                4 -> ActivityUtils.parseColorSafe("#986CF9")

                5 -> ActivityUtils.parseColorSafe("#FFF3E4")

                3 -> ActivityUtils.parseColorSafe("#06C4B7")

                6 -> ActivityUtils.parseColorSafe("#FF673F")

                7 -> ActivityUtils.parseColorSafe("#408DFF")

                8 -> ActivityUtils.parseColorSafe("#FF4E8A")

                9 -> ActivityUtils.parseColorSafe("#FF4E8A")

                10 -> ActivityUtils.parseColorSafe("#E8A300")

                else -> 0
            }
        }
    }

    val topBackgroundColor: IntArray get() {
        // Lele style returns the same two-stop pair for every configType, ahead of all per-type
        // tables.
        return if (ThemeUtil.isLeleStyle()) {
            return intArrayOf(ActivityUtils.parseColorSafe("#FF7C7C"), ActivityUtils.parseColorSafe("#FEB1C4"))
        } else if (ThemeUtil.isUi14() || ThemeUtil.isLxyh()) {
            //1真人视频 2免费聊天 3写密语遇知己 4声音遇见心动 5解锁尊贵礼遇 6超多红包奖励 7随时为您服务 8更多浪漫瞬间 9匹配心上人 10全民点赞上榜
            when (configType) {
                // Each pair is [start, end] in #AARRGGBB form, so these stops are translucent:
                // 0x66 is about 40% alpha and 0x26 about 15%, so type 1 fades from 40% to 15%
                // opacity.
                1 -> intArrayOf(ActivityUtils.parseColorSafe("#66FE4CAD"), ActivityUtils.parseColorSafe("#26FFA2C8"))

                2 -> intArrayOf(ActivityUtils.parseColorSafe("#338453F4"), ActivityUtils.parseColorSafe("#26BBA4FD"))

                4 -> intArrayOf(ActivityUtils.parseColorSafe("#338453F4"), ActivityUtils.parseColorSafe("#26BBA4FD"))

                5 -> intArrayOf(ActivityUtils.parseColorSafe("#66FFD868"), ActivityUtils.parseColorSafe("#26FAA960"))

                3 -> intArrayOf(ActivityUtils.parseColorSafe("#6658FFF4"), ActivityUtils.parseColorSafe("#2658FFF4"))

                6 -> intArrayOf(ActivityUtils.parseColorSafe("#66F9524F"), ActivityUtils.parseColorSafe("#26F9524F"))

                7 -> intArrayOf(ActivityUtils.parseColorSafe("#66488EF7"), ActivityUtils.parseColorSafe("#26488EF7"))

                8 -> intArrayOf(ActivityUtils.parseColorSafe("#66FF6784"), ActivityUtils.parseColorSafe("#26FF617B"))

                // Types 9 and 10 end at 0x1A, about 10% alpha, fainter than the 0x26 end stop of
                // the other types.
                9 -> intArrayOf(ActivityUtils.parseColorSafe("#66FF6784"), ActivityUtils.parseColorSafe("#1AFF617B"))

                10 -> intArrayOf(ActivityUtils.parseColorSafe("#66FEC44C"), ActivityUtils.parseColorSafe("#1AFFDD78"))

                else -> intArrayOf()
            }
        } else if (ThemeUtil.isBrightGradientSkin()) {
            //1-#FF393C->#FF8688 2-#FF8800->#FFC94B 4-#FF67F3->#FFA1EA 3-#A35DFF->#D6A1FF 9-#756EFF->#A7B9FF 10-#FFE32E->#FFC43C
            when (configType) {
                // This skin has no entry for types 5 through 8, so those types get an empty array.
                1 -> intArrayOf(ActivityUtils.parseColorSafe("#FF393C"), ActivityUtils.parseColorSafe("#FF8688"))

                2 -> intArrayOf(ActivityUtils.parseColorSafe("#FF8800"), ActivityUtils.parseColorSafe("#FFC94B"))

                4 -> intArrayOf(ActivityUtils.parseColorSafe("#FF67F3"), ActivityUtils.parseColorSafe("#FFA1EA"))

                3 -> intArrayOf(ActivityUtils.parseColorSafe("#A35DFF"), ActivityUtils.parseColorSafe("#D6A1FF"))

                9 -> intArrayOf(ActivityUtils.parseColorSafe("#756EFF"), ActivityUtils.parseColorSafe("#A7B9FF"))

                10 -> intArrayOf(ActivityUtils.parseColorSafe("#FFE32E"), ActivityUtils.parseColorSafe("#FFC43C"))

                else -> intArrayOf()
            }
        } else if (ThemeUtil.isFjclLike()) {
            //1-FF393C->FEB1C4 2-FEB1C4->FF7C7C 3-FEB8B1->FE80C0 4-E2BCFF->8F82FE 5-FEE990->FFAC59 6-9AEDFF->69C5FF 9-7CDCFF->4DAAFF 10-FEE990->FFC248
            when (configType) {
                // Types 7 and 8 are not listed for this skin and get an empty array.
                1 -> intArrayOf(ActivityUtils.parseColorSafe("#FF393C"), ActivityUtils.parseColorSafe("#FEB1C4"))

                2 -> intArrayOf(ActivityUtils.parseColorSafe("#FEB1C4"), ActivityUtils.parseColorSafe("#FF7C7C"))

                4 -> intArrayOf(ActivityUtils.parseColorSafe("#E2BCFF"), ActivityUtils.parseColorSafe("#8F82FE"))

                3 -> intArrayOf(ActivityUtils.parseColorSafe("#FEB8B1"), ActivityUtils.parseColorSafe("#FE80C0"))

                5 -> intArrayOf(ActivityUtils.parseColorSafe("#FEE990"), ActivityUtils.parseColorSafe("#FFAC59"))

                6 -> intArrayOf(ActivityUtils.parseColorSafe("#9AEDFF"), ActivityUtils.parseColorSafe("#69C5FF"))

                9 -> intArrayOf(ActivityUtils.parseColorSafe("#7CDCFF"), ActivityUtils.parseColorSafe("#4DAAFF"))

                10 -> intArrayOf(ActivityUtils.parseColorSafe("#FEE990"), ActivityUtils.parseColorSafe("#FFC248"))

                else -> intArrayOf()
            }
        } else {
            // An empty array means no gradient applies, so callers must check the size before
            // reading index 0 or 1.
            intArrayOf()
        }
    }

    val backgroundColor: Int get() {
        // Maps the channel's UiStyle to a local code first, tying each table below to one style;
        // any other style gives 0, and the getter then returns 0.
        val cs = when (ChannelConfig2.uiStyle) {
            UiStyle.UI_HXL -> 3
            UiStyle.UI_AY -> 2
            UiStyle.UI_YDD -> 1
            else -> 0
        }

        // Example: UI_YDD gives cs 1, and configType 9 then gives #F7D3E8, while under UI_AY (cs
        // 2) configType 1 has no entry and yields 0.
        return if (cs == 1) {
            when (configType) {
                1 -> ActivityUtils.parseColorSafe("#FFDCDC")

                2 -> ActivityUtils.parseColorSafe("#FFDAE7")

                4 -> ActivityUtils.parseColorSafe("#F2E7FF")

                5 -> ActivityUtils.parseColorSafe("#FFF3E4")

                9 -> ActivityUtils.parseColorSafe("#F7D3E8")

                6 -> ActivityUtils.parseColorSafe("#FFE1EE")

                10 -> ActivityUtils.parseColorSafe("#FFEECF")

                3 -> ActivityUtils.parseColorSafe("#D3F7EB")

                7 -> ActivityUtils.parseColorSafe("#DFEDFF")

                else -> 0
            }
        } else if (cs == 2) {
            // The cs 2 table omits types 1, 7 and 8.
            when (configType) {
                2 -> ActivityUtils.parseColorSafe("#FFE9F2")

                4 -> ActivityUtils.parseColorSafe("#EFE9FF")

                3 -> ActivityUtils.parseColorSafe("#F8E5FE")

                9 -> ActivityUtils.parseColorSafe("#9AEDFF")

                5 -> ActivityUtils.parseColorSafe("#FFEFDE")

                10 -> ActivityUtils.parseColorSafe("#FEE990")

                6 -> ActivityUtils.parseColorSafe("#DEFAF7")

                else -> 0
            }
        } else if (cs == 3) {
            // The cs 3 table omits types 4, 7 and 8, and types 6 and 10 share #FFFADB.
            when (configType) {
                1 -> ActivityUtils.parseColorSafe("#FFDCDC")

                2 -> ActivityUtils.parseColorSafe("#F2E7FF")

                3 -> ActivityUtils.parseColorSafe("#FFDBEE")

                9 -> ActivityUtils.parseColorSafe("#E7F5FF")

                5 -> ActivityUtils.parseColorSafe("#FFF3E4")

                10 -> ActivityUtils.parseColorSafe("#FFFADB")

                6 -> ActivityUtils.parseColorSafe("#FFFADB")

                else -> 0
            }
        } else 0
    }

    val groupId: Int get() {
        // Grouping only exists in the grouped-menu skin; in every other skin each entry reports
        // -1.
        if (!ThemeUtil.isGroupedMenuSkin()) {
            return -1
        }
        // Types 8 and 10 form group 1 and types 3, 9 and 4 form group 0; -1 marks an entry outside
        // both groups.
        return when (configType) {
            8 -> 1

            10 -> 1

            3 -> 0

            9 -> 0

            4 -> 0

            else -> -1
        }
    }

    val content: String get() {
        // In the bright-gradient skin every configType, listed or not, is resolved by
        // ViewUtils.getMenuContent instead of the fixed labels.
        return if (ThemeUtil.isBrightGradientSkin()) {
            ViewUtils.getMenuContent(configType)
        } else {
            when (configType) {
                // Outside that skin only 1002 is delegated; 1001 and 1 to 10 use fixed labels that
                // match the numbered list above, and anything else gives an empty string.
                1002 -> ViewUtils.getMenuContent(configType)

                1001 -> "分享生活"

                1 -> "真人视频"

                2 -> "免费聊天"

                3 -> "写密语遇知己"

                4 -> "声音遇见心动"

                5 -> "解锁尊贵礼遇"

                6 -> "超多红包奖励"

                7 -> "随时为您服务"

                8 -> "更多浪漫瞬间"

                9 -> "匹配心上人"

                10 -> "全民点赞上榜"

                else -> ""
            }
        }
    }
}
