package app.home;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jaltavel.baselibrary.callback.CallbackInt;

/**
 * Reports a gesture on a banner: 1 for a tap, 2 for a swipe that pushes it away.
 */
public class SwipeDismissHelper {

    @SuppressLint("ClickableViewAccessibility")
    public static void setSwipeListener(View view, CallbackInt listener) {
        if (view == null || listener == null) return;
        int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        float[] down = new float[2];
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    down[0] = event.getRawX();
                    down[1] = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    float dx = event.getRawX() - down[0];
                    float dy = event.getRawY() - down[1];
                    listener.onBack(Math.abs(dx) < slop && Math.abs(dy) < slop ? 1 : 2);
                    break;
                default:
                    break;
            }
            return true;
        });
    }
}
