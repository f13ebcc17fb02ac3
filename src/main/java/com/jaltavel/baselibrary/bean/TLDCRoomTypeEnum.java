package com.jaltavel.baselibrary.bean;

/**
 * The kinds of voice room: type is the server's room type, typeName the title shown for it.
 */
public enum TLDCRoomTypeEnum {
    FULL_SCREEN_CHAT("voice_chat_8", "语聊房"),
    FULL_SCREEN_PAI("paipai_chat_10", "拍拍房"),
    FAMILY("family_chat_4", "家族房");

    private final String type;
    private final String typeName;

    TLDCRoomTypeEnum(String type, String typeName) {
        this.type = type;
        this.typeName = typeName;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    /** An unknown or missing type is the plain voice chat room. */
    public static TLDCRoomTypeEnum fromType(String type) {
        for (TLDCRoomTypeEnum value : values()) {
            if (value.type.equals(type)) return value;
        }
        return FULL_SCREEN_CHAT;
    }
}
