/*
 * Detects the soft keyboard opening and closing by measuring the visible height of an activity's
 * window on every global layout pass. The first pass records a baseline height. Later, a drop of
 * more than 200 px is reported as keyBoardShow and a rise of more than 200 px as keyBoardHide,
 * each with the size of the change, and the baseline then moves to the new height. setListener is
 * the entry point, and the layout listener is not removed here, so it stays attached to the decor
 * view's tree observer.
 */
package zyxd.ycm.live.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardListener {

    private View rootView;
    /**
     * 0 means no baseline has been recorded yet, so the next layout pass only stores the height.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity)
                .setOnSoftKeyBoardChangeListener(listener);
    }

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        rootView.getWindowVisibleDisplayFrame(r);
                        int visibleHeight = r.height();
                        if (rootViewVisibleHeight == 0) {
                            rootViewVisibleHeight = visibleHeight;
                            return;
                        }
                        if (rootViewVisibleHeight == visibleHeight) {
                            return;
                        }
                        // Example: baseline 1800 and visible 1000 reports keyBoardShow(800) and
                        // makes 1000 the baseline, and a later 1800 reports keyBoardHide(800). A
                        // change of 200 px or less leaves the baseline alone, so small shifts add
                        // up against the old value. The baseline moves even when no listener is
                        // set.
                        if (rootViewVisibleHeight - visibleHeight > 200) {
                            if (onSoftKeyBoardChangeListener != null) {
                                onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                            }
                            rootViewVisibleHeight = visibleHeight;
                            return;
                        }
                        if (visibleHeight - rootViewVisibleHeight > 200) {
                            if (onSoftKeyBoardChangeListener != null) {
                                onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                            }
                            rootViewVisibleHeight = visibleHeight;
                            return;
                        }
                    }
                });
    }

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
