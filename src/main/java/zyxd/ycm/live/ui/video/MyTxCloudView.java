/*
 * Makes a Tencent cloud video view draggable by touch. A press records the finger's position
 * inside the view. Each move past a 30-pixel threshold shifts the view by the finger's offset,
 * clamps it to the screen and applies it as RelativeLayout margins. Dragging is switched off while
 * setBigView(true) is in force, and isMove lets callers tell a drag from a tap after the gesture.
 */
package zyxd.ycm.live.ui.video;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

import app.media.DebugLog;
import app.media.ScreenUtils;

public class MyTxCloudView extends TXCloudVideoView {
    /**
     * Screen size is read once in the constructor and serves as the clamping bounds and as the
     * base for the right and bottom margins.
     */
    private int screenWidth;
    private int screenHeight;
    private int viewLeft, viewRight, viewTop, viewBottom;
    /**
     * The touch-down point is in the view's own coordinates, and the view moves with the finger,
     * so this offset stays the anchor for every later move.
     */
    private float downX, downY;
    /**
     * moving turns true on the first move past the threshold and stays true until the next press
     * or a setMove call; bigView blocks dragging.
     */
    private boolean moving, bigView;
    private Boolean dragState;

    public MyTxCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = ScreenUtils.INSTANCE.getScreenWidth();
        screenHeight = ScreenUtils.INSTANCE.getScreenHeight();
        viewLeft = 0;
        viewRight = 0;
        viewTop = 0;
        viewBottom = 0;
        downX = 0;
        downY = 0;
        dragState = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The base class sees every event first, but its result is ignored and this method decides
        // consumption itself.
        super.onTouchEvent(motionEvent);
        if (!this.isEnabled()) {
            // A disabled view neither drags nor consumes the touch.
            return false;
        } else {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    moving = false;
                    dragState = false;
                    downX = motionEvent.getX();
                    downY = motionEvent.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    Log.e("mytxc", viewLeft + "  " + viewRight + "  " + viewTop + "  " + viewBottom);
                    break;
                case MotionEvent.ACTION_MOVE:
                    DebugLog.flowError("切换视频 移动:" + bigView);
                    if (bigView) {
                        // The move is consumed without shifting the view, so a big view stays put.
                        return true;
                    }
                    float moveX = motionEvent.getX() - downX;
                    float moveY = motionEvent.getY() - downY;
                    // Moves of 30 pixels or less on both axes count as jitter and leave the view
                    // where it is.
                    if (((Math.abs(moveX))) > 30 || (Math.abs(moveY)) > 30) {
                        moving = true;
                        int l = (int) (this.getLeft() + moveX);
                        int r = l + this.getWidth();
                        int t = (int) (this.getTop() + moveY);
                        int b = t + this.getHeight();

                        // the fields keep the raw position, the margins use the clamped one
                        viewLeft = l;
                        viewRight = r;
                        viewTop = t;
                        viewBottom = b;

                        // Clamping keeps the whole view on screen; for example, with screen width
                        // 1080, view width 300, left 900 and moveX 50, l is 950 and r is 1250,
                        // which clamps to r 1080 and l 780.
                        if (l < 0) {
                            l = 0;
                            r = this.getWidth();
                        }
                        if (r > screenWidth) {
                            r = screenWidth;
                            l = screenWidth - this.getWidth();
                        }
                        if (t < 0) {
                            t = 0;
                            b = this.getHeight();
                        }
                        if (b > screenHeight) {
                            b = screenHeight;
                            t = screenHeight - this.getHeight();
                        }
                        Rect rect = new Rect();
                        this.getWindowVisibleDisplayFrame(rect);
                        // The top of the visible display frame is taken as the status bar height
                        // and subtracted from the bottom margin.
                        int statusBarHeight = rect.top;
                        // This assumes the parent is a RelativeLayout; margins alone place the
                        // view, and width and height are pinned so the margins cannot stretch it.
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
                        lp.setMargins(l, t, screenWidth - r, screenHeight - b - statusBarHeight);
                        lp.width = this.getWidth();
                        lp.height = this.getHeight();
                        this.setLayoutParams(lp);
                        Log.e("mytxc", l + "--" + t + "--" + r + "---" + b);
                        dragState = true;
                    } else {
                        dragState = false;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    this.setPressed(false);
                    break;
            }
        }
        return true;
    }

    /**
     * Returns true if the latest gesture became a drag; it is reset on each ACTION_DOWN.
     */
    public boolean isMove() {
        return moving;
    }

    public void setMove(boolean isMove) {
        moving = isMove;
    }

    public void setBigView(boolean bigView) {
        this.bigView = bigView;
    }
}
