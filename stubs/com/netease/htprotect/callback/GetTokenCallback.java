// Stand-in for NetEase HTProtect (native, not served here): receives the anti-cheat token result.
package com.netease.htprotect.callback;

import com.netease.htprotect.result.AntiCheatResult;

public interface GetTokenCallback {
    void onResult(AntiCheatResult result);
}
