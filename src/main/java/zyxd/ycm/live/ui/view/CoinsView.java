/*
 * Shows a bottom panel for choosing a coin price over a half-transparent black mask, with all
 * views built in code. The constructor stores the list, works out the start position from the
 * default price, then builds a header with cancel and confirm, a wheel of each entry's getE() text
 * and a spacer, and slides the panel up. The wheel listener records the chosen position. The mask,
 * cancel and confirm all go through dismiss, which slides the panel down and, 500 ms later,
 * reports to the ActionListener. setData can later swap the list and rebuild the views.
 */
package zyxd.ycm.live.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavel.baselibrary.bean.TLDCPriceData;
import com.jaltavel.baselibrary.view.widget.WheelView;

import display.DimenUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.media.Logger;

import adapter.WheelAdapter;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.XSystemUtil;

public class CoinsView extends BaseView {

    //判断类型
    private static final int CONFIRM = 4;//点击确定
    /**
     * CONFIRM and EXIT are the action codes passed to ActionListener.onAction, 4 for the confirm
     * button and 5 for the mask or cancel.
     */
    private static final int EXIT = 5;//退出、取消

    /**
     * Weak references, but the panel and mask stay reachable as children of this view once added;
     * release() clears them so dismiss does nothing until a rebuild.
     */
    private WeakReference<RelativeLayout> panelLayout;
    private WeakReference<RelativeLayout> maskLayout;

    /**
     * Index into priceList of the first entry whose getA() equals the default price, handed to the
     * wheel's setSelection.
     */
    private int initialIndex;//默认选中的项

    private ActionListener listener;//点击回调

    //记录点击的选项
    private String selectedText;
    /**
     * Changed only by the wheel listener, so it holds 0 until that listener has run.
     */
    private int selectedIndex;

    private List<TLDCPriceData> priceList;

    public CoinsView(Context context, List<TLDCPriceData> list, int defaultPrice) {
        super(context);

        priceList = list;

        // Runs before buildView with panelLayout still null, so setData only finds initialIndex
        // and does not rebuild.
        setData(list, defaultPrice);
        buildView(context, list);
    }

    private List<String> getDataList() {
        List<String> dataList = new ArrayList<>();
        int[] qmd_timeArray = new int[]{0, 10, 20, 30, 40, 50};

        for (int i = 0; i < 6; i++) {
            dataList.add(qmd_timeArray[i] + "金币");
        }
        return dataList;
    }

