package sk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.media.DebugLog;
import app.media.UserStore;

/**
 * Share-channel installs are opened from a share link; the link's inviteCode is kept as the
 * invite info that login and registration send along.
 */
public class NavigationRouter {

    public static void handleIntent(Activity activity, Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || uri.isOpaque()) return;
        String inviteCode = uri.getQueryParameter("inviteCode");
        DebugLog.flowError("分享链接邀请码：" + inviteCode);
        if (!TextUtils.isEmpty(inviteCode)) {
            UserStore.INSTANCE.setInviteInfo(inviteCode);
        }
    }
}
