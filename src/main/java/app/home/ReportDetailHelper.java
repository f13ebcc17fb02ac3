/*
 * Closes the report detail screen when its back image is tapped, through one lazily created shared
 * helper.
 */
package app.home;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.laiyue.hu.R;

/**
 * 举报详情辅助类
 * 处理举报详情页面的按钮功能
 */
public class ReportDetailHelper {
    
    private static ReportDetailHelper instance;

    /**
     * Creates the helper on the first call and hands out the stored instance afterwards.
     */
    public static ReportDetailHelper getInstance() {
        if (instance == null) {
            synchronized (ReportDetailHelper.class) {
                instance = new ReportDetailHelper();
            }
        }
        return instance;
    }

    private ReportDetailHelper() {
        // 私有构造函数
    }

    /**
     * 绑定返回按钮事件
     * @param activity 当前 Activity
     */
    public void bindBackButton(final Activity activity) {
        ((ImageView) activity.findViewById(R.id.reportDetailBack)).setOnClickListener(v -> {
            finishActivity(activity, v);
        });
    }

    private static void finishActivity(Activity activity, View v) {
        // A null activity or one already finishing is left alone, so repeated taps do not call
        // finish again.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