    private void dismiss(Context context, int type) {
        if (panelLayout != null) {
            RelativeLayout relativeLayout = panelLayout.get();
            if (relativeLayout != null) {
                // The mask goes at once so it no longer takes clicks, while the panel is still
                // sliding out.
                removeView(maskLayout.get());
                // Moves the panel from where it is down by the screen height less the status bar,
                // for example 2000 - 80 = 1920 px.
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, XSystemUtil.getHeightPx(context) - AppUtil.getStatusBarHeight(context));
                int aniOutTime = 500;
                animation.setDuration(aniOutTime);
                relativeLayout.startAnimation(animation);
                // The callback waits for the same 500 ms as the animation, so the listener runs
                // once the slide ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        int price = 0;
                        String desc = "";

                        // The wheel's position reads priceList; position 0 is the first price.
                        if (selectedIndex >= 0 && priceList != null && priceList.size() > 0) {
                            // selectedIndex is a wheel position, and wheel positions follow
                            // priceList order because extractNames keeps that order. With an empty
                            // list the confirm result stays price 0 and desc "".
                            price = priceList.get(selectedIndex).getA();
                            desc = priceList.get(selectedIndex).getF();

                            Logger.flowError("选中的价格= " + price + "_" + "选中价格的描述= " + desc);

                        }

                        if (listener != null) {
                            // Cancel reports price -1 and an empty desc; any type other than EXIT
                            // or CONFIRM reaches the listener with no call.
                            if (type == CoinsView.EXIT) {
                                listener.onAction(-1, type, "");
                            } else if (type == CoinsView.CONFIRM) {
                                listener.onAction(price, type, desc);
                            }
                        }

                    }
                }, aniOutTime);
            }
        }
    }

    private List<String> extractNames(List<TLDCPriceData> list) {
        List<String> nameList = new ArrayList<>();

        // 遍历原始列表中的每个元素
        for (TLDCPriceData data : list) {
            // One name per entry in list order, so wheel position i stands for priceList.get(i).
            nameList.add(data.getE());
        }

        return nameList;
    }

    /**
     * Adds the mask first and the panel second, so the panel draws on top. The panel holds one
     * vertical column of header, wheel row and spacer.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void buildView(Context context, List<TLDCPriceData> priceList) {

        //蒙层Layout
        RelativeLayout maskLayoutObj = new RelativeLayout(context);
        maskLayout = new WeakReference<>(maskLayoutObj);
        RelativeLayout maskLayout = this.maskLayout.get();
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);//设置布局参数
        maskLayout.setBackgroundColor(Color.BLACK);
        maskLayout.setAlpha((float) 0.5);//设置透明度
        maskLayout.setLayoutParams(mParams);//设置布局参数
        // A tap anywhere on the mask outside the panel counts as cancel.
        maskLayout.setOnClickListener(view -> {
            onMaskClick(context, view);
        });

        int unit = 4;
        // Fixed panel height pinned to the bottom of this view; the column inside shares that
        // height.
        int height = adaptHeight(context, 300);
        // Start offset for the slide-in: the panel begins one screen height (less the status bar)
        // below its place.
        int fromY = XSystemUtil.getHeightPx(context) - AppUtil.getStatusBarHeight(context);
        RelativeLayout panelLayoutObj = new RelativeLayout(context);
        panelLayout = new WeakReference<>(panelLayoutObj);
        RelativeLayout panelLayout = this.panelLayout.get();
        panelLayout.setBackgroundColor(Color.WHITE);//设置背景色
        RelativeLayout.LayoutParams pParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height);//设置布局参数
        pParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);//设置底部
        panelLayout.setLayoutParams(pParams);//设置布局参数
        GradientDrawable gradientDrawable0 = new GradientDrawable();
        gradientDrawable0.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable0.setColor(Color.parseColor("#FFFFFF"));
        //设置顶部两个角的弧度
        float[] radii = new float[8];
        // GradientDrawable takes an x and y radius per corner in the order top-left, top-right,
        // bottom-right, bottom-left, so only the two top corners get a 30 px curve.
        radii[0] = 30f;
        radii[1] = 30f;
        radii[2] = 30f;
        radii[3] = 30f;
        radii[4] = 0f;
        radii[5] = 0f;
        radii[6] = 0f;
        radii[7] = 0f;

        gradientDrawable0.setCornerRadii(radii);
        // Replaces the white color background set above with the rounded shape.
        panelLayout.setBackground(gradientDrawable0);

        RelativeLayout rl = new RelativeLayout(context);
        ViewGroup.LayoutParams rlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 5 * 4 = 20 dp of side padding for both header buttons.
        int p = AppUtil.dip2px(context, 5 * unit);
        rl.setLayoutParams(rlp);
        panelLayout.addView(rl);


        LinearLayout ll01 = new LinearLayout(context);
        ViewGroup.LayoutParams llp01 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ll01.setOrientation(LinearLayout.VERTICAL);
        ll01.setLayoutParams(llp01);
        rl.addView(ll01);


        {
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            // The header, wheel row and spacer have weights 1, 3 and 1, so leftover height is
            // split 1:3:1, for example 100 px gives 20, 60 and 20. The header also keeps its 50 dp
            // base height.
            ViewGroup.LayoutParams llp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(50.0F), 1);

            GradientDrawable gradientDrawableComm = new GradientDrawable();
            gradientDrawableComm.setShape(GradientDrawable.RECTANGLE);
            gradientDrawableComm.setColor(Color.parseColor("#F9F9F9"));
            //设置顶部两个角的弧度
            float[] radii1 = new float[8];
            radii1[0] = 30f;
            radii1[1] = 30f;
            radii1[2] = 30f;
            radii1[3] = 30f;
            gradientDrawableComm.setCornerRadii(radii1);
            ll.setBackground(gradientDrawableComm);
            ll.setLayoutParams(llp);
            ll01.addView(ll);

            TextView tv = new TextView(context);
            // Both buttons have weight 1, so each takes half the header width; gravity puts cancel
            // at the left edge and confirm at the right.
            ViewGroup.LayoutParams tvp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            tv.setText("取消");
            tv.setPadding(p, 0, p, 0);
            tv.setTextColor(Color.parseColor("#9C9C9C"));
            tv.setTextSize(AppUtil.getFontSize(context, 16));
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tv.setLayoutParams(tvp);
            tv.setOnClickListener(view -> {
                onCancelClick(context, view);
            });
            ll.addView(tv);

            TextView tv2 = new TextView(context);
            ViewGroup.LayoutParams tvp2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            tv2.setText("确定");
            tv2.setPadding(p, 0, p, 0);
            tv2.setTextColor(Color.parseColor("#282828"));
            tv2.setTextSize(AppUtil.getFontSize(context, 16));
            tv2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tv2.setLayoutParams(tvp2);
            tv2.setOnClickListener(view -> {
                onConfirmClick(context, view);
            });
            ll.addView(tv2);
        }

        {

            LinearLayout ll = new LinearLayout(context);
            ll.setGravity(Gravity.CENTER_VERTICAL);
            ViewGroup.LayoutParams llp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 3);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setLayoutParams(llp);
            ll01.addView(ll);

            WheelView<String> wheelView = new WheelView(context);
            // This uses the method's priceList parameter, the same list setData just stored in the
            // field.
            setupWheel(context, ll, wheelView, extractNames(priceList));
        }

        {//底部留白
            LinearLayout ll = new LinearLayout(context);
            ViewGroup.LayoutParams llp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            ll.setBackgroundColor(Color.WHITE);
            ll.setLayoutParams(llp);
            ll01.addView(ll);
        }


        addView(maskLayout);
        addView(panelLayout);

        // Slides the panel up from fromY to its laid-out place over 300 ms.
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, 0);
        int aniInTime = 300;
        animation.setDuration(aniInTime);
        panelLayout.startAnimation(animation);
    }

    private void setupWheel(Context context, LinearLayout ll, WheelView<String> wheelView, List<String> dataList) {
        // The listener is set before the data and selection, so it is in place when
        // setSelection(initialIndex) runs.
        setWheelListener(wheelView);

        wheelView.setSkin(WheelView.Skin.Holo);
        ViewGroup.LayoutParams wvLayoutP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        wheelView.setLayoutParams(wvLayoutP);
        // Five rows of the wheel are shown at a time.
        wheelView.setWheelSize(5);
        wheelView.setWheelClickable(true);
        wheelView.setWheelData(dataList);
        wheelView.setSelection(initialIndex);
        wheelView.setVisibility(View.VISIBLE);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#333333");
        style.textColor = Color.parseColor("#333333");
        style.textSize = 16;
        style.holoBorderColor = Color.parseColor("#E6E6E6");
        style.selectedTextSize = 18;

        wheelView.setWheelBg(Color.parseColor("#ffffff"));

        wheelView.setWheelSkinHoloBg(Color.parseColor("#ffffff"));

        wheelView.setStyle(style);
        // The adapter is set last, after the data, selection and style are given.
        wheelView.setWheelAdapter(new WheelAdapter<>(context));
        ll.addView(wheelView);
    }


    /**
     * Drops both references without removing views; setData does the removal.
     */
    private void release() {
        if (panelLayout != null) {
            panelLayout.clear();
            panelLayout = null;
        }
        if (maskLayout != null) {
            maskLayout.clear();
            maskLayout = null;
        }
    }

    /**
     * This throws if priceList is null. The first entry whose getA() equals defaultPrice sets
     * initialIndex. With no match, the previous value is kept, which is 0 for a new view. On a view
     * already built, the panel and mask are built again from the new list.
     */
    public void setData(List<TLDCPriceData> priceList, int defaultPrice) {

        Logger.info("设置数据" + priceList + "-" + defaultPrice);

        // Read before release(), because release() sets panelLayout to null and the flag would
        // then always be false.
        boolean built = panelLayout != null;
        release();
        this.priceList = priceList;

        int size = priceList.size();
        for (int i = 0; i < size; i++) {
            if (priceList.get(i).getA() == defaultPrice) {//找到默认的金币的位置
                initialIndex = i;
                break;
            }
        }

        if (built) {
            // Removes the old mask and panel so the rebuild does not stack a second copy on top.
            removeAllViews();
            buildView(getContext(), priceList);
        }
    }

    private void setWheelListener(WheelView<String> wheelView) {
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {

            @Override
            public void onItemSelected(int position, String realText) {
                Logger.info("当前选择：" + realText);
                selectedText = realText;
                // The position indexes priceList directly and is read later by dismiss.
                selectedIndex = position;
            }
        });
    }


    private void onMaskClick(Context context, View view) {
        dismiss(context, CoinsView.EXIT);
    }

    /**
     * Cancel and the mask both report EXIT, so the listener cannot tell them apart.
     */
    private void onCancelClick(Context context, View view) {
        dismiss(context, CoinsView.EXIT);
    }

    private void onConfirmClick(Context context, View view) {
        dismiss(context, CoinsView.CONFIRM);
    }

    /**
     * If no callback is set, dismiss still animates the panel out but reports nothing.
     */
    public void setCallback(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {
        /**
         * price is the chosen entry's getA() on confirm and -1 on exit. action is 4 for confirm or
         * 5 for exit, and desc is the entry's getF() or "".
         */
        void onAction(int price, int action, String desc);
    }


}
