/*
 * String key constants in a class with a private constructor and one shared INSTANCE. Any lookup
 * matches the string value, not the constant name, so renaming a constant changes nothing at
 * runtime, while editing a value makes the key differ from whatever was written under the old
 * string. Several names and values differ, so search by value when tracing a key.
 */
package com.jaltavel.baselibrary.bean;

public final class KeyPre {
    public static final String KEY_ANDROID_ID = "key_android_id";
    public static final String KEY_CACHE_APP_RES_DOWNLOAD = "key_cache_app_res_download";
    public static final String KEY_CACHE_BEAUTY_CONFIG = "key_cache_beauty_config";
    public static final String KEY_CACHE_BEAUTY_CONFIG_FIRST = "key_cache_beauty_config_first";
    public static final String KEY_CACHE_CHAT_MESSAGE = "key_cache_chat_message";
    /**
     * Name and value differ here: the value spells conversation_list_json. The same holds for
     * KEY_CHAT_BANNER, KEY_HOME_CONVERSATION_CLEAR, KEY_SWITCH_PUSH and KEY_TODAY_LOGIN_TIME.
     */
    public static final String KEY_CACHE_CON_LIST = "key_cache_conversation_list_json";
    public static final String KEY_CACHE_DYNAMIC_LIST = "key_cache_dynamic_list";
    public static final String KEY_CACHE_DYNAMIC_TOPIC_LIST = "key_cache_dynamic_topic_list";
    /**
     * The value has a capital S; string matching is case-sensitive, so this exact case must be
     * kept.
     */
    public static final String KEY_CACHE_GIF_SEARCH = "key_cache_gif_Search";
    public static final String KEY_CACHE_HOME_USER_LIST = "key_cache_home_user_list";
    public static final String KEY_CACHE_INTRODUCE_DATA = "key_cache_introduce_data";
    public static final String KEY_CACHE_LOGIN_NEARBY_USER = "key_cache_login_nearby_user";
    public static final String KEY_CACHE_LOGIN_PAIR_NUMBER = "key_cache_login_pair_number";
    public static final String KEY_CACHE_USER_INFO = "key_cache_user_info";
    /**
     * Two separate keys: one ends in net_domain and the other in net_complete_domain, so they
     * never address the same entry.
     */
    public static final String KEY_CHANGE_NET_COMPLETE_DOMAIN = "key_change_net_complete_domain";
    public static final String KEY_CHANGE_NET_DOMAIN = "key_change_net_domain";
    public static final String KEY_CHAT_BANNER = "key_chat_list_banner";
    /**
     * Margin keys come in start and top pairs: two pairs for the chat banner and one each for the
     * wish, family voice and guard positions.
     */
    public static final String KEY_CHAT_BANNER_MARGIN_START = "key_chat_banner_margin_start";
    public static final String KEY_CHAT_BANNER_MARGIN_START_2 = "key_chat_banner_margin_start_2";
    public static final String KEY_CHAT_BANNER_MARGIN_TOP = "key_chat_banner_margin_top";
    public static final String KEY_CHAT_BANNER_MARGIN_TOP_2 = "key_chat_banner_margin_top_2";
    public static final String KEY_CHAT_WISH_MARGIN_START = "key_chat_wish_margin_start";
    public static final String KEY_CHAT_WISH_MARGIN_TOP = "key_chat_wish_margin_top";
    public static final String KEY_FAMILY_CONTENT = "key_family_content";
    public static final String KEY_FAMILY_GROUP_ENTRANCE = "key_family_group_entrance";
    public static final String KEY_FAMILY_GROUP_SET = "key_family_group_set";
    public static final String KEY_FAMILY_HAS_GIFT = "key_family_has_gift";
    public static final String KEY_FAMILY_IM_PAGE_INFO = "key_family_im_page_info";
    public static final String KEY_FAMILY_NO_DISTURBING = "key_family_no_disturbing";
    public static final String KEY_FAMILY_SHOW_NOTICE_COUNT = "key_family_show_notice_count";
    /**
     * Family voice keys cover an active room ID, an active time, a minimize flag and the margin
     * pair below.
     */
    public static final String KEY_FAMILY_VOICE_ACTIVE_ROOM_ID = "key_family_voice_active_room_id";
    public static final String KEY_FAMILY_VOICE_ACTIVE_TIME = "key_family_voice_active_time";
    public static final String KEY_FAMILY_VOICE_IS_MINIMIZE = "key_family_voice_is_minimize";
    public static final String KEY_FAMILY_VOICE_MARGIN_START = "key_family_voice_margin_start";
    public static final String KEY_FAMILY_VOICE_MARGIN_TOP = "key_family_voice_margin_top";
    public static final String KEY_FIRST_LOAD_CONVERSATION = "key_first_load_conversation";
    public static final String KEY_FIRST_LOGIN_TIME = "key_first_login_time";
    public static final String KEY_GUARD_MARGIN_START = "key_guard_margin_start";
    public static final String KEY_GUARD_MARGIN_TOP = "key_guard_margin_top";
    public static final String KEY_HOME_CONVERSATION_CLEAR = "key_home_conversation_clear_length";
    public static final String KEY_HOME_INDEX_VIDEO_SHOW = "key_home_index_video_show";
    /**
     * The value ends in an underscore, as does KEY_REMARK_NAME_CACHE's; used as a prefix,
     * concatenating an identifier would give one distinct key per identifier.
     */
    public static final String KEY_INTIMACY_CACHE = "key_intimacy_cache_";
    public static final String KEY_IS_REVIEW_USER = "key_is_review_user";
    public static final String KEY_LICENSE_CACHE = "key_license_cache";
    public static final String KEY_MY_GOLD = "key_my_gold";
    public static final String KEY_OTHERS_CANCELLATION = "key_others_cancellation";
    public static final String KEY_PREFERENCE_VIDEO_SOUND = "key_preference_video_sound";
    public static final String KEY_REMARK_NAME_CACHE = "key_remark_name_cache_";
    public static final String KEY_SAME_CITY = "key_same_city";
    public static final String KEY_SHOW_REAL_NAME_AUTH = "key_show_real_name_auth";
    public static final String KEY_SHOW_REAL_USER_AUTH = "key_show_real_user_auth";
    public static final String KEY_SHOW_TEL_AUTH = "key_show_tel_auth";
    public static final String KEY_SWITCH_CONFIG_PERMISSION_DIALOG = "key_switch_config_permission_dialog";
    public static final String KEY_SWITCH_PUSH = "key_push_switch";
    public static final String KEY_TODAY_LOGIN_TIME = "key_today_login_time_check";
    public static final String KEY_VIDEO_GUIDE = "key_video_guide";
    public static final String KEY_VOICE_ROOM_ENTRANCE_SWITCH = "key_voice_room_entrance_switch";
    public static final String KEY_VOICE_ROOM_NOTIFICATION = "key_voice_room_notification";
    public static final String KEY_VOICE_ROOM_TYPE = "key_voice_room_type";
    /**
     * Shared instance; the constants are static, so reading them does not need it.
     */
    public static final KeyPre INSTANCE = new KeyPre();

    private KeyPre() {
    }
}
