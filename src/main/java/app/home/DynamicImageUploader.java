/*
 * Publishes a post with images by handling the given image paths one at a time and then sending
 * the collected image keys to the server. Each image is either skipped, reused by pulling a key
 * out of its network URL, or compressed and uploaded. Every branch ends by calling uploadNextImage
 * again, so control moves through asynchronous callbacks until the index passes the end of the
 * list and submitDynamic runs. The index, the semicolon-joined key string and the result callback
 * are instance fields that publishDynamic resets, so one instance runs one publish at a time. The
 * public helpers read or set the chosen flag on TLDCSendRemind lists.
 */
package app.home;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.jaltavel.baselibrary.bean.TLDCSendRemind;
import com.jaltavel.baselibrary.utils.http.CallbackIntString;

import upload.ImageUploadCallback;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import app.media.ActivityHolder;
import app.media.DebugLog;
import app.media.AppConfig;
import app.media.ActivityUtils;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.UploadUtils;

/**
 * 动态发表图片流程：逐张上传动态图片，再带上图片 key 提交动态。
 */
public class DynamicImageUploader {
    private String imageKeys;
    private CallbackIntString callback;
    /**
     * Starts at -1 because uploadNextImage increments before it reads, so the first image read is
     * at index 0.
     */
    private int nextIndex = -1;

    public void publishDynamic(List<String> ImageFull, String content, List<Long> userIds, int isRDS, String imgPath, int imageAuth, List<Long> imgAuth, CallbackIntString cb) {
        // Resetting here lets the same instance be reused; without it, keys from an earlier
        // publish would be sent again.
        nextIndex = -1;
        imageKeys = "";
        this.callback = cb;
        // 拿到 Activity 后开始逐张上传
        ActivityHolder.waitForActivity(
                activity -> {
                    uploadNextImage(activity, ImageFull, content, userIds, isRDS, imgPath, imageAuth, imgAuth);
                });
    }

    /**
     * 上传下一张图片或提交动态。
     */
    private void uploadNextImage(Activity act1, List<String> ImageFull, String content, List<Long> userIds, int isRDS, String imgPath, int imageAuth, List<Long> imgAuth) {
        nextIndex++;
        // With an empty list the first call lands here at once, and submitDynamic then reports 0
        // without a request because no key was collected.
        if (nextIndex >= ImageFull.size()) {
            submitDynamic(content, userIds, isRDS, imgPath, imageAuth, imgAuth);
            return;
        }

        String imagePath = ImageFull.get(nextIndex);
        if (TextUtils.isEmpty(imagePath)) {
            // 空图片跳过，继续上传下一张
            uploadNextImage(act1, ImageFull, content, userIds, isRDS, imgPath, imageAuth, imgAuth);
            return;
        }

        // 已是网络地址，无需上传，直接取原 key 继续
        if (URLUtil.isNetworkUrl(imagePath)) {
            // A URL whose key can't be parsed is logged and dropped, so the post goes out with
            // fewer images rather than failing.
            String key = extractImageKey(imagePath);
            if (!TextUtils.isEmpty(key)) {
                addImageKey(key);
            } else {
                DebugLog.flowError("上传动态图片 跳过网络图但未能解析key：" + imagePath);
            }
            uploadNextImage(act1, ImageFull, content, userIds, isRDS, imgPath, imageAuth, imgAuth);
            return;
        }

        // Compression is asynchronous, and the chain resumes in handleCompressedFile from the
        // compressor's callback.
        AppUtil.compressImage(act1, imagePath, compressedFile ->
                handleCompressedFile(act1, ImageFull, content, compressedFile, userIds, isRDS, imgPath, imageAuth, imgAuth));
    }

