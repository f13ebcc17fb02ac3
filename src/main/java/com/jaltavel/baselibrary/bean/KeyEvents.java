/*
 * String constants naming events, one for a conversation refresh and the rest prefixed key_time_,
 * held in a class with a private constructor and one shared INSTANCE. Code on both sides of an
 * event has to use the same exact string, and as compile-time constants they may be inlined into
 * other classes.
 */
package com.jaltavel.baselibrary.bean;

public final class KeyEvents {
    public static final String EVENT_KEY_CONVERSATION_REFRESH = "event_key_conversation_refresh";
    public static final String KEY_TIME_1S_EVENT = "key_time_1s_event";
    public static final String KEY_TIME_CALL_HEARTBEAT = "key_time_call_heartbeat";
    public static final String KEY_TIME_DYNAMIC_TV_WALL = "key_time_dynamic_tv_wall";
    public static final String KEY_TIME_FAMILY_VOICE_ROOM = "key_time_family_voice_room";
    public static final String KEY_TIME_FULL_VOICE_ROOM = "key_time_full_voice_room";
    public static final String KEY_TIME_HOME_DATA_ONLINE = "key_time_home_data_online";
    public static final String KEY_TIME_MESSAGE_CHECK = "key_time_message_check";
    public static final String KEY_TIME_SYSTEM_LOAD = "key_time_system_load";
    public static final String KEY_TIME_VOICE_ROOM = "key_time_voice_room";
    public static final KeyEvents INSTANCE = new KeyEvents();

    private KeyEvents() {
    }
}
