/*
 * Builds, in code, a vertical stack with a ViewPager2 on top and a centred horizontal LinearLayout
 * below it. Both are exposed through getters. Nothing here sets an adapter or adds children to the
 * row, so outside code must do both.
 */
package zyxd.ycm.live.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

public class BannerView extends FrameLayout {
    private ViewPager2 viewPager;
    private LinearLayout circleContainer;

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout root = new LinearLayout(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height taken from the
        // content.
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(-1, -2);
        root.setLayoutParams(rootParams);
        root.setOrientation(LinearLayout.VERTICAL);
        viewPager = new ViewPager2(context);
        FrameLayout viewPager2Container = new FrameLayout(context);
        // The pager sits inside its own FrameLayout, and that wrapper is what gets added to the
        // vertical root.
        viewPager2Container.addView(viewPager);
        root.addView(viewPager2Container);
        circleContainer = new LinearLayout(context);
        circleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Gravity on the row centres its children, and the gravity in circleParams centres the row
        // within root.
        circleContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams circleParams = new LinearLayout.LayoutParams(-1, -2);
        circleParams.gravity = Gravity.CENTER_HORIZONTAL;
        circleContainer.setLayoutParams(circleParams);
        root.addView(circleContainer);
        addView(root);
    }

    public LinearLayout getCircleContainer() {
        return circleContainer;
    }

    public ViewPager2 getViewPager2() {
        return viewPager;
    }
}
