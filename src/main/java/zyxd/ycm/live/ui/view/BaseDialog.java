/*
 * Shows a dialog whose single content view is either inflated from a layout id or passed in, and
 * stretched to fill its parent. That view is kept in contentView, and every lookup, click-wiring
 * and text helper searches inside it. The constructors that take no theme use the
 * myVideoDialogThem style. onDismiss drops the view reference and hands the dialog to
 * DialogManager to close it.
 */
package zyxd.ycm.live.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.laiyue.hu.R;

import app.helper.DialogManager;
import app.media.DebugLog;

/**
 * 带自定义布局视图的弹窗
 * */

public class BaseDialog extends Dialog {

    /**
     * Root of the custom layout. It is null before a layout is set and after onDismiss, and then
     * every helper below returns null or does nothing.
     */
    private View contentView;

    public BaseDialog(Context context) {
        super(context, R.style.myVideoDialogThem);
    }

    public BaseDialog(Context context, int layoutId) {
        super(context, R.style.myVideoDialogThem);
        setLayout(layoutId);
    }

    public BaseDialog(Context context, int layoutId, int themeId) {
        super(context, themeId);
        setLayout(layoutId);
    }

    /**
     * 自定义布局设置方法
     *
     * @param layoutId 自定义布局的视图id
     */
    private void setLayout(int layoutId) {
        if (contentView != null) {
            contentView = null;
        }
        // Inflating with a null parent ignores the layout root's own params, so the MATCH_PARENT
        // params below supply them.
        contentView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        // addContentView appends the view to the window content instead of replacing what is
        // already there.
        addContentView(contentView, new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 底部进入-动画
     */
    public void fromBottom() {
        Window window = getWindow();
        // getWindow can return null, so the bottom-entry animation is set only when a window
        // exists.
        if (window != null) {
            window.setWindowAnimations(R.style.dialog_from_bottom_anim);
        }
    }

    /**
     * @param itemId 控件id
     *               获取布局中某个控件
     */
    public View getItemView(int itemId) {
        return contentView != null ? contentView.findViewById(itemId) : null;
    }

    /**
     * Generic form of getItemView. The return type is inferred from the assignment target, so a
     * wrong target type fails with ClassCastException at the caller.
     */
    public <T extends View> T getView(int viewId) {
        if (contentView != null) {
            return contentView.findViewById(viewId);
        }
        return null;
    }
    /**
     * 清理视图引用并关闭弹窗
     * */
    public void onDismiss() {
        // Clearing contentView first turns later getView, setOnClick and setText calls into
        // no-ops.
        if (contentView != null) {
            contentView = null;
        }
        DialogManager.getInstance().dismissSafely(this);
    }
    /**
     * @param view 设置布局
     * */
    @Override
    public void setContentView(View view) {
        // Tracks the given view in contentView and adds it at full size. Like setLayout, it goes
        // through addContentView rather than replacing the window content.
        contentView = view;
        addContentView(contentView, new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * @param clickId   要点击的控件
     * @param listener  注册点击事件
     *
     * 对自定义弹窗 的子View设置监听器
     * */
    public void setOnClick(int clickId, View.OnClickListener listener) {
        // Does nothing when there is no content view or the id is not found in it.
        if (contentView != null) {
            View view = contentView.findViewById(clickId);
            if (view != null) {
                DebugLog.info("设置视图监听器");
                view.setOnClickListener(listener);
            }
        }
    }
    /**
     * @param textId   文字控件id
     * @param value   设置文字
     *
     * 设置文字
     * */
    public void setText(int textId, String value) {
        if (contentView != null) {
            View view = contentView.findViewById(textId);
            // An id that resolves to a view other than a TextView is ignored rather than cast.
            if (view != null && view instanceof TextView) {
                ((TextView) view).setText(value);
            }
        }
    }

}
