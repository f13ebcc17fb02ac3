/*
 * String constants for three room types and four voice roles; any code comparing against them
 * matches these exact, case-sensitive values.
 */
package com.jaltavel.baselibrary.bean;

public final class CommonBeanKt {
    public static final String ROOM_TYPE_FAMILY = "family_chat_4";
    public static final String ROOM_TYPE_GLOBAL = "voice_chat_8";
    public static final String ROOM_TYPE_PAIPAI = "paipai_chat_10";
    public static final String VOICE_ROLE_ADMIN = "admin";
    public static final String VOICE_ROLE_AUDIENCE = "audience";
    public static final String VOICE_ROLE_HOST = "host";
    public static final String VOICE_ROLE_OWNER = "owner";
}
