/*
 * Collects integer error codes as named constants, each marking a case its comment describes, such
 * as low balance, identity checks or a voice room that is gone or refuses entry, so callers can
 * compare a result code against them.
 */
package com.jaltavel.baselibrary.utils.http;

/**
 * 网络错误码
 */
public final class XErrorCode {
    /**
     * Sole instance, since the private constructor blocks any other, though the static constants
     * need no instance to be read.
     */
    public static final XErrorCode INSTANCE = new XErrorCode();
    /** 余额不足 弹窗 */
    public static final int CODE_BALANCE_INSUFFICIENT = 5;
    /** 实人认证 */
    public static final int CODE_REAL_PERSON_VERIFICATION = 9;
    /** 实名认证 */
    public static final int CODE_REAL_NAME_VERIFICATION = 10;
    /** 加入家族房 搜索加入弹窗*/
    public static final int CODE_FAMILY_JOIN_DIALOG = 105;
    /** 加入家族房 检测加入弹窗*/
    public static final int CODE_FAMILY_JOIN_CHECK_DIALOG = 106;
    /**房间不存在*/
    public static final int CODE_FAMILY_VOICE_ROOM_NONENTITY = 3001;
    /**房主不在线*/
    public static final int CODE_FAMILY_VOICE_ROOM_FINISH = 3008;
    /**不允许重复创建 */
    public static final int CODE_FAMILY_VOICE_ROOM_CREATE_REPEAT = 3028;
    /**房间已经被解散,弹框 返回大厅 */
    public static final int CODE_FAMILY_VOICE_ROOM_DISSOLVE = 3030;
    /**你已被踢出房间，大厅 请过5分钟后再试*/
    public static final int CODE_FAMILY_VOICE_ROOM_KILL = 3036;
    /**你已被踢出房间，大厅 请过5分钟后再试*/
    public static final int CODE_FAMILY_VOICE_ROOM_BLACK = 3035;
    /**用户版本过低，请升级版本*/
    public static final int CODE_FAMILY_VOICE_ROOM_VERSION_LOW = 3038;

    private XErrorCode() {
    }
}
