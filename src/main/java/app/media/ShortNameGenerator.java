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
        // 长地址只保留最后一个点之前的 18 个字符及之后的内容
        if (url.length() > 18 && idxLastDot > 18) {
            imageName = url.substring(idxLastDot - 18);
        } else {
            imageName = ProxyCacheUtils.computeMD5(url);
            if (!TextUtils.isEmpty(ext)) {
                imageName += "." + ext;
            }
        }

        return imageName;
    }
}
