package zyxd.ycm.live.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jaltavel.baselibrary.bean.TLDCLoginResponse;
import com.jaltavel.baselibrary.bean.TLDCOssRespond;

import java.util.ArrayList;
import java.util.List;

import app.media.AppConfig2;
import app.media.PreferenceCache;
import zyxd.ycm.live.data.CacheData;

/**
 * Values kept on the device across launches: where uploaded files live (OSS bucket, endpoint and the
 * domain of their read URLs), the account's own details as login and registration set them, and
 * the group messages that @-mentioned the user. A missing value reads as "" (or an empty list).
 */
public class DataUtil {

    private static final String KEY_BUCKET = "oss_bucket_name";
    private static final String KEY_END_POINT = "oss_end_point";
    private static final String KEY_NICK = "user_nick_name";
    private static final String KEY_GENDER = "user_gender";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_CLOSE_RECOMMEND = "close_recommend";

    private static PreferenceCache store() {
        return PreferenceCache.getInstance();
    }

    public static void cacheConfig(Context context, TLDCOssRespond bean) {
        if (bean == null) return;
        store().putString(KEY_BUCKET, bean.getBucketName());
        store().putString(KEY_END_POINT, bean.getOssEndPoint());
        AppConfig2.INSTANCE.setSourceDoMain(bean.getSourceDomain());
    }

    /** The login answer names the domain of the account's files (its OSS path). */
    public static void cacheConfig(Context context, TLDCLoginResponse response) {
        if (response == null || TextUtils.isEmpty(response.getJ())) return;
        AppConfig2.INSTANCE.setSourceDoMain(response.getJ());
    }

    public static String getBucketName(Context context) {
        return store().getString(KEY_BUCKET);
    }

    public static String getOssEndPoint(Context context) {
        return store().getString(KEY_END_POINT);
    }

    /** The start of every uploaded file's URL, ending in "/". */
    public static String getSourceDomain(Context context) {
        return AppConfig2.INSTANCE.getSourceDoMain();
    }

    /** A full URL is kept as it is; a stored file's path is put behind the source domain. */
    public static String getPicPath(Context context, String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("http")) return path;
        return getSourceDomain(context) + path.replaceFirst("^/+", "");
    }

    /** The user's own avatar, where its readers (CacheData.mAvatar, AppConfig.mAvatar2) read it. */
    public static void cacheIcon(Context context, String icon) {
        CacheData.INSTANCE.setMAvatar(icon == null ? "" : icon);
    }

    public static void cacheNickName(Context context, String nickName) {
        store().putString(KEY_NICK, nickName);
    }

    public static String getNickName(Context context) {
        return store().getString(KEY_NICK);
    }

    public static void cacheGender(Context context, int gender) {
        store().putInt(KEY_GENDER, gender);
    }

    public static void cacheUserId(Context context, long userId) {
        store().putLong(KEY_USER_ID, userId);
    }

    /** Keeps the "close recommendations" switch on the device as it stands now. */
    public static void setCloseRecommendState() {
        store().putBoolean(KEY_CLOSE_RECOMMEND, CacheData.INSTANCE.isCloseRecommend());
    }

    /** The sequences of the messages in a group that @-mentioned the user and are not read yet. */
    public static List<Long> getConversationAtSeqs(String key) {
        List<Long> seqs = new ArrayList<>();
        String saved = store().getString(key);
        if (TextUtils.isEmpty(saved)) return seqs;
        for (String seq : saved.split(",")) {
            try {
                seqs.add(Long.parseLong(seq));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return seqs;
    }

    public static void saveConversationAtSeqs(String key, List<Long> seqs) {
        store().putString(key, seqs == null ? "" : TextUtils.join(",", seqs));
    }
}
