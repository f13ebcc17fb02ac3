/*
 * Downloads an image on a newly started thread and hands the decoded Bitmap to a callback. The
 * callback runs on that download thread, not the main thread. It is called only for an HTTP 200
 * response whose body decodes to a non-null bitmap. For any other status, a decode that yields
 * null, or an IOException, it is never called, so callers get no failure signal.
 */
package app.helper;

import android.graphics.Bitmap;

import com.jaltavel.baselibrary.callback.CallbackBitmap;

import app.media.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class BannerCacheManager {
    private static BannerCacheManager instance;

    public static BannerCacheManager getInstance() {
        if (instance == null) {
            synchronized (BannerCacheManager.class) {
                instance = new BannerCacheManager();
            }
        }
        return instance;
    }

    private BannerCacheManager() {
    }

    /**
     * Each call starts its own thread, so repeated calls for the same URL download it again.
     */
    public void loadBitmap(String url, CallbackBitmap callback) {
        // 启动一个线程进行下载
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadBitmap(url, callback);
            }
        }).start();
    }

    private void downloadBitmap(String url, CallbackBitmap callback) {
        InputStream inputStream = null;
        HttpURLConnection httpUrlConnection = null;

        try {
            // 创建 URL 对象
            URL fileUrl = new URL(url);
            // 打开连接
            URLConnection connection = fileUrl.openConnection();
            httpUrlConnection = (HttpURLConnection) connection;
            // 连接服务器
            connection.connect();
            // 获取响应码
            int responseCode = httpUrlConnection.getResponseCode();
            // 请求成功
            if (responseCode == 200) {
                DebugLog.flowError("BannerCacheManger_下载成功：" + url);
                inputStream = connection.getInputStream();
                // A null result from the decoder skips the callback silently.
                Bitmap bitmap = BitmapUtils.decodeStreamSafely(inputStream);
                if (bitmap != null) {
                    DebugLog.flowError("BannerCacheManger_下载成功：缓存");
                    if (callback != null) {
                        DebugLog.flowError("BannerCacheManger_下载成功：回调");
                        callback.onBack(bitmap);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 确保关闭输入流
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (httpUrlConnection != null) {
            httpUrlConnection.disconnect();
        }
    }

}
