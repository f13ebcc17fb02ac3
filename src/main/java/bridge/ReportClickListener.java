package bridge;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import zyxd.ycm.live.utils.ShareUtils;

/**
 * The share actions the server pages ask for through their JS bridge. type "0" shares to a WeChat
 * chat, "1" to WeChat moments; for an image "2" saves it to the album instead. A shared link carries
 * the sharer's user id and nickname so the page it opens knows who invited.
 */
public class ReportClickListener {

    private ReportClickListener() {
    }

    public static void shareImageBase64(Activity activity, String type, String base64) {
        if (activity == null || TextUtils.isEmpty(base64)) return;
        if ("2".equals(type)) {
            new ShareUtils().saveBase64ToPicture(activity, base64);
        } else {
            new ShareUtils().shareToWXPicture(activity, base64);
        }
    }

    public static void shareBase64Image(Activity activity, String type, String base64) {
        shareImageBase64(activity, type, base64);
    }

    public static void shareImage(Activity activity, String type, String base64) {
        shareImageBase64(activity, type, base64);
    }

    public static void shareLink(Activity activity, String image, String type, String title, String content,
                                 String url, long userId, String nick) {
        if (activity == null || TextUtils.isEmpty(url)) return;
        String link = Uri.parse(url).buildUpon()
                .appendQueryParameter("userId", String.valueOf(userId))
                .appendQueryParameter("nick", nick == null ? "" : nick)
                .build().toString();
        int flag = "1".equals(type) ? 1 : 0;
        new ShareUtils().shareToWxUrl2(flag, activity, link, title == null ? "" : title,
                content == null ? "" : content, image == null ? "" : image);
    }

    public static void shareUrl(Activity activity, String image, String type, String title, String content,
                                String url, long userId, String nick) {
        shareLink(activity, image, type, title, content, url, userId, nick);
    }
}
