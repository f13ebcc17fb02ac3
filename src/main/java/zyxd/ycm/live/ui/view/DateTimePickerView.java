/*
 * A bottom-sheet picker that selects a date, and optionally an hour and minute, using scrolling
 * wheels laid out in code over a dimmed mask. The constructor parses a starting "yyyy-MM-dd[
 * HH:mm]" string and normalises the year range, then builds the wheels. Every wheel list runs in
 * descending order, so the index of a value is the list's top value minus that value. Wheel
 * selections are stored as label text, and getDay re-derives selectedYear, selectedMonth,
 * selectedDay and the month length from that text. Year and month changes rebuild and reposition
 * the day wheel. Cancel or confirm slides the panel down and, 500 ms later, reports through
 * DateCallback; formatDate turns a result array back into the string shape the parser reads.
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
import java.util.Locale;

import app.media.DebugLog;

import adapter.WheelAdapter;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.XSystemUtil;

/**
 * Holds both the mask and the picker panel as children, and builds the panel and starts its
 * slide-in inside the constructor; setDateCallback is the only other public setup step.
 */
public class DateTimePickerView extends BaseView {

    /**
     * Wheel type codes, stored as each wheel's tag and matched in bindWheelListener's switch; they
     * are separate from the action codes 4 and 5 passed to DateCallback.
     */
    private final int typeYear = 1;
    private final int typeMonth = 2;
    private final int typeDay = 3;
    private final int typeHour = 6;
    private final int typeMinute = 7;

    /**
     * Decides whether hour and minute wheels exist, whether parsing reads a time, and whether
     * confirm results carry three or five ints.
     */
    private boolean showTime;
    /**
     * Current wheel labels such as "5月"; getDay parses the number before the suffix, so while the
     * user scrolls these strings, not the selected ints, are the source of the date. initialDate
     * is preferred over the TextView text when it is not blank.
     */
    private String yearText, monthText, dayText, hourText, minuteText, initialDate;
    /**
     * defaultYear is the upper year bound after normalisation; currentMonth and currentDay only
     * serve as formatDate's fallback.
     */
    private int defaultYear, currentMonth, currentDay;
    /**
     * minYear and maxYear start as constructor arguments, where 0 or less means unset, and after
     * initDateValues hold the lower and upper bound. maxDayOfMonth is the selected month's length
     * and the top entry of the day list.
     */
    private int minYear, maxYear, maxDayOfMonth;
    /**
     * Values from before the most recent getDay call; the month branch compares them to tell
     * whether the month length changed.
     */
    private int lastSelectedDay, lastMaxDay;
    /**
     * Date parts are overwritten by each getDay call from the text fields; hour and minute are set
     * by their wheels and reread on confirm.
     */
    private int selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute;
    // 使用弱引用持有视图
    private WeakReference<RelativeLayout> panelLayout;
    private WeakReference<RelativeLayout> maskLayout;
    private DateCallback dateCallback;
    /**
     * Only the day, hour and minute wheels are kept because dismissal rereads their selection;
     * year and month come from selectedYear and selectedMonth instead. The wheels also stay
     * reachable as children of the panel once buildView adds them.
     */
    private WeakReference<WheelView<String>> dayWheelRef;
    private WeakReference<WheelView<String>> hourWheelRef;
    private WeakReference<WheelView<String>> minuteWheelRef;

    /**
     * 退出视图
     */
    private void dismissWithResult(Context ctx, int typ) {
        // With no panel reference there is nothing to animate, so neither the animation nor the
        // callback runs.
        if (panelLayout == null) {
            return;
        }

        RelativeLayout panel = panelLayout.get();
        if (panel == null) {
            return;
        }

        // The mask goes at once, so touches reach views behind it while the panel is still sliding
        // out.
        removeView(maskLayout.get());

        // Moves the panel down by the screen height minus the status bar, the same distance
        // buildView slides it up from, over 500 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0, 0,
                0, XSystemUtil.getHeightPx(ctx) - AppUtil.getStatusBarHeight(ctx));
        translateAnimation.setDuration(500);
        panel.startAnimation(translateAnimation);
        // The result is delivered after a 500 ms delay that matches the animation. dateCallback is
        // looked up when the runnable runs, so a callback set after the tap but before then still
        // receives it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dateCallback!=null){
                    // 5 为取消，4 为确定
                    if (typ==5){
                        dateCallback.OnCallback(null,5);
                        return;
                    }
                    // The day is reread from the wheel: a label such as "17日" splits to "17". An
                    // empty selection keeps the previous selectedDay.
                    if (dayWheelRef != null && dayWheelRef.get() != null) {
                        String day = dayWheelRef.get().getSelectionItem();
                        if (!TextUtils.isEmpty(day)) {
                            day = day.split("日")[0];
                            selectedDay = AppUtil.toInt(day);
                        }
                    }