    /**
     * 校验压缩文件并上传。
     */
    private void handleCompressedFile(Activity act, List<String> ImageFull, String content, File file, List<Long> userIds, int isRDS, String imgPath, int imageAuth, List<Long> imgAuth) {
        // A failed compression, like a failed upload, only skips this image, and the chain goes on
        // with the next one.
        if (file == null) {
            DebugLog.flowError("上传动态图片 压缩失败：file null");
            uploadNextImage(act, ImageFull, content, userIds, isRDS, imgPath, imageAuth, imgAuth);
            return;
        }
        String path = file.getAbsolutePath();
        if (TextUtils.isEmpty(path)) {
            DebugLog.flowError("上传动态图片 压缩失败 path null");
            uploadNextImage(act, ImageFull, content, userIds, isRDS, imgPath, imageAuth, imgAuth);
            return;
        }
        uploadImage(act, ImageFull, path, content, userIds, isRDS, imgPath, imageAuth, imgAuth);
    }

    private void uploadImage(Activity act1, List<String> ImageFull, String newFilePath, String content, List<Long> userIds, int isRDS, String imgPath, int imageAuth, List<Long> imgAuth) {
        // The file name comes from the current millisecond, e.g. 12345.png, and the callback below
        // captures it, so the logged and recorded key matches the name passed to upload.
        String resourceKey = System.currentTimeMillis() + ".png";
        ImageUploadCallback imageUploadCallback1 = new ImageUploadCallback() {
            @Override
            public void uploadSuccess(String remoteUrl, int width2) {
                DebugLog.flowError("上传动态图片 上传阿里云成功：" + resourceKey);
                // The recorded key is the prefix, the cached user id, an underscore and the file
                // name, so user 42 and 12345.png give client/dynamic/img/42_12345.png. Keys stay
                // in list order because the next image only starts from these callbacks.
                String key = "client/dynamic/img/" + ActivityUtils.getUserIdCached() + "_";
                addImageKey(key + resourceKey);

                uploadNextImage(act1, ImageFull, content, userIds, isRDS, imgPath, imageAuth, imgAuth);
            }

            @Override
            public void uploadProgress(long progress, long width2) {
            }

            @Override
            public void uploadFail(String msg) {
                DebugLog.flowError("上传动态图片 上传阿里云失败：" + resourceKey);
                uploadNextImage(act1, ImageFull, content, userIds, isRDS, imgPath, imageAuth, imgAuth);
            }
        };

        UploadUtils.INSTANCE.upload("client/dynamic/img/", resourceKey, newFilePath, 1, imageUploadCallback1, act1, ActivityUtils.getUserIdCached());
    }

