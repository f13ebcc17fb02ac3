// Stand-in for NetEase HTProtect (native, not served here): told how initialisation ended (200 = success).
package com.netease.htprotect.callback;

public interface HTPCallback {
    void onReceive(int code, String msg);
}
