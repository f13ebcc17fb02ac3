/*
 * String key constants in a class that cannot be instantiated from outside and exposes one shared
 * INSTANCE. Code that stores a value under one of these strings and code that reads it back must
 * use the same constant. Because each field is a compile-time constant, other classes may inline
 * the string, so changing a value needs those classes rebuilt too.
 */
package com.jaltavel.baselibrary.bean;

public final class KeyBundle {
    public static final String KEY_AVATAR = "key_avatar";
    public static final String KEY_BUNDLE_DATA = "key_bundle_data";
    public static final String KEY_BUNDLE_DATA_MENTION = "key_bundle_data_mention";
    public static final String KEY_CONTENT = "key_content";
    public static final String KEY_DYNAMIC_NEXT = "key_dynamic_next";
    public static final String KEY_DYNAMIC_SHOW_INPUT = "key_dynamic_show_input";
    /**
     * These two values lack the key_ prefix that most keys here carry; only the exact string
     * matters, not the constant name.
     */
    public static final String KEY_DYNAMIC_TOPIC_CONTENT = "topic_content";
    public static final String KEY_DYNAMIC_TOPIC_ID = "topic_id";
    public static final String KEY_FAMILY_ICON = "key_family_icon";
    public static final String KEY_FAMILY_INFO = "key_family_info";
    public static final String KEY_FAMILY_NAME = "key_family_name";
    public static final String KEY_FAMILY_USER = "key_family_user";
    public static final String KEY_GROUP_ID = "key_group_id";
    public static final String KEY_GROUP_ID_TXT = "key_group_id_txt";
    public static final String KEY_ID = "key_id";
    public static final String KEY_IMAGE = "key_image";
    public static final String KEY_INTRODUCE_IC = "key_introduce_ic";
    public static final String KEY_INTRODUCE_IM = "key_introduce_im";
    public static final String KEY_IS_HAS_EXCHANGE = "key_is_has_exchange";
    public static final String KEY_IS_ME = "key_is_me";
    public static final String KEY_MEDAL_INVITE = "key_medal_invite";
    public static final String KEY_MEDAL_TYPE = "key_medal_type";
    public static final String KEY_PAGE = "key_page";
    public static final String KEY_PAGE_MENTION = "key_page_mention";
    public static final String KEY_POSITION = "key_position";
    public static final String KEY_ROOM_DATE = "key_room_date";
    public static final String KEY_ROOM_ID = "key_room_id";
    public static final String KEY_ROOM_INFO = "key_room_info";
    public static final String KEY_STATE = "key_state";
    public static final String KEY_STORY_ID = "key_story_id";
    public static final String KEY_TARGET_USER = "key_target_user";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_USER_ID = "key_user_id";
    public static final String KEY_USER_LEFT = "key_user_left";
    public static final String KEY_USER_NAME = "key_user_name";
    public static final String KEY_USER_RIGHT = "key_user_right";
    public static final String KEY_VIDEO_PAGE = "key_video_page";
    /**
     * Same string as KEY_BUNDLE_DATA, so both constants address a single entry: a value put under
     * either one is read back through the other.
     */
    public static final String KEY_VIDEO_SHOW_DATA = "key_bundle_data";
    public static final String KEY_VIP_INDEX = "key_vip_index";
    /**
     * Single shared instance; the constants are static, so reading them does not need it.
     */
    public static final KeyBundle INSTANCE = new KeyBundle();

    private KeyBundle() {
    }
}
