/*
 * Names video-cache files after the MD5 hash of the full URL, plus the URL's extension when it has
 * one, so the name's length does not depend on the URL's length.
 */
package app.media;

import android.text.TextUtils;

import com.danikula.videocache.ProxyCacheUtils;
import com.danikula.videocache.file.FileNameGenerator;

public class ShortNameGenerator implements FileNameGenerator {

    private String getFileExtension(String url) {
        int idxLastDot = url.lastIndexOf('.');
        int idxLastSlash = url.lastIndexOf('/');

        if (idxLastDot != -1 && idxLastDot > idxLastSlash && idxLastDot + 2 + 4 > url.length()) {
            // There is a ".<ext>" and it's not some path component with "."
            return url.substring(idxLastDot + 1);
        } else {
            return "";
        }
    }

    @Override
    public String generate(String url) {
        String ext = getFileExtension(url);
        int idxLastDot = url.lastIndexOf('.');
        String imageName;
        // 长地址同样使用完整地址的 MD5 加扩展名
        if (url.length() > 18 && idxLastDot > 18) {
            // Both branches give the same form of name: the hash, plus a dot and the extension
            // when one was found.
            imageName = ProxyCacheUtils.computeMD5(url) + (TextUtils.isEmpty(ext) ? "" : "." + ext);
        } else {
            imageName = ProxyCacheUtils.computeMD5(url);
            if (!TextUtils.isEmpty(ext)) {
                imageName += "." + ext;
            }
        }

        return imageName;
    }
}