    /**
     * 提交动态，带图片 key 列表。
     */
    private void submitDynamic(String content, List<Long> userIds, int isRDS, String imgPath, int imageAuth, List<Long> imgAuth) {
        // 没有任何图片 key 时不提交，直接回调 0
        if (TextUtils.isEmpty(imageKeys)) {
            if (callback != null) callback.onCallback(0, "");
            return;
        }

        // The caller is told 200 on success, or the server's code and message on failure, and each
        // override runs the adapter's own handling first.
        ApiRequests.publishDynamicImage(ActivityUtils.getUserIdCached(), content, imageKeys, null, userIds, isRDS, imgPath, imageAuth, imgAuth, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int requestCode) {
                super.onFail(msg, code, requestCode);
                if (callback != null) {
                    callback.onCallback(code, msg);
                }
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int requestCode) {
                super.onSuccess(data, msg, code, requestCode);
                if (callback != null) {
                    callback.onCallback(200, "");
                }
            }
        });
    }

    /**
     * 追加一个图片 key（分号分隔）。
     */
    private void addImageKey(String key) {
        // Keys are joined with semicolons, so adding a and then b gives a;b. An empty string means
        // no key has been added yet, and submitDynamic relies on that.
        if (TextUtils.isEmpty(imageKeys)) {
            imageKeys = key;
        } else {
            imageKeys = imageKeys + ";" + key;
        }
    }

    /**
     * 从网络图片 URL 中解析图片 key（去掉路径前缀与查询参数）。
     */
    private String extractImageKey(String url) {
        if (TextUtils.isEmpty(url)) return null;
        // First tries to strip a configured base address. A slash is appended to the base if
        // missing, so with base B and URL B + dir/x.png?v=1 the result is dir/x.png.
        String base = AppConfig.INSTANCE.getMOssPath2();
        if (!TextUtils.isEmpty(base)) {
            if (!base.endsWith("/")) base = base + "/";
            if (url.startsWith(base)) {
                String key = url.substring(base.length());
                int q = key.indexOf('?');
                if (q >= 0) key = key.substring(0, q);
                return key;
            }
        }
        // Otherwise falls back to the URL's path without its leading slash. A URL that URI.create
        // rejects, or one with no path, gives null.
        try {
            String path = URI.create(url).getPath();
            if (!TextUtils.isEmpty(path)) {
                if (path.startsWith("/")) path = path.substring(1);
                int q = path.indexOf('?');
                if (q >= 0) path = path.substring(0, q);
                return path;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Collects getA() of each entry whose chosen flag is set, in list order. A null or empty list
     * gives an empty list.
     */
    public ArrayList<Long> getChosenIds(List<TLDCSendRemind> listBlackRemindBeans) {
        ArrayList<Long> imgAuth = new ArrayList<>();

        if (listBlackRemindBeans != null && listBlackRemindBeans.size() > 0) {
            for (int r = 0; r < listBlackRemindBeans.size(); r++) {
                if (listBlackRemindBeans.get(r).isChose()) {
                    imgAuth.add(listBlackRemindBeans.get(r).getA());
                }
            }
        }
        return imgAuth;
    }

    /**
     * Uses the same filter as getChosenIds but returns the entries themselves. The list is new,
     * while the entries are shared with the input.
     */
    public List<TLDCSendRemind> filterChosenUsers(List<TLDCSendRemind> listBlackRemindBeans) {
        DebugLog.info("传进来的用户列表= " + listBlackRemindBeans);
        List<TLDCSendRemind> listBlackRemindBeans_replace = new ArrayList<>();

        if (listBlackRemindBeans != null && listBlackRemindBeans.size() > 0) {
            for (int r = 0; r < listBlackRemindBeans.size(); r++) {
                if (listBlackRemindBeans.get(r).isChose()) {
                    listBlackRemindBeans_replace.add(listBlackRemindBeans.get(r));
                }
            }
        }
        return listBlackRemindBeans_replace;
    }

    /**
     * Both arguments must be non-null, since their sizes are read at once. Entries are changed in
     * place and the same list is returned; only an empty input returns a new empty list. Each
     * entry is cleared first and then set if its getA() matches any id in imgAuth, so no flag
     * survives from an earlier call.
     */
    public List<TLDCSendRemind> markChosenUsers(List<TLDCSendRemind> listBlackRemindBeans, List<Long> imgAuth) {
        // 将 imgAuth 中指定的用户标记为 chose=true，其余为 false
        DebugLog.info("传进来的--用户列表= " + listBlackRemindBeans.size());
        DebugLog.info("传进来的--选中列表= " + imgAuth.size() + "__" + imgAuth);
        List<TLDCSendRemind> result = new ArrayList<>();
        if (listBlackRemindBeans.size() > 0) {
            if (imgAuth.size() > 0) {
                for (int r = 0; r < listBlackRemindBeans.size(); r++) {
                    listBlackRemindBeans.get(r).setChose(false);
                    for (int s = 0; s < imgAuth.size(); s++) {
                        if (listBlackRemindBeans.get(r).getA() == imgAuth.get(s)) {
                            listBlackRemindBeans.get(r).setChose(true);
                        }
                    }
                }
                DebugLog.info("传进来的--最终列表值= " + listBlackRemindBeans.size());
                result = listBlackRemindBeans;
            } else {
                for (int i = 0; i < listBlackRemindBeans.size(); i++) {
                    listBlackRemindBeans.get(i).setChose(false);
                }
                result = listBlackRemindBeans;
            }
        }
        return result;
    }
}
