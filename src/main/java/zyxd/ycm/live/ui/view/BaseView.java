/*
 * Base RelativeLayout for custom overlays, with size-scaling helpers that defer to AppUtil and a
 * button callback. Both callback fields are static, so setting one through any instance replaces
 * it for every BaseView, and notifyCallback reaches whichever one was set last.
 */
package zyxd.ycm.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import zyxd.ycm.live.utils.AppUtil;

public class BaseView extends RelativeLayout {
    public interface DataCallback {
    }

    public interface ViewCallback {
        void onCallback(int buttonIndex);
    }

    public static DataCallback dataCallback;
    public static ViewCallback callback;

    /**
     * Does nothing when no callback has been set.
     */
    public static void notifyCallback(int buttonIndex) {
        if (callback != null) {
            callback.onCallback(buttonIndex);
        }
    }

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int adaptHeight(Context context, int height) {
        // Unlike adaptWidth, this passes a null context straight on to AppUtil.
        return AppUtil.getViewHeight(context, height);
    }

    public int adaptWidth(Context context, int width) {//上下文对象,需要转化的px
        if (context == null) {//判断上下文是否为空,为空返回原始值
            return width;
        }
        return AppUtil.getViewWidth(context, width);
    }

    public void setCallback(ViewCallback callback) {
        // This writes the static field, so it changes the callback for all instances, not just
        // this one.
        this.callback = callback;
    }

    public void setDataCallback(DataCallback callback) {
        this.dataCallback = callback;
    }
}
