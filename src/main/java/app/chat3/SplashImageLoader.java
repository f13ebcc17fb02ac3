/*
 * Loads the splash background from the URL stored in AppConfig2 into the splash ImageView. When no
 * URL is set, the view keeps what the layout draws.
 */
package app.chat3;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.laiyue.hu.R;

import app.media.AppConfig2;
import app.media.DebugLog;
import app.media.ImageLoader;

/**
 * 开屏背景图加载工具类
 */
public class SplashImageLoader {

    /**
     * Created by getInstance on first use and reused afterwards.
     */
    private static SplashImageLoader instance;

    public static SplashImageLoader getInstance() {
        if (instance == null) {
            synchronized (SplashImageLoader.class) {
                instance = new SplashImageLoader();
            }
        }
        return instance;
    }

    private SplashImageLoader() {
    }

    /**
     * 加载开屏背景图，链接为空时不处理。
     *
     * @param activity 包含开屏背景 ImageView 的 Activity
     */
    public void loadSplashImage(Activity activity) {
        String imgUrl = AppConfig2.INSTANCE.getSplashUrl();
        // A null or empty URL returns before the view lookup and the log line.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }

        ImageView ivBg = activity.findViewById(R.id.splash_img_bg);
        DebugLog.flowError("加载的开屏链接：" + imgUrl);

        ImageLoader.loadUrlCircleBoy(ivBg, imgUrl);
    }
}
