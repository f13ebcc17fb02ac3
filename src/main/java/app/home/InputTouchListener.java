package app.home;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Touches on a comment input box: each one is handed to the manager, which opens the input bar and
 * the keyboard for the dynamic the box belongs to.
 */
public class InputTouchListener implements View.OnTouchListener {
    private final CommentInputManager manager;
    private final Activity activity;
    private final View parentView;
    private final RecyclerView recyclerView;
    private final View inputParentView;
    private final View topView;
    private final EditText inputView;
    private final View commentParent;
    private final View likeParent;
    private final TextView sendView;
    private final TextView likeText;
    private final ImageView likeIcon;
    private final int dynamicIndex;
    private final int what;
    private final int src;

    public InputTouchListener(CommentInputManager manager, Activity activity, View parentView, RecyclerView recyclerView,
                              View inputParentView, View topView, EditText inputView, View commentParent,
                              View likeParent, TextView sendView, TextView likeText, ImageView likeIcon,
                              int dynamicIndex, int what, int src) {
        this.manager = manager;
        this.activity = activity;
        this.parentView = parentView;
        this.recyclerView = recyclerView;
        this.inputParentView = inputParentView;
        this.topView = topView;
        this.inputView = inputView;
        this.commentParent = commentParent;
        this.likeParent = likeParent;
        this.sendView = sendView;
        this.likeText = likeText;
        this.likeIcon = likeIcon;
        this.dynamicIndex = dynamicIndex;
        this.what = what;
        this.src = src;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return manager.onTouchInput(activity, parentView, recyclerView, inputParentView, topView, inputView,
                commentParent, likeParent, sendView, likeText, likeIcon, dynamicIndex, what, src, v, event);
    }
}
