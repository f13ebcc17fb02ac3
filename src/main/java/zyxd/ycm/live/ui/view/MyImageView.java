/*
 * An image view that carries one extra integer tag of its own. The tag lives in a private field,
 * separate from the platform View tag, and is read and written through a getter and a setter.
 */
package zyxd.ycm.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MyImageView extends AppCompatImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getMyViewTag() {
        return myViewTag;
    }

    public void setMyViewTag(int myViewTag) {
        this.myViewTag = myViewTag;
    }

    /**
     * Holds 0 until setMyViewTag is called.
     */
    private int myViewTag;
}
