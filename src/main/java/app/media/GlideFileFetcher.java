/*
 * Downloads a URL through Glide's file loading and blocks until it returns the cached local file,
 * or null after printing any failure. Because it waits synchronously, it must run off the main
 * thread.
 */
package app.media;

import android.content.Context;

import java.io.File;
import com.bumptech.glide.Glide;

public class GlideFileFetcher {
    /**
     * 下载文件 -> 返回缓存文件
     */
    public static File fetchFile(Context context, String url) {
        try {
            return Glide.with(context)
                    .asFile()
                    .load(url)
                    .submit()
                    .get(); // 同步等待（必须放后台线程调用）
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
