/*
 * A bottom-sheet picker built entirely in code: a dimmed full-screen overlay that swallows
 * touches, plus a white panel with rounded top corners holding cancel and confirm buttons above a
 * single wheel of the given strings. The constructor resolves the starting index (a matching
 * oldValue wins over the passed index), builds the views, and slides the panel up from off-screen.
 * The wheel's listener keeps selectedValue current. Pressing a button removes the overlay at once,
 * slides the panel down, and 500 ms later reports either ("", 5) or (selectedValue, 4) to the
 * SelectCallback. showCount and selectedIndex are read while the constructor builds the wheel.
 */
package zyxd.ycm.live.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavel.baselibrary.view.widget.WheelView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.media.Logger;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.XSystemUtil;

public class SelectDialog extends BaseView {
    /**
     * Both layouts are also held as children of this view, so the references stay filled while the
     * dialog is attached. They are null when the list was null or empty and no views were built.
     */
    private WeakReference<RelativeLayout> rootLayoutRef, panelLayoutRef;

    private SelectCallback callback4;
    /**
     * Set only by the wheel listener. It stays null until the wheel reports a selection, and that
     * null is what a confirm would pass on.
     */
    private String selectedValue;
    /**
     * Passed to the wheel as its visible row count during construction. Changing it afterwards
     * does not reach the wheel that has already been built.
     */
    public int showCount = 5;// 总共要显示的item数量
    public int scrollOffset = 0;
    public String unit;
    /**
     * Index of the row the wheel starts on. setSelection changes only this field, so it takes
     * effect only before the wheel is set up.
     */
    private int selectedIndex;

    public SelectDialog(Context context, List<String> dataList, String oldValue, int selectedIndex) {
        super(context);
        this.selectedIndex = selectedIndex;
        initSelection(dataList, oldValue);
        buildView(context, dataList);
    }

    /**
     * 金币数据列表
     */
    private List<String> getDataList() {
        // Builds six labels from 0 to 50 in steps of 10, each with the coin unit appended, for
        // example 0金币 and 10金币.
        List<String> list = new ArrayList<>();
        int[] nums = {0, 10, 20, 30, 40, 50};
        for (int i = 0; i < 6; i++) {
            list.add(nums[i] + "金币");
        }
        return list;
    }

