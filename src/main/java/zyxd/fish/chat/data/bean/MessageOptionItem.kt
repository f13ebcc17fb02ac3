/*
 * Closed set of menu options, each a singleton object that pairs a MessageOptionItemTag with an
 * icon resource, a priority number and two flags. confirm defaults to false and is set only on the
 * two recall options. checkFamily is set only on FamilyOptionSetting. The message options use
 * priorities between 10 and 110, and the family options use 0 to 3, so no two options share a
 * priority.
 */
package zyxd.fish.chat.data.bean

import zyxd.fish.chat.R

sealed class MessageOptionItem(
    val option: MessageOptionItemTag,
    val resourceId: Int,
    val priority: Int,
    val confirm: Boolean = false,
    val checkFamily: Boolean = false
) {
    /**
     * Reply has the lowest message priority, 10, while add emotion has the highest, 110.
     */
    object MessageOptionReply : MessageOptionItem(
        MessageOptionItemTag.REPLY,
        R.mipmap.laiyuecom_chat_ic_option_reply,
        10
    )

    object MessageOptionAddEmotion : MessageOptionItem(
        MessageOptionItemTag.ADD_EMOTION,
        R.mipmap.laiyuecom_chat_ic_option_add_emotion,
        110
    )

    object MessageOptionCopy : MessageOptionItem(
        MessageOptionItemTag.COPY,
        R.mipmap.laiyuecom_chat_ic_option_copy,
        100
    )

    object MessageOptionReport : MessageOptionItem(
        MessageOptionItemTag.REPORT,
        R.mipmap.laiyuecom_chat_ic_option_report,
        90
    )

    object MessageOptionRecall : MessageOptionItem(
        MessageOptionItemTag.RECALL,
        R.mipmap.laiyuecom_chat_ic_option_recall,
        85,
        confirm = true
    )

    /**
     * Uses the same icon as normal recall and differs only in tag and priority (80 against 85).
     */
    object MessageOptionForceRecall : MessageOptionItem(
        MessageOptionItemTag.FORCE_RECALL,
        R.mipmap.laiyuecom_chat_ic_option_recall,
        80,
        confirm = true
    )

    object FamilyOptionHome : MessageOptionItem(
        MessageOptionItemTag.FAMILY_HOME,
        R.mipmap.laiyuecom_chat_ic_option_family_home,
        0
    )

    object FamilyOptionRank : MessageOptionItem(
        MessageOptionItemTag.FAMILY_RANK,
        R.mipmap.laiyuecom_chat_ic_option_family_rank,
        1
    )

    /**
     * The only option with checkFamily set.
     */
    object FamilyOptionSetting : MessageOptionItem(
        MessageOptionItemTag.FAMILY_SETTING,
        R.mipmap.laiyuecom_chat_ic_option_family_setting,
        2,
        checkFamily = true
    )

    object FamilyOptionSquare : MessageOptionItem(
        MessageOptionItemTag.FAMILY_SQUARE,
        R.mipmap.laiyuecom_chat_ic_option_family_square,
        3
    )
}
