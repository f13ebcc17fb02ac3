/*
 * A frame layout that follows the finger when dragged and is pushed back inside the screen.
 * onTouchEvent records the down point and turns each move past 5 px into an offset for moveBy.
 * moveBy lays the view out at the shifted bounds and clamps them against the screen, assuming an
 * 80 × 100 dp box. On release, the view reports through the callback whether a drag happened. It
 * then stores its final left and top as margins so later layout passes keep it in place.
 */
package zyxd.fish.chat.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltavel.baselibrary.callback.CallbackBoolean;

import app.media.ActivityUtils;
import app.media.AppContext;
import app.media.Logger;

public class MoveView extends FrameLayout {
    private boolean moved;//标记是移动的还是点击的flag
    private CallbackBoolean callback;//触摸放开后的回调
    private int downX;//按下的触摸点
    private int downY;

    int moveWidth = ActivityUtils.dpToPx(80.0F);//移动的宽度
    int screenWidth = ActivityUtils.getScreenWidth(AppContext.Companion.getApplicationDelegate().getApplicationContext());//屏幕的总宽度
    int moveHeight = ActivityUtils.dpToPx(100.0F);  //移动的高度
    /**
     * These sizes are read once, in field initialisers when the view is created, so later changes
     * to screen size do not update the bounds.
     */
    int screenHeight = ActivityUtils.getScreenHeight(AppContext.Companion.getApplicationDelegate().getApplicationContext()) + ActivityUtils.getStatusBarHeight();//所能移动的屏幕高度，加上状态栏高度


    /**
     * pX and pY are offsets from the down point. The view is first laid out at the shifted bounds,
     * then laid out again flush with an edge only if it crossed one.
     */
    public void moveBy(int pX, int pY) {
        //根据偏移量计算出移动后的坐标位置
        int right = getRight() + pX;
        int left = getLeft() + pX;
        int top = getTop() + pY;
        int bottom = getBottom() + pY;
        boolean changed = false;
        Logger.printError("当前视频封面悬浮窗 高度" + screenHeight + "_" + moveHeight);

        Logger.printError("当前视频封面悬浮窗 1_" + getX());

        Logger.printError("当前视频封面悬浮窗 1_" + getTop() +"_" + getBottom());
        //根据当前的位置，设定view的位置
        layout(left, top, right, bottom);
        //不能移出屏幕
        if (left < 0) { //左越界
            // The clamp assumes the view is moveWidth wide. Example with moveWidth 240: left -30
            // and right 210 gives right below 240, so the view is placed at 0..240.
            if (right < moveWidth) {
                left = 0;
                right = moveWidth;
                changed = true;
            }
        }
        // Example with screenWidth 1080 and moveWidth 240: left 900 is above 840 and right 1140 is
        // above 1080, so the view is placed at 840..1080.
        if (left > screenWidth - moveWidth) {  //右越界
            if (right > screenWidth) {
                left = screenWidth - moveWidth;
                right = screenWidth;
                changed = true;
            }
        }

        if (top < 0) { //顶部越界
            if (bottom < moveHeight) {
                top = 0;
                bottom = moveHeight;
                changed = true;
            }
        }

        // The bottom limit is screenHeight, which includes the status bar height added in the
        // field initialiser.
        if (top > screenHeight - moveHeight) {  //底部越界
            if (bottom > screenHeight) {
                top = screenHeight - moveHeight;
                bottom = screenHeight;
                changed = true;
            }
        }

        if (changed) {
            layout(left, top, right, bottom);
        }

        Logger.printError("当前视频封面悬浮窗 2_" + getX());
        Logger.printError("当前视频封面悬浮窗 2_" + getTop() +"_" + getBottom());
    }

    public MoveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        Logger.printError("当前视频封面悬浮窗：" + getX() + "_" + getY());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // MotionEvent getX and getY are relative to this view, not to the screen.
        int x = (int) event.getX();

        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE: //移动时
                int pX = x - downX;
                int pY = y - downY;
                // Movement of more than 5 px on either axis moves the view, so straight drags
                // are followed too.
                if ((Math.abs(pX) > 5) || (Math.abs(pY) > 5)) {
                    moveBy(pX, pY);
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP: //放开时
                if(null != callback){
                    // moved is cleared here only when a callback is set; otherwise the next
                    // ACTION_DOWN clears it.
                    callback.onBack(moved);
                    this.moved = false;
                }
                // The drop position goes into a fresh 80 × 100 dp LayoutParams as left and top
                // margins, so the parent's next layout keeps the view where it was released.
                // setMargins writes the same left and top values again and sets right and bottom
                // to 0.
                LayoutParams layoutParams = new LayoutParams(ActivityUtils.dpToPx(80.0F), ActivityUtils.dpToPx(100.0F));
                layoutParams.leftMargin = getLeft();
                layoutParams.topMargin = getTop();
                layoutParams.setMargins(getLeft(),getTop(),0,0);
                setLayoutParams(layoutParams);
                break;
        }
        // Returning true for every action consumes the whole gesture, so this view keeps receiving
        // the moves and the release.
        return true;
    }

    public void setCallback(CallbackBoolean call) {
        callback = call;
    }
}