    /**
     * 选择框消失动画
     * action=4：点击确认按钮
     * action=5：点击取消按钮
     */
    private void animateOut(Context context, int action) {
        RelativeLayout relativeLayout = null;
        if (panelLayoutRef != null) {
            relativeLayout = panelLayoutRef.get();
        }
        // With no panel (an empty list built nothing), the method returns without animating or
        // calling back.
        if (relativeLayout == null) {
            return;
        }
        
        // The dim overlay goes away immediately, and only the panel slides. The panel itself is
        // not removed here.
        removeView(rootLayoutRef.get());
        
        // Moves the panel down by the screen height minus the status bar. For example, a 2340 px
        // screen with an 80 px status bar gives a 2260 px drop over 500 ms.
        TranslateAnimation animationIn = new TranslateAnimation(0, 0, 0, XSystemUtil.getHeightPx(context) - AppUtil.getStatusBarHeight(context));
        animationIn.setDuration(500);
        relativeLayout.startAnimation(animationIn);

        // The delay matches the 500 ms animation, so the callback fires after the slide-out
        // finishes. new Handler() binds to the calling thread's looper, which is the UI thread for
        // these click handlers.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback4 != null) {
                    if (action == 5) {
                        callback4.onSelected("", 5);// 取消
                    } else if (action == 4) {
                        callback4.onSelected(selectedValue, 4);// 确定
                    }
                }
            }
        }, 500);
    }

    /**
     * A shallow copy, so the wheel gets its own list object while the string elements are shared.
     */
    private List<String> copyList(List<String> origin) {
        List<String> list = new ArrayList<>();
        for (String s : origin) {
            list.add(s);
        }
        return list;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void buildView(final Context context, List<String> list) {
        // A null or empty list builds nothing, leaving an empty view whose buttons never exist.
        if (list == null || list.size() <= 0) {
            return;
        }
        // 最外层
        RelativeLayout outLayout = new RelativeLayout(context);
        rootLayoutRef = new WeakReference<>(outLayout);
        RelativeLayout root = rootLayoutRef.get();
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        root.setBackgroundColor(Color.BLACK);
        root.setAlpha(0.7f);
        root.setLayoutParams(rootParams);
        // Returning true consumes every touch on the overlay, so taps neither reach views behind
        // it nor close the dialog.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // adaptHeight comes from BaseView and sizes the panel from the value 300.
        int panelHeight = adaptHeight(context, 300);
        // The panel's starting offset: screen height minus status bar height, which places it
        // fully below the visible area before it slides in.
        int startHeight = XSystemUtil.getHeightPx(context) - AppUtil.getStatusBarHeight(context);
        RelativeLayout innerLayout = new RelativeLayout(context);
        panelLayoutRef = new WeakReference<>(innerLayout);
        RelativeLayout panel = panelLayoutRef.get();
        panel.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, panelHeight);
        innerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        panel.setLayoutParams(innerParams);

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(Color.parseColor("#ffffff"));
        //设置圆角
        shape.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        panel.setBackground(shape);

        // 主体
        RelativeLayout bodyLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // 左右共留出*边距
        layoutParams.leftMargin = AppUtil.dip2px(context, 20);
        layoutParams.rightMargin = AppUtil.dip2px(context, 20);
        bodyLayout.setLayoutParams(layoutParams);
        panel.addView(bodyLayout);
        //纵向
        LinearLayout vertical = new LinearLayout(context);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        vertical.setOrientation(LinearLayout.VERTICAL);
        vertical.setLayoutParams(params2);
        bodyLayout.addView(vertical);
        //取消/确定按钮
        LinearLayout horizontal2 = new LinearLayout(context);
        LinearLayout.LayoutParams horizontalParams2 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // In the vertical layout, leftover height is split 1:3:1 between this button row, the
        // wheel row and the bottom placeholder.
        horizontalParams2.weight = 1;
        horizontal2.setOrientation(LinearLayout.HORIZONTAL);
        horizontal2.setLayoutParams(horizontalParams2);
        vertical.addView(horizontal2);

        TextView cancel = new TextView(context);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Cancel and confirm each get weight 1, so they share the row width equally, with cancel
        // text on the left and confirm text on the right.
        cancelParams.weight = 1;
        cancel.setText("取消");
        cancel.setTextSize(AppUtil.getFontSize(context, 16));
        cancel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        cancel.setLayoutParams(cancelParams);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateOut(context, 5);
            }
        });
        horizontal2.addView(cancel);

        TextView confirm = new TextView(context);
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        confirmParams.weight = 1;
        confirm.setText("确定");
        confirm.setTextColor(Color.parseColor("#4080D5"));
        confirm.setTextSize(AppUtil.getFontSize(context, 16));
        confirm.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        confirm.setLayoutParams(confirmParams);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateOut(context, 4);
            }
        });
        horizontal2.addView(confirm);

        //轮盘布局
        LinearLayout horizontal = new LinearLayout(context);
        horizontal.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams horizontalParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        horizontalParams.weight = 3;
        horizontal.setOrientation(LinearLayout.HORIZONTAL);
        horizontal.setLayoutParams(horizontalParams);
        vertical.addView(horizontal);
        WheelView<String> anotherWheel = new WheelView<>(context);
        setupWheel(context, horizontal, anotherWheel, copyList(list));

        // 占位
        LinearLayout horizontal3 = new LinearLayout(context);
        LinearLayout.LayoutParams horizontalParams3 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        horizontalParams3.weight = 1;
        horizontal3.setBackgroundColor(Color.WHITE);
        horizontal3.setLayoutParams(horizontalParams3);
        vertical.addView(horizontal3);

        //-------加入---------
        addView(outLayout);
        addView(innerLayout);
        // 从下往上动画
        TranslateAnimation animationIn = new TranslateAnimation(0, 0, startHeight, 0);
        animationIn.setDuration(1000);
        panel.startAnimation(animationIn);
    }

    private void initSelection(List<String> list, String oldValue) {
        // Runs before buildView, so both references are null until buildView assigns fresh
        // layouts.
        clearRefs();
        if (list == null) {
            return;
        }
        // With an empty oldValue or a null list, the index passed to the constructor is kept.
        if (TextUtils.isEmpty(oldValue)) {
            return;
        }
        int size = list.size();
        // The first entry equal to oldValue wins. For example, with the list [0金币, 10金币, 20金币] and
        // oldValue 10金币, selectedIndex becomes 1. If nothing matches, the passed index stays.
        // Entries must be non-null because each one is compared with equals.
        for (int i = 0; i < size; i++) {
            String s = list.get(i);
            if (s.equals(oldValue)) {
                selectedIndex = i;
                break;
            }
        }
    }

    private void setupWheel(final Context context, LinearLayout horizontal, WheelView<String> wheel, List<String> list) {
        // The listener is bound before the data and selection are set, so any selection the wheel
        // reports during setup is already recorded in selectedValue.
        bindWheelListener(wheel);
        wheel.setSkin(WheelView.Skin.Holo);
        wheel.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, 1));
        wheel.setWheelSize(showCount);
        wheel.setWheelClickable(true);
        wheel.setWheelData(list);
        Logger.info("当前选择的项目:" + selectedIndex);
        wheel.setSelection(selectedIndex);
        wheel.setVisibility(VISIBLE);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = Color.parseColor("#333333");
        style.selectedTextColor = Color.parseColor("#333333");
        // Unselected rows use size 16 and the selected row size 18, both in the same dark gray.
        style.textSize = 16;
        style.holoBorderColor = Color.parseColor("#E6E6E6");
        style.selectedTextSize = 18;
        wheel.setWheelBg(Color.parseColor("#ffffff"));
        wheel.setWheelSkinHoloBg(Color.parseColor("#ffffff"));
        wheel.setStyle(style);
        wheel.setWheelAdapter(new adapter.WheelAdapter<>(context)); // 文本数据源
        horizontal.addView(wheel);
    }

    private void clearRefs() {
        if (panelLayoutRef != null) {
            panelLayoutRef.clear();
            panelLayoutRef = null;
        }
        if (rootLayoutRef != null) {
            rootLayoutRef.clear();
            rootLayoutRef = null;
        }
    }

    private void bindWheelListener(WheelView<String> wheel) {
        wheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int i, String o) {
                Logger.info("当前选择：" + o);
                // Runs for each selection the wheel reports; the index argument is ignored and
                // only the text is kept.
                selectedValue = o;
            }
        });
    }
    
    public interface SelectCallback {
        /**
         * action is 4 for confirm, where content is the selected text, or 5 for cancel, where
         * content is empty.
         */
        void onSelected(String content, int action);
    }

    public void setCallback(SelectCallback callback) {
        this.callback4 = callback;
    }

    public void setSelection(int position) {
        selectedIndex = position;
    }

    public void setShowCount(int count) {
        this.showCount = count;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
