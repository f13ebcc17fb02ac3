/*
 * Turns a decoration key plus a gur value into the Android resource ids for a chat avatar frame
 * and for the sent (right) and received (left) message bubbles. It also looks up the matching chat
 * resource entry in FamilyCache. Three lookup tables are filled once in the init block. Each
 * getter checks gur first, and any value above zero forces the guard resources; otherwise it falls
 * back to the table and then to a default. Head icons use 0 for no frame, while the bubble getters
 * always return one of the bubble drawables.
 */
package app.chat.message

import android.text.TextUtils
import app.media.ActivityUtils
import app.media.FamilyCache
import app.media.Logger
import com.jaltavel.baselibrary.R
import com.jaltavel.baselibrary.bean.TLDCChatResource
import zyxd.fish.chat.R.drawable

object ChatDecorResolver {

    /**
     * Keys are decoration names. A value of 0, as stored for "default", means no frame resource.
     */
    private val headIconMap = HashMap<String, Int>()
    private val rightBubbleMap = HashMap<String, Int>()
    private val leftBubbleMap = HashMap<String, Int>()

    init {
        headIconMap["default"] = 0
        headIconMap["vip_head_01"] = R.mipmap.laiyuecom_lib_icon_cover_vip_1
        headIconMap["vip_head_02"] = R.mipmap.laiyuecom_lib_icon_cover_vip_2
        headIconMap["svip_head_01"] = R.mipmap.laiyuecom_lib_icon_cover_vip_s_1
        headIconMap["svip_head_02"] = R.mipmap.laiyuecom_lib_icon_cover_vip_s_2
        // Gender is read only once, when the object is first used, so this guard entry keeps that
        // gender. getHeadIconRes reads the gender again on every call instead.
        if (ActivityUtils.getGenderCode() == 0) {
            headIconMap["guard_head_01"] = R.mipmap.laiyuecom_lib_icon_cover_guard_girl
        } else {
            headIconMap["guard_head_01"] = R.mipmap.laiyuecom_lib_icon_cover_guard_boy
        }

        rightBubbleMap["default"] = drawable.laiyuecom_chat_msg_bg_default_right
        rightBubbleMap["vip_chatbox_01"] = drawable.laiyuecom_chat_msg_bg_vip_1_right
        rightBubbleMap["vip_chatbox_02"] = drawable.laiyuecom_chat_msg_bg_vip_2_right
        rightBubbleMap["svip_chatbox_01"] = drawable.laiyuecom_chat_msg_bg_vip_s_1_right
        rightBubbleMap["svip_chatbox_02"] = drawable.laiyuecom_chat_msg_bg_vip_s_2_right
        rightBubbleMap["guard_chatbox_01"] = drawable.laiyuecom_chat_msg_bg_guard_1_right

        // Uses the same keys as rightBubbleMap, so a key known to one bubble table is known to the
        // other.
        leftBubbleMap["default"] = drawable.laiyuecom_chat_msg_bg_default_left
        leftBubbleMap["vip_chatbox_01"] = drawable.laiyuecom_chat_msg_bg_vip_1_left
        leftBubbleMap["vip_chatbox_02"] = drawable.laiyuecom_chat_msg_bg_vip_2_left
        leftBubbleMap["svip_chatbox_01"] = drawable.laiyuecom_chat_msg_bg_vip_s_1_left
        leftBubbleMap["svip_chatbox_02"] = drawable.laiyuecom_chat_msg_bg_vip_s_2_left
        leftBubbleMap["guard_chatbox_01"] = drawable.laiyuecom_chat_msg_bg_guard_1_left

    }

    fun getHeadIconRes(icon: String?, gur: Int): Int {
        // A null icon with no gur returns before logging. An empty string is still logged and then
        // yields 0 below.
        if (icon == null && gur <= 0) return 0
        Logger.flowError("当前的装扮路径:" + icon)
        // Any positive gur wins over icon. For example, ("vip_head_01", 2) gives the guard frame
        // for the current gender.
        if (gur > 0) {
            return if (ActivityUtils.getGenderCode() == 0) {
                R.mipmap.laiyuecom_lib_icon_cover_guard_girl
            } else {
                R.mipmap.laiyuecom_lib_icon_cover_guard_boy
            }
        }
        if (TextUtils.isEmpty(icon)) {
            return 0
        }
        // Unknown keys and "default" both end at 0.
        if (headIconMap.containsKey(icon)) {
            return if (headIconMap[icon] != null) headIconMap[icon]!! else 0
        }
        return 0
    }

    fun getRightBubbleRes(icon: String?, gur: Int): Int {
        // Example: ("vip_chatbox_02", 0) gives the vip 2 bubble, ("unknown", 0) gives the default
        // bubble, and any icon with gur 1 gives the guard bubble.
        if (gur > 0) {
            return drawable.laiyuecom_chat_msg_bg_guard_1_right
        }
        if (TextUtils.isEmpty(icon)) {
            return drawable.laiyuecom_chat_msg_bg_default_right
        }
        if (rightBubbleMap.containsKey(icon)) {
            return if (rightBubbleMap[icon] != null) rightBubbleMap[icon]!! else drawable.laiyuecom_chat_msg_bg_default_right
        }
        return drawable.laiyuecom_chat_msg_bg_default_right
    }

    fun getLeftBubbleRes(icon: String?, gur: Int): Int {
        if (gur > 0) {
            return drawable.laiyuecom_chat_msg_bg_guard_1_left
        }
        if (TextUtils.isEmpty(icon)) {
            return drawable.laiyuecom_chat_msg_bg_default_left
        }
        if (rightBubbleMap.containsKey(icon)) {
            return if (leftBubbleMap[icon] != null) leftBubbleMap[icon]!! else drawable.laiyuecom_chat_msg_bg_default_left
        }
        return drawable.laiyuecom_chat_msg_bg_default_left
    }
    /**
     * Returns null when the cache is null or empty. A positive gur selects the "guard_chatbox_01"
     * entry; otherwise the first entry whose icon equals the key exactly is returned. A null icon
     * matches only an entry with a null icon, and no match also gives null.
     */
    fun getChatResource(icon: String?, gur: Int): TLDCChatResource? {
        val list = FamilyCache.getChatResources()
        if (list == null || list.isEmpty()) {
            return null
        }
        if (gur > 0) {
            return list.find { it.icon?.equals("guard_chatbox_01") == true }
        }
        return list.find { it.icon == icon }
    }


}
