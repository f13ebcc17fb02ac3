// Stand-in for NetEase HTProtect (native, not served here): a token result.
package com.netease.htprotect.result;

public class AntiCheatResult {
    public final int code;
    public final String codeStr;
    public final String token;

    public AntiCheatResult(int code, String codeStr, String token) {
        this.code = code;
        this.codeStr = codeStr;
        this.token = token;
    }
}