                    // With time wheels, hour and minute are parsed from labels such as "8时" and
                    // "30分"; without them, both become 0.
                    if (showTime) {
                        if (hourWheelRef != null && hourWheelRef.get() != null) {
                            String hour = hourWheelRef.get().getSelectionItem();
                            if (!TextUtils.isEmpty(hour)) {
                                hour = hour.split("时")[0];
                                selectedHour = AppUtil.toInt(hour);
                            }
                        }

                        if (minuteWheelRef != null && minuteWheelRef.get() != null) {
                            String minute = minuteWheelRef.get().getSelectionItem();
                            if (!TextUtils.isEmpty(minute)) {
                                minute = minute.split("分")[0];
                                selectedMinute = AppUtil.toInt(minute);
                            }
                        }
                    } else {
                        selectedHour = 0;
                        selectedMinute = 0;
                    }
                    // Only action 4 sends an array, of length 3 without time or 5 with it, in
                    // year, month, day, hour, minute order.
                    if (typ==4){
                        if (!showTime) {
                            dateCallback.OnCallback(new int[]{selectedYear, selectedMonth, selectedDay},typ);
                        } else {
                            dateCallback.OnCallback(new int[]{selectedYear, selectedMonth, selectedDay,selectedHour,selectedMinute},typ);
                        }
                    }
                }
            }
        }, 500);
    }

    /**
     * 构造视图
     */
    @SuppressLint("ClickableViewAccessibility")
    private void buildView(final Context ctx) {
        // The mask fills the view with 50% black. Its touch listener returns true, so touches
        // outside the panel are consumed instead of reaching views behind it, and tapping the mask
        // does not dismiss.
        RelativeLayout mask = new RelativeLayout(ctx);
        maskLayout = new WeakReference<>(mask);
        RelativeLayout mask0 = maskLayout.get();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mask0.setBackgroundColor(Color.BLACK);
        mask0.setAlpha(0.5f);
        mask0.setLayoutParams(layoutParams);
        mask0.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The panel height comes from adaptHeight with 300; maxHeight is the offset the slide-in
        // starts from.
        int height = adaptHeight(ctx, 300);
        int maxHeight = XSystemUtil.getHeightPx(ctx) - AppUtil.getStatusBarHeight(ctx);

        /* view */
        RelativeLayout panel = new RelativeLayout(ctx);
        panelLayout = new WeakReference<>(panel);
        RelativeLayout panel0 = panelLayout.get();
        panel0.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams panelLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        panelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        panel0.setLayoutParams(panelLayoutParams);
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable.setColor(Color.parseColor("#ffffff"));
        // GradientDrawable radii are x/y pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the top two corners are rounded, by 30 px. This drawable replaces
        // the plain white background set above.
        float[] rect = new float[]{30, 30, 30, 30, 0, 0, 0, 0};
        shapeDrawable.setCornerRadii(rect);
        panel0.setBackground(shapeDrawable);

        /* layout */
        RelativeLayout content = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentParams.leftMargin = AppUtil.dip2px(ctx, 20);
        contentParams.rightMargin = AppUtil.dip2px(ctx, 20);
        content.setLayoutParams(contentParams);
        panel0.addView(content);


        /* layout */
        LinearLayout container = new LinearLayout(ctx);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(containerParams);
        content.addView(container);

        LinearLayout header = new LinearLayout(ctx);
        header.setOrientation(LinearLayout.HORIZONTAL);
        // header, panelContent and footer have weights 1, 3 and 1, so leftover panel height is
        // shared in that ratio and the wheels get most of it.
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        header.setLayoutParams(headerParams);
        container.addView(header);

        TextView cancelBtn = new TextView(ctx);
        // Cancel, title and confirm each have weight 1, spreading them across the header width.
        LinearLayout.LayoutParams cancelBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        cancelBtn.setText("取消");
        cancelBtn.setTextSize(AppUtil.getFontSize(ctx, 16));
        cancelBtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        cancelBtn.setLayoutParams(cancelBtnParams);
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action 5 means cancel.
                dismissWithResult(ctx, 5);
            }
        });
        header.addView(cancelBtn);

        TextView title = new TextView(ctx);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT, 1.0f);
        title.setText("选择日期");
        title.setTextColor(Color.BLACK);
        title.setTextSize(AppUtil.getFontSize(ctx, 16));
        title.setGravity(Gravity.CENTER);
        title.setLayoutParams(titleParams);
        header.addView(title);

        TextView okBtn = new TextView(ctx);
        LinearLayout.LayoutParams okBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        okBtn.setText("确定");
        okBtn.setTextColor(Color.parseColor("#4080D5"));
        okBtn.setTextSize(AppUtil.getFontSize(ctx, 16));
        okBtn.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        okBtn.setLayoutParams(okBtnParams);
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action 4 means confirm.
                dismissWithResult(ctx, 4);
            }
        });
        header.addView(okBtn);

        LinearLayout panelContent = new LinearLayout(ctx);
        panelContent.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams panelContentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 3f);
        panelContent.setOrientation(LinearLayout.HORIZONTAL);
        panelContent.setLayoutParams(panelContentParams);
        container.addView(panelContent);

        WheelView<String> yearWheelView = new WheelView<>(ctx);
        WheelView<String> monthWheelView = new WheelView<>(ctx);
        // 创建弱引用
        WheelView<String> dayWheelView = new WheelView<>(ctx);
        dayWheelRef = new WeakReference<>(dayWheelView);

        WheelView<String> hourWheelView = null;
        WheelView<String> minuteWheelView = null;
        // Hour and minute wheels exist only with showTime; otherwise their references stay null,
        // as clearRefs left them, and dismissWithResult checks for that.
        if (showTime) {
            hourWheelView = new WheelView<>(ctx);
            hourWheelRef = new WeakReference<>(hourWheelView);

            minuteWheelView = new WheelView<>(ctx);
            minuteWheelRef = new WeakReference<>(minuteWheelView);
        }

        // 创建回调
        WheelChangeCallback callback = new WheelChangeCallback() {
            @Override
            public void onCallback(int typ) {
                DebugLog.info("生日选择：更新日期");
                List<String> dayList = getDay();
                if (dayWheelRef != null) {
                    dayWheelRef.get().setWheelData(dayList);
                    // 日列表从月末倒序排列，年月变化后把已选日移到新列表中的位置
                    if (typ != typeDay) {
                        dayWheelRef.get().setSelection(maxDayOfMonth - Math.min(selectedDay, maxDayOfMonth));
                    }
                }
            }
        };

        int maxWheelYear = maxYear;
        // A range of 1990 to 2006 with start year 1995 gives index 2006 - 1995 = 11. The clamp
        // pins an out-of-range year to either end of the list.
        int selectedYearIndex = Math.max(0, Math.min(maxWheelYear - selectedYear, Math.max(0, maxWheelYear - minYear)));
        // The month list runs 12 to 1, so month 5 sits at index 7. Month 0, left by an unparsed
        // string, clamps to 11, the "1月" entry.
        int selectedMonthIndex = Math.max(0, Math.min(12 - selectedMonth, 11));
        // The day list runs from maxDayOfMonth down to 1; in a 30-day month, day 10 is at index
        // 20.
        int selectedDayIndex = Math.max(0, Math.min(this.maxDayOfMonth - selectedDay, this.maxDayOfMonth - 1));

        // Wheels are appended left to right in call order, and only the date wheels get the
        // refresh callback.
        setupWheel(ctx, panelContent, yearWheelView, getYears(), selectedYearIndex, callback, typeYear);
        setupWheel(ctx, panelContent, monthWheelView, getMonth(), selectedMonthIndex, callback, typeMonth);
        setupWheel(ctx, panelContent, dayWheelView, getDay(), selectedDayIndex, callback, typeDay);
        if (showTime) {
            // Hour 8 maps to index 23 - 8 = 15, and minute 30 to 59 - 30 = 29.
            int selectedHourIndex = Math.max(0, Math.min(23 - selectedHour, 23));
            int selectedMinuteIndex = Math.max(0, Math.min(59 - selectedMinute, 59));
            setupWheel(ctx, panelContent, hourWheelView, getHours(), selectedHourIndex, null, typeHour);
            setupWheel(ctx, panelContent, minuteWheelView, getMinutes(), selectedMinuteIndex, null, typeMinute);
        }

        // An empty white strip below the wheels that takes weight 1 of the height.
        LinearLayout footer = new LinearLayout(ctx);
        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        footer.setBackgroundColor(Color.WHITE);
        footer.setLayoutParams(footerParams);
        container.addView(footer);

        // The mask is added before the panel so the panel draws above it.
        addView(mask0);
        addView(panel0);

        // Slides the panel up from maxHeight to its laid-out position over 1000 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0, 0,
                maxHeight, 0);
        translateAnimation.setDuration(1000);
        panel0.startAnimation(translateAnimation);
    }

    /**
     * Normalises the year range and fills derived values. With no bounds, and Y taken from the
     * first entry of AppUtil.getCurrentTimeInfo, the range runs from Y - 75 to Y - 18. A bound
     * above 0 replaces its default, and reversed bounds are swapped, so minY 2006 with maxY 1990
     * gives maxYear 2006 and minYear 1990. Afterwards maxYear >= minYear always holds. minYearTemp
     * holds the upper bound and maxYearTemp the lower. This must run after parseInitialDate,
     * because it reads the selected values.
     */
    private void initDateValues() {
        // Drops view references from any earlier build before new ones are made.
        clearRefs();

        int[] currentTimeInfo = AppUtil.getCurrentTimeInfo();

        int minYearTemp = currentTimeInfo[0] - 18;
        int maxYearTemp = minYearTemp - 57;

        if (this.maxYear > 0) {
            minYearTemp = this.maxYear;
        }

        if (this.minYear > 0) {
            maxYearTemp = this.minYear;
        }

        if (maxYearTemp > minYearTemp) {
            int t = maxYearTemp;
            maxYearTemp = minYearTemp;
            minYearTemp = t;
        }

        defaultYear = minYearTemp;
        // The month length for the parsed date, which buildView needs for the initial day index.
        maxDayOfMonth = AppUtil.getMonthMaxDay(selectedYear, selectedMonth);
        currentMonth = currentTimeInfo[1];
        currentDay = currentTimeInfo[2];

        // Seeds the labels that getDay parses, so they must use the same suffixes as the wheel
        // lists.
        yearText = selectedYear + "年";
        monthText = selectedMonth + "月";
        dayText = selectedDay + "日";

        this.maxYear = minYearTemp;
        this.minYear = maxYearTemp;

        if (showTime) {
            hourText = (selectedHour < 10 ? "0" + selectedHour : String.valueOf(selectedHour)) + "时";
            minuteText = (selectedMinute < 10 ? "0" + selectedMinute : String.valueOf(selectedMinute)) + "分";
        }
    }

    /**
     * Configures one wheel to show five rows with a white Holo skin and #333333 text at size 16,
     * or 18 when selected, then appends it to parent. cb may be null for hour and minute because
     * their switch branches never call it.
     */
    private void setupWheel(Context ctx, LinearLayout parent, WheelView<String> wheelView,
                            List<String> data, int defaultIndex,
                            WheelChangeCallback cb, int type) {
        // The listener casts this tag to int to choose its branch, so it must be set before any
        // selection event arrives.
        wheelView.setTag(type);

        // 设置监听器
        bindWheelListener(wheelView, cb);

        wheelView.setSkin(WheelView.Skin.Holo);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        wheelView.setLayoutParams(layoutParams);
        wheelView.setWheelSize(5);
        wheelView.setWheelClickable(true);
        wheelView.setWheelData(data);
        // defaultIndex indexes into the list just set, so it must follow setWheelData.
        wheelView.setSelection(defaultIndex);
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

        WheelAdapter<String> adapter = new WheelAdapter<>(ctx);
        wheelView.setWheelAdapter(adapter);

        parent.addView(wheelView);
    }

    /**
     * Clears and nulls every weak reference, so the null checks in dismissWithResult and in the
     * day refresh see no views from an earlier build.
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

        if (dayWheelRef != null) {
            dayWheelRef.clear();
            dayWheelRef = null;
        }

        if (hourWheelRef != null) {
            hourWheelRef.clear();
            hourWheelRef = null;
        }

        if (minuteWheelRef != null) {
            minuteWheelRef.clear();
            minuteWheelRef = null;
        }
    }

    /**
     * Fills the selected fields from a "yyyy-MM-dd" or "yyyy-MM-dd HH:mm" string. Empty input gets
     * the code's fallback date, and with showTime a date without a time gets " 00:00" appended.
     * The date part split on "-" must give three pieces, read as year, month and day; "HH:mm"
     * after the space gives hour and minute. A string without "-" leaves the fields unchanged,
     * which is 0 on first use.
     */
    private void parseInitialDate(TextView tv) {
        String dateStr = initialDate != null && !initialDate.trim().isEmpty() ?
                initialDate.trim() : (tv != null && tv.getText() != null ? tv.getText().toString().trim() : "");

        if (TextUtils.isEmpty(dateStr)) {
            dateStr = "1990-01-01" + (showTime ? " 00:00" : "");
        } else if (dateStr.contains("-") && showTime && !dateStr.contains(":")) {
            dateStr += " 00:00";
        }

        if (dateStr.contains("-")) {
            String[] parts = dateStr.split(" ");
            String[] dateParts = parts[0].split("-");

            if (dateParts.length == 3) {
                this.selectedYear = AppUtil.toInt(dateParts[0]);
                this.selectedMonth = AppUtil.toInt(dateParts[1]);
                this.selectedDay = AppUtil.toInt(dateParts[2]);
            }

            if (showTime && parts.length >= 2 && parts[1].contains(":")) {
                String[] timeParts = parts[1].split(":");
                if (timeParts.length >= 2) {
                    this.selectedHour = AppUtil.toInt(timeParts[0]);
                    this.selectedMinute = AppUtil.toInt(timeParts[1]);
                }
            }
        }

        if (!showTime) {
            this.selectedHour = 0;
            this.selectedMinute = 0;
        }
    }

    /**
     * hm enables the time wheels; minY and maxY are year bounds, 0 or less for the default,
     * accepted in either order. The call order matters: parsing sets the selected values,
     * initDateValues needs them, and buildView uses both.
     */
    public DateTimePickerView(final Context ctx, boolean hm, int minY, int maxY, TextView tv, String initialDate) {
        super(ctx);
        this.showTime = hm;
        this.minYear = minY;
        this.maxYear = maxY;
        this.initialDate = initialDate;

        parseInitialDate(tv);
        initDateValues();
        buildView(ctx);
    }

    // 获取日期列表
    private List<String> getDay() {
        // Before reparsing the text fields, saves the previous selectedDay and maxDayOfMonth into
        // the last fields. When the previous selectedDay was 0, they take the new values instead.
        // The list runs from max down to 1: a 30-day month gives "30日" through "1日". A month
        // change runs this twice, once in the listener and once in the refresh callback, so the
        // second run sees lastMaxDay equal to the new length.
        lastSelectedDay = selectedDay;
        lastMaxDay = maxDayOfMonth;
        ArrayList<String> day = new ArrayList<>();
        selectedYear = AppUtil.toInt(yearText.split("年")[0]);
        selectedMonth = AppUtil.toInt(monthText.split("月")[0]);
        selectedDay = AppUtil.toInt(dayText.split("日")[0]);
        int max = AppUtil.getMonthMaxDay(selectedYear, selectedMonth);
        maxDayOfMonth = max;
        // 首次初始化时处理
        if (lastSelectedDay == 0) {
            lastSelectedDay = selectedDay;
            lastMaxDay = max;
        }
        DebugLog.info("生日选择：选择的年月：" + selectedYear + " " + selectedMonth + " max:" + max + " selectDay:" + selectedDay);
        for (int i = max; i >= 1; i--) {
            String d = i + "日";
            day.add(d);
        }
        return day;
    }

    /**
     * Hours run 23 to 0, matching the 23 - hour index math in buildView.
     */
    private List<String> getHours() {
        List<String> hours = new ArrayList<>();
        for (int i = 23; i >= 0; i--) {
            hours.add(i + "时");
        }
        return hours;
    }

    /**
     * Minutes run 59 to 0, matching the 59 - minute index math.
     */
    private List<String> getMinutes() {
        List<String> minutes = new ArrayList<>();
        for (int i = 59; i >= 0; i--) {
            minutes.add(i + "分");
        }
        return minutes;
    }

    // 获取月份列表
    private List<String> getMonth() {
        // Months run 12 to 1, matching the 12 - month index math.
        List<String> month = new ArrayList<>();
        for (int i = 12; i >= 1; i--) {
            month.add(i + "月");
        }
        return month;
    }

    // 获取年份列表
    private List<String> getYears() {
        // Lists years from maxYear down to minYear inclusive, so 2006 to 1990 gives 17 entries.
        // The defaultYear fallbacks apply only if a bound is still 0 or less.
        List<String> year = new ArrayList<>();
        int maxYears = maxYear > 0 ? maxYear : defaultYear;
        int minYears = minYear > 0 ? minYear : (defaultYear - 57);
        for (int i = maxYears; i >= minYears; i--) {
            String y = i + "年";
            year.add(y);
        }
        return year;
    }

    /**
     * Formats an int array as "yyyy-MM-dd", adding " HH:mm" when it has four or more entries,
     * which is the shape parseInitialDate reads. Null or fewer than three entries fall back to
     * defaultYear, currentMonth and currentDay. A four-entry array prints minute 00. Month 5, day
     * 7, hour 8 and minute 3 print as "05", "07" and "08:03".
     */
    public String formatDate(int[] t) {
        if (t == null || t.length < 3) {
            t = new int[]{defaultYear, currentMonth, currentDay};
        }

        int year = t[0];
        int month = t[1];
        int day = t[2];
        int hour = t.length >= 4 ? t[3] : 0;
        int minute = t.length >= 5 ? t[4] : 0;

        StringBuilder result = new StringBuilder();
        result.append(String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month, day));

        if (t.length >= 4) {
            result.append(" ").append(String.format(Locale.getDefault(), "%02d:%02d", hour, minute));
        }

        DebugLog.info("设置默认日期时间：" + result);
        return result.toString();
    }

    /**
     * 绑定滑轮监听器
     */
    private void bindWheelListener(final WheelView<String> wheelView, final WheelChangeCallback callback) {
        // Dispatches on the wheel's tag. The year branch only stores the label and refreshes the
        // day wheel.
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int index, String selectedItem) {
                int type = (int) wheelView.getTag();
                switch (type) {
                    case typeYear:
                        yearText = selectedItem;
                        callback.onCallback(typeYear);
                        break;
                    case typeMonth:
                        monthText = selectedItem;
                        getDay();
                        DebugLog.info("当前选择的月份：" + monthText + " lll:" + selectedItem);
                        // 已选日可能超出新月份的天数或月份天数变化时刷新日列表
                        if (selectedDay >= lastMaxDay || maxDayOfMonth != lastMaxDay) {
                            callback.onCallback(typeMonth);
                        } else {
                            if (selectedMonth == 2 && selectedDay >= 28) {
                                callback.onCallback(typeMonth);
                            } else if (maxDayOfMonth < selectedDay) {
                                callback.onCallback(typeMonth);
                            }
                        }
                        break;
                    case typeDay:
                        // A day change rebuilds the list, but the callback leaves the wheel's
                        // position unchanged.
                        dayText = selectedItem;
                        getDay();
                        DebugLog.info("当前选择的日期：" + selectedDay + " lll:" + selectedItem);
                        callback.onCallback(typeDay);
                        break;
                    case typeHour:
                        hourText = selectedItem;
                        // Hour and minute are parsed directly and leave the date fields untouched.
                        selectedHour = AppUtil.toInt(selectedItem.split("时")[0]);
                        break;
                    case typeMinute:
                        minuteText = selectedItem;
                        selectedMinute = AppUtil.toInt(selectedItem.split("分")[0]);
                        break;
                }
            }
        });
    }

    /**
     * The callback is read when the dismissal runnable runs, 500 ms after a button tap.
     */
    public void setDateCallback(DateCallback cb) {
        this.dateCallback = cb;
    }

    /**
     * Action 4 is confirm, with {year, month, day} or {year, month, day, hour, minute}; action 5
     * is cancel, with null.
     */
    public interface DateCallback {
        void OnCallback(int[] arr, int action);
    }

    // 滑轮改变回调接口
    private interface WheelChangeCallback {
        /**
         * Receives the wheel type code so that the day wheel's own changes skip repositioning.
         */
        void onCallback(int type);
    }
}
