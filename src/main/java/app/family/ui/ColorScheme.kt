/*
 * Fixed color triples for chat-room rows, one object per hue; ChatRoomAdapter picks one at random
 * per bind and uses textColor and bgColor as the row background pair and borderColor for the label
 * and icon tint.
 */
package app.family.ui

import com.laiyue.hu.R
import app.common.ViewUtils

/**
 * 聊天室列表项的配色方案。
 */
internal sealed class ColorScheme(
    val textColor: Int,
    val bgColor: Int,
    val borderColor: Int,
) {
    /**
     * Each object resolves its colors through ViewUtils.getColor when it is first accessed.
     */
    object PinkScheme : ColorScheme(
        ViewUtils.getColor(R.color.color_FFF8FB),
        ViewUtils.getColor(R.color.color_FFEAEB),
        ViewUtils.getColor(R.color.color_FF525D),
    )

    object OrangeScheme : ColorScheme(
        ViewUtils.getColor(R.color.color_FFFAF8),
        ViewUtils.getColor(R.color.color_FFF5EA),
        ViewUtils.getColor(R.color.color_FF7C35),
    )

    object BlueScheme : ColorScheme(
        ViewUtils.getColor(R.color.color_F8FDFF),
        ViewUtils.getColor(R.color.color_EAF7FF),
        ViewUtils.getColor(R.color.color_53A3FF),
    )

    object PurpleScheme : ColorScheme(
        ViewUtils.getColor(R.color.color_FCF8FF),
        ViewUtils.getColor(R.color.color_F7EAFF),
        ViewUtils.getColor(R.color.color_C35DFF),
    )
}
