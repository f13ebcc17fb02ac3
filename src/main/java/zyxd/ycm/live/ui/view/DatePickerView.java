/*
 * Shows a bottom panel with year, month and day wheels over a dimming mask, and reports the chosen
 * date to a listener. The newest year offered is 18 years before the current year. The constructor
 * reads a starting date from a TextView, derives the limits from today's date, then builds the
 * views and slides the panel up. Each wheel selection stores its label, and getDay() parses all
 * three labels back into numbers and recomputes the month length, which decides when the day wheel
 * is refilled. Cancel and confirm slide the panel away, then after the same delay call the
 * listener with code 5, or with the year, month and day and code 4.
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

import app.media.DebugLog;

import adapter.WheelAdapter;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.XSystemUtil;

public class DatePickerView extends BaseView {

    /**
     * Receives the result of dismissWithAnimation(). When it is null, closing still animates but
     * nothing is reported.
     */
    private DateSelectListener callback3;

    /**
     * Tags stored on each wheel so one listener can tell them apart. As final fields with constant
     * initializers they are compile-time constants, so they can be used as switch case labels.
     */
    private final int yearTag = 1, monthTag = 2, dayTag = 3;
    /**
     * Current wheel labels such as "1990年". getDay() strips the suffix to refresh the numeric
     * selection fields.
     */
    private String yearText;
    private String monthText;
    private String dayText;
    /**
     * Numeric selection, first taken from the TextView and later refreshed by getDay() and by the
     * confirm path.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * Today's month and day, used only as the formatDate() fallback.
     */
    private int currentMonth;
    private int currentDay;
    /**
     * Current year minus 18. It is the first entry of the year wheel, so year indices count down
     * from it.
     */
    private int maxYear;
    /**
     * Length of the selected month. Together with previousMaxDay, the value before the latest
     * getDay() call, it decides whether a month change refills the day wheel.
     */
    private int maxDay;
    private int previousMaxDay;
    private int previousDay;
    private WeakReference<WheelView<String>> dayWheel;
    private WeakReference<RelativeLayout> panelLayout;
    private WeakReference<RelativeLayout> maskLayout;

    /**
     * Order matters: the parsed date must exist before initDateFromNow() builds the labels and
     * maxDay, and both must exist before buildView() computes the wheel lists and starting
     * indices.
     */
    public DatePickerView(Context context, TextView textView) {
        super(context);
        parseInitialDate(textView);

        initDateFromNow();
        buildView(context);
    }

    /**
     * Passed 1, 2 or 3 to match yearTag, monthTag and dayTag, telling the day-wheel refresh which
     * wheel changed.
     */
    private interface WheelChangeListener {
        void onCallback(int type);
    }

    /**
     * Reads today's year, month and day to set maxYear and the formatDate() fallback. It also
     * turns the parsed selection into wheel labels and the month length.
     */
    private void initDateFromNow() {
        clearRefs();
        int[] today = AppUtil.getCurrentTimeInfo();

        // 01.更新最大年
        DebugLog.info("生日--时间--" + maxYear);
        maxYear = today[0] - 18;
        currentMonth = today[1];
        currentDay = today[2];

        // The labels use the same suffixes as the wheel items, so a label and a wheel item can be
        // parsed the same way.
        yearText = selectedYear + "年";
        monthText = selectedMonth + "月";
        dayText = selectedDay + "日";

        // 02.更新最大日
        maxDay = AppUtil.getMonthMaxDay(selectedYear, selectedMonth);
        DebugLog.debugInfo("最大选择年限= " + maxYear);
    }

    /**
     * Expects "year-month-day" text. An empty or missing text, or one without a dash, becomes
     * 1990-01-01.
     */
    private void parseInitialDate(TextView textView) {
        String defaultDate = textView == null || textView.getText() == null ? ""
                : textView.getText().toString();
        if (TextUtils.isEmpty(defaultDate) || !defaultDate.contains("-")) {
            defaultDate = "1990-01-01";
        }
        if (defaultDate.contains("-")) {
            String[] arrs = defaultDate.split("-");
            // A dashed text that does not split into exactly three parts leaves all three
            // selection fields unchanged at 0.
            if (arrs.length == 3) {
                selectedYear = AppUtil.toInt(arrs[0]);
                selectedMonth = AppUtil.toInt(arrs[1]);
                selectedDay = AppUtil.toInt(arrs[2]);
            }
        }
    }

    /**
     * Builds a zero-padded "yyyy-MM-dd" string. A null or wrongly sized array is replaced by
     * today's month and day in the newest selectable year.
     */
    public String formatDate(int[] times) {
        if (times == null || times.length != 3) {
            times = new int[] {maxYear, currentMonth, currentDay};
        }
        int year = times[0];
        int month = times[1];
        int day = times[2];

        // For example, {1990, 3, 7} gives "1990-03-07" and {2001, 11, 25} gives "2001-11-25".
        String date = year + "-";
        if (month < 10) {
            date = date + "0" + month + "-";
        } else {
            date = date + month + "-";
        }
        if (day < 10) {
            date = date + "0" + day;
        } else {
            date = date + day;
        }
        DebugLog.info("设置默认日期时间：" + date);
        return date;
    }

    /**
     * Builds the view tree in this order: mask, then a white panel with rounded top corners
     * holding a title row and a row of three wheels. It then adds the mask and panel to this view
     * and slides the panel up from below the screen.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void buildView(final Context context) {
        WheelView<String> yearWheel, monthWheel;
        // 01.视图
        // 遮罩视图
        RelativeLayout mask = new RelativeLayout(context);
        maskLayout = new WeakReference<>(mask);
        // The local shadows the field and holds a strong reference while the mask is configured.
        RelativeLayout maskLayout = this.maskLayout.get();
        RelativeLayout.LayoutParams maskLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        maskLayout.setBackgroundColor(Color.BLACK);
        maskLayout.setAlpha(0.5f);
        maskLayout.setLayoutParams(maskLp);
        // Returning true consumes every touch, so taps on the mask never reach views behind the
        // picker.
        maskLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // 内容视图
        int contentHeight = adaptHeight(context, 300);
        // Screen height minus status bar height: the starting distance below its final place from
        // which the panel slides in.
        int startOffset = XSystemUtil.getHeightPx(context) - AppUtil.getStatusBarHeight(context);
        RelativeLayout panel = new RelativeLayout(context);
        this.panelLayout = new WeakReference<>(panel);
        RelativeLayout panelLayout = this.panelLayout.get();
        panelLayout.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams panelLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, contentHeight);
        panelLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        panelLayout.setLayoutParams(panelLp);
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setShape(GradientDrawable.RECTANGLE);
        myGrad.setColor(Color.parseColor("#ffffff"));
        // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners. Only the top corners are rounded, by 30 px.
        myGrad.setCornerRadii(new float[] {30, 30, 30, 30, 0, 0, 0, 0});
        panelLayout.setBackground(myGrad);

        RelativeLayout panelLayout2 = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams2.leftMargin = AppUtil.dip2px(context, 20);
        layoutParams2.rightMargin = AppUtil.dip2px(context, 20);
        panelLayout2.setLayoutParams(layoutParams2);
        panelLayout.addView(panelLayout2);

        LinearLayout contentLayout = new LinearLayout(context);
        LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(contentLp);
        panelLayout2.addView(contentLayout);

        // 标题区域
        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams topLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1);
        top.setLayoutParams(topLp);
        contentLayout.addView(top);

        TextView cancel = new TextView(context);
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT, 1);
        cancel.setText("取消");
        cancel.setTextSize(AppUtil.getFontSize(context, 16));
        cancel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        cancel.setLayoutParams(cancelLp);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 5 tells the listener the picker was cancelled.
                dismissWithAnimation(context, 5);
            }
        });
        top.addView(cancel);

        TextView title = new TextView(context);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT, 1);
        title.setText("选择日期");
        title.setTextColor(Color.BLACK);
        title.setTextSize(AppUtil.getFontSize(context, 16));
        title.setGravity(Gravity.CENTER);
        title.setLayoutParams(titleLp);
        top.addView(title);

        TextView okay = new TextView(context);
        LinearLayout.LayoutParams okayLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT, 1);
        okay.setText("确定");
        okay.setTextColor(Color.parseColor("#4080D5"));
        okay.setTextSize(AppUtil.getFontSize(context, 16));
        okay.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        okay.setLayoutParams(okayLp);
        okay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 4 makes the delayed step read the day wheel's shown item before reporting
                // the date.
                dismissWithAnimation(context, 4);
            }
        });
        top.addView(okay);

        // 滚轮区域
        LinearLayout container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 3);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(containerLp);
        contentLayout.addView(container);

        // 01.滚筒：年、月、日
        yearWheel = new WheelView<>(context);
        monthWheel = new WheelView<>(context);
        dayWheel = new WeakReference<>(new com.jaltavel.baselibrary.view.widget.WheelView<String>(context));
        // Strong local reference that keeps the day wheel alive until the container holds it.
        WheelView<String> dayLayout = this.dayWheel.get();
        // Shared by all three wheels. It rebuilds the day list from the latest labels and, unless
        // the day wheel itself moved, re-selects the day clamped to the new month. For example,
        // day 31 moved to a 28-day February gives index 28 - 28 = 0, the "28日" entry.
        WheelChangeListener wheelListenerCreator = new WheelChangeListener() {
            @Override
            public void onCallback(int type) {
                DebugLog.info("生日选择：更新日期");
                List<String> list = getDay();
                if (dayWheel != null) {
                    WheelView<String> wheelView = dayWheel.get();
                    wheelView.setWheelData(list);
                    // The list runs from the last day down, so after a year or month change the
                    // chosen day moves to its index in the new list.
                    if (type != dayTag) {
                        wheelView.setSelection(maxDay - Math.min(selectedDay, maxDay));
                    }
                }
            }
        };
        // Lists run newest first, so the index is the distance from the top. With maxYear 2006 and
        // 1990 selected, the index is 16.
        setupWheel(context, container, yearWheel, getYears(), maxYear - selectedYear, wheelListenerCreator, yearTag);
        // Months run 12 down to 1, so January is index 11 and December is index 0.
        setupWheel(context, container, monthWheel, getMonth(), 12 - selectedMonth, wheelListenerCreator, monthTag);
        // Days run maxDay down to 1. Day 1 in a 31-day month is index 30.
        setupWheel(context, container, dayLayout, getDay(), maxDay - selectedDay, wheelListenerCreator, dayTag);

        LinearLayout bottom = new LinearLayout(context);
        LinearLayout.LayoutParams bottomLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1);
        bottom.setBackgroundColor(Color.WHITE);
        bottom.setLayoutParams(bottomLp);
        contentLayout.addView(bottom);
        // 02.添加视图并播放弹出动画
        addView(mask);
        addView(panelLayout);
        // Starts startOffset pixels below the laid-out position and moves to it over one second.
        TranslateAnimation animation = new TranslateAnimation(0, 0, startOffset, 0);
        animation.setDuration(1000);
        panelLayout.startAnimation(animation);
    }

    /**
     * Clears and drops the three weak references. buildView() recreates them.
     */
    private void clearRefs() {
        if (panelLayout != null) {
            panelLayout.clear();
            panelLayout = null;
        }
        if (maskLayout != null) {
            maskLayout.clear();
            maskLayout = null;
        }
        if (dayWheel != null) {
            dayWheel.clear();
            dayWheel = null;
        }
    }

    /**
     * Applies the shared tag, listener, Holo look, equal width share and data to one wheel,
     * selects the row at offset, and adds the wheel to the row. The offset is an index into the
     * already descending data list.
     */
    private void setupWheel(Context context, LinearLayout container, WheelView<String> wheelView,
            List<String> data, int offset, WheelChangeListener callback, int tag) {
        wheelView.setTag(tag);
        bindWheelListener(wheelView, callback);
        wheelView.setSkin(com.jaltavel.baselibrary.view.widget.WheelView.Skin.Holo);
        wheelView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
        wheelView.setWheelSize(5);
        wheelView.setWheelClickable(true);
        wheelView.setWheelData(data);
        wheelView.setSelection(offset);
        wheelView.setVisibility(View.VISIBLE);
        com.jaltavel.baselibrary.view.widget.WheelView.WheelViewStyle wvs =
                new com.jaltavel.baselibrary.view.widget.WheelView.WheelViewStyle();
        wvs.selectedTextColor = Color.parseColor("#333333");
        wvs.textColor = Color.parseColor("#333333");
        wvs.textSize = 16;
        wvs.holoBorderColor = Color.parseColor("#E6E6E6");
        wvs.selectedTextSize = 18;
        wheelView.setWheelBg(Color.parseColor("#ffffff"));
        wheelView.setWheelSkinHoloBg(Color.parseColor("#ffffff"));
        wheelView.setStyle(wvs);
        wheelView.setWheelAdapter(new WheelAdapter<String>(context)); // 文本数据源
        container.addView(wheelView);
    }

    /**
     * Routes selections by the wheel's tag. Each branch stores the new label first, because
     * getDay() and the refresh callback read the labels, not the position.
     */
    private void bindWheelListener(final WheelView<String> wheelView,
            final WheelChangeListener wheelListenerCreator) {
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int position, String s) {
                int code = (Integer) wheelView.getTag();
                switch (code) {
                    case yearTag:
                        yearText = s;
                        // Year changes always refill the day wheel, since the month length can
                        // change between leap and non-leap years.
                        wheelListenerCreator.onCallback(1);
                        break;
                    case monthTag:
                        monthText = s;
                        // Called only for its side effects: it refreshes the selected year, month
                        // and day, maxDay and previousMaxDay used just below. The returned list is
                        // discarded.
                        getDay();
                        DebugLog.info("当前选择的月份：" + monthText + " lll:" + s);
                        // getDay() has just moved the old maximum into previousMaxDay and set
                        // maxDay for the new month. The day list is rebuilt when the month length
                        // changes, or when the chosen day may not exist in the new month: it was at
                        // or past the old month's last day, the new month is February with day 28
                        // or later, or the new month is shorter than the day.
                        if (selectedDay >= previousMaxDay || maxDay != previousMaxDay) {
                            wheelListenerCreator.onCallback(2);
                        } else {
                            if (selectedMonth == 2 && selectedDay >= 28) {
                                wheelListenerCreator.onCallback(2);
                            } else {
                                if (maxDay < selectedDay) {
                                    wheelListenerCreator.onCallback(2);
                                }
                            }
                        }

                        break;
                    case dayTag:
                        // Picking a day only refreshes the numbers and refills the list. Type 3
                        // leaves the wheel's position where the user put it.
                        dayText = s;
                        getDay();
                        DebugLog.info("当前选择的日期：" + selectedDay + " lll:" + s);
                        wheelListenerCreator.onCallback(3);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Does nothing when the panel reference is gone. Otherwise it removes the mask at once and
     * slides the panel down by the screen height less the status bar over 500 ms.
     */
    private void dismissWithAnimation(Context context, int code) {
        if (panelLayout == null) {
            return;
        }
        RelativeLayout panel = this.panelLayout.get();
        if (panel == null) {
            return;
        }
        removeView(maskLayout.get());
        TranslateAnimation a = new TranslateAnimation(0.0F, 0.0F, 0.0F,
                XSystemUtil.getHeightPx(context) - AppUtil.getStatusBarHeight(context));
        long duration = 500;
        a.setDuration(duration);
        panel.startAnimation(a);
        // Posted on the calling thread's looper with the same 500 ms as the animation, so the
        // listener runs once the slide-out has played.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback3 != null) {
                    if (code == 5) {
                        callback3.OnCallback(null, 5);
                    } else {
                        // The day wheel's shown item wins over selectedDay. This covers a clamped
                        // selection after a month change, for example showing "28日" while
                        // selectedDay was still 31.
                        if (dayWheel != null) {
                            WheelView<String> wheelView = dayWheel.get();
                            String temp = wheelView.getSelectionItem();
                            if (!TextUtils.isEmpty(temp)) {
                                String day = temp.split("日")[0];
                                selectedDay = AppUtil.toInt(day);
                            }
                        }
                        // Year and month come from the last getDay() call, which runs on every
                        // wheel selection.
                        if (code == 4) {
                            callback3.OnCallback(new int[] {selectedYear, selectedMonth, selectedDay}, 4);
                        }
                    }
                }
            }
        }, duration);
    }

    public void setDateCallback(DateSelectListener callback) {
        this.callback3 = callback;
    }

    /**
     * Builds 58 labels from maxYear down to maxYear - 57. For example, maxYear 2006 gives 2006年
     * through 1949年.
     */
    private List<String> getYears() {
        List<String> yearList = new ArrayList<>();
        DebugLog.info("生日--年--" + maxYear);
        CacheData.INSTANCE.getMSex();
        for (int year = maxYear; year >= maxYear - 57; year--) {
            yearList.add(year + "年");
        }
        return yearList;
    }

    /**
     * Saves the old day and month length, parses the three labels into the selection fields,
     * recomputes maxDay, and returns that many day labels in descending order.
     */
    private List<String> getDay() {
        previousDay = selectedDay;
        previousMaxDay = maxDay;

        List<String> days = new ArrayList<>();
        String temp = yearText.split("年")[0];
        selectedYear = AppUtil.toInt(temp);

        temp = monthText.split("月")[0];
        selectedMonth = AppUtil.toInt(temp);

        temp = dayText.split("日")[0];
        selectedDay = AppUtil.toInt(temp);

        maxDay = AppUtil.getMonthMaxDay(selectedYear, selectedMonth);
        // When there was no earlier day, the old values are set equal to the new ones, so a month
        // change right after that is not seen as a change in month length.
        if (previousDay == 0) {
            previousDay = selectedDay;
            previousMaxDay = maxDay;
        }

        DebugLog.info(
                "生日选择：选择的年月：" + selectedYear + " " + selectedMonth + " max:" + maxDay + " selectDay:" + selectedDay);

        // For a 30-day month this gives "30日" first and "1日" last, matching the maxDay - day
        // indexing used for selection.
        for (int day = maxDay; day >= 1; day--) {
            days.add(day + "日");
        }
        return days;
    }

    /**
     * Returns "12月" down to "1月", so a month's index is 12 minus the month.
     */
    private List<String> getMonth() {
        List<String> months = new ArrayList<>();
        for (int month = 12; month >= 1; month--) {
            months.add(month + "月");
        }
        return months;
    }

    /**
     * Called with {year, month, day} and code 4 on confirm, or null and code 5 on cancel.
     */
    public interface DateSelectListener {
        void OnCallback(int[] dates, int code);
    }
}
